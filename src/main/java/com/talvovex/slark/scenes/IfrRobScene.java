/*
 * Lets the player pay a fee to search an island for other players, lists the ones that can be
 * robbed with their loot and a win percentage, and sends a rob attempt. The search button's
 * listener calls ServerRequests.findPlayersToRob, charges the price and passes the result to
 * onPlayersFound, which builds one row per player through tryRobPlayer. Each row's rob button goes
 * through RobClickListener and RobResultCallback back into onRobFinished. onRobFinished updates
 * the per-island IslandUserData counters and refreshes the button and life icons. Server replies
 * and the loss follow-up are queued on the scene's own executor, which update advances each frame.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.IslandUserData;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Island;
import com.talvovex.slark.dynamic.DynamicIndex.Island.IslandDetails;
import com.talvovex.slark.dynamic.DynamicIndex.IslandFarmRob;
import com.talvovex.slark.dynamic.DynamicIndex.Price;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.IslandPlayersHttp;
import com.talvovex.slark.http.model.IslandPlayersHttp.IslandPlayerHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.Random;

public class IfrRobScene extends BoardScene {
	
	// ===============================================================
	// Fields
	// ===============================================================
	
	final Random random = new Random(System.currentTimeMillis());

	/**
	 * Queue for the search callback, RobResultCallback and the loss follow-up task; it only runs
	 * them while update() is called.
	 */
	final CodeExecutor executor = new CodeExecutor();
	
	/**
	 * Built in assignResources from the bag, so requireResources must include ifrLifeIcon.
	 */
	private Drawable lifeIcon;
    /**
     * Holds one life icon per remaining rob, rebuilt by refreshLifeIcons.
     */
    private Table lifeTable;
	
	// ===============================================================
	// Data from constructor call
	// ===============================================================
	
	private final IslandDetails islandDetails;
	
	/**
	 * Per-island counters (availableRobs, currentSearch, robsWin, defense, hero) that this scene
	 * reads and changes.
	 */
	final IslandUserData userData;

	private final String publisherId;
	
	final Island island;
	
	/**
	 * Tuning values for rob chances, ratios, win percent bounds and how many players to list per
	 * search.
	 */
	private final IslandFarmRob robConfig;
	
	// ===============================================================
	// Objects
	// ===============================================================

	private ResourceBag resourceHandle;
	
	/**
	 * Its user object holds the Price for the next search, set by refreshSearchButton and read by
	 * the click listener.
	 */
	private PriceButton searchButton;
	
	/**
	 * Package-visible so RobClickListener and RobResultCallback can lock and clear it during a
	 * rob.
	 */
	Table playerTable;
	
	/**
	 * A search result that arrived while the fee could not be paid; the next click charges the fee
	 * and lists it without a new request.
	 */
	private IslandPlayersHttp pendingPlayers;
	
	// -1: no players to rob, 0: players listed, increased after each rob, 1 after back
    private int robState;
	
	// ===============================================================
	// Constructors
	// ===============================================================
	
	public IfrRobScene(Island island) {
		super(C.WIDTH * .65f, C.HEIGHT * .8f, true);

		this.island = island;
		this.islandDetails = island.details;
		// Only used to look up the island's IslandUserData below.
		this.publisherId = GameDataUtils.getPublisherIdIslandLid(island);
		
		userData = GameContext.profile.getIslandUserData(publisherId);
		
		robConfig = GameContext.dynamicIndex.islandFarmRob;
		pendingPlayers = null;
		robState = -1;
	}

	// ===============================================================
	// Methods
	// ===============================================================
	
	private void assignResources() {
		// ---------------------------------------------------------
		// Start: Assign resource
		// ---------------------------------------------------------

		lifeIcon = new TextureRegionDrawable(bag.get(GameContext.r.ifrLifeIcon, TextureRegion.class));

		// ---------------------------------------------------------
		// Finish: Assign resource
		// ---------------------------------------------------------
	}
	
	/**
	 * Works out what could be taken from one opponent and, if anything, adds a row with both
	 * heroes, the loot and a rob button to playerTable. Returns false, adding nothing, when every
	 * roll comes out empty, so the caller does not count that player.
	 */
	private boolean tryRobPlayer(IslandPlayerHttp opponent) {
		RewardText robbedReward = new RewardText();
		
		RewardText remainReward = opponent.remain_reward;
		
		// Gold is always taken when the opponent has any: e.g. 250 gold at rate 0.1 gives 25,
		// while 5 gold gives floor(0.5) = 0, raised to 1 by Math.max.
		if (remainReward.gold > 0) {
			float rate = robConfig.robGoldRatioFromRemainReward;
			robbedReward.gold = Math.max(1, MathUtils.floor(remainReward.gold * rate));			
		}
		
		if (remainReward.gems > 0) {
			float chance = robConfig.chanceToRobGems;
			// nextInt(100) yields 0..99, so with chance 0.25 the test passes for 0..24, i.e. 25
			// times in 100.
			float result = random.nextInt(100);
			if (result < chance * 100) {
				float rate = robConfig.robGemsRatioFromRemainReward;
				robbedReward.gems = Math.max(1, MathUtils.floor(remainReward.gems * rate));					
			}
		}
		
		if (remainReward.tickets > 0) {
			float chance = robConfig.chanceToRobTickets;
			float result = random.nextInt(100);
			if (result < chance * 100) {
				float rate = robConfig.robTicketsRatioFromRemainReward;
				robbedReward.tickets = Math.max(1, MathUtils.floor(remainReward.tickets * rate));					
			}
		}
		 
		{
			// Items are not checked for being present first; pickRobbedItems returns null for a
			// null or too-small list.
			float chance = robConfig.chanceToRobEquipments;
			float result = random.nextInt(100);
			if (result < chance * 100) {
				int max = robConfig.robMaxEquipments;
				robbedReward.equipments = pickRobbedItems(remainReward.equipments, max);
			}
		}
	
		{
			float chance = robConfig.chanceToRobUnits;
			float result = random.nextInt(100);
			if (result < chance * 100) {
				int max = robConfig.robMaxUnits;
				robbedReward.units = pickRobbedItems(remainReward.units, max);
			}
		}

		// Nothing to steal means no row for this player.
		if (robbedReward.gold.intValue() <= 0
				&& robbedReward.gems.intValue() <= 0
				&& robbedReward.tickets.intValue() <= 0
				&& robbedReward.equipments == null
				&& robbedReward.units == null
				&& robbedReward.heroes == null) {
			return false;
		}
		
		// Serialised now so the exact loot shown is what RobClickListener sends if the roll wins.
		String jsonRobbedReward = ServerRequests.toJson(robbedReward);

		int myDefense = userData.currentDefense;
		int oppDefense = opponent.defense; 
		float winRatio = GameDataUtils.calcWinRatio(
				myDefense, oppDefense,
				robConfig.robWinRatioWhenBalance, 
				robConfig.robDifferentWinRatio);
		float winRatioInPercent = winRatio * 100;
		
		if (userData.robsWin > userData.maxNormalRobs) {
			// Each win beyond maxNormalRobs lowers the odds: e.g. win ratio 0.6 gives 60, and with
			// robsWin 5, maxNormalRobs 3 and a decrease of 5 that becomes 60 - 10 = 50.
			winRatioInPercent -= robConfig.robDecreaseWinPercentEachNonNormalRob * (userData.robsWin - userData.maxNormalRobs);
		}
		
		// Keeps the percent inside the configured bounds, e.g. 50 with bounds 10..90 stays 50,
		// while -5 would become 10.
		float winRatioFixed = MathUtils.clamp(
				winRatioInPercent,
				robConfig.robMinWinPercent,
				robConfig.robMaxWinPercent
				);
		int winRound = MathUtils.round(winRatioFixed);

		Hero heroOpp = GameContext.dynamicIndex.getHero(opponent.hero);
		if (heroOpp != null) {
			// The opponent's hero icon must be loaded before createFrameButton uses it below.
			GameContext.dynamicManager.append(resourceHandle, heroOpp.icon);
			resourceHandle.finishLoading();			
		}
		
		Label labelVs = GameContext.ui.createLabelLarge(GameContext.t.vs);
		labelVs.setFontScale(1.2f);

		Actor currentHeroButton = GameContext.ui.createFrameButton(resourceHandle, GameContext.dynamicIndex.getHero(userData.currentHero), null);
		currentHeroButton.setTouchable(Touchable.disabled);
		
		Label labelPlayerName = GameContext.ui.createLabel(
				LoginUtils.getShortenTmpUsername(
				opponent.user_name,
				opponent.user_id,
				16));

		Actor opponentHeroButton = GameContext.ui.createFrameButton(resourceHandle, heroOpp, null);
		opponentHeroButton.setTouchable(Touchable.disabled);
		
		// Two rows: names ("you", gap, opponent) and then the two hero frames with the "vs" label
		// between them.
		Table tableMatch = GameContext.ui.createTable();
		tableMatch.add(GameContext.ui.createLabel(GameContext.t.you));
		tableMatch.add();
		tableMatch.add(labelPlayerName).spaceLeft(5);
		tableMatch.row().spaceTop(7);
		tableMatch.add(currentHeroButton).size(72);
		tableMatch.add(labelVs).spaceLeft(7);
		tableMatch.add(opponentHeroButton).size(72).spaceLeft(5);
		
		Reward reward = new Reward(robbedReward);
		ResourceGroup collected = new ResourceGroup();
		// Collects the assets the loot needs and loads them before RewardTable is built from them.
		ResourceCollector.reward(collected, reward);
		GameContext.dynamicManager.append(resourceHandle, collected);
		resourceHandle.finishLoading();
		RewardTable rewardTable = new RewardTable(resourceHandle, reward, navigator);
		rewardTable.show(RewardTable.DisplayMode.Vertical, false);

		Table tableReward = GameContext.ui.createTable();
		tableReward.add(GameContext.ui.createLabel(GameContext.t.can_rob));
		tableReward.row().spaceTop(10);
		tableReward.add(rewardTable);
		
		Label labelWinPercent = GameContext.ui.createLabel(TextFormat.builderTmp(winRound, GameContext.t.percent_win));
		TextButton btnRob = GameContext.ui.createTextButton(GameContext.t.rob);
		Table tableButtons = GameContext.ui.createTable();
		tableButtons.add(labelWinPercent);
		tableButtons.row().spaceTop(5);
		tableButtons.add(btnRob).expand().fill();
		
		Table line = GameContext.ui.createTable();
		line.setBackground(GameContext.ui.createGeneralBorderDrawable());

		line.pad(15);
		line.add(tableMatch);
		line.add().spaceLeft(10);
		line.add(tableReward).expandX().fill();
		line.add().spaceLeft(10);
		line.add(tableButtons).expandY().fill().minWidth(120);

		// Rows stack downward with 15 px between them.
		playerTable.add(line).expandX().fill();
		playerTable.row().spaceTop(15);
		
		// The listener keeps this row's win percent, loot JSON and opponent, so each row robs its
		// own player.
		btnRob.addListener(new RobClickListener(this, btnRob, winRound, jsonRobbedReward, opponent));
		
		// Lets the navigator move between the search button and each rob button.
		navigator.add(btnRob);
		
		return true;
	}

	/** Show message center on playerTable */
	private void showMessage(CharSequence message) {
		// Replaces any listed players, so it also removes their rob buttons from view.
		playerTable.clear();
		playerTable.center();
		Label msg = GameContext.ui.createLabel(message, Align.center, true);
		playerTable.add(msg).width(350).fill();
	}

	/**
	 * Handles a paid search: lists up to playersEachFindToRob robbable players, or refunds the fee
	 * when none qualify. price may be null, in which case nothing is refunded.
	 */
	private void onPlayersFound(
			IslandPlayersHttp islandPlayers,
			Price price) {

		// Raising the counter first makes the next search use the next, higher price in
		// refreshSearchButton.
		userData.currentSearch.increase(1);

		searchButton.setDisabled(false);
		
		playerTable.clear();
		playerTable.top();

		int nPlayerCanRob = 0;
		final int MAX_CAN_ROB = robConfig.playersEachFindToRob;
		if (islandPlayers.list.length > 0) {
			int nPlayers = islandPlayers.list.length;
			for (int i = 0; i < nPlayers; i++) {
				// Players that yield no loot do not use up a slot, so later players in the list
				// can still fill it.
				if (nPlayerCanRob >= MAX_CAN_ROB) break;
				
				IslandPlayerHttp player = islandPlayers.list[i];
				if (tryRobPlayer(player)) {
					nPlayerCanRob += 1;
				}
			}
		}
		
		if (nPlayerCanRob <= 0) {
			playerTable.center();
			Label labelCanNotFoundAnyPlayer = GameContext.ui.createLabel(
					GameContext.t.can_not_find_any_player_to_rob,
					Align.center,
					true);
			playerTable.add(labelCanNotFoundAnyPlayer).expandX().fill().width(350);
			// Return price
			if (price != null) {
				UiUtils.showToast(GameContext.t.return_search_fee);
				// Refund and the counter decrease below undo the charge, so the next search costs
				// the same as this one.
				CurrencyUtils.deposit(price.gold.get(), price.gems.get());
			}
			userData.currentSearch.decrease(1);
			robState = -1;
		} else {
			// Some players can rob
			robState = 0;
		}
		refreshSearchButton();
	}
	
    /**
     * Called by RobResultCallback with the server's robbed reward; null means the rob was lost.
     * Updates the counters, then shows RobbingScene if both heroes are known, and runs the
     * follow-up task after it or straight away.
     */
    final void onRobFinished(IslandPlayerHttp robPlayer, RewardText rewardText) {
    	boolean success = (rewardText != null);
    	
    	robState += 1;
    	
    	// Reset search counter
    	userData.currentSearch.set(0);
    	
        // Check if current user is lost
        if (!success) {
            // A loss costs one life; at zero or below the count is pinned to 0, or to 1 when
            // C.DEV_IFR_UNLIMIT_ROB is set.
            if (userData.availableRobs.decreaseAndGet(1) <= 0) {
                userData.availableRobs.set(C.DEV_IFR_UNLIMIT_ROB ? 1 : 0);
            }
        } else {
        	// Counted in tryRobPlayer to cut the win percent once it exceeds maxNormalRobs.
        	userData.robsWin++;   
        }
        
        // Process reward and navigate to reward scene
        Hero myHero = GameContext.dynamicIndex.getHero(userData.currentHero);
        Hero oppHero = GameContext.dynamicIndex.getHero(robPlayer.hero);

        CodeTask codeFinish = null;
        
        if (success) {
            final boolean won = success;
	        // On a win the loot is added to the profile, its gems are added to receivedGemsIfrRob,
	        // the profile is saved and RewardScene is pushed before the button is refreshed.
	        codeFinish = new CodeTask(GameContext.codeExecutor, 0.1f) {
	            @Override
	            protected void run() {
	                if (won) {
	                    // Navigate to Reward scene
	                    Reward reward = new Reward(rewardText);
	                    HeroUtils.addAvailableRewardToProfile(reward, "ifrrob");
	                    GameContext.profile.receivedGemsIfrRob += reward.gems.get(); 
	                    GameContext.profileSaver.save();
	                    // Push reward scene
	                    GameContext.sceneManager.pushScene(new RewardScene(
	                            GameContext.t.reward,
	                            "",
	                            reward,
	                            false
	                            ));
	                }
	                refreshSearchButton();
	            }
	        };
        } else {
	        // On a loss only the button and life icons need refreshing, so the scene's own
	        // executor is enough.
	        codeFinish = new CodeTask(executor) {
	            @Override
	            protected void run() {
	                refreshSearchButton();
	            }
	        };
        }
        
        if (myHero != null && oppHero != null) {
            GameContext.sceneManager.pushScene(new RobbingScene(
                    myHero,
                    oppHero,
                    success,
                    codeFinish));
        } else {
        	// Without both heroes there is no fight scene to hand the task to, so it is queued
        	// directly.
        	codeFinish.addToExecutor();
        }
        
        if (success) {
        	AnalyticsEvents.ifrRobWin();
        } else {
        	AnalyticsEvents.ifrRobLose();
        }
	}
	
	
	/**
	 * Picks a random number of items from src, from 0 to maxCount but at most src.length, keeping
	 * the first ones and then letting each later item, with a 50% chance, replace a random slot.
	 * E.g. src of 5 and count 2 starts as {src[0], src[1]}, and each of src[2..4] may then
	 * overwrite one of the two. Returns null for a null src or a count of 0.
	 */
	private String[] pickRobbedItems(String[] src, int maxCount) {
		if (src == null) return null;
		int count = random.nextInt(maxCount + 1);// from 0 to maxCount
		count = Math.min(src.length, count);
		if (count <= 0) return null;
		String[] items = new String[count];
		int n = src.length;
		for (int i = 0; i < n; ++i) {
			if (i < count) {
				items[i] = src[i];
			} else if (random.nextBoolean()) {
				items[random.nextInt(count)] = src[i];
			}
		}
		return items;
	}
	
	/**
	 * Sets the fee from pricesToFindPlayersToRob by the search count; counts past the end reuse
	 * the last price, e.g. 3 prices and currentSearch 5 give index 2. With no robs left the button
	 * is disabled and shows no_more_challenge.
	 */
	private void refreshSearchButton() {
		if (userData.availableRobs.get() > 0) {
			int currentSearch = userData.currentSearch.get();
			Price[] prices = islandDetails.pricesToFindPlayersToRob;
			Price price = prices[MathUtils.clamp(currentSearch, 0, prices.length - 1)];
			
			searchButton.setDisabled(false);
			searchButton.setGold(price.gold.get());
			searchButton.setGems(price.gems.get());
			// Read back by the search click listener as the fee to charge.
			searchButton.setUserObject(price);
		} else {
			searchButton.setGems(0);
			searchButton.setGold(0);
			searchButton.setText(GameContext.t.no_more_challenge);
			searchButton.setDisabled(true);
		}
		refreshLifeIcons(userData.availableRobs.get());
	}
	
    /**
     * Shows count life icons, 45 px each, or a no_more_challenge label when count is 0 or less.
     */
    private void refreshLifeIcons(int count) {
        lifeTable.clear();
        
        if (count > 0) {
	        for (int i = 0; i < count; i++) {
	            Image img = new Image(lifeIcon);
	            lifeTable.add(img).size(45).spaceLeft(5);
	        }		
        } else {
        	lifeTable.add(GameContext.ui.createLabel(GameContext.t.no_more_challenge));
        }
    }
    
	// ===============================================================
	// Business methods for Scene
	// ===============================================================
	@Override
	public boolean back() {
        // Returning true tells the caller the back action was handled here.
        robState = 1;
		closeScene();
		return true;
	}

	// ===============================================================
	// Life cycle
	// ===============================================================

    @Override
    public void create() {
		super.create();
		
        // Moves the board to make room for the top bar shown in focus.
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
		
		// Needs the bag loaded from requireResources, so it must run after super.create().
		assignResources();
		
		Label l = GameContext.ui.createLabel(
				TextFormat.builderTmp(GameContext.t.rob_players_on, island.name),
				Align.center,
				true);
		
		lifeTable = GameContext.ui.createTable();

		playerTable = GameContext.ui.createTable();
		
		// Scrolls the rows when more players are listed than fit on the board.
		AutoScrollPane aScrollPane = GameContext.ui.createScrollPane(true, playerTable);
		Container<AutoScrollPane> container = (new Container<AutoScrollPane>(aScrollPane)).fill();
		container.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.missionBG, TextureRegion.class), 15, 15, 15, 15)));
		container.pad(10, 15, 10, 15);
		
		searchButton = new PriceButton(GameContext.t.search, null);
	        
        board.add(l).fillX();
        board.row().spaceTop(10);
        board.add(lifeTable).expandX().fill();
        board.row().spaceTop(5);
        board.add(container).expand().fill();

        board.row().spaceTop(10);
        board.add(searchButton).minWidth(200);

        // Create finish, start other widgets
        
        searchButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
            	if (GameFlowUtils.isPreventFromOnlineFeatures()) {
            		UiUtils.showMessageDialog(
		                GameContext.t.banned,
		                GameContext.t.banned_description);
            		return;
            	}            	
				// Disabled while a search is running; each path below turns it back on or leaves
				// that to onPlayersFound.
				searchButton.setDisabled(true);
	            showMessage(GameContext.t.please_wait_dot);
	            final Price price = (Price)searchButton.getUserObject();
				// A result kept from an unpaid search is charged and listed here without asking
				// the server again.
				if (pendingPlayers != null) {
                    if (CurrencyUtils.consumeOrShowCashShop(price)) {
                    	onPlayersFound(pendingPlayers, price);
                    	pendingPlayers = null;
                    } else {
                    	searchButton.setDisabled(false);
                    }
                    return;
				}
	            ServerRequests.findPlayersToRob(
	                    island.islandId,
	                    robConfig.playersEachFindToRob,
	                    userData.currentFarmDuration,
	                    new ResponseCallback(executor) {
	                        @Override
	                        protected void run() {
	                            IslandPlayersHttp result = null;
	                            // A transport failure or non-200 status returns early with a
	                            // connection message; parse errors and server error codes both
	                            // leave result null.
	                            if (requestSuccess && responseCode == HttpStatus.SC_OK) {
	                                // parse findPlayers
	                                try {
	                                    // Parse data
	                                    result = ServerRequests.fromJson(
	                                            IslandPlayersHttp.class,
	                                            response);
	                                    // Got error from server
	                                    if (result.errorcode != 0) {
	                                        UiUtils.showToast(GameContext.t.can_not_search_players_to_rob_error_code_tmp(result.errorcode));
	                                        result = null;
	                                    }
	                                } catch (Exception e) {
	                                    Log2.error("error parsing players to rob", e);
	                                    UiUtils.showToast(GameContext.t.can_not_search_players_to_rob);
	                                }
	                            } else {
	                                showMessage(GameContext.t.can_not_connect_to_server);
	                                searchButton.setDisabled(false);
	                                return;
	                            }
	                            if (result != null) {
	                                if (CurrencyUtils.consumeOrShowCashShop(price)) {
	                                	onPlayersFound(result, price);
	                                } else {
	                                	// Found players are kept until the player can pay, so the
	                                	// next click does not repeat the request.
	                                	pendingPlayers = result;
	                					searchButton.setDisabled(false);
	                                }
	                            } else {
	                                showMessage(GameContext.t.can_not_search_players_to_rob);
	                                searchButton.setDisabled(false);
	                            }
	                        }
	                    });
			}
        });

		navigator.add(searchButton);
		
		navigator.ready(searchButton);
        
        // Sets the first price and life icons; lifeTable and searchButton must exist before this
        // call.
        refreshSearchButton();
    }

	@Override
	public void dispose() {
		super.dispose();

		// Releases the hero and reward assets added in requireAdditional and tryRobPlayer.
		resourceHandle.dispose();
		
		executor.dispose();
	}
	
	@Override
	public void focus() {
		super.focus();
		// Hides the top bar and ad banner while this scene is shown.
		GameContext.topUi.superBar.show(false);
		AdsManager.hideBanner();
				
		AnalyticsEvents.screen("IFR_ROB_SCENE");
	}
	
    @Override
    public float requireAdditional(boolean firstTime) {
        // Create resource handle on first load
        if (firstTime) {
			// The first call builds the handle from the island icon and current hero icon; later
			// calls only advance loading.
			ResourceGroup rg = new ResourceGroup();
			rg.add(island.icon);
			try {
				rg.add(GameContext.dynamicIndex.getHero(userData.currentHero).icon);
			} catch (NullPointerException ex) {
				System.out.println("talvovex IfrRobScene ============================== " + ex.toString());
				System.exit(0);
			}		
			resourceHandle = GameContext.dynamicManager.add(rg);
        }

        // Update resource
        resourceHandle.update();

        // Loading progress as a ratio, used by the caller to know when the scene is ready.
        return resourceHandle.getLoadRatio();
    }

	@Override
	public ResourceBag requireResources() {

		// Adds the board background and life icon that create and assignResources read from the
		// bag.
		ResourceBag baseBag = super.requireResources();

		ResourceGroup rg = new ResourceGroup();
		
		rg.add(GameContext.r.missionBG);
		rg.add(GameContext.r.ifrLifeIcon);

		return GameContext.resourceManager.append(baseBag, rg);
	}

	@Override
    public void update(float dt) {
		super.update(dt);
		// Runs queued server callbacks and tasks; without it search and rob replies would never be
		// handled.
		executor.update(dt);
    }

}
