/*
 * Runs MainMIDlet once under MicroEmulator's headless launcher in this JVM, then drives the menu
 * through the emulated display. Before each test a fresh MainMenuStage is installed. Keys are sent
 * with pauses for the 100 ms frame loop. Results are checked through fields read by reflection,
 * pixels of a repaint, and the last message MicroEmulator reports, read as the requested URL.
 */
package app.menu;

import static main.GameConfig.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.*;

import javax.microedition.lcdui.*;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.*;
import org.microemu.*;
import org.microemu.app.Headless;
import org.microemu.app.ui.*;

import game.GameData;
import main.MainMIDlet;
import util.*;

/** The menu's jobs, with MicroEmulator running MainMIDlet in this JVM. */
public class MainMenuStageTest {
	/**
	 * The texts of MicroEmulator's messages: the listener in start fills them, and each press
	 * clears them first.
	 */
	private static final Vector messages = new Vector();
	private static Object started = null;
	private static DisplayAccess display = null;
	private MainMenuStage menu = null;

	@BeforeClass
	public static void start() {
		System.setProperty("java.awt.headless", "true");
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable ex) {
				messages.addElement(text);
			}
		});
		// The system class loader makes the MIDlet share this class's statics, so GameConfig.game
		// and GameData read here are the running game's.
		Headless.main(new String[] {"--appclassloader", "system", "main.MainMIDlet"});
		// Keeps the stage set at start before openMenu replaces it.
		started = game.stage;
		display = MIDletBridge.getMIDletAccess(MainMIDlet.instance).getDisplayAccess();
	}

	@Before
	public void openMenu() {
		// Clears dialogs left by an earlier test; otherwise run would hand the next keys to that
		// stale overlay instead of the new menu.
		game.overlays.unloadAssets();
		game.setStage(menu = new MainMenuStage());
	}

	/** Returns the URL last requested, or null. */
	private static String press(int... keys) throws InterruptedException {
		messages.removeAllElements();
		for (int key : keys) {
			display.keyPressed(key);
			// keyPressed overwrites a single pending key. Waiting 250 ms, more than two frames,
			// lets each key be handled before the next replaces it.
			Thread.sleep(250L);
		}
		// The greedy match cuts the text through its last ": ", leaving only the URL.
		return messages.isEmpty() ? null : messages.lastElement().toString().replaceFirst(".*: ", "");
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private Object scene(String name) throws Exception {
		// The first scene of the panel on top of the menu's own stack.
		return field(((Object[]) field(menu.currentStage(), "scenes"))[0], name);
	}

	private static int pixel(int x, int y) {
		Image screen = Image.createImage(screenWidth, screenHeight);
		// Paints the whole screen offscreen and reads one pixel, with alpha masked off.
		display.paint(screen.getGraphics());
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	private static boolean musicPlays() {
		return GameData.currentMusic.getState() == Player.STARTED;
	}

	private void leave() throws Exception {
		press(-7);
		assertTrue(menu.noOverlay());
	}

	@Test
	public void startFillsTheScreen() throws Exception {
		assertTrue(started instanceof MainMenuStage);
		int[] clouds = (int[]) field(menu, "cloudOffsets");
		int cloud = clouds[0];
		press(0, 0);
		assertTrue(clouds[0] < cloud);
		// Holding the canvas lock keeps the frame thread out while the menu is stepped by hand
		// until the first offset is no longer below its start.
		synchronized (game) {
			while (clouds[0] < cloud) {
				menu.handleKey(0, 0);
			}
		}
		assertEquals(40, clouds[0] - clouds[5]);
		assertEquals(0x3060c0, pixel(1, 1));
		int y = screenHeight * 3 / 4;
		assertEquals(0xffd700, pixel(screenWidth / 5 - 16, y));
		assertEquals(0xff8000, pixel(screenWidth - 8, y) | pixel(8, y));
		assertTrue(musicPlays());
	}

	@Test
	public void browseMovesTheWindowAndStopsAtBothEnds() throws Exception {
		press('6', '6', '6', '6');
		assertEquals(1, field(menu, "firstVisibleItem"));
		press('6', '6', '6', '6', '6');
		assertEquals(7, field(menu, "selectedItem"));
		assertEquals(4, field(menu, "firstVisibleItem"));
		press('4', '4', '4', '4', '4', '4', '4', '4');
		assertEquals(0, field(menu, "selectedItem"));
		assertEquals(0, field(menu, "firstVisibleItem"));
	}

	@Test
	public void newGameHandsOverToTheGameStage() throws Exception {
		GameData.sceneStack.addElement("scene");
		press(-6);
		assertTrue(game.stage instanceof GameStage);
		assertTrue(GameData.sceneStack.isEmpty());
		assertNull(field(menu, "titleImage"));
	}

	@Test
	public void moreGamesRequestsThePortal() throws Exception {
		assertEquals("http://portal.example", press('6', '6', '6', '5'));
		assertFalse(musicPlays());
	}

	@Test
	public void blackScreenShowsTheSoftKeys() throws Exception {
		press('6', '6', '6', '6', '6', '6', '6', '5');
		assertEquals(0, pixel(1, 1));
		assertEquals(0x00c000, pixel(1, screenHeight - 1));
		assertEquals(0xc00000, pixel(screenWidth - 1, screenHeight - 1));
		press(-6);
		assertFalse(musicPlays());
		press(-7);
		assertEquals(0x3060c0, pixel(1, 1));
	}

	@Test
	public void loadListsTheSaves() throws Exception {
		RecordStore store = RecordStore.openRecordStore("save", true);
		// Nine bytes are the UTF-8 length of the three-character text. A record with no data reads
		// back as null from getRecord, so its slot stays null like the absent third one.
		store.addRecord("第一章".getBytes("UTF-8"), 0, 9);
		store.addRecord(new byte[0], 0, 0);
		press('6', '5', '8', '8', '8');
		assertEquals(0x40c080, pixel(centerX, 1));
		assertEquals("[第一章, null, null]", Arrays.toString((Object[]) scene("slots")));
		assertEquals(2, scene("selected"));
		leave();
		assertNull(ui.LoadScene.background);
	}

	@Test
	public void settingsTurnsTheMusicOffAndOn() throws Exception {
		press('6', '6', '6', '6', '5', '5');
		assertFalse(musicPlays());
		// With sound off, playSound returns before making a player, so currentMusic is still the
		// stopped one.
		GameData.playSound(3, -1);
		assertFalse(musicPlays());
		press('5');
		assertTrue(musicPlays());
		leave();
	}

	@Test
	public void helpShowsItsFileWrapped() throws Exception {
		press('6', '6', '6', '6', '6', '5');
		Vector lines = (Vector) scene("lines");
		String[] file = ImageUtil.readLines("/t2.dat");
		assertTrue(lines.size() > file.length);
		// Joining both sides shows that wrapping only splits lines, never losing or adding
		// characters. More lines than the file shows that some line was wrapped.
		assertEquals(String.join("", file), String.join("", lines));
		leave();
	}

	@Test
	public void aboutScrollsToItsLastLineAndBack() throws Exception {
		press('6', '6', '6', '6', '6', '6', '5');
		// The last first line is the line count less the rows the panel holds, as in
		// TextScene.rows. One press beyond it, stop+1 in all, shows that scrolling stops there.
		int stop = ((Vector) scene("lines")).size() - (screenHeight - 2 * panelY) / ImageUtil.lineHeight;
		for (int i = 0; i <= stop; i++) {
			press('8');
		}
		assertEquals(stop, scene("firstLine"));
		press('2', '2');
		assertEquals(stop - 2, scene("firstLine"));
		leave();
	}

	@Test
	public void wrapKeepsBlankLines() {
		// The blank between two '\n's stays as an empty line; the trailing '\n' adds none.
		assertEquals("[a, , b]", TextRenderer.wrap("a\n\nb\n", 99).toString());
	}

	@Test
	public void downloadDialogRequestsTheChosenGame() throws Exception {
		assertEquals("http://portal.exampleAPP_ID_CHAPTER2&chargeMethod=S&feeType=F&brand=Nokia&series=N73", press('6', '6', '5', '8', '5'));
		assertFalse(musicPlays());
		press('8', '8', '8', '8');
		assertEquals("下载女神传说", game.overlays.currentStage().getLabel());
		// Five presses of 2 reach the dialog's first label. Choosing it requests nothing and
		// closes the dialog, after which 6 moves the menu's selection to 3.
		assertNull(press('2', '2', '2', '2', '2', '5'));
		assertTrue(game.overlays.noOverlay());
		press('6');
		assertEquals(3, field(menu, "selectedItem"));
	}
}
