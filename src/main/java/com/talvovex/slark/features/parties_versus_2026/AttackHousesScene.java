/*
 * Shows the opponent houses a player can attack in one party-versus region, with refresh, skip and
 * buy-another-chance controls. create() builds the layout and calls refresh(). refresh() first
 * fetches server time to renew the daily attack chances. It then either requests the opponent list
 * and renders it through showHouses and createHouseEntry, or offers to buy another chance when
 * none are left. Each entry's attack button runs prepareBattle, which rechecks stored hashes and
 * informs the server, with InformAttackHandler taking the reply. The scene closes after 60 seconds
 * of updates unless the refresh button resets the counter, and attacking is refused once 90
 * seconds have passed since the last refresh.
 */
package com.talvovex.slark.features.parties_versus_2026;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.parties_versus_2026.data.model.PvUserData2026;
import com.talvovex.slark.features.parties_versus_2026.data.model.PvUserData2026.PvHero2026;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.PvHouseHttp;
import com.talvovex.slark.http.model.PvHouseHttp.PvHeroDetailsHttp;
import com.talvovex.slark.http.model.PvHousesToAttackHttp;
import com.talvovex.slark.http.model.PvHousesToAttackHttp.PvHouseToAttackHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AttackHousesScene extends BoardScene {
	/**
	 * Region being fought over; its id keys the player's team, the house data and every server
	 * request made here.
	 */
	final DynamicIndex.AttackDefend.AdRegion party;
	final String[] attackerTeam;
	/**
	 * One equipment list per hero, in the order getTeam returns them; SaveBattleTeams and
	 * GotoBattleScene read it when a battle starts.
	 */
	final ArrayList<ArrayList<String>> attackerItems;
	/**
	 * The player's own point score; each house's hourly gain is shown relative to it.
	 */
	private final int basePoints;
	private final DynamicIndex.AttackDefend partiesIndex;

	/**
	 * Every request callback in this scene is built on this executor, and update() ticks it each
	 * frame.
	 */
	private CodeExecutor httpHost;

	final AdHouseUserData houseUserData;

	/**
	 * Maps each listed house's user_id to the signature from buildHouseHash. It is filled as
	 * entries are built and emptied by showHouses, and verifyHouseHash compares against it before
	 * an attack.
	 */
	public HashMap<Integer, String> hash_houses;

	private Table housesTable;
	private Label statusLabel;
	private NinePatchDrawable missionBackground;
	private NinePatchDrawable heroBorderBackground;
	/**
	 * Created in requireAdditional(true); createHeroGrid appends icons to it, so it must exist
	 * before any house is shown.
	 */
	private ResourceBag heroResources;

	private Button skipButton;

	/**
	 * Seconds the refresh button stays disabled, and the skip button stays shown and enabled,
	 * after a refresh click.
	 */
	protected static final float DISABLE_REFRESH_BUTTON_DURATION = 5;

	public AttackHousesScene(DynamicIndex.AttackDefend.AdRegion region, String[] arenaTeam, int score) {
		super(C.WIDTH * 0.85f, C.HEIGHT * 0.85f);
		this.httpHost = new CodeExecutor();
		this.party = region;

		this.attackerTeam = arenaTeam;
		this.attackerItems = new ArrayList<ArrayList<String>>();
		PvUserData2026 attackerArenaData = GameContext.profile.pvUserData2026;
		ArrayList<PvHero2026> archers = attackerArenaData.getTeam(region.id);
		// new ArrayList gives each hero a separate list, copied from what getEquipment returns.
		for (int i = 0; i < archers.size(); i++) {
			ArrayList<String> items = new ArrayList<String>(archers.get(i)
					.getEquipment());
			attackerItems.add(items);
		}
		this.basePoints = score;
		this.partiesIndex = GameContext.dynamicIndex.partiesVersus2026;
		this.houseUserData = GameContext.profile.getPvHouseUserData2026(region.id);

		this.lastRefreshTime = System.currentTimeMillis();

		hash_houses = new HashMap<Integer, String>();
	}

	/**
	 * Reads the two textures that requireResources adds to the bag, so it runs only after loading.
	 * The insets are left, right, top, bottom: 15 on every side for the card background, and
	 * 50/50/25/25 for the hero border. Minimum sizes of zero let cells shrink below the patch
	 * borders.
	 */
	private void assignResources() {
		missionBackground = new NinePatchDrawable(new NinePatch(bag.get(
				GameContext.r.missionBG, TextureRegion.class), 15, 15,
				15, 15));
		missionBackground.setMinWidth(0);
		missionBackground.setMinHeight(0);

		heroBorderBackground = new NinePatchDrawable(new NinePatch(bag.get(
				GameContext.r.heroBorder, TextureRegion.class), 50, 50,
				25, 25));
		heroBorderBackground.setMinWidth(0);
		heroBorderBackground.setMinHeight(0);
	}

	/**
	 * Builds one opponent card and records the house's signature in hash_houses. Both buttons are
	 * registered with the navigator.
	 */
	private Actor createHouseEntry(final PvHouseToAttackHttp house) {
		String hash = buildHouseHash(house);
		hash_houses.put(house.user_id, hash);
		Label nameLabel = GameContext.ui.createLabel(house.user_name);
		Actor rankLabel = GameContext.ui.createLabelStroke(house.place
				.toString());
		rankLabel.setColor(Color.GREEN);
		Table rankRow = GameContext.ui.createTable();
		rankRow.add(GameContext.ui.createLabel(GameContext.t.rank))
				.spaceRight(5);
		rankRow.add(rankLabel);

		// The shown value is the house's gain minus basePoints. "+" is added when the gain is at
		// least basePoints, so equal values show "+0". For example, a gain of 120 against 100
		// shows "+20", and 80 against 100 carries its own minus sign as -20.
		String prefixWithSign = "";
		if (house.point_gain_per_hour >= basePoints) {
			prefixWithSign = "+";
		}
		LabelWithIcon pointLabel = GameContext.ui.createPvPointLabel(TextFormat
				.appendTmp(prefixWithSign, house.point_gain_per_hour
						- basePoints));
		Table pointRow = GameContext.ui.createTable();
		pointRow.add(pointLabel);
		pointRow.add(GameContext.ui.createLabel(GameContext.t.per_hour));

		Actor attackButton = GameContext.ui
				.createTextButton(GameContext.t.attack);
		Actor seeDetailsButton = GameContext.ui.createTextButton("Details");
		Actor heroDetailsGrid = createHeroGrid(house.details.heroes);
		Table table = GameContext.ui.createTable();
		table.add(rankRow).row();
		table.add(pointRow).row();
		table.add(nameLabel).row();
		table.add(heroDetailsGrid).expand().fill().row();
		table.add(seeDetailsButton).fillX().row();
		table.add(attackButton).fill();
		table.setBackground(heroBorderBackground);
		table.pad(10);

		seeDetailsButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushScene(new PvHeroDetailsScene(
						house.user_name, house.details.heroes));
			}
		});
		navigator.add(seeDetailsButton);

		attackButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				System.out.println("talvovex ========= Arena 7x7 - attack");

				// Attacks are allowed only within 90,000 ms of lastRefreshTime. Past that, the
				// toast shows and the scene closes, so an older list can't be attacked. When
				// gameState.isdeviceroot2 is set, the same toast shows and no battle starts.
				if (System.currentTimeMillis() - lastRefreshTime < 90000) {
					if (GameContext.gameState.isdeviceroot2) {
						UiUtils.showToast(GameContext.t.can_not_connect_to_server);
					} else {
						prepareBattle(house);
					}
				} else {
					UiUtils.showToast(GameContext.t.can_not_connect_to_server);
					closeScene();
				}
			}
		});
		navigator.add(attackButton);

		// The card table fills the container, and the mission background is drawn behind the hero
		// border.
		Container<?> c = new Container(table).fill();
		c.setBackground(missionBackground);
		return c;
	}

	/**
	 * Recomputes the signature and ends the process with System.exit(0) if it differs from the one
	 * stored when the entry was built. A house with no stored signature passes.
	 */
	private void verifyHouseHash(PvHouseToAttackHttp house) {
		String current = buildHouseHash(house);
		String saved = hash_houses.get(house.user_id);
		if (saved != null && !saved.equals(current)) {
			System.exit(0);
		}
	}

	/**
	 * Queues the icon of every known hero into heroResources, then finishLoading waits for them
	 * before the slots use the bag. More than 5 slots gives 48 px slots in 3 columns; otherwise 64
	 * px slots in 2 columns. There are always pvMaxHeroes slots, and those beyond the heroes array
	 * stay empty.
	 */
	private Actor createHeroGrid(PvHeroDetailsHttp[] heroes) {

		Table heroesGrid = GameContext.ui.createTable();
		if (heroes != null) {
			for (int i = 0; i < heroes.length; i++) {
				PvHouseHttp.PvHeroDetailsHttp h = heroes[i];
				if (h != null) {
					DynamicIndex.Hero data = GameContext.dynamicIndex.getHero(h.hero);
					if (data != null) {
						GameContext.dynamicManager.append(heroResources,
								data.icon);
					}
				}
			}
		}

		heroResources.finishLoading();

		int maxHeroes = party.pvMaxHeroes.get();
		float slotSize;
		int maxColumn;
		if (maxHeroes > 5) {
			slotSize = 48f;
			maxColumn = 3;
		} else {
			slotSize = 64f;
			maxColumn = 2;
		}
		for (int i = 0; i < maxHeroes; i++) {
			ItemSlot<DynamicIndex.Hero> slot = new ItemSlot<DynamicIndex.Hero>(null, 0);
			slot.setCountLabelVisible(false);
			slot.setDynamicBag(heroResources);
			if (heroes != null && i < heroes.length && heroes[i] != null) {
				slot.setData(GameContext.dynamicIndex.getHero(heroes[i].hero));
				// The count badge shows skill_level[0]; with no levels the count is 0 and the
				// badge stays hidden.
				if (heroes[i].skill_level != null) {
					slot.setDataCount(heroes[i].skill_level[0]);
					slot.setCountLabelVisible(true);
				} else {
					slot.setDataCount(0);
				}
			}

			// Add slots to table

			if (i % maxColumn == 0 && i != 0) {
				heroesGrid.row();
			}

			Cell<?> cell = heroesGrid.add(slot).size(slotSize).space(5);
			// The last slot spans the columns left in its row. With 7 slots in rows of 3, the lone
			// final slot takes a full row's width.
			if (i == maxHeroes - 1) {
				cell.colspan(maxColumn - i % maxColumn);
			}
		}

		return heroesGrid;
	}

	/**
	 * Concatenates user_id, user_name, and each non-null hero id with all its equipment entries. A
	 * null equipment entry adds the text "null". h.details is read without a null check.
	 */
	private String buildHouseHash(PvHouseToAttackHttp h) {
		String hash = h.user_id + h.user_name;

		if (h.details.heroes != null) {
			for (int i = 0; i < h.details.heroes.length; i++) {
				if (h.details.heroes[i] != null) {
					if (h.details.heroes[i].hero != null) {
						hash += h.details.heroes[i].hero;
					}
					if (h.details.heroes[i].equipments != null) {
						for (int j = 0; j < h.details.heroes[i].equipments.length; j++) {
							hash += h.details.heroes[i].equipments[j];
						}
					}
				}
			}
		}

		return hash;
	}

	/**
	 * Replaces the list with an offer to buy one more attack, or with a plain message when no
	 * prices are configured.
	 */
	private void showBuyChancesOption() {
		housesTable.clear();
		housesTable.center();
		if (partiesIndex.oneMoreAttackGemsPrices.length > 0) {
			housesTable
					.add(GameContext.ui
							.createLabel(GameContext.t.ad_out_of_attack_chances_get_more,
									Align.center));
			// The number already bought picks the price and is clamped to the last one. With 3
			// prices and 5 bought, index 2 is used.
			int boughtChances = houseUserData.boughtAttackChances.get();
			boughtChances = MathUtils.clamp(boughtChances, 0,
					partiesIndex.oneMoreAttackGemsPrices.length - 1);
			final EncryptedIntModelBenchmark price = partiesIndex.oneMoreAttackGemsPrices[boughtChances];
			Actor buyButton = new PriceButton(GameContext.t.buy,
					0, price.get());
			housesTable.row().spaceTop(10);
			housesTable.add(buyButton).minWidth(120);
			buyButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {

					// The chance hash is checked before paying. After both counters rise,
					// makeHashAttackChances rewrites the hash to match them, and refresh() lists
					// houses again now that a chance exists.
					houseUserData.checkHashAttackChances();
					if (CurrencyUtils.consumeOrShowCashShop(0,
							price.get())) {
						houseUserData.boughtAttackChances.increase(1);
						houseUserData.attackChances.increase(1);
						houseUserData.makeHashAttackChances();
						refresh();
					}
				}
			});
			navigator.add(buyButton);
		} else {
			housesTable
					.add(GameContext.ui
							.createLabel(GameContext.t.ad_out_of_attack_chances));
		}
	}

	/**
	 * Each call clears old signatures and entries first, so hash_houses holds only the houses now
	 * shown. The first entry gets navigator focus.
	 */
	private void showHouses(PvHouseToAttackHttp[] list) {
		hash_houses.clear();
		housesTable.clear();
		housesTable.center();

		for (int i = 0, len = list.length; i < len; i++) {
			PvHouseToAttackHttp h = list[i];
			Actor entry = createHouseEntry(h);
			if (i == 0) {
				navigator.ready(entry);
			}
			housesTable.add(entry).spaceRight(10).expandY().fill();
		}

		if (list.length == 0) {
			housesTable.add(GameContext.ui
					.createLabel(
							GameContext.t.ad_can_not_find_opponent,
							Align.center));
		}
	}

	@Override
	public void create() {
		super.create();
		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

		this.assignResources();

		Label l2 = GameContext.ui.createLabel(GameContext.t.ad_choose_opponent);
		Label l1 = GameContext.ui.createLabel("Win opponents to take their places and gain more Honor points");

		// Costs 5 of currency 0 and starts hidden and disabled. A refresh click shows and enables
		// it for a short while. Paying reloads the list without resetting elapsedTime or
		// lastRefreshTime.
		skipButton = new PriceButton(GameContext.t.skip,
				0, 5, PriceButton.Layout2.Upgrade);
		skipButton.setVisible(false);
		skipButton.setDisabled(true);
		skipButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (CurrencyUtils.consumeOrShowCashShop(0, 5)) {
					refresh();
				}
			}
		});
		navigator.add(skipButton);
		final TextButton refresh = GameContext.ui.createTextButton(GameContext.t.refresh);
		refresh.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				UiUtils.disableButtonForWhile(refresh,
						DISABLE_REFRESH_BUTTON_DURATION);
				UiUtils.showButtonForWhile(skipButton,
						DISABLE_REFRESH_BUTTON_DURATION);
				UiUtils.enableButtonForWhile(skipButton,
						DISABLE_REFRESH_BUTTON_DURATION);

				// Resetting both timers restarts the 60-second auto-close and the 90-second attack
				// window.
				elapsedTime = 0;

				lastRefreshTime = System.currentTimeMillis();
				refresh();
			}
		});
		navigator.add(refresh);
		navigator.ready(refresh);
		Table table = GameContext.ui.createTable();
		table.add(l2).row();
		table.add(l1).expandX().fillX();

		Table topPanel = GameContext.ui.createTable();
		topPanel.add(refresh).fill();
		topPanel.add(skipButton).fill();
		board.add(topPanel).fill();
		board.add(table);

		housesTable = GameContext.ui.createTable();

		statusLabel = GameContext.ui.createLabel("");

		board.row().spaceTop(5);
		board.add(GameContext.ui.createScrollPane(true, housesTable)).expand()
				.fill().colspan(2);
		board.row().spaceTop(5);
		board.add(statusLabel).colspan(2);

		this.lastRefreshTime = System.currentTimeMillis();

		this.refresh();
	}

	@Override
	public void focus() {
		super.focus();

		// Shows the top bar with this fixed set of flags and turns on its party-versus point
		// display while the scene has focus.
		GameContext.topUi.superBar.show(true, false,
				true, false, false,
				false, false, false,
				false, false,
				0f, false,
				false, false);
		GameContext.topUi.superBar.showPv2026Point(true);
	}

	/**
	 * Order matters. The profile hashes are checked first, then the house signature, which may end
	 * the process. Only then is the server told of the attack, and InformAttackHandler handles the
	 * reply on httpHost.
	 */
	protected void prepareBattle(final PvHouseToAttackHttp house) {

		// Check for hash integrity
		GameContext.profile.pvUserData2026.checkHashAll();
		verifyHouseHash(house);

		GameContext.gameState.cosmos_searchcooldowntimer = 0;

		ServerRequests.PvInformAttack2026(party.id, house.user_id,
				new InformAttackHandler(this, httpHost, house));
	}

	/**
	 * Shows a loading label, then asks for server time. Chance renewal and the house request both
	 * wait for it.
	 */
	protected void refresh() {
		housesTable.clear();
		housesTable.center();
		housesTable.add(GameContext.ui
				.createLabel(GameContext.t.loading_dot));

		ServerRequests.getServerTime(httpHost, new HttpServerTimeHandler() {
			@Override
			public void success(long serverTime) {
				long actualTime = DateUtils.calcLocalTime(serverTime);

				// On a new local day, chances reset to attacksPerDay, the bought count returns to
				// 0 and the renewal time is stored. The next day's refresh therefore restores
				// chances, while a same-day refresh leaves them as they are.
				if (!DateUtils.isSameDate(actualTime,
						houseUserData.lastRenewAttackChances)) {

					houseUserData.attackChances
							.set(partiesIndex.attacksPerDay);
					houseUserData.makeHashAttackChances();

					// Reset bought attack chances
					houseUserData.boughtAttackChances.set(0);
					houseUserData.lastRenewAttackChances = actualTime;
				}

				houseUserData.checkHashAttackChances();
				statusLabel.setText(GameContext.t
						.today_attack_chances(
								houseUserData.attackChances.get(),
								partiesIndex.attacksPerDay));

				// With chances left, the server is asked for opponents; with none, only the buy
				// offer shows.
				if (houseUserData.attackChances.get() > 0) {

					ServerRequests.findHousesToAttackPv2026(party.id,
							new ResponseCallback(httpHost) {
								@Override
								protected void run() {
									// A failed or non-200 request shows the connection error
									// through failed(). A parse exception is logged and shows
									// the connection error in place of the list.
									if (requestSuccess && responseCode == HttpStatus.SC_OK) {
										try {
											PvHousesToAttackHttp data = ServerRequests
													.fromJson(
															PvHousesToAttackHttp.class,
															response);
											if (data.errorcode == 0) {
												Log2.debug(response);

												// Process info
												showHouses(data.list);
											} else {
												housesTable.clear();
												housesTable.center();
												housesTable
														.add(GameContext.ui
																.createLabel(GameContext.t
																		.unknown_return_code(data.errorcode)));
											}
										} catch (Exception e) {
											Log2.error("error", e);
											housesTable.clear();
											housesTable.center();
											housesTable
													.add(GameContext.ui
															.createLabel(GameContext.t.can_not_connect_to_server));
										}
									} else {
										failed();
									}
								}
							});
				} else {
					showBuyChancesOption();
				}
			}

			@Override
			public void failed() {
				housesTable.clear();
				housesTable.center();
				housesTable
						.add(GameContext.ui
								.createLabel(GameContext.t.can_not_connect_to_server));
			}
		});

	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The first call must pass firstTime=true to create the bag. Later calls only advance its
		// loading.
		if (firstTime) {
			ResourceGroup g = new ResourceGroup();
			heroResources = GameContext.dynamicManager.add(g);
		}
		heroResources.update();
		return heroResources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		// Adds the two textures assignResources reads to the parent scene's bag.
		ResourceBag parent = super.requireResources();
		ResourceGroup g = new ResourceGroup();
		g.add(GameContext.r.missionBG);
		g.add(GameContext.r.heroBorder);
		return GameContext.resourceManager.append(parent, g);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		httpHost.update(delta);
		elapsedTime += delta;
		if (elapsedTime >= 60) {
			closeScene();
		}
	}

	/**
	 * Seconds of updates since the scene was built or the refresh button was last clicked.
	 */
	private float elapsedTime = 0;

	/**
	 * Wall-clock milliseconds, set in the constructor, in create() and on each refresh click; the
	 * attack button compares against it.
	 */
	private long lastRefreshTime = 0;

}
