/*
 * Handles the server reply to the combination pre-check that FuseClickListener sends when the fuse
 * button fires. run re-checks the slot count, ownership, VIP-order state and availability of each
 * slot hero, and also requires the server's errorcode to be 0. When every check passes and
 * CombinationEngine.combine returns true, it marks the scene's hero list for a rebuild, pushes a
 * reward scene for the result hero and logs the combination. It then queues a CombineRunnable on
 * the background executor, which sends the confirming request from this object's fields. Failures
 * only show toasts, and push the hero shop when allOwned is false.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.net.HttpStatus;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.CheckHeroCombinationHttp;
import com.talvovex.slark.utils.CombinationEngine;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

class CombineCheckCallback extends ResponseCallback {

	/**
	 * These fields are captured at click time, so the confirming request in CombineRunnable sends
	 * exactly the ids, result and ownership flag that were checked here.
	 */
	final FuseClickListener clickListener;
	/**
	 * Holds String hero ids in slot order, with empty slots left out, so a size below 4 means at
	 * least one slot is empty.
	 */
	final ArrayList heroIds;
	/**
	 * True only when at least four slot ids were found and each one passed HeroUtils.hasHero when
	 * the button fired.
	 */
	final boolean allOwned;
	/**
	 * The id of the hero the combination produces, looked up in the dynamic index once the
	 * combination succeeds.
	 */
	final String result;
	final ArrayList componentNames;

	CombineCheckCallback(FuseClickListener clickListener, CodeExecutor mainTasks, ArrayList heroIds, boolean allOwned, String result, ArrayList componentNames) {
		super(mainTasks);
		this.clickListener = clickListener;
		this.heroIds = heroIds;
		this.allOwned = allOwned;
		this.result = result;
		this.componentNames = componentNames;
	}

	@Override
	protected void run() {
				// The call needs both transport success and HTTP 200; anything else shows the
				// connection toast without reading the body.
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {

					try {
						boolean canCombine = true;

						// 2. You have all required heroes?
						// 2.1 Has 4 hero slots?						
						// 2.2 Is all heroes in combination? 
						canCombine = canCombine && (heroIds.size() >= 4 && allOwned);

						// 3. Your order has a VIP?
						canCombine = canCombine & clickListener.scene.hasNoVipOrder();

						// 4. All heroes are there?
						for (int i = 0; i < heroIds.size(); i++) {
							String heroId = (String) heroIds.get(i);
							boolean canUse = HeroUtils.isHeroAvailableToUse(heroId);
							// The first unusable hero shows its own message and ends the loop, so
							// a click shows at most one such message.
							if (!canUse) {
								HeroUtils.showHeroUnavailableMessage(heroId);
								canCombine = false;
								break;
							}
						}

						//5. Server said this combination is ok?
						CheckHeroCombinationHttp http = ServerRequests.fromJson(CheckHeroCombinationHttp.class, response);
						// The body is parsed even after a local check has failed; an exception
						// while parsing ends in the catch toast below.
						canCombine = http.errorcode == 0 && canCombine;

						if (canCombine) {
							// selectedCombination is read when the reply arrives, not when the
							// button was clicked, so it is whatever the scene has selected at that
							// moment.
							if (CombinationEngine.combine((DynamicIndex.Combination) clickListener.scene.selectedCombination, (String[]) heroIds.toArray(new String[0]))) {
								// The next HeroFusionScene.focus call sees this flag and rebuilds
								// the hero list.
								clickListener.scene.shouldRefreshHeroesUi = true;

								// Animate reward
								ArrayList<DynamicIndex.CommonEntry> rewards = new ArrayList<DynamicIndex.CommonEntry>();

								DynamicIndex.Hero newHero = GameContext.dynamicIndex.getHero(result);
								rewards.add(newHero);
								// The combination is logged with the time the server sent in its
								// reply.
								HeroUtils.LogHeroCombinations(heroIds, result, http.current_time_in_milis);
								GameContext.sceneManager.pushScene(new RewardEffectScene(rewards));

								// Update server

								GameContext.backgroundExecutor.execute(new CombineRunnable(CombineCheckCallback.this));
							} else {
								UiUtils.showToast("combine failed");
							}
						} else {
							UiUtils.showToast("Combine check failed");
							// allOwned is also false when fewer than four slots hold a hero, so an
							// unfilled free slot opens the shop too; VIP, availability and server
							// failures only toast.
							if (!allOwned) {
								GameContext.sceneManager.pushScene(new HeroShopScene2());
							}
						}

					} catch (Exception ex) {
						// An exception from any check, from the parse or from combine lands here
						// and shows its text after the error prefix.
						UiUtils.showToast(GameContext.t.error_processing_server + ex.toString());
					}

				} else {
					// Reached on a transport failure or any status other than 200.
					UiUtils.showToast(GameContext.t.can_not_connect_to_server);
				}
				
			}

}
