package main;

import game.GameData;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;

/**
 * The game canvas: a frame about every 100 ms hands the key pressed since the last one (0 when
 * none) to the current stage, or to the dialog shown over it, then switches to its nextStage.
 */
public final class MainCanvas extends Canvas implements Runnable {
	/** Dialogs over the stage; the top one takes the keys. */
	public final BaseStage overlays = new BaseStage((byte) 0);
	public BaseStage stage = null;
	private int pendingKey = 0;

	public final synchronized void setStage(BaseStage next) {
		if (stage != null) {
			stage.unloadAssets();
		}
		stage = next;
		next.loadAssets();
	}

	public final void run() {
		while (true) {
			int key = pendingKey;
			pendingKey = 0;
			int action = key == 0 ? 0 : getGameAction(key);
			synchronized (this) {
				(overlays.noOverlay() ? stage : overlays).handleKey(key, action);
				if (stage.nextStage != null) {
					setStage(stage.nextStage);
				}
			}
			try {
				Thread.sleep(100L);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	protected final void keyPressed(int keyCode) {
		pendingKey = keyCode;
	}

	protected final synchronized void paint(Graphics g) {
		stage.draw(g);
		overlays.drawOverlays(g);
	}

	public final void stopMusic() {
		try {
			if (GameData.currentMusic != null) {
				GameData.currentMusic.stop();
			}
		} catch (MediaException ex) {
			ex.printStackTrace();
		}
	}
}
