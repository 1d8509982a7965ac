/*
 * Lays out one search-result opponent as a vertical card: rank, name, defence mode, hourly income
 * and an Attack button. The constructor builds the rows once and registers the button with the
 * focus navigator; setData then fills the labels from an opponent record and keeps that record,
 * which an Attack press passes to the callback.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.NwUserData;
import com.talvovex.slark.http.model.NwSearchOpponentsHttp;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.jarvis.text.TextFormat;

public class NwOpponentInfoTbl extends Table {
	public static interface IAtkBtnClick<T> {
		public void atkBtnClick(T obj);
	}

	// ====================== MEMBER ==========================
	private ResourceBag resources;
	private ResourceBag assets;
	IAtkBtnClick<NwSearchOpponentsHttp.NwOpponentDetailsHttp> attackListener;

	// ====================== CONTROL =========================
	private Label nameLabel = GameContext.ui.createLabel();
	private Label rankLabel = GameContext.ui.createLabel();
	private Label modeLabel = GameContext.ui.createLabel();
	private Button attackButton = GameContext.ui.createTextButton("Attack");
	private LabelWithIcon incomeLabel = GameContext.ui.createNwCoinsLabel(0);

	//==================== DATA ================================
	private NwSearchOpponentsHttp.NwOpponentDetailsHttp opponent = null;

	// =========================================================

	public NwOpponentInfoTbl(ResourceBag resources,
			IAtkBtnClick attackListener, FocusNavigator focusNavigator) {
		this.resources = resources;
		this.attackListener = attackListener;

		attackButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Passes whatever setData last stored, which is null if Attack is pressed before
				// any data is set.
				NwOpponentInfoTbl.this.attackListener.atkBtnClick(opponent);
			}
		});

		// Navigator
		focusNavigator.add(attackButton);

		this.rankLabel.setColor(Color.GREEN);

		// Place controls
		Table rankTbl = GameContext.ui.createTable();
		rankTbl.add(GameContext.ui.createLabel(GameContext.translations.rank))
				.space(10);
		rankTbl.add(rankLabel);
		add(rankTbl).expandX().row();
		add(nameLabel).expandX().row();
		// The mode and income rows expand in both directions and take the spare vertical space
		// between the header rows and the button.
		add(modeLabel).expand().row();
		Table incomeTbl = GameContext.ui.createTable();
		// The header spans the two cells of the row below, which hold the amount and its "/h"
		// suffix.
		incomeTbl.add(GameContext.ui.createLabel("Income")).colspan(2).row();
		incomeTbl.add(incomeLabel).space(5);
		incomeTbl.add(GameContext.ui.createLabel("/h")).space(5);
		add(incomeTbl).expand().row();
		add(attackButton).expandX().row();
	}

	public void setData(NwSearchOpponentsHttp.NwOpponentDetailsHttp nwOpponentDetailsHttp) {
		this.opponent = nwOpponentDetailsHttp;

		// A missing details object is replaced on the shared record itself, so defenseMode can be
		// read; a fresh NwUserData is then treated like mode 0.
		if (opponent.details == null) {
			opponent.details = new NwUserData();
		}

		// Only 0 means three against three; every other value shows "5 vs 5".
		modeLabel.setText(opponent.details.defenseMode == 0 ? "3 vs 3" : "5 vs 5");
		// place and point_gain_per_hour are unboxed with intValue, so both must be non-null.
		rankLabel.setText(TextFormat.niceInteger(opponent.place.intValue()));
		nameLabel.setText(opponent.user_name);
		incomeLabel.setText(TextFormat.niceInteger(opponent.point_gain_per_hour.intValue()));
	}
}
