/*
 * Shows a modal offer popup described by a dynamic-index entry: a half-transparent black layer, a
 * centered background image, and buttons placed at offsets from that background. create reads the
 * texture bag that requireAdditional fills on its first call, so that call has to come first, and
 * dispose releases the bag. A button whose pack id resolves to a known pack starts a purchase. The
 * purchase handler's run closes the loading scene. On success it fulfills the pack, closes this
 * popup, and may push a reward scene and a gacha notice; otherwise it reports the fail reason.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class IapAdsScene extends NavigatedScene {

    /**
     * Offer layout: the background texture key, plus for each button its normal and pressed
     * textures, x/y offset and pack id.
     */
    private final DynamicIndex.IapAds.IapAdsShow data;
    /**
     * Bag of the background and button textures; it stays null until requireAdditional runs with
     * firstTime set.
     */
    private ResourceBag resources;

    ///////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////////////////////////

    public IapAdsScene(DynamicIndex.IapAds.IapAdsShow data) {
        this.data = data;
    }

    ///////////////////////////////////////////////////////////////////
    // SCENE OVERRIDES/IMPLEMENTS
    ///////////////////////////////////////////////////////////////////

    @Override
    public boolean back() {
        // Closes the popup and returns true.
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();
        // Full-screen dim layer, added first so it sits under the background and buttons; a click
        // that reaches it (outside the offer) closes the popup.
        Image cub = new Image(GameContext.ui.createWhiteDrawable());
        cub.setFillParent(true);
        cub.setColor(0f, 0f, 0f, 0.5f);
        stage.addActor(cub);
        cub.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                back();
            }
        });

        Image bkg = new Image(resources.get(data.background, TextureRegion.class));
        stage.addActor(bkg);
        // Centering must happen before the button loop, since button positions are computed from
        // the background's final x/y.
        ActorAlignment.insideCenter(bkg, stage);

        for (int i = 0, len = data.buttons.length; i < len; i++) {
            final DynamicIndex.IapAds.IapAdsShow.IapAdsShowButton btn = data.buttons[i];
            Button but = GameContext.ui.createButtonWithTexr(resources.get(btn.normal, TextureRegion.class), resources.get(btn.pressed, TextureRegion.class));
            // Offsets are relative to the centered background; with the background at (100, 50)
            // and btn.x=20, btn.y=30, the button lands at (120, 80).
            but.setPosition(bkg.getX() + btn.x, bkg.getY() + btn.y);
            stage.addActor(but);

            final DynamicIndex.IapAds.IapAdsPack pack = GameContext.dynamicIndex.iapAds.getPack(btn.pack);
            // A button whose pack id has no entry is still drawn, but gets no listener and is not
            // added to the navigator.
            if (pack != null) {
                but.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // A fresh loading scene is made on every press, so each purchase attempt
                        // has its own one to close.
                        final LoadingScene loading = new LoadingScene(GameContext.t.connecting);
                        JPurchaseHelper.PurchaseHandler purchase = new JPurchaseHelper.PurchaseHandler(GameContext.codeExecutor) {
                            @Override
                            protected void run() {
                                if (loading != null)
                                    loading.closeScene();
                                // success, orderId and failReason are filled in on the handler
                                // before run is executed.
                                if (success) {
                                    ArrayList<DynamicIndex.CommonEntry> entries = PurchaseFulfillment.iapAdsPack(pack, orderId);
                                    // The popup is closed first, so the reward scene and the
                                    // dialog are pushed on top of the scene underneath.
                                    IapAdsScene.this.back();

                                    if (entries.size() > 0) {
                                        GameContext.sceneManager.pushScene(new RewardEffectScene(entries));
                                    }

                                    // The gacha notice appears only when the pack has a non-empty
                                    // contentsGacha array.
                                    if (pack.contentsGacha != null && pack.contentsGacha.length > 0) {
                                        UiUtils.showMessageDialog(GameContext.t.check_gacha_opens_in_gacha_title, GameContext.t.check_gacha_opens_in_gacha_description);
                                    }
                                } else {
                                    GameFlowUtils.showMessageOnPurchaseFail(failReason);
                                }
                            }
                        };
                        // With the dev flag set, the handler is marked successful and queued
                        // directly; no loading scene is shown and no store call is made.
                        if (C.DEV_FREE_BUYING) {
                            purchase.success = true;
                            purchase.addToExecutor();
                        } else {
                            GameContext.sceneManager.pushScene(loading);
                            // Pushes the loading scene, then requests the purchase by pack id and
                            // cash price; the handler runs later through the code executor.
                            GameContext.runSpecific.purchase(btn.pack, pack.cash, purchase);
                        }
                    }
                });
                navigator.add(but);
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        resources.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(true, false);
        AdsManager.hideBanner();
        AnalyticsEvents.screen("IAP_ADS_SHOW_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            // The group is built only on the first call; later calls only advance loading of the
            // same bag.
            ResourceGroup group = new ResourceGroup();
            group.add(data.background);

            for (int i = 0, len = data.buttons.length; i < len; i++) {
                DynamicIndex.IapAds.IapAdsShow.IapAdsShowButton btn = data.buttons[i];
                group.add(btn.normal, btn.pressed);
            }

            resources = GameContext.dynamicManager.add(group);
        }

        resources.update();
        // Returns the fraction loaded, used as this scene's loading progress.
        return resources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Registers an empty group, because every texture this scene uses comes from the dynamic
        // bag.
        ResourceGroup group = new ResourceGroup();
        return GameContext.resourceManager.add(group);
    }

    ///////////////////////////////////////////////////////////////////
    // ---*--- END OF CLASS ---*--- //
	///////////////////////////////////////////////////////////////////

}
