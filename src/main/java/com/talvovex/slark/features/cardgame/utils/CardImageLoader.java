/*
 * Adds card image resources to a ResourceGroup so they can be loaded together. Each overload
 * reaches the four-argument Card, which looks the id up in CardsMap and picks the full or small
 * image.
 */
package com.talvovex.slark.features.cardgame.utils;

import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.features.cardgame.data.CardData;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.Reward;

import java.util.ArrayList;

public class CardImageLoader {

    public static void Card(String cardId, ResourceGroup pointers, CardGameData data) {
        Card(cardId, pointers, data, false);
    }

    public static void CardSmall(String cardId, ResourceGroup pointers, CardGameData data) {
        Card(cardId, pointers, data, true);
    }

    public static void Cards(ArrayList<String> cardIds, ResourceGroup pointers, CardGameData data) {
        Cards(cardIds, pointers, data, false);
    }

    public static void CardsSmall(ArrayList<String> cardIds, ResourceGroup pointers, CardGameData data) {
        Cards(cardIds, pointers, data, true);
    }

    /**
     * Only a fixed card id adds an image, and it uses the small size. Gold, gems and packs add
     * nothing.
     */
    public static void Reward(Reward reward, ResourceGroup pointers, CardGameData data) {
        if (reward == null) {
            return;
        }
        if (reward.getCardId() != null) {
            Card(reward.getCardId(), pointers, data, true);
        }
    }

    /**
     * Null data or an id missing from CardsMap adds nothing, so a batch call skips unknown ids
     * without failing.
     */
    public static void Card(String cardId, ResourceGroup pointers, CardGameData data, boolean isSmall) {
        if (data == null) {
            return;
        }
        CardData cardData = data.CardsMap.get(cardId);
        if (cardData == null) {
            return;
        }
        pointers.add(isSmall ? cardData.ImageSmall : cardData.Image);
    }

    public static void Cards(ArrayList<String> cardIds, ResourceGroup pointers, CardGameData data, boolean isSmall) {
        for (String cardId : cardIds) {
            Card(cardId, pointers, data, isSmall);
        }
    }
}
