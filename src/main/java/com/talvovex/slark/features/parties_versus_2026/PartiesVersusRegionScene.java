/*
 * Shows the regions of the 2026 party-versus event and leads into each region's house scene. The
 * constructor replaces the inherited attack/defend config with the partiesVersus2026 entry and
 * sets the party-versus flag. Each open region gets a click listener that runs several gates in
 * order before it pushes PvHouseScene. The gates are a whitelist or remote-config switch, a ban
 * check, the region's join condition, and a version and login check. getHousePlaces fetches the
 * current places per region. It then updates the inherited place, place-drop, first-place name and
 * hero-icon maps, keyed by region id, and stores each newly seen place in the profile for the next
 * comparison.
 */
package com.talvovex.slark.features.parties_versus_2026;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.Globals;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.HousesPlaceHttp;
import com.talvovex.slark.http.model.PvHouseHttp.PvHeroDetailsHttp;
import com.talvovex.slark.scenes.RegionSelectScene;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.Map;

public class PartiesVersusRegionScene extends RegionSelectScene {

	/**
	 * Creates the scene with no initial region.
	 */
	public PartiesVersusRegionScene() {
		this(null);
	}

	public PartiesVersusRegionScene(DynamicIndex.AttackDefend.AdRegion firstRegion) {
		super(firstRegion);
		// This runs after super(firstRegion) returns, so the parent constructor still sees the
		// previous value of ad, not this event's config.
		this.ad = Globals.dynamicIndex.partiesVersus2026;
		this.isPartyVersusOrGrandArena = true;
	}

	/**
	 * Loads the island decoration synchronously. finishLoading blocks until the appended group is
	 * in dynamicBag, so the get call below finds the texture. With no island2024 set, nothing is
	 * added.
	 */
	private void addIsland2024Image() {
		if (ad.island2024 == null) {
			return;
		}
		ResourceGroup group = new ResourceGroup(ad.island2024);
		Globals.dynamicManager.append(dynamicBag, group);
		dynamicBag.finishLoading();

		Image postIsland = new Image(dynamicBag.get(ad.island2024, TextureRegion.class));
		postIsland.setScale(0.6f);
		postIsland.setPosition(775, 20);
		decorationGroup.addActor(postIsland);
	}

