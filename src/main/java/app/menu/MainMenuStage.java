/*
 * Runs the title menu. loadAssets resets the shared sprite tables in GameData, loads the title,
 * cursor, cloud and tile images, and starts music. draw paints four of eight menu tiles with the
 * selected one framed, blinking scroll arrows, a scrolling cloud strip and the footer text.
 * handleKey moves the selection or acts on it: it starts a GameStage, pushes a load, settings,
 * help or about panel as a MultiSceneStage, opens a download dialog, makes a platform request, or
 * switches to a black screen. The panels and the dialog report back through the listener
 * callbacks, and onStageExit removes the finished panel.
 */
package app.menu;

import ui.MultiSceneStage;
import ui.Scene;
import ui.Stage;
import ui.LoadScene;
import ui.SettingsScene;
import ui.TextScene;
import ui.OptionDialog;

import sprite.Sprite;
import game.GameData;
import resource.PackFile;
import util.ImageUtil;
import util.TextRenderer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.BaseStage;
import main.GameConfig;
import main.InputListener;
import main.MainMIDlet;

public final class MainMenuStage extends BaseStage implements InputListener {
	private Image titleImage = null;
	private Image tileSheet = null;
	private Image cursorImage = null;
	private Image cloudImage = null;
	/**
	 * X positions of the cloud copies. There are screenWidth / cloud width + 2 of them, so the
	 * strip still covers the screen while one copy wraps around; a 176-pixel screen and 64-pixel
	 * cloud give 4 copies at 0, 64, 128 and 192.
	 */
	private int[] cloudOffsets = null;
	private int tileWidth = 0;
	private int tileHeight = 0;
	private int itemY = 0;
	/**
	 * Index of the leftmost of the four visible tiles; the key handling keeps it between 0 and 4,
	 * so the window stays inside the eight items.
	 */
	private int firstVisibleItem = 0;
	private int selectedItem = 0;
	/**
	 * System time in ms after which draw advances the arrow offset again.
	 */
	private long nextScrollTime = 0L;
	private int scrollOffset = 0;
	/**
	 * onStageExit compares against this to clear LoadScene.background when the load panel closes.
	 */
	private MultiSceneStage loadStage = null;
	private MultiSceneStage helpStage = null;
	private boolean blackScreen = false;

	/**
	 * Entries of the download dialog; onDialogAction matches the chosen label against these exact
	 * strings, so a text change here must be repeated there.
	 */
	private static String[] menuLabels = {"返回", "下载轩辕剑-第二章", "下载轩辕剑-第三章", "下载轩辕剑-第四章", "下载女神传说"};

	private OptionDialog dialog = null;

	public MainMenuStage() {
		super((byte) 1);
	}

	@Override
	public final void loadAssets() {
		// Fresh 256-slot tables and a zero count, so sprite entries from an earlier game are
		// dropped when the menu loads.
		GameData.spriteTable = new Sprite[256];
		GameData.spriteIds = new int[256];
		GameData.spriteFlags = new byte[256];
		GameData.spriteCount = 0;

		GameData.sceneStack.clear();

		GameData.currentMusic = null;
		GameData.pendingScene = null;

		PackFile pak = PackFile.open("/mm.pak");

		titleImage = pak.getImage("title.png");
		cursorImage = pak.getImage("tp.png");
		cloudImage = pak.getImage("m.png");
		tileSheet = ImageUtil.loadImage("/tt.png");

		// cloud animation init
		cloudOffsets = new int[GameConfig.screenWidth / cloudImage.getWidth() + 2];
		for (int i = 0; i < cloudOffsets.length; i++) {
			cloudOffsets[i] = i * cloudImage.getWidth();
		}

		if (tileSheet != null) {
			// The tile sheet holds eight equal-width columns, one per menu item.
			tileWidth = tileSheet.getWidth() / 8;
			tileHeight = tileSheet.getHeight();
		}

		// Tiles, cursor and arrows are vertically centred here, e.g. at 156 on a 208-pixel screen.
		itemY = GameConfig.screenHeight * 3 / 4;
		// Starting at the full width means the first tick in draw, (w + w/2) % w, gives w/2.
		scrollOffset = GameData.scrollArrow.getWidth();

		GameData.playSound(3, -1);
	}

