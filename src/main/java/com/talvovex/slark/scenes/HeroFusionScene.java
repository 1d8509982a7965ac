/*
 * Shows the hero fusion board: a scrolling list of result heroes, four component slots around the
 * fuse button, and a preview, stats and skills panel for the chosen hero. requireResources and
 * requireAdditional load textures and combination assets before create builds the layout. focus
 * rebuilds the list while shouldRefreshHeroesUi is set, and choosing a hero fills the slots
 * through showCombination. The user object of each slot holds the hero id sent to the server: a
 * fixed component's id, a hero picked for an "any" slot, or null. The scene's CodeExecutor is
 * advanced in update, disposed in preDispose and passed to CombineCheckCallback.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.Combination;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.ItemDetailPanel;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UpgradeStatsTable;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class HeroFusionScene extends BoardScene {

	// Elements
	private Table heroTable;
	private HeroStack heroPreview;
	private Label nameLabel;
	private UpgradeStatsTable heroInfo;
	private DataTable<DynamicIndex.Skill> skillTable;
	private ScrollPane scrollPane;
	/**
	 * create builds exactly four slots: index 0 on top, 1 and 2 in the middle row on either side
	 * of the fuse button, and 3 at the bottom.
	 */
	private Container[] componentSlots;
	/**
	 * This is the list button that currently holds the highlight image.
	 */
	private GlassButtonStack selectedSlot = null;
	private Button fuseButton;

	private Image highlight;

	// Data
	ResourceBag resources;

	/**
	 * Set by showCombination and read by the fuse flow; it stays null until a list entry is first
	 * selected.
	 */
	DynamicIndex.Combination selectedCombination;

	// When set, the hero list is rebuilt on the next focus
	public boolean shouldRefreshHeroesUi = true;

	public HeroFusionScene() {
		super(C.WIDTH * 0.9f, C.HEIGHT * 0.86f, false);
		GameContext.profile.checkHashHeroesList();
	}

	/**
	 * Adds a resource pointer to the scene's bag and calls finishLoading, so HeroPickResultHandler
	 * can build a frame button from it right away.
	 */
	final void loadResource(JResourcePointer requirement) {
		GameContext.dynamicManager.append(resources, requirement);
		resources.finishLoading();
	}

	/**
	 * Lists component names in order and skips null names; "any" entries are kept as the literal
	 * string, so components h1, any, null give [h1, any].
	 */
	final ArrayList<String> getComponentNames() {
		ArrayList<String> ar = new ArrayList<String>();
		 com.talvovex.slark.dynamic.DynamicIndex.CombinationDetails.CombinationComponent[] componentHashes = selectedCombination.details().components;
		for (com.talvovex.slark.dynamic.DynamicIndex.CombinationDetails.CombinationComponent component : componentHashes) {
			if (component.component != null) {
				ar.add(component.component);
			}
		}
		return ar;
	}

	/**
	 * Lists ids in slot order and skips slots whose user object is null; with slot 2 empty the
	 * result has three ids, which makes allOwned false.
	 */
	final ArrayList<String> getSlotHeroIds() {
		ArrayList<String> ar = new ArrayList<String>();
		for (int i = 0; i < componentSlots.length; i++) {
			String heroId = (String) componentSlots[i].getUserObject();
			if (heroId != null) {
				ar.add(heroId);
			}
		}
		return ar;
	}

	final boolean hasNoVipOrder() {
		return !HeroUtils.hasVIPHeroesButHasNoOrder();
	}

	/**
	 * Rebuilds the left list from heroCombination.list and skips any combination whose result hero
	 * does not resolve. Each button is added to the navigator and selects its combination when it
	 * changes.
	 */
	private void refreshHeroes() {
		heroTable.clear();
		heroTable.top();

		ArrayList<Combination> list = GameContext.dynamicIndex.heroCombination.list;

		GlassButtonStack curr = null;

		for (int i = 0, s = list.size(); i < s; i++) {

			final Combination combination = list.get(i);

			final Hero hero = (Hero) GameDataUtils.getDataByKind(combination.details().resultKind, combination.details().result);

			if (hero == null) {
				continue;
			}

			curr = GameContext.ui.createFrameButton(resources, hero, null);
			// Each anonymous listener needs its own final reference, because curr is reassigned on
			// every loop pass.
			final GlassButtonStack buttonRef = curr;
			curr.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					HeroFusionScene.this.showCombination(combination, hero);

					// Only one list button holds the shared highlight at a time.
					if (selectedSlot != null) {
						selectedSlot.removeActor(highlight);
					}

					buttonRef.add(highlight);

					HeroFusionScene.this.selectedSlot = buttonRef;
				}
			});

			navigator.add(curr);

			heroTable.add(curr).size(96).space(5).row();
		}

		// curr is the last button added, so each rebuild selects the bottom entry; when no hero
		// resolves, nothing is fired and selectedCombination keeps its earlier value.
		if (curr != null) {
			curr.fire(new ChangeListener.ChangeEvent());
			selectedSlot = curr;
		}

	}

	/**
	 * Shows the hero's preview, name, stats and skills, stores the combination, and then rebuilds
	 * all four slots from its components.
	 */
	private void showCombination(Combination combination, Hero hero) {
		heroPreview.showHero(resources.get(hero.entityLightProto, AnimatedEntityProto.class));
		nameLabel.setText(hero.name);
		heroInfo.showHero(hero, false);
		skillTable.show(resources, hero.details().skills, UiUtils.skillListener(hero.details().skills, 1, GameContext.profile.upgradeData, null, false));

		this.selectedCombination = combination;

		// The fuse button is disabled when the result hero is already owned.
		this.fuseButton.setDisabled(HeroUtils.hasHero(hero.lid, true));

		com.talvovex.slark.dynamic.DynamicIndex.CombinationDetails.CombinationComponent[] componentHashes;
		componentHashes = combination.details().components;
		// When components is null, the slots keep their earlier actors and user objects.
		if (componentHashes != null) {
			for (int i = 0; i < componentSlots.length; i++) {
				// Clears the listeners so a slot reused across combinations does not keep the
				// SlotClickListener of an earlier "any" slot.
				componentSlots[i].clearListeners();
				com.talvovex.slark.dynamic.DynamicIndex.CombinationDetails.CombinationComponent requirement;
				// Slots past the component count, or with a null name, go to the empty-frame
				// branch.
				if (i < componentHashes.length && componentHashes[i].component != null) {
					// Get slot info
					requirement = componentHashes[i];

					// Check if this is a free slot
					if (requirement.component.equals("any")) {
						// The user object holds the picked hero id that is sent to the server
						componentSlots[i].setUserObject(null);
						Container slot = componentSlots[i];
						// The empty frame shows the required border level, and tapping it opens
						// hero selection through SlotClickListener.
						slot.setActor(GameContext.ui.createFrameButton(resources, null, null, null, requirement.requiredBorderLevel.get()));
						slot.addListener(new SlotClickListener(this, requirement,slot));
						navigator.add(slot);
					} else {
						Hero hero1 = GameContext.dynamicIndex.getHero(componentHashes[i].component);
						componentSlots[i].setActor(GameContext.ui.createFrameButton(resources, hero1, null, null, hero1.getBorderLevel()));
						// A fixed component's id is stored even when the player does not own that
						// hero, so the allOwned check in FuseClickListener catches it.
						componentSlots[i].setUserObject(hero1.lid);

						GlassButtonStack heroButton = (GlassButtonStack) componentSlots[i].getActor();

						if (!HeroUtils.hasHero(hero1.lid, true)) {
							// An unowned required hero is drawn as half-transparent black.
							heroButton.setColor(0f, 0f, 0f, 0.5f);
						}

						heroButton.addListener(new ClickListener() {

							@Override
							public void clicked(InputEvent event, float x, float y) {
								GameContext.sceneManager.pushScene(ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Hero).setupDataForHero(hero1, GameContext.profile.upgradeData, null, false, false, 0));
							}
						});

						navigator.add(heroButton);
					}
				} else {
					// Slots beyond the combination's component count, or without a component name,
					// show an empty frame.
					componentSlots[i].setUserObject(null);
					// A null user object keeps this slot out of getSlotHeroIds.
					componentSlots[i].setActor(GameContext.ui.createFrameButton(resources, null, null));
				}
			}
		}

	}

	/**
	 * Switches to HomeScene before the base class handles back.
	 */
	@Override
	public boolean back() {
		GameContext.sceneManager.gotoScene(new HomeScene());
		return super.back();
	}

	@Override
	public void create() {
		super.create();

		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

		// The frame texture is stretched as a nine-patch with 50-pixel borders, so its corners are
		// not scaled.
		board.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.fusionFrame, TextureRegion.class), 50, 50, 50, 50)));

		board.pad(25f);

		// Initialize fields

		TextureRegionDrawable wd = GameContext.ui.createWhiteDrawable();
		// A single highlight image is shared by all list buttons; the second setColor sets its
		// final colour, a half-transparent dark green.
		highlight = new Image(wd);
		highlight.setColor(Color.GREEN);
		highlight.setColor(0, 0.5f, 0, 0.5f);

		heroTable = GameContext.ui.createTable();
		scrollPane = GameContext.ui.createScrollPane(true, heroTable);

		//// Left
		Table left = GameContext.ui.createTable();

		Container scrollContainer = new Container();
		scrollContainer.setActor(scrollPane);
		left.add(scrollContainer).expand().fill();

		//// Middle

		Table middle = GameContext.ui.createTable();

		//////  - Hero info
		Container heroContainer = new Container();
		Table heroBase = GameContext.ui.createTable();
		heroPreview = new HeroStack();
		nameLabel = GameContext.ui.createLabelStroke(null);
		skillTable = new DataTable<DynamicIndex.Skill>(false, navigator).setDefaultSpaceLeft(0);
		skillTable.setTableAlign(Align.center);
		skillTable.setCellsPerRow(4);
		skillTable.setIconSize(46f);
		heroBase.add(nameLabel).row();
		heroBase.add(heroPreview).expand().size(150).row();
		heroBase.add(skillTable).row();
		nameLabel.toFront();
		heroContainer.setActor(heroBase);
		heroContainer.fill();
		heroContainer.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorderFill, TextureRegion.class), 50, 50, 50, 50)));
		heroContainer.pad(10f);

		//////  - Hero attribute
		heroInfo = new UpgradeStatsTable(true, false, navigator);
		heroInfo.setShowHeaderLine(false);
		heroInfo.setShowNextStats(false);
		heroInfo.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorder, TextureRegion.class), 50, 50, 50, 50)));
		heroInfo.pad(10f);

		// Layout all items for middle
		middle.add(heroContainer).expandY().fill().top().row();

		// The stats panel keeps a fixed height of 190, and the hero container above it takes the
		// remaining height.
		middle.add(heroInfo).height(190).row();

		// Shop button
		Actor shopButton = GameContext.ui.createTextButton("Shop");
		shopButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushScene(new HeroShopScene2());
				AnalyticsEvents.log_iapshop_click();
			}
		});
		navigator.add(shopButton);
		middle.add(shopButton).expandX().fill();

		// Right

		//// Fusion slots
		Table right = GameContext.ui.createTable();

		// Takes the normal, pressed and disabled textures, in that order.
		fuseButton = GameContext.ui.createButtonWithTexr(
				bag.get(GameContext.r.fusionBtn, TextureRegion.class),
				bag.get(GameContext.r.fusionBtnDown, TextureRegion.class),
				bag.get(GameContext.r.fusionBtnDisable, TextureRegion.class));

		fuseButton.addListener(new FuseClickListener(this));
		// A disabled libGDX Button fires no ChangeEvent, so FuseClickListener does not run; this
		// ClickListener still gets the click and explains why.
		fuseButton.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The button is disabled only when the result hero is owned; a logged-in player
				// gets the owned message and a logged-out one the account message.
				if (fuseButton.isDisabled() && GameContext.profile.getUserId() > 0) {
					UiUtils.showToast("You already have this hero");
				} else if (fuseButton.isDisabled()) {
					UiUtils.showToast("Please make a game account to combine");
				}
			}

		});
		navigator.add(fuseButton);

		componentSlots = new Container[4];
		for (int i = 0; i < 4; i++) {
			GlassButtonStack actor = new GlassButtonStack(null);

			// Each 96-pixel slot sits inside a 120-pixel cell, which leaves room for the frame
			// background.
			componentSlots[i] = new Container(actor).size(120 - 24);

			componentSlots[i].setUserObject(null);

			componentSlots[i].setBackground(new TextureRegionDrawable(bag.get(GameContext.r.fusionIconFrame, TextureRegion.class)));

			// Layout slots
			Cell<Container> addSlot = right.add(componentSlots[i]).size(120);

			// The top and bottom slots span three columns, so they sit centred over the middle row
			// of slot 1, fuse button and slot 2.
			if (i == 0 || i == 3) {
				addSlot.colspan(3);
			} else {
				addSlot.colspan(1);
			}

			// Row breaks after slots 0 and 2 give the three rows of the diamond layout.
			if (i == 0 || i == 2) {
				right.row();
			}

			if (i == 1) {
				right.add(fuseButton).padBottom(3).padLeft(3).expand();
			}
		}

		Stack stack = new Stack();
		Image bgImage = new Image(bag.get(GameContext.r.fusionDecor, TextureRegion.class));
		// The decoration image is drawn at its native size behind the slot table.
		bgImage.setScaling(Scaling.none);

		stack.add(bgImage);
		stack.add(right);

		Image line = new Image(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.academy_vertical_line, TextureRegion.class), 5, 5, 4, 4)));
		Image arrow = new Image(bag.get(GameContext.r.academy_arrow, TextureRegion.class));

		// The columns are, from left to right: the hero list (100 wide), divider line, arrow,
		// fusion stack (400) and info panel.
		board.add(left).width(100).expandY().fill();
		board.add(line).expandY().fillY();
		board.add(arrow).padLeft(-10).padLeft(-10);
		board.add(stack).expand().padLeft(-20).size(400).fill();
		board.add(middle).expandY().fill().pad(10f);

		// The negative padding makes the arrow overlap its neighbours, and toFront draws it above
		// them.
		arrow.toFront();

		navigator.ready(fuseButton);
	}

	@Override
	public void focus() {
		super.focus();

		// The flag starts true, so the first focus builds the list; it is cleared before
		// rebuilding.
		if (shouldRefreshHeroesUi) {
			shouldRefreshHeroesUi = false;
			refreshHeroes();
		}

		GameContext.topUi.superBar.show(true);
	}

	@Override
	public void preDispose() {
		super.preDispose();
		// Disposes the scene's own executor along with the scene.
		tasks.dispose();
	}

	@Override
	public float requireAdditional(boolean firstTime) {

		// Only the first call creates the bag, so resources is null until a call with firstTime set to
		// true. Later calls just advance loading.
		if (firstTime) {
			// resources stays null until a call with firstTime true has created the bag.
			ResourceGroup group = new ResourceGroup();
			ResourceCollector.combinationsUi(group, GameContext.dynamicIndex.heroCombination.list, true);
			resources = GameContext.dynamicManager.add(group);
		}

		// Each call advances loading, and the returned ratio reports progress to the loading
		// scene.
		resources.update();

		return resources.getLoadRatio();
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		// Extends the base bag with the textures that create reads through bag.get.
		ResourceBag newBag = super.requireResources();
		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.academy_vertical_line,
				GameContext.r.academy_arrow
				);

		group.add(GameContext.r.heroBorderFill,
				GameContext.r.heroBorder
				);
		group.add(GameContext.r.fusionDecor,
				GameContext.r.fusionBtn,
				GameContext.r.fusionBtnDown,
				GameContext.r.fusionBtnDisable,
				GameContext.r.fusionFrame,
				GameContext.r.fusionIconFrame
				);

		return GameContext.resourceManager.append(newBag, group);
	}

	/**
	 * Created with the scene and handed to CombineCheckCallback, so its tasks run from this
	 * scene's update.
	 */
	CodeExecutor tasks = new CodeExecutor();

	@Override
	public void update(float delta) {
		super.update(delta);
		// Advances the scene's executor every frame, after the base update.
		tasks.update(delta);
	}

}
