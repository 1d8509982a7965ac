/*
 * Runs the lobby screen of a stick-fighting minigame: a weekly leaderboard panel on the left, a
 * hero picker in the center, and start and back buttons in the corners, all drawn over a scrolling
 * background. create reads ruby, hi-score, selected hero and per-hero levels from the player
 * profile, builds fonts and layout, then fills the hero panel. Buying or upgrading a hero spends
 * ruby or goes through a store purchase, and the result is written back to the profile. Two
 * leaderboard requests share one executor that update advances every frame, and their callbacks
 * fill the current and last-week boards. The last-week result can also grant a one-time ranking
 * reward, and hero state lives in heroLevels as two integers per hero, mirrored in the profile's
 * hero info list.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.LoadingScene;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.slark.scenes.RewardScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.scenes.minigames.ParallaxLayer;
import com.talvovex.slark.scenes.minigames.model.MinigamesLeaderboardHttp;
import com.talvovex.slark.scenes.minigames.stickmanflash.board.RankingRewardScene;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightHeroSpine;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightWeeklyReward;
import com.talvovex.slark.scenes.minigames.tool.MinigameSkeletonActor;
import com.talvovex.slark.scenes.minigames.tool.MinigameUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scene that owns every widget, texture, font and sound it creates and releases them in dispose;
 * after create, update and render run each frame while button listeners drive the hero and
 * leaderboard changes.
 */
public class StickmanFlashScene extends NavigatedScene {

    private OrthographicCamera camera;
    private Viewport viewport;
    private ResourceBag resources;
    private ParallaxLayer[] backgrounds;
    private BitmapFont font;
    /**
     * Executor created in refreshLeaderboards; the leaderboard callbacks and store purchase
     * results are built on it, update advances it every frame and dispose releases it.
     */
    private CodeExecutor taskGroup;
    /**
     * Set only through setOpenFromMenu; it chooses whether back goes to the main menu or the home
     * scene, and it is passed on to the game scene when Start is pressed.
     */
    private boolean openFromMenu = false;

    private Sound successSound;
    /**
     * Working copies of profile values held in EncryptedInteger; ruby is written back with
     * saveRuby after every spend, hiScore is only displayed, and selectedHero indexes both the
     * heroLevels pairs and the dynamic index hero list.
     */
    private EncryptedInteger ruby;
    private EncryptedInteger hiScore;
    private EncryptedInteger selectedHero;
    // leaderboard
    private Table leaderboardTable;
    private Table listTable;
    private Label statusLabel;
    private LeaderboardList topBoard;
    private LeaderboardList lastWeekBoard;
    /**
     * Guards createLeaderboardRows so the ten name and score rows are added to listTable at most
     * once.
     */
    private boolean rowsCreated;
    /**
     * Ten labels each, one per leaderboard row; showBoard blanks all ten before writing any
     * entries.
     */
    private Label[] nameLabels;
    private Label[] scoreLabels;
    // center info
    private Table contentTable;
    private Table heroTable;
    private Button upgradeButton;
    private Image shardImage;
    private Label upgradePriceLabel;
    private Button buyButton;
    private Image buyImage;
    private Label buyPriceLabel;
    // center display
    private Cell upgradeCell;
    private Cell buyCell;
    private Label heroNameLabel;
    // center hero stats
    private Label hpLabel;
    private Label attackLabel;
    private Label passiveSkill1Label;
    private Label passiveSkill2Label;
    private Label passiveSkill3Label;
    // styles
    private Label.LabelStyle heroNameStyle;
    private Label.LabelStyle statStyle;
    private Label.LabelStyle greyStyle;
    private Label.LabelStyle titleStyle;
    private Label.LabelStyle buttonStyle;
    private Label.LabelStyle scoreStyle;
    // animation
    private MinigameSkeletonActor heroPreview;
    /**
     * Cycled in order by taps on the hero preview; animationIndex wraps with modulo, so after
     * dash_attack the preview returns to idle.
     */
    private String[] animationNames = {"idle", "attack_dam", "dash", "dash_attack"};
    private int animationIndex;
    // pop-up effect
    private Label rubyLabel;
    /**
     * Taken from the bag in create; each unlock or upgrade obtains a fresh particle effect from
     * it.
     */
    private ParticleEffectPool upgradeEffectPool;

    /**
     * Store-localized price strings keyed by IAP id, filled by loadIapPrices; a hero whose id is
     * missing here shows its dynamic-index dollar price instead.
     */
    private HashMap<String, String> localPrices = new HashMap<>();

    /**
     * Every texture made through loadTexture, kept so dispose can release them together.
     */
    private final ArrayList<Texture> textures = new ArrayList<>();
    /**
     * True while the HISTORY tab is active; the leaderboard callbacks check it so a late response
     * only redraws the list when its own board is on screen.
     */
    private boolean showingLastWeek;

    private StickFightWeeklyReward weeklyReward;

    private HeroSpineRegistry heroData;
    /**
     * Two entries per hero: index hero*2 is the unlock flag (above 0 means owned) and hero*2+1 is
     * the upgrade level from 0 to 3, so hero 2 uses entries 4 and 5. Built in create from the
     * profile's hero info list, which saveHeroInfo keeps in step.
     */
    private EncryptedInteger[] heroLevels;

    /**
     * Reads the weekly reward table at construction, because requireAdditional queues its
     * resources and setLastWeekBoard grants rewards from it.
     */
    public StickmanFlashScene() {
        weeklyReward = GameContext.dynamicIndex.stickFightDynamicIndex.stickFightWeeklyReward;
    }

    /**
     * Redraws the ten shared rows from one board. All rows are blanked first so a shorter board
     * leaves no stale entries from the one shown before. The status line then takes the first
     * matching case: still loading, failed, or empty. Otherwise the status is cleared and entries
     * are written with a 1-based rank prefix, so the first entry reads "1. " plus the shortened
     * name. The entry count stays within the ten labels because setTopBoard and setLastWeekBoard
     * cap each board at ten.
     */
    private void showBoard(LeaderboardList board) {
        for (int index = 0; index < 10; index++) {
            nameLabels[index].setText("");
            scoreLabels[index].setText("");
        }
        if (board.isLoading) {
            statusLabel.setText("LOADING...");
            return;
        } else if (!board.isSuccess) {
            statusLabel.setText("LOAD FAILED");
            return;
        }
        statusLabel.setText("");
        if (board.name.size() == 0) {
            statusLabel.setText("NO RECORD FOUND");
            return;
        }
        for (int index = 0; index < board.name.size(); index++) {
            nameLabels[index].setText((index + 1) + ". "
                    + MinigameUtils.shortenUsername(board.name.get(index)));
            scoreLabels[index].setText(board.score.get(index));
        }
    }

