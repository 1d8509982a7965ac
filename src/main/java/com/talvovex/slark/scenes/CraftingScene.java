/*
 * Runs a timed crafting screen that turns inventory equipment into gems or tickets. Items move
 * from an inventory grid into craft slots, and updateSummary derives reward, duration and gold
 * price from them. CraftButtonListener commits the craft. getButton pays out once the scaled wait
 * has passed, and the full duration must still run out before another craft. craftTo selects which
 * profile and config fields each step uses, while the crafting and finished flags pick the status
 * page. requireAdditional must run with firstTime true before create, because create hands
 * dynamicBag to every slot.
 */
package com.talvovex.slark.scenes;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.JPageStack;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.jarvis.ui.navigate.NavigateListener;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.DynamicConstants;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment2;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.ItemDetailPanel.ItemKind2;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.TouchGestureListener;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * State is split between fields here and locals captured by the listeners built in create. The
 * committed lists and amounts are references to profile or config objects, so changes persist
 * after the scene closes.
 */
public class CraftingScene extends BoardScene {

	/**
	 * Chooses the constants, profile fields, config flags and caps the scene works on. Gems is
	 * also the default branch of each switch.
	 */
	public static enum CraftTarget {
		Gems, Tickets,
	}

	/**
	 * Callback that returns a value. createCraftSlot uses it to hand back the first of the slots
	 * it adds.
	 */
	private interface MyCall<T> {
		T call();
	}

	/**
	 * Callback that takes a server time already converted to local time. completeCrafting receives
	 * it from the get button's request.
	 */
	private interface MyRun {
		void run(long localServerTime);
	}

	private static final String PAGE_INFO = "info";

	private static final String PAGE_CRAFTING = "crafting";

	/**
	 * Upper bounds applied to the reward in updateSummary. Once a bound is hit, extra items still
	 * add per-item duration but no reward or gold price.
	 */
	private static final int MAX_CRAFT_GEMS = 10000;

	private static final int MAX_CRAFT_TICKETS = 200000;

	private Actor listPane;

	private ResourceBag dynamicBag;

	/**
	 * Hash of receiveRatio taken at the end of the constructor. updateSummary checks the ratio
	 * against it before each use.
	 */
	private String ratioHash = null;

	private final StringBuilder durationTextBuilder = new StringBuilder();
	final CodeExecutor requestContext = new CodeExecutor();

	/**
	 * Count per lid of the inventory when the scene opened, rebuilt after a cancel returns items.
	 * verifyInventoryUnchanged treats these counts as upper bounds.
	 */
	private HashMap<String, Integer> inventoryCounts = new HashMap<String, Integer>();

	/**
	 * Count per lid of the inventory taken in preDispose and compared against inventoryCounts.
	 */
	private HashMap<String, Integer> snapshotCounts = new HashMap<String, Integer>();

	/**
	 * Full inventory list matching inventoryCounts, written back by restoreInventory.
	 */
	private ArrayList<String> inventorySnapshot = null;

	/**
	 * Hash of the scene's craftCount. It is refreshed each time updateSummary sets the value, and
	 * checked by updateSummary and CraftRequestHandler before the value is read.
	 */
	String encryptedCountHash = null;

	final CraftTarget craftTo;

	/**
	 * Equipment looked up from the grouped inventory lids, so copies of a lid sit next to each
	 * other. Entries claimed by pending lids are set to null in the constructor.
	 */
	private Equipment[] equipments;

	// CONSTANTS
	private final float receiveRatio;

	/**
	 * Seconds added to every craft. The two factors below are multiplied by 60 before being added
	 * to it, and durationMax caps the sum. receiveRatio turns the summed raw item value into the
	 * reward.
	 */
	private final int durationBase;

	private final float durationPerEquipment;

	private final float durationPerReceive;

	private final int durationMax;

	/**
	 * Fraction of craftingDuration after which the reward can be collected. The displayed time
	 * uses it too, while the next craft waits for the full duration.
	 */
	private final float durationRatio;

	/**
	 * The gold price is goldPriceBase plus the reward times goldPricePerReceive, rounded.
	 */
	private final int goldPriceBase;

	private final float goldPricePerReceive;

	/**
	 * Most craft slots that may hold items. Inventory taps are refused once craftingSlots reaches
	 * this value.
	 */
	private final int maxSlots;

	/**
	 * Profile list of lids committed to the running craft. The field holds the profile's own list.
	 */
	public final ArrayList<String> craftingEquipments;

	/**
	 * Reward held by the running craft; it is zero once collected.
	 */
	public final EncryptedInteger craftingX;

	/**
	 * Craft length in seconds. A value above zero means a craft is running or its full duration
	 * has not yet been cleared.
	 */
	public final EncryptedInteger craftingDuration;

	/**
	 * Config list of lids placed in craft slots but not yet committed. It outlives the scene, so
	 * the slots can be refilled on the next opening.
	 */
	public final ArrayList<String> pendingEquipments;

	/**
	 * True while craftingDuration is above zero. It is cleared again when the wait after
	 * collection ends.
	 */
	boolean crafting;

	/**
	 * Set after the reward is collected while the full duration still runs. The panels accept
	 * input again in this state.
	 */
	private boolean finished;

	/**
	 * Count shown on each inventory stack, keyed by lid. An entry is removed when its stack
	 * empties, so a missing key means no copies are left in the grid.
	 */
	private HashMap<String, EncryptedInteger> slotCounts;

