package util;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Draws lines of the game's text table, /t1.dat. */
public final class TextRenderer {
	private static String[] texts = null;

	/** Draws line textId in white, wrapped to width, from (x, y) down. */
	public static void drawText(Graphics g, int textId, int width, int x, int y, int anchor) {
		if (texts == null) {
			texts = ImageUtil.readLines("/t1.dat");
		}
		drawLines(g, wrap(texts[textId], width), 0, Integer.MAX_VALUE, x, y, anchor);
	}

	public static void drawLines(Graphics g, Vector lines, int first, int count, int x, int y, int anchor) {
		g.setColor(0xffffff);
		for (int i = first; i < lines.size() && i < first + count; i++) {
			g.drawString((String) lines.elementAt(i), x, y + (i - first) * ImageUtil.lineHeight, anchor);
		}
	}

	/** Breaks text at each '\n' and before a character that would pass width. */
	public static Vector wrap(String text, int width) {
		Vector lines = new Vector();
		Font font = Font.getDefaultFont();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n' || (i > start && font.substringWidth(text, start, i - start + 1) > width)) {
				lines.addElement(text.substring(start, i));
				start = c == '\n' ? i + 1 : i;
			}
		}
		if (start < text.length() || lines.isEmpty()) {
			lines.addElement(text.substring(start));
		}
		return lines;
	}
}
