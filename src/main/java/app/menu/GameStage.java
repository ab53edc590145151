package app.menu;

import main.BaseStage;

/** Where a new game goes: the game is not in this project, so a plain stage stands in. */
public final class GameStage extends BaseStage {
	public GameStage() {
		super((byte) 2);
	}
}
