package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ui.Stage;

/**
 * A screen that the canvas makes current, with a stack of sub-stages drawn over it; while one
 * is pushed, the top one takes the keys.
 */
public class BaseStage implements InputListener {
	/** Set, it replaces this stage after the frame. */
	public BaseStage nextStage = null;
	private final Vector stages = new Vector();

	/** kind: 0 the overlays, 1 the menu, 2 the game. */
	public BaseStage(byte kind) {
	}

	public void loadAssets() {
	}

	/** Drops the pushed sub-stages. */
	public void unloadAssets() {
		stages.removeAllElements();
	}

	public void draw(Graphics g) {
		clearScreen(g);
		drawOverlays(g);
	}

	public void handleKey(int keyCode, int action) {
		update();
		if (!noOverlay()) {
			currentStage().handleKey(keyCode, action);
		}
	}

	public final void clearScreen(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
	}

	/** One frame's step: asks the canvas for a redraw. */
	public final void update() {
		GameConfig.game.repaint();
	}

	public final void pushStage(Stage stage) {
		stages.addElement(stage);
	}

	public final void removeStage(Stage stage) {
		stages.removeElement(stage);
	}

	public final Stage currentStage() {
		return (Stage) stages.lastElement();
	}

	public final void drawOverlays(Graphics g) {
		for (int i = 0; i < stages.size(); i++) {
			((Stage) stages.elementAt(i)).draw(g);
		}
	}

	/** Holds while no sub-stage is pushed. */
	public final boolean noOverlay() {
		return stages.isEmpty();
	}

	public final void show(Stage dialog) {
		pushStage(dialog);
		dialog.listener.onDialogOpen(dialog);
	}

	public void onDialogAction(Stage source) {
	}

	public void onDialogOpen(Stage source) {
	}

	public void onDialogClose(Stage source) {
	}

	public void onStageExit(Stage source) {
		removeStage(source);
	}
}
