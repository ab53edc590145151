package ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

import resource.PackFile;
import util.ImageUtil;

/**
 * The saved games in the record store "save", one line a slot: a slot's record holds the line's
 * UTF-8 text; an empty or absent one, as empty. 2 and 8 move the selection.
 */
public final class LoadScene implements Scene {
	public static Image background = null;
	private final String[] slots = new String[3];
	private int selected = 0;

	/** firstRecord: the record ID of the first slot. */
	public LoadScene(byte firstRecord) {
		if (background == null) {
			background = PackFile.open("/c.pak").getImage("list.png");
		}
		try {
			RecordStore store = RecordStore.openRecordStore("save", true);
			for (int i = 0; i < slots.length; i++) {
				try {
					byte[] data = store.getRecord(firstRecord + i);
					if (data != null) {
						slots[i] = new String(data, "UTF-8");
					}
				} catch (InvalidRecordIDException ex) {
				}
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void reset() {
		background = null;
	}

	public final void handleKey(int keyCode, int action) {
		selected = Stage.move(keyCode, selected, 0, slots.length - 1);
	}

	public final void draw(Graphics g, int x, int y) {
		g.drawImage(background, x, y, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < slots.length; i++) {
			g.setColor(i == selected ? 0xffff00 : 0xffffff);
			g.drawString((i + 1) + ". " + (slots[i] == null ? "空" : slots[i]), x, y + i * ImageUtil.lineHeight, Graphics.TOP | Graphics.LEFT);
		}
	}
}
