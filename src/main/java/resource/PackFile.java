/*
 * Reads a packed resource into a name-to-bytes table in open; getImage then decodes one entry on
 * request. An IOException stops the reading and keeps the entries already read.
 */
package resource;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/** Named files packed in one resource: an int count, then each name (UTF), int length, bytes. */
public final class PackFile {
	private final Hashtable files = new Hashtable();

	public static PackFile open(String path) {
		PackFile pak = new PackFile();
		try {
			DataInputStream in = new DataInputStream(PackFile.class.getResourceAsStream(path));
			for (int count = in.readInt(); count > 0; count--) {
				String name = in.readUTF();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				// A repeated name keeps the bytes of its last entry.
				pak.files.put(name, data);
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return pak;
	}

	public Image getImage(String name) {
		byte[] data = (byte[]) files.get(name);
		// A name not in the pack gives null, not an exception.
		return data == null ? null : Image.createImage(data, 0, data.length);
	}
}