	@Override
	public final void unloadAssets() {
		super.unloadAssets();
		titleImage = null;
		cursorImage = null;
		tileSheet = null;

		MultiSceneStage.setBackground(null);

		System.gc();
	}

	@Override
	public final void draw(Graphics g) {
		clearScreen(g);

		// The black screen replaces the whole menu; only the centred text and the two corner
		// arrows are drawn, and handleKey reads only two keys.
		if (blackScreen) {
			g.setColor(0x000000);
			g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

			TextRenderer.drawText(g, 0, GameData.scale(72),
					GameConfig.centerX, GameConfig.centerY - ImageUtil.lineHeight / 2, Graphics.TOP | Graphics.HCENTER);

			g.drawImage(GameData.arrowLeft, 0, GameConfig.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(GameData.arrowRight, GameConfig.screenWidth, GameConfig.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);

			return;
		}

		if (titleImage != null) {
			g.drawImage(titleImage, 0, 0, Graphics.LEFT | Graphics.TOP);

			// 菜单项
			for (int idx = 0; idx < 4; idx++) {
				int globalIdx = firstVisibleItem + idx;
				// The tile column is the global item index; the modulo keeps it within the sheet's
				// eight columns.
				int tileCol = globalIdx % 8;
				int srcX = tileCol * tileWidth;
				// Tile centres sit at 1/5 to 4/5 of the width, e.g. 48, 96, 144 and 192 on a
				// 240-pixel screen; each tile starts at drawX - halfW, so it is centred under the
				// cursor.
				int drawX = GameConfig.screenWidth * (idx + 1) / 5;
				int halfW = tileWidth / 2;

				if (globalIdx == selectedItem) {
					// 选中框
					g.drawImage(cursorImage, drawX, itemY, Graphics.VCENTER | Graphics.HCENTER);
				}
				ImageUtil.drawRegion(g, tileSheet, srcX, 0, tileWidth, tileHeight, drawX - halfW, itemY, Graphics.VCENTER | Graphics.LEFT);
			}

			// 左右翻页箭头
			if (nextScrollTime < System.currentTimeMillis()) {
				// Every 500 ms the arrow offset advances half the arrow width, modulo the width.
				// For an even width such as 10 it goes 10, 5, 0, 5, 0, so the arrows blink between
				// two positions.
				scrollOffset = (scrollOffset + GameData.scrollArrow.getWidth() / 2) % GameData.scrollArrow.getWidth();
				nextScrollTime = System.currentTimeMillis() + 500L;
			}
			// The left arrow appears only when items are hidden to the left. The right arrow
			// appears only while firstVisibleItem is below 4.
			if (firstVisibleItem > 0) {
				// scroll arrow left
				ImageUtil.drawRegion(g, GameData.scrollArrow,
						0, 0,
						GameData.scrollArrow.getWidth(), GameData.scrollArrow.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_NONE,
						scrollOffset, itemY, Graphics.VCENTER | Graphics.LEFT);
			}
			if (firstVisibleItem + 4 < 8) {
				// scroll arrow right
				ImageUtil.drawRegion(g, GameData.scrollArrow,
						0, 0,
						GameData.scrollArrow.getWidth(), GameData.scrollArrow.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR,
						GameConfig.screenWidth - scrollOffset, itemY, Graphics.VCENTER | Graphics.RIGHT);
			}

			// cloud animation draw
			for (int ci = 0; ci < cloudOffsets.length; ci++) {
				g.drawImage(cloudImage, cloudOffsets[ci], GameConfig.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			}

			// 版权文字
			g.setColor(0xffffff);
			g.drawString("© 2008 Example Studio", GameConfig.centerX, GameConfig.screenHeight - ImageUtil.lineHeight, Graphics.HCENTER | Graphics.BOTTOM);
			g.drawString("© 2008 示例公司", GameConfig.centerX, GameConfig.screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
		}

		// Overlays are drawn last so they sit above the menu.
		super.drawOverlays(g);
	}

	public final void handleKey(int keyCode, int action) {
		if (blackScreen) {
			// Key -6 stops the music and stays on the black screen; key -7 returns to the menu.
			if (keyCode == -6) {
				GameConfig.game.stopMusic();
			} else if (keyCode == -7) {
				blackScreen = false;
			}
			return;
		}

		super.update();

		// Clouds move one pixel per handleKey call, not per frame drawn.
		for (int ci = 0; ci < cloudOffsets.length; ci++) {
			cloudOffsets[ci]--;
			if (cloudOffsets[ci] < -cloudImage.getWidth()) {
				// A copy that has left the screen is placed right after its predecessor. Copy 0
				// follows the last copy, which has not moved yet in this call, so one pixel is
				// subtracted to match the step that copy is about to take.
				cloudOffsets[ci] = cloudOffsets[(ci - 1 + cloudOffsets.length) % cloudOffsets.length] + cloudImage.getWidth() - (ci == 0 ? 1 : 0);
			}
		}

		// Menu keys act only when noOverlay() holds; otherwise the key goes to the current pushed
		// stage below.
		if (noOverlay()) {
			switch (keyCode) {
				case -6:
				case Canvas.KEY_NUM5:
					// Items 0 to 7: new game, load, download dialog, platform request, settings,
					// help, about, black screen.
					switch (selectedItem) {
						case 0:
							GameData.reset();

							nextStage = new GameStage();
							break;
						case 1: {
							// 载入
							LoadScene.reset();

							Scene[] scenes = new Scene[] {
									new LoadScene((byte) 1)
							};
							PackFile pak = PackFile.open("/c.pak");
							MultiSceneStage stage = new MultiSceneStage(
									new Image[] {
											pak.getImage("load.png")
									},
									scenes,
									GameConfig.panelX, GameConfig.panelY, null);

							// The shared panel background comes from the same pack; unloadAssets
							// resets it to null.
							MultiSceneStage.setBackground(pak.getImage("bg.png"));
							loadStage = stage;
							// Registering as listener lets onStageExit remove this panel when it
							// closes.
							stage.setListener(this);
							pushStage(loadStage);
							break;
						}
						case 2: {
							// 下载游戏
							dialog = OptionDialog.create(menuLabels, null,
									(byte) 0, (byte) 4);
							dialog.setListener(this);
							GameConfig.game.overlays.show(dialog);
							break;
						}
						case 3:
							GameConfig.game.stopMusic();
							// Music is stopped before control passes to the platform; a failed
							// request is only printed and the menu stays.
							try {
								MainMIDlet.instance.platformRequest("http://portal.example");
							} catch (ConnectionNotFoundException ex) {
								ex.printStackTrace();
							}
							break;
						case 4: {
							// 设置
							Scene[] scenes = new Scene[] {new SettingsScene()};
							PackFile pak = PackFile.open("/c.pak");
							MultiSceneStage stage = new MultiSceneStage(
									new Image[] {pak.getImage("set.png")},
									scenes,
									GameConfig.panelX, GameConfig.panelY, null);
							MultiSceneStage.setBackground(pak.getImage("bg.png"));
							stage.setListener(this);
							pushStage(stage);
							break;
						}
						case 5: {
							// 帮助
							String[] lines = ImageUtil.readLines("/t2.dat");
							Scene[] scenes = new Scene[] {new TextScene(lines)};
							PackFile pak = PackFile.open("/c.pak");
							MultiSceneStage stage = new MultiSceneStage(
									new Image[] {pak.getImage("help.png")},
									scenes,
									GameConfig.panelX, GameConfig.panelY, null);

							MultiSceneStage.setBackground(pak.getImage("bg.png"));
							helpStage = stage;
							stage.setListener(this);
							pushStage(helpStage);
							break;
						}
						case 6: {
							// 关于
							String aboutText = "示例公司出品\n© 2008 examplecorp\n\n"
									+ "轩辕剑系列由示例授权方正式授权\nexamplestudio\n© 2008 Example Studio\n\n"
									+ "邮箱:service@examplecorp.example\n"
									+ "电话:000-00000000\n\n"
									+ "制作群:\n"
									+ "示例制作组\n"
									+ "游戏策划:成员甲,成员乙\n"
									+ "主程序:成员丙\n"
									+ "人物动画:成员丁\n"
									+ "地图制作:成员戊\n"
									+ "技能效果/游戏界面:成员己\n"
									+ "质量监控:成员庚,成员辛,成员壬,成员癸\n";
							Scene[] scenes = new Scene[] {new TextScene(aboutText)};
							PackFile pak = PackFile.open("/c.pak");
							MultiSceneStage stage = new MultiSceneStage(
									new Image[] {ImageUtil.loadImage("/about.png")},
									scenes,
									GameConfig.panelX, GameConfig.panelY, null);

							MultiSceneStage.setBackground(pak.getImage("bg.png"));
							helpStage = stage;
							stage.setListener(this);
							pushStage(helpStage);
							break;
						}
						case 7:
							// Switches draw to the black screen branch.
							blackScreen = true;
							break;
					}
					break;
				case Canvas.KEY_NUM4:
					// Moving left clamps at 0 and pulls the window left when the selection passes
					// its first tile.
					selectedItem--;
					if (selectedItem < 0) selectedItem = 0;
					if (selectedItem < firstVisibleItem) {
						firstVisibleItem = selectedItem;
					}
					break;
				case Canvas.KEY_NUM6:
					selectedItem++;
					if (selectedItem >= 8) selectedItem = 7;
					// Moving right clamps at 7 and slides the window; e.g. first 0 with selection
					// 4 gives first 1, showing items 1 to 4.
					if (firstVisibleItem + 4 <= selectedItem) {
						firstVisibleItem = selectedItem - 4 + 1;
					}
					break;
			}
			return;
		}

		Stage current = currentStage();
		current.handleKey(keyCode, action);
	}

	@Override
	public final String toString() {
		return "MainMenuStage";
	}

	public final void onDialogAction(Stage source) {
		// 下载游戏
		if (source != dialog) return;

		String label = source.getLabel();
		// The first label only closes the dialog, with no request.
		if (label.equals("返回")) {
			dialog.close();
			return;
		}

		// The Brand and Term application properties fill the query; fixed defaults are used when
		// either is missing.
		String brand = MainMIDlet.instance.getAppProperty("Brand");
		String model = MainMIDlet.instance.getAppProperty("Term");
		if (brand == null) {
			brand = "Nokia";
		}
		if (model == null) {
			model = "N73";
		}

		String appId;
		if (label.equals("下载轩辕剑-第二章")) {
			appId = "APP_ID_CHAPTER2";
		} else if (label.equals("下载女神传说")) {
			appId = "APP_ID_GODDESS";
		} else if (label.equals("下载轩辕剑-第三章")) {
			appId = "APP_ID_CHAPTER3";
		} else if (label.equals("下载轩辕剑-第四章")) {
			appId = "APP_ID_CHAPTER4";
		} else {
			// An unmatched label sends no request.
			return;
		}

		String url = "http://portal.example" + appId
				+ "&chargeMethod=S&feeType=F&brand=" + brand + "&series=" + model;
		try {
			GameConfig.game.stopMusic();
			MainMIDlet.instance.platformRequest(url);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void onDialogOpen(Stage source) {
	}

	public final void onDialogClose(Stage source) {
	}

	public final void onStageExit(Stage source) {
		// The closed panel is removed; for the load panel the static LoadScene.background is also
		// reset to null.
		removeStage(source);

		if (source == loadStage) {
			LoadScene.background = null;
		}
	}
}
