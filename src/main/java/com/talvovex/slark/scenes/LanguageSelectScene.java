/*
 * Shows a grid of 13 flag buttons, four per row inside a scroll pane, and each button switches the
 * game to its language. create first fills two static maps from language to normal and touched
 * flag pointers, then builds each entry from those maps. A tap goes through LanguageClickListener,
 * which shows loadingLabel and later calls applyLanguage through ApplyLanguageTask.
 * requireResources lists the same 26 flag pointers that the maps refer to.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.Localization.Language;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameFlowUtils;

import java.util.HashMap;

public class LanguageSelectScene extends BoardScene {

    /**
     * Spacing used around every cell of the flag grid.
     */
    private static int cellSpace = 10;

    /**
     * Static, so shared by every instance. create puts the same 13 keys on each call, so repeated
     * calls overwrite entries rather than growing the maps.
     */
    private static HashMap<Language, JResourcePointer> flagPointers = new HashMap<Language, JResourcePointer>();
    private static HashMap<Language, JResourcePointer> touchFlagPointers = new HashMap<Language, JResourcePointer>();

    /**
     * Package-private so LanguageClickListener can show it and ApplyLanguageTask can hide it. It
     * is added to the stage rather than the board, and is hidden once create ends.
     */
    Label loadingLabel;

    public LanguageSelectScene() {
        super(C.WIDTH * 0.75f, C.HEIGHT * 0.85f);
    }

    /**
     * Called by ApplyLanguageTask after the delay; it sets the language first, then reloads it.
     */
    final void applyLanguage(Language language) {
        GameFlowUtils.setLanguage(language);
        GameFlowUtils.reloadLanguage();
    }

    /**
     * The up image is the normal flag, while the down and checked images both use the touched
     * flag, so a pressed button and a checked button look the same. Both pointers are read from
     * bag.
     */
    private Button createFlagButton(JResourcePointer flagRes,
            JResourcePointer flagTouchRes) {
        Button btn = GameContext.ui
                .createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(
                        bag.get(flagRes, TextureRegion.class)),
                        new TextureRegionDrawable(bag.get(flagTouchRes,
                                TextureRegion.class)),
                        new TextureRegionDrawable(bag.get(flagTouchRes,
                                TextureRegion.class))));
        return btn;
    }

    /**
     * Same as a navigable entry, but with first false, so navigator.ready is never called with
     * this button.
     */
    private Table createLanguageEntry(Language language) {
        return createNavigableLanguageEntry(language, false);
    }

    /**
     * Builds a flag button above the language's long name. Every button is added to navigator, and
     * only when first is true is it also passed to navigator.ready. Reads both maps, so create
     * must have filled them for this language.
     */
    private Table createNavigableLanguageEntry(Language language,
            boolean first) {

        Button flagButton = createFlagButton(flagPointers.get(language),
                touchFlagPointers.get(language));
        Label lblCountry = GameContext.ui.createLabel(language.longName);

        flagButton.addListener(new LanguageClickListener(this, language));
        navigator.add(flagButton);
        if (first) {
            navigator.ready(flagButton);
        }

        Table table = GameContext.ui.createTable();
        table.add(flagButton).row();
        table.add(lblCountry);
        return table;
    }

    @Override
    public void create() {
        super.create();

        // Both maps must be filled before any entry below is built, since
        // createNavigableLanguageEntry reads them.
        flagPointers
                .put(Language.English, GameContext.r.country_flag_en);
        flagPointers
                .put(Language.Portugese, GameContext.r.country_flag_pt);
        flagPointers
                .put(Language.Vietnamese, GameContext.r.country_flag_vi);
        flagPointers
                .put(Language.Russian, GameContext.r.country_flag_ru);
        flagPointers
                .put(Language.German, GameContext.r.country_flag_de);
        flagPointers
                .put(Language.Spanish, GameContext.r.country_flag_es);
        flagPointers
                .put(Language.Thai, GameContext.r.country_flag_th);
        flagPointers
                .put(Language.Indonesian, GameContext.r.country_flag_id);
        flagPointers
                .put(Language.France, GameContext.r.country_flag_fr);
        flagPointers
                .put(Language.Chinese, GameContext.r.country_flag_zh);
        flagPointers
                .put(Language.Korean, GameContext.r.country_flag_ko);
        flagPointers.put(Language.Japanese, GameContext.r.country_flag_ja);
        flagPointers
                .put(Language.Turkish, GameContext.r.country_flag_tr);
        
        touchFlagPointers.put(Language.English,
                GameContext.r.country_flag_en_touch);
        touchFlagPointers.put(Language.Portugese,
                GameContext.r.country_flag_pt_touch);
        touchFlagPointers.put(Language.Vietnamese,
                GameContext.r.country_flag_vi_touch);
        touchFlagPointers.put(Language.Russian,
                GameContext.r.country_flag_ru_touch);
        touchFlagPointers.put(Language.German,
                GameContext.r.country_flag_de_touch);
        touchFlagPointers.put(Language.Spanish,
                GameContext.r.country_flag_es_touch);
        touchFlagPointers.put(Language.Thai,
                GameContext.r.country_flag_th_touch);
        touchFlagPointers.put(Language.Indonesian,
                GameContext.r.country_flag_id_touch);
        touchFlagPointers.put(Language.France,
                GameContext.r.country_flag_fr_touch);
        touchFlagPointers.put(Language.Chinese,
                GameContext.r.country_flag_zh_touch);
        touchFlagPointers.put(Language.Korean,
                GameContext.r.country_flag_ko_touch);
        touchFlagPointers.put(Language.Japanese,
                GameContext.r.country_flag_ja_touch);
        touchFlagPointers.put(Language.Turkish,
                GameContext.r.country_flag_tr_touch);
        
        Table table = GameContext.ui.createTable();

        // Centred on the stage and kept hidden until a flag is tapped.
        loadingLabel = GameContext.ui
                .createLabelLargeStroke(GameContext.t.loading_dot);
        stage.addActor(loadingLabel);
        ActorAlignment.insideCenter(loadingLabel, stage);
        loadingLabel.setVisible(false);
        
        // English is the only entry built with first true. Every fourth cell ends its row:
        // English, Vietnamese, Portugese, Russian; then German to Indonesian; then France to
        // Japanese; Turkish sits alone on the last row.
        table.add(
                createNavigableLanguageEntry(Language.English, true))
                .expand().space(cellSpace);
        table.add(
                createLanguageEntry(Language.Vietnamese))
                .expand().space(cellSpace);
        table.add(
                createLanguageEntry(Language.Portugese))
                .expand().space(cellSpace);
        table.add(
                createLanguageEntry(Language.Russian))
                .expand().space(cellSpace).row();
        table.add(
                createLanguageEntry(Language.German))
                .expand().space(cellSpace);
        table.add(
                createLanguageEntry(Language.Spanish))
                .expand().space(cellSpace);
        table.add(
                createLanguageEntry(Language.Thai))
                .expand().space(cellSpace);
        table.add(
                createLanguageEntry(Language.Indonesian))
                .expand().space(cellSpace).row();
        table.add(
                createLanguageEntry(Language.France))
                .expand().space(cellSpace);
        table.add(
                createLanguageEntry(Language.Chinese))
                .expand().space(cellSpace);
        table.add(
                createLanguageEntry(Language.Korean))
                .expand().space(cellSpace);
        table.add(
                createLanguageEntry(Language.Japanese))
                .expand().space(cellSpace).row();
        table.add(
                createLanguageEntry(Language.Turkish))
                .expand().space(cellSpace);

        // The grid goes into a scroll pane that fills the board with 10 padding. navigator.ready()
        // with no argument runs last, after every flag button has been added.
        AutoScrollPane languagesPane = GameContext.ui.createScrollPane(true, table);
        board.add(languagesPane).pad(10).expand().fill();
        navigator.ready();
    }

    @Override
    public void focus() {
        super.focus();
        AdsManager.hideBanner();
        AnalyticsEvents.screen("CHOOSE_LANGUAGE_SCENE");
    }

    @Override
    public ResourceBag requireResources() {
        ResourceGroup rc = new ResourceGroup();
        rc.add(new JResourcePointer[] { GameContext.r.country_flag_pt,
                GameContext.r.country_flag_pt_touch });
        rc.add(new JResourcePointer[] { GameContext.r.country_flag_en,
                GameContext.r.country_flag_en_touch });
        rc.add(new JResourcePointer[] { GameContext.r.country_flag_vi,
                GameContext.r.country_flag_vi_touch });
        rc.add(new JResourcePointer[] { GameContext.r.country_flag_ru,
                GameContext.r.country_flag_ru_touch });
        rc.add(new JResourcePointer[] { GameContext.r.country_flag_de,
                GameContext.r.country_flag_de_touch });
        rc.add(new JResourcePointer[] { GameContext.r.country_flag_es,
                GameContext.r.country_flag_es_touch });
        rc.add(new JResourcePointer[] { GameContext.r.country_flag_th,
                GameContext.r.country_flag_th_touch });
        rc.add(new JResourcePointer[] { GameContext.r.country_flag_id,
                GameContext.r.country_flag_id_touch });
        rc.add(new JResourcePointer[] { GameContext.r.country_flag_fr,
                GameContext.r.country_flag_fr_touch });
        rc.add(new JResourcePointer[] { GameContext.r.country_flag_zh,
                GameContext.r.country_flag_zh_touch });
        rc.add(new JResourcePointer[] { GameContext.r.country_flag_ko,
                GameContext.r.country_flag_ko_touch });
        rc.add(new JResourcePointer[] { GameContext.r.country_flag_ja,
                GameContext.r.country_flag_ja_touch });
        rc.add(new JResourcePointer[] { GameContext.r.country_flag_tr,
                GameContext.r.country_flag_tr_touch });

        return GameContext.resourceManager.add(rc);
    }
}
