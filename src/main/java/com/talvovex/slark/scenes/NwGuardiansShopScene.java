/*
 * Shop board that lists each nation-war guardian as a row with a portrait, a name and a buy button
 * priced in nation-war coins. requireAdditional loads the UI assets of every guardian before
 * create builds the rows, because each cell reads its portrait from loadedResources. A click is
 * forwarded to buyHandler. It checks the balance, debits the coins, grants the hero or guardian,
 * pushes a reward effect, then refreshes every row so each button shows either the price or
 * "Claimed".
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.NationWar.NationWarGuardian;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class NwGuardiansShopScene extends BoardScene {

	// -------------------------------------------------------------------------
	// Fields
	// -------------------------------------------------------------------------

	private ResourceBag loadedResources;
	/**
	 * Captured when the scene is constructed; create and requireAdditional walk its guardians
	 * array in the same order.
	 */
	public DynamicIndex.NationWar dynamicData = GameContext.dynamicIndex.nationWar;
	private BuyGuardianBtnClickHandler buyHandler = new BuyGuardianBtnClickHandler() {
		@Override
		public void handle(NationWarGuardian guardian) {
			// An owned hero is skipped with no message; refresh has normally already disabled its
			// button as Claimed.
			if (guardian.is_hero
					&& HeroUtils.hasHero(guardian.lid)) {
				// Hero already owned: nothing to buy
			} else {
				boolean canBuy = true;
				// With the dev free-buying flag on, the balance check is skipped and the debit
				// below always runs.
				if (!C.DEV_FREE_BUYING) {
					// Only a strictly smaller balance fails: 300 coins against a 500-point price
					// shows the toast and buys nothing, while exactly 500 is enough.
					if (GameContext.profile.nwCoin.get() < guardian.point
							.get()) {
						canBuy = false;
						UiUtils.showToast("Not enough points.");
					}
				}
				if (canBuy) {
					// Deposits the negated price, so a 500-point guardian takes 500 off the
					// balance.
					CurrencyUtils.depositNwCoinCanNegative(
							-guardian.point.get());
					// Heroes go into the hero collection; other guardians are stored in nwData.
					// Both paths log the purchase as "nwshop" and call makeHashAll after the
					// change.
					if (guardian.is_hero) {
						com.talvovex.slark.utils.HeroUtils.addHeroPreferA(guardian.lid);
						com.talvovex.slark.utils.HeroUtils.addLogHero(guardian.lid, "nwshop");
						GameContext.profile.nwData.makeHashAll();
						DynamicIndex.Hero lite = GameContext.dynamicIndex
								.getHero(guardian.lid);
						GameContext.sceneManager.pushScene(new RewardEffectScene(lite));
					} else {
						GameContext.profile.nwData
								.addGuardian(guardian.lid);
						com.talvovex.slark.utils.HeroUtils.addLogHero(guardian.lid, "nwshop");
						GameContext.profile.nwData.makeHashAll();
						DynamicIndex.Hero lite = GameContext.dynamicIndex
								.getHero(guardian.lid);
						// A non-hero guardian's reward is shown without the hero animation.
						GameContext.sceneManager.pushScene(new RewardEffectScene(lite)
								.setShowHeroAnimation(false));
					}
					// Redraws every row's button, not just this one, so the new ownership and
					// prices show at once.
					refresh();
				}
			}
		}
	};

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	public NwGuardiansShopScene() {
		// Board is 65% of the screen width and 75% of its height.
		super(C.WIDTH_F * 0.65f, C.HEIGHT_F * 0.75f, true);
	}

	@Override
	public void create() {
		super.create();
		// Moved by the offset kept for the super top bar, which focus shows.
		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
		
		TextureRegion heroBorderFill = bag.get(GameContext.r.heroBorderFill,
				TextureRegion.class);
		// One nine-patch with 50-pixel edges on each side, shared as the background of every row.
		NinePatchDrawable rowBackground = new NinePatchDrawable(new NinePatch(
				heroBorderFill, 50, 50, 50, 50));

		Table table = GameContext.ui.createTable();
		table.top();
		{
			// guardianCells is first filled here, so the scene's refresh must not run before
			// create.
			guardianCells = new GuardianCell[dynamicData.guardians.length];
			for (int i = 0; i < dynamicData.guardians.length; i++) {
				// loadedResources must already hold the portraits requested in requireAdditional,
				// because the cell constructor reads from it.
				guardianCells[i] = new GuardianCell(dynamicData.guardians[i],
						buyHandler, loadedResources);
				guardianCells[i].setBackground(rowBackground);
				guardianCells[i].pad(10);
				guardianCells[i].refresh();

				// Each row is 120 high, spans the full width and sits 10 from its neighbours.
				table.add(guardianCells[i]).height(120).expandX().fill()
						.space(10).row();
			}
		}
		board.add(GameContext.ui.createScrollPane(false, table)).expand().fill();
	}

	// -------------------------------------------------------------------------
	// Classes and interfaces
	// -------------------------------------------------------------------------

	private GuardianCell[] guardianCells;

	public static interface BuyGuardianBtnClickHandler {
		public void handle(NationWarGuardian guardian);
	}

	/**
	 * Row for one guardian; refresh swaps the buy button's content between the price label and the
	 * Claimed label.
	 */
	public class GuardianCell extends Table {

		private NationWarGuardian guardian;
		private Label nameLabel;
		private Button buyButton;
		private LabelWithIcon priceLabel;
		private Label claimedLabel;
		private HeroStack heroImage;

		public GuardianCell(final NationWarGuardian guardian,
				final BuyGuardianBtnClickHandler buyHandler,
				ResourceBag resources) {
			this.guardian = guardian;
			nameLabel = GameContext.ui.createLabel("");
			buyButton = GameContext.ui.createTextButton("");
			priceLabel = GameContext.ui.createNwCoinsLabel(TextFormat
					.niceInteger(guardian.point.get()));
			claimedLabel = GameContext.ui.createLabel("Claimed");
			// Each guardian's own offsets and scale place its portrait inside the stack.
			heroImage = new HeroStack().UseExternalCustomPosition(
					guardian.ui_delta_x, guardian.ui_delta_y,
					guardian.ui_scale);
			add(heroImage).size(100);
			add(nameLabel).space(10).expandX().right();
			add(buyButton).width(150).height(70);
			buyButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// Only forwards the click; every purchase rule lives in the handler.
					buyHandler.handle(guardian);
				}
			});

			// Registers the button with the scene's navigator so it can be reached through it as
			// well as by touch.
			navigator.add(buyButton);

			// Only heroes and the guardians b001 and b002 can be bought
			if (guardian.is_hero || guardian.lid.equals("b001")
					|| guardian.lid.equals("b002")) {

			} else {
				// Nothing re-enables a button once disabled; refresh only ever disables.
				buyButton.setDisabled(true);
			}

			DynamicIndex.Hero lite = GameContext.dynamicIndex
					.getHero(guardian.lid);
			// Name and portrait come from the hero entry keyed by the guardian's lid, for heroes
			// and non-hero guardians alike.
			nameLabel.setText(lite.name);
			heroImage.showHero((AnimatedEntityProto) resources
					.get(lite.entityLightProto,
					AnimatedEntityProto.class));
			// Clips drawing to the row, so a shifted or scaled portrait cannot spill into
			// neighbouring rows.
			setClip(true);
		}

		public void refresh() {
			// Four cases: unowned hero shows the price; owned hero shows Claimed and is disabled;
			// an owned non-hero guardian also shows Claimed and is disabled; an unowned non-hero
			// guardian shows the price.
			if (guardian.is_hero
					|| GameContext.profile.nwData
							.hasGuardian(guardian.lid)) {
				if (guardian.is_hero
						&& !HeroUtils.hasHero(guardian.lid)) {
					// clearChildren comes first in each branch so the button holds exactly one
					// label.
					buyButton.clearChildren();
					buyButton.add(priceLabel);
				} else {
					buyButton.clearChildren();
					buyButton.add(claimedLabel);
					buyButton.setDisabled(true);
				}
			} else {
				buyButton.clearChildren();
				buyButton.add(priceLabel);
			}
		}
	}

	public void refresh() {
		for (GuardianCell cell : guardianCells) {
			cell.refresh();
		}
	}

	// -------------------------------------------------------------------------
	// Overridden methods
	// -------------------------------------------------------------------------

	@Override
	public float requireAdditional(boolean firstTime) {
		// The first call, with firstTime true, builds the request and starts loading. Later calls
		// only advance it and return a ratio from 0 to 1. Calling with false first finds
		// loadedResources null.
		if (firstTime) {

			ResourceGroup reqs = new ResourceGroup();

			for (int i = 0; i < dynamicData.guardians.length; i++) {
				DynamicIndex.Hero hero = GameContext.dynamicIndex
						.getHero(dynamicData.guardians[i].lid);
				// Queues the UI assets of each guardian's hero entry into one group loaded below.
				ResourceCollector.heroUi(reqs, hero, true);
			}

			loadedResources = GameContext.dynamicManager.add(reqs);
		}
		loadedResources.update();
		return loadedResources.getLoadRatio();
	}

	@Override
	public void dispose() {
		// Frees the guardian assets loaded by requireAdditional before the base class frees its
		// own bag.
		loadedResources.dispose();
		super.dispose();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag superBag = super.requireResources();
		ResourceGroup reqs = new ResourceGroup();
		// The row border fill is appended to the base requirements, so create can read it from
		// bag.
		reqs.add(GameContext.r.heroBorderFill);
		return GameContext.resourceManager.append(superBag, reqs);
	}

	@Override
	public void focus() {
		super.focus();
		// Of the boolean flags, only the tenth is true; the float is passed as 0.
		GameContext.topUi.superBar.show(false, false, false, false, false,
				false, false, false, false, true, 0f, false, false, false);
	}
}
