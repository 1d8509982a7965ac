package com.talvovex.slark.scenes.minigames.minesweeper;

/**
 * The name under which the home screen opens the minesweeper minigame: its lobby, MinesweeperLobbyScene, from where the
 * game starts and to which it returns.
 */
public class MineSweeperGameScene extends MinesweeperLobbyScene {

	public MineSweeperGameScene(int selectedDifficulty) {
		super(selectedDifficulty);
	}
}
