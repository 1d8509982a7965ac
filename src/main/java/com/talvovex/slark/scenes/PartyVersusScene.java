/*
 * Region-selection screen for the party-versus mode, built on RegionSelectScene. Clicks on open
 * regions pass through a series of checks before PvHouseScene is pushed. A button bottom-left
 * opens the gacha collection. Each time the scene gains focus it asks the server for house places.
 * The reply fills the place labels, shows how far a place dropped since the stored value, and
 * loads the first-place user name and hero icon for each region.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.common.text.model.LocalizedStrings;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.HousesPlaceHttp;
import com.talvovex.slark.http.model.PvHouseHttp;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.Map;

public class PartyVersusScene extends RegionSelectScene {
	
	
	public PartyVersusScene() {
		// Passes null as the target region, so the parent constructor receives no moveTo.
		this(null);
	}
	
	public PartyVersusScene(DynamicIndex.AttackDefend.AdRegion moveTo) {
		super(moveTo);
		// Both fields are assigned only after super(moveTo) has returned, so the parent
		// constructor runs before they are set.
		ad = GameContext.dynamicIndex.partiesVersus;
		isPartyVersusOrGrandArena = true;
	}
	
	@Override
	protected void addRegionLogicAndListener(final DynamicIndex.AttackDefend.AdRegion region, Group group) {
		// Regions that are not open get no listener, so clicks on them do nothing.
		if (region.open) {
			group.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The checks run in order: online ban, then the join condition (unless the dev
					// flag skips it), then version and login. A failed check shows a dialog and
					// returns before any scene is pushed.
					if (GameFlowUtils.isPreventFromOnlineFeatures()) {
						LocalizedStrings t = GameContext.t;
						UiUtils.showMessageDialog(t.banned, t.banned_description);
						return;
					}
					
					if (!C.DEV_SKIP_CONDITION_TO_JOIN_AD_REGION &&
							!GameDataUtils.checkCondition(region.conditionToJoin)) {
						LocalizedStrings t = GameContext.t;
						UiUtils.showMessageDialog(t.locked,
								t.do_to_unlock_tmp(GameDataUtils.getConditionFailedDescription(region.conditionToJoin)));
						return;
					}
					
					Button b = new Button();
					GameFlowUtils.ensureLatestVersionAndLoggedInToDo("party_versus", codeExecutor, b, new Runnable() {
						public void run() {
							GameContext.sceneManager.pushScene(new PvHouseScene(region));
						}
					});
				}
			});
		}
	}

	@Override
	protected void addScrollAction(final ScrollPane scrollPane) {
		// Waits 0.2 seconds, then turns on smooth scrolling and scrolls to the left edge (percent
		// 0).
		scrollPane.addAction(Actions.sequence(
				Actions.delay(0.2f),
				Actions.run(new Runnable() {
					public void run() {
						scrollPane.setSmoothScrolling(true);
						scrollPane.setScrollPercentX(0);
					}
				})
				));
	}
	
	@Override
	protected void afterCreate() {
		// Both textures come from the bag, and requireResources below appends them to it.
		Actor btn = GameContext.ui.createButtonWithTexr(
				bag.get(GameContext.r.pvCollectionOn, TextureRegion.class),
				bag.get(GameContext.r.pvCollectionOff, TextureRegion.class));
		btn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushScene(new GachaCollectionScene3());
			}
		});
		// Registering with the navigator lets controller navigation reach the button. It is placed
		// 30 px in from the stage's bottom-left corner.
		navigator.add(btn);
		stage.addActor(btn);
		ActorAlignment.insideBottomLeft(btn, stage, 30, 30);
	}

	@Override
	public void focus() {
		GameFlowUtils.processControllerAndUiNavigatorOnFocus(this, navigator);
		GameContext.topUi.superBar.show(true, false, false, false, false,
				false, true, false, 0f, false, false, false);
		// Places are re-requested on every focus, not only on first creation.
		refreshHousesPlace();
		AdsManager.hideBanner();
	}
	
	@Override
	protected void getHousePlaces() {
		ServerRequests.getHousesPlacePv(new ResponseCallback(codeExecutor) {
			@Override
			protected void run() {
				// Both requestSuccess and HTTP 200 are required; otherwise a connect-failure toast
				// is shown. A non-zero errorcode shows an unknown-return-code toast. Parse
				// exceptions are only logged.
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						HousesPlaceHttp response = ServerRequests.fromJson(HousesPlaceHttp.class, this.response);
						if (response.errorcode == 0) {
							
							// update place
							if (response.map != null) {
								for (Map.Entry<String, Integer> entry : response.map.entrySet()) {
									// Keys are numeric strings that index the label maps. A
									// non-numeric key throws, and the catch below abandons the
									// rest of the update.
									int key = Integer.parseInt(entry.getKey());
									int value = entry.getValue();
									
									Label label = placeLabelMap.get(key);
									if (label != null) {
										label.setText(TextFormat.niceIntegerTmp(value));
									}
	
									Label dropLabel = placeDropLabelMap.get(key);
									if (dropLabel != null) {
										AdHouseUserData ahud = GameContext.profile.getPvHouseUserData(key);
										// For example, a stored place of 5 and a new place of 12
										// shows 7 and makes the label's parent visible. A stored
										// 0, or a new place at or above the stored one, hides it
										// instead.
										if (ahud.lastKnownPlace > 0
												&& ahud.lastKnownPlace < value) {
											int drop = value -ahud.lastKnownPlace;
											dropLabel.setText(TextFormat.niceIntegerTmp(drop));
											dropLabel.getParent().setVisible(true);
										} else {
											dropLabel.getParent().setVisible(false);
										}
										// The new place is stored even when nothing is shown, so
										// the next refresh compares against it. This runs only for
										// keys that have a drop label.
										ahud.lastKnownPlace = value;
									}
								}
							}
							
							// update first place
							if (response.map_first_place != null) {
								for (Map.Entry<String, HousesPlaceHttp.RegionFirstPlaceHttp> entry : response.map_first_place.entrySet()) {
									HousesPlaceHttp.RegionFirstPlaceHttp value =
											entry.getValue();
									if (value != null) {
										if (value.details.heroes != null) {
											// The first non-null entry in heroes overwrites
											// value.hero. If every entry is null, the hero sent by
											// the server is kept.
											for (int i = 0; i < value.details.heroes.length; i++) {
												PvHouseHttp.PvHeroDetailsHttp h = value.details.heroes[i];
												if (h != null) {
													value.hero = h.hero;
													break;
												}
											}
										}
										int key = Integer.parseInt(entry.getKey());
										Label userNameLabel = firstPlaceUserNameLabelMap.get(key);
										Container<Actor> heroIconCtn = firstPlaceHeroIconCtnMap.get(key);
										if (userNameLabel != null) {
											userNameLabel.setText(TextFormat.shortenTmp(value.user_name, UiConstants.SHORTEST_USER_NAME_LENGTH));
										}
										if (heroIconCtn != null) {
											DynamicIndex.CommonEntry heroEntry = GameContext.dynamicIndex.getHero(value.hero);
											if (heroEntry != null) {
												// The icon is appended to dynamicBag and loaded
												// synchronously before the frame button that
												// displays it is built.
												GameContext.dynamicManager.append(dynamicBag, heroEntry.icon);
												dynamicBag.finishLoading();
												heroIconCtn.setActor(GameContext.ui.createFrameButton(dynamicBag, heroEntry, null));
											}
										}
									}
								}
							}
						} else {
							UiUtils.showToast(GameContext.t.unknown_return_code(response.errorcode));
						}
					} catch (Exception e) {
						Log2.error("error parsing houses place", e);
					}
					
				} else {
					UiUtils.showToast(GameContext.t.can_not_connect_to_server);
				}
			}
		});
	}
	
	@Override
	protected void openShop() {
		GameContext.sceneManager.pushScene(new PvPointShopScene());
	}
	
	@Override
	protected void popupRegion(DynamicIndex.AttackDefend.AdRegion region) {
		// Pushes the house scene directly, without the ban, condition and login checks the click
		// listener performs.
		GameContext.sceneManager.pushScene(new PvHouseScene(region));
	}
	
	@Override
	public ResourceBag requireResources() {
		// Keeps all of the parent's resources and appends the two collection-button textures.
		ResourceBag compatibleBag = super.requireResources();
		return GameContext.resourceManager.append(
				compatibleBag,
				new ResourceGroup(new JResourcePointer[] { GameContext.r.pvCollectionOn, GameContext.r.pvCollectionOff }));
	}
}
