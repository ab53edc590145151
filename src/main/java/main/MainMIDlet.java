/*
 * Sets the game up once: builds the full-screen canvas, takes GameConfig's sizes from it, makes
 * the main menu its stage, shows it and starts the frame thread.
 */
package main;

import app.menu.MainMenuStage;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet that the phone starts. */
public final class MainMIDlet extends MIDlet {
	public static MainMIDlet instance = null;

	public MainMIDlet() {
		instance = this;
	}

	protected final void startApp() {
		// A later startApp returns here, so only one canvas and frame thread ever run.
		if (GameConfig.game != null) {
			return;
		}
		MainCanvas game = new MainCanvas();
		game.setFullScreenMode(true);
		GameConfig.game = game;
		GameConfig.screenWidth = game.getWidth();
		GameConfig.screenHeight = game.getHeight();
		GameConfig.centerX = GameConfig.screenWidth / 2;
		GameConfig.centerY = GameConfig.screenHeight / 2;
		GameConfig.panelX = GameConfig.screenWidth / 10;
		GameConfig.panelY = GameConfig.screenHeight / 5;
		// The stage must be set before the thread starts, because run's first frame calls
		// stage.handleKey.
		game.setStage(new MainMenuStage());
		Display.getDisplay(this).setCurrent(game);
		new Thread(game).start();
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}
}