	public CraftingScene(final CraftTarget craftTo) {
		super(C.WIDTH * .87f, C.HEIGHT * .8f, true);
		this.craftTo = craftTo;

		final DynamicConstants dc = GameContext.dynamicIndex.constants;
		Profile p = GameContext.profile;

		// Groups equal lids together. Each round takes the first lid and removes all its copies,
		// appending one per removal, so a, b, a becomes a, a, b.
		List<String> all = new ArrayList<String>(GameContext.profile.inventory);
		ArrayList<String> groupedLids = new ArrayList<String>();
		while (all.size() > 0) {
			String x = all.get(0);
			while (all.remove(x)) {
				groupedLids.add(x);
			}
		}
		equipments = GameDataUtils.getEquipmentsByLids(groupedLids);

		// Picks the constants and profile fields for the target. A fresh crafting hash is made
		// right after craftingX is bound.
		switch (craftTo) {
		case Tickets:
			receiveRatio = dc.ticketsCraftingReceiveTicketsRatio.get();
			durationBase = dc.ticketsCraftingDurationBase.get();
			durationPerEquipment = dc.ticketsCraftingDurationByEquipmentsAmountFactor
					.get();
			durationPerReceive = dc.ticketsCraftingDurationByReceiveTicketsFactor
					.get();
			durationMax = dc.ticketsCraftingDurationMax.get();
			durationRatio = dc.ticketsCraftingReceiveTicketsDurationRatio.get();
			goldPriceBase = dc.ticketsCraftingGoldPriceBase.get();
			goldPricePerReceive = dc.ticketsCraftingGoldPriceByReceiveTicketsFactor
					.get();
			maxSlots = dc.ticketsCraftingMaxSlots.get();
			craftingEquipments = p.ticketCraftingEquipments;
			craftingX = p.craftingTickets;
			p.makeHashCraftingFang();
			craftingDuration = p.ticketCraftingDuration;
			pendingEquipments = GameContext.config.pendingEquipmentsToCraftTicket;
			break;
		case Gems:
		default:
			receiveRatio = dc.gemsCraftingReceiveGemsRatio.get();
			durationBase = dc.gemsCraftingDurationBase.get();
			durationPerEquipment = dc.gemsCraftingDurationByEquipmentsAmountFactor
					.get();
			durationPerReceive = dc.gemsCraftingDurationByReceiveGemsFactor
					.get();
			durationMax = dc.gemsCraftingDurationMax.get();
			durationRatio = dc.gemsCraftingReceiveGemsDurationRatio.get();
			goldPriceBase = dc.gemsCraftingGoldPriceBase.get();
			goldPricePerReceive = dc.gemsCraftingGoldPriceByReceiveGemsFactor
					.get();
			maxSlots = dc.gemsCraftingMaxSlots.get();
			craftingEquipments = p.craftingEquipments;
			craftingX = p.craftingGems;
			p.makeHashCraftingGems();
			craftingDuration = p.craftingDuration;
			pendingEquipments = GameContext.config.pendingEquipmentsToCraft;
			break;
		}

		// finished means a craft exists whose reward and committed items are already gone, so only
		// the full-duration wait remains.
		crafting = craftingDuration.get() > 0;
		finished = crafting && craftingX.get() == 0
				&& craftingEquipments.size() == 0;
		// With no craft running, the stored crafting state is reset to zero so that leftovers
		// cannot appear as a craft.
		if (!crafting) {
			craftingEquipments.clear();
			craftingX.set(0);
			if (craftTo == CraftTarget.Gems) {
				p.makeHashCraftingGems();
			} else {
				p.makeHashCraftingFang();
			}
			craftingDuration.set(0);
			setCraftStartTime(0);
			setNeedToShowCraftingStatus(false);
		}

		// Each pending lid claims one matching equipment entry, which is set to null so the grid
		// shows an empty slot instead. Pending is rebuilt only from lids still found. Example:
		// pending a, a with one a in the inventory leaves pending as a.
		if (pendingEquipments.size() > 0) {
			List<String> leftPreventingCraft = new ArrayList<String>(
					pendingEquipments);
			pendingEquipments.clear();

			for (int i = 0, count = equipments.length; i < count; ++i) {
				Equipment e = equipments[i];
				String lid = e.lid;
				if (leftPreventingCraft.contains(lid)) {
					leftPreventingCraft.remove(lid);
					equipments[i] = null;
					pendingEquipments.add(lid);
				}
			}

		}

		slotCounts = new HashMap<String, EncryptedInteger>();

		// Baseline for the check in preDispose. It is taken from the whole inventory, pending
		// copies included.
		inventorySnapshot = new ArrayList<String>(
				GameContext.profile.inventory);
		fillStringToMap(inventoryCounts, GameContext.profile.inventory);

		GameContext.profile.compare_map_before_and_after2();

		// Taken after receiveRatio is final, so every later check in updateSummary compares
		// against this value.
		ratioHash = AntiCheatUtils.hashFloat(receiveRatio);
	}

