/*
 * Builds a card-info popup with two panels that share one slot: an overview of power and attack
 * types, and a scrollable list of passive types. createDetailsTable builds both panels once and
 * puts them in a Container. The next and back buttons swap which panel the Container shows, and
 * close calls back(). layoutCardAndDetails then places the card and that Container side by side in
 * a table that fills the stage.
 */
package com.talvovex.slark.features.cardgame.scenes;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.data.models.AttackType;
import com.talvovex.slark.features.cardgame.data.models.PassiveType;
import com.talvovex.slark.features.cardgame.data.models.TutorialText;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;

public class CardDetailPopup extends CardDetailScene {

    /**
     * Tutorial strings read once in the constructor and used as the label texts in
     * createDetailsTable.
     */
    String powerInfo, attackHeader, passiveBrief, passiveHeader;

    public CardDetailPopup(CardViewUtils.DrawableContainer cardFaces) {
        // The superclass gets the tutorial's info-card text and the card faces; the remaining
        // tutorial strings are cached below for the two panels.
        super(GameContext.dynamicIndex.cardGame.Tutorial.tutorial_info_card, cardFaces);
        TutorialText tutorial = GameContext.dynamicIndex.cardGame.Tutorial;
        powerInfo = tutorial.power_info;
        attackHeader = tutorial.attack_header;
        passiveBrief = tutorial.passive_brief;
        passiveHeader = tutorial.passive_header;
        setCardOrigin(new Vector2(0,0));

    }

    @Override
    public Actor createDetailsTable() {
        Table info = new Table();

        // Full-width labels span both columns, so they sit above the two-column rows that
        // addInfoRow adds for each entry.
        info.add(createInfoLabel(powerInfo)).colspan(2).fill().row();
        info.add().height(10).row();
        info.add(createInfoLabel(attackHeader)).fill().colspan(2).row();
        // Each key must be the name of an AttackType constant, or valueOf throws
        // IllegalArgumentException; rows appear in the map's key iteration order.
        for (String key : attackInfos.keySet()) {
            addInfoRow(info, attackInfos.get(key), GameContext.dynamicIndex.cardGame.attackIcons.get(AttackType.valueOf(key)));
        }

        info.add(createInfoLabel(passiveBrief)).colspan(2).fill().row();
        Actor nextButton = GameContext.ui.cardGameUi.createTextButton("next");
        info.add(nextButton).height(80).spaceTop(10).colspan(2);

        Table passiveInfo = new Table();
        passiveInfo.add(createInfoLabel(passiveHeader)).fill().row();
        Table passiveInfoList = new Table();
        // The 400-high scroll pane keeps a long passive list scrollable instead of stretching the
        // panel.
        passiveInfo.add(GameContext.ui.createScrollPane(true, passiveInfoList))
                .colspan(2).expandX().height(400).fill().row();
        for (String key : passiveInfos.keySet()) {
            addInfoRow(passiveInfoList, passiveInfos.get(key), GameContext.dynamicIndex.cardGame.passiveIcons.get(PassiveType.valueOf(key)));
        }
        Actor backButton = GameContext.ui.cardGameUi.createTextButton("back");
        passiveInfo.add(backButton).spaceTop(10).height(80);
        Actor closeButton = GameContext.ui.cardGameUi.createTextButton("close");
        passiveInfo.add(closeButton).spaceTop(10).height(80);

        // The Container shows one panel at a time; childrenOnly keeps the Container itself from
        // taking touches while the buttons inside it still receive them.
        final Container container = new Container();
        container.setActor(info);
        container.fill();
        container.setTouchable(Touchable.childrenOnly);

        // Both panels are built once and kept, so switching between them only swaps the
        // Container's actor and rebuilds nothing.
        nextButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                container.setActor(passiveInfo);
                container.fill();
            }
        });

        backButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                container.setActor(info);
                container.fill();
            }
        });

        closeButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                back();
            }
        });

        return container;
    }

    @Override
    void layoutCardAndDetails(Actor cardActor, Actor detailsActor) {
        Table root = new Table();
        root.setFillParent(true);
        // The card cell expands to take whatever width is left beside the 500-wide details column
        // and its 200 right padding.
        root.add(cardActor).size(1f).padLeft(100).expand().fill();
        root.add(detailsActor).width(500).padRight(200).expandY().fill();
        stage.addActor(root);
    }
}
