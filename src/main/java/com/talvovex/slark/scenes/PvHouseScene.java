/*
 * Shows one contested region of a party-versus mode. The player can claim the points it has
 * gathered, choose a party of heroes and start an attack. create() builds the layout and ends by
 * calling loadHouseData, which sends two independent requests. The house response goes through
 * processHouse, which fills the labels and calls createParty to build the hero slots. The history
 * response goes to processHistory. Slot edits pass through a hero selection scene, setHeroInSlot
 * and refreshSlots, and set partyChanged. saveParty then sends the party before an attack, or when
 * leaving with unsaved edits.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ClaimAdPointResultHttp;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.HouseHistoryHttp;
import com.talvovex.slark.http.model.PvHouseHttp;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class PvHouseScene extends BoardScene {

	// =========================================================================
	// Fields
	// =========================================================================

	private ResourceBag houseResources;

	/**
	 * Region shown by this scene; supplies the id for every server request, the icon, the slot
	 * count and the hero level borders passed to the selection scene.
	 */
	private DynamicIndex.AttackDefend.AdRegion house;
	private DynamicIndex.AttackDefend pvIndex;

	private Label placeLabel;

	private LabelWithIcon incomeLabel;
	private LabelWithIcon currentPointsLabel;
	private LabelWithIcon maxClaimLabel;

	private TextButton claimButton;

	private Table infoTable;
	private Table historyTable;

	/**
	 * Stays null until createParty runs after the house response arrives; its length is the
	 * region's pvMaxHeroes.
	 */
	private ItemSlot<DynamicIndex.Hero>[] heroSlots;

	/**
	 * Copied from the last house response and handed to PvArenaScene when an attack starts.
	 */
	private int pointGainPerHour;
	private Container<Actor> partyContainer;

	private Drawable panelBackground;

	private TextButton attackButton;

	/**
	 * Scene-local executor for the house and history callbacks and the post-claim label reset;
	 * update() advances it every frame.
	 */
	private final CodeExecutor executor = new CodeExecutor();

	/**
	 * Set whenever the selection scene returns a hero; while true, startAttack and back() save the
	 * party first.
	 */
	private boolean partyChanged = false;
	/**
	 * Party as last stored on the server, possibly with null gaps; saveParty uses it to unbind the
	 * previous heroes from this region before binding the new ones.
	 */
	private ArrayList<PvHouseHttp.PvHeroDetailsHttp> heroesFromServer = new ArrayList<PvHouseHttp.PvHeroDetailsHttp>();

	/**
	 * Written by refreshSlots; update() uses it to decide whether the attack button is enabled
	 * once the search cooldown has run out.
	 */
	private boolean noHeroAvailable = true;

	// =========================================================================
	// Constructors
	// =========================================================================

	public PvHouseScene(DynamicIndex.AttackDefend.AdRegion house) {
		// The board takes 80% of the screen width and height.
		super(C.WIDTH * 0.8f, C.HEIGHT * 0.8f);
		this.house = house;
		this.pvIndex = GameContext.dynamicIndex.partiesVersus;
	}

	// =========================================================================
	// Methods
	// =========================================================================

	private void assignResources() {
		// NinePatch insets are 50 left, 50 right, 30 top and 30 bottom; heroBorder must already be
		// in the bag, which requireResources ensures.
		panelBackground = new NinePatchDrawable(new NinePatch(
				bag.get(GameContext.r.heroBorder, TextureRegion.class),
				50, 50, 30, 30));
	}

	/**
	 * Rejects a party if two slots hold the same lid, or if a slotted hero is neither the
	 * profile's main hero nor listed in profile.heroes. Empty slots are skipped. Before any slots
	 * exist the party counts as valid.
	 */
	private boolean isPartyValid() {
		if (heroSlots == null) return true;
		
		{
			// check duplicates
			boolean duplicatedHero = false;
			for (int i = 0; i < heroSlots.length; i++) {
				DynamicIndex.CommonEntry entry = heroSlots[i].getData();
				if (entry == null) continue;
				// Every pair of filled slots is compared; i == j is skipped so a hero does not
				// match itself.
				for (int j = 0; j < heroSlots.length; j++) {
					DynamicIndex.CommonEntry entry2 = heroSlots[j].getData();
					if (i == j || entry2 == null) continue; 
					if (entry.lid.equals(entry2.lid)) {
						duplicatedHero = true;
						break;
					}
				}
				if (duplicatedHero) break;
			}
			if (duplicatedHero) return false;
		}
		{
			// check cheating
			boolean cheatLastPvHeroes = false;
			for (int i = 0; i < heroSlots.length; i++) {
				DynamicIndex.CommonEntry entry = heroSlots[i].getData();
				if (entry == null) continue;
				// The profile's main hero is accepted without being looked up in the owned list.
				if (entry.lid.equals(GameContext.profile.hero)) continue;
				
				boolean foundHero = false;
				for (int j = 0; j < GameContext.profile.heroes.size(); j++) {
					if (entry.lid.equals(GameContext.profile.heroes.get(j))) {
						foundHero = true;
						break;
					}
				}
				if (!foundHero) {
					cheatLastPvHeroes = true;
					break;
				}
			}
			if (cheatLastPvHeroes) return false;
		}
		
		return true;
	}
	
	/**
	 * A null lid clears the slot at index. If the tapped slot is empty, the hero goes into the
	 * first empty slot instead. For example, with slots [A, empty, empty], tapping slot 2 fills
	 * slot 1. A hero already in another slot is refused with a toast.
	 */
	private void setHeroInSlot(int index, String heroLid) {
		ItemSlot<DynamicIndex.Hero> heroSlot = heroSlots[index];
		if (heroLid == null) {
			heroSlot.setData(null);
		} else {
			DynamicIndex.CommonEntry currentHero = heroSlot.getData();
			boolean canSet = true;
			if (currentHero == null) {
				// if there is empty slot, place it there
				for (int i = 0, n = heroSlots.length; i < n; ++i) {
					ItemSlot<DynamicIndex.Hero> cSlot = heroSlots[i];
					DynamicIndex.CommonEntry cHero = cSlot.getData();
					if (cHero == null) {
						heroSlot = heroSlots[i];
						break;
					}
				}
			} else {
				// Choosing the hero already in this slot skips the duplicate scan, which would
				// otherwise find it in this same slot and refuse.
				if (currentHero.lid.equals(heroLid)) {
					canSet = false;
				}
			}

			if (canSet) {
				// First, we need to check whether this hero is selected or not.
				for (int i = 0, n = heroSlots.length; i < n; ++i) {
					ItemSlot<DynamicIndex.Hero> cSlot = heroSlots[i];
					DynamicIndex.CommonEntry cHero = cSlot.getData();
					if (cHero != null && cHero.lid.equals(heroLid)) {
						UiUtils.showToast(GameContext.t.heroes_already_selected);
						return;
					}
				}
			}
			DynamicIndex.Hero hero = GameContext.dynamicIndex
					.getHero(heroLid);
			// The icon is appended and finishLoading blocks until it is loaded, so the slot can
			// draw it as soon as setData runs.
			GameContext.dynamicManager.append(houseResources,
					hero.icon);
			houseResources.finishLoading();
			heroSlot.setData(hero);
		}
	}

	/**
	 * Collects filled slots in order and drops the gaps, so [A, null, B] becomes [A, B]. With
	 * unsaved edits the arena opens only after the save succeeds.
	 */
	private void startAttack() {
		final ArrayList<String> lids = new ArrayList<String>();
		for (int i = 0; i < heroSlots.length; i++) {
			DynamicIndex.CommonEntry hero = heroSlots[i].getData();
			if (hero != null) {
				lids.add(hero.lid);
			}
		}
		if (partyChanged) {
			saveParty(new Runnable() {
				@Override
				public void run() {
					// Cleared so a later back() does not save the same party again.
					partyChanged = false;
					GameContext.sceneManager.pushScene(new PvArenaScene(house,
							lids.toArray(new String[lids.size()]),
							pointGainPerHour));
				}
			}, new Runnable() {
				@Override
				public void run() {
					
				}
			});
		} else {
			GameContext.sceneManager.pushScene(new PvArenaScene(house, lids
					.toArray(new String[lids.size()]), pointGainPerHour));
		}
	}

	/**
	 * A white drawable tinted by the given colour; the alpha makes the divider lines faint (0.1 or
	 * 0.4 here).
	 */
	private static Image createTintImage(float r, float g, float b, float a) {
		Image image = new Image(GameContext.ui.createWhiteDrawable());
		image.setColor(r, g, b, a);
		return image;
	}

	private void loadHouseData() {
		// The house request reports connection failures with a toast; on such a failure the party
		// area keeps its loading label.
		ServerRequests.getHousePv(house.id, new ResponseCallback(executor) {
			@Override
			protected void run() {
				if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
					UiUtils.showToast(GameContext.t.can_not_connect_to_server);
					return;
				}

				try {
					PvHouseHttp data = ServerRequests.fromJson(
							PvHouseHttp.class, response);

					if (data.errorcode != 0) {
						UiUtils.showToast(GameContext.t.unknown_return_code(data.errorcode));
						return;
					}
					// A banned player gets the scene closed and a message dialog instead of the
					// house data.
					if (data.banned) {
						closeScene();
						UiUtils.showMessageDialog(
								GameContext.t.banned,
								GameContext.t.banned_description);
						return;
					}

					processHouse(data);
				} catch (Exception e) {
					Log2.error("error processing house", e);
				}
			}

		});

		// The history request ignores connection failures silently; its response may arrive before
		// or after the house response.
		ServerRequests.getHouseHistoryPv(house.id, new ResponseCallback(
				executor) {

			@Override
			protected void run() {
				if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
					return;
				}

				try {
					HouseHistoryHttp data = ServerRequests.fromJson(
							HouseHistoryHttp.class, response);

					if (data.errorcode != 0) {
						UiUtils.showToast(GameContext.t.unknown_return_code(data.errorcode));
						return;
					}

					processHistory(data.list);
				} catch (Exception e) {
					Log2.error("error processing house history", e);
				}
			}
		});
	}

	/**
	 * Make sure lastPvHeroes is valid.
	 */
	private void refreshSlots() {
		// Rebuilds lastPvHeroes from scratch so it matches the slots index by index. A slot whose
		// hero fails HeroUtils.hasHero(lid, true) is emptied and stored as null.
		Profile profile = GameContext.profile;
		profile.lastPvHeroes = new String[heroSlots.length];
		boolean allHeroesNotAvailable = true;
		for (int i = 0, n = heroSlots.length; i < n; ++i) {
			ItemSlot<DynamicIndex.Hero> heroSlot = heroSlots[i];
			DynamicIndex.CommonEntry heroEntry = heroSlot.getData();
			if (heroEntry == null || !HeroUtils.hasHero(heroEntry.lid, true)) {
				heroSlot.setData(null);
				heroSlot.setDataCount(0);
				heroSlot.setCountLabelVisible(false);
				heroEntry = null;
			} else {
				allHeroesNotAvailable = false;
				// The count shows the hero's level index plus one, so index 0 shows 1 and index 4
				// shows 5.
				heroSlot.setDataCount(GameContext.profile.upgradeData.getLevelIndexOf(heroEntry.lid) + 1);
				heroSlot.setCountLabelVisible(true);
			}
			profile.lastPvHeroes[i] = heroEntry == null ? null : heroEntry.lid;
		}
		this.noHeroAvailable = allHeroesNotAvailable;
		// Attack stays disabled while no slot holds a hero or the shared search cooldown is still
		// running.
		attackButton.setDisabled(allHeroesNotAvailable || GameContext.gameState.pv_searchcooldowntimer > 0);
	}

	private void saveParty(final Runnable onSuccess, final Runnable onFailure) {
		// For an invalid party nothing is sent and neither callback runs.
		if (!isPartyValid()) return;
		
		final UpgradeData upgradeData = GameContext.profile.upgradeData;
		final PvHouseHttp.PvHouseDetails details = new PvHouseHttp.PvHouseDetails();
		// Has one entry per slot, with nulls for empty slots, so the server keeps each hero's slot
		// position.
		final PvHouseHttp.PvHeroDetailsHttp[] heroes = new PvHouseHttp.PvHeroDetailsHttp[heroSlots.length];
		details.heroes = heroes;
		for (int i = 0, n = heroSlots.length; i < n; ++i) {
			DynamicIndex.Hero heroEntry = heroSlots[i].getData();
			if (heroEntry != null) {
				PvHouseHttp.PvHeroDetailsHttp h = new PvHouseHttp.PvHeroDetailsHttp();
				heroes[i] = h;
				h.hero = heroEntry.lid;
				// Four skill levels are sent, each as level index plus one; the hero's details
				// must list at least four skills.
				h.skill_level = new Integer[4];
				h.skill_level[0] = upgradeData.getLevelIndexOf(heroEntry.details().skills[0].lid) + 1;
				h.skill_level[1] = upgradeData.getLevelIndexOf(heroEntry.details().skills[1].lid) + 1;
				h.skill_level[2] = upgradeData.getLevelIndexOf(heroEntry.details().skills[2].lid) + 1;
				h.skill_level[3] = upgradeData.getLevelIndexOf(heroEntry.details().skills[3].lid) + 1;
			}
		}
		String json = ServerRequests.toJson(details);
		Log2.info(json);
		ServerRequests.updateHouseDetailsPv(house.id,
				json,
				new ResponseCallback(GameContext.codeExecutor) {
					@Override
					protected void run() {
						if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
							UiUtils.showToast(GameContext.t.can_not_connect_to_server);
							onFailure.run();
							return;
						}
						try {
							ErrorableHttp data = ServerRequests.fromJson(ErrorableHttp.class, response);
							if (data.errorcode == 0) {
								
								// free the heroes of the previous party, then bind the new party to this region
								int length = heroesFromServer.size();
								for (int i = 0; i < length; ++i) {
									if (heroesFromServer.get(i) != null) {
										GameContext.profile.heroAtPvRegionMap.put(heroesFromServer.get(i).hero, null);
									}
								}
								length = heroes.length;
								for (int i = 0; i < length; ++i) {
									if (heroes[i] != null) {
										GameContext.profile.heroAtPvRegionMap.put(heroes[i].hero, house.id);
									}
								}
								heroesFromServer.clear();
								// The sent party becomes the new server-side copy; the profile is
								// then saved locally and pushed to the server.
								Collections.addAll(heroesFromServer, heroes);
								GameContext.profileSaver.save();
								ServerRequests.updateProfile(true);
								onSuccess.run();
							} else {
								onFailure.run();
							}
						} catch (Exception e) {
							Log2.error("error processing house", e);
							onFailure.run();
						}
					}
				});
	}

	@Override
	public boolean back() {
		// With unsaved edits the scene closes once the save request finishes, whether it succeeds
		// or fails; super.back() is called immediately either way.
		if (partyChanged) {
			saveParty(new Runnable() {
				@Override
				public void run() {
					closeScene();
				}
			}, new Runnable() {
				@Override
				public void run() {
					closeScene();
				}
			});
		}
		return super.back();
	}

	@Override
	public void create() {
		// super.create() has to run first because it supplies board, navigator and bag, and
		// assignResources must run before panelBackground is applied to the panels.
		super.create();
		assignResources();

		Table table = GameContext.ui.createTable();
		Table table2 = GameContext.ui.createTable();
		Image houseImage = new Image(
				houseResources.get(house.icon, TextureRegion.class));
		Label nameLabel = GameContext.ui.createLabelLarge(house.name);
		placeLabel = GameContext.ui.createLabelLargeStroke(null);
		placeLabel.setColor(Color.GREEN);

		// The button's text cell is cleared and replaced with the leader icon; pressing it opens
		// the region's ranking scene.
		TextButton topButton = GameContext.ui.createTextButton("");
		topButton.clearChildren();
		topButton.add(
				new Image(
						bag.get(GameContext.r.leaderIcon,
								TextureRegion.class))).size(25);
		topButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushScene(new PvRegionTopScene(house));
			}
		});
		navigator.add(topButton);

		{ // Column 1
			Table text = GameContext.ui.createTable();
			Table top = GameContext.ui.createTable();
			text.add(GameContext.ui.createLabelLarge(GameContext.t.rank_colon_space)).left().row();
			text.add(placeLabel).left().fill().expand().padLeft(10).row();
			text.add(topButton).width(100).left();

			top.add(nameLabel).top().row();
			top.add(houseImage).size(100).row();

			table.add(top).spaceRight(5).top().left();
			table.add(createTintImage(255, 255, 255, 0.1f)).width(1)
					.fillY().spaceRight(5);
			table.add(text).left().expand().fill();
		}

		{ // Column 2
			incomeLabel = GameContext.ui.createPvPointLabel(null);

			Table cell1 = GameContext.ui.createTable();

			cell1.add(incomeLabel);
			cell1.add(GameContext.ui.createLabel(GameContext.t.per_hour));

			// Starts at 0 and stays so until the house response arrives.
			currentPointsLabel = GameContext.ui.createPvPointLabel(0);
			maxClaimLabel = GameContext.ui.createPvPointLabel(null);
			claimButton = GameContext.ui.createTextButton(GameContext.t.claim);
			// Enabled by processHouse only when the server reports points above zero.
			claimButton.setDisabled(true);
			
			table2.add(GameContext.ui.createLabel(GameContext.t.rank_income)).left();
			table2.add(cell1).left().row();
			
			table2.add(GameContext.ui.createLabel(GameContext.t.current_rooks)).left();
			table2.add(currentPointsLabel).left().row();
			
			table2.add(GameContext.ui.createLabel(GameContext.t.max_claim_rooks)).left();
			table2.add(maxClaimLabel).left().row();
			
			table2.add(claimButton).expand().minWidth(140).colspan(2).top();
			
		}

		infoTable = GameContext.ui.createTable();
		infoTable.add(table).expandX().fillX().spaceBottom(10).row();
		infoTable.add(table2).expand().fill();

		historyTable = GameContext.ui.createTable();
		AutoScrollPane historyScrollPane = GameContext.ui.createScrollPane(true, historyTable);
		navigator.add(historyScrollPane);

		Table leftPanel = GameContext.ui.createTable();
		leftPanel.add(infoTable).fill().colspan(3).row();
		leftPanel.add(createTintImage(255, 255, 255, 0.4f)).height(1).expandX().fill().pad(5);
		leftPanel.add(GameContext.ui.createLabel(GameContext.t.history));
		leftPanel.add(createTintImage(255, 255, 255, 0.4f)).height(1).expandX().fill().pad(5).row();
		leftPanel.add(historyScrollPane).expand().fill().colspan(3);

		Table rightPanel = GameContext.ui.createTable();
		// Shows a loading label until processHouse swaps in the party table.
		partyContainer = new Container<Actor>(GameContext.ui.createLabel(GameContext.t.loading_dot, Align.center)).fill();
		attackButton = GameContext.ui.createTextButton(GameContext.t.attack);
		attackButton.setDisabled(true);
		attackButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Every press disables the button and restarts the shared cooldown, even when
				// validation then fails; update() counts the cooldown down by dt and re-enables
				// the button afterwards.
				attackButton.setDisabled(true);
				GameContext.gameState.pv_searchcooldowntimer = 5;
				// An invalid party ends the press here without any message.
				if (!isPartyValid()) {
					return;
				}
				startAttack();
			}
		});
		navigator.add(attackButton);

		rightPanel.add(createTintImage(255, 255, 255, 0.4f)).height(1).expandX().fill().pad(5);
		rightPanel.add(GameContext.ui.createLabel(GameContext.t.your_heroes));
		rightPanel.add(createTintImage(255, 255, 255, 0.4f)).height(1).expandX().fill().pad(5).row();
		rightPanel.add(partyContainer).expand().fill().colspan(3).row();
		rightPanel.add(attackButton).colspan(3);

		leftPanel.setBackground(panelBackground);
		leftPanel.pad(10);
		rightPanel.setBackground(panelBackground);
		rightPanel.pad(10);

		board.add(leftPanel).spaceRight(5).expandY()
				.fill();
		board.add(rightPanel).expand().fill();

		claimButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Disabled while the request is in flight so the same claim is not sent twice.
				claimButton.setDisabled(true);
				ServerRequests.claimHousePointPv(house.id, new ResponseCallback(GameContext.codeExecutor) {
					@Override
					protected void run() {
						if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
							UiUtils.showToast(GameContext.t.can_not_connect_to_server);
							claimButton.setDisabled(false);
							return;
						}
						try {
							ClaimAdPointResultHttp data = ServerRequests.fromJson(ClaimAdPointResultHttp.class, response);
							if (data.errorcode == 0) {
								// The credited amount is capped by the stored per-claim maximum.
								// For example, the server reports 1500 and the cap is 1000, so
								// 1000 is deposited and shown in the toast.
								int cap = GameContext.profile.getPvHouseUserData(house.id).maxPvPointEachClaim.get();
								int amount = (int) Math.min(data.point, cap);
								// The amount goes into the sixth currency argument; all the others
								// are zero.
								CurrencyUtils.deposit(0, 0, 0, 0, 0, amount);
								
								UiUtils.showToast(GameContext.t.receive_pv_point(amount));
								
								// The label reset is queued on the scene's executor, so it runs
								// from this scene's update() rather than inside the network
								// callback.
								new CodeTask(PvHouseScene.this.executor) {
									@Override
									protected void run() {
										currentPointsLabel.setText("0");
										claimButton.setDisabled(true);
									}									
								}.addToExecutor();
							} else {
								UiUtils.showToast(GameContext.t.unknown_return_code(data.errorcode));
							}
						} catch (Exception e) {
							Log2.error("error processing claim", e);
							UiUtils.showToast(GameContext.t.error_processing_server);
						}
						claimButton.setDisabled(false);
					}
				});
			}
		});
		navigator.add(claimButton);
		// Called last so that every label and container the responses fill already exists.
		loadHouseData();
	}

	/**
	 * Called from processHouse with the server's party, which may be null. Icons for all server
	 * heroes are loaded in one blocking batch. The method then creates pvMaxHeroes slots and fills
	 * the matching indices; server entries beyond the slot count are ignored.
	 */
	public Table createParty(PvHouseHttp.PvHeroDetailsHttp[] heroDetails) {

		// Each slot button carries its index as user object. A null result means the selection was
		// cancelled and nothing changes, but refreshSlots still runs. Picking the hero already in
		// the slot empties it. Any other pick goes through setHeroInSlot.
		final ChangeListener slotListener = new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				final int index = (Integer) actor.getUserObject();
				DynamicIndex.CommonEntry hero = heroSlots[index].getData();
				final String previousHeroLid = hero != null ? hero.lid : null;
				GameContext.sceneManager.pushSceneReturnResult(new HeroSelectScene2(true, false, false, false)
						.setAllowSelectBusyHero(false)
						.setSelectedHeroes(Arrays.asList(GameContext.profile.lastPvHeroes))
						.setHeroToUnchoose(previousHeroLid)
						.setLowestLevelBorder(house.lowestHeroBorderLevel.get())
						.setHighestLevelBorder(house.highestHeroBorderLevel.get())
						.setCurrentPvRegionId(house.id), new JSceneResultHandler<String>() {
					@Override
					public void handleSceneResult(Object attachedObject,
							String selectedHeroLid) {
						if (selectedHeroLid != null) {
							partyChanged = true;
							if (selectedHeroLid.equals(previousHeroLid)) {
								setHeroInSlot(index, null);
							} else {
								setHeroInSlot(index, selectedHeroLid);
							}
						}
						refreshSlots();
					}
				});
			}
		};

		if (heroDetails != null) {
			ResourceGroup rg = new ResourceGroup();
			for (int i = 0; i < heroDetails.length; ++i) {
				PvHouseHttp.PvHeroDetailsHttp hero = heroDetails[i];
				if (hero != null) {
					DynamicIndex.CommonEntry heroEntry = GameContext.dynamicIndex.getHero(hero.hero);
					if (heroEntry != null) {
						rg.add(heroEntry.icon);
					}
				}
			}
			GameContext.dynamicManager.append(houseResources, rg);
			houseResources.finishLoading();
		}

		// Create party
		Table partyTable = GameContext.ui.createTable().top();
		{
			heroSlots = new ItemSlot[house.pvMaxHeroes.get()];
			// lastPvHeroes is reset to the new slot count; refreshSlots fills it at the end of
			// this method.
			GameContext.profile.lastPvHeroes = new String[house.pvMaxHeroes.get()];

			// More than five slots use 76-pixel slots in rows of three; otherwise 105-pixel slots
			// in rows of two. For example, six slots give two rows of three and four slots give
			// two rows of two.
			int size = house.pvMaxHeroes.get() > 5 ? 76 : 105;
			int rowCount = house.pvMaxHeroes.get() > 5 ? 3 : 2;

			for (int i = 0, n = heroSlots.length; i < n; ++i) {
				heroSlots[i] = new ItemSlot<DynamicIndex.Hero>(null, 0, Align.bottomLeft);
				heroSlots[i].setDynamicBag(houseResources);
				if (heroDetails != null && i < heroDetails.length) {
					PvHouseHttp.PvHeroDetailsHttp heroDetailsHttp = heroDetails[i];
					if (heroDetailsHttp != null) {
						DynamicIndex.Hero heroEntry = GameContext.dynamicIndex.getHero(heroDetailsHttp.hero);
						Integer[] skill_level = heroDetails[i].skill_level;
						heroSlots[i].setData(heroEntry);
						// The count starts as the first skill level, but refreshSlots at the end
						// overwrites it with the hero's level.
						if (skill_level != null && skill_level.length > 0) {
							heroSlots[i]
									.setDataCount(skill_level[0]);
						} else {
							heroSlots[i].setDataCount(0);
						}
					}
				}
				
				// Starts a new row before each index that is a multiple of rowCount, other than 0.
				if (i % rowCount == 0 && i != 0) partyTable.row();
				Cell<ItemSlot<DynamicIndex.Hero>> cell = partyTable.add(
						heroSlots[i]).size(size).space(20);
				// The last slot spans rowCount columns, so a lone trailing slot (the fifth of
				// five, in rows of two) covers the whole row.
				if (i == heroSlots.length - 1)
					cell.colspan(rowCount);
				heroSlots[i].getGlassButton().setUserObject(i);
				heroSlots[i].getGlassButton().addListener(slotListener);
				navigator.add(heroSlots[i].getGlassButton());
			}

		}
		
		// Drops heroes the player no longer has and sets counts and the attack button state.
		refreshSlots();

		return partyTable;
	}

	@Override
	public void focus() {
		super.focus();
		// Reconfigures the shared top bar each time the scene gains focus; only the seventh of the
		// boolean flags is true.
		GameContext.topUi.superBar.show(false, false, false, false, false,
				false, true, false, 0f, false, false, false);
	}

	/**
	 * Scans maxPointGainByPlaces in order, and the first match wins. A one-element range matches
	 * that exact rank and a two-element range matches inclusively. The last entry, if it has two
	 * elements, also matches any rank at or above its start. With ranges [1], [2,10] and [11,50],
	 * rank 7 takes the second entry and rank 200 the third. No match returns 0.
	 */
	public int getMaxPointCanHold(int rank) {
		int point = 0;
		for (int i = 0; i < pvIndex.maxPointGainByPlaces.length; i++) {
			Integer[] ranges = pvIndex.maxPointGainByPlaces[i].rank_range;
			if (
					ranges.length == 1 && ranges[0] == rank ||
					ranges.length > 1 && rank >= ranges[0] && rank <= ranges[1] ||
					ranges.length > 1 && i == pvIndex.maxPointGainByPlaces.length -1 && rank >= ranges[0]
					) {
				point = pvIndex.maxPointGainByPlaces[i].point;
				break;
			}
		}
		return point;
	}
	
	public void processHistory(HouseHistoryHttp.HouseHistoryTrackHttp[] list) {
		historyTable.clear();
		historyTable.top();
		// Each entry gets a divider, then a line with a rank-change icon and number, the attack
		// text and a smaller date line underneath.
		for (HouseHistoryHttp.HouseHistoryTrackHttp track : list) {
			
			// Attacks that did not change the rank (offset 0) are left out.
			if (track.type == 1 && track.place_offset == 0) {
				continue;
			}
			
			Table line = GameContext.ui.createTable();

			// A negative offset means the rank moved up, shown with the up icon and green; zero or
			// positive uses the down icon and red.
			Image lvlIcon = new Image(
					bag.get(track.place_offset < 0 ? GameContext.r.lvlUp
							: GameContext.r.lvlDown, TextureRegion.class));
			Label positionLabel = GameContext.ui
					.createLabel(TextFormat.builderWithNiceIntegerTmp(Math
							.abs(track.place_offset), '.'));

			if (track.place_offset < 0) {
				positionLabel.setColor(Color.GREEN);
			} else {
				positionLabel.setColor(Color.RED);
			}

			// Entries that started an attack keep two empty cells in place of the icon and number,
			// so the text column stays aligned.
			if (track.start_attacking) {
				line.add().size(25);
				line.add().spaceLeft(0).spaceRight(10);
			} else {
				line.add(lvlIcon).size(25);
				line.add(positionLabel).spaceLeft(0).spaceRight(10);
			}
			
			CharSequence txt = "";
			// Type 1 names the defender and type 2 the attacker; any other type gets empty text.
			// Names are shortened to the shortest user-name length.
			if (track.type == 1) {
				CharSequence name = TextFormat.shortenTmp(track.defender_user_name, UiConstants.SHORTEST_USER_NAME_LENGTH);
				txt = GameContext.t.attack_space_x(name.toString());
			} else if (track.type == 2) {
				CharSequence name = TextFormat.shortenTmp(track.attacker_user_name, UiConstants.SHORTEST_USER_NAME_LENGTH);
				txt = GameContext.t.attacked_by_space_x(name.toString());
			}

			line.add(GameContext.ui.createLabel(txt)).expandX().fill();
			line.row();
			Label dateTime = GameContext.ui.createLabel(DateUtils.getNormalDateTimeFromSqlDateTime(track.time));
			dateTime.setFontScale(0.8f);
			line.add(dateTime).right().colspan(3).padRight(10);

			historyTable.row();
			historyTable.add(createTintImage(255, 255, 255, 0.1f)).pad(2).height(1).expandX().fill(0.6f, 1);
			historyTable.row();
			historyTable.add(line).expandX().fill();
			
			navigator.add(line);
		}
	}

	public void processHouse(PvHouseHttp pvHouse) {
		placeLabel.setText(TextFormat.niceIntegerTmp(pvHouse.place));

		incomeLabel.setText(TextFormat.niceIntegerTmp(pvHouse.point_gain_per_hour));

		// The stored per-claim cap only ever rises. Stored 800 with a rank cap of 500 keeps 800,
		// while stored 300 with a rank cap of 500 becomes 500.
		AdHouseUserData pm = GameContext.profile
				.getPvHouseUserData(house.id);
		int ourMax = getMaxPointCanHold(pvHouse.place);
		int maxPoint = Math.max(pm.maxPvPointEachClaim.get(), ourMax);
		
		if (pm.maxPvPointEachClaim.get() < maxPoint) {
			pm.maxPvPointEachClaim.set(maxPoint);
		}
		
		// The shown current points are capped at maxPoint, but the claim button below checks the
		// uncapped server value.
		currentPointsLabel.setText(TextFormat.niceIntegerTmp(Math.min(
				pvHouse.point_current, maxPoint)));

		pointGainPerHour = pvHouse.point_gain_per_hour;

		maxClaimLabel.setText(TextFormat.niceIntegerTmp(maxPoint));

		claimButton.setDisabled(pvHouse.point_current <= 0);

		// The server party is appended to heroesFromServer so that saveParty can later unbind
		// these heroes.
		if (pvHouse.details.heroes != null) {
			Collections.addAll(heroesFromServer, pvHouse.details.heroes);
		}
		partyContainer.setActor(createParty(pvHouse.details.heroes));
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The first call creates the bag with the region icon; each call advances loading and
		// returns the bag's load ratio.
		if (firstTime) {
			ResourceGroup rg = new ResourceGroup();
			rg.add(this.house.icon);
			this.houseResources = GameContext.dynamicManager.add(rg);
		}
		houseResources.update();
		return houseResources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		// Adds the textures and effects this scene draws (backgrounds, borders, rank arrows,
		// divider, leader and boost assets) on top of the base scene's bag.
		ResourceBag resourceBag = super.requireResources();
		ResourceGroup rg = new ResourceGroup();
		rg.add(GameContext.r.missionBG);
		rg.add(GameContext.r.heroBorder);
		rg.add(GameContext.r.heroBorderFill);
		rg.add(new JResourcePointer[] { GameContext.r.lvlUp, GameContext.r.lvlDown });
		rg.add(GameContext.r.uiSplit);
		rg.add(GameContext.r.leaderIcon);
		rg.add(GameContext.r.boostIcon);
		rg.add(new JResourcePointer[] { GameContext.r.boostEffect, GameContext.r.boostSound });
		return GameContext.resourceManager.append(resourceBag, rg);
	}
	
	@Override
	public void update(float dt) {
		super.update(dt);
		// Advancing the scene executor here is what runs the queued house, history and claim-reset
		// tasks.
		executor.update(dt);
		
		// The cooldown lives in the shared game state, so it keeps running across scene instances.
		// While it is above zero the attack button stays disabled; afterwards the button follows
		// noHeroAvailable.
		if (GameContext.gameState.pv_searchcooldowntimer > 0) {
			GameContext.gameState.pv_searchcooldowntimer -= dt;
			attackButton.setDisabled(true);
		} else {
			attackButton.setDisabled(noHeroAvailable);
		}
		
	}
}
