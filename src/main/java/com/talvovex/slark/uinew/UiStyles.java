/*
 * Loads the game's shared UI look and builds widgets from it. It queues textures, nine-patches, a
 * particle effect and sounds into one resource group, then turns them into fonts, drawables,
 * widget styles and a Skin. Factory methods then stamp out labels, buttons, icon labels, scroll
 * panes and hero frame buttons from those pieces. The constructor only queues assets. Callers may
 * poll loadResource(), but must call init() before any getter or factory, because init finishes
 * loading and then builds textures, styles and the skin in a fixed order. Most drawables and
 * styles are shared by every widget made from them, so changing one changes them all.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.talvovex.jarvis.resources.AssetList;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.StringUtils;
import com.talvovex.jarvis.ui.element.IconLabel;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.jarvis.ui.element.StickLabel;
import com.talvovex.slark.common.AssetPointers;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicConstants;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.HasBorderLevel;
import com.talvovex.slark.features.cardgame.utils.CardGameUi;
import com.talvovex.slark.features.cardgame.utils.CardGameWcUi;
import com.talvovex.slark.ingame.MissionProgress;
import com.talvovex.slark.utils.SoundEffect;
import com.talvovex.slark.utils.TintedTextureRegionDrawable;

/**
 * Shared UI fonts, styles, drawables and sounds, with factory methods for common widgets.
 */
public class UiStyles implements Disposable {
    /**
     * Shared palette, handed out by reference. createLabel and every icon label tint their text
     * with color1. createFrameButton paints its numbers with color2. color3 colours the special
     * offer text and unselected select box rows. These Color objects are mutable, so calling set
     * on one recolours every style and widget that holds it.
     */
    public static final Color color1 = new Color(0.8509804f, 0.5803922f, 0.39215687f, 1f);
    /**
     * color2 is the library's own Color.WHITE instance, not a copy, so mutating it would also
     * change that constant everywhere.
     */
    public static final Color color2 = Color.WHITE;
    public static final Color color3 = new Color(0.88235295f, 0.84313726f, 0.42352942f, 1f);
    public static final Color color4 = new Color(0.98039216f, 0.078431375f, 0.078431375f, 1f);
    public static final Color color5 = new Color(0.5f, 0.5f, 0.5f, 0.2f);
    /**
     * These are copies, so changing color6 or color7 leaves the library's YELLOW and GREEN
     * constants untouched.
     */
    public static final Color color6 = new Color(Color.YELLOW);
    public static final Color color7 = new Color(Color.GREEN);

    // ============
    //   Data
    // ============
    public Skin skin;

    /**
     * Taken from UiFonts in buildTextures and null until init(). The stroke variants back the
     * *Stroke label and button styles; the plain ones back the normal and large styles.
     */
    BitmapFont fontNormal;
    BitmapFont fontNormalStroke;
    BitmapFont fontLarge;
    BitmapFont fontLargeStroke;

    /**
     * The whole white region. createWhiteDrawable wraps it in a new drawable on every call, and
     * the select box selection highlight is one such drawable.
     */
    TextureRegion whiteRegion;
    /**
     * Index 0 is the full bar, 1 the empty bar, 2 the background and 3 the second full variant.
     * manaBarPatches uses 0 for full and 1 for empty. The create*BarDrawable methods wrap these
     * shared patches in new drawables, so the patches themselves are never resized.
     */
    private NinePatch[] healthBarPatches;
    private NinePatch[] manaBarPatches;
    private NinePatch scrollKnobPatch;
    private NinePatch missionBorderPatch;
    /**
     * A single instance that createTooltipBackground hands to every caller rather than copying.
     */
    NinePatchDrawable tooltipDrawable;
    /**
     * Kept untinted. createNavigatorDraw copies it before colouring, so each copy can be
     * recoloured without touching this patch.
     */
    NinePatch navigatorPatch;
    NinePatch highlighterPatch;
    Drawable upArrowGreenIcon;
    TextureRegionDrawable scrollLineDrawable;

    /**
     * Plain region drawables built once in buildTextures. Every widget that uses one shares the
     * same object.
     */
    Drawable whiteDrawable;
    Drawable shopRedLineDrawable;
    Drawable tabLineDrawable;

    /**
     * Currency and score icons. The icon label factories below pair each of these with a label
     * style.
     */
    Drawable goldIconDrawable;
    Drawable gemsIconDrawable;
    Drawable ticketIconDrawable;
    Drawable adPointIconDrawable;
    Drawable guildPointIconDrawable;
    Drawable pvPointIconDrawable;
    Drawable pv2026PointIconDrawable;
    Drawable gaPointIconDrawable;
    Drawable stellaIconDrawable;
    Drawable nwCoinIconDrawable;
    Drawable cupIconDrawable;
    Drawable cupUpIconDrawable;
    Drawable shieldIconDrawable;
    Drawable swordIconDrawable;
    Drawable bossPartyPointDrawable;
    Drawable bossPartyKeyDrawable;
    Drawable guildBossKeyDrawable;
    Drawable bossPartyQuickPassDrawable;

    /**
     * Set up in buildTextures. checkFrameDraw is a 5-pixel-split nine-patch that stretches, while
     * checkSignDraw keeps its texture size.
     */
    Drawable checkSignDraw;
    Drawable checkFrameDraw;

    Image goldBarImage;
    Image gemsBarImage;
    Image ticketsBarImage;
    Image adPointBarImage;
    Image guildPointBarImage;
    Image pvPointBarImage;
    Image pv2026PointBarImage;
    Image gaPointBarImage;
    Image stellaBarImage;
    Image nwCoinBarImage;

    /**
     * Every label style has a white font colour. The colour a user sees comes from the actor tint
     * that createLabel applies afterwards.
     */
    Label.LabelStyle labelStyleStick;
    Label.LabelStyle labelStyleNormal;
    Label.LabelStyle labelStyleLarge;
    Label.LabelStyle labelStyleNormalStroke;
    Label.LabelStyle labelStyleLargeStroke;

    /**
     * The stroke, large and checked variants are copies of buttonStyleNormal that swap the font,
     * so all of them share its padded drawables.
     */
    TextButton.TextButtonStyle buttonStyleNormal;
    TextButton.TextButtonStyle buttonStyleNormalStroke;
    TextButton.TextButtonStyle buttonStyleLarge;
    TextButton.TextButtonStyle buttonStyleLargeStroke;
    TextButton.TextButtonStyle buttonStyleChecked;
    Button.ButtonStyle checkBoxStyle;
    Button.ButtonStyle freeGemsButtonStyle;
    /**
     * Both arrays hold eight styles, filled from the frame and cut frame pointers at the same
     * index. getFrameButtonStyle maps border levels 1 to 8 onto indexes 0 to 7.
     */
    Button.ButtonStyle[] frameButtonStyles;
    Button.ButtonStyle[] cutFrameButtonStyles;
    Button.ButtonStyle lockerButtonStyle;
    /**
     * Has no drawables at all, only a font and colour, so a button using it shows just its text.
     */
    TextButton.TextButtonStyle noneButtonStyle;
    ScrollPane.ScrollPaneStyle scrollPaneStyle;
    TextField.TextFieldStyle textFieldStyle;
    SelectBox.SelectBoxStyle selectBoxStyle;
    Button.ButtonStyle backButtonStyle;
    Button.ButtonStyle xButtonStyle;
    Button.ButtonStyle leftArrowStyle;

    /**
     * Up and down looks only, with no checked or disabled drawable.
     */
    Button.ButtonStyle haveInviteStyle;
    Button.ButtonStyle matchMakingInviteStyle;

    TextButton.TextButtonStyle shopTabStyle;
    TextButton.TextButtonStyle specialOfferStyle;

    private TextureRegion tutorialSpeakerRegion;

    private TextureRegion objCheckWinRegion;
    private TextureRegion objCheckUseHeroRegion;
    private TextureRegion objCheckHeroHealthRegion;
    private TextureRegion objCheckBattleEndBeforeRegion;
    private TextureRegion objCheckBattleEndAfterRegion;
    private TextureRegion objCheckUnitsKilledRegion;
    private TextureRegion objCheckUnitsGeneratedRegion;
    private TextureRegion objCheckNotConsumeRegion;
    private TextureRegion objCheckNotCarryRegion;
    private TextureRegion objCheckNotGenerateRegion;
    private TextureRegion objCheckOnlyNormalAttackRegion;
    /**
     * Built in buildTextures and null before init(). These regions are wrapped fresh by
     * createObjectiveCheckIcon on each call.
     */
    private TextureRegionDrawable newDotDrawable;

    private NinePatch tableBorderPatch;
    private NinePatch infoLinePatch;
    private NinePatch tableBorderVipPatch;
    private NinePatch stickerPatch;

    private NinePatch tableBorderNoelPatch = null;

    private NinePatch tableBorderLunarPatch = null;

    /**
     * The group returned by GameContext.resourceManager.add in queueResources. Every asset lookup
     * in this class goes through it, and dispose() releases it.
     */
    private ResourceBag resourceManager;

