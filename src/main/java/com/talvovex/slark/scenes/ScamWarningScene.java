/*
 * Shows a modal board with a scam warning title and three wrapped lines of text above a single OK
 * button that closes the scene through back(). Navigation has only that button as a target.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.basic.BoardScene;

public class ScamWarningScene extends BoardScene {

	public ScamWarningScene() {
		// Board takes three quarters of the screen width and 60% of its height.
		super(C.WIDTH * 0.75f, C.HEIGHT * 0.6f);
	}

	@Override
	public void create() {
		super.create();

		final Actor btnContinue = GameContext.ui.createTextButton("OK");
		btnContinue.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Closes through back(), so the OK button does whatever the scene does on the back
				// key.
				ScamWarningScene.this.back();
			}
		});
		Table content = GameContext.ui.createTable();
		Label title = GameContext.ui.createLabelLarge(GameContext.t.scamwaring_title);
		// Wrapping only takes effect because each label's cell uses fillX, which gives it the
		// table width.
		title.setWrap(true);
		title.setAlignment(Align.center);
		// The title is drawn 20% larger than the large label style.
		title.setFontScale(1.2f);
		Label line1 = GameContext.ui.createLabel(GameContext.t.scamwaring_content_line1);
		line1.setWrap(true);
		line1.setAlignment(Align.left);
		Label line2 = GameContext.ui.createLabelLarge(GameContext.t.scamwaring_content_line2);
		line2.setWrap(true);
		line2.setAlignment(Align.left);
		Label line3 = GameContext.ui.createLabel(GameContext.t.scamwaring_content_line3);
		line3.setWrap(true);
		line3.setAlignment(Align.left);
		content.add(title).expandX().fillX().left().row();
		content.add(line1).expandX().fillX().left().row();
		content.add(line2).expandX().fillX().left().row();
		content.add(line3).expandX().fillX().left().row();

		// colspan(2) lets the text block span the row that holds the OK button below it.
		board.add(content).expandX().fillX().colspan(2).row();
		board.add(btnContinue).expand().width(250);

		// The OK button is the only navigator target.
		navigator.add(btnContinue);
	}

}
