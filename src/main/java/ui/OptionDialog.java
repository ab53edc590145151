/*
 * Lists a range of labels: keys move the selection through Stage.move, and choosing calls the
 * listener, which reads the choice with getLabel. draw centers the list on the screen.
 */
package ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameConfig;
import main.InputListener;
import util.ImageUtil;

/** A dialog listing labels: 2 and 8 select, 5 or the left soft key chooses. */
public final class OptionDialog extends Stage {
	private String[] labels = null;
	private int first = 0;
	private int last = 0;
	private int selected = 0;

	/** Lists labels[first] to labels[last]. */
	public static OptionDialog create(String[] labels, InputListener listener, byte first, byte last) {
		OptionDialog dialog = new OptionDialog();
		dialog.labels = labels;
		dialog.listener = listener;
		dialog.first = first;
		dialog.last = last;
		// Starting on the first listed label makes getLabel valid before any key.
		dialog.selected = first;
		return dialog;
	}

	public final String getLabel() {
		return labels[selected];
	}

	public final void handleKey(int keyCode, int action) {
		selected = move(keyCode, selected, first, last);
		// The move runs first, so 5 reports the label already selected, and a 2 or 8 never
		// triggers the action.
		if (keyCode == Canvas.KEY_NUM5 || keyCode == -6) {
			listener.onDialogAction(this);
		}
	}

	public final void draw(Graphics g) {
		// Example: labels 1 to 4 with a 15-pixel line give a 60-pixel panel whose top is 30 pixels
		// above centerY.
		int height = (last - first + 1) * ImageUtil.lineHeight;
		int top = GameConfig.centerY - height / 2;
		g.setColor(0x000080);
		g.fillRect(GameConfig.panelX, top, GameConfig.screenWidth - 2 * GameConfig.panelX, height);
		for (int i = first; i <= last; i++) {
			g.setColor(i == selected ? 0xffff00 : 0xffffff);
			g.drawString(labels[i], GameConfig.centerX, top + (i - first) * ImageUtil.lineHeight, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