    /**
     * Filled in buildTextures, so they are null until init() has run.
     */
    public ParticleEffectPool upgradeOtherEffectPool;
    public SoundEffect upgradeSound;
    public SoundEffect unlockSlotSound;
    public SoundEffect goldGemsOutSound;
    public SoundEffect invalidSound;
    public SoundEffect inviteSound;

    /**
     * Constructed with the same resource group, and initialised at the very end of init().
     */
    public CardGameUi cardGameUi;
    public CardGameWcUi cardGameWcUi;

    /**
     * Nothing is readable after construction. queueResources must run first, because the card game
     * helpers receive the group it creates, and would get null if the order were swapped.
     */
    public UiStyles() {
        queueResources();
        cardGameUi = new CardGameUi(resourceManager);
        cardGameWcUi = new CardGameWcUi(resourceManager);
    }

    /**
     * Collects every asset pointer this class later reads into one AssetList and registers it as a
     * group. The lookups in buildTextures and buildLabelAndButtonStyles all go through that group.
     * A new asset therefore belongs both here and in the build step that reads it.
     */
    private void queueResources() {
        AssetPointers r = GameContext.r;

        // Assets are only gathered here; loading happens through loadResource() or init().
        AssetList res = new AssetList();
        // white
        {
            res.add(r.white);
            res.add(r.tutorialSpeaker);

            // sticker
            res.add(
                r.sticker,
                r.newDot
            );

            // scrollPane
            res.add(
                r.scrollBarKnob,
                r.scrollPaneLine
            );

            // healthBar
            res.add(r.healthBarBG);
            res.add(r.healthBarEmpty);
            res.add(
                r.healthBarFull,
                r.healthBar2Full
            );

            // manaBar
            res.add(r.manaBarEmpty);
            res.add(r.manaBarFull);

            // heroPort
            {
                // These six pointers are indexed per border level later, and the style loop reads
                // eight entries from each.
                res.add(r.frameOn);
                res.add(r.frameOff);
                res.add(r.frameDisable);
                res.add(r.cutFrameOn);
                res.add(r.cutFrameOff);
                res.add(r.cutFrameDisable);
                res.add(
                    r.frameLocker,
                    r.frameLockerDown
                );
            }

            // border
            {
                // All four border textures are queued, even though buildTextures turns only the
                // plain frame and one of the other three into patches.
                res.add(r.basicFrame);
                res.add(r.basicFrameVip);
                res.add(r.basicFrameNoel2026);
                res.add(r.basicFrameLunar);
            }

            // line
            res.add(
                r.infoLine,
                r.tabLine
            );

            // jbtn
            {
                res.add(
                    r.generalBtnOff,
                    r.generalBtnOn,
                    r.generalBtnDisabled,
                    r.generalBtnChecked,
                    r.shopTabBtnOn,
                    r.shopTabBtnOff,
                    r.shopTabBtnChecked
                );
            }

            // checkBox
            res.add(
                r.checkBox,
                r.checkBoxChecked
            );

            // backButton
            res.add(r.backBtnOff);
            res.add(r.backBtnOn);

            // bars's background
            res.add(
                r.goldBar,
                r.gemsBar,
                r.ticketsBar,
                r.adPointBar,
                r.guildPointBar,
                r.pvPointBar,
                r.pv2026PointBar,
                r.gaPointBar,
                r.stellaBar,
                r.nwCoinBar
            );

            // freeGemsBtn
            res.add(
                r.freeGemsBtn,
                r.freeGemsBtnDown
            );

            // bar's icons
            res.add(
                r.goldIcon,
                r.diamondIcon,
                r.ticketIcon,
                r.adPointIcon,
                r.guildPointIcon,
                r.pvPointIcon,
                r.pv2026PointIcon,
                r.gaPointIcon,
                r.stellaIcon,
                r.nwCoinIcon
            );

            // battle bar icons
            res.add(
                r.cupIcon,
                r.cupUpIcon,
                r.shieldIcon,
                r.swordIcon,
                r.bossPartyPoint,
                r.bossPartyKey,
                r.bossPartyQuickPass,
                r.guildBossKeyIcon
            );

            // xBtn, shop red line, left arrow
            res.add(r.xBtnOn);
            res.add(r.xBtnOff);
            res.add(r.shopRedLine);
            res.add(r.leftArrow);
            res.add(r.leftArrowOn);

            res.add(r.missionBorder);

            // objective checks
            res.add(
                r.objCheckWin,
                r.objCheckUseHero,
                r.objCheckHeroHealth,
                r.objCheckBattleEndBefore,
                r.objCheckBattleEndAfter,
                r.objCheckUnitsKilled,
                r.objCheckUnitsGenerated,
                r.objCheckNotConsume,
                r.objCheckNotCarry,
                r.objCheckNotGenerate,
                r.objCheckOnlyNormalAttack
            );
            res.add(r.navigator);
            res.add(r.highlighter);
            res.add(
                r.haveInvite,
                r.haveInviteDown,
                r.haveMatchMakingInvite,
                r.haveMatchMakingInviteDown
            );
            res.add(r.textfieldBg);
            res.add(r.tooltip);
            res.add(
                r.specialOfferShopBtn,
                r.specialOfferShopBtnDown
            );

            res.add(r.upArrowGreen);

            res.add(
                r.checkFrame,
                r.checkSign
            );

            res.add(GameContext.r.upgradeOtherEffect);
            res.add(
                r.upgradeSound,
                r.unlockSlotSound,
                r.goldGemsOutSound,
                r.invalidSound,
                r.inviteSound
            );
        }
        // Registering the list hands back the group that owns these assets from now on.
        resourceManager = GameContext.resourceManager.add(res);
    }

