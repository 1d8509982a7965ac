/*
 * Shows the outcome of a boss challenge battle from its BattleCookie and reports the damage dealt
 * to the server. create starts a CodeExecutor, sends the damage, then builds either the loss view
 * or the win view. The loss view shows the damage total and a continue button; the win view shows
 * the win background, a reward heading and a continue button. update advances the executor each
 * frame and dispose releases it. Both buttons leave through back, which moves to the mode's menu
 * scene.
 */
package com.talvovex.slark.features.endless_team_vs.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;

public class EndlessTeamVsResultScene extends BoardScene {

	public EndlessTeamVsResultScene(BattleCookie battleResult) {
		super(C.WIDTH_F * 0.75f, C.HEIGHT_F * 0.65f, false, false);
		this.battleResult = battleResult;
	}

	private CodeExecutor sceneCore;
	private BattleCookie battleResult;
	
	private void reportBossDamage() {
		// Sends the negated total health change of the opposing hero; e.g. a change of -1500
		// reports 1500 damage. The reply is only logged. The callback is tied to sceneCore, so
		// sceneCore must exist before this call.
		ServerRequests.etvsUpdateBossChallengePoint(-battleResult.totalHealthChangedOfOpponentHero.get(), new ResponseCallback(sceneCore) {

			@Override
			protected void run() {
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					Log2.debug(response);
				} else {
					Log2.debug(GameContext.t.can_not_connect_to_server);
				}
			}
			
		});
	}
	
	private void createLose() {
		// Clears the board background; only the win branch sets one.
		board.setBackground((Drawable) null);
		
		Actor retryButton = GameContext.ui.createTextButton(GameContext.t.continue_);
		retryButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				back();
			}
		});		
		
		navigator.add(retryButton);
		
		this.continueButton = retryButton;
		
		// Uses the same negation as reportBossDamage, so the shown total matches the reported one.
		Label loseLabel0 = GameContext.ui.createLabel(TextFormat.append("Total Damage Dealt: ", -battleResult.totalHealthChangedOfOpponentHero.get()));
		board.add(loseLabel0).row();
		board.add(retryButton).expand().padBottom(100).bottom();
	}

	/**
	 * Assigned in createWin and createLose.
	 */
	private Actor continueButton;

	private void createWin() {
		// Builds a scrollable content table headed by the reward label, with the continue button
		// in a row beneath it, laid over the board with fixed padding.
		LayoutTable buttonsTable = new LayoutTable();
		{
			buttonsTable.space(40);
	
			Actor continueButton = GameContext.ui.createTextButton(GameContext.t.continue_);
			continueButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					back();
				}
			});
			
			navigator.add(continueButton);
			
			this.continueButton = continueButton;
			
			buttonsTable.add(continueButton);
			buttonsTable.pack();
		}
		
		Table contentTable = GameContext.ui.createTable().top().padTop(10);
		{
			Label rewardLabel = GameContext.ui.createLabelLarge(GameContext.t.reward);
			contentTable.add(rewardLabel);
			
			contentTable.row().spaceTop(10);
		}
		
		Table innerContent = GameContext.ui.createTable();
		{
			innerContent.setFillParent(true);
			innerContent.row().spaceTop(5);
			innerContent.add(GameContext.ui.createScrollPane(true, contentTable)).expand().fill().padLeft(130).padTop(195).padRight(130);
	
			innerContent.row().spaceTop(5);
			innerContent.add(buttonsTable).padBottom(65);
		}
		
		board.addActor(innerContent);
	}

	@Override
	public boolean back() {
		// Switches to the menu scene before running the base back behavior.
		GameContext.sceneManager.gotoScene(new EndlessTeamVsMenuScene());
		return super.back();
	}

	@Override
	public void create() {
		super.create();
		
		// Created before reportBossDamage because the request callback is bound to it.
		sceneCore = new CodeExecutor();
		
		// Damage is reported for both outcomes, before either view is built.
		reportBossDamage();
		if (!battleResult.win) {
			createLose();
		} else {
			board.setBackground(new TextureRegionDrawable(bag.get(GameContext.r.winBG, TextureRegion.class)));
			createWin();
		}
		
		// Both createWin and createLose assign continueButton, so the navigator starts on it in
		// either case.
		navigator.ready(continueButton);
	}

	@Override
	public void dispose() {
		sceneCore.dispose();
		super.dispose();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag bag = super.requireResources();
		ResourceGroup group = new ResourceGroup();
		
		group.add(GameContext.r.removeAdsUp, GameContext.r.removeAdsDown);
		
		// winBG is loaded only for a win, matching create, which fetches it from the bag only in
		// the win branch.
		if (battleResult.win) {
			group.add(GameContext.r.winBG);
			group.add(GameContext.r.ramadanBuyBtn, GameContext.r.ramadanBuyBtnDown);
		}
		
		bag = GameContext.resourceManager.append(bag, group);
		return bag;
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		sceneCore.update(dt);
	}

}
