/*
 * Shows a shop board for a discount hero pack: a scrollable two-column list of the pack's heroes
 * the player does not own, a detail view of the selected hero, and a price button.
 * requireResources and requireAdditional load the shared textures and the per-hero resources into
 * heroResources, which create, createTitle and refreshHeroes all read, so requireAdditional must
 * first have run with firstTime true. focus rebuilds the list while shouldRefreshHeroesUi is set,
 * and that selects the first listed hero. Pressing the button runs buy, whose shared handler
 * grants the pack for the selected hero and rebuilds the list once the reward scene closes,
 * closing the shop when no unowned hero remains.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.DiscountItemSource.DiscountItem;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UpgradeStatsTable;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.GameFlowUtils;

import java.util.ArrayList;

public class HeroShopScene3 extends BoardScene {

	private HeroStack heroShowcase;
	private Label nameLabel;
	/**
	 * The list button that currently holds selectionHighlight; buy reads the hero lid from its
	 * user object and does nothing while it is null.
	 */
	private GlassButtonStack selectedButton = null;

	private DataTable<Skill> skillTable;
	private ResourceBag heroResources;
	private Table heroTable;
	private Image selectionHighlight;
	private Button buyButton;
	private UpgradeStatsTable heroInfoPanel;
	private Label priceLabel;
	/**
	 * Supplies the hero lids, both product ids with their cash amounts, the title textures and the
	 * countries that get the alternate button skin.
	 */
	private DiscountItem heroPack;
	private Image discountImage;

	/**
	 * Starts true so the first focus builds the hero list; focus clears it before rebuilding.
	 */
	public boolean shouldRefreshHeroesUi = true;

	/**
	 * The board takes 90% of the screen width and 86% of its height.
	 */
	public HeroShopScene3(DiscountItem heroPack) {
		super(C.WIDTH * 0.9f, C.HEIGHT * 0.86f, true);
		this.heroPack = heroPack;
	}

	private void refreshHeroes() {
		heroTable.clear();
		heroTable.top();
		int count = 0;
		GlassButtonStack firstHeroBtn = null;
		// Lids that dynamicIndex cannot resolve are skipped, and so are owned heroes, so count is
		// the number of buttons actually added.
		for (int i = 0, C = heroPack.heroes.length; i < C; i++) {
			final Hero hero = GameContext.dynamicIndex.getHero(heroPack.heroes[i]);
			// only heroes of the pack that the player does not own yet
			if (hero != null && !HeroUtils.hasHero(hero.lid)) {
				final GlassButtonStack button = GameContext.ui.createFrameButton(heroResources, hero, null);
				// The lid is kept on the button so buy can find the chosen hero without another
				// lookup.
				button.setUserObject(hero.lid);
				// Only one highlight image exists, so selecting a hero removes it from the
				// previous button before adding it to this one.
				button.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						showHeroDetail(hero);
						if (selectedButton != null) {
							selectedButton.removeActor(selectionHighlight);
						}
						button.add(selectionHighlight);
						selectedButton = button;
					}
				});
				navigator.add(button);
				heroTable.add(button).size(96).space(5);
				// Buttons are laid out in rows of two: a row break follows the second, fourth and
				// later even-numbered buttons (count 1, 3, ...), so three heroes give rows [A, B]
				// and [C].
				if (count % 2 == 1) {
					heroTable.row();
				}
				if (firstHeroBtn == null) {
					firstHeroBtn = button;
				}
				count += 1;
			}
		}
		// Firing a ChangeEvent runs the button's own listener, so the first hero's detail and
		// highlight appear without a click and the buy button gets enabled.
		if (firstHeroBtn != null) {
			firstHeroBtn.fire(new ChangeListener.ChangeEvent());
		}

		if (GameContext.profile.singlePriceHeroTicket.get() > 0) {
			priceLabel.setText("Redeem");
		} else {
			String heroPackLid = heroPack.lid;
			SimpleEncryptedFloat cash = heroPack.cash;
			discountImage.setVisible(false);
			Profile p = GameContext.profile;
			// First-time, unpaid profiles see the first-time product and its cash amount with the
			// discount flag; this is the same test buy uses, so the shown price matches the
			// product charged.
			if (p.singlePriceHeroesFirstTime && p.isPaid() == false) {
				heroPackLid = heroPack.lid_first_time;
				cash = heroPack.cash_first_time;
				discountImage.setVisible(true);
			}
			// The store price for the single queried product is used when available; if the query
			// returns null, the pack's dollar cash is converted to the local display instead.
			ArrayList<String> localPrices = GameContext.runSpecific.queryLocalPrices(new String[] { heroPackLid });
			String price = null;
			if (localPrices != null) {
				price = localPrices.get(0);
			} else {
				price = GameContext.runSpecific.language.convertFromDollar(cash.get());
			}
			priceLabel.setText(price);
		}
		// nothing left to buy in this pack
		if (count <= 0) {
			closeScene();
			HeroDiscountScene.shouldRefresh = true;
		}
	}

	/**
	 * Fills the showcase, name, stats panel and skill table for the hero, taking the animated
	 * prototype from heroResources and the skill listener from UiUtils with the profile's upgrade
	 * data.
	 */
	private void showHeroDetail(final Hero hero) {
		heroShowcase.showHero(heroResources.get(hero.entityLightProto, AnimatedEntityProto.class));
		nameLabel.setText(hero.name);
		heroInfoPanel.showHero(hero, false);

		skillTable.show(heroResources, hero.details().skills, UiUtils.skillListener(hero.details().skills, 1,
				GameContext.profile.upgradeData, null, false));

		// The listed heroes are all unowned, so this normally enables the buy button that the
		// click listener disabled.
		buyButton.setDisabled(HeroUtils.hasHero(hero.lid));
	}

	protected void buy() {
		if (selectedButton != null) {
			final String heroLid = (String) selectedButton.getUserObject();
			// The chosen lid is stored on the profile before any purchase starts.
			GameContext.profile.selectedhero_discountpack = heroLid;
			final com.talvovex.slark.scenes.basic.LoadingScene loadingScene = new com.talvovex.slark.scenes.basic.LoadingScene(GameContext.t.connecting);

			JPurchaseHelper.PurchaseHandler purchaseHandler = new JPurchaseHelper.PurchaseHandler(
					GameContext.codeExecutor) {
				// Runs through GameContext.codeExecutor once the purchase result is known; the
				// loading scene is closed first so the reward scene or the failure message is not
				// left behind it.
				@Override
				protected void run() {
					if (loadingScene != null) {
						loadingScene.closeScene();
					}
					// After a success, closing the reward scene reruns refreshHeroes, which drops
					// the now-owned hero and closes the shop if the pack is exhausted.
					if (success) {
						heroPack.checkHash();
						final ArrayList<CommonEntry> entries = PurchaseFulfillment.purchaseSpecialHeroSamePricePack(
								heroPack, orderId, heroLid);
						GameContext.sceneManager.getTopMostScene().focus();
						RewardEffectScene scene = new RewardEffectScene(entries);
						scene.setOnCloseRun(new Runnable() {
							@Override
							public void run() {
								refreshHeroes();
							}
						});
						GameContext.sceneManager.pushScene(scene);
					} else {
						GameFlowUtils.showMessageOnPurchaseFail(failReason);
					}
				}

			};
			// a ticket redeems the pack without a store purchase
			if (GameContext.profile.singlePriceHeroTicket.get() > 0) {
				purchaseHandler.success = true;
				purchaseHandler.orderId = "redeem";
				purchaseHandler.addToExecutor();
			} else if (C.DEV_FREE_BUYING) {
				purchaseHandler.success = true;
				purchaseHandler.orderId = "dev_buy";
				purchaseHandler.addToExecutor();
			} else {
				Profile p = GameContext.profile;
				// Only the store path pushes the loading scene, because only there does the result
				// arrive asynchronously from the purchase call.
				if (p.singlePriceHeroesFirstTime && p.isPaid() == false) {
					GameContext.sceneManager.pushScene(loadingScene);
					GameContext.runSpecific.purchase(heroPack.lid_first_time, heroPack.cash_first_time.get(),
							purchaseHandler);
				} else {
					GameContext.sceneManager.pushScene(loadingScene);
					GameContext.runSpecific.purchase(heroPack.lid, heroPack.cash.get(), purchaseHandler);
				}
			}
		}
	}

	@Override
	public void create() {
		super.create();

		// The board is shifted so the top bar stays visible above it.
		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
		board.setBackground(new NinePatchDrawable(new NinePatch(bag
				.get(GameContext.r.fusionFrame, TextureRegion.class), 50, 50, 50, 50)));
		board.pad(25);

		selectionHighlight = new Image(GameContext.ui.createWhiteDrawable());
		selectionHighlight.setColor(Color.GREEN);
		// This call overrides the green set just before, leaving a half-transparent dark green
		// overlay.
		selectionHighlight.setColor(0f, 0.5f, 0f, 0.5f);
		heroTable = GameContext.ui.createTable();

		Table heroListTable = GameContext.ui.createTable();
		final AutoScrollPane heroListScrollPane = GameContext.ui.createScrollPane(true, heroTable);
		Container<AutoScrollPane> heroListContainer = new Container<AutoScrollPane>();
		heroListContainer.setActor(heroListScrollPane);
		heroListTable.add(heroListContainer).expand().fill();
		heroListTable.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorderFill,
				TextureRegion.class), 50, 50, 50, 50)));
		heroListTable.pad(10);

		Table buyHeroTable = GameContext.ui.createTable();

		Container<Table> placeHolderHeroUiContainer = new Container<Table>();

		Table heroShowcaseWrapperTable = GameContext.ui.createTable();

		heroShowcase = new HeroStack();
		nameLabel = GameContext.ui.createLabelLargeStroke(null);

		skillTable = new DataTable<Skill>(false, navigator);
		skillTable.setDefaultSpaceLeft(0);
		skillTable.setTableAlign(Align.center);
		skillTable.setCellsPerRow(4);
		skillTable.setIconSize(64f);

		// The showcase cell expands and sits at the bottom with a fixed 250 size, so the name and
		// skills stack beneath it.
		heroShowcaseWrapperTable.add(heroShowcase).bottom().expand().size(250).padBottom(10).row();
		heroShowcaseWrapperTable.add(nameLabel).row();
		heroShowcaseWrapperTable.add(skillTable).row();
		nameLabel.toFront();

		placeHolderHeroUiContainer.setActor(heroShowcaseWrapperTable);
		placeHolderHeroUiContainer.fill();
		placeHolderHeroUiContainer.setBackground(new NinePatchDrawable(new NinePatch(bag.get(
				GameContext.r.heroBorderFill, TextureRegion.class), 50, 50, 50, 50)));
		placeHolderHeroUiContainer.pad(10);

		heroInfoPanel = new UpgradeStatsTable(true, false, navigator);
		heroInfoPanel.setShowHeaderLine(false);
		heroInfoPanel.setShowNextStats(false);
		heroInfoPanel.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorderFill,
				TextureRegion.class), 50, 50, 50, 50)));
		heroInfoPanel.pad(20);

		buyHeroTable.add(heroInfoPanel).expand().fill();

		priceLabel = GameContext.ui.createLabelLarge("---");
		priceLabel.setColor(Color.YELLOW);
		Container<Label> priceLabelContainer = new Container<Label>(priceLabel);
		priceLabelContainer.setFillParent(true);
		// For countries in the pack's list, the carnival skin is used and the price label drops to
		// the bottom of the button; other countries get the ramadan skin with the label filling
		// it.
		String countryCode = GameContext.runSpecific.getCountryCode();
		if (heroPack.countriesForShown.contains(countryCode)) {
			buyButton = GameContext.ui.createButtonWithTexr(bag.get(GameContext.r.carnivalBtn,
					TextureRegion.class), bag.get(GameContext.r.carnivalBtnDown, TextureRegion.class),
					bag.get(GameContext.r.carnivalBtnDisable, TextureRegion.class));
			priceLabelContainer.bottom().padBottom(20);
		} else {
			buyButton = GameContext.ui.createButtonWithTexr(bag.get(GameContext.r.ramadanBuyBtn,
					TextureRegion.class), bag.get(GameContext.r.ramadanBuyBtnDown, TextureRegion.class),
					bag.get(GameContext.r.ramadanBuyBtnDisable, TextureRegion.class));
		}
		buyButton.addActor(priceLabelContainer);
		buyHeroTable.row();

		// Stays disabled until showHeroDetail selects an unowned hero.
		buyButton.setDisabled(true);
		buyButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Disabled on click so a second press cannot start another purchase before the
				// list is rebuilt.
				buyButton.setDisabled(true);
				buy();
			}
		});

		discountImage = new Image(bag.get(GameContext.r.discountFlag, TextureRegion.class));
		// The negative bottom padding pulls the discount flag down over the buy button.
		buyHeroTable.add(discountImage).padBottom(-40).row();
		buyHeroTable.add(buyButton).pad(10);
		discountImage.toFront();

		Stack topBtnTable = createTitle();

		// The title spans all three board columns and its negative padding lets it overlap the
		// board edge and the row below.
		board.add(topBtnTable).colspan(3).padTop(-90).padBottom(-40).row();
		board.add(heroListTable).pad(5).width(250).expandY().fill();
		board.add(placeHolderHeroUiContainer).pad(5).expand().fill();
		board.add(buyHeroTable).fill().pad(5);
		placeHolderHeroUiContainer.toFront();

		navigator.add(buyButton);
		navigator.ready(buyButton);
		AnalyticsEvents.log_iapshop_shown();
	}

	/**
	 * Stacks the pack's title background and title text from heroResources; the text is not scaled
	 * and sits 32 pixels below the top.
	 */
	protected Stack createTitle() {
		Stack stack = new Stack();

		Image bgImage = new Image(heroResources.get(heroPack.titleTex, TextureRegion.class));
		stack.add(bgImage);

		Image titleImage = new Image(heroResources.get(heroPack.titleTextTex, TextureRegion.class));
		titleImage.setScaling(Scaling.none);
		stack.add(new Container<Image>(titleImage).padTop(32));
		return stack;
	}

	@Override
	public void focus() {
		super.focus();

		// The flag makes the rebuild happen once per request rather than on every focus.
		if (shouldRefreshHeroesUi) {
			shouldRefreshHeroesUi = false;
			refreshHeroes();
		}

		GameContext.topUi.superBar.show(false, false, 0f);
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			ResourceGroup additionalResources = new ResourceGroup();

			for (int i = 0, C = heroPack.heroes.length; i < C; i += 1) {
				Hero hero = GameContext.dynamicIndex.getHero(heroPack.heroes[i]);
				ResourceCollector.heroUi(additionalResources, hero, true);
			}

			additionalResources.add(heroPack.titleTex);
			additionalResources.add(heroPack.titleTextTex);

			heroResources = GameContext.dynamicManager.add(additionalResources);
		}
		heroResources.update();
		return heroResources.getLoadRatio();
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag currentBag = super.requireResources();

		ResourceGroup additionalResources = new ResourceGroup();
		additionalResources.add(GameContext.r.academy_vertical_line, GameContext.r.academy_arrow);
		additionalResources.add(GameContext.r.heroBorderFill, GameContext.r.heroBorder);
		additionalResources
				.add(GameContext.r.fusionDecor, GameContext.r.fusionBtn,
						GameContext.r.fusionBtnDown, GameContext.r.fusionBtnDisable,
						GameContext.r.fusionFrame, GameContext.r.fusionIconFrame);
		additionalResources.add(GameContext.r.ramadanBuyBtn, GameContext.r.ramadanBuyBtnDown,
				GameContext.r.ramadanBuyBtnDisable);
		additionalResources.add(GameContext.r.carnivalBtn, GameContext.r.carnivalBtnDown,
				GameContext.r.carnivalBtnDisable);
		additionalResources.add(GameContext.r.discountFlag);

		return GameContext.resourceManager.append(currentBag, additionalResources);
	}
}
