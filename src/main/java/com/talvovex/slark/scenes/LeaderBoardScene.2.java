package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.DummyUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.DummyLeaderBoardHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.UiUtils;

/**
 * Board listing the top entries for solo or team play. Each entry's hero icon is loaded into
 * heroIconAssets before its row is built.
 */
public class LeaderBoardScene extends BoardScene {

    private final boolean solo;
    private ResourceBag heroIconAssets;
    private final CodeExecutor updater = new CodeExecutor();

    public LeaderBoardScene(boolean solo) {
        super(C.WIDTH * 0.5f, C.HEIGHT * 0.8f, true);
        this.solo = solo;
    }

    private void addDivider(Table table) {
        table.row();
        Image divider = new Image(GameContext.ui.createWhiteDrawable());
        divider.setColor(0f, 0, 0, 0.4f);
        table.add(divider).height(2).expandX().fill().pad(5f).colspan(4);
        table.row();
    }

    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    /**
     * Runs BoardScene's focus without this class's override, so the banner is not hidden.
     */
    public void baseFocus() {
        super.focus();
    }

    /**
     * The shown level comes from the first skill level of the parsed hero.
     */
    private HeroLevel parseHeroLevel(DummyLeaderBoardHttp.UserInfo u) {
        DummyUserData.SoloHeroDeserialized solo = parseSoloHero(u);
        DynamicIndex.Hero h = GameContext.dynamicIndex.getHero(solo.hero);
        Integer level = solo.skill_levels[0];
        return new HeroLevel(h, level);
    }

    /**
     * Solo entries hold one hero object in info, and team entries hold an array of which only the
     * first is used. Any parse failure returns null.
     */
    private DummyUserData.SoloHeroDeserialized parseSoloHero(DummyLeaderBoardHttp.UserInfo u) {
    	if (solo) {
	        try {
	            DummyUserData.SoloHeroDeserialized solo = ServerRequests.fromJson(DummyUserData.SoloHeroDeserialized.class, u.info);
	            return solo;
	        } catch (Exception e) {
	            return null;
	        }
    	} else {
    		try {
    			DummyUserData.SoloHeroDeserialized[] solo = ServerRequests.fromJson(DummyUserData.SoloHeroDeserialized[].class, u.info);
	            return solo[0];
	        } catch (Exception e) {
	            return null;
	        }
    	}
    }
	
    private class HeroLevel {
        public final DynamicIndex.Hero hero;
        public final Integer level;

        public HeroLevel(DynamicIndex.Hero hero, int level) {
            this.hero = hero;
            // Stored one higher than the value given, so skill level 0 shows as 1.
            this.level = level + 1;
        }
    }

    @Override
    public void create() {
        super.create();

        this.board.moveBy(0, -25);

        TextureRegion specialHeaderDecorationTr = bag.get(
                GameContext.r.specialHeaderDecoration, TextureRegion.class);
        Image specialHeaderDecoration = new Image(specialHeaderDecorationTr);

        Label titleLabel = GameContext.ui.createLabel(GameContext.t.region_top(solo ? "Solo" : "Team"));
        Table table = GameContext.ui.createTable().pad(0, 10, 0, 10);
        AutoScrollPane scroll = GameContext.ui.createScrollPane(true, table);
        Container<AutoScrollPane> container = new Container<AutoScrollPane>(scroll).fill();
        {
            NinePatch patch = new NinePatch(bag.get(
                    GameContext.r.heroBorderFill,
                    TextureRegion.class), 45, 45, 25, 25);
            NinePatchDrawable d = new NinePatchDrawable(patch);
            container.setBackground(d);
            container.pad(10, 10, 10, 10);
        }


        board.add(specialHeaderDecoration).padTop(-60).size(340, 80);
        board.row().padTop(-5);
        board.add(titleLabel);
        board.row().spaceTop(0);
        board.add(container).expand().fill().padLeft(5).padRight(5);

        {
            table.add(GameContext.ui.createLabel(GameContext.t.please_wait_dot));
            // The callback is bound to updater, which only runs when update() pumps it. Its run()
            // therefore happens on the scene's update pass and stops once dispose() disposes
            // updater.
            getRegionTop(new ResponseCallback(updater) {

                @Override
                protected void run() {
                    // A transport failure or any non-200 status replaces the wait label with the
                    // connection error.
                    if (!requestSuccess || responseCode != 200) {
                        table.clear();
                        table.center();
                        table.add(GameContext.ui.createLabel(
                                GameContext.t.can_not_connect_to_server));
                        return;
                    }

                    try {
                        DummyLeaderBoardHttp m = ServerRequests
                                .fromJson(DummyLeaderBoardHttp.class, response);

                        // Only errorcode 0 builds the list. Other codes show a toast, and parse
                        // errors are only logged; both leave the wait label in place.
                        if (m.errorcode == 0) { // success
                            processList(m.result, table, 50);
                            Log2.debug(response);
                        } else {
                            UiUtils.showToast(
                                    GameContext.t.unknown_return_code(m.errorcode));
                        }
                    } catch (Exception ex) {
                        Log2.error("error processing region top", ex);
                    }
                }
            });
        }

        navigator.add(scroll);
        navigator.ready(scroll);
    }

