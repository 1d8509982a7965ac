/*
 * Builds a framed panel showing a name, a total rating and a two-row, three-column card grid
 * scaled to 0.55. updateCards adds up the Rating of every listed card found in gameData.CardsMap
 * and skips unknown ids. It shows the total, then hands the same list to CardGrid.updateData,
 * which fills the slots by position.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.data.CardData;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.utils.CardGameUiBase;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;

import java.util.ArrayList;

public class CardPanel extends Table
{
    private CardGrid cardGrid;
    private Label nameLabel;
    private Label ratingLabel;
    private CardViewUtils.DrawableContainer drawableContainer;

    public CardPanel(CardGameUiBase drawables, CardPanelStyle style)
    {
        this.drawableContainer = style.CardViewDrawablesContainer;
        nameLabel = drawables.createLabel("");
        // setup() is needed before the grid is used, since it sizes the grid and creates its six
        // slots.
        cardGrid = new CardGrid(drawableContainer, 2, 3).setup();
        cardGrid.setScale(0.55f);

        Table bottomTable = new Table();
        ratingLabel = drawables.createLabel("");
        Label ratingCapsLabel = GameContext.ui.createLabelStroke("Rating");
        ratingCapsLabel.setColor(Color.WHITE);
        bottomTable.add(ratingCapsLabel).spaceRight(10);
        bottomTable.add(ratingLabel);

        add(nameLabel).height(30).row();
        add(bottomTable).height(30).row();
        Drawable d = style.titleSplitterDrawable;
        add(new Image(d, Scaling.fit)).row();
        // The nominal size of 1 is overridden by expand and fill, so the grid cell takes the
        // remaining space.
        add(cardGrid).size(1).expand().fill().row();

        setBackground(style.Background);
        pad(10);
    }

    public CardGrid getCardGridGrp()
    {
        return cardGrid;
    }

    public void setNameLbl(String name)
    {
        nameLabel.setText(name);
    }

    /**
     * Example: ids with ratings 120 and 80 plus one id missing from CardsMap give a rating of 200,
     * while the missing id is still passed to the grid for its slot.
     */
    public CardPanel updateCards(CardGameData gameData, ArrayList<String> cardIds)
    {
        int rating = 0;
        for (String cardId : cardIds)
        {
            CardData cardData = gameData.CardsMap.get(cardId);
            if (cardData == null) continue;
            rating += cardData.Rating.get();
        }
        ratingLabel.setText(TextFormat.niceInteger(rating));

        cardGrid.updateData(cardIds);
        return this;
    }

    /**
     * The constructor reads these drawables once, so changing them later does not restyle a panel
     * that already exists.
     */
    public static class CardPanelStyle
    {
        public Drawable Background;
        public Drawable titleSplitterDrawable;
        public CardViewUtils.DrawableContainer CardViewDrawablesContainer;
    }
}