    /**
     * Turns loaded assets into regions, nine-patches, drawables, bar images, the particle pool and
     * sound wrappers. It has to run after finishLoading and before buildLabelAndButtonStyles,
     * which reads the fonts, stickerPatch, scrollKnobPatch and whiteRegion set here.
     */
    private void buildTextures() {
        AssetPointers r = GameContext.r;
        // UiFonts supplies the four fonts; they are not loaded through this class's group.
        fontNormal = Fonts.getNormal();
        fontLarge = Fonts.getLarge();
        fontNormalStroke = Fonts.getNormalStroke();
        fontLargeStroke = Fonts.getLargeStroke();
        // The untyped get needs a cast, while the later lookups pass TextureRegion.class instead.
        whiteRegion = (TextureRegion) resourceManager.get(r.white);
        tutorialSpeakerRegion = (TextureRegion) resourceManager.get(r.tutorialSpeaker);
        // initialize health bar patches
        TextureRegion[] regions = new TextureRegion[] {
            resourceManager.get(r.healthBarFull, TextureRegion.class),
            resourceManager.get(r.healthBarEmpty, TextureRegion.class),
            resourceManager.get(r.healthBarBG, TextureRegion.class),
            resourceManager.get(r.healthBar2Full, TextureRegion.class)
        };
        // The array order gives the indexes that the health bar factories rely on: full, empty,
        // background, second full.
        healthBarPatches = new NinePatch[4];
        // The split widths are left, right, top and bottom. Here 10 pixels stay fixed at each end
        // and 5 at the top and bottom, so only the middle stretches as the bar's width changes.
        healthBarPatches[0] = new NinePatch(regions[0], 10, 10, 5, 5);
        healthBarPatches[1] = new NinePatch(regions[1], 10, 10, 5, 5);
        healthBarPatches[2] = new NinePatch(regions[2], 10, 10, 5, 5);
        healthBarPatches[3] = new NinePatch(regions[3], 10, 10, 5, 5);
        // initialize mana bar patches
        regions = new TextureRegion[] {
            resourceManager.get(r.manaBarFull, TextureRegion.class),
            resourceManager.get(r.manaBarEmpty, TextureRegion.class)
        };
        manaBarPatches = new NinePatch[2];
        manaBarPatches[0] = new NinePatch(regions[0], 10, 10, 5, 5);
        manaBarPatches[1] = new NinePatch(regions[1], 10, 10, 5, 5);

        // Keeps a 15-pixel frame fixed on all four sides; createGeneralBorderDrawable is the only
        // user.
        missionBorderPatch = new NinePatch(resourceManager.get(r.missionBorder, TextureRegion.class), 15, 15, 15, 15);

        // initialize scrollbar patches
        TextureRegion left = resourceManager.get(r.scrollBarKnob, TextureRegion.class);
        // A 1-pixel border on every side leaves nearly the whole knob texture free to stretch.
        scrollKnobPatch = new NinePatch(left, 1, 1, 1, 1);
        scrollLineDrawable = new TextureRegionDrawable(resourceManager.get(r.scrollPaneLine, TextureRegion.class));

        // sticker
        stickerPatch = new NinePatch(resourceManager.get(r.sticker, TextureRegion.class), 10, 10, 10, 10);
        // Sets the left split to 10, the same value given in the constructor above.
        stickerPatch.setLeftWidth(10);
        // Shared by every caller of getNewDotDrawable.
        newDotDrawable = new TextureRegionDrawable(resourceManager.get(r.newDot, TextureRegion.class));

        // table border
        tableBorderPatch = new NinePatch(resourceManager.get(r.basicFrame, TextureRegion.class), 50, 50, 50, 50);
        // Each seasonal border is built here: home picks one by the date when it is built, and the
        // server time that decides the season may only arrive after init.
        tableBorderNoelPatch = new NinePatch(resourceManager.get(r.basicFrameNoel2026, TextureRegion.class), 60, 60, 60, 60);
        tableBorderLunarPatch = new NinePatch(resourceManager.get(r.basicFrameLunar, TextureRegion.class), 60, 60, 60, 60);
        tableBorderVipPatch = new NinePatch(resourceManager.get(r.basicFrameVip, TextureRegion.class), 60, 60, 60, 60);

        // Zero splits make the whole region the stretchable centre, so the line scales freely in
        // both directions.
        infoLinePatch = new NinePatch(resourceManager.get(r.infoLine, TextureRegion.class), 0, 0, 0, 0);

        // tooltip background
        tooltipDrawable = new NinePatchDrawable(
            new NinePatch(
                resourceManager.get(r.tooltip, TextureRegion.class),
                10, 10, 10, 10
            )
        );

        // One region per objective type, looked up by createObjectiveCheckIcon's switch.
        objCheckWinRegion = (TextureRegion) resourceManager.get(r.objCheckWin);
        objCheckUseHeroRegion = (TextureRegion) resourceManager.get(r.objCheckUseHero);
        objCheckHeroHealthRegion = (TextureRegion) resourceManager.get(r.objCheckHeroHealth);
        objCheckBattleEndBeforeRegion = (TextureRegion) resourceManager.get(r.objCheckBattleEndBefore);
        objCheckBattleEndAfterRegion = (TextureRegion) resourceManager.get(r.objCheckBattleEndAfter);
        objCheckUnitsKilledRegion = (TextureRegion) resourceManager.get(r.objCheckUnitsKilled);
        objCheckUnitsGeneratedRegion = (TextureRegion) resourceManager.get(r.objCheckUnitsGenerated);
        objCheckNotConsumeRegion = (TextureRegion) resourceManager.get(r.objCheckNotConsume);
        objCheckNotCarryRegion = (TextureRegion) resourceManager.get(r.objCheckNotCarry);
        objCheckNotGenerateRegion = (TextureRegion) resourceManager.get(r.objCheckNotGenerate);
        objCheckOnlyNormalAttackRegion = (TextureRegion) resourceManager.get(r.objCheckOnlyNormalAttack);

        // Both patches keep a 20-pixel frame fixed on every side.
        navigatorPatch = new NinePatch(resourceManager.get(r.navigator, TextureRegion.class), 20, 20, 20, 20);
        highlighterPatch = new NinePatch(resourceManager.get(r.highlighter, TextureRegion.class), 20, 20, 20, 20);

        // A second drawable over the white region. createWhiteDrawable builds new ones instead of
        // returning this one.
        whiteDrawable = new TextureRegionDrawable(resourceManager.get(r.white, TextureRegion.class));
        shopRedLineDrawable = new TextureRegionDrawable(resourceManager.get(r.shopRedLine, TextureRegion.class));
        tabLineDrawable = new TextureRegionDrawable(resourceManager.get(r.tabLine, TextureRegion.class));

        goldIconDrawable = new TextureRegionDrawable(resourceManager.get(r.goldIcon, TextureRegion.class));
        gemsIconDrawable = new TextureRegionDrawable(resourceManager.get(r.diamondIcon, TextureRegion.class));
        ticketIconDrawable = new TextureRegionDrawable(resourceManager.get(r.ticketIcon, TextureRegion.class));
        adPointIconDrawable = new TextureRegionDrawable(resourceManager.get(r.adPointIcon, TextureRegion.class));
        guildPointIconDrawable = new TextureRegionDrawable(resourceManager.get(r.guildPointIcon, TextureRegion.class));
        pvPointIconDrawable = new TextureRegionDrawable(resourceManager.get(r.pvPointIcon, TextureRegion.class));
        pv2026PointIconDrawable = new TextureRegionDrawable(resourceManager.get(r.pv2026PointIcon, TextureRegion.class));
        gaPointIconDrawable = new TextureRegionDrawable(resourceManager.get(r.gaPointIcon, TextureRegion.class));
        stellaIconDrawable = new TextureRegionDrawable(resourceManager.get(r.stellaIcon, TextureRegion.class));
        nwCoinIconDrawable = new TextureRegionDrawable(resourceManager.get(r.nwCoinIcon, TextureRegion.class));

        cupIconDrawable = new TextureRegionDrawable(resourceManager.get(r.cupIcon, TextureRegion.class));
        cupUpIconDrawable = new TextureRegionDrawable(resourceManager.get(r.cupUpIcon, TextureRegion.class));
        shieldIconDrawable = new TextureRegionDrawable(resourceManager.get(r.shieldIcon, TextureRegion.class));
        swordIconDrawable = new TextureRegionDrawable(resourceManager.get(r.swordIcon, TextureRegion.class));
        bossPartyPointDrawable = new TextureRegionDrawable(resourceManager.get(r.bossPartyPoint, TextureRegion.class));
        bossPartyKeyDrawable = new TextureRegionDrawable(resourceManager.get(r.bossPartyKey, TextureRegion.class));
        guildBossKeyDrawable = new TextureRegionDrawable(resourceManager.get(r.guildBossKeyIcon, TextureRegion.class));
        bossPartyQuickPassDrawable = new TextureRegionDrawable(resourceManager.get(r.bossPartyQuickPass, TextureRegion.class));

        upArrowGreenIcon = new TextureRegionDrawable(resourceManager.get(r.upArrowGreen, TextureRegion.class));

        // The check frame stretches with a 5-pixel fixed border; the sign keeps its texture size.
        checkFrameDraw = new NinePatchDrawable(new NinePatch(resourceManager.get(r.checkFrame, TextureRegion.class), 5, 5, 5, 5));
        checkSignDraw = new TextureRegionDrawable(resourceManager.get(r.checkSign, TextureRegion.class));

        // Bar background images are built once. An Image is an actor and can have only one parent
        // at a time.
        goldBarImage = new Image(resourceManager.get(r.goldBar, TextureRegion.class));
        gemsBarImage = new Image(resourceManager.get(r.gemsBar, TextureRegion.class));
        ticketsBarImage = new Image(resourceManager.get(r.ticketsBar, TextureRegion.class));
        adPointBarImage = new Image(resourceManager.get(r.adPointBar, TextureRegion.class));
        guildPointBarImage = new Image(resourceManager.get(r.guildPointBar, TextureRegion.class));
        pvPointBarImage = new Image(resourceManager.get(r.pvPointBar, TextureRegion.class));
        pv2026PointBarImage = new Image(resourceManager.get(r.pv2026PointBar, TextureRegion.class));
        gaPointBarImage = new Image(resourceManager.get(r.gaPointBar, TextureRegion.class));
        stellaBarImage = new Image(resourceManager.get(r.stellaBar, TextureRegion.class));
        nwCoinBarImage = new Image(resourceManager.get(r.nwCoinBar, TextureRegion.class));

        // The third argument is the checked drawable. It is left null, so this button has only up
        // and down looks.
        freeGemsButtonStyle = new Button.ButtonStyle(
            new TextureRegionDrawable(resourceManager.get(r.freeGemsBtn, TextureRegion.class)),
            new TextureRegionDrawable(resourceManager.get(r.freeGemsBtnDown, TextureRegion.class)),
            null
        );

        // particle-effects and sounds
        upgradeOtherEffectPool = (ParticleEffectPool) resourceManager.get(r.upgradeOtherEffect);
        // Each Sound from the group is wrapped in a SoundEffect. The group still owns the sound
        // and frees it in dispose().
        upgradeSound = new SoundEffect(resourceManager.get(r.upgradeSound, Sound.class));
        unlockSlotSound = new SoundEffect(resourceManager.get(r.unlockSlotSound, Sound.class));
        goldGemsOutSound = new SoundEffect(resourceManager.get(r.goldGemsOutSound, Sound.class));
        invalidSound = new SoundEffect(resourceManager.get(r.invalidSound, Sound.class));
        inviteSound = new SoundEffect(resourceManager.get(r.inviteSound, Sound.class));
    }

    /**
     * Registers existing styles as the skin's defaults, so it must run after
     * buildLabelAndButtonStyles. Called any earlier, these fields would still be null. A new Skin
     * is made on every call.
     */
    private void buildSkin() {
        // ============
        // Skins
        // ============
        this.skin = new Skin();
        // The "default" name lets a Table or widget built with this skin pick these styles up
        // without naming them.
        skin.add(UiConstants.DEFAULT_STYLE_NAME, labelStyleNormal, Label.LabelStyle.class);
        skin.add(UiConstants.DEFAULT_STYLE_NAME, scrollPaneStyle, ScrollPane.ScrollPaneStyle.class);
        skin.add(UiConstants.DEFAULT_STYLE_NAME, textFieldStyle, TextField.TextFieldStyle.class);
        skin.add(UiConstants.DEFAULT_STYLE_NAME, selectBoxStyle, SelectBox.SelectBoxStyle.class);
    }

