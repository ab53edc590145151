package ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameConfig;
import main.InputListener;

/** A screen pushed over a BaseStage: a panel or a dialog. */
public abstract class Stage {
	public InputListener listener = null;

	public abstract void handleKey(int keyCode, int action);

	public abstract void draw(Graphics g);

	public String getLabel() {
		return null;
	}

	public final void setListener(InputListener listener) {
		this.listener = listener;
	}

	/** value less one on 2 and plus one on 8, kept within first and last. */
	static int move(int keyCode, int value, int first, int last) {
		if (keyCode == Canvas.KEY_NUM2 && value > first) {
			return value - 1;
		}
		return keyCode == Canvas.KEY_NUM8 && value < last ? value + 1 : value;
	}

	/** Takes this dialog off the canvas's overlays. */
	public final void close() {
		GameConfig.game.overlays.removeStage(this);
		listener.onDialogClose(this);
	}
}
