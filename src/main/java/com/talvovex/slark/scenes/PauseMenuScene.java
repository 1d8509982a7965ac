/*
 * Builds a small pause board with a title, the opponent hero's accumulated health change shown as
 * "Max damage", and a row of two buttons. Quit switches to a new BossLeaderBoardScene through
 * quit(), while resume calls back(), which closes this scene. Both buttons are registered with the
 * navigator, and resume is passed to navigator.ready once the board is filled.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;

public class PauseMenuScene extends BoardScene {

	private BattleCookie ingame;
	
	public PauseMenuScene(BattleCookie ingame) {
		// The board is sized to half of C.WIDTH and 0.4 of C.HEIGHT.
		super(C.WIDTH * 0.5f, C.HEIGHT * 0.4f, false, true);
		this.ingame = ingame;
	}
	
	@Override
	public boolean back() {
		// Returning true marks the back input as handled, and the resume button reuses this same
		// path.
		closeScene();
		return true;
	}

	@Override
	public void create() {
		super.create();
		
		Label lbTitle = GameContext.ui.createLabel(GameContext.t.pause_level(""));
		
		LayoutTable tbButtons = new LayoutTable();
		tbButtons.space(40).minWidth(120);
		Actor btnNext;
		{
			Actor btnQuit = GameContext.ui.createTextButton(GameContext.t.quit);
			btnQuit.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					quit();
				}
			});
			navigator.add(btnQuit);
			tbButtons.add(btnQuit);
			
			btnNext = GameContext.ui.createTextButton(GameContext.t.resume);
			btnNext.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					back();
				}
			});
			navigator.add(btnNext);
			tbButtons.add(btnNext);
			
			tbButtons.pack();
		}
		
		board.add(lbTitle);
		board.row().spaceTop(5);
		// The counter is read once when the board is built, so the label does not change while the
		// scene stays open.
		board.add(GameContext.ui.createLabel(TextFormat.append("Max damage: ",
						ingame.totalHealthChangedOfOpponentHero.get())))
				.expand().center();
		board.row().spaceTop(5);
		board.add(tbButtons);
		
		navigator.ready(btnNext);
	}
	
	/**
	 * Protected so a subclass can send quit somewhere other than the leaderboard scene.
	 */
	protected void quit() {
		GameContext.sceneManager.gotoScene(new BossLeaderBoardScene());
	}


}
