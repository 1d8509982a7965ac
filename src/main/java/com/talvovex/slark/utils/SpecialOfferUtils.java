/*
 * Decides which special offers are visible and builds the shop entry button.
 * calcAvailableForAllSpecialOffers(boolean) sets each offer's show and decorReason fields from
 * purchase history, reward availability, hero conditions and, when allowed, a server reply.
 * getButton then reads show to pick the offer to advertise. checkOfferAvailable is a lighter test
 * that ignores the hero lists and the server check, so it can report true while no offer ends up
 * shown. Each of these returns early when showSpecialOffers is off.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex.HttpMessage.HttpMessageResponseHandler;
import com.talvovex.slark.dynamic.DynamicIndex.SpecialOfferShop.SpecialOffer;
import com.talvovex.slark.dynamic.DynamicIndex.SpecialOfferShop.SpecialOffer.SpecialOfferCondition;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.SpecialOfferScene;

import java.util.ArrayList;

public class SpecialOfferUtils {

    public static void calcAvailableForAllSpecialOffers() {
    }

    /**
     * Returns true at the first offer that is fully available, not bought and enabled by its
     * condition.
     */
    public static boolean checkOfferAvailable() {
        if (!GameContext.runSpecific.showSpecialOffers) return false;
        ArrayList<String> boughtSpecialOffers = GameContext.profile.boughtSpecialOffers;
        for (SpecialOffer o : GameContext.dynamicIndex.specialOfferShop.offers) {
            if (!HeroUtils.isRewardFullyAvailable(o.content)) continue;
            if (boughtSpecialOffers.contains(o.lid)) continue;
            if (o.condition.enable) return true;
        }
        return false;
    }

    public static Actor getButton() {
        if (!GameContext.runSpecific.showSpecialOffers) return null;
        SpecialOffer theOne = null;
        // Picks the shown offer with the highest savePercent, and on ties the earlier offer stays.
        // Example: shown offers at 20 and 35 percent give the 35 one.
        for (SpecialOffer o : GameContext.dynamicIndex.specialOfferShop.offers) {
            if (o.show) {
                if (theOne == null) {
                    theOne = o;
                } else if (o.savePercent > theOne.savePercent) {
                    theOne = o;
                }
            }
        }

        if (theOne != null) {
            Actor btn = GameContext.ui.createSpecialOfferShopBtn(
                TextFormat.appendTmp(theOne.name, " -", (int)theOne.savePercent, '%'));
            btn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameContext.sceneManager.gotoScene(new SpecialOfferScene());
                    AnalyticsEvents.specialOfferShop();
                }
            });
            return btn;
        }
        return null;
    }

    public static void calcAvailableForAllSpecialOffers(
        boolean allowHttp
    ) {
        if (!GameContext.runSpecific.showSpecialOffers) return;
        SpecialOffer[] allOffers = GameContext.dynamicIndex.specialOfferShop.offers;
        ArrayList<String> boughtSpecialOffers = GameContext.profile.boughtSpecialOffers;
        // An offer is hidden when its reward is not fully available or it was bought. Otherwise
        // condition.enable sets the starting value of show, and the hero lists can only narrow it.
        for (final SpecialOffer offer : allOffers) {

            if (!HeroUtils.isRewardFullyAvailable(offer.content)) {
                offer.show = false;
                offer.decorReason = null;
                continue;
            }

            // Have bought
            if (boughtSpecialOffers.contains(offer.lid)) {
                offer.show = false;
                offer.decorReason = null;
                continue;
            }

            // A common condition
            final SpecialOfferCondition condition = offer.condition;
            offer.show = condition.enable;

            // Check not has heroes
            String[] checkNotHasHeroes = condition.notHasHeroes;
            if (offer.show && checkNotHasHeroes != null) {
                final int n = checkNotHasHeroes.length;
                for (int i = 0; i < n; i++) {
                    if (HeroUtils.hasHero(condition.notHasHeroes[i])) {
                        offer.show = false;
                        break;
                    }
                }
            }

            // Check has any heroes
            String[] checkHasAnyHeroes = condition.hasAnyHeroes;
            // An empty hasAnyHeroes array hides the offer, since no hero can match; an empty
            // notHasHeroes array leaves it unchanged.
            if (offer.show && checkHasAnyHeroes != null) {
                offer.show = false;
                final int n = checkHasAnyHeroes.length;
                for (int i = 0; i < n; i++) {
                    if (HeroUtils.hasHero(condition.hasAnyHeroes[i])) {
                        offer.show = true;
                        break;
                    }
                }
            }

            // If allowed to connect then connect
            if (offer.show
                && condition.httpCase != null
                && allowHttp)
            {

                // The offer stays hidden until the handler receives a reply, so a getButton call
                // made before then does not advertise it.
                offer.show = false;
                offer.decorReason = null;
                HttpMessageResponseHandler responseHandler = new HttpMessageResponseHandler() {

                    private static final String DECOR_PREFIX = "decor ";
                    private static final String ENABLE_VALUE = "enable";

                    @Override
                    public void httpMessageSuccess(String data) {
                        // A reply starting with "decor " shows the offer and keeps the rest as
                        // decorReason, so "decor sale" gives "sale". A reply of exactly "enable"
                        // shows it with no new reason, and any other reply or a failure hides it.
                        if (data.startsWith(DECOR_PREFIX)) {
                            offer.show = true;
                            offer.decorReason = data.substring(DECOR_PREFIX.length());
                        } else if (data.equals(ENABLE_VALUE)) {
                            offer.show = true;
                        } else {
                            offer.show = false;
                        }
                    }

                    @Override
                    public void httpMessageFailed(String errorMsg) {
                        offer.show = false;
                    }
                };
                ServerRequests.getHttpMessage(
                    condition.httpCase,
                    GameContext.codeExecutor,
                    responseHandler);

            }
        }
    }
}
