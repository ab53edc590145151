/*
 * Static helpers. loadImage turns a read error into null, and the short drawRegion passes
 * transform 0 to the long one. readLines reads a UTF-8 resource and splits it at each '\n' through
 * TextRenderer.wrap.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Image and resource helpers. */
public final class ImageUtil {
	public static int lineHeight = Font.getDefaultFont().getHeight();

	/** The image at path, or null when it can't be read. */
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException ex) {
			return null;
		}
	}

	public static void drawRegion(Graphics g, Image image, int x, int y, int width, int height, int destX, int destY, int anchor) {
		// Transform 0 is Sprite.TRANS_NONE, so the region is drawn unturned.
		drawRegion(g, image, x, y, width, height, 0, destX, destY, anchor);
	}

	/** transform: one of Graphics.drawRegion's, such as Sprite.TRANS_MIRROR. */
	public static void drawRegion(Graphics g, Image image, int x, int y, int width, int height, int transform, int destX, int destY, int anchor) {
		g.drawRegion(image, x, y, width, height, transform, destX, destY, anchor);
	}

	public static String[] readLines(String path) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = ImageUtil.class.getResourceAsStream(path);
			for (int b = in.read(); b >= 0; b = in.read()) {
				out.write(b);
			}
			in.close();
			// With an unlimited width, wrap breaks only at '\n'. Blank lines in between stay, and
			// a trailing '\n' adds no empty line.
			Vector lines = TextRenderer.wrap(new String(out.toByteArray(), "UTF-8"), Integer.MAX_VALUE);
			String[] result = new String[lines.size()];
			lines.copyInto(result);
			return result;
		} catch (IOException ex) {
			ex.printStackTrace();
			// A read error gives an empty array rather than null.
			return new String[0];
		}
	}
}
