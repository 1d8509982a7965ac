package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.NewsManager;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.DiscountPopups;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsScene extends BoardScene {

	private static final String INGAME_SCHEME = "ingame://";

	// == data ==
	private ArrayList<String> newsList = GameContext.config.newsToView;

	// == ui ==
	private Image newsImage;
	/**
	 * Position of the shown item in newsList; showNews keeps it within 0..size-1, and
	 * updateNavButtons reads it.
	 */
	private int newsIndex = 0;
	private TextButton previousButton;
	private TextButton nextButton;
	/**
	 * Textures keyed by news id, so moving back and forth loads each image file at most once;
	 * dispose() releases them all.
	 */
	private HashMap<String, Texture> textureCache = new HashMap<>();

	public NewsScene() {
		// The board takes 85% of the screen width and height.
		super(C.WIDTH * 0.85f, C.HEIGHT * 0.85f, true);
	}

	private void afterCreate() {
		// Runs at the end of create(), because showNews needs newsImage and both nav buttons to
		// exist.
		showNews(0);
	}

	private void showNews(int index) {
		// using MathUtils.clamp to make index always between [0..totalItem-1]
		if (newsList.size() == 0) return;
		// Clamping lets the buttons pass newsIndex ± 1 without bounds checks, e.g. with 3 items, 5
		// becomes 2 and -1 becomes 0.
		index = MathUtils.clamp(index, 0, newsList.size() - 1);
		newsIndex = index;
		updateNavButtons();
		// update real news
		String newsId = newsList.get(newsIndex);
		// On a cache miss the image file is loaded; a failed load is not cached, so the next visit
		// to this item tries again.
		Texture texture = textureCache.get(newsId);
		if (texture == null) {
			try {
				texture = new Texture(NewsManager.getNewsImage(newsId));
				Texture.TextureFilter filter = Texture.TextureFilter.Linear;
				texture.setFilter(filter, filter);
			} catch (Exception e) {
				Log2.error("load news image error", e);
				UiUtils.showToast(GameContext.t.failed_to_load_news);
				// The image file is deleted after a failed load, so NewsManager no longer finds
				// it.
				if (!NewsManager.getNewsImage(newsId).delete()) {
					Log2.warning("can not delete corrupt news image");
				}
				texture = null;
			}
		}
		if (texture != null) {
			textureCache.put(newsId, texture);
			// Only a successful load marks the news as viewed; on failure the image is cleared and
			// the view is not recorded.
			newsImage.setDrawable(
					new TextureRegionDrawable(
							new TextureRegion(texture)));
			if (!GameContext.config.viewedNews.contains(newsId)) {
				GameContext.config.viewedNews.add(newsId);
			}
			Integer reshowCount = GameContext.config.newsReshowMap.get(newsId);
			// A negative reshow count is turned positive once the image has been seen, e.g. -2
			// becomes 2; null, zero and positive counts stay unchanged.
			if (reshowCount != null && reshowCount < 0) {
				GameContext.config.newsReshowMap.put(newsId, -reshowCount);
			}
		} else {
			newsImage.setDrawable(null);
		}
	}

	/**
	 * Both buttons are disabled first, then enabled by position. With 3 items, index 0 enables
	 * only Next, index 1 enables both, and index 2 enables only Previous; an empty list leaves
	 * both disabled.
	 */
	private void updateNavButtons() {
		// assume with can not go to left and right
		previousButton.setDisabled(true);
		nextButton.setDisabled(true);
		if (newsList.size() == 0) return;
		// check if can go to left
		if (newsIndex > 0) {
			previousButton.setDisabled(false);
		}
		// check if can go to right
		if (newsIndex < newsList.size() - 1) {
			nextButton.setDisabled(false);
		}
	}

	/**
	 * The primary link is tried first, then the optional other link, and a toast appears only if
	 * both fail. A news item with no primary link does nothing on click, even if it has an other
	 * link.
	 */
	private void openNewsLink() {
		if (newsList.size() == 0) return;
		String link = GameContext.config.newsLinkMap.get(newsList.get(newsIndex));
		if (link != null) {
			String otherLink = GameContext.config.newsOtherLinkMap.get(newsList.get(newsIndex));
			if (!handleLink(link)) {
				if (otherLink == null || !handleLink(otherLink)) {
					UiUtils.showToast(GameContext.t.no_application_can_handle_news_link);
				}
			}
		}
	}

	/**
	 @return true if the link can be handled
	 */
	private boolean handleLink(String link) {
		if (link.startsWith(INGAME_SCHEME)) {
			String path = link.substring(INGAME_SCHEME.length());
			if (path.startsWith("shop")) {
				ShopScene.ShopTab tab = ShopScene.ShopTab.Heroes;
				String[] sp = path.split("/");
				if (sp.length > 1) {
					String tabName = sp[1];
					if (tabName.equalsIgnoreCase("heroes_package")) {
						tab = ShopScene.ShopTab.HeroesPackage;
					}
				}
				// The shop branch uses gotoScene, and every other branch uses pushScene.
				GameContext.sceneManager.gotoScene(new ShopScene(tab));
			} else if (path.startsWith("cashshop")) {
				CashShopScene.ShopTab tab = CashShopScene.ShopTab.Gems;
				String[] sp = path.split("/");
				if (sp.length > 1) {
					String tabName = sp[1];
					if (tabName.equalsIgnoreCase("gold")) {
						tab = CashShopScene.ShopTab.Gold;
					}
				}
				GameContext.sceneManager.pushScene(new CashShopScene(tab));
				AnalyticsEvents.log_iapshop_click();
			} else if (path.equals("freegems")) {
				GameContext.sceneManager.pushScene(new FreeGemsScene());
			} else if (path.equals("special_offer")) {
				GameContext.sceneManager.pushScene(new SpecialOfferScene());
			} else if (path.startsWith("xmas_gift_pack_2018")) {
				DynamicIndex.DiscountItemSource.DiscountItem item = GameContext.dynamicIndex.discount.map.get("xmas_gift_pack_2018");
				if (item != null) {
					GameContext.sceneManager.pushScene(new DiscountPackScene(item));
				}
			} else if (path.startsWith("single_price_hero") || path.startsWith("single_price_heroes")) {
				DynamicIndex.DiscountItemSource.DiscountItem item = GameContext.dynamicIndex.discount.map.get("single_price_heroes");
				if (item != null) {
					GameContext.sceneManager.pushScene(new HeroShopScene3(item));
				}
			} else if (path.startsWith("tet2022_discount")) {
				DiscountPopups.showBuyerDiscount("buyer_discount_tet_holiday");
			} else if (path.startsWith("pboss_shop")) {
				GameContext.sceneManager.pushScene(new HeroShopScene2());
				AnalyticsEvents.log_iapshop_click();
			} else if (path.startsWith("pboss_xmas_shop")) {
				// check and jump to xmas discount
				if (GameContext.runSpecific.getVersionCode() >= 610) {
					ArrayList<DynamicIndex.BuyerDiscount.BuyerDiscountItem> itemList = GameContext.dynamicIndex.xmasDiscount.itemList;
					for (int i = 0, s = itemList.size(); i < s; i++) {
						DynamicIndex.BuyerDiscount.BuyerDiscountItem item = itemList.get(i);
						if (item.useBossPartyHeroesShop) {
							GameContext.sceneManager.pushScene(new HeroShopScene2(item.bossPartyHeroesShop).SetXmasDiscount(true));
							break;
						}
					}
				} else {
					GameContext.sceneManager.pushScene(new HeroShopScene2());
				}
				AnalyticsEvents.log_iapshop_click();
			}
			return true;
		} else {
			// Returns whatever gotoUrl reports, and openNewsLink uses that result to decide
			// whether to try the other link.
			return GameContext.runSpecific.gotoUrl(link);
		}
	}

	@Override
	public boolean back() {
		// Closes the scene and returns true, marking the back action as handled.
		closeScene();
		return true;
	}

	// == create, dispose ========

	@Override
	public void create() {
		super.create();

		// create ui
		Label titleLabel = GameContext.ui.createLabel(GameContext.t.news.toUpperCase());

		newsImage = new Image();
		newsImage.setScaling(Scaling.fit);

		previousButton = GameContext.ui.createTextButton(GameContext.t.previous);
		nextButton = GameContext.ui.createTextButton(GameContext.t.next);

		LayoutTable l = new LayoutTable().space(40);
		l.add(previousButton);
		l.addSpace(350);
		l.add(nextButton);

		board.add(titleLabel);
		board.row().spaceTop(10);
		board.add(newsImage).expand().fill();
		board.row().spaceTop(5);
		board.add(l).expandX().fill();

		newsImage.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				openNewsLink();
			}

		});
		// Each clickable actor is registered with the navigator right after its listener.
		navigator.add(newsImage);

		previousButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				showNews(newsIndex - 1);
			}

		});
		navigator.add(previousButton);

		nextButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				showNews(newsIndex + 1);
			}

		});
		navigator.add(nextButton);

		// Next is the button passed to navigator.ready.
		navigator.ready(nextButton);

		afterCreate();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Every cached texture was created by showNews, so the scene disposes them and clears the
		// map.
		for (Texture t : textureCache.values()) {
			t.dispose();
		}
		textureCache.clear();
	}

	// == Focus ========

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.hide();
		// Both the super bar and the ad banner are hidden each time the scene gains focus.
		AdsManager.hideBanner();
	}

	// == Resources ========

	@Override
	public ResourceBag requireResources() {
		ResourceBag parentBag = super.requireResources();
		ResourceGroup additionalGroup = new ResourceGroup();
		// No extra assets are added to the parent's resource bag.
		return GameContext.resourceManager.append(parentBag, additionalGroup);
	}

}
