package game;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import main.BaseStage;
import main.GameConfig;
import sprite.Sprite;
import util.ImageUtil;

/** The game's shared state. */
public final class GameData {
	public static Sprite[] spriteTable = null;
	public static int[] spriteIds = null;
	public static byte[] spriteFlags = null;
	public static int spriteCount = 0;
	public static Vector sceneStack = new Vector();
	public static BaseStage pendingScene = null;
	public static Player currentMusic = null;
	public static boolean soundOn = true;
	/** The blinking scroll arrow, pointing left. */
	public static Image scrollArrow = ImageUtil.loadImage("/ar.png");
	/** The soft-key images of the black screen. */
	public static Image arrowLeft = ImageUtil.loadImage("/kl.png");
	public static Image arrowRight = ImageUtil.loadImage("/kr.png");

	/** Plays /sound.mid loopCount times, -1 for ever, unless sound is off. */
	public static void playSound(int sound, int loopCount) {
		if (!soundOn) {
			return;
		}
		try {
			currentMusic = Manager.createPlayer(GameData.class.getResourceAsStream("/" + sound + ".mid"), "audio/midi");
			currentMusic.setLoopCount(loopCount);
			currentMusic.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Back to a new game's state. */
	public static void reset() {
		spriteCount = 0;
		sceneStack.removeAllElements();
		pendingScene = null;
	}

	/** A length on a 176-pixel-wide screen, scaled to this one. */
	public static int scale(int length) {
		return length * GameConfig.screenWidth / 176;
	}
}