    protected LabelWithIcon createPointLabel(Integer amount) {
        return GameContext.ui.createAdPointLabel(amount);
    }

    @Override
    public void dispose() {
        super.dispose();

        this.heroIconAssets.dispose();
        this.updater.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        AdsManager.hideBanner();
    }

    protected void getRegionTop(ResponseCallback responseCallback) {
        ServerRequests.dummyGetLeaderBoard(solo, responseCallback);
    }

    /**
     * Clears the table and rebuilds one row per entry: index widget, hero button, then name and
     * damage. Icons are loaded with finishLoading before any frame button uses them.
     */
    protected void processList(final DummyLeaderBoardHttp.UserInfo[] info, final Table table, final int displayCount) {
        table.clear();
        table.padTop(15);
        table.top();

        {
            ResourceGroup group = new ResourceGroup();
            for (DummyLeaderBoardHttp.UserInfo u : info) {
                HeroLevel hl = parseHeroLevel(u);
                DynamicIndex.CommonEntry e = hl.hero;
                if (e != null)
                    group.add(e.icon);
            }
            // heroIconAssets must already exist from requireAdditional.
            GameContext.dynamicManager.append(this.heroIconAssets, group);
            this.heroIconAssets.finishLoading();
        }

        // The current user's name is drawn in red. Their index is red only from the fourth row on,
        // since the top three use images.
        int luckyNum = GameContext.profile.getUserId();

        // each row
        // [index label] [main character image] [name label]
        for (int index = 0; index < info.length; index++) {
            DummyLeaderBoardHttp.UserInfo u = info[index];

            Widget indexWidget;
            if (index < 3) {
                Image indexImg;
                if (index == 0) {
                    indexImg = new Image(bag.get(
                            GameContext.r.guildRankingIcon1,
                            TextureRegion.class));
                } else if (index == 1) {
                    indexImg = new Image(bag.get(
                            GameContext.r.guildRankingIcon2,
                            TextureRegion.class));
                } else {
                    indexImg = new Image(bag.get(
                            GameContext.r.guildRankingIcon3,
                            TextureRegion.class));
                }
                indexImg.setScaling(Scaling.fit);
                indexImg.setWidth(48);
                indexImg.setHeight(48);
                indexWidget = indexImg;
            } else {
                Label indexLabel = GameContext.ui.createLabelLargeStroke("");
                // Entries at or past displayCount get no number; with 50, the 51st entry is blank.
                // Earlier ones show index + 1, e.g. index 3 shows "4".
                if (index >= displayCount)
                    indexLabel.setText("");
                else
                    indexLabel.setText(TextFormat.niceIntegerTmp(index + 1));
                if (u.user_id == luckyNum) {
                    indexLabel.setColor(Color.RED);
                }
                indexLabel.setAlignment(Align.center);
                indexWidget = indexLabel;
            }
            HeroLevel hl = parseHeroLevel(u);
            DynamicIndex.Hero hero = hl.hero;
            GlassButtonStack heroBtn = GameContext.ui.createFrameButton(heroIconAssets, hero, hl.level);
            Actor nameLabel = GameContext.ui.createLabelLarge(TextFormat.shortenTmp(u.user_name, 16));
            if (u.user_id == luckyNum) {
                nameLabel.setColor(Color.RED);
            }
            Label dmgLabel = GameContext.ui.createLabel();
            dmgLabel.setText(TextFormat.niceIntegerTmp(u.damage.longValue()));

            Table labels = GameContext.ui.createTable();
            labels.add(nameLabel).colspan(2).expand().left();
            labels.row().expandY();
            labels.add(GameContext.ui.createLabel("Max Damage:")).left();
            labels.add(dmgLabel).expand().right().spaceLeft(10);

            table.add(indexWidget).center().size(64);
            table.add(heroBtn).size(64).spaceLeft(10);
            table.add(labels).expandX().fill().spaceLeft(10f);

            navigator.add(indexWidget);
            navigator.add(heroBtn);
            navigator.add(labels);

            // Dividers go between rows, never after the last one. After row displayCount (index
            // displayCount - 1), an extra ". . ." line and a second divider follow if more entries
            // remain.
            if (index < info.length - 1) {
                addDivider(table);
                if (index == displayCount - 1 && displayCount != info.length) {
                    table.add(GameContext.ui.createLabel(". . .")).colspan(4);
                    addDivider(table);
                }
            }
        }
    }

    @Override
    public float requireAdditional(boolean load) {
        // The first call with load true creates an empty bag that processList later fills. Later
        // calls only advance loading and report the ratio.
        if (load) {
            ResourceGroup group = new ResourceGroup();
            this.heroIconAssets = GameContext.dynamicManager.add(group);
        }
        this.heroIconAssets.update();
        return this.heroIconAssets.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.specialHeaderDecoration);
        group.add(GameContext.r.heroBorderFill);
        group.add(GameContext.r.guildRankingIcon1);
        group.add(GameContext.r.guildRankingIcon2);
        group.add(GameContext.r.guildRankingIcon3);
        return GameContext.resourceManager.append(bag, group);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        this.updater.update(delta);
    }

}