	@Override
	protected void addRegionLogicAndListener(final DynamicIndex.AttackDefend.AdRegion region, Group actor) {
		// Closed regions get no listener, so clicking them does nothing. isNameLabelVisible hides
		// their names as well.
		if (region.open) {
			actor.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Blocks the click only when the user is off the whitelist and enable_cosmos
					// is not 1. Either condition alone lets the click through.
					if (!HeroUtils.whiteListToBuyNewHeroes() && Globals.remoteConfig.enableConfig.enable_cosmos != 1) {
						// Not on white list
						UiUtils.showMessageDialog(Globals.t.please_wait_dot, Globals.t.please_wait_while);
						return;
					}

					if (GameFlowUtils.isPreventFromOnlineFeatures()) {
						UiUtils.showMessageDialog(Globals.t.banned, Globals.t.banned_description);
						return;
					}

					// The developer constant bypasses the join condition entirely. The ban check
					// above still applies.
					if (C.DEV_SKIP_CONDITION_TO_JOIN_AD_REGION || GameDataUtils.checkCondition(region.conditionToJoin)) {
						// A new Button that is never added to the stage is passed as the trigger
						// actor. The scene push happens only inside the Runnable that
						// ensureLatestVersionAndLoggedInToDo is given.
						Button triggerActor = new Button();
						GameFlowUtils.ensureLatestVersionAndLoggedInToDo("party_versus_2026", codeExecutor, triggerActor, new Runnable() {
							@Override
							public void run() {
								Globals.sceneManager.pushScene(new PvHouseScene(region));
							}
						});
					} else {
						UiUtils.showMessageDialog(Globals.t.locked,
								Globals.t.do_to_unlock_tmp(GameDataUtils.getConditionFailedDescription(region.conditionToJoin)));

					}
				}
			});
		}
	}

	@Override
	protected void addScrollAction(final ScrollPane pane) {
		// The reset runs through the pane's own action queue after a 0.2 second delay. It turns on
		// smooth scrolling and then moves the view to the left edge (0 percent).
		pane.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				pane.setSmoothScrolling(true);
				pane.setScrollPercentX(0);
			}
		})));
	}

	@Override
	protected boolean isNameLabelVisible(DynamicIndex.AttackDefend.AdRegion region) {
		return region.open;
	}

	@Override
	protected void afterCreate() {
		addIsland2024Image();
	}

	@Override
	public void focus() {
		GameFlowUtils.processControllerAndUiNavigatorOnFocus(this, navigator);
		Globals.topUi.superBar.show(true);
		Globals.topUi.superBar.showPv2026Point(true);
		// Refreshes places on every focus, including after returning from a house scene.
		refreshHousesPlace();
		AdsManager.hideBanner();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag superBag = super.requireResources();
		return superBag;
	}

	@Override
	protected void popupRegion(DynamicIndex.AttackDefend.AdRegion region) {
		// Unlike a click, this path pushes the house scene without the whitelist, ban, condition
		// or login checks.
		Globals.sceneManager.pushScene(new PvHouseScene(region));
	}

	@Override
	protected void openShop() {
		// The shop for this event is the spin wheel, built from the pv2026RandomRewards config.
		Globals.sceneManager.pushScene(new PvSpinWheelScene(Globals.dynamicIndex.pv2026RandomRewards));
	}

	@Override
	protected void getHousePlaces() {
		ServerRequests.getHousesPlacePv2026(new ResponseCallback(codeExecutor) {
			@Override
			protected void run() {
				// Needs both a completed request and HTTP 200. Anything else only shows the
				// connection toast.
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						// Any exception thrown from here on, including a NumberFormatException
						// from a non-numeric key, is caught and logged below. Entries already
						// handled keep their label updates.
						HousesPlaceHttp data = ServerRequests.fromJson(HousesPlaceHttp.class, this.response);
						if (data.errorcode == 0) {
							if (data.map != null) {
								for (Map.Entry<String, Integer> e: data.map.entrySet()) {
									// Map keys are region ids as decimal strings, matching the
									// integer keys of the label maps.
									int tmpId = Integer.parseInt(e.getKey());
									int newPlace = e.getValue();

									Label lab = placeLabelMap.get(tmpId);
									if (lab != null) {
										lab.setText(TextFormat.niceIntegerTmp(newPlace));
									}

									// deal with place drop label
									Label drop = placeDropLabelMap.get(tmpId);
									if (drop != null) {
										AdHouseUserData ud = Globals.profile.getPvHouseUserData2026(tmpId);
										// A zero lastKnownPlace means no earlier place, so no drop
										// is shown. For example, last place 3 and new place 7
										// shows a drop of 4 and makes the badge's parent visible.
										// An equal or better place hides it.
										if (ud.lastKnownPlace > 0 && ud.lastKnownPlace < newPlace) {
											drop.setText(TextFormat.niceIntegerTmp(newPlace - ud.lastKnownPlace));
											drop.getParent().setVisible(true);
										} else {
											drop.getParent().setVisible(false);
										}
										// The stored place is updated only for regions that have a
										// drop label.
										ud.lastKnownPlace = newPlace;
									}
								}
							}
							if (data.map_first_place != null) {
								for (Map.Entry<String, HousesPlaceHttp.RegionFirstPlaceHttp> e: data.map_first_place.entrySet()) {
									HousesPlaceHttp.RegionFirstPlaceHttp firstPlace = e.getValue();
									if (firstPlace != null) {
										// simple extraction of first hero
										if (firstPlace.details.heroes != null) {
											// Uses the first non-null hero in the details array
											// and overwrites firstPlace.hero with it. If every
											// slot is null, hero keeps its parsed value.
											for (int i = 0; i < firstPlace.details.heroes.length; i++) {
												PvHeroDetailsHttp h = firstPlace.details.heroes[i];
												if (h != null) {
													firstPlace.hero = h.hero;
													break;
												}
											}
										}

										int tmpId = Integer.parseInt(e.getKey());

										// UPDATE HERO ICON
										// UPDATE USER NAME LABEL
										Label labUserName = firstPlaceUserNameLabelMap.get(tmpId);
										Container ctnHeroIcon = firstPlaceHeroIconCtnMap.get(tmpId);
										if (labUserName != null) {
											labUserName.setText(TextFormat.shortenTmp(firstPlace.user_name, UiConstants.SHORTEST_USER_NAME_LENGTH));
										}
										if (ctnHeroIcon != null) {
											DynamicIndex.CommonEntry commonEntry = Globals.dynamicIndex.getHero(firstPlace.hero);
											if (commonEntry != null) {
												// Loads the hero icon synchronously before building
												// the frame button. If the hero is not in the
												// dynamic index, the container keeps its previous
												// actor.
												Globals.dynamicManager.append(dynamicBag, commonEntry.icon);
												dynamicBag.finishLoading();
												ctnHeroIcon.setActor(Globals.ui.createFrameButton(dynamicBag, commonEntry, null));
											}
										}
									}
								}
							}
						} else {
							// A parsed response with a non-zero errorcode shows that code in a
							// toast, and no labels change.
							UiUtils.showToast(Globals.t.unknown_return_code(data.errorcode));
						}
					} catch (Exception ex) {
						Log2.error("error parsing houses place", ex);
					}
				} else {
					UiUtils.showToast(Globals.t.can_not_connect_to_server);
				}
			}
		});
	}

}
