/*
 * Builds scene2d card views from card game data. A DrawableContainer is made once from a
 * CardGameData and a ResourceBag, and wraps the shared textures as drawables: back, mask,
 * gradient, frames, icon frames, and attack and passive icons. Card faces are added to it later,
 * one per card id. The RequireGeneralDynamicResources overloads put into a ResourceGroup the same
 * pointers the container's constructor reads from the bag. createCardView and updateCardView then
 * copy a card's values and its matching drawables from the container onto a CardView.
 */
package com.talvovex.slark.features.cardgame.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.views.CardView;
import com.talvovex.slark.features.cardgame.data.CardData;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.Reward;
import com.talvovex.slark.features.cardgame.data.models.AttackType;
import com.talvovex.slark.features.cardgame.data.models.PassiveType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CardViewUtils {
    /**
     * Holds the drawables shared by every card view of one game data, plus a map of face drawables
     * keyed by card id. The final fields are set once in the constructor; the face map starts
     * empty and is filled afterwards through addCardFaceDrawable.
     */
    public static class DrawableContainer {
        public final Drawable CardMask;
        public final Drawable cardBackDrawable;
        public final Drawable cardGradient;
        public final ArrayList<Drawable> frameDrawables;
        public final ArrayList<Drawable> IconFrames;
        public final HashMap<AttackType, Drawable> attackIconDrawables;
        public final HashMap<PassiveType, Drawable> passiveIconDrawables;
        public final HashMap<String, Drawable> cardFaceDrawables;

        public Drawable shadowDrawable;

        public CardGameData gameData;
        public ResourceBag dynamicBag;

        /**
         * Every pointer is resolved from the bag as a TextureRegion. frameDrawables and IconFrames
         * keep the order of the gameData arrays, because updateCardView indexes them by rarity.
         */
        public DrawableContainer(CardGameData gameData, ResourceBag bag) {
            this.gameData = gameData;
            this.dynamicBag = bag;
            CardMask = new TextureRegionDrawable(bag.get(gameData.CardBack,
                    TextureRegion.class));
            cardBackDrawable = new TextureRegionDrawable(bag.get(
                    gameData.CardBack, TextureRegion.class));
            frameDrawables = new ArrayList<Drawable>();
            for (int i = 0; i < gameData.Frames.length; i++) {
                frameDrawables.add(new TextureRegionDrawable(bag.get(
                        gameData.Frames[i], TextureRegion.class)));
            }
            IconFrames = new ArrayList<Drawable>();
            for (int i = 0; i < gameData.IconFrames.length; i++) {
                IconFrames.add(new TextureRegionDrawable(bag.get(
                        gameData.IconFrames[i], TextureRegion.class)));
            }
            attackIconDrawables = new HashMap<AttackType, Drawable>();
            for (Map.Entry<AttackType, JResourcePointer> entry : gameData.attackIcons
                    .entrySet()) {
                AttackType t = entry.getKey();
                JResourcePointer p = entry.getValue();
                attackIconDrawables.put(t, new TextureRegionDrawable(bag.get(p,
                        TextureRegion.class)));
            }
            passiveIconDrawables = new HashMap<PassiveType, Drawable>();
            for (Map.Entry<PassiveType, JResourcePointer> entry : gameData.passiveIcons
                    .entrySet()) {
                PassiveType t = entry.getKey();
                JResourcePointer p = entry.getValue();
                passiveIconDrawables.put(t, new TextureRegionDrawable(bag.get(p,
                        TextureRegion.class)));
            }
            cardFaceDrawables = new HashMap<String, Drawable>();
            cardGradient = new TextureRegionDrawable(bag.get(
                    gameData.CardGradient, TextureRegion.class));
        }

        /**
         * Keeps any face already stored for the id rather than replacing it.
         */
        public void addCardFaceDrawable(String cardId, JResourcePointer pointer) {
            addCardFaceDrawable(cardId, pointer, false);
        }

        /**
         * With replaceIfExist false, a second call for the same id does nothing even if the
         * pointer differs, so the first face stored wins; pass true to swap it.
         */
        public void addCardFaceDrawable(String cardId,
                JResourcePointer cardFacePointer, boolean replaceIfExist) {
            if (replaceIfExist) {
                cardFaceDrawables.remove(cardId);
                cardFaceDrawables.put(cardId, new TextureRegionDrawable(
                        dynamicBag.get(cardFacePointer, TextureRegion.class)));
            } else {
                if (!cardFaceDrawables.containsKey(cardId)) {
                    cardFaceDrawables.put(cardId, new TextureRegionDrawable(
                            dynamicBag.get(cardFacePointer,
                                    TextureRegion.class)));
                }
            }
        }
    }

    /**
     * Transform defaults to true.
     */
    public static CardView createCardView(String cardId,
            DrawableContainer container) {
        return createCardView(cardId, container, true);
    }

    public static CardView createCardView(String cardId,
            DrawableContainer container, boolean transform) {
        // The new view takes the game's layout and is filled at once, so an unknown id still gives
        // a fully set, blank card.
        CardView cardView = new CardView(container.gameData.Layout);
        cardView.setTransform(transform);
        updateCardView(cardView, cardId, container);

        return cardView;
    }

    /**
     * Rewards with no card id are ignored; card rewards get the reduced image.
     */
    public static void addCardFaceToDrawableContainer(
            DrawableContainer container, Reward reward) {
        String cardId = reward.getCardId();
        if (cardId == null)
            return;
        addCardFaceToDrawableContainer(container, cardId, true);
    }

    /**
     * Ids missing from CardsMap are skipped silently. The face is stored without replacement, so
     * asking for the full image after the reduced one keeps the reduced one.
     */
    public static void addCardFaceToDrawableContainer(
            DrawableContainer container, String cardId, boolean reduced) {
        CardData card = container.gameData.CardsMap.get(cardId);
        if (card == null) {
            return;
        }
        container.addCardFaceDrawable(cardId, reduced ? card.ImageSmall
                : card.Image);
    }

    /**
     * Mask and gradient are set in both branches. An unknown id blanks the view and uses the first
     * frame and the first icon frame, so both lists must be non-empty. The face is null until a
     * face has been added for that id.
     */
    public static void updateCardView(CardView cardView, String cardId,
            DrawableContainer container) {
        CardData card = container.gameData.CardsMap.get(cardId);

        cardView.setCardMaskDrawable(container.CardMask);
        cardView.setGradientDrawable(container.cardGradient);

        if (card == null) {
            cardView.setCardValue(0);
            cardView.setCardBackDrawable(null);
            cardView.setCardFaceDrawable(null);
            cardView.setAttackIconDrawable(null);
            cardView.setPassiveIconDrawable(null);
            cardView.setCardName("");
            cardView.setBorderDrawable(container.frameDrawables.get(0));
            cardView.setIconFrame(container.IconFrames.get(0));
        } else {
            cardView.setCardValue(card.Value.get());
            cardView.setCardBackDrawable(container.cardBackDrawable);
            cardView.setCardFaceDrawable(container.cardFaceDrawables
                    .get(cardId));
            cardView.setAttackIconDrawable(container.attackIconDrawables
                    .get(card.Attack));
            // A card without a passive shows no passive icon.
            cardView.setPassiveIconDrawable(card.Passive != null ? container.passiveIconDrawables
                    .get(card.Passive.Type) : null);
            cardView.setCardName(card.Name);
            // Rarity is clamped into the list's range: with three frames, rarity 5 picks index 2
            // and rarity -1 picks index 0.
            cardView.setIconFrame(container.IconFrames.get(MathUtils.clamp(
                    card.Rarity.get(), 0, container.IconFrames.size() - 1)));
            cardView.setBorderDrawable(container.frameDrawables.get(MathUtils
                    .clamp(card.Rarity.get(), 0, container.frameDrawables
                            .size() - 1)));
        }
    }

    /**
     * Reduced faces default to false, so requested faces are the full-size images.
     */
    public static void RequireGeneralDynamicResources(CardGameData gameData,
            ResourceGroup requireGroup, boolean requireAllCardFaces) {
        RequireGeneralDynamicResources(gameData, requireGroup, requireAllCardFaces, false);
    }
    /**
     * Adds the icon list, card back, frames, icon frames and gradient, which are what the
     * DrawableContainer constructor reads. When requireAllCardFaces is set, it also adds one face
     * per card, small or full-size according to the last flag.
     */
    public static void RequireGeneralDynamicResources(CardGameData gameData,
            ResourceGroup requireGroup, boolean requireAllCardFaces, boolean requireAll_reducedCardFaces) {
        for (JResourcePointer p : gameData.iconList) {
            requireGroup.add(p);
        }
        requireGroup.add(gameData.CardBack);
        requireGroup.add(gameData.Frames);
        requireGroup.add(gameData.IconFrames);
        requireGroup.add(gameData.CardGradient);
        if (requireAllCardFaces) {
            for (CardData card : gameData.Cards) {
                requireGroup.add(requireAll_reducedCardFaces ? card.ImageSmall : card.Image);
            }
        }
    }

    /**
     * Requests only the shared textures, with no card faces.
     */
    public static void RequireGeneralDynamicResources(CardGameData gameData,
            ResourceGroup requireGroup) {
        RequireGeneralDynamicResources(gameData, requireGroup, false, false);
    }

    public static void RequireGeneralInternalResources(ResourceGroup g) {
        g.add(GameContext.r.frameOn);
    }
}
