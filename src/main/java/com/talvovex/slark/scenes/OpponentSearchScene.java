/*
 * Lets the player pick an arena opponent while keeping a daily count of attack chances. On create
 * it builds three reusable opponent panels plus refresh and skip buttons, then fetches the server
 * time. The server time resets the chances on a new day, and then either starts a search or offers
 * chances for sale. Search results fill the panels, and an attack click within 90 seconds of the
 * last timer reset pushes NwAttackScene. The scene also closes itself once 60 seconds of update
 * time pass. The refresh button restarts both timers.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.NwOtherData;
import com.talvovex.slark.common.model.NwUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.NwSearchOpponentsHttp;
import com.talvovex.slark.http.model.NwSearchOpponentsHttp.NwOpponentDetailsHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.NwOpponentInfoTbl;
import com.talvovex.slark.uinew.NwOpponentInfoTbl.IAtkBtnClick;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.ResponseHandler;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class OpponentSearchScene extends BoardScene
		implements IAtkBtnClick<NwOpponentDetailsHttp> {

	private Table opponentsTable;

	/**
	 * This single cell swaps its actor between the opponent list, the "no opponent" label, the buy
	 * table and the connection error label.
	 */
	private Cell<Actor> opponentsCell;

	private Button refreshButton;
	private Button skipButton;

	private Drawable heroBorderDrawable;
	private Drawable missionBgDrawable;

	/**
	 * Filled once by createListOpponents with three panels, which showOpponents reuses for every
	 * search.
	 */
	private ArrayList<NwOpponentInfoTbl> opponentTables = new ArrayList<NwOpponentInfoTbl>();
	private Label noOpponentLabel = GameContext.ui
			.createLabel("No opponent found.");
	private Label attackChancesLabel = GameContext.ui.createLabel("--");
	private NwOtherData otherData = GameContext.profile.nwOtherData;

	/**
	 * Measured in seconds from update deltas and checked against 60 in update.
	 */
	private float elapsedTime = 0;
	/**
	 * Wall-clock milliseconds, checked against 90000 in atkBtnClick. It is reset on create and by
	 * refresh, but not by searches started through skip or buying.
	 */
	private long startTime = 0;

	public OpponentSearchScene() {
		super(C.WIDTH_F * .75f, C.HEIGHT_F * .75f);
	}

	private void afterCreate() {
		loadServerTime();
	}

	private Table createBuyAttackChancesTable() {
		final DynamicIndex.AttackDefend attackDefend = GameContext.dynamicIndex.grandArena;
		Table t = GameContext.ui.createTable();
		if (attackDefend.oneMoreAttackGemsPrices.length > 0) {
			t.add(GameContext.ui.createLabel(
					GameContext.t.ad_out_of_attack_chances_get_more,
					Align.center));

			// The index is clamped, so the last price repeats once purchases run past the table.
			// With three prices and seven chances already bought, idx = 2.
			int idx = MathUtils.clamp(otherData.boughtAttackChances.get(), 0,
					attackDefend.oneMoreAttackGemsPrices.length - 1);
			final EncryptedIntModelBenchmark price = attackDefend.oneMoreAttackGemsPrices[idx];
			Actor actor = new PriceButton(GameContext.t.buy, 0,
					price.get());

			t.row().spaceTop(10f);
			t.add(actor).minWidth(120f);
			actor.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// The count is checked again at click time. A successful purchase adds one
					// chance and one purchase, then loadServerTime re-runs the daily check and,
					// with a chance now available, searches.
					if (otherData.attackChances.get() <= 0) {
						if (CurrencyUtils.consumeOrShowCashShop(0,
								price.get())) {
							otherData.boughtAttackChances.increase(1);
							otherData.attackChances.increase(1);
							loadServerTime();
						}
					}
				}
			});
			navigator.add(actor);
		} else {
			// With no prices configured the table only shows a message and offers no button.
			t.add(GameContext.ui.createLabel(GameContext.t.ad_out_of_attack_chances));
		}
		return t;
	}

	private void showOpponents(NwOpponentDetailsHttp[] opponents) {
		// A null array leaves the cell as it is.
		if (opponents == null) {
			return;
		}

		// Cleared before panels are re-added so repeated searches don't duplicate them.
		opponentsTable.clear();
		int opponentTableSize = opponentTables.size();

		boolean haveOpponent = false;
		// The loop is bounded by the panel count (three), so extra opponents are ignored and fewer
		// opponents fill only the first panels. Any non-empty array counts as having opponents,
		// even when its entries are null.
		for (int i = 0; i < opponentTableSize; i++) {
			if (i < opponents.length) {
                NwOpponentDetailsHttp opponent = opponents[i];
                if (opponent != null) {
                    if (opponent.details != null) {
                        opponent.details.makeHashAll();
                    }
                }
				opponentTables.get(i).setData(opponents[i]);
				opponentsTable.add(opponentTables.get(i)).expandY().width(200f)
						.center().fill();
				haveOpponent = true;
			}
		}

		if (haveOpponent) {
			opponentsCell.setActor(opponentsTable);
		} else {
			opponentsCell.setActor(noOpponentLabel).center();
		}
	}

	private void loadServerTime() {
		ServerRequests.getServerTime(GameContext.codeExecutor, new HttpServerTimeHandler() {
			@Override
			public void failed() {
				opponentsCell
						.setActor(GameContext.ui
								.createLabel(GameContext.t.can_not_connect_to_server));
			}

			@Override
			public void success(long serverTime) {
				long localTime = DateUtils.calcLocalTime(serverTime);
				// The chances reset to attacksPerDay, and the purchase count to 0, only when the
				// local date differs from the last renewal. A second call on the same day keeps
				// the current count.
				if (!DateUtils.isSameDate(localTime, otherData.lastRenewAttackChances)) {
					otherData.attackChances.set(GameContext.dynamicIndex.grandArena.attacksPerDay);
					otherData.boughtAttackChances.set(0);
					otherData.lastRenewAttackChances = localTime;
				}

				attackChancesLabel.setText(GameContext.t.today_attack_chances(
						otherData.attackChances.get(),
						GameContext.dynamicIndex.grandArena.attacksPerDay));

				// refreshButton starts disabled in createLayout and is only enabled here, once the
				// player has chances left.
				if (otherData.attackChances.get() > 0) {
					refreshButton.setDisabled(false);
					searchOpponents();
				} else {
					Table t = createBuyAttackChancesTable();
					opponentsCell.setActor(t);
				}
			}
		});
	}

	private void searchOpponents() {
		ServerRequests.nwSearchOpponent(new ResponseHandler(
				GameContext.codeExecutor) {

			@Override
			protected void handleResponse(String response) {
				try {
					NwSearchOpponentsHttp result = ServerRequests.fromJson(
							NwSearchOpponentsHttp.class, response);
					// A non-zero errorcode shows nothing and leaves the cell as it was.
					if (result.errorcode == 0) {
						GameContext.gameState.resetNwRoundRecords();
						showOpponents(result.list);
					}
				} catch (Exception e) {
					UiUtils.showToast("Error parsing result from server", e);
					Log2.error("error parsing result:", e);
				}
			}

			@Override
			protected void requestFailed() {
				opponentsCell.setActor(GameContext.ui
						.createLabel(GameContext.t
								.can_not_connect_to_server));
			}

		});
	}

	@Override
	public void create() {
		super.create();

		board.moveBy(0f, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

		// Both textures come from the bag, which requireResources fills with heroBorder and
		// missionBG. Each nine-patch keeps 50-pixel borders.
		heroBorderDrawable = new NinePatchDrawable(new NinePatch(
				bag.get(GameContext.r.heroBorder, TextureRegion.class),
				50, 50, 50, 50));
		missionBgDrawable = new NinePatchDrawable(new NinePatch(
				bag.get(GameContext.r.missionBG, TextureRegion.class),
				50, 50, 50, 50));

		// createLayout must run after both drawables exist, because createListOpponents and the
		// opponent frame use them.
		board.add(createLayout()).expand().fill();

		startTime = System.currentTimeMillis();

		afterCreate();

	}

	public Table createLayout() {
		opponentsTable = createListOpponents();

		Table leftTable = GameContext.ui.createTable();
		leftTable.center();

		Label l = GameContext.ui
				.createLabel(GameContext.t.ad_choose_opponent);
		leftTable.add(l).expandX();

		// The skip button costs 5 through consumeOrShowCashShop. It stays hidden and disabled
		// until a refresh shows and enables it for the cooldown.
		skipButton = new PriceButton(GameContext.t.skip, 0, 5,
				PriceButton.Layout2.Upgrade);
		skipButton.setVisible(false);
		skipButton.setDisabled(true);
		skipButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (CurrencyUtils.consumeOrShowCashShop(0, 5)) {
					searchOpponents();
				}
			}
		});
		leftTable.add(skipButton);
		navigator.add(skipButton);

		refreshButton = GameContext.ui
				.createTextButton(GameContext.t.refresh);
		refreshButton.setDisabled(true);
		refreshButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Refresh is disabled for the cooldown while skip is shown and enabled for the
				// same span. Resetting elapsedTime and startTime restarts both the 60-second close
				// timer and the 90-second attack window.
				UiUtils.disableButtonForWhile(refreshButton, C.FINDOPPONENTBUTTONCOOLDOWN);
				UiUtils.showButtonForWhile(skipButton, C.FINDOPPONENTBUTTONCOOLDOWN);
				UiUtils.enableButtonForWhile(skipButton, C.FINDOPPONENTBUTTONCOOLDOWN);
				elapsedTime = 0;
				startTime = System.currentTimeMillis();
				searchOpponents();
			}
		});
		navigator.add(refreshButton);
		leftTable.add(refreshButton).row();

		Table opTable = GameContext.ui.createTable();
		opponentsCell = opTable.add().expand().fill();
		opTable.setBackground(heroBorderDrawable);
		opTable.pad(20f);
		leftTable.add(opTable).colspan(2).expand().fill().row();
		leftTable.add(attackChancesLabel).colspan(2);
		// This placeholder shows until the first server reply replaces it.
		opponentsCell.setActor(noOpponentLabel).center();

		return leftTable;
	}

	public Table createListOpponents() {

		Table table = GameContext.ui.createTable();

		for (int i = 0; i < 3; i++) {
			{
				// Each panel reports attack clicks back to this scene through IAtkBtnClick.
				NwOpponentInfoTbl opponentTbl = new NwOpponentInfoTbl(null,
                        OpponentSearchScene.this, navigator);
				opponentTbl.setBackground(missionBgDrawable);
				opponentTbl.pad(20f);
				table.add(opponentTbl).expandY().width(150f).center().fill();
				opponentTables.add(opponentTbl);
			}
		}

		return table;
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(true, false, true, false, false, false, false, false, false, true, 0f,
                false, false, false);
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag dependencyResources = super.requireResources();
		ResourceGroup g = new ResourceGroup();
		g.add(GameContext.r.heroBorder, GameContext.r.missionBG);
		return GameContext.resourceManager.append(dependencyResources, g);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		elapsedTime += delta;
		// With delta in seconds, the scene closes after 60 seconds without a refresh.
		if (elapsedTime >= 60) {
			closeScene();
		}
	}

	@Override
	public void atkBtnClick(NwOpponentDetailsHttp opponentDetails) {
        // The shown opponents are only accepted for a limited time after the last search
        if (System.currentTimeMillis() - startTime < 90000) {
			// A null details object is replaced with an empty NwUserData so the hash check and the
			// defenseMode read below can run.
			closeScene();
			if (opponentDetails.details == null) {
				opponentDetails.details = new NwUserData();
			}
            opponentDetails.details.checkHashAll();
            GameContext.profile.nwData.checkHashAll();
			GameContext.gameState.resetNwRoundRecords();
			// defenseMode 0 gives a 3-round match, and any other value gives 5. For example,
			// defenseMode 2 gives 5 rounds.
			GameContext.gameState.nwMaxRound = opponentDetails.details.defenseMode == 0 ? 3 : 5;
			GameContext.gameState.opponentDetails = opponentDetails;
			GameContext.sceneManager.pushScene(new NwAttackScene(
					opponentDetails, GameContext.gameState.nwMaxRound, true));
        } else {
			// Once the window has passed, the click only shows a toast and closes the scene.
			UiUtils.showToast(GameContext.t.can_not_connect_to_server);
			closeScene();
		}
	}

}
