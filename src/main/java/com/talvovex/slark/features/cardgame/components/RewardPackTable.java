/*
 * Lays out one row of reward cells from a Reward: gold and gem amounts over their package icons, a
 * face-up card, a random-card icon and a tilted pack icon, each added only when the reward holds
 * that item. The chained setters for card scale, pack scale and pack offset must be called before
 * setup, which reads them while building. After setup and layout, PlayEffect turns the centres of
 * the gold and gem cells into stage coordinates and starts the matching effects in the top UI.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.views.CardView;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.Reward;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.utils.CardGameUiBase;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.features.cardgame.utils.FontManager;
import com.talvovex.slark.features.cardgame.utils.GachaUtils;

public class RewardPackTable extends Table {

	// Variables
	// ================================================
	private final Reward rewardData;
	private final CardViewUtils.DrawableContainer cardViewContext;
	
	/**
	 * Preferred width and height for each reward cell.
	 */
	private float cellSize = 120f;
	private float cardScale = 1f;
	private float packScale = 1f;
	private Vector2 packOffset = new Vector2();
	
	private Actor goldActor;
	/**
	 * Kept so PlayEffect can read the laid-out actor size and find the cell centre.
	 */
	private Cell<Actor> goldCell;
	private Actor gemActor;
	private Cell<Actor> gemCell;

	// Initialization
	// ================================================
	public RewardPackTable(Reward rewardData, CardViewUtils.DrawableContainer cardViewContext) {
		this.rewardData = rewardData;
		this.cardViewContext = cardViewContext;
	}

	// Implementation
	// ================================================
	private Table createRewardCell(int reward_number, Drawable back_drawable) {
		Table table = new Table();
		Label reward_label = new Label(TextFormat.append(TextFormat.niceInteger(reward_number)), FontManager.getLblStyle(0));
		reward_label.setFontScale(.3f);
		reward_label.setColor(Color.WHITE);
		Image img_bg = new Image(back_drawable, Scaling.fit);
		table.add(reward_label).row();
		table.add(img_bg).fill();
		return table;

	}
	
	/**
	 * Half of the cell's actor width and height gives the actor's local centre. Converting it to
	 * stage coordinates only yields the right point once the table has been laid out.
	 */
	public void PlayEffect() {
		if (this.goldActor != null) {
			Vector2 goldPos = this.goldActor.localToStageCoordinates(new Vector2(
			this.goldCell.getActorWidth()/2, this.goldCell.getActorHeight()/2));
			GameContext.topUi.cardGameTopUi.PlayGoldEffect(goldPos.x, goldPos.y);
		}
		
		if (this.gemActor != null) {
			Vector2 gemPos = this.gemActor.localToStageCoordinates(new Vector2(
					this.gemCell.getActorWidth()/2, this.gemCell.getActorHeight()/2));
			GameContext.topUi.cardGameTopUi.PlayGemsEffect(gemPos.x, gemPos.y);
		}
	}

	// Controls
	// ================================================
	public RewardPackTable setCardScale(float scale) {
		this.cardScale = scale;
		return this;
	}

	public RewardPackTable setPackOffset(float x, float y) {
		this.packOffset.set(x, y);
		return this;
	}
	
	public RewardPackTable setPackScale(float scale) {
		this.packScale = scale;
		return this;
	}
	
	public RewardPackTable setup(CardGameUiBase ui, CardGameData gameData, CardGameUserdata userData) {
		// Dropping earlier cells lets setup be called again without duplicating rewards.
		this.clear();

		// == A. Setup gold
		if (rewardData.getGold() > 0) {
			this.goldActor = createRewardCell(rewardData.getGold(), ui.iconGoldPackageDrawable);
			goldCell = this.add(goldActor).prefSize(cellSize).space(20f);
		}

		// == B. Setup gem
		if (rewardData.getGem() > 0) {
			this.gemActor = createRewardCell(rewardData.getGem(), ui.iconGemPackageDrawable);
			gemCell = this.add(gemActor).prefSize(cellSize).space(20f);
		}
		
		// == C. Setup card
		if (rewardData.getCardId() != null) {
			Group group = new Group();
			
			CardView actor = CardViewUtils.createCardView(rewardData.getCardId(), cardViewContext);
			actor.showFront(true);
			// Centring the card on the group origin makes the group scale about the card centre.
			// Since the group has no size, the container places that origin at its own centre.
			actor.setPosition(0, 0, Align.center);
			
			group.addActor(actor);
			group.setScale(cardScale);
			
			Container<Group> container = new Container<Group>(group);
			container.center();
			
			// Card and pack cells expand into leftover space, while gold and gem cells keep their
			// preferred size.
			this.add(container).prefSize(cellSize).expand().fill().space(20f);
		}

		// == D. Display random card pack
		if (rewardData.hasRandomCard()) {
			this.add(new Image(ui.random_card_icon_drawables, Scaling.fit)).space(20f);
		}

		// == E. Setup pack
		if (rewardData.getBeginnerPackIndex() >= 0
				|| rewardData.getPackIndex() >= 0
				|| rewardData.IsCurrentGachaPack) {
			
			int packIndex;
			// The current gacha pack wins, then an explicit pack index. A reward with only a
			// beginner pack index, say 2 with pack index -1, falls back to icon 0.
			if (rewardData.IsCurrentGachaPack) {
				packIndex = GachaUtils.GetPack(gameData, userData).PackIconIndex;
			} else if (rewardData.getPackIndex() >= 0) {
				packIndex = gameData.Gacha.GachaPacks.get(
						rewardData.getPackIndex()).PackIconIndex;
			} else {
				packIndex = 0;
			}
				
			// Clamping keeps the index inside the icon array: with five icons, an index of 7
			// becomes 4 and -1 becomes 0.
			Actor actor = new Image(
					ui.pack_icons_drawables[MathUtils.clamp(packIndex, 0, ui.pack_icons_drawables.length - 1)],
					Scaling.fit);
			actor.setOrigin(Align.center);
			
			Group group = new Group();
			actor.setPosition(packOffset.x, packOffset.y, Align.center);
			// Tilts the icon six degrees clockwise around the centre origin set above.
			actor.rotateBy(-6f);
			actor.setScale(packScale);
			
			group.addActor(actor);
			
			Container<Group> container = new Container<Group>();
			container.setActor(group);
			container.center();
			
			this.add(container).prefSize(cellSize).expand().fill().space(20f);
		}

		return this;
	}
}
