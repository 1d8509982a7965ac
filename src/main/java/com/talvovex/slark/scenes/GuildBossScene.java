/*
 * Builds a scene that shows the current guild boss hero next to a bar and countdown for the time
 * left before the boss escapes. It also has a button that checks guild membership with the server
 * before opening the next scene. requireResources adds the scene's textures to the shared bag, and
 * requireAdditional loads the boss hero's entity prototype into a separate bag, heroBossResources.
 * create, showBossHero and dispose all use that bag. create builds the layout, fills the timer
 * once through updateTimeBar and, in dev builds, adds a selector that shows a different boss hero.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.ResourceBar;
import com.talvovex.slark.uinew.SideStatusBar;
import com.talvovex.slark.utils.GuildUtils;
import com.talvovex.slark.utils.UiUtils;

public class GuildBossScene extends BoardScene {

	/**
	 * Holds the boss heroes' animated entity prototypes; it is assigned only in requireAdditional,
	 * grows with each showBossHero call and is disposed with the scene.
	 */
	private ResourceBag heroBossResources;

	private HeroStack heroShowcase;
	private ResourceBar escapeTimeBar;
	private CountdownLabel escapeTimeLabel;

	/**
	 * Seconds left before the boss escapes, set from the constructor; updateTimeBar reads it for
	 * both the label and the bar ratio.
	 */
	private float remainSeconds;

	public GuildBossScene(float countdownSeconds) {
		// The board takes 70% of the game's width and height.
		super(C.WIDTH * .7f, C.HEIGHT * .7f);
		this.remainSeconds = countdownSeconds;
	}

	/**
	 * Fills heroList in the same order as guild.bossList, so a selected index maps back to the
	 * matching boss entry.
	 */
	private Table buildBossSelector() {
		final DynamicIndex.GuildConfig guild = GameContext.dynamicIndex.guild;

		// Debug UI
		Table cmds = GameContext.ui.createTable();
		final Array<String> heroList = new Array<String>();
		new ItemSlot<DynamicIndex.CommonEntry>(null, 0).setDynamicBag(heroBossResources);
		for (int i = 0; i < guild.bossList.size(); i++) {
			heroList.add(GameContext.dynamicIndex.getHero(guild.bossList.get(i).lid).name);
		}
		final SelectBox<String> selector = new SelectBox<String>(GameContext.ui.skin);
		// At most five names are visible at once when the list opens.
		selector.setMaxListCount(5);
		selector.setItems(heroList);
		selector.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				String selectedHeroId = guild.bossList.get(selector.getSelectedIndex()).lid;
				showBossHero(selectedHeroId);
			}
		});
		cmds.add(selector).space(10);
		return cmds;
	}

	private Actor buildEscapeTimer() {
		// Left and right borders of 25 pixels and top and bottom borders of 11 pixels keep their
		// size while the middle stretches.
		NinePatch escapeTimeNp_back = new NinePatch(
				bag.get(GameContext.gameRoot.bp_time_bar_back, TextureRegion.class),
				25, 25, 11, 11);
		// Only a 25-pixel right edge of the fill keeps its size; the rest stretches with the
		// ratio.
		NinePatch escapeTimeNp_front = new NinePatch(
				bag.get(GameContext.gameRoot.bp_time_bar_front, TextureRegion.class),
				0, 25, 0, 0);

		SideStatusBar.BarImages bar_images = new SideStatusBar.BarImages(
				new Image(new NinePatchDrawable(escapeTimeNp_front)),
				null,
				new Image(new NinePatchDrawable(escapeTimeNp_back)));
		escapeTimeBar = new ResourceBar(Side.Left, bar_images);

		// The label lies on top of the bar in the stack, and both are kept in fields so
		// updateTimeBar can change them later.
		escapeTimeLabel = new CountdownLabel(null, null, true);
		escapeTimeLabel.setSmartSkip(true);
		escapeTimeLabel.setAlignment(Align.center);

		Stack stack = new Stack();
		stack.add(escapeTimeBar);
		stack.add(escapeTimeLabel);

		Table escapeTimeTable = GameContext.ui.createTable();
		escapeTimeTable.add(GameContext.ui.createLabelStroke(GameContext.translations.guild_boss_escape_time_colon));
		escapeTimeTable.add(stack).height(50);

		return escapeTimeTable;
	}

	private void updateTimeBar() {
		// The cast drops any fraction, so 12.9 seconds shows as 12.
		escapeTimeLabel.setRemainSeconds((long) remainSeconds);

		DynamicIndex.GuildConfig guild = GameContext.dynamicIndex.guild;
		// Uses the user's boss level as an index into boss_level, capped at the last entry: with
		// five entries and level 7, index 4 is read.
		long escapeTime = guild.boss_level[Math.min(
				GameContext.profile.getUserGuildBossLevel(GameContext.profile.currentGuildBossLid),
				guild.boss_level.length - 1)].bossEscapeTime.get();

		// Fills by elapsed share of the escape window; the division is float because remainSeconds
		// is a float. Example: escape window 3600 s, remainSeconds 1800 gives 1800 / 3600 = 0.5.
		escapeTimeBar.setRatio((escapeTime - remainSeconds)
				/ escapeTime);
	}

	private void showBossHero(String heroLid) {
		DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(heroLid);

		// Append more resources and shows
		GameContext.dynamicManager.append(heroBossResources, hero.entityLightProto);
		// finishLoading blocks until the appended prototype is ready, so the get on the next line
		// can return it.
		heroBossResources.finishLoading();
		heroShowcase.showHero(heroBossResources.get(hero.entityLightProto, AnimatedEntityProto.class));
	}

	@Override
	public void create() {
		super.create();

		// fill makes the container's single child take the container's whole area.
		Container<Actor> bossContainer = new Container<Actor>().fill();

		// Make widgets for this scene
		final Image bg = new Image(bag.get(GameContext.gameRoot.guildBossMiniBG, TextureRegion.class));
		bg.setScaling(Scaling.stretch);

		Stack bossStack = new Stack();
		bossStack.add(bg);
		bossStack.add(bossContainer);

		DynamicIndex.Hero currentHero = GameContext.dynamicIndex.getHero(GameContext.profile.currentGuildBossLid);
		// heroBossResources is assigned only in requireAdditional, so that method must run before
		// create.
		GameContext.dynamicManager.append(heroBossResources, currentHero.entityLightProto);
		heroBossResources.finishLoading();
		heroShowcase = new HeroStack().UseCostumeDeltaPosition();
		heroShowcase.showHero(heroBossResources.get(currentHero.entityLightProto, AnimatedEntityProto.class));

		Actor escapeTimeTable = buildEscapeTimer();

		// Find Button navigation
		Actor guildBossBtn = GameContext.ui.createButtonWithTexr(
				bag.get(GameContext.gameRoot.guildBossBtn, TextureRegion.class),
				bag.get(GameContext.gameRoot.guildBossBtnOn, TextureRegion.class));
		guildBossBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ServerRequests.checkStillInGuild(new ResponseCallback(GameContext.codeExecutor) {
					@Override
					protected void run() {
						// Success needs both a finished request and HTTP 200. A nonzero errorcode
						// in the body means the user has left the guild, so a toast is shown and
						// the guild data is reloaded instead of pushing the scene.
						if (requestSuccess && responseCode == HttpStatus.SC_OK) {
							ErrorableHttp body = ServerRequests.fromJson(ErrorableHttp.class, response);
							if (body.errorcode == 0) {
								GameContext.sceneManager.pushScene(
										new EmptyOverlayScene());
							} else {
								UiUtils.showToast(GameContext.translations.you_were_kicked_from_the_guild);
								GuildUtils.loadGuild();
							}
						} else {
							UiUtils.showToast(GameContext.translations.error_processing_server);
						}
					}
				});
			}
		});
		navigator.add(guildBossBtn);

		Table bossControl = new Table();
		// The timer expands and sits at the top, which pushes the button into a bottom row aligned
		// right.
		bossControl.add(escapeTimeTable).expand().top().row();
		bossControl.add(guildBossBtn).right();

		// Layout for this scene
		Table bossContainerCon = new Table();
		// The showcase is 250 by 250 and expands to take the remaining width on the left.
		bossContainerCon.add(heroShowcase).size(250).expand().left().fill();
		bossContainerCon.add(bossControl).fill();

		bossContainer.setActor(bossContainerCon);
		// Clipping keeps the hero animation inside the container's bounds.
		bossContainer.setClip(true);

		board.add(bossStack).expand().fill();

		// Control panel (for debug only)
		if (C.DEV) {
			Table tab = buildBossSelector();
			// addActor places the table outside the board's cell layout, so it floats over the
			// top-left corner.
			board.addActor(tab);
			ActorAlignment.insideTopLeft(tab, board, 0, 0);
		}

		// Sets the label and bar once from the countdown passed to the constructor.
		updateTimeBar();
	}

	@Override
	public void focus() {
		super.focus();
		// Hides the top super bar while this scene has focus.
		GameContext.topUi.superBar.show(Boolean.FALSE);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Releases the prototypes in the scene's own bag after the parent has cleaned up.
		heroBossResources.dispose();
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The bag is created when firstTime is true or when none exists yet; other calls reuse
		// the bag from an earlier call.
		if (firstTime || heroBossResources == null) {
			ResourceGroup addition = new ResourceGroup();
			{
				DynamicIndex.Hero currentHero = GameContext.dynamicIndex.getHero(GameContext.profile.currentGuildBossLid);
				// If no hero matches, the group stays empty and the bag is created without a hero
				// prototype.
				if (currentHero != null) {
					addition.add(currentHero.entityLightProto);
				}
			}
			heroBossResources = GameContext.dynamicManager.add(addition);
		}
		// The bag finishes loading before its ratio is read, so this call blocks until loading
		// ends.
		heroBossResources.finishLoading();
		return heroBossResources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		// Adds the background, the button's up and down textures and the two time-bar textures to
		// the parent's shared bag, and returns the merged bag.
		ResourceBag sharedResources = super.requireResources();

		ResourceGroup rr = new ResourceGroup();
		rr.add(GameContext.gameRoot.guildBossMiniBG);
		rr.add(new JResourcePointer[] { GameContext.gameRoot.guildBossBtn, GameContext.gameRoot.guildBossBtnOn,
				GameContext.gameRoot.bp_time_bar_back, GameContext.gameRoot.bp_time_bar_front });
		return GameContext.resourceManager.append(sharedResources, rr);
	}
}
