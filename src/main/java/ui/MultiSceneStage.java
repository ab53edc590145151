package ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameConfig;
import main.InputListener;

/**
 * A panel: the shared background, the first title at the top and the first scene at (x, y),
 * which takes the keys but the right soft key, which leaves.
 */
public final class MultiSceneStage extends Stage {
	private static Image background = null;
	private final Image[] titles;
	private final Scene[] scenes;
	private final int x;
	private final int y;

	public MultiSceneStage(Image[] titles, Scene[] scenes, int x, int y, InputListener listener) {
		this.titles = titles;
		this.scenes = scenes;
		this.x = x;
		this.y = y;
		this.listener = listener;
	}

	public static void setBackground(Image image) {
		background = image;
	}

	public final void handleKey(int keyCode, int action) {
		if (keyCode == -7) {
			listener.onStageExit(this);
		} else {
			scenes[0].handleKey(keyCode, action);
		}
	}

	public final void draw(Graphics g) {
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(titles[0], GameConfig.centerX, 0, Graphics.TOP | Graphics.HCENTER);
		scenes[0].draw(g, x, y);
	}
}
