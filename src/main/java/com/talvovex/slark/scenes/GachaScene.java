/*
 * Builds the gacha screen and rolls pack contents when a pack is opened. Each visible range gets a
 * board with a looping preview of up to eight items, plus a panel with an ad button and a price
 * button. The constructor picks the visible ranges and their preview lists, requireResources and
 * requireAdditional load textures and preview icons, and create lays out the boards. Each price
 * button is paired with a PackClickListener and, for packs with a free-open interval, a
 * FreeOpenRefresher. Both use this scene's taskQueue and both lead to openPack.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.GameContext.GameState;
import com.talvovex.slark.common.model.GachaRangePackUserData;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Gacha;
import com.talvovex.slark.dynamic.DynamicIndex.Gacha.GachaItem;
import com.talvovex.slark.dynamic.DynamicIndex.Gacha.GachaPack;
import com.talvovex.slark.dynamic.DynamicIndex.Gacha.GachaRange;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Price;
import com.talvovex.slark.dynamic.DynamicIndex.Unit;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class GachaScene extends NavigatedScene {

	/**
	 * Upper bound on preview items kept per range; it also limits the second, looping copy of the
	 * preview.
	 */
	private static final int MAX_PREVIEW_ITEMS = 8;

	private Table rootTable;
	private AutoScrollPane gachaScroll;
	private NinePatchDrawable boardBackground;
	private TextButton collectionButton;
	private ResourceBag dataLoader;

	/**
	 * Seeded from the clock and shared by preview shuffling, every item roll and the
	 * profile-upload decision.
	 */
	private final Random random = new Random(System.currentTimeMillis());
	/**
	 * Passed to every server-time request and to the ads task built here; update steps it each
	 * frame and dispose releases it.
	 */
	final CodeExecutor taskQueue = new CodeExecutor();

	/**
	 * Scratch index list reused by the constructor and by each roll in openPackInternal; it is
	 * cleared and refilled before each use, so it holds nothing meaningful between calls.
	 */
	private final ArrayList<Integer> shuffledIndices = new ArrayList<Integer>();
	/**
	 * Pack id whose price button gets a Highlighter; it is set to null after the first match, so
	 * only one button is highlighted.
	 */
	private String highlightPackId;

	private final Gacha gachaIndex;
	private ArrayList<GachaRange> ranges;
	/**
	 * Preview entries per range lid in random order, filled only for visible ranges;
	 * requireAdditional also reads it to load their icons.
	 */
	private HashMap<String, ArrayList<CommonEntry>> itemsByRangeId;

	/**
	 * False until the first pack button is built; that button becomes the navigator's starting
	 * focus.
	 */
	private boolean navigatorReady;

	/**
	 * Price buttons in creation order, used by create to chain navigation from each button to the
	 * next.
	 */
	private ArrayList<Actor> packButtons;

	// ==========================================================================
	// Constructors
	// ==========================================================================

	public GachaScene(String highlightPackId) {
		this.highlightPackId = highlightPackId;
		gachaIndex = GameContext.dynamicIndex.gacha;

		ranges = new ArrayList<GachaRange>();
		itemsByRangeId = new HashMap<String, ArrayList<CommonEntry>>();

		// Only ranges whose conditionToSee passes are kept, in their index order.
		for (int i = 0, ii = gachaIndex.ranges.length; i < ii; i++) {
			GachaRange range = gachaIndex.ranges[i];
			if (GameDataUtils.checkCondition(range.conditionToSee)) {
				ranges.add(range);

				// Items are taken through a shuffled index list, so the preview is a random subset
				// of the range. Entries that cannot be resolved are skipped and do not count
				// toward the limit: a range of 20 items yields the first 8 resolvable ones in
				// shuffled order.
				shuffledIndices.clear();
				for (int j = 0, jj = range.items.length; j < jj; j++) {
					shuffledIndices.add(j);
				}
				Collections.shuffle(shuffledIndices, random);
				ArrayList<CommonEntry> items = new ArrayList<CommonEntry>();
				for (int j = 0, jj = range.items.length; j < jj; j++) {
					int realIndex = shuffledIndices.get(j);
					GachaItem gachaItem = range.items[realIndex];
					CommonEntry item = GameDataUtils.getDataFromGachaItem(gachaItem);
					if (item == null) {
						continue;
					}
					items.add(item);
					if (items.size() >= MAX_PREVIEW_ITEMS) {
						break;
					}
				}
				itemsByRangeId.put(range.lid, items);

			}
		}
		navigatorReady = false;
		packButtons = new ArrayList<Actor>();
	}

	public GachaScene() {
		this(null);
	}

	// ==========================================================================
	// Creation
	// ==========================================================================

	private void afterCreate() {
		// Validating first makes getMaxX reflect the laid-out boards, so the view can start at the
		// middle of the row.
		gachaScroll.validate();
		gachaScroll.setVisualScrollX(gachaScroll.getMaxX() / 2);
	}

	private void assignResources() {
		// The border texture is stretched with 55 pixel left and right edges and 15 pixel top and
		// bottom edges. Zeroing the minimum size lets the preview container be smaller than those
		// edges add up to.
		NinePatch patch = new NinePatch(bag.get(GameContext.r.heroBorderFill, TextureRegion.class), 55, 55,
				15, 15);
		boardBackground = new NinePatchDrawable(patch);
		boardBackground.setMinWidth(0);
		boardBackground.setMinHeight(0);
	}

	private Table createPackTable(final int slotIndex, final GachaRange gachaRange, final GachaPack pack) {
		// panelId keys both the saved per-pack user data and the highlight match.
		final String panelId = GameDataUtils.getGachaRangePackId(gachaRange, pack);
		final GachaRangePackUserData rpData = GameContext.profile.getGachaRangePackUserData(panelId);

		final PriceButton priceBtn = new PriceButton("", 0, 0, 0, PriceButton.Layout2.Upgrade, true);

		// A copied style gives each slot its own up and down textures without changing the shared
		// button style.
		TextButton.TextButtonStyle newStyle = new TextButton.TextButtonStyle(priceBtn.getStyle());
		newStyle.up = new TextureRegionDrawable(bag.get(GameContext.r.gachaBtns[slotIndex], TextureRegion.class));
		newStyle.down = new TextureRegionDrawable(bag.get(GameContext.r.gachaBtnsDown[slotIndex],
				TextureRegion.class));
		priceBtn.setStyle(newStyle);

		// -----------------------------------------------------
		// Ads pack button
		// -----------------------------------------------------
		final TextButton adsPackBtn = GameContext.ui.createTextButton("Free");
		// The default text child is removed, so the button shows only the video icon.
		adsPackBtn.clearChildren();

		Image adsImage = new Image(bag.get(GameContext.r.videoAdsPack, TextureRegion.class));
		adsImage.setTouchable(Touchable.disabled);

		adsPackBtn.add(adsImage).height(32);

		if (GameState.is_hckspd) {
			adsPackBtn.setDisabled(true);
		}

		// Slot 2 is disabled while enable_lucifer2 is 0. The same check is repeated for the price
		// button below and in FreeOpenTimeHandler on each refresh.
		if (slotIndex == 2 && GameState.enableConfig.enable_lucifer2 == 0) {
			adsPackBtn.setDisabled(true);
		}

		// Handed to the ads manager. It opens the pack as ads-free, so the reward scene offers no
		// open-again choices, and it counts the ad open. The button is disabled during the open
		// and re-enabled afterwards, unless GameState.is_hckspd is set after the server-time
		// checkpoint.
		final CodeTask adsTask = new CodeTask(taskQueue) {

			@Override
			protected void run() {
				adsPackBtn.setDisabled(true);

				openPack(true, false, gachaRange, pack, rpData);

				GameContext.profile.viewAdmobVideoAdsSuccessful();

				adsPackBtn.setDisabled(false);

				rpData.adOpenCount++;
				AntiCheatUtils.getServerTimeCheckpoint(codeExecutor);
				AntiCheatUtils.checkHackSpeed();
                if (GameState.is_hckspd){
                    adsPackBtn.setDisabled(true);
                }
			}

		};

		navigator.add(adsPackBtn);
		adsPackBtn.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				AdsManager.showAdmobVideoAds(adsTask);

			}

		});

		// -----------------------------------------------------
		// Highlight
		// -----------------------------------------------------
		if (panelId.equals(highlightPackId)) {
			new Highlighter(stage, priceBtn, false);
			highlightPackId = null;
		}

		// -----------------------------------------------------
		// Countdown before open
		// -----------------------------------------------------
		CountdownLabel countdownLbl;
		Label remainCountLbl;

		// Countdown and remaining-count labels exist only for packs with a free-open interval, and
		// the count label only when there is a daily limit; otherwise they stay null.
		if (pack.freeOpenInterval > 0) {
			countdownLbl = new CountdownLabel(GameContext.t.free_after_space);
			countdownLbl.setAlignment(Align.center);
			countdownLbl.setFontScale(0.9f);
			countdownLbl.setSkipInvalidateHierarchy(true);

			if (pack.maxFreeOpenPerDay > 0) {
				remainCountLbl = GameContext.ui.createLabel(null, Align.center);
				remainCountLbl.setFontScale(0.9f);
			} else {
				remainCountLbl = null;
			}

		} else {
			remainCountLbl = null;
			countdownLbl = null;
		}

		Table packTable = GameContext.ui.createTable();

		packTable.add(adsPackBtn).height(50).width(150);
		packTable.row();

		if (countdownLbl != null) {
			if (remainCountLbl != null) {
				// The count text is stacked over the countdown in one cell; after each refresh at
				// most one of them is visible.
				Stack stack = new Stack();
				stack.add(countdownLbl);
				stack.add(remainCountLbl);

				packTable.add(stack);
			} else {
				packTable.add(countdownLbl);
			}
			packTable.row();
		}

		packTable.add(priceBtn).height(80).width(270);

		// -----------------------------------------------------
		// Set button status and ensure countdown refresh
		// -----------------------------------------------------
		final AtomicBoolean available = new AtomicBoolean(false);
		Runnable refresher;
		if (pack.freeOpenInterval > 0) {
			refresher = new FreeOpenRefresher(this, countdownLbl, remainCountLbl, available, priceBtn, slotIndex,
					rpData, pack);
			// Runs once now so the button starts from the server-based state; packs without an
			// interval just show the fixed price.
			refresher.run();
		} else {
			refresher = null;
			priceBtn.setText(GameContext.t.open_UP);
			priceBtn.setPrice(pack.price);
		}

		if (slotIndex == 2 && GameState.enableConfig.enable_lucifer2 == 0) {
			priceBtn.setDisabled(true);
		}

		// -----------------------------------------------------
		// Add click listener
		// -----------------------------------------------------
		priceBtn.addListener(new PackClickListener(this, priceBtn, pack, gachaRange, rpData, available,
				refresher));

		// -----------------------------------------------------
		// Navigator
		// -----------------------------------------------------
		navigator.add(priceBtn);
		packButtons.add(priceBtn);

		if (!navigatorReady) {
			navigatorReady = true;
			navigator.ready(priceBtn);
		}

		if (countdownLbl != null) {
			final Runnable r = refresher;
			// When the countdown reaches zero, the refresher runs again to fetch server time and
			// recompute whether the open is free. r is never null here, because the label and the
			// refresher are both created only when freeOpenInterval is positive.
			countdownLbl.setZeroListener(new Runnable() {

				@Override
				public void run() {
					if (r != null) {
						r.run();
					}
				}
			});
		}

		return packTable;

	}

	private Table createRangePanel(int slotIndex, GachaRange gachaRange) {

		Label nameLbl = GameContext.ui.createLabelLargeStroke(gachaRange.name, Align.center, false);
		nameLbl.setColor(UiStyles.color3);

		Table items = GameContext.ui.createTable().padTop(2).padBottom(2);
		float previewWidth = 0;
		{
			ArrayList<CommonEntry> data = itemsByRangeId.get(gachaRange.lid);
			if (data != null) {
				int fullCount = data.size();
				// The preview is added twice so the auto scroll can loop seamlessly
				for (int times = 0; times < 2; times++) {
					Table row0 = GameContext.ui.createTable().padLeft(20);
					// The first copy shows the whole list and the second at most
					// MAX_PREVIEW_ITEMS. The lists are already capped at that size, so both copies
					// match.
					int count = times == 0 ? fullCount : Math.min(fullCount, MAX_PREVIEW_ITEMS);
					for (int i = 0; i < count; i++) {
						row0.add(GameContext.ui.createFrameButton(dataLoader, data.get(i), null)).size(80)
								.spaceLeft(15);
						// Breaks the row after each half of the count, giving two rows: with 8
						// items, breaks follow items 4 and 8. With one item, count / 2 is 0, so
						// max keeps the divisor at 1.
						if ((i + 1) % Math.max(1, count / 2) == 0) {
							row0.row().spaceTop(15);
						}
					}
					items.add(row0);
					// The width of one copy, measured on the first pass, is where the auto scroll
					// loops, so the second copy fills the view while the first scrolls out.
					if (previewWidth == 0) previewWidth = row0.getPrefWidth();
				}
			}
		}

		AutoScrollPane itemsScroll = GameContext.ui.createScrollPane(true, items);
		itemsScroll.setTouchable(Touchable.disabled);
		itemsScroll.setupFadeScrollBars(0, 0);
		itemsScroll.setAutoScroll(50, 0);
		itemsScroll.setLoopAutoScrollAt(previewWidth, 0);

		
		Container<AutoScrollPane> itemsContainer = new Container<AutoScrollPane>(itemsScroll);
		itemsContainer.setTouchable(Touchable.disabled);
		itemsContainer.setBackground(boardBackground);
		itemsContainer.pad(25, 10, 15, 10);

		Table table = GameContext.ui.createTable().top();
		table.setBackground(new TextureRegionDrawable(bag.get(GameContext.r.gachaBoards[slotIndex],
				TextureRegion.class)));
		table.pad(60, 40, 10, 40);
		table.add(nameLbl).expandX().fill().padTop(17);
		table.row().spaceTop(30);
		table.add(itemsContainer);
		table.row().spaceTop(5);
		// Only the first pack of each range gets a panel.
		table.add(createPackTable(slotIndex, gachaRange, gachaRange.packs[0])).expand().bottom().padBottom(-15);

		return table;
	}

	// ==========================================================================
	// Gacha
	// ==========================================================================

	final boolean openPack(boolean isAdsFree, boolean isFastOpen, GachaRange gachaRange, GachaPack gachaPack,
			GachaRangePackUserData rpData) {
		// A single round; the multiple-times path calls openPackInternal directly with a larger
		// times.
		return openPackInternal(isAdsFree, isFastOpen, gachaRange, gachaPack, rpData, 1);
	}

	/**
	 * Linear search that keeps the same hero or unit from being picked twice in one round.
	 */
	private static boolean hasEntry(ArrayList<CommonEntry> entries, Class<?> type, String lid) {
		for (int i = 0, ii = entries.size(); i < ii; i++) {
			CommonEntry e = entries.get(i);
			if (type.isInstance(e) && lid.equals(e.lid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rolls gachaPack.quantity picks per round for times rounds, grants the results, updates the
	 * pack counters, saves the profile, and pushes one GachaRewardScene with everything. It
	 * returns false without saving or showing anything when no entry resolved. Each pick walks all
	 * items in a fresh shuffle, and later eligible items may replace the running choice, so the
	 * result depends on weights, eligibility and order.
	 */
	private boolean openPackInternal(boolean isAdsFree, boolean isFastOpen, GachaRange gachaRange, GachaPack gachaPack,
			GachaRangePackUserData rpData, int times) {

		shuffledIndices.clear();
		for (int j = 0, jj = gachaRange.items.length; j < jj; j++) {
			shuffledIndices.add(j);
		}

		ArrayList<CommonEntry> outputEntries = new ArrayList<CommonEntry>();
		ArrayList<CommonEntry> tempEntries = new ArrayList<CommonEntry>();
		for (int t = 0; t < times; t++) {

			tempEntries.clear();

			int firstTimeCount;
			// On the pack's very first open, firstOpenGoodItems picks are guaranteed good;
			// openCount rises only after a round that produced entries.
			if (rpData.openCount == 0) {
				firstTimeCount = gachaPack.firstOpenGoodItems;
			} else {
				firstTimeCount = 0;
			}

			int hiddenCount;
			// After badOpenCountToGetGoodItem rounds in a row without a good pick, one extra pick
			// is guaranteed: with a threshold of 5 and currentBadOpenCount 5, hiddenCount is 1.
			if (gachaPack.badOpenCountToGetGoodItem > 0
					&& rpData.currentBadOpenCount >= gachaPack.badOpenCountToGetGoodItem) {
				hiddenCount = 1;
			} else {
				hiddenCount = 0;
			}

			// For example, a first open with firstOpenGoodItems 1, no extra pick and
			// ensureGoodItems 2 guarantees 3 good picks. The count drops only when a pick actually
			// reaches goodItemMinWeight.
			int guaranteeCount = firstTimeCount + hiddenCount + gachaPack.ensureGoodItems;

			GachaItem[] allItems = gachaRange.items;
			int n = gachaPack.quantity;
			boolean natureGood = false;

			for (int i = 0; i < n; i++) {
				Collections.shuffle(shuffledIndices, random);
				GachaItem bestItem = null;
				int max = shuffledIndices.size();
				for (int j = 0; j < max; j++) {

					int realIndex = shuffledIndices.get(j);

					GachaItem item = allItems[realIndex];

					item.checkHash();

					// CHECK CONDITION
					if (gachaPack.quantity < item.minPackQuantityToGet) {
						continue;
					}
					if (item.weight < gachaPack.minItemWeight) {
						continue;
					}

					// IGNORE IF NOT REACH GOOD ITEM WEIGHT
					if (guaranteeCount > 0 && item.weight < gachaPack.goodItemMinWeight) {
						continue;
					}

					// Replace the current pick with probability bestItem.weight / (sum of both weights)
					if (bestItem != null) {
						// With bestItem weight 10 and item weight 30, a nextInt(40) result below
						// 30 keeps the current pick, so the heavier item takes over 10 times in
						// 40.
						if (item.weight > bestItem.weight) {
							if (random.nextInt(item.weight + bestItem.weight) < item.weight) {
								continue;
							}
						} else if (random.nextInt(item.weight + bestItem.weight) >= bestItem.weight) {
							continue;
						}
					}

					// Ownership checks come after the roll, so an item that wins the roll but is
					// already owned, or already picked this round, leaves the previous pick in
					// place.
					String heroId = item.hero;
					if (heroId != null) {
						if (HeroUtils.hasHero(heroId) || hasEntry(tempEntries, Hero.class, heroId)) {
							continue;
						}
					}
					
					String unitId = item.unit;
					if (unitId != null) {
						if (HeroUtils.hasUnit(unitId) || hasEntry(tempEntries, Unit.class, unitId)) {
							continue;
						}
					}

					bestItem = item;
				}

				// A pick is bad when nothing qualified or its weight is below goodItemMinWeight.
				// Any good pick, guaranteed or not, sets natureGood and so resets the bad streak.
				if (bestItem == null || bestItem.weight < gachaPack.goodItemMinWeight) {
					Log2.debug("bad");
					AnalyticsEvents.gachaReceive(gachaRange.lid, gachaPack.pid, bestItem != null ? bestItem.weight : 0,
							"bad");
				} else {
					if (guaranteeCount > 0) {
						--guaranteeCount;
						Log2.debug("ensure good");
						AnalyticsEvents.gachaReceive(gachaRange.lid, gachaPack.pid, bestItem.weight, "ensure_good");
					} else {
						Log2.debug("nature good");
						AnalyticsEvents.gachaReceive(gachaRange.lid, gachaPack.pid, bestItem.weight, "nature_good");
					}
					natureGood = true;
				}
				// Missing or unresolvable picks are dropped, so a round can yield fewer than
				// quantity entries.
				CommonEntry e = bestItem != null ? GameDataUtils.getDataFromGachaItem(bestItem) : null;
				if (e == null) {
					continue;
				}
				tempEntries.add(e);
			}

			// Grants and counters apply only to a round that produced entries; an empty round
			// leaves openCount and the streak unchanged.
			if (tempEntries.size() > 0) {
				for (int i = 0, ii = tempEntries.size(); i < ii; i++) {
					CommonEntry e = tempEntries.get(i);
					if (e instanceof Hero) {
						HeroUtils.addHeroPreferA(e.lid);
						HeroUtils.addLogHero(e.lid, "gacha");
					} else if (e instanceof Unit) {
						HeroUtils.addUnitPreferA(e.lid);
					} else if (e instanceof Equipment) {
						HeroUtils.addEquipmentPreferA(e.lid);
						HeroUtils.addLogItem(e.lid, "gacha");
					}
				}

				rpData.openCount++;
				if (!natureGood) {
					rpData.badOpenCount++;
					rpData.currentBadOpenCount++;
				} else {
					rpData.currentBadOpenCount = 0;
				}
			}

			outputEntries.addAll(tempEntries);
		}
		if (outputEntries.size() > 0) {
			GameContext.profileSaver.save();

			// Upload the profile for 20% of normal opens, and always for expensive packs
			boolean ok;
			if (gachaPack.price.gems.get() > 200) {
				ok = true;
			} else {
				ok = random.nextInt(100) < 20;
			}
			if (ok && GameContext.profile.getUserId() > 0) {
				ServerRequests.updateProfile(true);
			}
		} else {
			return false;
		}
		// With the dev flag set and left control held, results are granted but no reward scene is
		// pushed, so PurchaseResultHandler's all-in loop can open repeatedly.
		if (C.DEV_GACHA_ALL_IN_BY_HOLD_LEFT_CONTROL_WHEN_OPEN && Gdx.input
				.isKeyPressed(Keys.CONTROL_LEFT)) {
			return true;
		}
		// Open-again choices are offered only when neither isAdsFree nor isFastOpen is set, and
		// only if the pack has a fastPrice or a multipleTimes above 1. The single choice reopens
		// once. The multiple choice passes fastPrice when set, otherwise price, and rolls
		// multipleTimes rounds into one reward scene.
		if (!isAdsFree && !isFastOpen && (gachaPack.fastPrice != null || gachaPack.multipleTimes > 1)) {

			Runnable againMultipleTimesLambda;
			Price multipleTimesPrice;
			if (gachaPack.multipleTimes > 1) {
				multipleTimesPrice = gachaPack.fastPrice == null ? gachaPack.price
						: gachaPack.fastPrice;
				final int multipleTimes = gachaPack.multipleTimes;
				againMultipleTimesLambda = new Runnable() {
					@Override
					public void run() {
						openPackInternal(false, false, gachaRange, gachaPack, rpData,
								multipleTimes);
						AnalyticsEvents.gachaAgainMultipleTimes(gachaRange.lid,
								gachaPack.pid, multipleTimes);
					}
				};
			} else {
				multipleTimesPrice = null;
				againMultipleTimesLambda = null;
			}

			GameContext.sceneManager.pushScene(
					new GachaRewardScene(isAdsFree, outputEntries, gachaPack.fastPrice, new Runnable() {
						public void run() {
							openPack(false, false, gachaRange, gachaPack, rpData);
							AnalyticsEvents.gachaAgainNow(gachaRange.lid, gachaPack.pid);
						}
					},
							gachaPack.multipleTimes, multipleTimesPrice, againMultipleTimesLambda));
		} else {
			GameContext.sceneManager.pushScene(
					new GachaRewardScene(isAdsFree, outputEntries, null, null, 0, null, null));
		}

		return true;
	}

	// ==========================================================================
	// Get
	// ==========================================================================

	public final static String getGachaStatus() {
		// Counts packs across all ranges, not only visible ones, whose free open is ready at the
		// last server time. It returns the count as text, or null when none are ready or that time
		// is unusable. Packs whose first interval has not started, and packs at their daily limit,
		// are skipped.
		int totalRemindCount = 0;
		if (ServerRequests.isLastServerTimeOkToUse()) {
			Gacha index = GameContext.dynamicIndex.gacha;
			for (int i = 0, ii = index.ranges.length; i < ii; i++) {
				GachaRange range = index.ranges[i];
				for (int j = 0, jj = range.packs.length; j < jj; j++) {
					GachaPack pack = range.packs[j];
					if (pack.freeOpenInterval > 0) {
						String packId = GameDataUtils.getGachaRangePackId(range, pack);
						GachaRangePackUserData packUserData = GameContext.profile.getGachaRangePackUserData(packId);
						if (!pack.freeOpenAtFirstTime && packUserData.lastFreeOpenTime <= 0) {
							continue;
						}
						if (pack.maxFreeOpenPerDay > 0 && packUserData.freeOpenCountToday >= pack.maxFreeOpenPerDay) {
							continue;
						}
						long now = DateUtils.calcLocalTime(ServerRequests.lastServerTime);
						long timeFromLastFreeOpen = TimeUnit.SECONDS.convert(now - packUserData.lastFreeOpenTime,
								TimeUnit.MILLISECONDS);
						if (timeFromLastFreeOpen >= pack.freeOpenInterval) {
							totalRemindCount++;
						}
					}
				}
			}
		}
		if (totalRemindCount > 0) {
			return TextFormat.appendTmp(totalRemindCount);
		}
		return null;
	}

	// ==========================================================================
	// Scene Methods
	// ==========================================================================

	@Override
	public boolean back() {
		GameContext.sceneManager.gotoScene(new HomeScene());
		return true;
	}

	@Override
	public void create() {
		super.create();

		assignResources();

		Image gachaBackground = new Image(bag.get(GameContext.r.gachaBackground, TextureRegion.class));
		gachaBackground.setFillParent(true);
		stage.addActor(gachaBackground);

		Table gachaTable = GameContext.ui.createTable().pad(0, 50, 0, 50).bottom();
		int gachaPanelsCount = GameContext.r.gachaBoards.length;
		for (int i = 0, ii = ranges.size(); i < ii; i++) {
			// Ranges beyond the number of board textures reuse the last slot, and that slot also
			// indexes gachaBtns and gachaBtnsDown.
			gachaTable.add(createRangePanel(Math.min(i, gachaPanelsCount - 1), ranges.get(i))).spaceLeft(30)
					.size(430, 520).padBottom(15);
		}

		// Links each pack button to the next in creation order; the last button gets no link here.
		for (int i = 0, ii = packButtons.size() - 1; i < ii; i++) {
			Actor button = packButtons.get(i);
			navigator.setNextInDirections(button, null, packButtons.get(i + 1), null, null);
		}

		gachaScroll = GameContext.ui.createScrollPane(false, gachaTable);
		gachaScroll.setupFadeScrollBars(0, 0);
		gachaScroll.setScrollbarsOnTop(false);

		rootTable = GameContext.ui.createTable().top();
		rootTable.pad(C.OVERSCAN_VPAD, C.OVERSCAN_HPAD, C.OVERSCAN_VPAD,
				C.OVERSCAN_HPAD);
		// Negative side padding cancels the overscan padding, so the scroll row reaches the screen
		// edges while top and bottom keep theirs.
		rootTable.add(gachaScroll).expand().fill().padBottom(75).padLeft(-C.OVERSCAN_HPAD)
				.padRight(-C.OVERSCAN_HPAD);
		rootTable.setFillParent(true);
		stage.addActor(rootTable);

		collectionButton = GameContext.ui.createTextButton(GameContext.t.collection);
		TextButton.TextButtonStyle newStyle = new TextButton.TextButtonStyle(collectionButton.getStyle());
		newStyle.up = new TextureRegionDrawable(bag.get(GameContext.r.gachaCollectionBtn, TextureRegion.class));
		newStyle.down = new TextureRegionDrawable(bag.get(GameContext.r.gachaCollectionBtnDown,
				TextureRegion.class));
		collectionButton.setStyle(newStyle);
		collectionButton.setSize(210, 70);

		stage.addActor(collectionButton);
		ActorAlignment.insideBottomCenter(collectionButton, stage, C.OVERSCAN_VPAD + 10);
		collectionButton.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushScene(new GachaCollectionScene());
			}
		});

		navigator.add(collectionButton);
		navigator.ready();

		afterCreate();
	}

	@Override
	public void dispose() {
		super.dispose();

		dataLoader.dispose();
		taskQueue.dispose();
	}

	@Override
	public void focus() {
		super.focus();

		// The badge is removed and re-added on every focus, so it reflects the collection status
		// after returning from another scene.
		UiUtils.removeStickLabel(collectionButton);
		String status = GachaCollectionScene.getCollectionStatus();
		if (status != null) {
			collectionButton.addActor(GameContext.ui.createStickLabel(status, Align.center | Align.right));
		}

		GameContext.topUi.superBar.show();
		AdsManager.hideBanner();

		AnalyticsEvents.screen("GACHA_SCENE");
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The icon group is built only on the first call. Later calls just advance the same
		// loader and report its ratio.
		if (firstTime) {
			ResourceGroup group = new ResourceGroup();
			for (ArrayList<CommonEntry> datas : itemsByRangeId.values()) {
				ResourceCollector.dataIcons(group, datas);
			}

			dataLoader = GameContext.dynamicManager.add(group);
		}
		dataLoader.update();
		return dataLoader.getLoadRatio();
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.gachaBackground);
		group.add(GameContext.r.gachaBoards);
		group.add(GameContext.r.gachaBtns);
		group.add(GameContext.r.gachaBtnsDown);
		group.add(GameContext.r.heroBorderFill);
		group.add(GameContext.r.gachaCollectionBtn, GameContext.r.gachaCollectionBtnDown);
		group.add(GameContext.r.videoAdsPack);

		return GameContext.resourceManager.add(group);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		taskQueue.update(delta);
	}

}
