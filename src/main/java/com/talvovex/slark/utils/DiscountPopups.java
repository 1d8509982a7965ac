/*
 * Decides at random whether to show a discount popup and which one. showRandomDiscount first rolls
 * a chance gate, then picks one of six buckets. One bucket opens the hero discount scene and the
 * rest go through showBuyerDiscount, often only depending on which heroes the player owns.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.HeroDiscountScene;
import com.talvovex.slark.scenes.SpecialOfferScene2;

import java.util.Random;

public class DiscountPopups {
    public static void showBuyerDiscount(String name) {
        // Names with no buyer-discount entry are skipped silently, so every random pick below is
        // safe to call even when that offer is not configured.
        if (GameContext.dynamicIndex.buyerDiscount.getItem(name) == null) {
            return;
        }

        GameContext.sceneManager.pushScene(new SpecialOfferScene2(name));
    }

    public static void showRandomDiscount() {
        showRandomDiscount(5);
    }

    public static void showRandomDiscount(int percent) {
        Random random = new Random();

        // A draw of 0..99 passes when it is at most percent, so the default of 5 lets 6 draws in
        // 100 continue.
        if (random.nextInt(100) > percent) {
            return;
        }

        int randomInt = random.nextInt(100);
        // Buckets of the second draw: 0-15 hero discount, 16-31, 32-47, 48-63 and 64-79 buyer
        // offers with hero-ownership conditions, and 80-99 (20 values) the last offer. A failed
        // condition shows nothing rather than trying another bucket.
        if (randomInt < 16) {
            GameContext.sceneManager.pushScene(new HeroDiscountScene());
        } else if (randomInt < 32) {
            if (!HeroUtils.hasHero("h032d1") && !HeroUtils.hasHero("h033d1")) {
                showBuyerDiscount("buyer_discount_ninetails_poisedon");
            }
        } else if (randomInt < 48) {
            if (!HeroUtils.hasHero("h033d1")) {
                showBuyerDiscount("buyer_discount_winter_1");
            }
        } else if (randomInt < 64) {
            if (HeroUtils.hasHero("h033d1")) {
                showBuyerDiscount("buyer_discount_noel");
            }
        } else if (randomInt < 80) {
            if (!HeroUtils.hasHero("h032d1")) {
                showBuyerDiscount("buyer_discount_winter_h032");
            }
        } else {
            showBuyerDiscount("buyer_discount_winter_2");
        }
    }
}
