/*
 * Builds a card tutorial screen on top of CardDetailScene: the constructor reads the tutorial
 * strings and passes tutorial_info_card to the parent, and createDetailsTable builds two pages
 * that share one Container. The first page shows attack info and a next button. The second shows a
 * scrollable passive list with back and close buttons. layoutDetails then places the card actor
 * and that container side by side on the stage. attackInfos and passiveInfos come from the parent
 * and are keyed by enum constant names.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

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

public class CardTutorialView extends CardDetailScene {
    String powerInfo;
    String attackHeader;
    String passiveBrief;
    String passiveHeader;

    public CardTutorialView(CardViewUtils.DrawableContainer drawableContainer) {
        super(GameContext.dynamicIndex.cardGameWc.Tutorial.tutorial_info_card, drawableContainer);

        TutorialText tutorial = GameContext.dynamicIndex.cardGameWc.Tutorial;

        powerInfo = tutorial.power_info;
        attackHeader = tutorial.attack_header;
        passiveBrief = tutorial.passive_brief;
        passiveHeader = tutorial.passive_header;

        setCardOrigin(new Vector2(0, 0));
    }

    @Override
    public Actor createDetailsTable() {
        Table baseTable = new Table();
        baseTable.add(createLabel(powerInfo)).colspan(2).fill().row();
        baseTable.add().height(10).row();
        baseTable.add(createLabel(attackHeader)).fill().colspan(2).row();

        // Each key goes through AttackType.valueOf, so it must match a constant name exactly, or
        // valueOf throws IllegalArgumentException and the table is never built.
        for (String type : attackInfos.keySet()) {
            addDetailRow(baseTable, attackInfos.get(type), GameContext.dynamicIndex.cardGameWc.attackIcons.get(AttackType.valueOf(type)));
        }
        baseTable.add(createLabel(passiveBrief)).colspan(2).fill().row();
        Actor nextButton = GameContext.ui.cardGameWcUi.createTextButton("next");
        // The next button ends the first page with no row() after it, since nothing follows it in
        // baseTable.
        baseTable.add(nextButton).height(80).spaceTop(10).colspan(2);

        Table passiveTable = new Table();
        passiveTable.add(createLabel(passiveHeader)).fill().row();
        Table passiveListTable = new Table();
        passiveTable.add(GameContext.ui.createScrollPane(true, passiveListTable)).colspan(2).expandX().height(400).fill().row();

        for (String type : passiveInfos.keySet()) {
            // Same rule as the attack loop: every passiveInfos key must be a PassiveType constant
            // name.
            addDetailRow(passiveListTable, passiveInfos.get(type), GameContext.dynamicIndex.cardGameWc.passiveIcons.get(PassiveType.valueOf(type)));
        }
        Actor backButton = GameContext.ui.cardGameWcUi.createTextButton("back");
        passiveTable.add(backButton).spaceTop(10).height(80);
        Actor closeButton = GameContext.ui.cardGameWcUi.createTextButton("close");
        passiveTable.add(closeButton).spaceTop(10).height(80);

        // The Container shows one page at a time, and the buttons swap its actor. Both tables are
        // built once up front and reused, so switching pages never rebuilds them. childrenOnly
        // lets touches reach the buttons without the container itself taking hits.
        final Container<Actor> container = new Container<>();
        container.setActor(baseTable);
        container.fill();
        container.setTouchable(Touchable.childrenOnly);

        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // fill() is called again after each swap so the new page fills the container like
                // the old one did.
                container.setActor(passiveTable);
                container.fill();
            }
        });
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                container.setActor(baseTable);
                container.fill();
            }
        });

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Closing uses the scene's back(), which leaves the whole tutorial rather than
                // just switching pages.
                back();
            }
        });

        return container;
    }

    @Override
    void layoutDetails(Actor cardActor, Actor detailTable) {
        Table table = new Table();
        table.setFillParent(true);
        table.add(cardActor).size(1).padLeft(100).expand().fill();
        // The details column has a fixed width of 500 and sits 200 in from the right edge, while
        // the card cell takes the remaining expanded space.
        table.add(detailTable).width(500).padRight(200).expandY().fill();

        stage.addActor(table);
    }
}
