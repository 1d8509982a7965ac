/*
 * Shows the party versus region map on top of the shared region select scene, using the
 * partiesVersus index as its region data. Clicking an open region opens PvHouseScene2 once the
 * online ban check and the join condition pass. afterCreate adds an optional island image and a
 * collection button. Each focus asks the base scene to refresh house places. getHousePlaces
 * fetches current places and first place holders from the server and writes them into label and
 * container maps the base scene holds, loading hero icons into the shared dynamicBag.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend.AdRegion;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.HousesPlaceHttp;
import com.talvovex.slark.http.model.PvHouseHttp;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.Map;

/**
 * AdRegion map for party versus, driven by the partiesVersus index and flagged through
 * isPartyVersusOrGrandArena for the shared base scene.
 */
public class PartyVersusScene2 extends RegionSelectScene {

    public PartyVersusScene2() {
        // Delegates with a null return region.
        this(null);
    }

    public PartyVersusScene2(AdRegion returnRegion) {
        super(returnRegion);

        // Assigned only after the base constructor has returned, so code inside that constructor
        // cannot see partiesVersus; only calls made later do.
        this.ad = GameContext.dynamicIndex.partiesVersus;

        isPartyVersusOrGrandArena = true;
    }

    /**
     * Loads the optional island texture into dynamicBag and adds it to decorationGroup at a fixed
     * spot; with no island2024 pointer in the index nothing is loaded or added.
     */
    private void addIslandDecoration() {
        if (ad.island2024 == null) {
            return;
        }

        ResourceGroup dynR = new ResourceGroup(ad.island2024);
        GameContext.dynamicManager.append(dynamicBag, dynR);
        // Blocks until the appended group is loaded, so the get on the next line can return the
        // texture.
        dynamicBag.finishLoading();

        Image islandDeco = new Image(dynamicBag.get(ad.island2024, TextureRegion.class));
        islandDeco.setScale(0.6F);
        // Image origin defaults to its bottom-left corner, so the 0.6 scale shrinks toward 775, 20
        // and does not move that corner.
        islandDeco.setPosition(775, 20);
        decorationGroup.addActor(islandDeco);
    }

