package ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameConfig;
import util.ImageUtil;
import util.TextRenderer;

/** Text wrapped to the panel's width; 2 and 8 scroll it when it is taller than the panel. */
public final class TextScene implements Scene {
	private final Vector lines = new Vector();
	private int firstLine = 0;

	public TextScene(String[] text) {
		for (int i = 0; i < text.length; i++) {
			Vector wrapped = TextRenderer.wrap(text[i], GameConfig.screenWidth - 2 * GameConfig.panelX);
			for (int j = 0; j < wrapped.size(); j++) {
				lines.addElement(wrapped.elementAt(j));
			}
		}
	}

	/** Text whose '\n' splits lines. */
	public TextScene(String text) {
		this(new String[] {text});
	}

	private static int rows() {
		return (GameConfig.screenHeight - 2 * GameConfig.panelY) / ImageUtil.lineHeight;
	}

	public final void handleKey(int keyCode, int action) {
		firstLine = Stage.move(keyCode, firstLine, 0, lines.size() - rows());
	}

	public final void draw(Graphics g, int x, int y) {
		TextRenderer.drawLines(g, lines, firstLine, rows(), x, y, Graphics.TOP | Graphics.LEFT);
	}
}