    /**
     * Creates a texture from an internal file and records it in textures so dispose frees it;
     * every UI image in this scene goes through here.
     */
    private Texture loadTexture(String path) {
        Texture texture = new Texture(Gdx.files.internal(path));
        textures.add(texture);
        return texture;
    }

    /**
     * Adds a right-aligned particle actor from the pool to heroTable at (170, 50) and plays the
     * success sound. create loads an empty wav into successSound when sound is off, so the sound
     * is played without any check here.
     */
    private void playUnlockEffect() {
        // create effect
        ParticleActor upgradeBackEffect = new ParticleActor(upgradeEffectPool.obtain(), Align.right);
        upgradeBackEffect.setPosition(170, 50);
        heroTable.addActor(upgradeBackEffect);
        successSound.play();
    }

    /**
     * Builds the whole UI tree under one full-screen root table, with the leaderboard panel at 480
     * by 620 on the left and the hero content table filling the rest. It needs the label styles
     * from loadFonts and the ruby, hiScore and selectedHero values set in create. It stores the
     * widgets that refreshHeroPanel and showBoard later update. Both boards are created first so
     * the leaderboard callbacks started from here have objects to fill.
     */
    private void buildLayout() {
        topBoard = new LeaderboardList();
        lastWeekBoard = new LeaderboardList();

        // ////////////////////////////////
        // // PREPARE TABLES //////////////////////
        // ////////////////////////////////
        Table rootTable = new Table();
        rootTable.setFillParent(true);
        rootTable.top().left();

        leaderboardTable = new Table();

        // ////////////////////////////////
        // LEFT         BOARD
        // ////////////////////////////////
        leaderboardTable.top().left();
        // Leaderboard's board
        NinePatch boardPatch = new NinePatch(loadTexture("minigames_runner/stickmanflash/ui/board.png"), 0, 0, 0, 0);
        NinePatchDrawable boardDrawable = new NinePatchDrawable(boardPatch);
        leaderboardTable.setBackground(boardDrawable);
        leaderboardTable.pad(10);

        Label leaderboardLabel = new Label("LEADERBOARD", titleStyle);
        leaderboardTable.add(leaderboardLabel).center().colspan(2).padLeft(40);
        leaderboardTable.row();

        listTable = new Table();
        leaderboardTable.add(listTable).left().expandX().fillX().padLeft(10).padRight(10).padTop(20);
        // Called after listTable exists, because creating the rows adds them to that table.
        refreshLeaderboards();

        leaderboardTable.row();

        Image barrier = new Image(loadTexture("minigames_runner/stickmanflash/ui/barrier.png"));
        leaderboardTable.add(barrier).size(350, 5).padLeft(-20).padTop(5);
        leaderboardTable.row();

        Label hiScoreLabel = new Label("HI-SCORE: " + hiScore.get(), scoreStyle);
        leaderboardTable.add(hiScoreLabel).left().padLeft(33).padTop(15);

        leaderboardTable.row();

        // Kept in a field because upgradeHero and buy rewrite this text after spending ruby; the
        // hi-score label above keeps its build-time text.
        rubyLabel = new Label("RUBY: " + ruby.get(), scoreStyle);
        leaderboardTable.add(rubyLabel).left().padLeft(28).padTop(0);

        leaderboardTable.row();

        // reward
        Button.ButtonStyle rewardButtonStyle = new Button.ButtonStyle();
        rewardButtonStyle.up = new TextureRegionDrawable(
                new TextureRegion(loadTexture("minigames_runner/stickmanflash/ui/button2.png")));
        rewardButtonStyle.down = new TextureRegionDrawable(
                new TextureRegion(loadTexture("minigames_runner/stickmanflash/ui/button2_pushed.png")));
        // The disabled state reuses the pushed image; the HISTORY button shares this style, so the
        // selected tab appears pressed while it is disabled.
        rewardButtonStyle.disabled = new TextureRegionDrawable(
                new TextureRegion(loadTexture("minigames_runner/stickmanflash/ui/button2_pushed.png")));

        Button rewardButton = GameContext.ui.createButtonWith(rewardButtonStyle);

        rewardButton.add(new Label("REWARD", buttonStyle)).padBottom(10);

        rewardButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Opens the ranking reward scene on top of this one, leaving this scene underneath
                // it.
                GameContext.sceneManager.pushScene(new RankingRewardScene());
            }
        });
        leaderboardTable.add(rewardButton).size(137.25f, 57).padLeft(180).padTop(-80);
        statusLabel = new Label("LOADING...", titleStyle);
        leaderboardTable.add(statusLabel).padTop(-600).padLeft(-450).colspan(0);
        leaderboardTable.row();

        // ////////////////////////////////
        // CENTER HERO DISPLAY
        // ////////////////////////////////
        heroNameLabel = new Label("HERO_NAME_INVALID", heroNameStyle);

        Button.ButtonStyle nextButtonStyle = new Button.ButtonStyle();
        nextButtonStyle.up = new TextureRegionDrawable(
                new TextureRegion(loadTexture("minigames_runner/stickmanflash/ui/next.png")));
        nextButtonStyle.down = new TextureRegionDrawable(
                new TextureRegion(loadTexture("minigames_runner/stickmanflash/ui/next_pushed.png")));

        // Both arrow buttons share the next-arrow style; the back one is mirrored further down so
        // it points the other way.
        Button backButton = GameContext.ui.createButtonWith(nextButtonStyle);
        backButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                previousHero();
            }
        });
        Button nextButton = GameContext.ui.createButtonWith(nextButtonStyle);

        nextButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                nextHero();
            }
        });
        // hero stat info
        hpLabel = new Label("HP: NULL", statStyle);
        attackLabel = new Label("ATTACK: NULL", statStyle);

        // Shard and Buy
        shardImage = new Image(
                loadTexture("minigames_runner/stickmanflash/shard.png"));
        shardImage.setScaling(Scaling.fit);

        buyImage = new Image(shardImage.getDrawable());
        buyImage.setScaling(Scaling.fit);

        upgradePriceLabel = new Label("PRICE ", buttonStyle);
        buyPriceLabel = new Label("BUY ", buttonStyle);

        Button.ButtonStyle upgradeButtonStyle = new Button.ButtonStyle();
        upgradeButtonStyle.up = new TextureRegionDrawable(
                new TextureRegion(loadTexture("minigames_runner/stickmanflash/ui/shop.png")));
        upgradeButtonStyle.down = new TextureRegionDrawable(
                new TextureRegion(loadTexture("minigames_runner/stickmanflash/ui/shop_pushed.png")));

        upgradeButton = GameContext.ui.createButtonWith(upgradeButtonStyle);
        upgradeButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                upgradeHero();
            }
        });

        upgradePriceLabel.setAlignment(Align.bottom);
        upgradeButton.add(upgradePriceLabel).fillY().expandY().padBottom(10).padLeft(-16);
        upgradeCell = upgradeButton.add(shardImage).fillY().expandY().padLeft(3).bottom().padBottom(15);

        upgradeButton.toBack();

        buyButton = GameContext.ui.createButtonWith(upgradeButtonStyle);
        buyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                buy();
            }
        });

        buyPriceLabel.setAlignment(Align.bottom);
        buyButton.add(buyPriceLabel).fillY().expandY().padBottom(10).padLeft(-16);
        buyCell = buyButton.add(buyImage).fillY().expandY().padLeft(3).bottom().padBottom(15);

        buyButton.toBack();

        // The upgrade and buy buttons occupy the same place; every path through refreshHeroPanel
        // makes one of them visible and hides the other, depending on whether the hero is owned.
        Stack stack = new Stack();
        stack.add(upgradeButton);
        stack.add(buyButton);

        // PASSIVE SKILLS
        Table passiveSkillTable = new Table();

        passiveSkill1Label = new Label("PASSIVE_SKILL_1", statStyle);
        passiveSkill2Label = new Label("PASSIVE_SKILL_2", statStyle);
        passiveSkill3Label = new Label("PASSIVE_SKILL_3", greyStyle);

        passiveSkillTable.add(passiveSkill1Label).left();
        passiveSkillTable.row();
        passiveSkillTable.add(passiveSkill2Label).left();
        passiveSkillTable.row();
        passiveSkillTable.add(passiveSkill3Label).left();

        // Built from the bag that requireAdditional loads with every hero skeleton; it must exist
        // before the preview skeleton below is created.
        heroData = new HeroSpineRegistry(resources);

        heroPreview = new MinigameSkeletonActor();
        heroPreview.setSkeleton(createHeroSkeleton(selectedHero.get()));

        // Each tap advances to the next animation; from index 3, 4 % 4 gives 0, back to idle.
        heroPreview.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                animationIndex++;
                animationIndex = animationIndex % animationNames.length;
                heroPreview.playNewAnimation(animationNames[animationIndex]);
            }
        });

        heroTable = new Table();

        // add upgrade button and stack
        heroTable.add(stack).size(320).padBottom(-100).padTop(10);
        heroTable.row();
        // Negative top padding makes the hero preview overlap the stacked buttons placed above it.
        heroTable.add(heroPreview).size(350).padTop(-350);

        contentTable = new Table();
        contentTable.add(heroNameLabel).colspan(3).center();
        contentTable.row();
        contentTable.add(backButton).size(64).padTop(100).padRight(30);
        // Transform must be enabled for scale to apply; with the origin at x 32, half of the
        // 64-unit cell, scaleX -1 mirrors the arrow in place so it points left.
        backButton.setTransform(true);
        backButton.setOrigin(64.0f / 2, 0);
        backButton.setScaleX(-1);
        contentTable.add(heroTable).padLeft(-40).padRight(-40).padTop(10);
        backButton.toFront();
        contentTable.add(nextButton).size(64).padTop(100).padLeft(30);
        contentTable.row();
        contentTable.add(hpLabel).padTop(40).left().padRight(30);
        contentTable.add();
        contentTable.add(attackLabel).padTop(40).right();
        contentTable.row();
        contentTable.add(passiveSkillTable).colspan(3).center().padTop(0).expand().fill();

        rootTable.add(leaderboardTable).top().left().size(480, 620).padTop(10).padLeft(50);
        rootTable.add(contentTable).padLeft(80).padRight(60).padTop(40).expand().fill();
        rootTable.row();

        Button.ButtonStyle rankButtonStyle = new Button.ButtonStyle();
        rankButtonStyle.up = new TextureRegionDrawable(
                new TextureRegion(loadTexture("minigames_runner/stickmanflash/ui/button1.png")));
        rankButtonStyle.down = new TextureRegionDrawable(
                new TextureRegion(loadTexture("minigames_runner/stickmanflash/ui/button1_pushed.png")));
        rankButtonStyle.disabled = new TextureRegionDrawable(
                new TextureRegion(loadTexture("minigames_runner/stickmanflash/ui/button1_pushed.png")));

        final Button rankButton = GameContext.ui.createButtonWith(rankButtonStyle);

        rankButton.setDisabled(true);
        rankButton.add(new Label("RANK", titleStyle)).padBottom(10);

        // This local shadows the lastWeekBoard field, which is why the HISTORY listener below
        // reaches the board data through StickmanFlashScene.this.
        final Button lastWeekBoard = GameContext.ui.createButtonWith(rewardButtonStyle);

        lastWeekBoard.add(new Label("HISTORY", titleStyle)).padBottom(10);

        // RANK and HISTORY act as two tabs: pressing one disables itself, enables the other,
        // records which board is showing and redraws the rows. RANK starts disabled because the
        // current board is shown first.
        rankButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                rankButton.setDisabled(true);
                lastWeekBoard.setDisabled(false);
                showingLastWeek = false;
                showBoard(topBoard);
            }
        });

        lastWeekBoard.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                lastWeekBoard.setDisabled(true);
                rankButton.setDisabled(false);
                showingLastWeek = true;
                showBoard(StickmanFlashScene.this.lastWeekBoard);
            }
        });

        leaderboardTable.add(rankButton).left().size(183, 76).padTop(20).padLeft(10).fillY().expandY();
        leaderboardTable.add(lastWeekBoard).left().size(183, 76).padTop(20).padLeft(-240).fillY().expandY();

        stage.addActor(rootTable);
    }

    /**
     * Generates six bitmap fonts from one OTF file, one per label style, each with linear
     * filtering so scaled text stays smooth. The generator is disposed after the last font, while
     * the fonts live on in the styles until dispose. The font field is reassigned for each style
     * and ends up holding the button font.
     */
    private void loadFonts() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("minigames_runner/MainFont.otf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        parameter.size = 55;
        parameter.color = new Color(1, 1, 1, 1);
        // Only the hero name font gets a 2-pixel black outline.
        parameter.borderWidth = 2;
        parameter.borderColor = new Color(0, 0, 0, 1);

        // name of hero on center of screen
        font = generator.generateFont(parameter);

        heroNameStyle = new Label.LabelStyle();
        heroNameStyle.font = font;
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // hero stats
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 30;
        parameter.color = new Color(1, 1, 1, 1);

        statStyle = new Label.LabelStyle();

        font = generator.generateFont(parameter);
        statStyle.font = font;
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // hero stats - locked bonus skill
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 30;
        // Grey of 110/255 on each channel marks passive skills the hero has not unlocked yet.
        parameter.color = new Color(110 / 255f, 110 / 255f, 110 / 255f, 1);

        greyStyle = new Label.LabelStyle();

        font = generator.generateFont(parameter);
        greyStyle.font = font;
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // leaderboard title
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 40;
        parameter.color = new Color(1, 1, 1, 1);

        titleStyle = new Label.LabelStyle();

        font = generator.generateFont(parameter);

        titleStyle.font = font;
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // hi-score and ruby
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 25;
        parameter.color = new Color(1, 1, 1, 1);

        scoreStyle = new Label.LabelStyle();

        font = generator.generateFont(parameter);
        scoreStyle.font = font;
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // reward, price and buy buttons
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 35;
        parameter.color = new Color(1, 1, 1, 1);

        buttonStyle = new Label.LabelStyle();

        font = generator.generateFont(parameter);
        buttonStyle.font = font;
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        generator.dispose();
    }

    /**
     * Allocates the row label arrays, creates a new executor and sends both leaderboard requests,
     * whose callbacks are built on taskGroup and advanced by update each frame. The current-board
     * callback redraws only when the RANK tab is active, and the history callback stores its board
     * and redraws only when HISTORY is active. Each board keeps the loading state it was created
     * with until its own response arrives.
     */
    private void refreshLeaderboards() {
        nameLabels = new Label[10];
        scoreLabels = new Label[10];

        taskGroup = new CodeExecutor();
        createLeaderboardRows();
        getCurrentTop((new ResponseCallback(taskGroup) {

            @Override
            protected void run() {
                // Success needs both a completed request and HTTP 200; the body is then parsed,
                // and the server's own errorcode must also be 0.
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    Log2.debug(response);
                    try {
                        MinigamesLeaderboardHttp leaderboardResponse = ServerRequests
                                .fromJson(MinigamesLeaderboardHttp.class, response);
                        if (leaderboardResponse.errorcode == 0) {
                            setTopBoard(leaderboardResponse.list);
                            if (!showingLastWeek) {
                                showBoard(topBoard);
                            }
                        } else {
                            // A nonzero errorcode shows a toast and clears only isLoading;
                            // isSuccess keeps its false default, so showBoard reports LOAD FAILED.
                            UiUtils.showToast(GameContext.t.unknown_return_code(leaderboardResponse.errorcode));
                            topBoard.isLoading = false;
                            if (!showingLastWeek) {
                                showBoard(topBoard);
                            }
                        }
                    } catch (Exception ex) {
                        Log2.error("error processing region top", ex);
                        topBoard.isSuccess = false;
                        topBoard.isLoading = false;
                        if (!showingLastWeek) {
                            showBoard(topBoard);
                        }
                    }
                } else {
                    // Transport or HTTP failure: loading is cleared and the status is written
                    // directly instead of through showBoard, so the rows stay as they are.
                    topBoard.isLoading = false;
                    if (!showingLastWeek) {
                        statusLabel.setText("LOAD FAILED");
                    }
                }
            }
        }));

        requestLastWeekTop((new ResponseCallback(taskGroup) {

            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    Log2.debug(response);
                    try {
                        MinigamesLeaderboardHttp lastWeekLeaderboardResponse = ServerRequests
                                .fromJson(MinigamesLeaderboardHttp.class, response);
                        if (lastWeekLeaderboardResponse.errorcode == 0) {
                            // The history board is stored here. It is shown when the HISTORY tab
                            // is pressed, or below if that tab is already open.
                            setLastWeekBoard(lastWeekLeaderboardResponse.list);
                        } else {
                            UiUtils.showToast(GameContext.t.unknown_return_code(lastWeekLeaderboardResponse.errorcode));
                            lastWeekBoard.isLoading = false;
                        }
                    } catch (Exception ex) {
                        Log2.error("error processing region top", ex);
                        lastWeekBoard.isSuccess = false;
                        lastWeekBoard.isLoading = false;
                    }
                } else {
                    lastWeekBoard.isLoading = false;
                }
                // Unlike the current-board callback, every outcome reaches this point, so an open
                // HISTORY tab always leaves the loading state.
                if (showingLastWeek) {
                    showBoard(lastWeekBoard);
                }
            }
        }));
    }

    private void requestLastWeekTop(ResponseCallback responseCallback) {
        ServerRequests.minigameStickFightGetLastWeekTop(responseCallback);
    }

    /**
     * Adds ten name and score label pairs to listTable. The padding shifts by 3 units per row: row
     * 0 has name padLeft 40 and score padRight 0, while row 9 has 13 and 27, which gives the list
     * a slanted edge.
     */
    private void createLeaderboardRows() {
        if (rowsCreated) {
            return;
        }
        rowsCreated = true;
        for (int index = 0; index < 10; index++) {
            nameLabels[index] = new Label("", scoreStyle);
            scoreLabels[index] = new Label("", scoreStyle);
            listTable.add(nameLabels[index]).left().expandX().fillX().padLeft(40 - index * 3);
            listTable.add(scoreLabels[index]).right().expandX().padRight(index * 3);
            listTable.row();
        }
    }

    /**
     * Marks the board loaded and copies at most ten entries, shortening each user name and turning
     * each score into a string. With 4 users the limit is 4, and rows 5 to 10 stay blank in
     * showBoard.
     */
    private void setTopBoard(MinigamesLeaderboardHttp.LeaderboardUser[] userList) {
        topBoard.isSuccess = true;
        topBoard.isLoading = false;
        topBoard.name.clear();
        topBoard.score.clear();
        int limit = 10;
        if (userList.length < 10) {
            limit = userList.length;
        }
        for (int index = 0; index < limit; index++) {
            // Each slot is appended empty and then filled at the same index, so the name and score
            // lists always keep the same length.
            topBoard.name.add("");
            topBoard.score.add("");
            topBoard.name.set(index, MinigameUtils.shortenUsername(userList[index].user_name));
            topBoard.score.set(index, "" + userList[index].score);
        }
    }

    private void setLastWeekBoard(MinigamesLeaderboardHttp.LeaderboardUser[] userList) {
        lastWeekBoard.isSuccess = true;
        lastWeekBoard.isLoading = false;
        lastWeekBoard.name.clear();
        lastWeekBoard.score.clear();
        int limit = 10;
        if (userList.length < 10) {
            limit = userList.length;
        }
        for (int index = 0; index < limit; index++) {
            lastWeekBoard.name.add("");
            lastWeekBoard.score.add("");
            lastWeekBoard.name.set(index,
                    MinigameUtils.shortenUsername(MinigameUtils.shortenUsername(userList[index].user_name)));
            lastWeekBoard.score.set(index, "" + userList[index].score);
        }
        // A reward is considered only when the list has entries, and only if the week_id of the
        // first entry is not yet in the profile's claimed list.
        boolean shouldReceiveReward = false;
        if (userList.length > 0) {
            shouldReceiveReward = !GameContext.profile.sfClaimedWeekRewardID.contains(userList[0].week_id);
        }
        else {
            shouldReceiveReward = false;
        }
        if (!shouldReceiveReward) {
            return;
        }
        // find the player ranking
        for (int index = 0; index < limit; index++) {
            if (userList[index].user_id > 0
                    && GameContext.profile.getUserId() > 0
                    && userList[index].user_id == GameContext.profile.getUserId()) {
                DynamicIndex.Reward myReward = weeklyReward.RankingRewards[index];

                // push player their reward
                RewardScene rewardScene = new RewardScene("Season Reward", TextFormat.append("Rank: ", index + 1), myReward, true);
                GameContext.sceneManager.pushScene(rewardScene);
                GameContext.topUi.superBar.stickfightGemReceiveAnim();
                myReward.checkHashReward();
                HeroUtils.addAvailableRewardToProfile(myReward, "stickfight");

                // store in profile - add the reward's id
                GameContext.profile.sfClaimedWeekRewardID.add(userList[index].week_id);

                // store claimed week's reward to prevent re-claiming
                GameContext.profileSaver.save();

                // Stops after the first match so the reward is granted once. When the player is
                // not in the list nothing is recorded, and the check runs again the next time this
                // board loads.
                break;
            }
        }

    }

    /**
     * Resets the panel for selectedHero, then picks one of two layouts from heroLevels. A locked
     * hero, with an unlock flag of 0 or less, shows the buy button with a cash or ruby price and
     * returns early. An owned hero shows the upgrade button with the cost for its current level
     * and un-greys skills by level: level 1 lights skill 1, level 2 lights skills 1 and 2, and
     * level 3 or more lights all three and disables the button. Only the owned path records the
     * hero as the profile's current character.
     */
    private void refreshHeroPanel() {
        animationIndex = 0;

        buyPriceLabel.setText("");
        upgradePriceLabel.setText("");

        upgradeButton.setDisabled(false);

        passiveSkill1Label.setText(heroData.GetPassiveSkill1(selectedHero.get()));
        passiveSkill2Label.setText(heroData.GetPassiveSkill2(selectedHero.get()));
        passiveSkill3Label.setText(heroData.GetPassiveSkill3(selectedHero.get()));

        // set passive skills label color grey
        passiveSkill1Label.setStyle(greyStyle);
        passiveSkill2Label.setStyle(greyStyle);
        passiveSkill3Label.setStyle(greyStyle);

        upgradeCell.size(35);

        if (heroLevels[selectedHero.get() * 2].get() <= 0) {
            buyButton.setVisible(true);
            upgradeButton.setVisible(false);
            if (GameContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData[selectedHero.get()].buyType.equals("cash")) {

                StickFightHeroSpine.AssetData data = GameContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData[selectedHero
                        .get()];

                // Cash buys show no shard icon, so the cell collapses to 0.
                buyCell.size(0);

                // Prefers the store's localized string; without one it shows a dollar sign
                // followed by the dynamic-index price, for example "BUY WITH $1.99".
                if (localPrices.containsKey(data.iapLid)) {
                    buyPriceLabel.setText(TextFormat.append("BUY WITH ", localPrices.get(data.iapLid)));
                } else {
                    buyPriceLabel.setText(TextFormat.append("BUY WITH ", "$", Float.toString(data.price.get())));
                }

            } else if (GameContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData[selectedHero.get()].buyType.equals("ruby")) {
                buyCell.size(35);

                // The ruby price is stored as a float and cast to int for display, so 150.0 shows
                // as "BUY WITH 150 ".
                buyPriceLabel.setText("BUY WITH "
                        + (int) GameContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData[selectedHero.get()].price.get() + " ");
            }
            // Returning here skips the profile update at the end, so sfCurrentCharacter, which the
            // start button reads, keeps the last owned hero that was shown.
            return;
        } else {
            buyButton.setVisible(false);
            upgradeButton.setVisible(true);
            if (heroLevels[selectedHero.get() * 2 + 1].get() == 0) {
                // upgradeCost is indexed by the current level: level 0 shows upgradeCost[0], the
                // price of reaching level 1.
                upgradePriceLabel.setText("UPGRADE WITH "
                        + GameContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData[selectedHero.get()].upgradeCost[0].get() + " ");
            } else if (heroLevels[selectedHero.get() * 2 + 1].get() == 1) {
                upgradePriceLabel.setText("UPGRADE WITH "
                        + GameContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData[selectedHero.get()].upgradeCost[1].get()
                        + " ");
                passiveSkill1Label.setStyle(statStyle);
            } else if (heroLevels[selectedHero.get() * 2 + 1].get() == 2) {
                upgradePriceLabel.setText("UPGRADE WITH "
                        + GameContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData[selectedHero.get()].upgradeCost[2].get()
                        + " ");

                passiveSkill3Label.setText(heroData.GetPassiveSkill3(selectedHero.get()));

                passiveSkill1Label.setStyle(statStyle);
                passiveSkill2Label.setStyle(statStyle);
            } else {
                // Level 3 and beyond: no further cost is shown, the button is disabled and the
                // shard icon is collapsed.
                upgradePriceLabel.setText("MAX UPGRADED");
                upgradeButton.setDisabled(true);
                upgradeCell.size(0);

                passiveSkill1Label.setStyle(statStyle);
                passiveSkill2Label.setStyle(statStyle);
                passiveSkill3Label.setStyle(statStyle);

            }

        }
        GameContext.profile.sfCurrentCharacter = selectedHero.get();
    }

    /**
     * Steps forward and wraps with modulo: with 4 heroes, 3 becomes 4 and then 0. The preview gets
     * its new skeleton before the labels are redrawn.
     */
    private void nextHero() {
        selectedHero.increase(1);
        selectedHero.set(selectedHero.get() % heroData.GetHeroCount());

        heroPreview.setSkeleton(createHeroSkeleton(selectedHero.get()));

        refreshHeroDisplay();
    }

    /**
     * Steps back; Java's % keeps the sign, so with 4 heroes 0 becomes -1, -1 % 4 stays -1, and the
     * negative check wraps it to the last hero, 3.
     */
    private void previousHero() {
        selectedHero.decrease(1);
        selectedHero.set(selectedHero.get() % heroData.GetHeroCount());
        if (selectedHero.get() < 0)
            selectedHero.set(heroData.GetHeroCount() - 1);

        heroPreview.setSkeleton(createHeroSkeleton(selectedHero.get()));

        refreshHeroDisplay();
    }

    /**
     * Writes one entry of the profile's hero list using the same two-per-hero index as heroLevels;
     * callers persist the change afterwards with profileSaver.save.
     */
    private void saveHeroInfo(int index, int value) {
        GameContext.profile.sfHeroInfo.set(index, value);
    }

    /**
     * Copies the working ruby balance into the profile field; persisting is left to the following
     * profileSaver.save.
     */
    private void saveRuby() {
        GameContext.profile.sfShard1.set(ruby.get());
    }

    /**
     * Charges ruby for the next upgrade of the selected hero, taking the cost from upgradeCost at
     * the current level while that level is 0 to 2. After the balance check it deducts and stores
     * ruby, raises the level by one, stores it, updates the ruby label and saves the profile. Only
     * then does it redraw the panel and play the effect, so the panel already shows the new level.
     */
    private void upgradeHero() {
        EncryptedInteger shardValue = new EncryptedInteger(0);
        if (heroLevels[selectedHero.get() * 2].get() == 0) {
            UiUtils.showToast("HERO IS NOT UNLOCKED");
            return;
        } else {
            if ((heroLevels[selectedHero.get() * 2 + 1].get() >= 0) && (heroLevels[selectedHero.get() * 2 + 1].get() < 3)) {
                shardValue
                        .set(GameContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData[selectedHero.get()].upgradeCost[heroLevels[selectedHero
                                .get() * 2 + 1].get()].get());
            }
        }

        // Example: 80 ruby against a cost of 100 stops here with nothing changed.
        if (ruby.get() < shardValue.get()) {
            UiUtils.showToast("Not enough resource!");
            return;

        }
        // update resource counter
        ruby.decrease(shardValue.get());
        saveRuby();
        // update hero's upgrade level
        heroLevels[selectedHero.get() * 2 + 1].increase(1);
        // store hero's level to profile
        saveHeroInfo(selectedHero.get() * 2 + 1, heroLevels[selectedHero.get() * 2 + 1].get());
        // update ruby label display
        rubyLabel.setText("RUBY: " + ruby.get());
        // store resource in profile and save
        GameContext.profileSaver.save();

        refreshHeroPanel();
        playUnlockEffect();
    }

    /**
     * Builds a new Skeleton from the shared skeleton data of the given hero index, so switching
     * heroes never reuses the previous skeleton instance.
     */
    private Skeleton createHeroSkeleton(int selectedHero) {
        SkeletonData skeletonData = heroData.GetHeroSkeletonData(selectedHero);
        return new Skeleton(skeletonData);
    }

    /**
     * Asks the platform for localized prices of all hero IAP ids at once and keys the answers by
     * id. A null answer leaves the map empty, and a blank entry falls back to "$ " plus the
     * dynamic-index price. Answers are matched to ids by position, so entry i belongs to lids[i].
     */
    private void loadIapPrices() {
        localPrices.clear();

        String[] lids = GameContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.IapLids
                .toArray(new String[0]);
        HashMap<String, EncryptedFloat> priceMap = GameContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.IapPriceMap;

        ArrayList<String> prices = GameContext.runSpecific.queryLocalPrices(lids);
        if (prices == null) {
            return;
        }

        for (int i = 0; i < prices.size(); i++) {
            String price = prices.get(i);
            if (price == null || price.trim().isEmpty())
                price = TextFormat.append("$ ", priceMap.get(lids[i]).get());

            localPrices.put(lids[i], price);
        }
    }

    /**
     * Unlocks the selected hero according to its buyType. "cash" goes through the platform
     * purchase and finishes in a callback on taskGroup, "ruby" is charged at once from the
     * balance, and any other type only shows a toast.
     */
    private void buy() {
        final StickFightHeroSpine.AssetData assetData = GameContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData[selectedHero.get()];
        if (assetData.buyType.equals("cash")) {
            JPurchaseHelper.PurchaseResult requestPurchase = new JPurchaseHelper.PurchaseResult(taskGroup) {
                @Override
                protected void run() {
                    // On success the unlock flag is set to 1 and stored, the panel switches to the
                    // upgrade layout, and the order id is passed to PurchaseFulfillment together
                    // with the IAP id.
                    if (success) {
                        // unlock hero
                        playUnlockEffect();

                        heroLevels[selectedHero.get() * 2].set(1);
                        saveHeroInfo(selectedHero.get() * 2, heroLevels[selectedHero.get() * 2].get());
                        refreshHeroPanel();
                        // record purchase.
                        PurchaseFulfillment.purchaseMinigameStickfightHero(orderId, assetData.iapLid);
                    } else {
                        UiUtils.showToast("PURCHASE FAILED");
                    }
                }
            };
            // With the dev flag the purchase is marked successful with a fixed order id and queued
            // straight on the executor, without reaching the store.
            if (C.DEV_FREE_BUYING) {
                requestPurchase.success = true;
                requestPurchase.orderId = "dev_buy";
                requestPurchase.addToExecutor();
            } else {
                GameContext.runSpecific.purchase(assetData.iapLid, assetData.price.get(), requestPurchase);
            }

        } else if (GameContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData[selectedHero.get()].buyType.equals("ruby")) {
            // The cost is the price only for a hero that is still locked; otherwise it stays 0.
            EncryptedFloat rubyValue = new EncryptedFloat(0);
            if (heroLevels[selectedHero.get() * 2].get() == 0) {
                rubyValue.set(GameContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData[selectedHero.get()].price.get());
            }
            if (ruby.get() < rubyValue.get()) {
                UiUtils.showToast("Not enough resource!");
                return;

            }
            playUnlockEffect();
            // update resource counter
            ruby.decrease((int) (rubyValue.get()));
            saveRuby();

            heroLevels[selectedHero.get() * 2].set(1);
            // store hero's level to profile
            saveHeroInfo(selectedHero.get() * 2, heroLevels[selectedHero.get() * 2].get());
            // update ruby label display
            rubyLabel.setText("RUBY: " + ruby.get());
            GameContext.profileSaver.save();

            refreshHeroPanel();

        } else {
            UiUtils.showToast("INVALID BUY");
        }

    }

    /**
     * Full redraw for selectedHero: the name in upper case, then the buy or upgrade panel, then HP
     * and attack.
     */
    private void refreshHeroDisplay() {
        heroNameLabel.setText(heroData.GetHeroName(selectedHero.get()).toUpperCase());
        refreshHeroPanel();
        hpLabel.setText("HP: " + heroData.GetHP(selectedHero.get()));
        attackLabel.setText("ATTACK: " + heroData.GetAttack(selectedHero.get()));
    }

    /**
     * Always leaves this scene, to the main menu when it was opened from there and otherwise to
     * the home scene, and reports the back action as handled.
     */
    @Override
    public boolean back() {
        super.back();
        if (openFromMenu) {
            GameContext.sceneManager.gotoScene(new MainMenuScene());
        } else {
            GameContext.sceneManager.gotoScene(new HomeScene());
        }
        return true;
    }

    /**
     * The setup order matters here: profile values and the effect pool must exist before
     * buildLayout, fonts before any label, and heroLevels before refreshHeroDisplay reads it.
     */
    @Override
    public void create() {
        super.create();

        loadIapPrices();

        upgradeEffectPool = bag.get(GameContext.r.upgradeFrontEffect, ParticleEffectPool.class);

        // store ruby value and hi-score value
        ruby = new EncryptedInteger(GameContext.profile.sfShard1.get());

        hiScore = new EncryptedInteger(GameContext.profile.sfScore1.get());

        selectedHero = new EncryptedInteger(GameContext.profile.sfCurrentCharacter);

        camera = new OrthographicCamera();
        // ExtendViewport keeps at least 600 by 489 world units visible and extends the world to
        // fit other aspect ratios; the scene then draws through this viewport's camera.
        viewport = new ExtendViewport(600, 489);
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        camera = (OrthographicCamera) viewport.getCamera();
        camera.position.y = 0;

        backgrounds = new ParallaxLayer[1];

        Texture layer = new Texture("minigames_runner/stickmanflash/4.png");
        // A single parallax layer using the background image; it follows the camera, which update
        // moves every frame, so the layer scrolls.
        backgrounds[0] = new ParallaxLayer(layer, 0.1f, true, false);
        backgrounds[0].setResized(1, 1);
        backgrounds[0].setOffSet(0, 0);

        for (ParallaxLayer parallaxLayer : backgrounds) {
            parallaxLayer.setCamera(camera);
        }

        loadFonts();
        buildLayout();

        // A new profile starts with hero 0 owned at upgrade level 0.
        if (GameContext.profile.sfHeroInfo.isEmpty()) {
            GameContext.profile.sfHeroInfo.add(1);
            GameContext.profile.sfHeroInfo.add(0);
        }

        // Pads with zeros so every hero has its two entries: with 3 heroes and an empty profile
        // the list becomes 1, 0, 0, 0, 0, 0.
        if (GameContext.profile.sfHeroInfo.size() < heroData.spine.length * 2) {
            int count = heroData.spine.length * 2 - GameContext.profile.sfHeroInfo.size();
            for (int i = 0; i < count; i++) {
                GameContext.profile.sfHeroInfo.add(0);
            }
        }

        // heroLevels mirrors the padded list entry for entry.
        heroLevels = new EncryptedInteger[GameContext.profile.sfHeroInfo.size()];
        for (int index = 0; index < GameContext.profile.sfHeroInfo.size(); index++) {
            heroLevels[index] = new EncryptedInteger(GameContext.profile.sfHeroInfo.get(index));
        }

        // When sound is off an empty wav is loaded instead, so playUnlockEffect can play without
        // checking the setting.
        if (GameContext.audioManager.isEnableSound()) {
            successSound = Gdx.audio.newSound(Gdx
                    .files.internal("minigames_runner/stickmanflash/sound/success_hero.mp3"));
        } else {
            successSound = Gdx.audio.newSound(Gdx.files.internal("minigames_runner/sound/empty.wav"));
        }

        refreshHeroDisplay();

        Button.ButtonStyle touchStartButtonStyle = new Button.ButtonStyle();
        touchStartButtonStyle.up = new TextureRegionDrawable(new TextureRegion(loadTexture(
                "minigames_runner/stickmanflash/ui/start_button.png")));
        touchStartButtonStyle.down = new TextureRegionDrawable(new TextureRegion(loadTexture(
                "minigames_runner/stickmanflash/ui/start_button_touch.png")));

        final Button startButton = GameContext.ui.createButtonWith(touchStartButtonStyle);

        Table startTable = new Table();
        startTable.bottom().right();
        startTable.setFillParent(true);
        stage.addActor(startTable);

        startTable.add(startButton).size(144.65f, 102.85f).padBottom(20).padRight(20);
        startButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Starts the fight with the base data and passive id of the profile's current
                // character, which is the last owned hero shown, and passes the menu flag on in
                // the else branch.
                if (!openFromMenu) {
                    GameContext.sceneManager
                            .gotoScene(new StickmanFlashScene2(
                                    heroData.sfSpineJs[GameContext.profile.sfCurrentCharacter].base,
                                    heroData.sfSpineJs[GameContext.profile.sfCurrentCharacter].passiveID));
                } else {
                    GameContext.sceneManager.gotoScene(new StickmanFlashScene2(
                            heroData.sfSpineJs[GameContext.profile.sfCurrentCharacter].base,
                            heroData.sfSpineJs[GameContext.profile.sfCurrentCharacter].passiveID).setOpenFromMenu());
                }
                // Removes this stage from input handling once the scene switch has been requested.
                GameContext.inputMultiplexer.remove(stage);
            }
        });

        Button.ButtonStyle backButtonStyle = new Button.ButtonStyle();
        Texture backButtonTexture = loadTexture("minigames_runner/stickmanflash/ui/back.png");
        TextureRegion backButtonTextureRegion = new TextureRegion(backButtonTexture);
        backButtonStyle.up = new TextureRegionDrawable(backButtonTextureRegion);
        Texture backPushedButtonTexture = loadTexture("minigames_runner/stickmanflash/ui/back_pushed.png");
        TextureRegion backPushedButtonTextureRegion = new TextureRegion(backPushedButtonTexture);
        backButtonStyle.down = new TextureRegionDrawable(backPushedButtonTextureRegion);

        Button backButton = GameContext.ui.createButtonWith(backButtonStyle);

        Table backButtonTable = new Table();
        backButtonTable.top().left();
        backButtonTable.setFillParent(true);
        stage.addActor(backButtonTable);

        backButtonTable.add(backButton).padTop(20).padLeft(20).size(64);

        backButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });
    }

    /**
     * Releases what create and requireAdditional made: the hero resource bag, the executor, the
     * backgrounds, the fonts held in the styles and in the font field, the sound, and every
     * texture from loadTexture.
     */
    @Override
    public void dispose() {
        super.dispose();
        resources.dispose();
        taskGroup.dispose();
        camera = null;
        for (ParallaxLayer background : backgrounds) {
            background.dispose();
        }
        heroNameStyle.font.dispose();
        statStyle.font.dispose();
        greyStyle.font.dispose();
        titleStyle.font.dispose();
        scoreStyle.font.dispose();
        font.dispose();
        successSound.dispose();
        for (Texture texture : textures) {
            texture.dispose();
        }
    }

    /**
     * Each time the scene gains focus it calls the top bar's show with both flags false.
     */
    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(false, false);
    }

    /**
     * Protected, unlike requestLastWeekTop, so a subclass can replace the current-board request.
     */
    protected void getCurrentTop(ResponseCallback responseCallback) {
        ServerRequests.minigameStickFightGetCurrentTop(responseCallback);
    }

    /**
     * Clears to white, draws the parallax background through the viewport's camera with the scene
     * batch, then draws the stage, so all UI sits on top of the background.
     */
    @Override
    public void render() {
        super.render();
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        viewport.apply();

        camera.update();
        batch.setProjectionMatrix(camera.combined);

        batch.begin();

        for (ParallaxLayer parallaxLayer : backgrounds) {
            parallaxLayer.setCamera(camera);
            parallaxLayer.renderwithoutY3((SpriteBatch) batch);
        }

        batch.end();

        stage.draw();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // firstTime is true only on the first call. That call queues every hero skeleton and every
        // ranking reward's resources. Later calls just advance loading, and the returned ratio
        // reports progress.
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            for (StickFightHeroSpine.AssetData data : GameContext.dynamicIndex.stickFightDynamicIndex.stickFightHeroSpine.listData) {
                group.add(data.SpineSkeleton);
            }

            for (DynamicIndex.Reward reward : weeklyReward.RankingRewards) {
                ResourceCollector.reward(group, reward);
            }

            // The bag is kept in resources; buildLayout hands it to HeroSpineRegistry and dispose
            // releases it.
            resources = GameContext.dynamicManager.add(group);
        }
        resources.update();

        return resources.getLoadRatio();
    }

    @Override
    public LoadingScene requireLoadingScene() {
        return new com.talvovex.slark.scenes.LoadingScene();
    }

    /**
     * Base resources: the game button images, the header decoration and both upgrade particle
     * effects; create takes the front effect from this bag for upgradeEffectPool.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceGroup group = new ResourceGroup();

        group.add(new JResourcePointer[]{
                GameContext.r.stickmanFlashGameBtnOn,
                GameContext.r.stickmanFlashGameBtnOff
        });

        group.add(GameContext.r.specialHeaderDecoration);

        group.add(new JResourcePointer[]{
                GameContext.r.upgradeBackEffect,
                GameContext.r.upgradeFrontEffect
        });

        return GameContext.resourceManager.add(group);
    }

    /**
     * Updates the viewport to the new screen size without re-centering the camera, so the scrolled
     * position is kept.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        viewport.update(width, height, false);
        Vector3 ppp = new Vector3(
                650,
                300,
                0
        );
        viewport.unproject(ppp);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public StickmanFlashScene setOpenFromMenu() {
        this.openFromMenu = true;
        return this;
    }

    /**
     * Advances the executor so pending callbacks run, then moves the camera 1 unit to the right
     * per frame; the step ignores delta, so scroll speed follows the frame rate.
     */
    @Override
    public void update(float delta) {
        super.update(delta);
        taskGroup.update(delta);
        camera.translate(1, 0);
    }

    /**
     * Parallel name and score lists for one board, both capped at ten by the setters. A new board
     * reads as loading and not successful, so showBoard shows LOADING until a callback changes it.
     */
    public class LeaderboardList {
        public ArrayList<String> name = new ArrayList<>();
        public ArrayList<String> score = new ArrayList<>();
        public boolean isSuccess = false;
        public boolean isLoading = true;
    }
}
