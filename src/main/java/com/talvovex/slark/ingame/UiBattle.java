/*
 * Contract for the battle screen UI: it receives the game, player and battlefield objects, is
 * created, focused and paused, shows equipment use and unit spawns, and takes input.
 */
package com.talvovex.slark.ingame;

import com.badlogic.gdx.InputProcessor;
import com.talvovex.jarvis.resources.JRequireResources;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.systems.BattleFieldSystem;

public interface UiBattle extends JRequireResources, InputProcessor {

	void setGameManager(GameManager gameManager);
	void setPlayerManager(PlayerManager playerManager);
	void setBattleField(BattleFieldSystem battleFieldSystem);

	void create();
	void focus();
	boolean pause();

	void showEquipmentUsed(Side side, String equipmentName);
	void showUnitGenerated(Side side, String unitName, int numUnits);

}