    /**
     * Builds every label, button, scroll, text field and select box style. It depends on fonts and
     * patches from buildTextures and must run before buildSkin, which registers some of these
     * styles.
     */
    private void buildLabelAndButtonStyles() {
        // Label styles only set font and white colour; the visible colour comes from createLabel's
        // actor tint.
        labelStyleNormal = new Label.LabelStyle();
        labelStyleNormal.font = fontNormal;
        labelStyleNormal.fontColor = Color.WHITE;

        labelStyleLarge = new Label.LabelStyle();
        labelStyleLarge.font = fontLarge;
        labelStyleLarge.fontColor = Color.WHITE;

        labelStyleNormalStroke = new Label.LabelStyle();
        labelStyleNormalStroke.font = fontNormalStroke;
        labelStyleNormalStroke.fontColor = Color.WHITE;

        labelStyleLargeStroke = new Label.LabelStyle();
        labelStyleLargeStroke.font = fontLargeStroke;
        labelStyleLargeStroke.fontColor = Color.WHITE;

        // The arguments are up, down, checked and font. Checked is left null here and the font is
        // assigned below.
        buttonStyleNormal = new TextButton.TextButtonStyle(
            new NinePatchDrawable(
                new NinePatch(resourceManager.get(GameContext.r.generalBtnOff, TextureRegion.class), 10, 10, 10, 10)
            ),
            new NinePatchDrawable(
                new NinePatch(resourceManager.get(GameContext.r.generalBtnOn, TextureRegion.class), 10, 10, 10, 10)
            ),
            null,
            null
        );
        // The disabled look is set apart, because the four-argument constructor has no slot for
        // it.
        buttonStyleNormal.disabled = new NinePatchDrawable(
            new NinePatch(resourceManager.get(GameContext.r.generalBtnDisabled, TextureRegion.class), 10, 10, 10, 10)
        );
        buttonStyleNormal.font = fontNormal;
        buttonStyleNormal.fontColor = color1;
        // Worked example: each drawable of this style gets a 15-pixel left and right inset and a
        // 10-pixel top and bottom inset. Its minimum size becomes 40 wide by 50 tall, so even an
        // empty button keeps that size.
        applyDrawablePadding(buttonStyleNormal, 40, 50, 15, 10);

        // The copy constructor copies drawable references, so the stroke, large and checked styles
        // share these same padded drawables and differ only in font.
        buttonStyleNormalStroke = new TextButton.TextButtonStyle(buttonStyleNormal);
        buttonStyleNormalStroke.font = fontNormalStroke;

        buttonStyleLarge = new TextButton.TextButtonStyle(buttonStyleNormal);
        buttonStyleLarge.font = fontLarge;

        buttonStyleLargeStroke = new TextButton.TextButtonStyle(buttonStyleNormal);
        buttonStyleLargeStroke.font = fontLargeStroke;

        // The checked copy keeps the normal up, down and disabled drawables and adds a checked
        // one.
        buttonStyleChecked = new TextButton.TextButtonStyle(buttonStyleNormal);
        buttonStyleChecked.checked = new NinePatchDrawable(
            new NinePatch(resourceManager.get(GameContext.r.generalBtnChecked, TextureRegion.class), 10, 10, 10, 10)
        );
        // Re-applying identical values to the shared up, down and disabled drawables leaves them
        // as they were. The effect is to give the new checked drawable the same size rules.
        applyDrawablePadding(buttonStyleChecked, 40, 50, 15, 10);

        // With every drawable null, applyDrawablePadding would change nothing, and the button's
        // size comes from its text alone.
        noneButtonStyle = new TextButton.TextButtonStyle(null, null, null, null);
        noneButtonStyle.font = fontNormal;
        noneButtonStyle.fontColor = color1;

        // Only up and checked are set, so pressing shows the up look until the button toggles to
        // checked.
        checkBoxStyle = new Button.ButtonStyle();
        checkBoxStyle.up = new TextureRegionDrawable(resourceManager.get(GameContext.r.checkBox, TextureRegion.class));
        checkBoxStyle.checked = new TextureRegionDrawable(resourceManager.get(GameContext.r.checkBoxChecked, TextureRegion.class));

        // No padding is applied, so these drawables keep the nine-patches' own minimum sizes.
        backButtonStyle = new Button.ButtonStyle(
            new NinePatchDrawable(
                new NinePatch(resourceManager.get(GameContext.r.backBtnOff, TextureRegion.class), 10, 10, 10, 10)
            ),
            new NinePatchDrawable(
                new NinePatch(resourceManager.get(GameContext.r.backBtnOn, TextureRegion.class), 10, 10, 10, 10)
            ),
            null
        );

        // The shop tab style is built field by field so that it can set up, down and checked
        // without copying the general button.
        shopTabStyle = new TextButton.TextButtonStyle();
        shopTabStyle.up = new NinePatchDrawable(
            new NinePatch(resourceManager.get(GameContext.r.shopTabBtnOff, TextureRegion.class), 10, 10, 10, 10)
        );
        shopTabStyle.down = new NinePatchDrawable(
            new NinePatch(resourceManager.get(GameContext.r.shopTabBtnOn, TextureRegion.class), 10, 10, 10, 10)
        );
        shopTabStyle.checked = new NinePatchDrawable(
            new NinePatch(resourceManager.get(GameContext.r.shopTabBtnChecked, TextureRegion.class), 10, 10, 10, 10)
        );
        shopTabStyle.font = fontNormal;
        // The channels are written as 0 to 255 values divided by 255, giving floats in the 0 to 1
        // range that Color expects.
        shopTabStyle.fontColor = new Color(253f / 255f, 255f / 255f, 201f / 255f, 1f);
        // The same insets as the general button, but with a 60-pixel minimum height instead of 50.
        applyDrawablePadding(shopTabStyle, 40, 60, 15, 10);

        specialOfferStyle = new TextButton.TextButtonStyle();
        // Splits of 0, 0, 20, 20 keep only the top and bottom 20 pixels fixed, so the whole width
        // stretches.
        specialOfferStyle.up = new NinePatchDrawable(
            new NinePatch(resourceManager.get(GameContext.r.specialOfferShopBtn, TextureRegion.class), 0, 0, 20, 20)
        );
        specialOfferStyle.down = new NinePatchDrawable(
            new NinePatch(resourceManager.get(GameContext.r.specialOfferShopBtnDown, TextureRegion.class), 0, 0, 20, 20)
        );
        specialOfferStyle.font = fontNormal;
        specialOfferStyle.fontColor = color3;
        applyDrawablePadding(specialOfferStyle, 40, 60, 15, 10);

        // The sticker label style carries stickerPatch as its background, so every sticker label
        // draws that shared patch behind its text.
        labelStyleStick = new Label.LabelStyle();
        labelStyleStick.font = fontNormal;
        labelStyleStick.fontColor = Color.WHITE;
        labelStyleStick.background = new NinePatchDrawable(stickerPatch);

        // Only the knobs are set. The pane has no background and no track drawables.
        scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        // A new drawable wraps the shared knob patch, so the minimum sizes below don't reach
        // scrollKnobPatch itself.
        scrollPaneStyle.hScrollKnob = new NinePatchDrawable(scrollKnobPatch);
        scrollPaneStyle.hScrollKnob.setMinWidth(4);
        scrollPaneStyle.hScrollKnob.setMinHeight(4);
        // The vertical knob is the very same object as the horizontal one, so the 4-by-4 minimum
        // set above applies to both.
        scrollPaneStyle.vScrollKnob = scrollPaneStyle.hScrollKnob;

        // The loop needs every frame pointer array in AssetPointers to hold at least eight
        // entries. Fewer would throw an ArrayIndexOutOfBoundsException during init.
        frameButtonStyles = new Button.ButtonStyle[DynamicConstants.MAX_BORDER_LEVEL];
        cutFrameButtonStyles = new Button.ButtonStyle[DynamicConstants.MAX_BORDER_LEVEL];

        // For each index, off is the up look, on is the down look, and disable is the disabled
        // look, for both the full and the cut frame.
        for (int i = 0; i < frameButtonStyles.length; i++) {
            frameButtonStyles[i] = new Button.ButtonStyle(
                new TextureRegionDrawable(resourceManager.get(GameContext.r.frameOff[i], TextureRegion.class)),
                new TextureRegionDrawable(resourceManager.get(GameContext.r.frameOn[i], TextureRegion.class)),
                null
            );
            frameButtonStyles[i].disabled = new TextureRegionDrawable(resourceManager.get(GameContext.r.frameDisable[i], TextureRegion.class));
            cutFrameButtonStyles[i] = new Button.ButtonStyle(
                new TextureRegionDrawable(resourceManager.get(GameContext.r.cutFrameOff[i], TextureRegion.class)),
                new TextureRegionDrawable(resourceManager.get(GameContext.r.cutFrameOn[i], TextureRegion.class)),
                null
            );
            cutFrameButtonStyles[i].disabled = new TextureRegionDrawable(resourceManager.get(GameContext.r.cutFrameDisable[i], TextureRegion.class));
        }

        // The locker style gets up and down drawables only.
        lockerButtonStyle = new Button.ButtonStyle();
        lockerButtonStyle.up = new TextureRegionDrawable(resourceManager.get(GameContext.r.frameLocker, TextureRegion.class));
        lockerButtonStyle.down = new TextureRegionDrawable(resourceManager.get(GameContext.r.frameLockerDown, TextureRegion.class));
        // Minimum sizes and insets of zero let the layout decide this button's size instead of the
        // texture.
        setupDrawable(lockerButtonStyle.up, 0, 0, 0, 0);
        setupDrawable(lockerButtonStyle.down, 0, 0, 0, 0);

        xButtonStyle = new Button.ButtonStyle(
            new TextureRegionDrawable(resourceManager.get(GameContext.r.xBtnOff, TextureRegion.class)),
            new TextureRegionDrawable(resourceManager.get(GameContext.r.xBtnOn, TextureRegion.class)),
            null
        );

        // Up uses the leftArrowOn region and down uses leftArrow.
        leftArrowStyle = new Button.ButtonStyle(
            new TextureRegionDrawable(resourceManager.get(GameContext.r.leftArrowOn, TextureRegion.class)),
            new TextureRegionDrawable(resourceManager.get(GameContext.r.leftArrow, TextureRegion.class)),
            null
        );

        // Invite buttons have only up and down looks, taken straight from their regions.
        haveInviteStyle = new Button.ButtonStyle();
        haveInviteStyle.up = new TextureRegionDrawable(resourceManager.get(GameContext.r.haveInvite, TextureRegion.class));
        haveInviteStyle.down = new TextureRegionDrawable(resourceManager.get(GameContext.r.haveInviteDown, TextureRegion.class));

        matchMakingInviteStyle = new Button.ButtonStyle();
        matchMakingInviteStyle.up = new TextureRegionDrawable(resourceManager.get(GameContext.r.haveMatchMakingInvite, TextureRegion.class));
        matchMakingInviteStyle.down = new TextureRegionDrawable(resourceManager.get(GameContext.r.haveMatchMakingInviteDown, TextureRegion.class));

        // The text field background is a 10-pixel-split nine-patch, and the select box reuses it
        // below.
        textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.background = new NinePatchDrawable(
            new NinePatch(resourceManager.get(GameContext.r.textfieldBg, TextureRegion.class), 10, 10, 10, 10));
        textFieldStyle.font = fontNormal;
        textFieldStyle.fontColor = Color.WHITE;

        selectBoxStyle = new SelectBox.SelectBoxStyle();
        // The select box shares the text field's background object, so resizing either one resizes
        // the other.
        selectBoxStyle.background = textFieldStyle.background;
        selectBoxStyle.listStyle = new List.ListStyle();
        // A copy, so setting its background on the next line leaves the general scrollPaneStyle
        // without a background.
        selectBoxStyle.scrollStyle = new ScrollPane.ScrollPaneStyle(scrollPaneStyle);
        selectBoxStyle.scrollStyle.background = textFieldStyle.background;
        selectBoxStyle.font = fontNormal;
        selectBoxStyle.fontColor = color2;
        // List rows draw in the select box font: color1 for the chosen row and color3 for the
        // others.
        selectBoxStyle.listStyle.font = selectBoxStyle.font;
        selectBoxStyle.listStyle.fontColorSelected = color1;
        selectBoxStyle.listStyle.fontColorUnselected = color3;
        // A new white drawable serves as the row highlight. It needs whiteRegion, which
        // buildTextures must already have set.
        selectBoxStyle.listStyle.selection = createWhiteDrawable();
    }

