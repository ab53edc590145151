package main;

/** The screen's layout, filled by MainMIDlet at start. */
public final class GameConfig {
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int centerX = 0;
	public static int centerY = 0;
	/** Where a panel's scene is drawn. */
	public static int panelX = 0;
	public static int panelY = 0;
	public static MainCanvas game = null;
}
