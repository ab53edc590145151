package ui;

import javax.microedition.lcdui.Graphics;

/** The content of one panel. */
public interface Scene {
	void handleKey(int keyCode, int action);

	void draw(Graphics g, int x, int y);
}
