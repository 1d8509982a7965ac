package com.talvovex.slark.scenes.minigames.blockblast;

/**
 * The name under which the home screen opens the block blast minigame: its lobby, BlockBlastLeaderboardScene, from where the
 * game starts and to which it returns.
 */
public class BlockBlastGameScene extends BlockBlastLeaderboardScene {
}
