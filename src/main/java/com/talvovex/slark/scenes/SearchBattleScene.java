/*
 * Shows a scrollable map of the nation-war cities described in the dynamic config, with a bottom
 * menu and a fight button gated by a cooldown kept in shared game state. Loading runs in two
 * parts: requireResources supplies the fixed assets, and requireAdditional loads the backgrounds
 * and city sprite sheets into dynamicBag and reports progress. create stacks a tint layer, the
 * background strip and the city group inside a ScrollPane, adds the menu, then runs afterCreate.
 * afterCreate refreshes city names, purges heroes the profile no longer owns and fetches the
 * player's rank. update counts the cooldown down each frame and keeps the fight button enabled or
 * disabled to match.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.jarvis.utils.TextureRegionSplitter;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.NwUserData;
import com.talvovex.slark.common.model.NwUserData.NwCity;
import com.talvovex.slark.common.model.NwUserData.NwHero;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.NwGetInfoHttp;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class SearchBattleScene extends NavigatedScene {

	/**
	 * Created on the first requireAdditional call and read by create and createCityGroup, so that
	 * call must come before create; dispose releases it.
	 */
	protected ResourceBag dynamicBag;
	
	private Label coordXLabel, coordYLabel;
	
	/**
	 * Assigned in createMenuTable; update dereferences it every frame, so create must have run
	 * before the first update.
	 */
	Button fightButton;
	
	/**
	 * Holds the reference read from GameContext when the scene is constructed; the city loops
	 * iterate over its cities array.
	 */
	private DynamicIndex.NationWar nationWarConfig = GameContext.dynamicIndex.nationWar;
	
	/**
	 * Ticked in update and disposed with the scene; the server callback in afterCreate runs on
	 * GameContext.codeExecutor instead.
	 */
	protected CodeExecutor codeExecutor = new CodeExecutor();
	
	/**
	 * Reference captured at construction; afterCreate and focus go through
	 * GameContext.profile.nwData directly.
	 */
	private NwUserData userData = GameContext.profile.nwData;
	
	// Fills every city with placeholder heroes and logs the JSON before and after a round trip
	private void debugRoundTripSave() {
		// Only cityIds[0] to cityIds[4] are touched, so cityIds needs at least five entries or the
		// lookup throws. Each of those cities gets three more placeholder heroes in the live user
		// data.
		int citySz = 5;
		Integer zero = 0;
		for (int i = 0; i < citySz; ++i) {
			NwUserData.NwCity city = userData.GetCity(NwUserData.cityIds[i]);
			city.team.add(new NwUserData.NwHero("abc", new Integer[]{zero, zero, zero, zero}, new String[]{"abc", "xyz"}));
			city.team.add(new NwUserData.NwHero("abc", new Integer[]{zero, zero, zero, zero}, new String[]{"abc", "xyz"}));
			city.team.add(new NwUserData.NwHero("abc", new Integer[]{zero, zero, zero, zero}, new String[]{"abc", "xyz"}));
		}
		String json = ServerRequests.toJson(userData);
		// Serializes the parsed copy of the first JSON, so the two logged strings can be compared
		// for differences.
		Object[] roundTrip = new Object[]{ServerRequests.toJson(NwUserData.fromJson(json))};
		Log2.info(new Object[]{json});
		Log2.info("=======");
		Log2.info(roundTrip);
	}
	
	/**
	 * The capital is the city at index 0; it counts as having a hero only when its team list is
	 * non-null and non-empty.
	 */
	private boolean hasCapitalHero() {
		NwCity capital = userData.GetCityByIndex(0);
		if (capital.team != null && capital.team.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns true when there is no user data. Otherwise it fails if any hero id is equipped
	 * twice, or if an equipped id is neither the main hero nor in profile.heroes. Example:
	 * ["a","b","a"] matches at i=0, j=2, so the result is false once the ownership pass finishes.
	 */
	private boolean isTeamValid() {
		if (userData == null) return true;
		
		ArrayList<String> equipedHeros = userData.getAllEquipedHero();
		boolean duplicate = false;
		if (equipedHeros.size() > 1) {
			for (int i = 0; i < equipedHeros.size() - 1; i++) {
				// Stops the outer scan once a duplicate is found; later pairs cannot change the
				// result.
				if (duplicate == true) break;
				for (int j = i + 1; j < equipedHeros.size(); j++) {
					if (i == j) continue;
					if (equipedHeros.get(i) == null || equipedHeros.get(j) == null) continue;
					if (equipedHeros.get(i).equals(equipedHeros.get(j))) { duplicate = true; break; }
				}
			}
		}
		// every equipped hero must be the main hero or one the profile owns
		for (int i = 0; i < equipedHeros.size(); i++) {
			// The main hero is always allowed, even though it is not searched for in
			// profile.heroes.
			if (equipedHeros.get(i).equals(GameContext.profile.hero)) continue;
			boolean equiped = false;
			for (int t = 0; t < GameContext.profile.heroes.size(); t++) {
				if (equipedHeros.get(i).equals(GameContext.profile.heroes.get(t))) {
					equiped = true;
					break;
				}
			}
			if (equiped == false) return false;
		}
		if (duplicate) return false;
		return true;
	}
	
	private Table createMenuTable() {
		Button guardiansButton, homeButton, leaderboardButton;

		// Textures for the normal, pressed and disabled states, in that order.
		fightButton = GameContext.ui.createButtonWithTexr(
						bag.get(GameContext.r.fight_btn, TextureRegion.class),
						bag.get(GameContext.r.fight_btn_touched, TextureRegion.class),
						bag.get(GameContext.r.fight_btn_disable, TextureRegion.class));
		
		// If the cooldown is still running from an earlier visit, the button starts disabled;
		// update re-enables it once the timer runs out.
		if (GameContext.gameState.nw_searchcooldowntimer > 0) {
			fightButton.setDisabled(true);
		}
		
		fightButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				
				// The button is disabled and the cooldown started before any check, so a press
				// that fails a check still costs the full cooldown.
				fightButton.setDisabled(true);
				GameContext.gameState.nw_searchcooldowntimer = 5; // 5 seconds
				
				// Without a hero in the capital, the player is sent to city management with a
				// toast instead of searching for an opponent.
				if (hasCapitalHero() == false) {
					GameContext.sceneManager.pushScene(new NationWarCityScene());
					
					UiUtils.showToast(GameContext.t.nw_no_hero_in_capital);
					return;
				}else{
					// An invalid team stops the search with no message shown.
					if(!isTeamValid()){
						return;
					}
				}
				
				GameContext.sceneManager.pushScene(new OpponentSearchScene());
				
			}
		});
		
		// Each menu button is also registered with the navigator inherited from NavigatedScene.
		navigator.add(fightButton);
		
		homeButton = GameContext.ui.createTextButton(GameContext.t.nw_mange);
		homeButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushScene(new NationWarCityScene());
			}
		});
		navigator.add(homeButton);

		guardiansButton = GameContext.ui.createTextButton(GameContext.t.shop);
		guardiansButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushScene(new NwGuardiansShopScene());
			}
		});
		navigator.add(guardiansButton);
		
		leaderboardButton = GameContext.ui.createTextButton(GameContext.t.history);
		leaderboardButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushScene(new HouseHistoryScene());
			}
		});
		navigator.add(leaderboardButton);
		
		// The three text buttons are 120 wide and 60 tall and aligned to the bottom, followed by a
		// 20-wide spacer and the larger fight button; the table fills the stage and anchors its
		// content bottom-right.
		Table table = GameContext.ui.createTable();
		table.add(leaderboardButton).prefWidth(120).height(60).bottom();
		table.add(guardiansButton).prefWidth(120).height(60).bottom();
		table.add(homeButton).prefWidth(120).height(60).bottom();
		table.add().width(20);
		table.add(fightButton).size(180, 100);

		table.setFillParent(true);
		table.bottom().right();

		return table;
	}
	
	/**
	 * Each city gets a 1×1 group whose origin is the city's centre. The animated view is centred
	 * on that origin, the name table sits at nameDy, and the capital also gets a rank row at y
	 * 210. The group is then moved to the configured x, y. Because toBack sends each new group to
	 * index 0, the first city is drawn in front of all later ones.
	 */
	private Group createCityGroup() {
		Group group = new Group();
		int cityCount = nationWarConfig.cities.length;
		for (int i = 0; i < cityCount; ++i) {
			DynamicIndex.NationWar.NationWarCity city = nationWarConfig.cities[i];
			
			Group cityGroup = new Group();
			cityGroup.setSize(1, 1);
			
			// Create image
			
			TextureRegion spriteSheet = dynamicBag.get(city.spriteSheet, TextureRegion.class);
			// The two split counts are passed with split[1] before split[0].
			TextureRegion[] regions = TextureRegionSplitter.split(
					spriteSheet, city.split[1], city.split[0]);
			CityView cityView;
			// Open cities get their open animation plus a pressed animation. Closed cities get
			// only the closed animation, so pressing them does not swap frames.
			if (city.open) {
				cityView = createCityActor(
						regions,
						city.floorOpen, city.floorOpenTime, city.floorOpenLoop,
						city.floorPressed, city.floorPressedTime, city.floorPressedLoop);
			} else {
				cityView = createCityActor(
						regions,
						city.floorClosed, city.floorClosedTime, city.floorClosedLoop,
						null, 0, false);
			}
			navigator.add(cityView);
			cityView.setPosition(-cityView.getWidth() / 2, -cityView.getHeight() / 2);
			cityGroup.addActor(cityView);
			
			// Create name label
			
			Table table = GameContext.ui.createTable();
			
			Label shadowLabel = GameContext.ui.createLabelStroke(city.base_name);
			shadowLabel.setTouchable(Touchable.disabled);
			shadowLabel.setColor(UiStyles.color7);
			
			Label nameLabel = GameContext.ui.createLabelLargeStroke(city.name.toUpperCase());
			nameLabel.setTouchable(Touchable.disabled);
			nameLabel.setColor(UiStyles.color2);
			// Labels are added in config order, so label i pairs with getCity(i) and cities[i] in
			// refreshCityNames.
			cityNameLabels.add(nameLabel);
			
			shadowLabel.setVisible(false);
			
			table.add(nameLabel).row();
			table.setPosition(-table.getWidth()/2, city.nameDy + 0);
			cityGroup.addActor(table);
			
			// Create place label if this is capital
			
			if (i == 0) {
				placeLabel.setColor(UiStyles.color7);
				table = GameContext.ui.createTable();
				table.add(GameContext.ui.createLabelStroke(GameContext.t.rank)).space(5);
				table.add(placeLabel);
				table.setPosition(-table.getWidth()/2, 210);
				cityGroup.addActor(table);
			}
			
			cityGroup.setPosition(city.x, city.y);
			
			group.addActor(cityGroup);
			
			// Add logic / listener
			
			addCityLogicAndListener(city, cityView, i);
			
			// Move to back
			
			cityGroup.toBack();
		}

		return group;
	}
	/**
	 * Initialized at construction, before create, so createCityGroup can place it and the server
	 * callback can update it.
	 */
	private Label placeLabel = GameContext.ui.createLabelStroke("-");
	
	/**
	 * Frame indices select regions from the split sheet. Each frame lasts the total duration
	 * divided by the frame count, so 4 frames over 1.0 s give 0.25 s per frame. The loop flag
	 * chooses LOOP or NORMAL, and a null second index array leaves the pressed animation null.
	 */
	private static CityView createCityActor(
			TextureRegion[] regions,
			int[] firstFramesIndex, float firstDuration, boolean firstLoop,
			int[] secondFramesIndex, float secondDuration, boolean secondLoop) {
		
		TextureRegion[] firstFrames = new TextureRegion[firstFramesIndex.length];
		for (int i = 0, l = firstFramesIndex.length; i < l; ++i) {
			firstFrames[i] = regions[firstFramesIndex[i]];
		}
		Animation firstAnimation = new Animation(firstDuration / firstFrames.length, firstFrames);
		firstAnimation.setPlayMode(firstLoop ? PlayMode.LOOP : PlayMode.NORMAL);

		Animation secondAnimation = null;
		if (secondFramesIndex != null) {
			TextureRegion[] secondFrames = new TextureRegion[secondFramesIndex.length];
			for (int i = 0, l = secondFramesIndex.length; i < l; ++i) {
				secondFrames[i] = regions[secondFramesIndex[i]];
			}
			secondAnimation = new Animation(secondDuration / secondFrames.length, secondFrames);
			secondAnimation.setPlayMode(secondLoop ? PlayMode.LOOP : PlayMode.NORMAL);
		}

		return new CityView(firstAnimation, secondAnimation);
	}
	
	/**
	 * Shows the mouse position in stage coordinates near the bottom-left corner. The processor is
	 * inserted first and returns false, so other processors still receive the move.
	 */
	private void setupCoordinateDebug() {
		coordXLabel = GameContext.ui.createLabel();
		coordYLabel = GameContext.ui.createLabel();
		
		Table t = new Table();
		t.add(coordXLabel).row();
		t.add(coordYLabel);
		
		stage.addActor(t);
		ActorAlignment.insideBottomLeft(t, stage, 100, 100);
		
		final Vector2 screenPos = new Vector2();
		addInputProcessorFirst(new InputAdapter() {
			@Override
			public boolean mouseMoved(int screenX, int screenY) {
				// One Vector2 is reused for every move; screenToStageCoordinates converts it in
				// place.
				stage.screenToStageCoordinates(screenPos.set(screenX, screenY));
				
				coordXLabel.setText(TextFormat.appendTmp("x: ", MathUtils.round(screenPos.x)));
				coordYLabel.setText(TextFormat.appendTmp("y: ", MathUtils.round(screenPos.y)));
				
				return false;
			}
		});
	}
	
	/**
	 * Maps a display index to the city id stored at the same position in cityIds.
	 */
	private NwCity getCity(int cityIndex) {
		return userData.GetCity(NwUserData.cityIds[cityIndex]);
	}
	
	ArrayList<Label> cityNameLabels = new ArrayList<Label>();
	
	/**
	 * A non-empty name chosen by the user wins over the config default, and both are cut to
	 * MAX_NAME_LENGTH. This runs in afterCreate and again on focus, so a rename made in a city
	 * scene shows up on return.
	 */
	private void refreshCityNames() {
		for (int i = 0; i < cityNameLabels.size(); ++i) {
			NwCity city = getCity(i);
			if (city.name != null && !city.name.equals("")) {
				cityNameLabels.get(i).setText(TextFormat.shortenNoDot(city.name, NwUserData.MAX_NAME_LENGTH));
			} else {
				cityNameLabels.get(i).setText(TextFormat.shortenNoDot(
						GameContext.dynamicIndex.nationWar.cities[i].name, NwUserData.MAX_NAME_LENGTH));
			}
		}
	}
	
	/**
	 * Walks each team backwards so remove(j) never shifts an entry not yet visited. Heroes with a
	 * null hero_id are kept. A removed hero's equipment goes back to the inventory. When isDirty
	 * is set, whether by this pass or earlier, the profile is saved locally and sent to the
	 * server.
	 */
	private void removeUnavailableHeroes() {
		for (int i = 0; i < NwUserData.cityIds.length; ++i) {
			NwCity city = getCity(i);
			for (int j = city.team.size() - 1; j >= 0; --j) {
				NwHero hero = city.team.get(j);
				hero.checkHashHero();
				if (hero.hero_id != null && !HeroUtils.hasHero(hero.hero_id, true)) {
					userData.isDirty = true;
					if (hero.getEquipment() != null) {
						GameContext.profile.inventory.addAll(hero.getEquipment());
					}
					city.team.remove(j);
				}
			}
		}
		if (userData.isDirty) {
			GameContext.profileSaver.save();
			ServerRequests.updateProfile();
		}
	}

	/**
	 * Clicks arrive through CityView's invisible button. A player barred from online features gets
	 * a dialog instead of the city scene for this index.
	 */
	protected void addCityLogicAndListener(final DynamicIndex.NationWar.NationWarCity city, CityView cityView, final int cityIndex) {
		cityView.setListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (GameFlowUtils.isPreventFromOnlineFeatures()) {
					UiUtils.showMessageDialog(
							GameContext.t.banned, GameContext.t.banned_description);
					return;
				}
				GameContext.sceneManager.pushScene(new NationWarCityScene(cityIndex));
			}
		});
	}

	protected void addScrollAction(final ScrollPane scroll) {
		// After a 0.2 s delay queued on the pane's own actions, it smoothly scrolls to the centre
		// on both axes.
		scroll.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				scroll.setSmoothScrolling(true);
				scroll.setScrollPercentX(0.5f);
				scroll.setScrollPercentY(0.5f);
			}
		})));
	}

	private static class PressableAnimatedImage extends com.talvovex.jarvis.ui.element.AnimatedImage {

		public PressableAnimatedImage(final Animation defaultAnimation, final Animation pressedAnimation) {
			super(defaultAnimation);
			
			// The actor's size is taken from the region width and height of frame 0 of the default
			// animation.
			TextureRegion firstTextureRegion = (TextureRegion) defaultAnimation.getKeyFrame(0);
			setTouchable(Touchable.disabled);
			setSize(firstTextureRegion.getRegionWidth(), firstTextureRegion.getRegionHeight());
			
			// Touch down switches to the pressed animation, if there is one, and restarts it.
			// Touch up restores the default animation only when it is not already showing.
			addListener(new ClickListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if (pressedAnimation != null) {
						setAnimation(pressedAnimation);
						resetAnimation();
					}
					return super.touchDown(event, x, y, pointer, button);
				}
				
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if (getAnimation() != defaultAnimation) {
						setAnimation(defaultAnimation);
						resetAnimation();
					}
					super.touchUp(event, x, y, pointer, button);
				}
			});
		}

	}

	/**
	 * A Table holding the animated image at its frame size, plus a 200×300 button centred on the
	 * table's origin that receives the clicks set through setListener.
	 */
	private static class CityView extends Table {

		public PressableAnimatedImage image;
		public Button button;

		public CityView(Animation firstAnimation, Animation secondAnimation) {
			final TextureRegionDrawable empty = GameContext.ui.createWhiteDrawable();
			image = new PressableAnimatedImage(firstAnimation, secondAnimation);

			button = new Button(empty);
			// Zero alpha hides the white drawable, but the button still takes hits because it
			// keeps default touchability.
			button.setColor(0, 0, 0, 0);
			button.setSize(200, 300);
			button.setPosition(0 - button.getWidth() / 2, 0 - button.getHeight() / 2);

			add(image).size(image.getWidth(), image.getHeight()); 
			addActor(button);
		}

		public void setListener(ClickListener listener) {
			button.addListener(listener);
		}
	}

	/**
	 * Names are refreshed and unowned heroes purged, which may save, before the info request goes
	 * out. Request failures and non-200 responses are ignored silently. An error code other than 0
	 * shows a toast. On success the rank goes into placeLabel, and the first-time flag is cleared
	 * and saved only once.
	 */
	protected void afterCreate() {
		refreshCityNames();
		removeUnavailableHeroes();
		
		ServerRequests.nwGetInfo(new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					NwGetInfoHttp res = ServerRequests.fromJson(NwGetInfoHttp.class, response);
					if (res.errorcode.intValue() == 0) {
						placeLabel.setText(TextFormat.niceInteger(res.place.intValue()));
						if (GameContext.profile.nwFirstTime) {
							GameContext.profile.nwFirstTime = false;
							GameContext.profileSaver.save();
							ServerRequests.updateProfile();
						}
					} else {
						UiUtils.showToast("Error getting info from server.");
					}
				}
			}
		});
		// Runs right away; it does not wait for the server response.
		GameContext.profile.nwData.checkHashAll();
	}
	
	protected boolean isPartyVersusOrGrandArena = false;
	
	@Override
	public boolean back() {
		// Replaces the scene stack with HomeScene instead of popping, and returns true to mark the
		// back action as handled.
		GameContext.sceneManager.gotoScene(new HomeScene());
		return true;
	}

	@Override
	public void create() {
		// The viewport is 0.85 of the base width and the full base height.
		super.createWithViewport(new ExtendViewport(C.WIDTH_F*0.85f, C.HEIGHT_F));

		assignResources();

		// A full-size tint sits behind everything; fill makes the Container stretch the image to
		// its bounds.
		Image image = new Image(bag.get(GameContext.r.white, TextureRegion.class));
		image.setColor(new Color(0x445b9bff));
		Container<Actor> filter = new Container<Actor>(image);
		filter.fill();
		filter.setFillParent(true);
		filter.setSize(1600, 640);

		Table background = GameContext.ui.createTable().bottom().left();
		// Background pieces are laid left to right at height 640, and each width is scaled by the
		// same factor as the city group so the cities line up with the art.
		int backgroundCount = nationWarConfig.background.length;
		for (int i = 0; i < backgroundCount; ++i) {
			Image backgroundImage = new Image(dynamicBag.get(nationWarConfig.background[i], TextureRegion.class));
			background.add(backgroundImage).height(640).width(backgroundImage.getWidth() * 0.8333333f).bottom();
		}
		
		Group cityGroup = createCityGroup();
		cityGroup.setScale(0.8333333f);
		
		// Stack draws its children in the order added, so the cities are on top. The pane scrolls
		// on both axes with no overscroll.
		Stack stack = new Stack();
		stack.add(filter);
		stack.add(background);
		stack.add(cityGroup);
		
		ScrollPane scroll = new ScrollPane(stack);
		scroll.setFillParent(true);
		scroll.setScrollingDisabled(false, false);
		scroll.setOverscroll(false, false);
		stage.addActor(scroll);

		// ---------------------------------------------------------------
		// BOTTOM MENU
		// ---------------------------------------------------------------

		Table menuTable = createMenuTable();

		stage.addActor(menuTable);
		
		// ---------------------------------------------------------------

		ParticleActor flagEffect = new ParticleActor(
				bag.get(GameContext.r.adMapEffect, ParticleEffectPool.class).obtain());
		stage.addActor(flagEffect);
		ActorAlignment.insideCenterLeft(flagEffect, stage, -50);
		
		// ---------------------------------------------------------------
		
		Actor navigatorTopLeft = new Actor();
		// An empty 108×108 actor pinned to the stage's top-left corner; it draws nothing.
		navigatorTopLeft.setSize(108, 108);
		stage.addActor(navigatorTopLeft);
		ActorAlignment.insideTopLeft(navigatorTopLeft, stage, 0, 0);
		
		// ---------------------------------------------------------------
		
		scroll.validate();
		scroll.setSmoothScrolling(false);

		afterCreate();
	}

	@Override
	public void dispose() {
		// Releases the dynamic sprite sheets and backgrounds after the base scene's own cleanup,
		// then the local executor.
		super.dispose();
		dynamicBag.dispose();
		codeExecutor.dispose();
	}

	@Override
	public void focus() {
		super.focus();

		GameContext.topUi.superBar.show(true, false, false, false, false, false, false, false, false, true, 0f, false, false, false);
		
		// Runs on every focus so names edited in pushed scenes show up when they return here.
		refreshCityNames();
		
		GameContext.profile.nwData.checkHashAll();
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			ResourceGroup resourceGroup = new ResourceGroup();
			resourceGroup.add(nationWarConfig.background);
			int cityCount = nationWarConfig.cities.length;
			for (int i = 0; i < cityCount; ++i) {
				resourceGroup.add(nationWarConfig.cities[i].spriteSheet);
			}
			dynamicBag = GameContext.dynamicManager.add(resourceGroup);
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
		// The fixed assets read in this class include the fight button textures, the white region
		// and adMapEffect.
		ResourceGroup resourceGroup = new ResourceGroup();
		
		resourceGroup.add(
				GameContext.r.lvlDown,
				GameContext.r.firstPlaceCircle,
				GameContext.r.boostIcon,
				GameContext.r.boostProgressBar,
				GameContext.r.adMapEffect,
				GameContext.r.fight_btn,
				GameContext.r.fight_btn_touched,
				GameContext.r.fight_btn_disable,
				GameContext.r.white
		);
		
		return GameContext.resourceManager.add(resourceGroup);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		codeExecutor.update(delta);
		
		float timerToQueryOpponent = GameContext.gameState.nw_searchcooldowntimer;
		if (timerToQueryOpponent > 0) {
			GameContext.gameState.nw_searchcooldowntimer -= delta;
			fightButton.setDisabled(true);
		} else {
			fightButton.setDisabled(false);
		}
	}

	private void assignResources() {
	}
}
