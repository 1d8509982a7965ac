/*
 * Shows the result of a guild war boss battle held in a BattleCookie and reports it to the server.
 * create first calls processLevel, which credits the win reward locally, sends the gained guild
 * points and saves the profile, and then builds either the win or the lose board. The win flag
 * also decides the background texture, whether the top bar is shown and whether a black backdrop
 * is requested. requireResources adds the win background only on a win, which matches the only
 * case where create reads it. Both layouts have one continue button that goes through back, and
 * back reloads the guild.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GuildUtils;
import com.talvovex.slark.utils.UiUtils;

public class BossLevelResultScene extends BoardScene {

    private Table guildPointTable;
    private ResourceBag dynamicResources;

    /**
     * Holds the guild points passed to the constructor. processLevel sends this value to the
     * server, while the label and the local deposit use the configured guild war win point
     * instead.
     */
    private EncryptedInteger secureInt = new EncryptedInteger();

    private final BattleCookie level;

    public BossLevelResultScene(BattleCookie level, int guildPointGained) {
        super(C.WIDTH * 0.8f, C.HEIGHT * 0.9f, false);
        secureInt.set(guildPointGained);
        this.level = level;
    }

    private void createLose() {
        // Removes whatever background the board has, so a loss shows no board texture.
        board.setBackground((Drawable) null);

        Table root = GameContext.ui.createTable();

        // An empty 350-pixel cell pushes the button row further down the board.
        root.add().height(350);
        root.row();

        LayoutTable arrangedButtons = new LayoutTable();
        arrangedButtons.space(40);

        final Actor btnContinue;
        btnContinue = GameContext.ui
                .createTextButton(GameContext.t.continue_);
        btnContinue.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                BossLevelResultScene.this.back();
            }
        });
        navigator.add(btnContinue);
        navigator.ready(btnContinue);
        arrangedButtons.add(btnContinue);

        arrangedButtons.pack();

        root.add(arrangedButtons).bottom();

        board.add(root);
    }

    private void createWin() {
        guildPointTable = new Table();
        // The label shows the configured guild war win point, which is the same amount
        // processLevel deposits, not the guildPointGained passed in.
        guildPointTable.add(GameContext.ui.createGuildPointLabel(
                GameContext.dynamicIndex.guild.guildWarWinPoint.get()));

        LayoutTable arrangedButtons = new LayoutTable();
        arrangedButtons.space(40);

        final Actor btnContinue;
        btnContinue = GameContext.ui
                .createTextButton(GameContext.t.continue_);
        btnContinue.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                BossLevelResultScene.this.back();
            }
        });
        navigator.add(btnContinue);
        navigator.ready(btnContinue);
        arrangedButtons.add(btnContinue);

        arrangedButtons.pack();

        Table guildPointHolder = GameContext.ui.createTable();
        guildPointHolder.top().padTop(30);
        guildPointHolder.add(guildPointTable);

        Table root = GameContext.ui.createTable();
        // root fills the board and is added as a free actor rather than a table cell. Its paddings
        // therefore place the points 130 pixels from each side and 195 plus 30 pixels from the
        // top.
        root.setFillParent(true);
        root.add(guildPointHolder).fill().expand().padLeft(130).padTop(195).padRight(130);
        root.row().spaceTop(5);
        root.add(arrangedButtons).padBottom(65);

        board.addActor(root);
    }

    @Override
    public boolean back() {
        // Reloads the guild and reports the back request as handled, without calling closeScene.
        GuildUtils.loadGuild();
        return true;
    }

    private void processLevel() {
        // The reward is deposited locally only on a win, into the fifth currency argument with the
        // other four at zero, before the server call is made.
        if (level.win) {
            CurrencyUtils.deposit(0, 0, 0, 0,
                    GameContext.dynamicIndex.guild.guildWarWinPoint.get());
        }
        // The callback runs on GameContext.codeExecutor and acts only on a successful request with
        // HTTP 200. It shows a toast if the JSON errorcode is non-zero or if parsing throws, and
        // it stays silent for other status codes and for failed requests.
        ServerRequests.guildWarUpdateBattleResult(secureInt.get(), level.win,
                new ResponseCallback(GameContext.codeExecutor) {
                    @Override
                    protected void run() {
                        if (requestSuccess
                                && responseCode == HttpStatus.SC_OK) {
                            try {
                                Log2.info(response);
                                ErrorableHttp he = ServerRequests.fromJson(
                                        ErrorableHttp.class, response);
                                if (he.errorcode != 0) {
                                    UiUtils.showToast("error updating result");
                                }
                            } catch (Exception e) {
                                UiUtils.showToast("error parsing result");
                                e.printStackTrace();
                            }
                        }
                    }
                });
        // The profile is saved right after the request is sent, without waiting for the response.
        GameContext.profileSaver.save();
    }

    @Override
    public void create() {
        super.create();

        // processLevel runs before any UI is built, so the deposit and the server update happen as
        // soon as the scene is created.
        processLevel();

        if (level.win) {
            // winBG is loaded by requireResources only on a win, so this lookup is guarded by the
            // same flag.
            board.setBackground(new TextureRegionDrawable(bag.get(
                    GameContext.r.winBG, TextureRegion.class)));
        }

        if (level.win) {
            createWin();
        } else {
            createLose();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // dynamicResources is created only in requireAdditional, so dispose expects that method to
        // have run at least once.
        dynamicResources.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        if (level.win) {
            GameContext.topUi.superBar.show();
        } else {
            GameContext.topUi.superBar.hide();
        }
        GameContext.audioManager.stopBackgroundMusic();
        AdsManager.hideBanner();

        AnalyticsEvents.screen("BOSS_LEVEL_COMPLETED_SCENE");
    }

    @Override
    public boolean isNeedBlackBackground() {
        // A black backdrop is requested only for the win layout.
        return level.win;
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The first call registers an empty group with the dynamic manager. Later calls only
        // advance loading, and the returned ratio reports its progress.
        if (firstTime) {
            ResourceGroup res = new ResourceGroup();
            dynamicResources = GameContext.dynamicManager.add(res);
        }
        dynamicResources.update();
        return dynamicResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag result = super.requireResources();

        ResourceGroup group = new ResourceGroup();
        if (level.win) {
            group.add(GameContext.r.winBG);
        }

        return GameContext.resourceManager.append(result, group);
    }

}
