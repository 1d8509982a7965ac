/*
 * A modal board that asks the player to rate the game with one to five stars, then either opens
 * the store's vote page or starts a support email. Each way out of the scene goes through
 * recordRatePrompt, which updates the review flag, the last-shown time and the shown count in both
 * Config and Profile and saves both. shouldShowRating is the static gate deciding whether to open
 * the scene. create needs the textures listed in requireResources.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Config;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.scenes.basic.BoardScene;

public class RateScene extends BoardScene {

	public RateScene(boolean review) {
		super(C.WIDTH * 0.8f, C.HEIGHT * 0.7f);
		// Drives the layout in create: when true, the review button starts disabled and the empty
		// stars are clickable; when false, the review button is enabled, the stars are drawn
		// filled and cannot be clicked.
		this.reviewLocked = review;
	}

	/**
	 * Used by onReviewClicked if no star is picked, so the 4-or-more branch is taken.
	 */
	private int rating = 5;

	private boolean reviewLocked = true;

	private Button[] buttons;

	private void onRateLaterClicked() {
		closeWithoutRating();
		closeScene();
	}

	private void onReviewClicked() {
		recordRatePrompt(true);
		// Ratings of 4 or 5 go to the store vote page; 1 to 3 open a support email with the user
		// name.
		if (rating >= 4) {
			GameContext.runSpecific.gotoUrl(GameContext.runSpecific.store.voteUrl);
		} else {
			GameContext.runSpecific.sendEmailSupport(GameContext.profile.getUserName());
		}
		closeScene();
	}

	/**
	 * number is a zero-based star index, 0 to 4. For example, number 2 sets rating to 3, fills
	 * stars 0 to 2 and empties stars 3 and 4. The drawables are set on each button's style, so
	 * create must run before any click.
	 */
	private void updateStars(int number) {
		int id = number;

		// fill star on left
		rating = id + 1;
		while (id >= 0) {
			Button btn = buttons[id];
			btn.getStyle().up = filledStarDrawable;
			btn.getStyle().down = filledStarDrawable;
			id--;
		}

		// set blank star
		id = number + 1;
		while (id < buttons.length) {
			Button btn = buttons[id];
			btn.getStyle().up = emptyStarDrawable;
			btn.getStyle().down = emptyStarDrawable;
			id++;
		}

	}

	private TextureRegionDrawable emptyStarDrawable;
	private TextureRegionDrawable filledStarDrawable;

	private void closeWithoutRating() {
		recordRatePrompt(false);
	}

	private void recordRatePrompt(boolean acceptRating) {
		long millis = TimeUtils.millis();
		if (acceptRating) {
			GameContext.config.hasReviewed = true;
			GameContext.profile.hasReviewed = true;
		}
		GameContext.config.lastTimeRateShow = millis;
		GameContext.profile.lastTimeRateShow = millis;

		// Both counters become the larger of the two plus one, so they stay in step. For example,
		// profile 1 and config 0 both become 2.
		if (GameContext.profile.rateShowedTimes >= GameContext.config.rateShowedTimes) {
			GameContext.config.rateShowedTimes = GameContext.profile.rateShowedTimes = GameContext.profile.rateShowedTimes + 1;
		} else {
			GameContext.profile.rateShowedTimes = GameContext.config.rateShowedTimes = GameContext.config.rateShowedTimes + 1;
		}
		GameContext.configSaver.save();
		GameContext.profileSaver.save();
	}

	public static boolean shouldShowRating() {
		// Each of Config and Profile must pass on its own: not reviewed, more than three days
		// (259,200,000 ms) since the last prompt, and fewer than two prompts. The campaign level
		// named by showRatingAfterLevel must also be won.
		boolean statusOk1 = !GameContext.config.hasReviewed && TimeUtils.timeSinceMillis(GameContext.config.lastTimeRateShow) > 1000l * 60 * 60 * 24 * 3
				&& GameContext.config.rateShowedTimes < 2;
		boolean statusOk2 = !GameContext.profile.hasReviewed && TimeUtils.timeSinceMillis(GameContext.profile.lastTimeRateShow) > 1000l * 60 * 60 * 24 * 3
				&& GameContext.profile.rateShowedTimes < 2;
		return statusOk1 && statusOk2 && GameContext.profile.getCampaignUserData(GameContext.dynamicIndex.showRatingAfterLevel).win;
	}

	// -------------------------------------------------------
	// For back key
	// -------------------------------------------------------

	@Override
	public boolean back() {
		// Counts as a decline, and returning true marks the back key as handled.
		closeWithoutRating();
		closeScene();
		return true;
	}

	// -------------------------------------------------------
	// Overrided methods
	// -------------------------------------------------------
	@Override
	public void create() {
		super.create();
		emptyStarDrawable = new TextureRegionDrawable(bag.get(GameContext.r.rateStarEmpty, TextureRegion.class));
		filledStarDrawable = new TextureRegionDrawable(bag.get(GameContext.r.rateStar, TextureRegion.class));

		// Add image to board
		board.setBackground((Drawable) null);
		board.bottom();
		Image boardImg = new Image(bag.get(GameContext.r.rateBoard, TextureRegion.class));
		boardImg.setScaling(Scaling.none);
		board.add(boardImg);
		// Moves the close button into its own padded cell beside the board image.
		board.removeActor(closeBtn);
		board.add(closeBtn).padBottom(180).padLeft(25).row();

		Button rateLaterBtn = GameContext.ui.createButtonWithTexr(
				bag.get(GameContext.r.rateLaterBtn, TextureRegion.class),
				bag.get(GameContext.r.rateLaterBtnTouch, TextureRegion.class));
		rateLaterBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onRateLaterClicked();
				closeScene();
			}
		});
		navigator.add(rateLaterBtn);

		final Button reviewBtn = GameContext.ui.createButtonWithTexr(
				bag.get(GameContext.r.reviewBtn, TextureRegion.class),
				bag.get(GameContext.r.reviewBtnTouch, TextureRegion.class),
				bag.get(GameContext.r.reviewBtnDisabled, TextureRegion.class));
		reviewBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onReviewClicked();
				closeScene();
			}
		});
		navigator.add(reviewBtn);
		reviewBtn.setDisabled(reviewLocked);

		// Only one texture serves both states of every star until updateStars swaps in per-state
		// drawables.
		TextureRegion starTexr = bag.get(reviewLocked ? GameContext.r.rateStarEmpty : GameContext.r.rateStar, TextureRegion.class);
		buttons = new Button[5];
		for (int i = 0; i < 5; ++i) {
			buttons[i] = GameContext.ui.createButtonWithTexr(starTexr, starTexr);
			final int index = i;
			final Button button = buttons[i];

			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Enabling the review button here means, in locked mode, a review is possible
					// only once a star is picked.
					if (!button.isDisabled()) {
						reviewBtn.setDisabled(false);
						updateStars(index);
					}
				}

			});

			button.setDisabled(!reviewLocked);
		}

		Table starsTable = GameContext.ui.createTable();
		for (int i = 0; i < buttons.length; ++i) {
			starsTable.add(buttons[i]);
		}

		// The close button records a decline.
		closeBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				closeWithoutRating();
			}
		});

		Table table = GameContext.ui.createTable();
		table.add(starsTable).colspan(2).spaceBottom(20).row();
		table.add(rateLaterBtn);
		table.add(reviewBtn);

		board.add(table).padTop(-230).padLeft(140);
		board.bottom();
		board.padBottom(50);

	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(true, false);
	}

	@Override
	public ResourceBag requireResources() {
		// Every texture that create fetches from bag is listed here, so adding one in create needs
		// an entry here.
		ResourceGroup rg = new ResourceGroup();

		rg.add(GameContext.r.rateBoard);
		rg.add(new JResourcePointer[] { GameContext.r.rateLaterBtn, GameContext.r.rateLaterBtnTouch });
		rg.add(new JResourcePointer[] { GameContext.r.rateStar, GameContext.r.rateStarEmpty });
		rg.add(new JResourcePointer[] { GameContext.r.reviewBtn, GameContext.r.reviewBtnTouch, GameContext.r.reviewBtnDisabled });

		return GameContext.resourceManager.add(rg);
	}
}