	/**
	 * One second later, on the render thread, counts the copies of lid in the craft panel plus
	 * those left in the inventory panel. If that sum now exceeds limit while no craft is running,
	 * the process exits. Callers pass the same sum taken right after their move, so only a later
	 * rise triggers it.
	 */
	private void scheduleLimitCheck(int limit, final CharSequence lid) {
		// Copied into a final local so the anonymous runnable can read it.
		final int b = limit;
		GameContext.backgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The wait runs on the background executor. postRunnable then moves the count
					// onto the render thread, where the lists are changed.
					Thread.sleep(1000);
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							int count = 0;
							for (int i = 0; i < pendingEquipments.size(); ++i) {
								String x = pendingEquipments.get(i);
								if (x == null)
									continue;
								if (x.equals(lid)) {
									count += 1;
								}
							}
							int af = count;
							// slotCounts has no key once the stack is empty, which counts as zero.
							if (slotCounts.containsKey(lid)) {
								af += slotCounts.get(lid).get();
							}
							if (!crafting && af > b) {
								System.out
										.println("talvovex CraftingScene ============================== b: "
												+ b + ", af: " + af);
								System.exit(0);
							}
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Walks each lid held at closing. A lid absent from inventoryCounts, or with more copies than
	 * recorded there, restores the snapshot and ends the process. Example: opened with two a and
	 * closing with three a exits; closing with one a passes.
	 */
	private void verifyInventoryUnchanged() {
		for (HashMap.Entry<String, Integer> e : snapshotCounts.entrySet()) {
			if (e == null)
				continue;
			Integer c = inventoryCounts.get(e.getKey());
			if (c == null) {
				restoreInventory();
				System.out
						.println("talvovex CraftingScene ============================== ");
				System.exit(0);
			}
			if (c != null && e.getValue() > c) {
				restoreInventory();
				System.out
						.println("talvovex CraftingScene ============================== ");
				System.exit(0);
			}
		}
	}

	/**
	 * Adds the copies of lid in pendingEquipments to previous, which is clamped at zero. Example:
	 * previous 2 with pending a, b, a gives 4.
	 */
	private int countPendingOf(int previous, CharSequence lid) {
		if (previous < 0)
			previous = 0;
		int x = 0;
		for (int i = 0; i < pendingEquipments.size(); ++i) {
			String a = pendingEquipments.get(i);
			if (a == null)
				continue;
			if (a.equals(lid)) {
				x += 1;
			}
		}
		return previous + x;
	}

	/**
	 * Server-based start time stored by setCraftStartTime. Remaining time is measured from it
	 * against a fresh server time.
	 */
	private long getCraftStartTime() {
		switch (craftTo) {
		case Tickets:
			return GameContext.profile.ticketCraftingStartTime;
		case Gems:
		default:
			return GameContext.profile.craftingStartTime;
		}
	}

	/**
	 * Adds to the profile's running gem total; ticket crafts leave it alone.
	 */
	private void addReceivedGems(int d) {
		switch (craftTo) {
		case Tickets:
			break;
		case Gems:
		default:
			GameContext.profile.receivedGemsInCrafting += d;
			break;
		}
	}

	/**
	 * Marks the profile and, when the snapshot has entries, replaces the inventory with it and
	 * saves. An empty snapshot only sets the mark.
	 */
	private void restoreInventory() {
		GameContext.profile.triedtomodifyinventory = true;
		if (inventorySnapshot != null && inventorySnapshot.size() > 0) {
			GameContext.profile.inventory.clear();
			GameContext.profile.inventory.addAll(inventorySnapshot);
			GameContext.profileSaver.save();
		}
	}

	/**
	 * Stores the server-based start in the profile and the device clock in config. calcCraftStatus
	 * measures from the config value because it makes no server request.
	 */
	final void setCraftStartTime(long v) {
		switch (craftTo) {
		case Tickets:
			GameContext.profile.ticketCraftingStartTime = v;
			GameContext.config.ticketCraftingLocalStartTime = System
					.currentTimeMillis();
			break;
		case Gems:
		default:
			GameContext.profile.craftingStartTime = v;
			GameContext.config.craftingLocalStartTime = System
					.currentTimeMillis();
			break;
		}
	}

	/**
	 * Flag read by calcCraftStatus; false makes it return null.
	 */
	final void setNeedToShowCraftingStatus(boolean v) {
		switch (craftTo) {
		case Tickets:
			GameContext.config.needToShowTicketCraftingStatus = v;
			break;
		case Gems:
		default:
			GameContext.config.needToShowGemCraftingStatus = v;
			break;
		}
	}

	/**
	 * Stacks eq onto its inventory slot when the lid already has a count: the count rises, and the
	 * slot holding this same Equipment object, matched by reference, shows it. Returns false for a
	 * null eq or a lid with no count, so the caller adds a new slot.
	 */
	private boolean bumpExistingSlot(Equipment eq,
			ArrayList<ItemSlot<Equipment>> slots) {
		if (eq == null) {
		} else if (slotCounts.get(eq.lid) != null) {
			EncryptedInteger c = slotCounts.get(eq.lid);
			c.increase(1);
			for (ItemSlot<Equipment> aSlot : slots) {
				if (aSlot.getData() == eq) {
					aSlot.setDataCount(slotCounts.get(eq.lid).get());
					aSlot.setCountLabelVisible(true);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Hands the opening inventory counts to DataManagerScene once the UI exists.
	 */
	private void afterCreate() {
		DataManagerScene.notifyBigNumber(inventoryCounts);
	}

	/**
	 * Builds a short status text without a server request, using the device clock. Returns null
	 * when the flag is off or a wait is still running. Returns a single space when idle or when
	 * the wait after collection is over. Returns the formatted amount once the scaled wait has
	 * passed. Example: duration 600, ratio 0.5, started 310 s ago gives 300 minus 310, below zero,
	 * so the amount is shown.
	 */
	public static String calcCraftStatus(CraftTarget craftTo) {
		if (craftTo == CraftTarget.Tickets && !GameContext.config.needToShowTicketCraftingStatus
				|| craftTo == CraftTarget.Gems && !GameContext.config.needToShowGemCraftingStatus) {
			return null;
		}
		Profile p = GameContext.profile;
		float ratio;
		EncryptedInteger duration;
		EncryptedInteger amount;
		ArrayList<String> equipments;
		long startTime;
		switch (craftTo) {
		case Tickets:
			ratio = GameContext.dynamicIndex.constants.ticketsCraftingReceiveTicketsDurationRatio
					.get();
			duration = p.ticketCraftingDuration;
			amount = p.craftingTickets;
			equipments = p.ticketCraftingEquipments;
			startTime = GameContext.config.ticketCraftingLocalStartTime;
			break;
		case Gems:
		default:
			ratio = GameContext.dynamicIndex.constants.gemsCraftingReceiveGemsDurationRatio
					.get();
			duration = p.craftingDuration;
			amount = p.craftingGems;
			equipments = p.craftingEquipments;
			startTime = GameContext.config.craftingLocalStartTime;
			break;
		}
		boolean crafting = duration.get() > 0;
		boolean finished = crafting && amount.get() == 0
				&& equipments.size() == 0;

		if (crafting) {
			long currentTime = System.currentTimeMillis();
			if (finished) {
				int rest = MathUtils.round(duration.get()
						- TimeUnit.MILLISECONDS.toSeconds(currentTime
								- startTime));
				if (rest < 0) {
					return " ";
				} else {
					return null;
				}
			} else {
				int rest = MathUtils.round(duration.get()
						* ratio
						- TimeUnit.MILLISECONDS.toSeconds(currentTime
								- startTime));
				if (rest <= 0) {
					return TextFormat.niceIntegerTmp(amount.get());
				} else {
					return null;
				}
			}
		} else {
			return " ";
		}
	}

	/**
	 * Adds one per occurrence to any existing counts, so callers clear the map first when they
	 * want fresh numbers.
	 */
	private void fillStringToMap(HashMap<String, Integer> map, ArrayList<String> value) {
		for (String x : value) {
			if (map.containsKey(x)) {
				map.put(x, map.get(x) + 1);
			} else {
				map.put(x, 1);
			}
		}
	}

	@Override
	public void create() {
		super.create();
		board.moveBy(-15, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

		// Create UI
		Label title = GameContext.ui.createLabel(craftTo == CraftTarget.Tickets ? GameContext.t.tickets_crafting
				: GameContext.t.gems_crafting, Align.center, true);

		// 3.1. Left panel
		Label inventoryLabel = GameContext.ui
				.createLabel(GameContext.t.inventory);
		final Table inventoryTable = GameContext.ui.createTable().top().left();
		final ArrayList<ItemSlot<Equipment>> inventorySlots = new ArrayList<ItemSlot<Equipment>>();
		final ScrollPane inventoryScrollPane = GameContext.ui.createScrollPane(
				true, inventoryTable);
		inventoryScrollPane.setCancelTouchFocus(false);
		navigator.add(inventoryScrollPane);
		listPane = inventoryScrollPane;

		// Null entries, claimed by pending lids, become empty slots that returned items can fill
		// later. Copies of one lid stack on a single slot because grouping placed them side by
		// side.
		int equipCount = 0;
		for (int i = 0, count = equipments.length; i < count; ++i) {
			final Equipment e = equipments[i];
			// Only sellable items, or items bound to an owned hero, can be crafted
			boolean hidden = false;
			if (e != null) {
				Equipment2 e2 = e.details();
				if (!e2.sellable) {
					if (e2.craftableWhenHaveHeroOrHigherHero != null) {
						String eh = HeroUtils
								.getSameHero(e2.craftableWhenHaveHeroOrHigherHero);
						if (!(eh != null && GameDataUtils
								.compareTwoSameHeroes(eh,
										e2.craftableWhenHaveHeroOrHigherHero) >= 0)) {
							hidden = true;
						}
					} else {
						hidden = true;
					}
				}
				// Equipable items with borderLevel 7 or higher are hidden whatever the rule above
				// decided. The inventory tap repeats this check.
				if (e2.kind.equipable
						&& e2.borderLevel >= 7) {
					hidden = true;
				}
			}
			if (hidden == false) {
				// A true result means the copy joined an earlier stack, so no new slot or grid
				// position is used.
				if (bumpExistingSlot(e, inventorySlots)) {

				} else {
					ItemSlot<Equipment> slot = new ItemSlot<Equipment>(e, 1);
					slot.setDynamicBag(dynamicBag);
					slot.getBottomActorContainer().pad(3f);
					inventoryTable.add(slot).spaceLeft(6).size(80);
					inventorySlots.add(slot);
					if (e != null) {
						slotCounts.put(e.lid, new EncryptedInteger(1));
					}
					equipCount += 1;
					if (equipCount % 5 == 0)
						inventoryTable.row().spaceTop(6);
				}
			}
		}

		// Pads the grid with empty slots. When the count is already a multiple of five, zero
		// included, a whole extra row of five is added. Example: 7 items give 3 pads, and 10 give
		// 5.
		for (int i = equipCount % 5; i < 5; ++i) {
			ItemSlot<Equipment> slot = new ItemSlot<Equipment>(null, 1);
			slot.setDynamicBag(dynamicBag);
			slot.getBottomActorContainer().pad(3f);
			inventoryTable.add(slot).spaceLeft(6).size(80);
		}

		final Label inventoryHintLabel = GameContext.ui
				.createLabel(GameFlowUtils
						.controllerOrRemoteOrTouch(
								GameContext.t.tap_to_switch_long_press_to_details_controller,
								GameContext.t.tap_to_switch_long_press_to_details_remote,
								GameContext.t.tap_to_switch_long_press_to_details));
		inventoryHintLabel.setWrap(true);

		Table leftPanel = GameContext.ui.createTable().top().left();
		leftPanel.add(inventoryLabel).left();
		leftPanel.row().spaceTop(5);
		leftPanel.add(inventoryScrollPane).expand().fill().left();
		leftPanel.row().spaceTop(5);
		leftPanel.add(inventoryHintLabel).left();

		// 3.2. Right panel
		Label craftLabel = GameContext.ui
				.createLabel(GameContext.t.craft);
		final Table craftTable = GameContext.ui.createTable().top();
		final ArrayList<ItemSlot<Equipment>> craftSlots = new ArrayList<ItemSlot<Equipment>>();
		final ScrollPane craftScrollPane = GameContext.ui.createScrollPane(
				true, craftTable);
		navigator.add(craftScrollPane);
		craftScrollPane.setCancelTouchFocus(false);
		// Adds eight empty craft slots and returns the first of them. The tap listener is copied
		// from index 1 of an existing slot's glass button, and only then is the new button
		// registered with the navigator. The first call has no slots to copy from, so the initial
		// eight get their listeners near the end of create.
		final MyCall<ItemSlot<Equipment>> createCraftSlot = new MyCall<ItemSlot<Equipment>>() {
			@Override
			public ItemSlot<Equipment> call() {
				EventListener craftListener = null;

				if (craftSlots.size() > 0) {
					ItemSlot<Equipment> anySlot = craftSlots.get(0);
					craftListener = anySlot.getGlassButton().getListeners()
							.get(1);
				}

				ItemSlot<Equipment> first = null;
				final int kHeightPerSlot = 8;
				// Runs eight times with equipCount 0 to 7, starting a new row after counts 3 and
				// 7.
				for (int equipCount = 0, i = equipCount; equipCount < kHeightPerSlot; equipCount = i) {
					ItemSlot<Equipment> slot = new ItemSlot<Equipment>(null, 1);
					slot.setDynamicBag(dynamicBag);
					slot.getBottomActorContainer().pad(3f);
					if (craftListener != null) {
						slot.getGlassButton().addListener(craftListener);
						navigator.add(slot.getGlassButton());
					}
					craftTable.add(slot).spaceLeft(8).size(72);
					i = equipCount + 1;
					if (equipCount % 4 == 3)
						craftTable.row().spaceTop(8);

					craftSlots.add(slot);

					if (equipCount == 0) {
						first = slot;
					}
				}

				// Layout is validated so the new height is known before scrolling to the bottom,
				// where the new slots are.
				craftScrollPane.validate();
				craftScrollPane.setScrollPercentY(1.f);
				return first;
			}
		};
		createCraftSlot.call();

		final Table craftPanel = GameContext.ui.createTable().top();
		craftPanel.setBackground(new NinePatchDrawable(new NinePatch(bag.get(
				GameContext.r.missionBG, TextureRegion.class), 15, 15, 15,
				15)));
		craftPanel.add(craftLabel).left();
		craftPanel.row().spaceTop(5);
		craftPanel.add(craftScrollPane).expand().fill();

		final LabelWithIcon receiveLabel = craftTo == CraftTarget.Tickets ? GameContext.ui
				.createTicketsLabel(0) : GameContext.ui.createGemsLabel(0);
		final Label durationLabel = GameContext.ui.createLabel();
		final Button craftingLabel = GameContext.ui.createTextButton("");
		craftingLabel.setDisabled(true);
		final PriceButton craftButton = new PriceButton(
				GameContext.t.craft, 0, 0);
		final CountdownLabel waitTimeLabelCraftWait = new CountdownLabel(
				GameContext.t.please_wait_space,
				GameContext.t.space_to_craft_more);
		waitTimeLabelCraftWait.setWrap(true);
		waitTimeLabelCraftWait.setAlignment(Align.center);
		// The Stack layers the disabled label, the countdown and the craft button. Hiding the
		// button uncovers the countdown beneath it.
		final Stack stackForCraftingWaitTime = new Stack();
		stackForCraftingWaitTime.add(craftingLabel);
		stackForCraftingWaitTime.add(waitTimeLabelCraftWait);
		stackForCraftingWaitTime.add(craftButton);
		Table infoTable = GameContext.ui.createTable();
		infoTable.add(GameContext.ui
				.createLabel(GameContext.t.receive_space)).right();
		infoTable.add(receiveLabel).left();
		infoTable.add().expandX();
		infoTable
				.add(GameContext.ui
						.createLabel(GameContext.t.time_colon_space))
				.spaceLeft(10).right();
		infoTable.add(durationLabel).left();

		infoTable.row().spaceTop(5);
		infoTable.add(stackForCraftingWaitTime).colspan(5).expandX().fill();

		final CountdownLabel waitTimeLabelGetIsReady = new CountdownLabel(
				GameContext.t.please_wait_space,
				GameContext.t.space_to_get);
		final PriceButton getButton = new PriceButton("", 0, 0, 0,
				PriceButton.Layout2.Normal, true);
		final Button cancelButton = GameContext.ui.createTextButton("X");
		cancelButton.setVisible(false);
		Table getTable = GameContext.ui.createTable();
		getTable.add(waitTimeLabelGetIsReady).colspan(2).left();
		getTable.row().spaceTop(5);
		getTable.add(getButton).spaceLeft(5).expand().fill().minHeight(80);
		getTable.add(cancelButton).expandY().fill().width(70);

		// PAGE_INFO shows the reward, the time and the craft button. PAGE_CRAFTING shows the get
		// and cancel buttons of a running craft.
		final JPageStack statusPages = new JPageStack();
		statusPages.addPage(PAGE_INFO, infoTable);
		statusPages.addPage(PAGE_CRAFTING, getTable);

		Image separator = new Image(GameContext.ui.createWhiteDrawable());
		separator.setColor(0, 0, 0, .6f);

		Table rightPanel = GameContext.ui.createTable().top().left();
		rightPanel.add(craftPanel).expand().fill();
		rightPanel.row().spaceTop(5);
		rightPanel.add(statusPages).expandX().fill();

		Table mainTable = GameContext.ui.createTable();
		mainTable.add(title).colspan(3).expandX().fill();
		mainTable.row().spaceTop(5);
		mainTable.add(leftPanel).fill().expand().padLeft(5);
		mainTable.add(separator).expandY().fill().width(4);
		mainTable.add(rightPanel).spaceLeft(10).width(345).fill().padRight(5);

		board.add(mainTable).expand().fill();

		// Logic
		final EncryptedInteger craftCount = new EncryptedInteger(0);
		// The hash is stored at once so the first check in updateSummary matches.
		encryptedCountHash = AntiCheatUtils.hashEncryptedInt(craftCount);
		final EncryptedInteger craftDuration = new EncryptedInteger(0);
		final EncryptedInteger craftGoldPrice = new EncryptedInteger(0);
		// Number of filled craft slots from the last updateSummary, compared with maxSlots on each
		// inventory tap.
		final EncryptedInteger craftingSlots = new EncryptedInteger(0);

		// Enables collecting and disables cancel, since the reward is ready.
		final Runnable showGetIsReadyState = new Runnable() {
			@Override
			public void run() {
				getButton.setDisabled(false);
				cancelButton.setDisabled(true);
				waitTimeLabelGetIsReady
						.setText(craftTo == CraftTarget.Tickets ? GameContext.t.tickets_crafted_ready_to_get
								: GameContext.t.gems_crafted_ready_to_get);
			}
		};

		// Ends the wait after collection using the full, unscaled duration. When that duration has
		// run out, the craft button returns and the craft state clears. Otherwise the countdown
		// restarts with the seconds left. Without a connection, the craft area is replaced by a
		// message.
		final Runnable refreshRemainingTimeRequireInternetGetIsReadyState = new Runnable() {
			@Override
			public void run() {
				ServerRequests.getServerTime(requestContext,
						new HttpServerTimeHandler() {
							@Override
							public void failed() {
								stackForCraftingWaitTime.clearChildren();
								stackForCraftingWaitTime
										.add(GameContext.ui
												.createLabel(GameContext.t.require_internet_to_craft));
							}

							@Override
							public void success(long serverTime) {
								long localServerTime = DateUtils
										.calcLocalTime(serverTime);
								int rest = craftingDuration.get()
										- (int) TimeUnit.MILLISECONDS
												.toSeconds(localServerTime
														- getCraftStartTime());
								if (rest <= 0) {
									craftButton.setVisible(true);
									craftingDuration.set(0);
									crafting = false;
									finished = false;
								} else {
									waitTimeLabelCraftWait.setRemainSeconds(rest);
								}
							}
						});
			}
		};

		// Recomputes reward, duration and price from the filled craft slots. Example with ratio
		// 0.4 and raw total 250: the reward is 100. With base 60, 3 slots at 0.5 and a receive
		// factor of 0.01, the duration is 60 + 90 + 60 = 210 s before the durationMax cap. A price
		// base of 10 plus 100 times 0.2 gives 30.
		final Runnable updateSummary = new Runnable() {
			@Override
			public void run() {
				int craftCount_pre = craftCount.get();
				int slotCount = craftSlots.size();
				float receiveRaw = 0;
				int craftSlotCount = 0;
				for (int i = 0; i < slotCount; ++i) {
					final ItemSlot<Equipment> slot = craftSlots.get(i);
					Equipment e = slot.getData();
					if (e != null) {
						e.checkHashDetails();
						Equipment2 e2 = e.details();
						e2.checkHashPrice();
						receiveRaw += GameDataUtils.convertToGemsRaw(e2.price);
						++craftSlotCount;
					}
				}
				craftingSlots.set(craftSlotCount);
				// Both checks run before craftCount is overwritten, so they compare against the
				// hash stored by the previous run.
				AntiCheatUtils.checkFloat(receiveRatio, ratioHash);
				AntiCheatUtils.checkEncryptedInt(craftCount, encryptedCountHash);
				int x = MathUtils.floor(receiveRaw * receiveRatio);

				// Max limit
				limitCheck: {
					// The labelled block lets the first cap that applies skip the second.
					if (craftTo == CraftTarget.Gems && x > MAX_CRAFT_GEMS) {
						x = MAX_CRAFT_GEMS;
						break limitCheck;
					}
					if (craftTo == CraftTarget.Tickets && x > MAX_CRAFT_TICKETS) {
						x = MAX_CRAFT_TICKETS;
						break limitCheck;
					}
				}

				craftCount.set(x);
				encryptedCountHash = AntiCheatUtils.hashEncryptedInt(craftCount);

				float t0 = craftSlotCount * durationPerEquipment * 60;
				float t1 = craftCount.get() * durationPerReceive * 60;
				craftDuration.set(MathUtils.round(durationBase + t0 + t1));
				if (craftDuration.get() > durationMax) {
					craftDuration.set(durationMax);
				}

				int g2 = goldPriceBase;
				g2 += MathUtils.round(craftCount.get() * goldPricePerReceive);
				craftGoldPrice.set(g2);

				// Update UI
				receiveLabel.setText(TextFormat.niceInteger(craftCount.get()));
				// The shown time is the duration scaled by durationRatio, which is when the reward
				// can be collected.
				durationLabel.setText(UiUtils.getDurationText(durationTextBuilder,
						MathUtils.round(craftDuration.get() * durationRatio)));
				craftButton.setDisabled(craftCount.get() <= 0);
				craftButton.setGold(craftGoldPrice.get());
				// Pulses the reward icon only when the reward grew.
				if (craftCount.get() > craftCount_pre) {
					{

						Image icon = (Image) receiveLabel.getIcon();
						icon.setOrigin(Align.center);
						icon.addAction(sequence(
								scaleBy(.5f, .5f, .2f, Interpolation.pow2Out),
								scaleBy(-.5f, -.5f, .2f, Interpolation.pow2In)));
					}
				}
			}
		};

		// Chooses the status page. Idle or finished shows the info page with a fresh summary. A
		// running craft shows the get button with its amount and asks the server for the time. The
		// wait is duration times durationRatio minus the elapsed seconds, clamped at zero.
		final Runnable updateView = new Runnable() {
			@Override
			public void run() {
				if (!crafting || finished) {
					statusPages.switchToPage(PAGE_INFO);
					updateSummary.run();
				} else {
					statusPages.switchToPage(PAGE_CRAFTING);
					{
						getButton.setDisabled(true);
						getButton.setGold(0);
						switch (craftTo) {
						case Tickets:
							getButton.setTickets(craftingX.get());
							break;
						case Gems:
						default:
							getButton.setGems(craftingX.get());
							break;
						}

						// Cancel stays disabled until the server answers. It is enabled on failure
						// or while time remains, but not once the reward is ready.
						cancelButton.setDisabled(true);
						ServerRequests.getServerTime(requestContext,
								new HttpServerTimeHandler() {
									@Override
									public void failed() {
										cancelButton.setDisabled(false);
										UiUtils.showToast(GameContext.t.require_internet_to_craft);
									}

									@Override
									public void success(long serverTime) {
										final long localServerTime = DateUtils
												.calcLocalTime(serverTime);
										int rest = MathUtils
												.round((float) craftingDuration
														.get()
														* durationRatio
														- TimeUnit.MILLISECONDS
																.toSeconds(localServerTime
																		- getCraftStartTime()));
										rest = Math.max(0, rest);
										waitTimeLabelGetIsReady.setRemainSeconds(rest);
										if (rest == 0) {
											showGetIsReadyState.run();
										} else {
											cancelButton.setDisabled(false);
										}
									}
								});
					}
				}

				// The panels are dimmed only while a craft runs and its reward is still
				// uncollected.
				float alpha = crafting && !finished ? 0.3f : 1f;
				inventoryTable.setColor(1, 1, 1, alpha);
				craftTable.setColor(1, 1, 1, alpha);
			}
		};

		// Pays out the reward, clears the committed items and the craft slots, then leaves
		// crafting and finished both true so the full duration still blocks a new craft. The
		// remaining time is measured from the full duration. If it is already over, the refresh
		// request ends the wait at once.
		final MyRun completeCrafting = new MyRun() {
			@Override
			public void run(long localServerTime) {
				// Finish craft
				if (craftTo == CraftTarget.Tickets) {
					GameContext.profile.checkHashCraftingFang();
					final int x = craftingX.get();
					// The stored amount is compared with a ceiling before anything is deposited.
					if (x > MAX_CRAFT_TICKETS) {
						System.out
								.println("talvovex CraftingScene ============================== ");
						System.exit(0);
					}
					CurrencyUtils.deposit(0, 0, x);
				} else {
					GameContext.profile.checkHashCraftingGems();
					final int x = craftingX.get();
					if (x > 20000) {
						System.out
								.println("talvovex CraftingScene ============================== ");
						System.exit(0);
					}
					CurrencyUtils.deposit(0, x);
				}
				// Read before craftingX is zeroed below.
				addReceivedGems(craftingX.get());
				AnalyticsEvents.craftingXOk(craftTo == CraftTarget.Tickets ? "TICKETS"
						: "GEMS", craftingX.get(), craftingDuration.get(), craftCount
								.get());
				craftingX.set(0);
				if (craftTo == CraftTarget.Tickets) {
					GameContext.profile.makeHashCraftingFang();
				} else {
					GameContext.profile.makeHashCraftingGems();
				}
				craftingEquipments.clear();
				for (int i = 0, count = craftSlots.size(); i < count; ++i) {
					ItemSlot<Equipment> slot = craftSlots.get(i);
					slot.setData(null);
				}
				// This state makes updateView show the info page without dimming, while tapping
				// stays guarded by the wait.
				crafting = true;
				finished = true;
				updateView.run();

				// Continue to count down
				int rest = craftingDuration.get()
						- (int) TimeUnit.MILLISECONDS
								.toSeconds(localServerTime
										- getCraftStartTime());
				// Hiding the craft button shows the countdown beneath it in the stack.
				craftButton.setVisible(false);
				if (rest <= 0) {
					refreshRemainingTimeRequireInternetGetIsReadyState.run();
				} else {
					waitTimeLabelCraftWait.setRemainSeconds(rest);
				}
			}
		};

		// Returns each committed lid to the player and logs it. It then retakes the inventory
		// snapshot and counts, so items returned here do not fail the check in preDispose. Finally
		// it resets the craft and closes the scene.
		final Runnable cancelCrafting = new Runnable() {
			@Override
			public void run() {
				for (int i = 0, count = craftingEquipments.size(); i < count; ++i) {
					HeroUtils.addEquipmentPreferA(craftingEquipments.get(i),
							false);
					HeroUtils.addLogItem(craftingEquipments.get(i),
							"backcrafting");
				}
				inventorySnapshot.clear();
				inventorySnapshot.addAll(GameContext.profile.inventory);
				inventoryCounts.clear();
				fillStringToMap(inventoryCounts, GameContext.profile.inventory);

				AnalyticsEvents.craftingXCancel(craftTo == CraftTarget.Tickets ? "TICKETS"
						: "GEMS", craftingX.get(), craftingDuration.get());
				craftingX.set(0);
				if (craftTo == CraftTarget.Tickets) {
					GameContext.profile.makeHashCraftingFang();
				} else {
					GameContext.profile.makeHashCraftingGems();
				}
				craftingEquipments.clear();
				craftingDuration.set(0);
				setCraftStartTime(0);
				closeScene();
			}
		};

		// Logic 2
		final TouchGestureListener inventorySlotsHandleInputs = new TouchGestureListener() {
			@Override
			public boolean longPress(Actor actor, float x, float y) {
				ItemSlot<Equipment> inputSlot = (ItemSlot<Equipment>) actor
						.getParent();
				Equipment input = inputSlot.getData();
				if (input != null) {
					ItemDetailsScene detailsScene = ItemDetailsScene.create(
							ItemKind2.Equip).setupDataForEquipment(null,
							input, 0);
					GameContext.sceneManager.pushScene(detailsScene);
					stage.cancelTouchFocus();
				}
				return true;
			}

			// Moves one item from an inventory stack to the first empty craft slot, adding eight
			// slots when none is free. It then records the item as pending and schedules the limit
			// check with the copies left in the grid plus those pending. Example: a stack of three
			// a with none pending leaves two; pending becomes a, and the limit is 3.
			@Override
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				if (crafting && !finished) {
					UiUtils.showToast(GameContext.t.crafting_is_on_please_wait);
					return;
				}
				if (craftingSlots.get() >= maxSlots) {
					// Slots are full
					UiUtils.showToast(GameContext.t.can_not_add_to_craft);
					return;
				}

				ItemSlot<Equipment> inputSlot = (ItemSlot<Equipment>) event
						.getListenerActor().getParent();
				Equipment input = inputSlot.getData();
				if (input == null) {
					return;
				} else if (input.details().borderLevel >= 7
						&& input.details().kind.equipable) {
					// These items are hidden when the grid is built, so a tap on one is ignored.
					return;
				}

				int leftInInventory = 0;
				if (slotCounts.containsKey(input.lid)) {
					// Decrease count of inventory

					if (slotCounts.get(input.lid).get() > 1) {
						int c = slotCounts.get(input.lid).get();
						leftInInventory = c - 1;
						slotCounts.get(input.lid).decrease(1);

						// The count must have changed after decrease; an unchanged value ends the
						// process.
						if (slotCounts.get(input.lid).get() == c) {
							System.out
									.println("talvovex CraftingScene ============================== ");
							System.exit(0);
						}

						inputSlot.setDataCount(slotCounts.get(input.lid).get());
					} else {
						slotCounts.remove(input.lid);
						// After removal the key must be gone; a positive count still found ends
						// the process.
						if (slotCounts.get(input.lid) != null
								&& slotCounts.get(input.lid).get() > 0) {
							System.out
									.println("talvovex CraftingScene ============================== ");
							System.exit(0);
						}
						inputSlot.setData(null);
						inputSlot.setCountLabelVisible(false);
					}

				}

				ItemSlot<Equipment> lastEmptySlot = null;
				for (int i = 0, count2 = craftSlots.size(); i < count2; ++i) {
					if (craftSlots.get(i).getData() == null) {
						lastEmptySlot = craftSlots.get(i);
						break;
					}
				}

				// All slots are full, so createCraftSlot adds eight and returns the first new one.
				if (lastEmptySlot == null) {
					lastEmptySlot = createCraftSlot.call();
				}
				lastEmptySlot.setData(input);

				updateSummary.run();

				pendingEquipments.add(input.lid);
				scheduleLimitCheck(
						countPendingOf(leftInInventory, input.lid), input.lid);
			}
		};

		final NavigateListener inventorySlotsNavigateListener = new NavigateListener() {
			@Override
			public void other(NavigateEvent e, int kind, Actor target) {
				// Kind 0 from the navigator, used for controller or remote input, opens details
				// like a long press.
				if (kind == 0) {
					inventorySlotsHandleInputs.longPress(e.getTarget(), 0, 0);
				}
			}
		};

		for (int i = 0, count = inventorySlots.size(); i < count; ++i) {
			ItemSlot<Equipment> itemSlot = inventorySlots.get(i);
			Actor glass = itemSlot.getGlassButton();
			glass.addListener(inventorySlotsHandleInputs);
			glass.addListener(inventorySlotsNavigateListener);
			navigator.add(glass);
		}

		final TouchGestureListener craftSlotsHandleInputs = new TouchGestureListener() {
			@Override
			public boolean longPress(Actor actor, float x, float y) {
				ItemSlot<Equipment> inputSlot = (ItemSlot<Equipment>) actor
						.getParent();
				Equipment input = inputSlot.getData();
				if (input != null) {
					ItemDetailsScene detailsScene = ItemDetailsScene.create(
							ItemKind2.Equip).setupDataForEquipment(null,
							input, 0);
					GameContext.sceneManager.pushScene(detailsScene);
					stage.cancelTouchFocus();
				}
				return true;
			}

			// Sends one item from a craft slot back to the grid. It stacks on an existing count,
			// or else goes into the first empty inventory slot with count 1. One pending copy is
			// removed, and the limit check gets the grid count plus the remaining pending copies.
			// Example: a stack of 1 a with pending a, a becomes a stack of 2 with pending a, and
			// the limit is 3.
			@Override
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				if (crafting && !finished) {
					UiUtils.showToast(GameContext.t.crafting_is_on_please_wait);
					return;
				}

				ItemSlot<Equipment> slot = (ItemSlot<Equipment>) event
						.getListenerActor().getParent();
				Equipment input = slot.getData();
				if (input == null) {

				} else {
					ItemSlot<Equipment> lastEmptySlot = null;
					slot.setData(null);
					if (bumpExistingSlot(input, inventorySlots)) {

					} else {
						for (int i = 0, count2 = inventorySlots.size(); i < count2; ++i) {
							if (inventorySlots.get(i).getData() == null) {
								lastEmptySlot = inventorySlots.get(i);
								break;
							}
						}

						if (lastEmptySlot != null) {
							slotCounts.put(input.lid, new EncryptedInteger(1));
							lastEmptySlot.setData(input);
						} else {
							Log2.warning("not have destination for crafting item");
						}
					}
					updateSummary.run();

					pendingEquipments.remove(input.lid);
					scheduleLimitCheck(countPendingOf(
							slotCounts.get(input.lid).get(), input.lid),
							input.lid);
				}
			}
		};

		final NavigateListener craftSlotsNavigateListener = new NavigateListener() {
			@Override
			public void other(NavigateEvent e, int kind, Actor target) {
				if (kind == 0) {
					craftSlotsHandleInputs.longPress(e.getTarget(), 0, 0);
				}
			}
		};

		// Only the initial eight slots exist here; later ones copy the tap listener in
		// createCraftSlot.
		for (int i = 0, count = craftSlots.size(); i < count; ++i) {
			ItemSlot<Equipment> craftSlot = craftSlots.get(i);
			Actor glass = craftSlot.getGlassButton();
			glass.addListener(craftSlotsHandleInputs);
			glass.addListener(craftSlotsNavigateListener);
			navigator.add(glass);
		}

		final CraftButtonListener craftButtonHandlePress = new CraftButtonListener(
				this, craftCount, craftButton, getButton, craftGoldPrice,
				craftSlots, craftDuration, updateView);
		craftButton.addListener(craftButtonHandlePress);
		// A disabled Button fires no ChangeEvent, so this ClickListener explains why nothing
		// happens when there is nothing to craft.
		craftButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (craftButton.isDisabled() && craftCount.get() <= 0) {
					UiUtils.showToast(GameContext.t.add_valuable_or_more_equipments_to_craft);
				}
			}
		});
		navigator.add(craftButton);

		// When the collection countdown reaches zero, the get button is enabled without another
		// request.
		waitTimeLabelGetIsReady.setZeroListener(showGetIsReadyState);

		// Collects the reward only after server time shows that the scaled wait has passed;
		// otherwise it shows the seconds left.
		getButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				UiUtils.disableButtonForWhile(getButton);
				ServerRequests.getServerTime(requestContext,
						new HttpServerTimeHandler() {
							@Override
							public void failed() {
								UiUtils.showToast(GameContext.t.require_internet_to_craft);
							}

							@Override
							public void success(long serverTime) {
								final long localServerTime = DateUtils
										.calcLocalTime(serverTime);
								int rest = MathUtils.round(craftingDuration
										.get()
										* durationRatio
										- TimeUnit.MILLISECONDS
												.toSeconds(localServerTime
														- getCraftStartTime()));
								if (rest <= 0) {
									completeCrafting.run(localServerTime);
								} else {
									getButton.setDisabled(true);
									cancelButton.setDisabled(false);
									waitTimeLabelGetIsReady.setRemainSeconds(rest);
								}
							}
						});
			}
		});
		navigator.add(getButton);

		cancelButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Cancel runs only after the confirm dialog returns true.
				GameContext.sceneManager
						.pushSceneReturnResult(
								new ConfirmDialogScene(
										GameContext.t.cancel_crafting,
										GameContext.t.cancel_crafting_details),
								new JSceneResultHandler<Boolean>() {
									@Override
									public void handleSceneResult(
											Object attachedObject, Boolean result) {
										if (result) {
											cancelCrafting.run();
										}
									}
								});
			}
		});
		navigator.add(cancelButton);

		// When the countdown after collection reaches zero, server time decides whether the wait
		// is over.
		waitTimeLabelCraftWait
				.setZeroListener(refreshRemainingTimeRequireInternetGetIsReadyState);

		// Picks which lids fill the craft slots: the committed list while a craft runs, otherwise
		// the pending list. In the finished state the craft button is hidden and the wait check
		// starts. Slots are added eight at a time until all lids fit.
		ArrayList<String> showMaterialDefault = null;
		if (crafting && finished) {
			showMaterialDefault = pendingEquipments;
			craftButton.setVisible(false);
			refreshRemainingTimeRequireInternetGetIsReadyState.run();
		} else if (crafting && !finished) {
			showMaterialDefault = craftingEquipments;
		} else {
			showMaterialDefault = pendingEquipments;
		}
		if (showMaterialDefault != null && showMaterialDefault.size() > 0) {
			DynamicIndex d = GameContext.dynamicIndex;
			while (craftSlots.size() < showMaterialDefault.size()) {
				createCraftSlot.call();
			}
			for (int i = 0, count = showMaterialDefault.size(); i < count; ++i) {
				final ItemSlot<Equipment> slot = craftSlots.get(i);
				final String lid = showMaterialDefault.get(i);
				final Equipment e = d.getEquipment(lid);
				slot.setData(e);
			}
		}

		if (getButton.isVisible()) {
			navigator.ready(getButton);
		} else {
			if (listPane != null) {
				navigator.ready(listPane);
			}
		}

		// Runs after the slots are filled, so the first summary counts the restored pending items.
		updateView.run();

		afterCreate();
	}

	@Override
	public void dispose() {
		super.dispose();
		// dynamicBag is created in requireAdditional when firstTime is true.
		dynamicBag.dispose();
		// Every server-time request of the scene was issued on requestContext.
		requestContext.dispose();
	}

	@Override
	public void focus() {
		super.focus();

		// The top bar flags and the analytics screen name both follow the target.
		switch (craftTo) {
		case Tickets:
			GameContext.topUi.superBar.show(false, true, false, true, null);
			break;
		case Gems:
		default:
			GameContext.topUi.superBar.show(false, true, true, false, null);
			break;
		}

		AdsManager.hideBanner();

		switch (craftTo) {
		case Tickets:
			AnalyticsEvents.screen("TICKET_CRAFTING_SCENE");
			break;
		case Gems:
		default:
			AnalyticsEvents.screen("GEMS_CRAFTING_SCENE");
			break;
		}
	}

	public CraftTarget getCraftTo() {
		return craftTo;
	}

	/**
	 * Counts the inventory as it stands on closing and checks it against the counts taken on
	 * opening or after a cancel. This happens before the profile totals are saved.
	 */
	@Override
	public void preDispose() {
		snapshotCounts.clear();
		fillStringToMap(snapshotCounts, GameContext.profile.inventory);
		verifyInventoryUnchanged();
		GameContext.profile.compare_map_before_and_after2();
		GameContext.profile.saveTotalItem();
	}

	/**
	 * On the first call, collects icons for inventory, committed and pending equipment into one bag. Every
	 * call advances loading and returns the bag's load ratio.
	 */
	@Override
	public float requireAdditional(boolean firstTime) {
		// Committed and pending lids are added because create shows them in craft slots, not only
		// in the grid.
		if (firstTime) {
			ResourceGroup group = new ResourceGroup();
			ResourceCollector.dataIcons(group, equipments);
			if (craftingEquipments.size() > 0) {
				ResourceCollector.dataIcons(group,
						GameDataUtils.getEquipmentsByLids(craftingEquipments));
			}
			if (pendingEquipments.size() > 0) {
				ResourceCollector.dataIcons(group,
						GameDataUtils.getEquipmentsByLids(pendingEquipments));
			}
			dynamicBag = GameContext.dynamicManager.add(group);
		}
		dynamicBag.update();
		return dynamicBag.getLoadRatio();
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		// Adds the craft panel background and hero border textures to the base scene resources.
		ResourceBag sceneResources = super.requireResources();

		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.missionBG);
		group.add(GameContext.r.heroBorder);

		return GameContext.resourceManager.append(sceneResources, group);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		// Advances requestContext each frame; every server-time request in the scene is issued on
		// it.
		this.requestContext.update(delta);
	}

}