    /**
     * Applies setupDrawable to each state drawable that exists and skips null ones. For example,
     * shopTabStyle has no disabled drawable, so only its up, down and checked drawables change.
     */
    private static void applyDrawablePadding(Button.ButtonStyle style, float minWidth, float minHeight,
                                             float pad1, float pad2) {
        // Drawables shared with other styles change for those styles too, because the drawables
        // are edited in place.
        if (style.up != null) setupDrawable(style.up, minWidth, minHeight, pad1, pad2);
        if (style.down != null) setupDrawable(style.down, minWidth, minHeight, pad1, pad2);
        if (style.checked != null) setupDrawable(style.checked, minWidth, minHeight, pad1, pad2);
        if (style.disabled != null) setupDrawable(style.disabled, minWidth, minHeight, pad1, pad2);
    }

    /**
     * Edits the drawable in place. pad1 becomes the left and right insets and pad2 the top and
     * bottom insets, then the minimum width and height are set. Every widget or style holding this
     * drawable sees the new sizes.
     */
    public static void setupDrawable(Drawable d, float minWidth, float minHeight,
                                     float pad1, float pad2) {
        d.setLeftWidth(pad1);
        d.setRightWidth(pad1);
        d.setTopHeight(pad2);
        d.setBottomHeight(pad2);
        d.setMinWidth(minWidth);
        d.setMinHeight(minHeight);
    }

    /**
     * Returns the shared patch. Changing its colour or splits affects every border that uses it.
     */
    public NinePatch getTableBorder() {
        return tableBorderPatch;
    }

    /**
     * Builds a new drawable around the shared line patch on each call. The zero minimum width lets
     * a table cell shrink the line to any width, without changing the patch itself.
     */
    public NinePatchDrawable getLine() {
        NinePatch outlineNP = infoLinePatch;
        NinePatchDrawable nd = new NinePatchDrawable(outlineNP);
        nd.setMinWidth(0);
        return nd;
    }

    public NinePatch getTableBorderVip() {
        return tableBorderVipPatch;
    }

    public NinePatch getTableBorderNoel() {
        return tableBorderNoelPatch;
    }

    public NinePatch getTableBorderLunar() {
        return tableBorderLunarPatch;
    }

    public Drawable getTabLineDrawable() {
        return tabLineDrawable;
    }

    public TextureRegionDrawable getNewDotDrawable() {
        return newDotDrawable;
    }

    /**
     * Passes on whatever the group's update() reports. It can be polled each frame before init(),
     * which finishes any remaining loading anyway.
     */
    public boolean loadResource() {
        return resourceManager.update();
    }

    /**
     * Must be called once assets are queued, and before any getter or factory.
     */
    public void init() {
        // Loading is completed first, so every get in the build methods below reads an asset that
        // has finished loading.
        resourceManager.finishLoading();
        buildTextures();
        buildLabelAndButtonStyles();
        // The skin is built last, because it registers styles that exist only after the previous
        // step.
        buildSkin();

        // The card game helpers initialise after this class's own styles exist.
        cardGameUi.init();
        cardGameWcUi.init();
    }

    /**
     * Releases the group that owns every loaded texture, sound and effect. The drawables, styles
     * and skin built from them must not be drawn afterwards.
     */
    @Override
    public void dispose() {
        resourceManager.dispose();
    }

    public BitmapFont getFontNormal() {
        return fontNormal;
    }

    public BitmapFont getFontLarge() {
        return fontLarge;
    }

    /**
     * Always picks the uncut frame; the level is clamped as getFrameButtonStyle(boolean, int)
     * describes.
     */
    public Button.ButtonStyle getFrameButtonStyle(int border) {
        return getFrameButtonStyle(false, border);
    }

    /**
     * Returns the up drawable of the clamped uncut frame style, shared with every button that uses
     * that style.
     */
    public Drawable getFrameStyle(int border) {
        return getFrameButtonStyle(border).up;
    }

    /**
     * Both checkbox getters return the style's own drawables, not copies.
     */
    public Drawable getCheckBoxChecked() {
        return checkBoxStyle.checked;
    }

    public Drawable getCheckBoxUnchecked() {
        return checkBoxStyle.up;
    }

    /**
     * Each call wraps whiteRegion in a new drawable, so callers can tint or size theirs without
     * affecting others.
     */
    public TextureRegionDrawable createWhiteDrawable() {
        return new TextureRegionDrawable(whiteRegion);
    }

    /**
     * No minimum width is forced, so the patch's own sizes apply.
     */
    public NinePatchDrawable createHealthBarBGDrawable() {
        return new NinePatchDrawable(healthBarPatches[2]);
    }

    /**
     * The 20-pixel minimum width is set on this new drawable only; the shared patch behind it is
     * unchanged.
     */
    public NinePatchDrawable createHealthBarEmptyDrawable() {
        NinePatchDrawable d = new NinePatchDrawable(healthBarPatches[1]);
        d.setMinWidth(20);
        return d;
    }

    public NinePatchDrawable createHealthBarFullDrawable() {
        NinePatchDrawable d = new NinePatchDrawable(healthBarPatches[0]);
        d.setMinWidth(20);
        return d;
    }

