package ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;

import game.GameData;
import main.GameConfig;

/** The sound setting: 5 or the left soft key turns it, and the music, off or on. */
public final class SettingsScene implements Scene {
	public final void handleKey(int keyCode, int action) {
		if (keyCode != Canvas.KEY_NUM5 && keyCode != -6) {
			return;
		}
		GameData.soundOn = !GameData.soundOn;
		try {
			if (!GameData.soundOn) {
				GameConfig.game.stopMusic();
			} else if (GameData.currentMusic != null) {
				GameData.currentMusic.start();
			}
		} catch (MediaException ex) {
			ex.printStackTrace();
		}
	}

	public final void draw(Graphics g, int x, int y) {
		g.setColor(0xffffff);
		g.drawString(GameData.soundOn ? "声音: 开" : "声音: 关", x, y, Graphics.TOP | Graphics.LEFT);
	}
}
