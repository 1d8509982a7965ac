/*
 * Shows the nation-war attack summary: the two players' flags, one row per city with both teams
 * and the round's outcome, and either a Continue button or a five-second countdown. Both end in
 * proceed(), which may use up an attack chance. It then opens the victory scene, reports a loss,
 * or, in attack mode, informs the server and updates the profile before prepareBattle builds the
 * battle for the current round. Round progress, win flags and battle ids are shared with other
 * scenes through GameContext.gameState. requireAdditional must run before create, because it
 * builds the hero resource bag that every team slot draws from.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.NwOtherData;
import com.talvovex.slark.common.model.NwUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.NwSearchOpponentsHttp;
import com.talvovex.slark.http.model.PvInfomAttackHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.utils.JsonSettings;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.ResponseHandler;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NwAttackScene extends BoardScene {
	// =========================================================================
	// Fields
	// =========================================================================
	private static final int TEAM_SLOTS = 3; // 3 normal hero slots

	/**
	 * Built in requireAdditional(true) from both sides' hero UI resources; every ItemSlot created
	 * in createTeamTable is given this bag.
	 */
	private ResourceBag loadHandle;

	/**
	 * Only its attackChances counter is used, decremented in proceed() when attackMode is set.
	 */
	private NwOtherData otherData;

	/**
	 * The player's own cities, read for the attacker rows, for the team JSON and for preloading.
	 */
	private NwUserData ownData;

	private Container<Actor> attackerBox;

	private Container<Actor> defenderBox;

	/**
	 * A scene-local executor ticked in update(); the server response handler runs on
	 * GameContext.codeExecutor instead.
	 */
	private CodeExecutor executor = new CodeExecutor();

	/**
	 * Seconds accumulated by update(); at 60 or more the scene closes unless the battle is already
	 * decided.
	 */
	private float elapsed;

	private NwSearchOpponentsHttp.NwOpponentDetailsHttp opponent;

	/**
	 * Stamped at the end of create(); proceed() refuses to start the battle once 90 seconds have
	 * passed since then.
	 */
	private long startTime;

	protected void refresh() {
	}

	/**
	 * Number of cities shown and processed; it indexes NwUserData.cityIds and the nationWar city
	 * arrays, so it must not exceed their lengths.
	 */
	private int roundCount;

	/**
	 * When true: Continue is shown with no details buttons, proceed() uses up an attack chance,
	 * and the server is informed before the battle starts.
	 */
	private boolean attackMode;

	// =========================================================================
	// Constructors
	// =========================================================================
	public NwAttackScene(NwSearchOpponentsHttp.NwOpponentDetailsHttp opponent,
			int currentRound) {
		// Defaults to summary mode, which shows the countdown or a Continue button with the
		// details buttons.
		this(opponent, currentRound, false);
	}

	public NwAttackScene(NwSearchOpponentsHttp.NwOpponentDetailsHttp opponent,
			int currentRound, boolean attackMode) {
		super(C.WIDTH * 0.9f, C.HEIGHT * 0.85f, attackMode,
				false);

		// =====================================================================
		// Init
		// =====================================================================
		Profile profile = GameContext.profile;
		// Both references come from the current profile at construction time; prepareBattle reads
		// GameContext.profile.nwData again rather than this field.
		this.ownData = profile.nwData;
		this.otherData = profile.nwOtherData;

		attackerBox = new Container<Actor>();
		defenderBox = new Container<Actor>();
		// startTime stays zero until create() finishes, so no timing check is meaningful before
		// then.
		elapsed = 0;
		this.startTime = 0;

		// =====================================================================
		// Init Parameters
		// =====================================================================
		this.opponent = opponent;
		this.roundCount = currentRound;
		this.attackMode = attackMode;
	}

	// =========================================================================
	// Super-Class Overriding
	// =========================================================================
	@Override
	public boolean back() {
		return super.back();
	}

	@Override
	public void closeScene() {
		super.closeScene();
	}

	private void setupLayout() {

	}

	@Override
	public void create() {
		// Runs first because board, bag and navigator, used below, belong to the base scene.
		super.create();

		// =====================================================================
		// Init Table
		// =====================================================================
		{
			setupLayout();
			// Must run before the status labels and the isBattleOver() check, so an automatically
			// decided round already shows as decided.
			resolveRounds();

			Table mainTable;
			Stack stackAttacker;
			Stack stackDefender;

			mainTable = GameContext.ui.createTable().top();
			// Blank expanding rows at the top and again after the rounds keep the content centred
			// vertically.
			mainTable.add().colspan(3).expand().row();

			// Create Attacker & Defender Stack
			// -----------------------------------------------------------------
			stackAttacker = new Stack();
			// Passing true mirrors the attacker's flag so the two flags face each other across the
			// VS image.
			stackAttacker.add(createNameFlag(GameContext.profile.getUserName(),
					true));
			stackAttacker.add(attackerBox);

			stackDefender = new Stack();
			stackDefender.add(createNameFlag(opponent.user_name, false));
			stackDefender.add(defenderBox);

			{
				Actor button = GameContext.ui
						.createTextButton(GameContext.translations.details);
				button.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						// Opens the team view on the player's own data; the defender button below
						// does the same with the opponent's details.
						GameContext.sceneManager
								.pushScene(new NationWarTeamScene(ownData,
										roundCount));
					}
				});
				// The details button is stacked over the flag and pinned bottom-left here
				// (bottom-right for the defender); it stays hidden unless the battle is decided
				// outside attack mode.
				attackerBox.setActor(button);
				attackerBox.bottom().left();
			}
			{
				Actor button = GameContext.ui
						.createTextButton(GameContext.translations.details);
				button.addListener(new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						GameContext.sceneManager
								.pushScene(new NationWarTeamScene(
										opponent.details, roundCount));
					}
				});
				defenderBox.setActor(button);
				defenderBox.bottom().right();
			}

			attackerBox.setVisible(false);
			defenderBox.setVisible(false);
			mainTable.add(stackAttacker).padTop(-10);
			mainTable.add(createVsImage()).padTop(-10);
			mainTable.add(stackDefender).padTop(-10).row();

			// Create Rounds
			// -----------------------------------------------------------------
			for (int i = 0; i < roundCount; i += 1) {
				NwUserData.NwCity city;

				// Cities are looked up by position in cityIds, so round i always pairs the same
				// city on both sides.
				city = ownData.GetCity(NwUserData.cityIds[i]);
				mainTable.add(createCityTitle(i)).colspan(3).expandX().fill()
						.row();
				mainTable.add(createTeamTable(city, true, i)).top().fill();
				mainTable.add(createRoundStatus(i)).expandX();
				city = opponent.details.GetCity(NwUserData.cityIds[i]);
				mainTable.add(createTeamTable(city, false, i)).row();
			}

			mainTable.add().colspan(3).expand().row();

			// Create bottom buttons
			// -------------------------------------------------------------

			if (isBattleOver() || attackMode) {
				mainTable.add(createContinueButton()).height(50).width(100)
						.colspan(3);
				if (!attackMode) {
					// Show the details buttons outside attack mode only
					attackerBox.setVisible(true);
					defenderBox.setVisible(true);
				}
			} else {
				// Battle not over, neither is attack mode

				// Create a count down
				CountdownLabel countdown = new CountdownLabel(
						"Next battle start in: ");
				// After five seconds proceed() runs directly, skipping the isdeviceroot2 check and
				// the cooldown reset that the Continue button performs.
				countdown.setRemainSeconds(5);
				countdown.setZeroListener(new Runnable() {
					@Override
					public void run() {
						proceed();
					}
				});
				mainTable.add(countdown).colspan(3);
			}

			// NinePatch arguments are left, right, top and bottom: 50 pixels stay fixed on each
			// side and 30 on top and bottom, while the middle stretches.
			mainTable
					.setBackground(new NinePatchDrawable(
							new NinePatch(
									bag.get(GameContext.assets.heroBorder,
											TextureRegion.class), 50, 50, 30,
									30)));
			mainTable.pad(15);

			board.add(mainTable).pad(5).expand().fill().top();
		}

		this.startTime = System.currentTimeMillis();
	}

	/**
	 * Only the iteration whose index equals nwCurrentRound acts, so at most one round is settled
	 * per call. A defender city with no hero counts as a win. Otherwise an attacker with no hero
	 * counts as a loss, so when both are empty the player wins. Nothing happens once the user has
	 * already lost.
	 */
	private void resolveRounds() {
		if (GameContext.gameState.nwIsUserLose()) {
			return;
		}

		for (int i = 0; i < roundCount; i += 1) {
			if (GameContext.gameState.nwCurrentRound != i) {
				// This is not a current round, skip
				continue;
			}

			if (!hasAnyHero(opponent.details.GetCity(NwUserData.cityIds[i]).team)) {
				// User win since defender has no hero
				GameContext.gameState.winNwCurrentRoundAndProceedNextRound();
			} else if (!hasAnyHero(ownData.GetCity(NwUserData.cityIds[i]).team)) {
				// User lose since attacker has no hero
				GameContext.gameState.loseNwCurrentRoundAndProceedNextRound();
			}
		}
	}

	@Override
	public void focus() {
		super.focus();
		// The top bar is hidden on every focus, including when returning from the details scene.
		GameContext.topUi.superBar.hide();
	}

	private Actor createContinueButton() {
		Actor button = GameContext.ui.createTextButton("Continue");
		button.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				System.out.println("studio ========= NW - Attack - Continue");
				// While gameState.isdeviceroot2 is set, Continue only shows a connection toast and
				// never proceeds.
				if (GameContext.gameState.isdeviceroot2) {
					UiUtils.showToast(GameContext.translations.can_not_connect_to_server);
					return;
				}
				// The search cooldown is reset only on this manual path, before proceed() runs.
				GameContext.gameState.nw_searchcooldowntimer = 0;
				proceed();
			}
		});
		// Registering the button with navigator as well as placing it in the table.
		navigator.add(button);
		return button;
	}

	/**
	 * The flag image fills the width and is mirrored around its centre when reverse is true; the
	 * name label is stacked on top, padded 20 pixels from the top.
	 */
	private Actor createNameFlag(String name, boolean reverse) {
		Stack stack = new Stack();
		Image image = new Image(bag.get(GameContext.assets.flagGrand,
				TextureRegion.class));
		image.setScaling(Scaling.fillX);
		image.setOrigin(Align.center);
		image.setScaleX(reverse ? -1 : 1);

		Container<Label> container = new Container<Label>(
				GameContext.ui.createLabelLarge(name));
		container.padTop(20);

		stack.add(image);
		stack.add(container);

		return stack;
	}

	/**
	 * Lays out the city name between two 1-pixel translucent lines that expand to fill the row;
	 * the name comes from nationWar.cities at the same round index.
	 */
	private Table createCityTitle(int round) {
		Table cityTable = GameContext.ui.createTable();
		cityTable
				.add(createColorBox(255, 255, 255, 0.4f)).height(1).expandX()
				.fill().pad(5);
		cityTable
				.add(GameContext.ui
						.createLabel(GameContext.dynamicIndex.nationWar.cities[round].base_name));
		cityTable
				.add(createColorBox(255, 255, 255, 0.4f)).height(1).expandX()
				.fill().pad(5).row();
		return cityTable;
	}

	/**
	 * Regular slots are 48 pixels and show skills_level[0] + 1 as their count, so level index 2
	 * shows 3. Guardian slots are 64 pixels with no count. The attacker's guardian goes on the
	 * left only when allowGuardianInAttackMode is set. The defender's goes on the right only when
	 * allowGuardianCities allows that round.
	 */
	private Table createTeamTable(NwUserData.NwCity city, boolean isAttacker,
			int roundIdx) {
		ArrayList<NwUserData.NwHero> team = city.team;

		Table teamTable = GameContext.ui.createTable();

		int roundIndex = roundIdx;

		// Attackers city pad guardian on the left while defenders pad it on the
		// right

		if (isAttacker && GameContext.dynamicIndex.nationWar.allowGuardianInAttackMode) {
			if (city.hasGuardian()) {
				ItemSlot<DynamicIndex.Hero> slot = new ItemSlot<DynamicIndex.Hero>(null, 0);
				slot.setCountLabelVisible(false);
				slot.setDynamicBag(loadHandle);
				slot.setData(GameContext.dynamicIndex
						.getHero(city.guardian.hero_id));
				slot.setDataCount(city.guardian.skills_level[0] + 1);
				slot.setCountLabelVisible(false);
				teamTable.add(slot).size(64).space(5);
			}
		}

		for (int i = 0; i < TEAM_SLOTS; i += 1) {
			ItemSlot<DynamicIndex.Hero> slot = new ItemSlot<DynamicIndex.Hero>(null, 0);
			slot.setCountLabelVisible(false);
			slot.setDynamicBag(loadHandle);

			// A slot is filled only when the index exists, the entry and its hero_id are non-null,
			// and the dynamic index knows the hero; in every other case the slot stays blank.
			if (team != null && i < team.size() && !(team.get(i) == null)) {
				NwUserData.NwHero hero = team.get(i);
				if (hero != null) {
					if (hero.hero_id != null) {
						DynamicIndex.Hero dHero = GameContext.dynamicIndex
								.getHero(hero.hero_id);
						if (dHero != null) {
							slot.setData(dHero);
							slot.setDataCount(hero.skills_level[0] + 1);
							slot.setCountLabelVisible(true);
						}
					}
				}
			}

			teamTable.add(slot).size(48).space(5);
		}

		// Defenders city pad guardian on the right
		if (!isAttacker && GameContext.dynamicIndex.nationWar.allowGuardianCities[roundIndex]) {
			if (city.hasGuardian()) {
				ItemSlot<DynamicIndex.Hero> slot = new ItemSlot<DynamicIndex.Hero>(null, 0);
				slot.setCountLabelVisible(false);
				slot.setDynamicBag(loadHandle);
				slot.setData(GameContext.dynamicIndex
						.getHero(city.guardian.hero_id));
				slot.setDataCount(city.guardian.skills_level[0] + 1);
				slot.setCountLabelVisible(false);
				teamTable.add(slot).size(64).space(5);
			}
		}

		return teamTable;
	}

	/**
	 * Rounds before nwCurrentRound show WIN or LOSE from nwBattleWin. The current round shows SKIP
	 * if the whole battle is decided, otherwise NEXT. Later rounds get an empty label; for
	 * example, with current round 1 of 3, the third row is blank.
	 */
	private Actor createRoundStatus(int round) {
		Label label = GameContext.ui.createLabelLarge("");

		int currRound = GameContext.gameState.nwCurrentRound;

		if (currRound > round) {
			if (GameContext.gameState.nwBattleWin[round]) {
				label.setText("WIN");
				label.setColor(Color.GREEN);
			} else {
				label.setText("LOSE");
				label.setColor(Color.RED);
			}
		} else if (currRound == round) {
			if (GameContext.gameState.nwIsUserWin()
					|| GameContext.gameState.nwIsUserLose()) {
				label.setText("SKIP");
				label.setColor(Color.GRAY);
			} else {
				label.setText("NEXT");
				label.setColor(Color.YELLOW);
			}
		}

		return label;
	}

	/**
	 * True as soon as one entry is non-null with a non-null hero_id; a null or empty list, or one
	 * holding only empty entries, gives false.
	 */
	private boolean hasAnyHero(ArrayList<NwUserData.NwHero> team) {
		if (team != null) {
			int size = team.size();
			for (int i = 0; i < size; i += 1) {
				NwUserData.NwHero hero = team.get(i);
				if (hero == null) {
					continue;
				}
				if (hero.hero_id == null) {
					continue;
				}
				return true;
			}
		}
		return false;
	}

	private Actor createVsImage() {
		Image image = new Image(bag.get(GameContext.assets.vsImg,
				TextureRegion.class));
		image.setScaling(Scaling.fillY);
		return image;
	}

	private void proceed() {
		// Consume an attack chance
		// -------------------------------------------------------------
		if (attackMode) {
			// A chance is taken only when one remains, and the save counter is raised and the
			// profile saved immediately so the spend persists.
			if (otherData.attackChances.get() > 0) {
				otherData.attackChances.decrease(1);
				GameContext.profile.increaseSaveCount(100);
				GameContext.profileSaver.save();
			}
		}

		// Inform Server
		// -------------------------------------------------------------
		if (GameContext.gameState.nwIsUserWin()) {
			BattleCookie cookie;
			// The cookie records a left-side win with the total nation-war battle duration for the
			// completion scene.
			cookie = new BattleCookie(Side.Left, null);
			cookie.win = true;
			cookie.duration.set(GameContext.gameState.nwTotalBattleDuration);
			closeScene();
			GameContext.sceneManager.pushScene(new BattleCompletedScene(
					opponent, cookie));
		} else if (GameContext.gameState.nwIsUserLose()) {
			// The scene closes first, the loss is reported with no response handler, and the
			// search scene replaces the current one.
			closeScene();

			// Inform lose silently and switch scene
			ServerRequests.nwInformLose(opponent,
					GameContext.gameState.nwTotalBattleDuration);
			GameContext.sceneManager.gotoScene(new SearchBattleScene());
		} else {
			if (attackMode) {
				// then go to battle
				// -----------------------------------------------------------------
				ResponseHandler handler = new ResponseHandler(
						GameContext.codeExecutor) {
					@Override
					protected void requestFailed() {
						UiUtils.showToast("Request Failed");
					}

					@Override
					protected void handleResponse(String json) {
						try {
							PvInfomAttackHttp response;
							response = ServerRequests.fromJson(
									PvInfomAttackHttp.class, json);
							// A non-zero error code aborts before any gameState field is written.
							if (response.errorcode != 0) {
								UiUtils.showToast(GameContext.translations.error_processing_server);
								return;
							}
							// The same change_id is stored both as nwChangeId and, below, as
							// battle_id.
							GameContext.gameState.nwChangeId = response.change_id;

							// Calculate no of hero + gua for defender
							int guardian_cnt = 0;
							int defender_hero_cnt = 0;
							for (int i = 0; i < roundCount; i++) {
								NwUserData.NwCity city = opponent.details
										.GetCity(NwUserData.cityIds[i]);
								if (city.hasGuardian()) {
									guardian_cnt += 1;
								}
								for (int j = 0; j < city.team.size(); j++) {
									if (city.team.get(j) != null
											&& city.team.get(j).hero_id != null) {
										defender_hero_cnt += 1;
									}
								}
							}
							Log2.info("Defender heroes: " + defender_hero_cnt + ", guardians: "
									+ guardian_cnt);

							GameContext.gameState.defender_nheroes = defender_hero_cnt;
							GameContext.gameState.battle_id = response.change_id;

							// ------- Build team details jsons
							GameContext.backgroundExecutor
									.execute(new Runnable() {
										@Override
										public void run() {
											String attacker_team = buildTeamJson(
													ownData, roundCount);
											String defender_team = buildTeamJson(
													opponent.details,
													roundCount);

											GameContext.gameState.attacker_team = attacker_team;
											GameContext.gameState.defender_team = defender_team;
										}
									});

							// ------- Update the profile immediately, then
							// start the battle
							ServerRequests.updateProfileNow(new Runnable() {
								@Override
								public void run() {
									long curTime = System.currentTimeMillis();
									if (curTime - startTime < 90 * 1000) {
										prepareBattle();
									} else {
										UiUtils.showToast(GameContext.translations.can_not_connect_to_server);
										closeScene();
									}
								}
							}, null);
						} catch (Exception e) {
							UiUtils.showToast("Error parsing result from server!");
						}
					}
				};
				// Sends the attack notice; everything above runs only when the response arrives.
				ServerRequests.nwInformAttack(handler, opponent);
				// -----------------------------------------------------------------
			} else {
				// Outside attack mode, no server call is made before the battle; only the
				// 90-second window since create() is checked.
				long curTime = System.currentTimeMillis();
				if (curTime - startTime < 90 * 1000) {
					prepareBattle();
				} else {
					UiUtils.showToast(GameContext.translations.can_not_connect_to_server);
					closeScene();
				}
			}
		}
	}

	/**
	 * Decided means the user has already won or already lost the whole nation war, not just one
	 * round.
	 */
	private boolean isBattleOver() {
		return GameContext.gameState.nwIsUserWin()
				|| GameContext.gameState.nwIsUserLose();
	}

	/**
	 * Tints the white drawable; createCityTitle uses it for its separator lines.
	 */
	private static Image createColorBox(float r, float g, float b, float a) {
		Image img = new Image(GameContext.ui.createWhiteDrawable());
		img.setColor(r, g, b, a);
		return img;
	}

	/**
	 * Builds a JSON object keyed by city id, each holding an optional guardian and a team array; a
	 * null hero_id is written as the bare literal null. An example shape is
	 * {"id":{"guardian":{"hero_id":"g","equips":[]},"team":[{"hero_id":"h","equips":["e"]}]}}.
	 */
	private String buildTeamJson(NwUserData data, int size) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");

		for (int i = 0; i < size; i++) {
			// Commas go before every element except the first, so there is never a trailing comma.
			if (i > 0) {
				sb.append(",");
			}

			NwUserData.NwCity city = data.GetCity(NwUserData.cityIds[i]);

			sb.append("\"");
			sb.append(NwUserData.cityIds[i]);
			sb.append("\":{");

			// The guardian entry ends with a comma because the team key always follows it.
			if (city.hasGuardian()) {
				sb.append("\"guardian\":{");
				sb.append("\"hero_id\":\"");
				sb.append(city.guardian.hero_id);
				sb.append("\",");
				sb.append("\"equips\":");
				sb.append(buildEquipJson(city.guardian.getEquipment()));
				sb.append("},");
			}

			sb.append("\"team\":[");

			for (int j = 0; j < city.team.size(); j++) {
				if (j > 0) {
					sb.append(",");
				}

				// Every team entry is written, including those with no hero, so positions match
				// the team list.
				NwUserData.NwHero hero = city.team.get(j);

				sb.append("{");

				sb.append("\"hero_id\":");
				sb.append(hero.hero_id != null ? "\"" + hero.hero_id + "\""
						: "null");
				sb.append(",");
				sb.append("\"equips\":");
				sb.append(buildEquipJson(hero.getEquipment()));

				sb.append("}");
			}

			sb.append("]");
			sb.append("}");
		}

		sb.append("}");
		return sb.toString();
	}

	// Unused alternative to buildTeamJson
	private String toJsonMap(NwUserData data, int size) {
		Json json = JsonSettings.setupJson(new Json());

		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < size; i++) {
			NwUserData.NwCity nwCity = data.GetCity(NwUserData.cityIds[i]);

			HashMap<String, Object> city = new HashMap<String, Object>();

			if (nwCity.hasGuardian()) {
				HashMap<String, Object> guar = new HashMap<String, Object>();
				guar.put("hero_id", nwCity.guardian.hero_id);
				guar.put("equips", nwCity.guardian.getEquipment());

				city.put("guardian", guar);
			}

			ArrayList<Object> heroes = new ArrayList<Object>();
			for (int j = 0; j < nwCity.team.size(); j++) {
				NwUserData.NwHero nwHero = nwCity.team.get(j);

				HashMap<String, Object> hero = new HashMap<String, Object>();
				hero.put("hero_id", nwHero.hero_id);
				hero.put("equips", nwHero.getEquipment());

				heroes.add(hero);
			}

			city.put("team", heroes);

			map.put(NwUserData.cityIds[i], city);
		}

		return json.toJson(map);
	}

	// Unused alternative to buildTeamJson
	private String toJsonArrays(NwUserData data, int size) {
		Json json = JsonSettings.setupJson(new Json());

		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < size; i++) {
			NwUserData.NwCity nwCity = data.GetCity(NwUserData.cityIds[i]);

			HashMap<String, Object> city = new HashMap<String, Object>();

			if (nwCity.hasGuardian()) {
				HashMap<String, Object> guar = new HashMap<String, Object>();
				guar.put("hero_id", nwCity.guardian.hero_id);
				guar.put("equips", nwCity.guardian.getEquipment().toArray(
						new String[0]));

				city.put("guardian", guar);
			}

			HashMap<String, Object>[] heroes = new HashMap[nwCity.team.size()];
			for (int j = 0; j < nwCity.team.size(); j++) {
				NwUserData.NwHero nwHero = nwCity.team.get(j);

				HashMap<String, Object> hero = new HashMap<String, Object>();
				hero.put("hero_id", nwHero.hero_id);
				hero.put("equips", nwHero.getEquipment().toArray(new String[0]));

				heroes[j] = hero;
			}

			city.put("team", heroes);

			map.put(NwUserData.cityIds[i], city);
		}

		return json.toJson(map);
	}

	/**
	 * Returns a JSON string array, with a null list giving []; for example, a list of a and b
	 * gives ["a","b"].
	 */
	private String buildEquipJson(ArrayList<String> equip) {
		StringBuilder sb = new StringBuilder();

		sb.append("[");
		if (equip != null) {
			for (int i = 0; i < equip.size(); i++) {
				if (i > 0) {
					sb.append(",");
				}
				sb.append("\"");
				sb.append(equip.get(i));
				sb.append("\"");
			}
		}
		sb.append("]");

		return sb.toString();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		executor.update(delta);

		elapsed += delta;
		// Checked every frame after 60 seconds, so a decided battle can stay open indefinitely
		// while an undecided one closes.
		if (elapsed >= 60) {
			if (!isBattleOver()) {
				// Timeout
				closeScene();
			}
		}
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		// Adds this scene's textures to the base bag; heroBorder, vsImg and flagGrand are the ones
		// create() draws.
		ResourceBag bag = super.requireResources();

		ResourceGroup g = new ResourceGroup();
		g.add(GameContext.assets.missionBG);
		g.add(GameContext.assets.heroBorder);
		g.add(new JResourcePointer[] { GameContext.assets.fight_btn,
				GameContext.assets.fight_btn_touched });
		g.add(GameContext.assets.hideSpot);
		g.add(GameContext.assets.vsImg);
		g.add(GameContext.assets.flagGrand);

		return GameContext.resourceManager.append(bag, g);
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// loadHandle is created only when firstTime is true, so that call must come first. Later calls
		// just advance loading and report its 0..1 ratio.
		if (firstTime) {
			ResourceGroup g = new ResourceGroup();
			preloadHeroes(ownData, g);
			preloadHeroes(opponent.details, g);
			loadHandle = GameContext.dynamicManager.add(g);
		}
		loadHandle.update();
		return loadHandle.getLoadRatio();
	}

	/**
	 * Walks every entry in cityIds, not just the displayed rounds, so hero UI for all cities is
	 * queued. Team heroes with no id or unknown to the index are skipped.
	 */
	private void preloadHeroes(NwUserData data, ResourceGroup g) {
		for (int i = 0; i < NwUserData.cityIds.length; i++) {
			NwUserData.NwCity nwCity = data.GetCity(NwUserData.cityIds[i]);
			if (nwCity.hasGuardian()) {
				ResourceCollector.heroUi(g,
						GameContext.dynamicIndex.getHero(nwCity.guardian.hero_id));
			}
			for (int j = 0; j < nwCity.team.size(); j++) {
				String heroId = nwCity.team.get(j).hero_id;
				if (heroId != null) {
					DynamicIndex.Hero hero = GameContext.dynamicIndex
							.getHero(heroId);
					if (hero != null) {
						ResourceCollector.heroUi(g, hero);
					}
				}
			}
		}
	}

	/**
	 * Both sides' data is hash-checked before use. The current round's city is fetched by index,
	 * and a missing city yields an empty team with no guardian.
	 */
	protected void prepareBattle() {
		opponent.details.checkHashAll();
		GameContext.profile.nwData.checkHashAll();

		Log2.info(GameContext.gameState.nwCurrentRound);
		NwUserData data = GameContext.profile.nwData;
		NwUserData.NwHero cityGuardian = null;
		ArrayList<NwUserData.NwHero> cityTeam;

		NwUserData.NwCity ownData_currCity = data
				.GetCityByIndex(GameContext.gameState.nwCurrentRound);
		if (ownData_currCity != null) {
			cityTeam = ownData_currCity.team;
			if (ownData_currCity.hasGuardian()) {
				// The attacker's guardian joins only when allowGuardianInAttackMode is set,
				// matching the left guardian slot in createTeamTable.
				if (GameContext.dynamicIndex.nationWar.allowGuardianInAttackMode) {
					cityGuardian = ownData_currCity.guardian;
				}
			}
		} else {
			cityTeam = new ArrayList<NwUserData.NwHero>();
		}

		NwUserData.NwHero opponentGuardian = null;
		ArrayList<NwUserData.NwHero> opponentTeam;
		NwUserData.NwCity opponent_currCity = opponent.details
				.GetCityByIndex(GameContext.gameState.nwCurrentRound);
		if (opponent_currCity != null) {
			opponentTeam = opponent_currCity.team;
			if (opponent_currCity.hasGuardian()) {
				// The defender's guardian joins only when that round's allowGuardianCities entry
				// is set, matching the right slot in createTeamTable.
				if (GameContext.dynamicIndex.nationWar.allowGuardianCities[GameContext.gameState.nwCurrentRound]) {
					opponentGuardian = opponent_currCity.guardian;
				}
			}
		} else {
			opponentTeam = new ArrayList<NwUserData.NwHero>();
		}

		// Upgrades are recorded only for the opponent; the player's own team and guardian get no
		// entries here.
		UpgradeData upgrade = new UpgradeData();
		if (opponentGuardian != null) {
			NwUserData.NwHero hero = opponentGuardian;
			DynamicIndex.Hero gdata = GameContext.dynamicIndex
					.getHero(hero.hero_id);
			DynamicIndex.Skill[] skills = gdata.details().skills;
			// The guardian's hero entry uses skills_level[0] + 1, and each skill i uses
			// skills_level[i] + 1.
			upgrade.putUpgrade(gdata.lid, hero.skills_level[0] + 1);
			for (int i = 0; i < skills.length; i++) {
				upgrade.putUpgrade(skills[i].lid, hero.skills_level[i] + 1);
			}
		}
		{
			int len = opponentTeam.size();
			for (int i = 0; i < len; i += 1) {
				NwUserData.NwHero hero = opponentTeam.get(i);
				if (hero.hero_id == null) {
					continue;
				}

				DynamicIndex.Hero gdata = GameContext.dynamicIndex
						.getHero(hero.hero_id);
				DynamicIndex.Skill[] skills = gdata.details().skills;

				// For skills_level {0,2,1,3}, the hero entry gets 1 and its four skills get 1, 3,
				// 2 and 4.
				upgrade.putUpgrade(gdata.lid, hero.skills_level[0] + 1);
				upgrade.putUpgrade(skills[0].lid, hero.skills_level[0] + 1);
				upgrade.putUpgrade(skills[1].lid, hero.skills_level[1] + 1);
				upgrade.putUpgrade(skills[2].lid, hero.skills_level[2] + 1);
				upgrade.putUpgrade(skills[3].lid, hero.skills_level[3] + 1);
			}
		}

		// gotoScene replaces this scene with the battle for the current round's two teams and any
		// allowed guardians.
		GameContext.sceneManager.gotoScene(new NwBattleScene(opponent,
				cityTeam, cityGuardian, opponentTeam, opponentGuardian,
				upgrade));
	}
}