    @Override
    protected void addRegionLogicAndListener(final AdRegion region, Group island) {
        // Regions whose open flag is false get no listener, so clicking them does nothing.
        if (region.open) {
            island.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The ban check runs before the join condition, so a blocked player sees the
                    // banned dialog even when the condition is met.
                    if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                        T_ t = GameContext.t;
                        UiUtils.showMessageDialog(t.banned, t.banned_description);
                        return;
                    }

                    // The dev constant skips the condition entirely; otherwise a failed condition
                    // shows a locked dialog built from the failed condition's description.
                    if (C.DEV_SKIP_CONDITION_TO_JOIN_AD_REGION || GameDataUtils.checkCondition(region.conditionToJoin)) {
                        GameContext.sceneManager.pushScene(new PvHouseScene2(region));
                    } else {
                        T_ t = GameContext.t;
                        UiUtils.showMessageDialog(t.locked, t.do_to_unlock_tmp((GameDataUtils.getConditionFailedDescription(region.conditionToJoin))));
                    }
                }
            });
        }
    }

    @Override
    protected void addScrollAction(final ScrollPane scrollPane) {
        // Runs as a stage action, so the scroll happens after 0.2 seconds of stage updates and not
        // at the moment this method is called; percent 0 is the left edge.
        scrollPane.addAction(Actions.sequence(
                Actions.delay(0.2F), Actions.run(new Runnable() {
            @Override
            public void run() {
                scrollPane.setSmoothScrolling(true);
                scrollPane.setScrollPercentX(0F);
            }
        })
        ));
    }

    @Override
    protected void afterCreate() {
        addIslandDecoration();

        // The first texture is passed as the on state and the second as the off state.
        Actor collectionBtn = GameContext.ui.createButtonWithTexr(bag.get(GameContext.r.pvCollectionOn, TextureRegion.class),
                bag.get(GameContext.r.pvCollectionOff, TextureRegion.class));
        collectionBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(new GachaCollectionScene3());
            }
        });
        // Registered with the navigator as well as the stage, so the navigator passed to the focus
        // handling includes this button.
        navigator.add(collectionBtn);
        stage.addActor(collectionBtn);
        // Placed after being added to the stage, 30 units in from the stage's bottom-left corner.
        ActorAlignment.insideBottomLeft(collectionBtn, stage, 30, 30);
    }

    @Override
    public void focus() {
        GameFlowUtils.processControllerAndUiNavigatorOnFocus(this, navigator);
        GameContext.topUi.superBar.show(true, false, false, false, false, false, true, false, 0F, false, false, false);

        // Runs on every focus, so places are fetched again each time this scene gains focus.
        refreshHousesPlace();
        AdsManager.hideBanner();
    }

    @Override
    protected void getHousePlaces() {

        ServerRequests.getHousesPlacePv2024(new ResponseCallback(codeExecutor) {

            @Override
            protected void run() {
                // Both a completed request and HTTP 200 are required; any other outcome shows the
                // connection toast and changes nothing.
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        HousesPlaceHttp output = ServerRequests.fromJson(HousesPlaceHttp.class, response);
                        // A nonzero error code leaves every label untouched and only shows a toast
                        // with that code.
                        if (output.errorcode == 0) {
                            if (output.map != null) {
                                for (Map.Entry<String, Integer> i : output.map.entrySet()) {
                                    // Keys are region ids sent as strings; a non-numeric key
                                    // throws, the catch below logs it, and the remaining entries
                                    // are skipped.
                                    int regionId = Integer.parseInt(i.getKey());
                                    int currentPlace = i.getValue();

                                    Label lbPlace = placeLabelMap.get(regionId);
                                    // Only regions the base scene built labels for are updated;
                                    // ids without a label are ignored.
                                    if (lbPlace != null) {
                                        lbPlace.setText(TextFormat.niceIntegerTmp(currentPlace));
                                    }

                                    Label lbPlaceDrop = placeDropLabelMap.get(regionId);
                                    if (lbPlaceDrop != null) {

                                        // a higher place number than last time means the house dropped
                                        AdHouseUserData adhud = GameContext.profile.getPvHouseUserData2024(regionId);
                                        int lastKnownPlace = adhud.lastKnownPlace;
                                        // Example: last known place 5 and current place 8 give a
                                        // gap of 3, and the drop badge's parent is shown; a stored
                                        // 0 means no earlier place, and an equal or better place
                                        // hides the badge.
                                        if (lastKnownPlace > 0 && lastKnownPlace < currentPlace) {
                                            int gap = currentPlace - lastKnownPlace;
                                            lbPlaceDrop.setText(TextFormat.niceIntegerTmp(gap));
                                            lbPlaceDrop.getParent().setVisible(true);
                                        } else {
                                            lbPlaceDrop.getParent().setVisible(false);
                                        }
                                        // Saved after the comparison, so the next response is
                                        // compared with this one; it is saved only for regions
                                        // that have a drop label.
                                        adhud.lastKnownPlace = currentPlace;
                                    }
                                }
                            }

                            if (output.map_first_place != null) {
                                for (Map.Entry<String, HousesPlaceHttp.RegionFirstPlaceHttp> i : output.map_first_place.entrySet()) {
                                    HousesPlaceHttp.RegionFirstPlaceHttp rfp = i.getValue();
                                    if (rfp != null) {
                                        // Takes the first non-null hero in the heroes array and
                                        // writes it into rfp.hero; if none is found, rfp.hero
                                        // keeps its parsed value.
                                        if (rfp.details.heroes != null) {
                                            for (int j = 0; j < rfp.details.heroes.length; j++) {
                                                PvHouseHttp.PvHeroDetailsHttp phd = rfp.details.heroes[j];
                                                if (phd != null) {
                                                    rfp.hero = phd.hero;
                                                    break;
                                                }
                                            }
                                        }

                                        int regionId = Integer.parseInt(i.getKey());
                                        Label userNameLabel = firstPlaceUserNameLabelMap.get(regionId);
                                        Container<Actor> heroIconCtn = firstPlaceHeroIconCtnMap.get(regionId);

                                        if (userNameLabel != null) {
                                            // The name is cut to SHORTEST_USER_NAME_LENGTH before
                                            // display.
                                            userNameLabel.setText(TextFormat.shortenTmp(rfp.user_name, UiConstants.SHORTEST_USER_NAME_LENGTH));
                                        }

                                        if (heroIconCtn != null) {
                                            DynamicIndex.CommonEntry heroEntry = GameContext.dynamicIndex.getHero(rfp.hero);
                                            // An unknown hero id gives a null entry, and the
                                            // container keeps whatever actor it already had.
                                            if (heroEntry != null) {
                                                GameContext.dynamicManager.append(dynamicBag, heroEntry.icon);
                                                // Loads each icon synchronously before the frame
                                                // button reads it from dynamicBag.
                                                dynamicBag.finishLoading();
                                                heroIconCtn.setActor(GameContext.ui.createFrameButton(dynamicBag, heroEntry, null));
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            UiUtils.showToast(GameContext.t.unknown_return_code(output.errorcode));
                        }
                    } catch (Exception ex) {
                        // Any failure in parsing or updating is only logged; labels changed before
                        // the failure keep their new text.
                        Log2.error("error parsing houses place", ex);
                    }

                } else {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                }

            }
        });

    }

    @Override
    protected void openShop() {
        GameContext.sceneManager.pushScene(new PvPointShopScene());
    }

    @Override
    protected void popupRegion(AdRegion region) {
        // Opens the house scene directly, without the ban and join checks the click listener
        // applies.
        GameContext.sceneManager.pushScene(new PvHouseScene2(region));
    }

    @Override
    public ResourceBag requireResources() {
        // Adds the two collection button textures used in afterCreate to the base scene's bag.
        ResourceBag bag = super.requireResources();
        ResourceGroup rg = new ResourceGroup(new JResourcePointer[]{GameContext.r.pvCollectionOn
                , GameContext.r.pvCollectionOff
        });
        return GameContext.resourceManager.append(bag, rg);
    }
}
