/*
 * Builds a table of a cosmetic's percentage stat bonuses, with the translated stat name on the
 * left and a green "+ N%" on the right. There is one row for each of damage, health, armor, attack
 * speed and critical chance whose bonus is positive. The constructor calls show once, and each
 * call to show appends a new inner table.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;

public class HeroStatsTable extends Table {

    private DynamicIndex.CosmeticDetails.IncStatsByPercent stats;

    public HeroStatsTable(DynamicIndex.CosmeticDetails.IncStatsByPercent stats) {
        this.stats = stats;
        show();
    }

    public void show() {
        BitmapFont green = GameContext.ui.getFontNormal();
        // A single green style is shared by all value labels.
        Label.LabelStyle sGreen = new Label.LabelStyle(green, Color.GREEN);

        Table tableInc = new Table();
        // Rows stack from the top when the table is taller than its content.
        tableInc.top();

        // Zero or negative bonuses are skipped; if no stat is positive, the inner table is empty.
        if (stats.damage.get() > 0) {
            tableInc.add(GameContext.ui.createLabel(GameContext.translations.hero_damage)).left();
            // Expanding and filling the value cell lets its right alignment push the value to the
            // right edge.
            tableInc.add(GameContext.ui.createLabel(TextFormat.append("+ ", stats.damage.get(), "%"), sGreen, Align.right, false)).expandX().fill().row();
        }
        if (stats.health.get() > 0) {
            tableInc.add(GameContext.ui.createLabel(GameContext.translations.hero_health)).left();
            tableInc.add(GameContext.ui.createLabel(TextFormat.append("+ ", stats.health.get(), "%"), sGreen, Align.right, false)).expandX().fill().row();
        }
        if (stats.armor.get() > 0) {
            tableInc.add(GameContext.ui.createLabel(GameContext.translations.hero_armor)).left();
            tableInc.add(GameContext.ui.createLabel(TextFormat.append("+ ", stats.armor.get(), "%"), sGreen, Align.right, false)).expandX().fill().row();
        }
        if (stats.attack_speed.get() > 0) {
            tableInc.add(GameContext.ui.createLabel(GameContext.translations.hero_speed)).left();
            tableInc.add(GameContext.ui.createLabel(TextFormat.append("+ ", stats.attack_speed.get(), "%"), sGreen, Align.right, false)).expandX().fill().row();
        }
        if (stats.critical_chance.get() > 0) {
            tableInc.add(GameContext.ui.createLabel(GameContext.translations.hero_crit)).left();
            tableInc.add(GameContext.ui.createLabel(TextFormat.append("+ ", stats.critical_chance.get(), "%"), sGreen, Align.right, false)).expandX().fill().row();
        }

        // show does not clear children, so calling it again adds a second list below the first.
        add(tableInc).fill().expand();
    }
}
