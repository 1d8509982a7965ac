/*
 * Lays out a fixed rows-by-columns grid of pooled CardView actors centred on the group's origin
 * and binds card ids to them. setup() must run first: it computes gridSize, which indexToPosition,
 * getWidth and getHeight read, and it fills every slot from cardViewPool. After that, updateData
 * rebinds ids slot by slot. updateDataManaged instead compares the new id list with the shown ids:
 * it moves views it keeps, takes new ones from the pool and frees the ones dropped. cardViews,
 * cardViewsById and each view's CardSlotData user object are the shared state these methods keep
 * in step, and each pooled view forwards clicks to OnCardSelect.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.talvovex.slark.features.cardgame.components.views.CardView;
import com.talvovex.slark.features.cardgame.data.CardSizes;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CardGrid extends Group
{
    /**
     * User object attached to each CardView, holding the bound card id (null for an empty slot)
     * and the slot index used for positioning; the setters return this so they can be chained.
     */
    public static class CardSlotData
    {
        public String CardId;
        public int index;

        public CardSlotData setCardId(String cardId)
        {
            CardId = cardId;
            return this;
        }

        public CardSlotData setIndex(int index)
        {
            this.index = index;
            return this;
        }
    }

    /**
     * Lookup from card id to the view that shows it; empty slots are never entered, and with
     * duplicate ids the later view wins.
     */
    private final HashMap<String, CardView> cardViewsById = new HashMap<String, CardView>();
    /**
     * All views currently added to the group; getViewByIndex reads this list by position.
     */
    private final ArrayList<CardView> cardViews = new ArrayList<CardView>();
    private final ArrayList<CardView> pendingViews = new ArrayList<CardView>();
    private final CardViewUtils.DrawableContainer drawables;
    private final Vector2 gridSize = new Vector2();
    /**
     * Read at click time by every pooled view, so it can be assigned or replaced after the views
     * exist.
     */
    public ClickListener OnCardSelect;
    private float spaceX = 70f;
    private float spaceY = 70f;

    /**
     * Recycles CardViews between setup, updateData and updateDataManaged; freeing a view also
     * hides it.
     */
    private Pool<CardView> cardViewPool = new Pool<CardView>()
    {
        @Override
        public void free(CardView cardView)
        {
            super.free(cardView);
            cardView.setVisible(false);
        }

        @Override
        protected CardView newObject()
        {
            // New views start with no card id and a slot index of -1, plus a click listener that
            // forwards to OnCardSelect only when it is set.
            CardView cardView = CardViewUtils.createCardView(null, drawables);
            cardView.setVisible(true);
            cardView.setUserObject(new CardSlotData().setCardId(null).setIndex(-1));
            cardView.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);
                    if (OnCardSelect != null)
                    {
                        OnCardSelect.clicked(event, x, y);
                    }
                }
            });
            return cardView;
        }
    };

    private final int columns;
    private final int rows;

    public CardGrid(CardViewUtils.DrawableContainer drawables, int rows, int columns)
    {
        this.drawables = drawables;
        this.columns = columns;
        this.rows = rows;
    }

    Vector2 tmpPosition = new Vector2();
    /**
     * Returns the centre of a slot relative to the grid's centre, in the shared tmpPosition, so
     * callers must use the result before the next call. Columns step right and rows step down by
     * card size plus spacing, then the half-grid offset centres the block. For example, with 3
     * columns, 70 spacing and a 100-wide card, gridSize.x is 440; index 4 is column 1, so x = 170
     * - (220 - 50) = 0, the middle column.
     */
    private Vector2 indexToPosition(int index)
    {
        int col = index % columns;
        int row = index / columns;
        Vector2 pos = tmpPosition;
        pos.x = col * (CardSizes.CARD_SIZE.x + spaceX);
        pos.y = -row * (CardSizes.CARD_SIZE.y + spaceY);
        pos.x -= gridSize.x / 2 - CardSizes.CARD_SIZE.x / 2;
        pos.y += gridSize.y / 2 - CardSizes.CARD_SIZE.y / 2;
        return pos;
    }

    public CardView GetCardView(String cardId)
    {
        return cardViewsById.get(cardId);
    }

    /**
     * Reports the grid extent computed in setup() instead of the actor's own height, so it is 0
     * until setup() runs.
     */
    @Override
    public float getHeight()
    {
        return gridSize.y;
    }

    public CardView getViewByIndex(int index)
    {
        return cardViews.get(index);
    }

    @Override
    public float getWidth()
    {
        return gridSize.x;
    }

    /**
     * Spacing changes reach gridSize only on the next setup(), so set both spacings before calling
     * it.
     */
    public CardGrid setSpaceX(float space)
    {
        spaceX = space;
        return this;
    }

    public CardGrid setSpaceY(float space)
    {
        spaceY = space;
        return this;
    }

    /**
     * Rebuilds every slot. clear() detaches all children and the old views go back to the pool.
     * Then rows*columns views are taken out again with fresh CardSlotData and no card id,
     * positioned by index and given a shadow and 1.1 scale.
     */
    public CardGrid setup()
    {
        this.clear();
        gridSize.x = columns * CardSizes.CARD_SIZE.x + (columns - 1) * spaceX;
        gridSize.y = rows * CardSizes.CARD_SIZE.y + (rows - 1) * spaceY;

        for (CardView cardView : cardViews)
        {
            cardViewPool.free(cardView);
        }
        cardViews.clear();
        cardViewsById.clear();

        for (int index = 0; index < rows * columns; index++)
        {
            CardView cardView = cardViewPool.obtain();
            cardView.setVisible(true);
            cardView.showFront(true);
            cardView.setUserObject(new CardSlotData().setIndex(index));
            Vector2 pos = indexToPosition(index);
            cardView.setPosition(pos.x, pos.y, Align.center);
            cardView.setShadowDrawable(drawables.shadowDrawable);
            cardView.setShadowSizeScale(1.25f, 1.15f);
            cardView.setScale(1.1f);
            addActor(cardView);
            cardViews.add(cardView);
        }
        return this;
    }

    /**
     * Binds ids by position: slot i shows cardIds[i], slots past the end of the list are emptied
     * with a null id, and ids beyond the slot count are ignored. The id map is rebuilt from
     * scratch, so it holds only the ids shown now.
     */
    public CardGrid updateData(ArrayList<String> cardIds)
    {
        cardViewsById.clear();
        for (int i = 0; i < cardViews.size(); i++)
        {
            CardView cardView = cardViews.get(i);
            String cardId = i < cardIds.size() ? cardIds.get(i) : null;
            CardViewUtils.updateCardView(cardView, cardId, drawables);
            ((CardSlotData) cardView.getUserObject()).setCardId(cardId).setIndex(i);
            if(cardId != null)
            {
                cardViewsById.put(cardId, cardView);
            }
        }
        return this;
    }

    ArrayList<CardSlotData> newCards = new ArrayList<CardSlotData>();
    ArrayList<String> removedIds = new ArrayList<String>();
    /**
     * Rebinds by difference and keeps the views of ids that stay. For example, if the grid shows
     * A, B and C and the new list is B, D, B's view moves to index 0, a pooled view is created for
     * D at index 1, and the views for A and C are freed.
     */
    public CardGrid updateDataManaged(ArrayList<String> cardIds)
    {
        removedIds.clear();
        newCards.clear();
        // Every currently shown id starts as a removal candidate; ids found again in the new list
        // are struck off below.
        for (CardView cardView : cardViews)
        {
            String id = ((CardSlotData) cardView.getUserObject()).CardId;
            removedIds.add(id);
        }

        for (int i = 0; i < cardIds.size(); i++)
        {
            String cardId = cardIds.get(i);
            CardView cardView = cardViewsById.get(cardId);
            if (cardView == null)
            {
                CardSlotData CardSlotData = new CardSlotData().setCardId(cardId).setIndex(i);
                newCards.add(CardSlotData);
            }
            else
            {
                // ArrayList.remove(Object) drops only the first equal entry, so each kept id
                // cancels one candidate.
                removedIds.remove(cardId);
                ((CardSlotData) cardView.getUserObject()).setIndex(i);
                Vector2 pos = indexToPosition(i);
                cardView.setPosition(pos.x, pos.y, Align.center);
                CardViewUtils.updateCardView(cardView, cardId, drawables);
            }
        }

        // New views are appended to cardViews, so after this call list order follows insertion
        // rather than the slot index stored in CardSlotData.
        for (CardSlotData CardSlotData : newCards)
        {
            CardView cardView = cardViewPool.obtain();
            cardView.setVisible(true);
            cardView.setUserObject(CardSlotData);
            cardView.showFront(true);
            CardViewUtils.updateCardView(cardView, CardSlotData.CardId, drawables);
            cardViewsById.put(CardSlotData.CardId, cardView);
            Vector2 pos = indexToPosition(CardSlotData.index);
            cardView.setPosition(pos.x, pos.y, Align.center);
            addActor(cardView);
            cardViews.add(cardView);
        }

        // Only ids present in cardViewsById are freed; a candidate with no mapped view is skipped.
        for (String cardId : removedIds)
        {
            CardView cardView = cardViewsById.remove(cardId);
            if (cardView != null)
            {
                cardViews.remove(cardView);
                cardViewPool.free(cardView);
                cardView.setVisible(false);
            }
        }
        return this;
    }
}
