/*
 * Shows the grand arena's region map and keeps its per-house rankings up to date. The constructor
 * points the inherited region-select logic at the grand arena index. The hooks it overrides then
 * open a house scene for each region, open the points shop, and add a collection button to the
 * scene. On each focus it sets up navigation and the top bar and refreshes the ranking data. The
 * server response fills the place labels, the rank-drop badges and each region's first-place name
 * and hero icon. It also stores every reported place as the house's last known place, so the next
 * refresh can compare against it.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.HousesPlaceHttp;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class GrandArenaScene3 extends RegionSelectScene {

    public GrandArenaScene3() {
        this(null);
    }

    /**
     * A null start region is passed straight to the parent, which is what the no-argument
     * constructor does.
     */
    public GrandArenaScene3(DynamicIndex.AttackDefend.AdRegion startRegion) {
        super(startRegion);

        ad = GameContext.dynamicIndex.grandArena;
        isPartyVersusOrGrandArena = true;
    }

    @Override
    protected void addRegionLogicAndListener(final DynamicIndex.AttackDefend.AdRegion region, Group b) {
        // Closed regions get no listener, so tapping them does nothing.
        if (region.open) {
            b.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // This is checked before the join condition, so a player who is barred from
                    // online features always sees the ban message, even when the region's join
                    // condition is met.
                    if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                        T_ t = GameContext.t;
                        UiUtils.showMessageDialog(t.banned, t.banned_description);
                        return;
                    }
                    // The developer flag skips the join condition entirely. Otherwise a failed
                    // condition shows the locked dialog with a description of what is still
                    // needed, and no scene is pushed.
                    if (!C.DEV_SKIP_CONDITION_TO_JOIN_AD_REGION &&
                        !GameDataUtils.checkCondition(region.conditionToJoin)) {
                        T_ t = GameContext.t;
                        UiUtils.showMessageDialog(t.locked,
                            t.do_to_unlock_tmp(GameDataUtils.getConditionFailedDescription(region.conditionToJoin))
                        );
                        return;
                    } else {
                        GameContext.sceneManager.pushScene(new GaHouseScene(region));
                    }
                }
            });
        }
    }

    @Override
    protected void addScrollAction(final ScrollPane scrollPane) {
        // The scroll is deferred by 0.2 seconds and smooth scrolling is switched on only then.
        // Scrolling to 65% of the width is therefore animated rather than applied while the pane
        // is first laid out.
        scrollPane.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                scrollPane.setSmoothScrolling(true);
                scrollPane.setScrollPercentX(0.65f);
            }
        })));
    }

    @Override
    protected void afterCreate() {
        {
        // Both textures come from the bag, so they must be listed in requireResources below, or
        // the lookup has nothing to return.
        Actor btn = GameContext.ui.createButtonWithTexr(
            bag.get(GameContext.r.pvCollectionOn, TextureRegion.class),
            bag.get(GameContext.r.pvCollectionOff, TextureRegion.class));
        btn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(new GachaCollectionScene2());
            }
        });
        // The button is registered with the navigator as well as the stage, so controller and
        // keyboard navigation can reach it. It is pinned 30 units in from the bottom-left corner
        // of the stage.
        navigator.add(btn);
        stage.addActor(btn);
        ActorAlignment.insideBottomLeft(btn, stage, 30, 30);
        }
    }

    @Override
    public void focus() {
        GameFlowUtils.processControllerAndUiNavigatorOnFocus(this, navigator);

        // Setup visibility
        GameContext.topUi.superBar.show(true,
            false,
            false,
            false,
            false,
            false,
            false,

            true,

            0f, false, false, false
        );

        // Runs on every focus, not only the first, so places and drop badges are refreshed each
        // time the player returns from a pushed scene.
        refreshHousesPlace();

        AdsManager.hideBanner();
    }

    @Override
    protected void getHousePlaces() {
        ServerRequests.getHousesPlaceGa(new ResponseCallback(codeExecutor) {
            @Override
            protected void run() {
                // A failed request and any status other than 200 both end up in the same "cannot
                // connect" toast. A 200 response with a non-zero error code gets its own toast
                // instead.
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        HousesPlaceHttp housesPlaceHttp = ServerRequests.fromJson(HousesPlaceHttp.class, response);
                        if (housesPlaceHttp.errorcode == 0) {
                            HashMap<String, Integer> map = housesPlaceHttp.map;
                            if (map != null) {
                                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                                    // Keys arrive as strings and are parsed into house ids. A key
                                    // that is not a number throws, which the catch below logs, and
                                    // any entries not yet handled are skipped.
                                    int house = Integer.parseInt(entry.getKey());
                                    int place = entry.getValue();
                                    Label label = null;
                                    label = placeLabelMap.get(house);
                                    if (label != null) {
                                        label.setText(TextFormat.niceIntegerTmp(place));
                                    }
                                    label = placeDropLabelMap.get(house);
                                    if (label != null) {
                                        AdHouseUserData houseUserData = GameContext.profile.getGaHouseUserData(house);
                                        int lastKnownPlace = houseUserData.lastKnownPlace;
                                        // A larger place number means a worse rank, so the badge
                                        // shows only when the rank dropped. For example, a last
                                        // known place of 5 and a new place of 12 shows 7. Zero
                                        // means no place is on record yet, so no badge appears.
                                        if (lastKnownPlace > 0 && lastKnownPlace < place) {
                                            label.setText(TextFormat.niceIntegerTmp(place - lastKnownPlace));
                                            label.getParent().setVisible(true);
                                        } else {
                                            label.getParent().setVisible(false);
                                        }
                                        // Stored whether or not the badge showed, so each drop is
                                        // reported once. This only happens for houses that have a
                                        // drop label.
                                        houseUserData.lastKnownPlace = place;
                                    }
                                }
                            }
                            HashMap<String, HousesPlaceHttp.RegionFirstPlaceHttp> map_first_place = housesPlaceHttp.map_first_place;
                            if (map_first_place != null) {
                                for (Map.Entry<String, HousesPlaceHttp.RegionFirstPlaceHttp> entry : map_first_place.entrySet()) {
                                    HousesPlaceHttp.RegionFirstPlaceHttp firstUser = entry.getValue();
                                    // Regions with no first-place holder are skipped, which leaves
                                    // their label and icon as they were.
                                    if (firstUser == null) {
                                        continue;
                                    }
                                    int region = Integer.parseInt(entry.getKey());
                                    Label label = firstPlaceUserNameLabelMap.get(region);
                                    Container<Actor> ctn = firstPlaceHeroIconCtnMap.get(region);
                                    if (label != null) {
                                        label.setText(TextFormat.shortenTmp(firstUser.user_name, UiConstants.SHORTEST_USER_NAME_LENGTH));
                                    }

                                    if (ctn != null) {
                                        DynamicIndex.CommonEntry hero = GameContext.dynamicIndex.getHero(firstUser.hero);
                                        if (hero != null) {
                                            GameContext.dynamicManager.append(dynamicBag, hero.icon);
                                            // Loading is finished synchronously so the hero icon
                                            // is ready before the frame button that draws it is
                                            // built.
                                            dynamicBag.finishLoading();
                                            ctn.setActor(GameContext.ui.createFrameButton(dynamicBag, hero, null));
                                        }
                                    }
                                }
                            }
                        } else {
                            UiUtils.showToast(GameContext.t.unknown_return_code(housesPlaceHttp.errorcode));
                        }
                    } catch(Exception e) {
                        Log2.error("error parsing houses place", e);
                    }
                } else {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                }
            }
        });
    }

    @Override
    protected void openShop() {
        GameContext.sceneManager.pushScene(new GrandPointsExchangeScene());
    }

    @Override
    protected void popupRegion(DynamicIndex.AttackDefend.AdRegion region) {
        GameContext.sceneManager.pushScene(new GaHouseScene(region));
    }

    @Override
    public ResourceBag requireResources() {
        // Keeps the parent's resources and adds the two collection-button textures used in
        // afterCreate.
        ResourceBag parentBag = super.requireResources();
        ResourceGroup rs = new ResourceGroup(
                GameContext.r.pvCollectionOn,
                GameContext.r.pvCollectionOff
                        );
        return GameContext.resourceManager.append(parentBag, rs);
    }

}