    /**
     * Wraps index 3, the second full bar variant.
     */
    public NinePatchDrawable createHealthBar2FullDrawable() {
        NinePatchDrawable d = new NinePatchDrawable(healthBarPatches[3]);
        d.setMinWidth(20);
        return d;
    }

    public NinePatchDrawable createManaBarEmptyDrawable() {
        NinePatchDrawable d = new NinePatchDrawable(manaBarPatches[1]);
        d.setMinWidth(20);
        return d;
    }

    public NinePatchDrawable createManaBarFullDrawable() {
        NinePatchDrawable d = new NinePatchDrawable(manaBarPatches[0]);
        d.setMinWidth(20);
        return d;
    }

    /**
     * A new drawable over the speaker region on each call.
     */
    public TextureRegionDrawable createTutorialSpeaker() {
        return new TextureRegionDrawable(tutorialSpeakerRegion);
    }

    /**
     * Wraps the mission border patch with a 20-by-20 minimum, so it can sit in a cell smaller than
     * the patch's 15-pixel borders on every side would suggest.
     */
    public NinePatchDrawable createGeneralBorderDrawable() {
        NinePatchDrawable d = new NinePatchDrawable(missionBorderPatch);
        d.setMinWidth(20);
        d.setMinHeight(20);
        return d;
    }

    /**
     * Maps each objective type to its check icon, wrapped in a new drawable on every call.
     */
    public Drawable createObjectiveCheckIcon(MissionProgress.ObjectiveCheck.CheckType type) {
        switch (type) {
            case WinLose:
                return new TextureRegionDrawable(objCheckWinRegion);
            case UseHero:
                return new TextureRegionDrawable(objCheckUseHeroRegion);
            case HeroHealth:
                return new TextureRegionDrawable(objCheckHeroHealthRegion);
            case UnitsKilled:
                return new TextureRegionDrawable(objCheckUnitsKilledRegion);
            case UnitsGenerated:
                return new TextureRegionDrawable(objCheckUnitsGeneratedRegion);
            case BattleEndBefore:
                return new TextureRegionDrawable(objCheckBattleEndBeforeRegion);
            case BattleEndAfter:
                return new TextureRegionDrawable(objCheckBattleEndAfterRegion);
            case NotUseConsumableEquipment:
                return new TextureRegionDrawable(objCheckNotConsumeRegion);
            case NotCarryEquipment:
                return new TextureRegionDrawable(objCheckNotCarryRegion);
            case NotGenerateUnit:
                return new TextureRegionDrawable(objCheckNotGenerateRegion);
            case OnlyNormalAttack:
                return new TextureRegionDrawable(objCheckOnlyNormalAttackRegion);
            // Any type not listed above gets null, so callers must handle a missing icon.
            default:
                return null;
        }
    }

    /**
     * Null only when navigatorPatch is unset, which is the case before init().
     */
    public Drawable createNavigatorDraw() {
        if (navigatorPatch != null) {
            // Copying first keeps the yellow tint on the copy and leaves the shared patch
            // uncoloured.
            NinePatch patch = new NinePatch(navigatorPatch);
            patch.setColor(Color.YELLOW);
            return new NinePatchDrawable(patch);
        } else {
            return null;
        }
    }

    /**
     * A plain Button with the general text button look but no label.
     */
    public Button createButton() {
        return new Button(buttonStyleNormal);
    }

    /**
     * A toggle button whose up and checked looks come from the shared checkbox style.
     */
    public Button createCheckBox() {
        return createButtonWith(checkBoxStyle);
    }

    /**
     * No disabled look and no tiling: the region drawables keep their texture size.
     */
    public Button createButtonWithTexr(TextureRegion base, TextureRegion down) {
        return createButtonWithTexr(base, down, null);
    }

    /**
     * Forwards with tiling off and a patch size of 0, which is then ignored.
     */
    public Button createButtonWithTexr(TextureRegion base, TextureRegion down, TextureRegion disable) {
        return createButtonWithTexr(base, down, disable, false, 0);
    }

    /**
     * With is_tile false the regions are used as plain drawables and patchSize is ignored. With
     * is_tile true each region becomes a nine-patch with patchSize fixed on all four sides, so a
     * patchSize of 12 keeps 12-pixel edges while the middle stretches.
     */
    public Button createButtonWithTexr(TextureRegion base, TextureRegion down, TextureRegion disable, boolean is_tile, int patchSize) {
        // A new style is built for every button, so these buttons share nothing with the class's
        // styles.
        if (!is_tile) {
            Button.ButtonStyle buttonStyle = new Button.ButtonStyle(
                new TextureRegionDrawable(base),
                new TextureRegionDrawable(down),
                null
            );

            // A null disable region means the button draws no separate disabled look.
            if (disable != null) {
                buttonStyle.disabled = new TextureRegionDrawable(disable);
            } else {
                buttonStyle.disabled = null;
            }

            return createButtonWith(buttonStyle);
        } else {
            // Every state uses the same split size, so up, down and disabled stretch alike.
            NinePatchDrawable upTile = new NinePatchDrawable(new NinePatch(base, patchSize, patchSize, patchSize, patchSize));
            NinePatchDrawable downTile = new NinePatchDrawable(new NinePatch(down, patchSize, patchSize, patchSize, patchSize));

            NinePatchDrawable disabledTile = null;
            if (disable != null) {
                disabledTile = new NinePatchDrawable(new NinePatch(disable, patchSize, patchSize, patchSize, patchSize));
            }

            Button.ButtonStyle buttonStyle = new Button.ButtonStyle(
                upTile,
                downTile,
                null
            );
            // Stays null when no disable region was given.
            buttonStyle.disabled = disabledTile;

            return createButtonWith(buttonStyle);
        }
    }

    /**
     * The style is used directly, not copied, so later edits to it reach every button built with
     * it.
     */
    public Button createButtonWith(Button.ButtonStyle style) {
        return new Button(style);
    }

    /**
     * Up and down draw the same region. Only the down drawable gets a tint of 0.75 on each colour
     * channel with full alpha; the up drawable has no tint set.
     */
    public Button createTintableButton(TextureRegion region) {
        TintedTextureRegionDrawable down = new TintedTextureRegionDrawable(region);
        down.setTint(new Color(0.75f, 0.75f, 0.75f, 1f));
        Button.ButtonStyle style = new Button.ButtonStyle(new TintedTextureRegionDrawable(region), down, null);
        return createButtonWith(style);
    }

    /**
     * Passing the skin lets the table resolve the "default" styles that buildSkin registered.
     */
    public Table createTable() {
        return new Table(skin);
    }

    /**
     * Empty text in the normal style, left-aligned and unwrapped.
     */
    public Label createLabel() {
        return createLabel("", labelStyleNormal, Align.left, false);
    }

    public Label createLabel(CharSequence text) {
        return createLabel(text, labelStyleNormal, Align.left, false);
    }

    public Label createLabel(CharSequence text, int align) {
        return createLabel(text, labelStyleNormal, align, false);
    }

    /**
     * Forwards with a width of 0; the width is set after the label is built.
     */
    public Label createLabel(CharSequence text, int align, boolean wrap) {
        return createLabel(text, align, wrap, 0f);
    }

    /**
     * The width is set once, after construction. A parent layout may still resize the label later.
     */
    public Label createLabel(CharSequence text, int align, boolean wrap, float width) {
        Label label = createLabel(text, labelStyleNormal, align, wrap);
        label.setWidth(width);
        return label;
    }

    /**
     * Same as createLabel(text), followed by a fixed starting width.
     */
    public Label createLabelWithWidth(CharSequence text, float width) {
        Label label = createLabel(text);
        label.setWidth(width);
        return label;
    }

    /**
     * The stroke overloads differ from createLabel only in using the outlined font style.
     */
    public Label createLabelStroke(CharSequence text) {
        return createLabel(text, labelStyleNormalStroke, Align.left, false);
    }

    public Label createLabelStroke(CharSequence text, int align, boolean wrap) {
        return createLabel(text, labelStyleNormalStroke, align, wrap);
    }

    public Label createLabelLarge(CharSequence text) {
        return createLabel(text, labelStyleLarge, Align.left, false);
    }

    public Label createLabelLarge(CharSequence text, int align, boolean wrap) {
        return createLabel(text, labelStyleLarge, align, wrap);
    }

    public Label createLabelLargeStroke(CharSequence text, int align, boolean wrap) {
        return createLabel(text, labelStyleLargeStroke, align, wrap);
    }

    public Label createLabelLargeStroke(CharSequence text) {
        return createLabelLargeStroke(text, Align.left, false);
    }

    /**
     * Every label factory in this class ends up here.
     */
    public Label createLabel(CharSequence text, Label.LabelStyle labelStyle, int align, boolean wrap) {
        Label label = null;
        try {
            label = new Label(text, labelStyle);
        } catch (Exception e) {
            System.out.println("talvovex createLabel ============================== " + e.toString());
            System.exit(0);
        }
        // The caller's alignment applies to the text inside the label's bounds.
        label.setAlignment(align);
        label.setWrap(wrap);
        // With ellipsis off, overlong unwrapped text is not shortened with dots.
        label.setEllipsis(false);
        // The style's font colour is white and this actor tint multiplies into the drawn text, so
        // the label shows color1 until a caller recolours it. createFrameButton does that with
        // color2.
        label.setColor(color1);
        return label;
    }

