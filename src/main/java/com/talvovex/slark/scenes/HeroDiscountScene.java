/*
 * Shows a scrollable list of discount and offer banners from GameContext.dynamicIndex.discount.
 * Entries are hidden when they don't fit the player's country, owned heroes, past purchases, paid
 * status, expiry or platform. Tapping a banner maps the item's link string to a shop or offer
 * scene, and most of those taps log an IAP click. Banner textures come from resourceBag, which
 * requireAdditional creates on its first call, so create, createTitle and dispose depend on that
 * call having run. Setting the static shouldRefresh makes the next focus rebuild the list.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.Localization.Language;
import com.talvovex.slark.dynamic.DynamicIndex.DiscountItemSource;
import com.talvovex.slark.dynamic.DynamicIndex.DiscountItemSource.DiscountItem;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.ShopScene.ShopTab;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.SpecialOfferUtils;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.GameFlowUtils;

import java.util.concurrent.TimeUnit;

public class HeroDiscountScene extends BoardScene {

	/**
	 * Read and cleared in focus; when true, the list is rebuilt so the filters see the latest
	 * purchases.
	 */
	public static boolean shouldRefresh = false;
	
	/**
	 * Holds the title and banner textures; assigned only when requireAdditional runs with
	 * firstTime true.
	 */
	private ResourceBag resourceBag;
	
	/**
	 * Kept so that focus can swap in a rebuilt table without rebuilding the rest of the board.
	 */
	private Container<Actor> listContainer;

	public HeroDiscountScene() {
		super(C.WIDTH * 0.90f, C.HEIGHT * 0.85f);
	}

	/**
	 * Counts the listed heroes the player lacks and compares that count with maxHeroPerBuy.
	 * Example: 5 heroes with 3 owned gives 2 missing; with maxHeroPerBuy 3 this returns false and
	 * the package is hidden.
	 */
	private boolean hasEnoughMissingHeroes(DiscountItem di) {
		int cnt = 0;
		for (int i = 0; i < di.heroes.length; i++) {
			if (!HeroUtils.hasHero(di.heroes[i])) {
				cnt++;
			}
		}
		return cnt >= di.maxHeroPerBuy.get();
	}	
	
	/**
	 * Returns true while at least one listed hero is unowned, which keeps the item visible. For a
	 * single_price_heroes_once link, any recorded one-time purchase forces false. Example: 4
	 * heroes, all owned, gives cnt 4, which is not below 4, so false.
	 */
	private boolean hasOwnedSinglePriceHero(DiscountItem di) {
		//special case for single_price_heroes_once
		if(di.link.contains("single_price_heroes_once") &&
				GameContext.profile.boughtSinglePriceHeroOneTimeOnly.size() > 0){
			return false;
		}
		
		int cnt = 0;
		for (int i = 0; i < di.heroes.length; i++) {
			if (HeroUtils.hasHero(di.heroes[i])) {
				cnt++;
			}
		}
		return cnt < di.heroes.length;
	}

	private Table buildDiscountTable() {
		DiscountItemSource ds = GameContext.dynamicIndex.discount;

		final String countryCode = GameContext.runSpecific.getCountryCode();

		Table result = GameContext.ui.createTable();
		result.top();

		for (final DiscountItem di : ds.list) {
			
			// Each check below skips the item with continue, and the first match wins.
			Log2.info(di.link);
			
			// build list item
			// filter country
			if (!di.countriesForShown.contains(countryCode)
					&& di.countriesForShown.size() != 0) {
				// An empty countriesForShown list shows the item in every country.
				continue;
			}

			// filter already has all hero (depend on checkHasHero)
			if (di.heroes != null
					&& (di.heroes == null || HeroUtils
							.hasAnyHeroes(di.heroes))
					&& di.ignoreCheckHasHero == false) {
				// Items with a hero list are hidden when HeroUtils.hasAnyHeroes reports true for
				// it, unless ignoreCheckHasHero is set. Items without heroes pass this check.
				continue;
			}			
			
			// filter already has all hero (depend on link instead of checkHasHero)
			boolean shouldFilterByPackageHeroes = di.link.contains("heroes_package"); 
			if (shouldFilterByPackageHeroes) {
				if (shouldFilterByPackageHeroes && GameContext.profile.boughtHeroesInHeroesPackage.size() > 0) {
					continue;
				}
			}
			
			// filter has special offer is already bought
			boolean shouldFilterBySpeacialOffer = di.link.contains("special_offer"); 
			if (shouldFilterBySpeacialOffer) {
				if (shouldFilterBySpeacialOffer && !SpecialOfferUtils.checkOfferAvailable()) {
					continue;
				}
			}
			
			// filter expired items
			boolean expired = (di.expiredDate <= TimeUtils.millis());
			boolean shouldFilterByExpired = expired;
			if (shouldFilterByExpired) {
				if (di.expiredDate > 0) {
					continue;
				}
			}
			
			// filter single_price_heroes is already bought
			boolean shouldFilterBySinglePriceHero = di.link.contains("single_price_heroes"); 
			if (shouldFilterBySinglePriceHero) {
				if (shouldFilterBySinglePriceHero && !hasOwnedSinglePriceHero(di)) {
					continue;
				}
			}
									
			// filter heroes package with notice enough missing heroes
			boolean shouldFilterByHeroesPackage = di.isHeroesPackage; 
			if (shouldFilterByHeroesPackage) {
				if (shouldFilterByHeroesPackage && !hasEnoughMissingHeroes(di)) {
					continue;
				}
			}
			
			// filter buyer discount for NOT paid
			boolean shouldFilterByNoads = di.link.contains("buyer_discount");
			// buyer_discount items are shown only when the profile reports isPaid.
			if(shouldFilterByNoads){
				if(shouldFilterByNoads && !GameContext.profile.isPaid()){
					continue;
				}
			}

			// filter random_reward_ads on TV when TV ads are disabled
			boolean shouldFilterByRandomRewardAds = di.link
					.contains("random_reward_ads");
			if (shouldFilterByRandomRewardAds) {
				if (shouldFilterByRandomRewardAds
						&& GameFlowUtils.isTv() == true
						&& GameContext.gameConfig.enableConfig.enable_tvads.intValue() != 1) {
					continue;
				}
			}
					
			// The texture must already be loaded; requireAdditional adds every item's imgTex.
			TextureRegion r = resourceBag.get(di.imgTex,
					TextureRegion.class);

			final Button button = GameContext.ui.createTintableButton(r);

			button.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					onDiscountClicked(di);
				}
			});
			navigator.add(button);

			// A title overlay is drawn only when an English title image exists. The Vietnamese
			// image is used instead when the profile language is Vietnamese.
			if (di.imgTitleEn != null) {
				Image titleImage = new Image();
				titleImage.setScaling(Scaling.none);
				titleImage.setScaling(Scaling.none);
				if (GameContext.profile.language
						.equals(Language.Vietnamese)) {
					TextureRegion titleRegion = resourceBag.get(di.imgTitleVi,
							TextureRegion.class);
					titleImage.setDrawable(new TextureRegionDrawable(titleRegion));
				} else {
					TextureRegion titleRegion = resourceBag.get(di.imgTitleEn,
							TextureRegion.class);
					titleImage.setDrawable(new TextureRegionDrawable(titleRegion));
				}
				Cell<?> cTitle = button.add(titleImage).expand();
				// A titleVAlign of 1 puts the title at the bottom and -1 at the top; any other
				// value keeps the cell's default alignment. titleHAlign works the same way with
				// right and left.
				switch (di.titleVAlign) {
				case 1:
					cTitle.bottom();
					break;
				case -1:
					cTitle.top();
					break;
				}
				switch (di.titleHAlign) {
				case 1:
					cTitle.right();
					break;
				case -1:
					cTitle.left();
					break;
				}
				// titlePad is read as top, left, bottom, right, which is the argument order of
				// Cell.pad.
				cTitle.pad(di.titlePad[0], di.titlePad[1], di.titlePad[2],
						di.titlePad[3]);
			}

			if (di.expiredDate > 0) {
				button.bottom().right();
				CountdownLabel timeLabel = new CountdownLabel(
						GameContext.translations.in_space, null, true, false);
				// The remaining time is set only when the last server time can be used; otherwise
				// the label is added without it. Example: an expiry 90,000 ms after the converted
				// server time gives 90 seconds.
				if (ServerRequests.isLastServerTimeOkToUse()) {
					long serverNow = DateUtils
							.calcLocalTime(ServerRequests.lastServerTime);
					long diff = di.expiredDate
							- serverNow;
					timeLabel.setRemainSeconds(TimeUnit.MILLISECONDS
							.toSeconds(diff));
				}
				button.add(timeLabel).bottom().right();
			}

			// One banner per row, filling its cell, with 20 px below each.
			result.add(button).fill().top().spaceBottom(20f).row();

		}

		return result;
	}

	private void onDiscountClicked(DiscountItem di) {
		if (di != null) {
			if (!openDiscountLink(di)) {
				UiUtils.showToast(GameContext.translations.no_application_can_handle_news_link);
			}
		}
	}

	/**
	 * Returns true when the link matched a known pattern and a scene was opened; an unmatched link
	 * returns false, and onDiscountClicked then shows a toast. Branch order matters because most
	 * tests use contains: hero_subscriptions must come before subscriptions, and
	 * single_price_heroes_once is tested inside the single_price_heroes branch.
	 */
	private boolean openDiscountLink(DiscountItem di) {

		boolean result = false;
		boolean logIapClick = false;

		String link = di.link;

		// Example: shop/heroes_package opens the HeroesPackage tab, while plain shop or any other
		// tab name opens Heroes. This branch replaces the scene with gotoScene; the others push a
		// scene.
		if (link.startsWith("shop")) {
			ShopTab tab = ShopTab.Heroes;

			// Split the link to find tab
			String[] splittedLink = link.split("/");
			if (splittedLink.length > 1) {
				String tabName = splittedLink[1];
				if (tabName.equalsIgnoreCase("heroes_package")) {
					tab = ShopTab.HeroesPackage;
				}
			}

			GameContext.sceneManager.gotoScene(new ShopScene(tab));
			result = true;
			logIapClick = true;
		} else if (link.startsWith("cashshop")) {
			// Defaults to Gems. The tab segment is compared ignoring case, so gold, gems and keys
			// select Gold, Gems and BossPartyKeys.
			CashShopScene.ShopTab tab = CashShopScene.ShopTab.Gems;

			// Split the link to find tab
			String[] splittedLink = link.split("/");
			if (splittedLink.length > 1) {
				String tabName = splittedLink[1];
				if (tabName.equalsIgnoreCase("gold")) {
					tab = CashShopScene.ShopTab.Gold;
				}
				if (tabName.equalsIgnoreCase("gems")) {
					tab = CashShopScene.ShopTab.Gems;
				}
				if (tabName.equalsIgnoreCase("Keys")) {
					tab = CashShopScene.ShopTab.BossPartyKeys;
				}
			}

			GameContext.sceneManager.pushScene(new CashShopScene(tab));
			result = true;
			logIapClick = true;
		} else if (link.contains("new_hero")) {
			GameContext.sceneManager.pushScene(new DiscountPackScene(di));
			result = true;
			logIapClick = true;
		} else if (link.contains("lucifer_discount_pack")) {
			GameContext.sceneManager.pushScene(new DiscountPackScene(di));
			result = true;
			logIapClick = true;
		} 
		else if(link.equals("special_event_hero_pack")){
			// Exact match, so special_event_hero_pack_watch_ads falls through to its own branch
			// below.
			GameContext.sceneManager.pushScene(new SpecialEventRamadanScene());
			result = true;
			logIapClick = true;
		}
		else if (link.equals("special_offer")) {
			GameContext.sceneManager.pushScene(new SpecialOfferScene());
			result = true;
			logIapClick = true;
		}
		else if (link.contains("discount_pack")) {
			GameContext.sceneManager.pushScene(new DiscountPackScene(di));
			result = true;
			logIapClick = true;
		}
		else if(link.contains("single_price_heroes")){
			if(link.contains("single_price_heroes_once")){
				GameContext.sceneManager.pushScene(new HeroShopScene2(true));
				result = true;
				logIapClick = true;
			}
			else{
				GameContext.sceneManager.pushScene(new HeroShopScene3(di));
				result = true;
				logIapClick = true;
			}
		}
		else if(link.equals("special_event_hero_pack_watch_ads")){
			GameContext.sceneManager.pushScene(new RamadanCheckInScene());
			result = true;
			logIapClick = true;
		}
		else if (link.contains("hero_package_new")) {
			GameContext.sceneManager.pushScene(new HeroPackageShopScene(di));
			result = true;
			logIapClick = true;
		}
		else if(link.contains("buyer_discount")){
			GameContext.sceneManager.pushScene(new SpecialOfferScene2(di));
			result = true;
			logIapClick = true;
		}
		else if (link.contains("random_reward_ads")) {
			// The two ads-wheel links open their scenes without logging an IAP click.
			GameContext.sceneManager.pushScene(new AdsWheelScene());
			result = true;
		}
		else if(link.contains("paid_reward_ads")){
			GameContext.sceneManager.pushScene(new PaidSpinScene());
			result = true;
		}
		else if(link.contains("hero_subscriptions")){
			GameContext.sceneManager.pushScene(new HeroSubscriptionScene());
			result = true;
			logIapClick = true;
		}
		else if(link.contains("subscriptions")){
			// The package is looked up by the item's lid, and the lookup result is passed to the
			// scene as it is.
			GameContext.sceneManager.pushScene(new SubscriptionScene(GameContext.dynamicIndex.subscriptions.packagesMap.get(di.lid)));
			result = true;
			logIapClick = true;
		}
		
		if(logIapClick){
			AnalyticsEvents.log_iapshop_click();
		}
		
		return result;
	}

	@Override
	public void create() {
		super.create();

		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
		board.setBackground(new NinePatchDrawable(
				new NinePatch(bag.get(GameContext.gameRoot.basicFrame,
						TextureRegion.class), 20, 20, 20, 20)));
		board.pad(30f, 10f, 10f, 10f);
		
		GameContext.topUi.superBar.hide();

		// Init ui
		listContainer = new Container<Actor>(buildDiscountTable()).fill();
		listContainer.top();
		
		Table tmpTable = GameContext.ui.createTable();
		
		// create title
		Actor title = createTitle();
		// Negative top and bottom padding lift the title above the board and let it overlap the
		// list. title.toFront below then draws it over the container.
		tmpTable.add(title).padTop(-105).padBottom(-40).row();
		
		Table container = GameContext.ui.createTable();

		// Speaker image
		Image image = new Image(
				bag.get(GameContext.gameRoot.tutorialSpeaker, TextureRegion.class));
		image.setScaling(Scaling.none);
		image.setOrigin(Align.topLeft);
		image.setScale(0.95f);
		container.add(image).top();

		// Scrollable discount list
		ScrollPane pane = GameContext.ui.createScrollPane(false, listContainer);
		// Horizontal scrolling is off and vertical scrolling is on.
		pane.setScrollingDisabled(true, false);
		container.add(pane).padRight(10).expand().fill();
		
		tmpTable.add(container).expand().fill().top();
		title.toFront();
		
		board.add(tmpTable).expand().fill();
	}

	protected Stack createTitle() {

		Stack stack = new Stack();
		// Reads from resourceBag, so requireAdditional must already have loaded the title
		// textures.
		TextureRegion titleRegion = resourceBag.get(GameContext.dynamicIndex.discount.titleImgTex,
				TextureRegion.class);
		Image titleImage = new Image(titleRegion);
		stack.add(titleImage);

		Image textImage;
		if (GameContext.profile.language.equals(Language.Vietnamese)) {
			TextureRegion textRegion = resourceBag.get(
					GameContext.dynamicIndex.discount.tilteTextViImgTex,
					TextureRegion.class);
			textImage = new Image(textRegion);
		} else {
			TextureRegion textRegion = resourceBag.get(
					GameContext.dynamicIndex.discount.tilteTextImgTex,
					TextureRegion.class);
			textImage = new Image(textRegion);
		}

		textImage.setScaling(Scaling.none);
		Container<Image> textContainer = new Container<Image>(textImage);
		// Moves the caption 32 px down inside the stacked title background.
		textContainer.padTop(32f);
		stack.add(textContainer);

		return stack;
	}

	@Override
	public void dispose() {
		// Releases the dynamically loaded bag before the base scene's resources.
		resourceBag.dispose();
		super.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		
		GameContext.topUi.superBar.hide();
		
		// Rebuilds the banner list once when the flag was set while the scene was away, then
		// clears the flag.
		if(shouldRefresh == true)	{
			listContainer.setActor(buildDiscountTable());	
			shouldRefresh = false;
		}
		
	}
	// CONTENT REQUIREMENT
	// ===================

	@Override
	public float requireAdditional(boolean firstTime) {
		// The first call builds the group of title and banner textures and hands it to
		// dynamicManager. Later calls only advance loading, and the returned ratio reports
		// progress to the caller.
		if (firstTime == true) {
			ResourceGroup res = new ResourceGroup();

			DiscountItemSource ds = GameContext.dynamicIndex.discount;

			// Add title and item resources
			res.add(ds.titleImgTex);
			res.add(ds.tilteTextImgTex);
			res.add(ds.tilteTextViImgTex);

			for (DiscountItem di : ds.list) {
				res.add(di.imgTex);
				// Optional title images are added only when set, matching the null checks in
				// buildDiscountTable.
				if (di.imgTitleEn != null) res.add(di.imgTitleEn);
				if (di.imgTitleVi != null) res.add(di.imgTitleVi);
			}
			resourceBag = GameContext.dynamicManager.add(res);
		}

		resourceBag.update();
		return resourceBag.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {

		// The static frames that create uses are appended to the base scene's bag.
		ResourceBag result = super.requireResources();
		ResourceGroup res = new ResourceGroup();

		res.add(GameContext.gameRoot.tutorialSpeaker);
		res.add(GameContext.gameRoot.basicFrame);
		res.add(GameContext.gameRoot.titleCornerNoel);

		return GameContext.resourceManager.append(result, res);
	}

}
