/*
 * Builds the invite popup: a header, the inviter's name, hero icon with level, rating and power
 * from the invite command, the invite text, and the No/Yes buttons. The hero icon needs resources
 * that requireAdditional loads into heroIconResources, so that loading must have started before
 * create builds the icon. dispose releases the same bag. Focus shows the top bar, hides the ad
 * banner and logs the screen name.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.Analytics;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.network.model.InviteNCmd;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameHelper;

/**
 * Popup for answering an incoming invite. No sends CANCEL_INVITATION and Yes sends
 * ACCEPT_INVITATION, and either one closes the scene.
 */
public class InviteAnswerScene extends BoardScene {

    /**
     * Every shown detail of the inviter, and the hero whose icon is loaded, come from this
     * command.
     */
    private final InviteNCmd inviteCmd;

    /**
     * Created by the first requireAdditional call, used by create for the icon, and released in
     * dispose; it is null until that first call.
     */
    private ResourceBag heroIconResources;

    public InviteAnswerScene(InviteNCmd inviteCmd) {
        // The board is 60% of the screen wide and 45% tall.
        super(C.WIDTH * 0.6f, C.HEIGHT * 0.45f, false);
        this.inviteCmd = inviteCmd;
    }

    @Override
    public void create() {
        super.create();

        Label lblInviteSomeThing = GameContext.ui.createLabel(GameContext.t.here_come_a_challenge);
        
        Label lblUserName = GameContext.ui.createLabel(inviteCmd.fromUserName);
        
        Actor heroIcon = GameContext.ui.createFrameButton(heroIconResources, GameContext.dynamicIndex.getHero(inviteCmd.fromHero), inviteCmd.fromHeroLevel);
        // The icon is only for display, so it takes no touch input and is not added to the
        // navigator.
        heroIcon.setTouchable(Touchable.disabled);
        
        LabelWithIcon lblCupWithLabel = GameContext.ui.createCupLabel(inviteCmd.fromMmRating);
        LabelWithIcon lblShieldWithLabel = GameContext.ui.createShieldLabel(inviteCmd.fromPower);
        
        Table playerTable = GameContext.ui.createTable();
        playerTable.add(lblUserName).colspan(2);
        playerTable.row().spaceTop(5f);
        playerTable.add(heroIcon).colspan(2).size(96f);
        playerTable.row().spaceTop(5f);
        playerTable.add(lblCupWithLabel);
        playerTable.add(lblShieldWithLabel).spaceLeft(10f);
        
        Table contentTable = GameContext.ui.createTable();
        contentTable.add(playerTable).padLeft(15f);
        contentTable.add(GameContext.ui.createLabel(
                GameContext.t.have_invited_for_battle, Align.left, true))
                .expandX().fill().spaceLeft(10f);
        
        // Both buttons are at least 120 wide with 40 between them.
        LayoutTable buttonTable = new LayoutTable().space(40).minWidth(120f);
        
        Actor btnNo = GameContext.ui.createTextButton(GameContext.t.no);
        buttonTable.add(btnNo);
        
        TextButton btnYes = GameContext.ui.createTextButton(GameContext.t.yes);
        btnYes.setStyle(GameContext.ui.getButtonStyleHaveCheckedBorder());
        // Yes is pre-checked with the bordered style to match the navigator starting on it.
        btnYes.setChecked(true);
        buttonTable.add(btnYes);

        buttonTable.pack();

        board.top().left();
        
        board.add(lblInviteSomeThing).expandX();
        
        board.row().spaceTop(5f);
        board.add(contentTable).expand().fill();
        
        board.row().spaceTop(5f);
        board.add(buttonTable);
        

		btnNo.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
            	// Declining sends the cancel command over TCP and then closes the popup.
            	GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.CANCEL_INVITATION));
            	closeScene();
            }
        });
        navigator.add(btnNo);
        
		btnYes.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
            	// Player info is sent before ACCEPT_INVITATION goes out, so keep this call ahead of the
            	// accept command.
            	GameHelper.sendPlayerInfoToGameServer();
            	
            	GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.ACCEPT_INVITATION));
            	closeScene();
            }
        });
        navigator.add(btnYes);
        
		// Focus starts on Yes, so the default confirm accepts the invite.
		navigator.ready(btnYes);
    }


    @Override
    public void dispose() {
    	super.dispose();

    	// Releases the dynamically loaded hero icon after the base teardown.
    	heroIconResources.dispose();
    }

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(false);
		AdsManager.hideBanner();
		Analytics.screen("INVITE_ANSWER_SCENE");
	}

	@Override
	public boolean back() {
		// Back sends neither command, so only the two buttons answer the invite.
		return true;
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// Only the first call builds the group with the inviter's hero icon and registers it with
		// the dynamic manager; every call then steps loading forward and returns its progress.
		if (firstTime) {
			ResourceGroup rg = new ResourceGroup();
			rg.add(GameContext.dynamicIndex.getHero(inviteCmd.fromHero).icon);
			heroIconResources = GameContext.dynamicManager.add(rg);
		}
		heroIconResources.update();
		return heroIconResources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag r = super.requireResources();
		ResourceGroup rg = new ResourceGroup();
		// An empty group is appended, so this scene needs nothing beyond the base resources; the
		// hero icon comes through requireAdditional instead.
		return GameContext.resourceManager.append(r, rg);
	}
}