    /**
     * A plain Label with the sticker background. Unlike createLabel it gets no color1 tint, so its
     * text keeps the style's white.
     */
    public Label createStickLabelWithoutStick(CharSequence text) {
        return new Label(text, labelStyleStick);
    }

    /**
     * Passes Align.topRight as the StickLabel's third argument when the caller gives none.
     */
    public StickLabel createStickLabel(CharSequence text) {
        return new StickLabel(text, labelStyleStick, Align.topRight);
    }

    public StickLabel createStickLabel(CharSequence text, int align) {
        return new StickLabel(text, labelStyleStick, align);
    }

    /**
     * The number form leaves the third argument to the StickLabel constructor.
     */
    public StickLabel createStickLabel(int num) {
        return new StickLabel(num, labelStyleStick);
    }

    public StickLabel createStickLabel(int num, int align) {
        return new StickLabel(num, labelStyleStick, align);
    }

    /**
     * A new drawable over the shared 50-pixel-split border patch. The zero minimum sizes let a
     * layout shrink it below the patch's fixed borders.
     */
    public NinePatchDrawable createTableBorder() {
        NinePatchDrawable d = new NinePatchDrawable(tableBorderPatch);
        d.setMinWidth(0);
        d.setMinHeight(0);
        return d;
    }

    /**
     * Starts empty. The field shares its style, and that style's background, with every other text
     * field, text area and select box.
     */
    public TextField createTextField() {
        return new TextField("", textFieldStyle);
    }

    public TextButton createTextButton(String value) {
        return new TextButton(value, buttonStyleNormal);
    }

    public TextButton createTextLargeButton(String value) {
        return new TextButton(value, buttonStyleLarge);
    }

    /**
     * Uses the same text field style, so changes to it reach text areas too.
     */
    public TextArea createTextArea() {
        return new TextArea("", textFieldStyle);
    }

    /**
     * The label style getters return the shared style objects, so editing one changes all labels
     * that use it.
     */
    public Label.LabelStyle getLabelStyleNormal() {
        return labelStyleNormal;
    }

    public Label.LabelStyle getLabelStyleNormalStroke() {
        return labelStyleNormalStroke;
    }

    public Label.LabelStyle getLabelStyleLarge() {
        return labelStyleLarge;
    }

    /**
     * Returns the style whose checked state has its own border drawable.
     */
    public TextButton.TextButtonStyle getButtonStyleHaveCheckedBorder() {
        return buttonStyleChecked;
    }

    /**
     * The style is a TextButtonStyle, returned typed as its ButtonStyle base.
     */
    public Button.ButtonStyle getButtonStyleNone() {
        return noneButtonStyle;
    }

    /**
     * Shared tab style; every tab using it shares its drawables and insets.
     */
    public TextButton.TextButtonStyle getShopTabStyle() {
        return shopTabStyle;
    }

    public Drawable getCheckFrameDraw() {
        return checkFrameDraw;
    }

    public Drawable getCheckSignDraw() {
        return checkSignDraw;
    }

    /**
     * The flag goes straight to setDrawLine on the new pane, and the pane uses the shared knob
     * style.
     */
    public AutoScrollPane createScrollPane(boolean is_sticker_invalid_hight_line, Actor body) {
        AutoScrollPane scroll = new AutoScrollPane(body, scrollPaneStyle).setDrawLine(is_sticker_invalid_hight_line);
        // Scroll bars fade out when idle. The two setup values are the fade time and the delay
        // before fading, in seconds.
        scroll.setFadeScrollBars(UiConstants.SCROLLPANE_FADE_SCROLLBAR);
        scroll.setupFadeScrollBars(UiConstants.SCROLLPANE_FADE_SCROLLBAR_IN_DURATION, UiConstants.SCROLLPANE_FADE_SCROLLBAR_DELAY);
        // Bars are drawn over the content instead of taking space beside it.
        scroll.setScrollbarsOnTop(true);
        return scroll;
    }

    /**
     * Every icon label pair follows this pattern. The text form builds an IconLabel from a label
     * style and an icon and tints only the inner label color1. The int form formats the number
     * with StringUtils.niceIntegerTmp and delegates. The suffix picks the style: none is normal,
     * Stroke is outlined, Large is the large font.
     */
    public IconLabel createGoldLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, goldIconDrawable);
        // The tint goes on the inner label, not the IconLabel, so the icon keeps its own colours.
        label.getLabel().setColor(color1);
        return label;
    }

    /**
     * Formats the number first, then takes the text path above.
     */
    public IconLabel createGoldLabel(int value) {
        return createGoldLabel(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createGemsLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, gemsIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createGemsLabel(int value) {
        return createGemsLabel(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createTicketsLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, ticketIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createTicketsLabel(int value) {
        return createTicketsLabel(StringUtils.niceIntegerTmp(value));
    }

    /**
     * The outlined font variant; the icon and tint are the same as createGoldLabel.
     */
    public IconLabel createGoldLabelStroke(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormalStroke, goldIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createGoldLabelStroke(int value) {
        return createGoldLabelStroke(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createGemsLabelStroke(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormalStroke, gemsIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createGemsLabelStroke(int value) {
        return createGemsLabelStroke(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createBossPartyPointLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, bossPartyPointDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createBossPartyPointLabel(int value) {
        return createBossPartyPointLabel(StringUtils.niceIntegerTmp(value));
    }

    /**
     * The large style gives bigger text beside the same icon the normal variant uses.
     */
    public IconLabel createBossPartyPointLabelLarge(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleLarge, bossPartyPointDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createBossPartyPointLabelLarge(int value) {
        return createBossPartyPointLabelLarge(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createBossPartyKeyLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, bossPartyKeyDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createBossPartyKeyLabel(int value) {
        return createBossPartyKeyLabel(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createBossPartyKeyLabelLarge(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleLarge, bossPartyKeyDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createBossPartyKeyLabelLarge(int value) {
        return createBossPartyKeyLabelLarge(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createBossPartyQuickPassLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, bossPartyQuickPassDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createBossPartyQuickPassLabel(int value) {
        return createBossPartyQuickPassLabel(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createBossPartyQuickPassLabelStroke(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormalStroke, bossPartyQuickPassDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createBossPartyQuickPassLabelStroke(int value) {
        return createBossPartyQuickPassLabelStroke(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createGuildBossKeyLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, guildBossKeyDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createGuildBossKeyLabel(int value) {
        return createGuildBossKeyLabel(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createTicketsLabelStroke(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormalStroke, ticketIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createTicketsLabelStroke(int value) {
        return createTicketsLabelStroke(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createGoldLabelLarge(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleLarge, goldIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createGoldLabelLarge(int value) {
        return createGoldLabelLarge(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createGemsLabelLarge(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleLarge, gemsIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createGemsLabelLarge(int value) {
        return createGemsLabelLarge(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createGemsLabelLargeStroke(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleLargeStroke, gemsIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createGemsLabelLargeStroke(int value) {
        return createGemsLabelLargeStroke(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createTicketsLabelLarge(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleLarge, ticketIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createTicketsLabelLarge(int value) {
        return createTicketsLabelLarge(StringUtils.niceIntegerTmp(value));
    }

    /**
     * Unlike most icon labels here, the cup and shield labels call setReverse(true) on the
     * IconLabel.
     */
    public IconLabel createCupLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, cupIconDrawable);
        // The shield label further down calls the same setReverse(true), while the cup score and
        // sword labels leave it unset.
        label.setReverse(true);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createCupLabel(int value) {
        return createCupLabel(StringUtils.niceIntegerTmp(value));
    }

    /**
     * Uses the cup-up icon and no reverse flag, unlike createCupLabel.
     */
    public IconLabel createCupScoreLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, cupUpIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createCupScoreLabel(int value) {
        return createCupScoreLabel(StringUtils.niceIntegerTmp(value));
    }

    /**
     * Shares the reversed layout with createCupLabel.
     */
    public IconLabel createShieldLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, shieldIconDrawable);
        label.setReverse(true);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createShieldLabel(int value) {
        return createShieldLabel(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createSwordScoreLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, swordIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createSwordScoreLabel(int value) {
        return createSwordScoreLabel(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createAdPointLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, adPointIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createAdPointLabel(int value) {
        return createAdPointLabel(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createAdPointLabelStroke(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormalStroke, adPointIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createAdPointLabelStroke(int value) {
        return createAdPointLabelStroke(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createAdPointLabelLarge(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleLarge, adPointIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createAdPointLabelLarge(int value) {
        return createAdPointLabelLarge(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createGuildPointLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, guildPointIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createGuildPointLabel(int value) {
        return createGuildPointLabel(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createGuildPointLabelStroke(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormalStroke, guildPointIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createGuildPointLabelStroke(int value) {
        return createGuildPointLabelStroke(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createPvPointLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, pvPointIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createPvPointLabel(int value) {
        return createPvPointLabel(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createPv2026PointLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, pv2026PointIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createPv2026PointLabel(int value) {
        return createPv2026PointLabel(StringUtils.niceIntegerTmp(value));
    }

    /**
     * The only large pv2026 factory. It takes a number only and formats it inline instead of going
     * through a text overload.
     */
    public IconLabel createPv2026PointLabelLarge(int value) {
        IconLabel label = new IconLabel(StringUtils.niceIntegerTmp(value), labelStyleLarge, pv2026PointIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createGaPointLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, gaPointIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createGaPointLabel(int value) {
        return createGaPointLabel(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createStellaLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, stellaIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createStellaLabel(int value) {
        return createStellaLabel(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createNwCoinsLabel(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormal, nwCoinIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createNwCoinsLabel(int value) {
        return createNwCoinsLabel(StringUtils.niceIntegerTmp(value));
    }

    /**
     * Takes any actor as the icon instead of one of the stored drawables.
     */
    public LabelWithIcon createLabelWithIcon(CharSequence text, Actor actor) {
        LabelWithIcon label = new LabelWithIcon(text, labelStyleNormal, actor);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createPvPointLabelLarge(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleLarge, pvPointIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createPvPointLabelLarge(int value) {
        return createPvPointLabelLarge(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createPvPointLabelStroke(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormalStroke, pvPointIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createPvPointLabelStroke(int value) {
        return createPvPointLabelStroke(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createGuildPointLabelLarge(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleLarge, guildPointIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createGuildPointLabelLarge(int value) {
        return createGuildPointLabelLarge(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createGaPointLabelLarge(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleLarge, gaPointIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createGaPointLabelLarge(int value) {
        return createGaPointLabelLarge(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createGaPointLabelStroke(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormalStroke, gaPointIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createGaPointLabelStroke(int value) {
        return createGaPointLabelStroke(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createStellaLabelLarge(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleLarge, stellaIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createStellaLabelLarge(int value) {
        return createStellaLabelLarge(StringUtils.niceIntegerTmp(value));
    }

    public IconLabel createStellaLabelStroke(CharSequence text) {
        IconLabel label = new IconLabel(text, labelStyleNormalStroke, stellaIconDrawable);
        label.getLabel().setColor(color1);
        return label;
    }

    public IconLabel createStellaLabelStroke(int value) {
        return createStellaLabelStroke(StringUtils.niceIntegerTmp(value));
    }

    /**
     * Uses the caller's style and sets no tint, so the text shows that style's own font colour.
     */
    public IconLabel createStickFightGemsLabel(CharSequence text, Label.LabelStyle style) {
        return new IconLabel(text, style, gemsIconDrawable);
    }

    public Button.ButtonStyle getLeftStyle() {
        return leftArrowStyle;
    }

    public Button.ButtonStyle getXStyle() {
        return xButtonStyle;
    }

    /**
     * Each call makes a new Image, but all of them share the one arrow drawable.
     */
    public Image createUpArrowGreenIcon() {
        return new Image(upArrowGreenIcon);
    }

    /**
     * The label is padded with a space on each side. The label cell gets negative top padding, the
     * button gets 30 pixels of horizontal padding and a fixed height of 75, and the final call
     * forces a fresh layout with those values.
     */
    public TextButton createSpecialOfferShopBtn(String text) {
        // Joins a space, the text and a space through StringUtils.appendTmp before the button
        // copies it into its label.
        TextButton shopBtn = new TextButton(StringUtils.appendTmp(" ", text, " "), specialOfferStyle);
        // The order is top, left, bottom, right, so only the sides get 30 pixels.
        shopBtn.pad(0, 30, 0, 30);
        // A top padding of -40 on the label cell moves the label outside the cell's usual top
        // bound.
        shopBtn.getLabelCell().padTop(-40);
        shopBtn.setHeight(75);
        // Marks the layout stale so the new padding and height are used on the next layout pass.
        shopBtn.invalidate();
        return shopBtn;
    }

    public Button.ButtonStyle getLockerButtonStyle() {
        return lockerButtonStyle;
    }

    /**
     * Despite its name it returns the one shared tooltip drawable, so every tooltip draws the same
     * object.
     */
    public NinePatchDrawable createTooltipBackground() {
        return tooltipDrawable;
    }

    /**
     * Worked example: border 0 or any negative value clamps to 1 and picks index 0. Border 5 picks
     * index 4. Border 12 clamps to 8 and picks index 7. The cut flag picks which of the two arrays
     * is used.
     */
    public Button.ButtonStyle getFrameButtonStyle(boolean cut, int border) {
        // The clamp uses the array length, so the valid range follows the eight entries built in
        // buildLabelAndButtonStyles.
        border = MathUtils.clamp(border, 1, frameButtonStyles.length);
        return cut ? cutFrameButtonStyles[border - 1] : frameButtonStyles[border - 1];
    }

    /**
     * No bottom number and no explicit border level.
     */
    public GlassButtonStack createFrameButton(ResourceBag resourceManager, DynamicIndex.CommonEntry hero,
                                         Integer topLeftNum) {
        return createFrameButton(resourceManager, hero, topLeftNum, null);
    }

    /**
     * No explicit border level, so a hero with HasBorderLevel supplies its own.
     */
    public GlassButtonStack createFrameButton(ResourceBag resourceManager, DynamicIndex.CommonEntry hero,
                                         Integer topLeftNum, Integer leftBottomNum) {
        return createFrameButton(resourceManager, hero, topLeftNum, leftBottomNum, null);
    }

    /**
     * Builds a frame button around the hero's icon region, chooses a frame style, and adds up to
     * two number labels.
     */
    public GlassButtonStack createFrameButton(ResourceBag resourceManager, DynamicIndex.CommonEntry hero,
                                         Integer topLeftNum,
                                         Integer leftBottomNum,
                                         Integer borderLevel) {
        // A null hero leaves the portrait null, and the frame then gets level 0, which clamps to
        // the first style.
        TextureRegion port = null;
        if (hero != null) {
            port = resourceManager.get(hero.icon, TextureRegion.class);
        }
        boolean isCutFrame = false;
        // An explicit borderLevel sets the level but leaves the frame uncut.
        int border = 0;
        if (borderLevel != null) {
            border = borderLevel;
        }

        // The hero's own cut flag and level apply only when no explicit level was given. Example:
        // with borderLevel null and a hero reporting level 3 and cut, cutFrameButtonStyles[2] is
        // chosen. With borderLevel 3 passed in, frameButtonStyles[2] is chosen.
        if (hero != null && hero instanceof HasBorderLevel && borderLevel == null) {
            HasBorderLevel withBorderLevel = (HasBorderLevel) hero;
            isCutFrame = withBorderLevel.isCutFrame();
            border = withBorderLevel.getBorderLevel();
        }

        // The style comes from the shared arrays, so all frame buttons of one level share their
        // drawables.
        GlassButtonStack button = new GlassButtonStack(port, getFrameButtonStyle(isCutFrame, border));
        // Insets the container from getBottomActorContainer by 3 on every side.
        button.getBottomActorContainer().pad(3);

        // Despite the parameter name, the number is placed bottom-left, with a left padding of 10
        // percent of the container's width.
        if (topLeftNum != null) {
            Actor label = createLabelStroke(StringUtils.builderTmp(topLeftNum));
            // With touch disabled, taps on the number reach the button underneath.
            label.setTouchable(Touchable.disabled);
            // This overrides the color1 tint that createLabel applied.
            label.setColor(color2);
            Container container = new Container(label);
            // The padding is a Value, so it follows the container's width each time layout runs.
            container.bottom().left().padLeft(Value.percentWidth(0.1f));
            button.add(container);
        }

        // The second number appears only above 1. A count of 1, like null or 0, shows nothing.
        if (leftBottomNum != null && leftBottomNum > 1) {
            Actor label = createLabelStroke(StringUtils.builderTmp(leftBottomNum));
            label.setTouchable(Touchable.disabled);
            label.setColor(color2);
            Container container = new Container(label);
            // Anchored bottom-right, with padding of 10 percent of the width from the right edge.
            container.bottom().right().padRight(Value.percentWidth(0.1f));
            button.add(container);
        }
        return button;
    }

    /**
     * Wraps an arbitrary actor instead of a hero portrait, always with the uncut frame for the
     * clamped level.
     */
    public GlassButtonStack createFrameImage(Actor actor, int border, Integer topLeftNum) {
        // Border is clamped as in getFrameButtonStyle, so 0 selects the first frame style.
        GlassButtonStack button = new GlassButtonStack(actor, getFrameButtonStyle(false, border));
        button.getBottomActorContainer().pad(3);
        if (topLeftNum != null) {
            Actor label = createLabelStroke(StringUtils.builderTmp(topLeftNum));
            label.setTouchable(Touchable.disabled);
            label.setColor(color2);
            Container container = new Container(label);
            container.bottom().left().padLeft(Value.percentWidth(0.1f));
            button.add(container);
        }
        return button;
    }
}
