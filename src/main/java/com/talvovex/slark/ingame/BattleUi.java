/*
 * Builds and drives the in-battle HUD as a scene2d Stage: a top strip with each side's portrait,
 * health bar, unit count and recent-command icons, an optional timer, and a bottom control panel
 * with a move pad, unit, equipment and skill buttons plus mana and food bars. Callers inject a
 * PlayerManager, the static ResourceBag (through assignResources) and the dynamic bag, and
 * optionally a GameManager and BattleFieldSystem, then call create(); the builders read all of
 * these. Each frame, act() pulls health, mana, food, unit counts and the timer from those objects
 * into the widgets. Touch, keyboard and button listeners forward input to PlayerManager, and the
 * game pushes events back through the show*, play* and set* methods. The layout branches on
 * whether a controller or a keyboard is present.
 */
package com.talvovex.slark.ingame;

import com.artemis.Entity;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.dynamic.DynamicConstants;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.systems.BattleFieldSystem;
import com.talvovex.slark.uinew.CooldownButton;
import com.talvovex.slark.uinew.SideStatusBar;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.KeyboardControls;
import com.talvovex.slark.utils.SoundEffect;
import com.talvovex.slark.utils.UiUtils;

/**
 * Stage subclass, so it owns its actors and its input listeners, and act/draw run the whole HUD
 * each frame.
 */
public class BattleUi extends Stage implements UiBattle {

    /**
     * Square cell sizes in pixels for unit and skill buttons; equipment buttons and command icons
     * use COMMAND_BTN_SIZE.
     */
    private static final int UNIT_BTN_SIZE = 69;
    /**
     * Unit buttons are placed three per row; after every third cell the table starts a new row.
     */
    private static final int UNIT_COLUMNS = 3;
    private static final int SKILL_BTN_SIZE = 85;

    private static final int COMMAND_BTN_SIZE = 48;
    /**
     * Two sides, Left and Right, addressed through side.index; every per-side array below has this
     * length.
     */
    private static final int SIDE_COUNT = 2;
    private static final int PARTY_SIDE_COUNT = 2;
    private static final int ICON_SIZE = 48;
    /**
     * Each command icon in the top strip fades out over this many seconds and is then removed from
     * its group.
     */
    private static final float FADE_OUT_SECONDS = 3f;

    /**
     * Turns a press-and-drag on the move pad into left or right hero movement, depending on which
     * half of the listener's actor the pointer is over.
     */
    private class HeroMoveListener extends InputListener {
        /**
         * 1 while moving right, -1 while moving left, 0 when released; PlayerManager is called
         * only when the direction changes, not on every drag event.
         */
        private int direction = 0;
        private Button button = null;

        /**
         * Returns this so the listener can be built and attached in one expression; the button is
         * only used to show the pressed state.
         */
        public HeroMoveListener setButton(Button button) {
            this.button = button;
            return this;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Releasing the pointer resets the direction, so the next touch always sends a fresh
            // move call.
            direction = 0;
            playerManager.stopMoveHero();
            if (this.button != null) {
                this.button.setChecked(false);
            }
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer,
                int button) {
            // Handles the press like a drag so movement starts at once; returning true makes
            // scene2d route the later drag and touchUp events for this pointer to this listener.
            touchDragged(event, x, y, pointer);
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            Actor actor = event.getListenerActor();
            float width = actor.getWidth();
            // The split is at half the actor width: with a width of 200, x = 120 moves right and x
            // = 80 moves left.
            if (x >= width / 2) {
                if (direction <= 0) {
                    direction = 1;
                    playerManager.moveHeroRight();
                }
            } else {
                if (direction >= 0) {
                    direction = -1;
                    playerManager.moveHeroLeft();
                }
            }
            // The button is kept checked for the whole drag, so it shows the down drawable even
            // though the listener sits on its wrapper.
            if (this.button != null) {
                this.button.setChecked(true);
            }
        }
    }

    // ----------------------------------------------------------------------
    // Fields
    // ----------------------------------------------------------------------

    private boolean needControl = true;

    /**
     * Selection for this battle: the hero, unit ids and equipment that the button builders read.
     */
    protected final PickData pickData;
    protected final BattleCookie cookie;

    /**
     * Must be set before create(), which throws without it; the listeners, builders and act() all
     * call into it.
     */
    protected PlayerManager playerManager;
    protected GameManager gameManager;
    protected BattleFieldSystem battleField;
    protected ResourceBag bag;
    /**
     * Holds per-content assets such as unit, skill, equipment and hero icons and their sounds, as
     * opposed to the fixed HUD assets in bag.
     */
    protected ResourceBag dynamicBag;

    // -------------------
    // Ecs links

    protected Entity[][] partyEntities;
    /**
     * Parallel to partyEntities: one cached HealthComponent per entity, or null for entities
     * without one, which act() skips.
     */
    protected HealthComponent[][] partyHealths;

    /**
     * Single-hero mode per side, used by act() only while partyEntities for that side is null.
     */
    protected Entity[] heroesEntity;
    protected HealthComponent[] heroesHealth;

    // -------------------
    // Widgets

    protected Image[] heroesImg;
    protected Image[] nextHeroesImg;
    /**
     * Holds the next hero's image, border and delay label; it stays hidden until setNextHero
     * receives a hero.
     */
    protected Stack[] nextHeroesStk;
    protected Label[] nextHeroesDelayLbl;
    protected Label[] heroesNameLbl;
    protected SideStatusBar[] heroesHealthBars;
    protected Label[] unitCountLbls;
    /**
     * Row of recent command icons per side; addCommandIcon inserts into it and the right side's
     * group is laid out in reverse.
     */
    protected HorizontalGroup[] cmdListGrps;

    protected Table topTbl;
    protected Table midTb;
    protected Table mainTb;

    /**
     * Created in the constructor and placed by createBottomPanel; act() updates them each frame
     * whether or not they were added to the layout.
     */
    protected SideStatusBar manaBar;
    protected SideStatusBar foodBar;
    /**
     * Stays null unless create() finds a GameManager with a timer, and act() updates it only when
     * non-null.
     */
    private Label timerLabel;

    /**
     * Public references for tutorial code; they are filled during createTop and createBottomPanel
     * and stay null when the bottom panel is skipped.
     */
    public CooldownButton[] unitBtns;
    public Actor tutorialMoveBtn;
    public Actor tutorialFirstUnitBtn;
    public Actor tutorialFirstSkillBtn;
    public Actor tutorialFirstSupportSkillBtn;
    public Actor tutorialPauseBtn;

    // ----------------------------------------------------------------------
    // Sound
    // ----------------------------------------------------------------------

    protected SoundEffect battleStartSound;
    protected SoundEffect battleWinSound;
    protected SoundEffect battleLoseSound;

    // ----------------------------------------------------------------------
    // Methods
    // ----------------------------------------------------------------------

    public BattleUi(Batch batch, PickData pickData, BattleCookie cookie) {
        // Uses the battle viewport from UiUtils and the caller's batch, so the HUD shares the
        // batch instead of allocating one.
        super(UiUtils.createBattleUiViewport(), batch);

        this.pickData = pickData;
        this.cookie = cookie;

        // Only the outer arrays are made here; each side's inner array is supplied by setParty.
        this.partyEntities = new Entity[SIDE_COUNT][];
        this.partyHealths = new HealthComponent[SIDE_COUNT][];

        this.heroesEntity = new Entity[SIDE_COUNT];
        this.heroesHealth = new HealthComponent[SIDE_COUNT];
        this.heroesImg = new Image[SIDE_COUNT];
        this.nextHeroesImg = new Image[SIDE_COUNT];
        this.nextHeroesStk = new Stack[SIDE_COUNT];
        this.nextHeroesDelayLbl = new Label[SIDE_COUNT];
        this.heroesNameLbl = new Label[SIDE_COUNT];
        this.heroesHealthBars = new SideStatusBar[SIDE_COUNT];
        this.unitCountLbls = new Label[SIDE_COUNT];
        this.cmdListGrps = new HorizontalGroup[SIDE_COUNT];

        // Root table fills the stage with overscan padding and anchors its content at the
        // top-left; create() adds the top, middle and bottom rows to it in order.
        this.mainTb = GameContext.ui.createTable();
        this.mainTb.pad(C.OVERSCAN_VPAD, C.OVERSCAN_HPAD, C.OVERSCAN_VPAD, C.OVERSCAN_HPAD);
        this.mainTb.top().left();
        this.mainTb.setFillParent(true);
        this.addActor(this.mainTb);

        // Built early so hideFoodBar and act() can use them before or without the bottom panel;
        // the null argument means they are not tied to a side.
        this.manaBar = new SideStatusBar(null);
        this.foodBar = new SideStatusBar(null);
    }

    /**
     * Adds a framed icon for a generated unit or used equipment to the given side's command list;
     * the icon fades and removes itself, so the list never needs clearing.
     */
    private void addCommandIcon(Side side, TextureRegion icon, int borderLevel) {
        HorizontalGroup grp = this.cmdListGrps[side.index.get()];
        Stack stk = new Stack();
        stk.add(new Image(icon));
        stk.add(new Image(GameContext.ui.getFrameStyle(borderLevel)));
        Container<Actor> ctn = new Container<Actor>(stk).size(COMMAND_BTN_SIZE);
        // The sequence removes the container once the fade ends; pow4In keeps the icon nearly
        // opaque for most of the three seconds.
        ctn.addAction(Actions.sequence(
                Actions.fadeOut(FADE_OUT_SECONDS, Interpolation.pow4In),
                Actions.removeActor()
        ));
        // Index 0 puts the newest icon first; pack() updates the group's size so the info table
        // lays it out again.
        grp.addActorAt(0, ctn);
        grp.pack();
    }

    private void createBottomPanel() {

        // Read once so every layout branch in this method agrees, even if a controller is
        // connected or removed later.
        final boolean hasController = ControllerInputs.hasController();

        // -------------------------------------------------------
        // Get controller ready

        Table bottomTbl   = GameContext.ui.createTable();
        Table leftTbl     = GameContext.ui.createTable();
        Table rightTbl    = GameContext.ui.createTable().right().bottom();
        Table midTbl      = GameContext.ui.createTable();
        // With a controller the left move pad and the middle unit and equipment area are built but
        // not added, so only the right part with skills and mana appears.
        if (!hasController) {
            bottomTbl.add(leftTbl).left().bottom();
        }

        Table midBottomTbl = new Table();
        midBottomTbl.add(midTbl).expand().fill().bottom().padTop(80);
        UiUtils.makeActorHandleAllEvent(midTbl);
        if (!hasController) {
            bottomTbl.add(midBottomTbl).expandX().fill();
        }

        Table rightBottomTbl = new Table();
        rightBottomTbl.bottom();
        rightBottomTbl.add(rightTbl).expand().fill().padTop(50);
        UiUtils.makeActorHandleAllEvent(rightTbl);
        bottomTbl.add(rightBottomTbl).fill();

        // -------------------------------------------------------
        // Walking left / right

        Button.ButtonStyle btnStyle = new Button.ButtonStyle(
                new TextureRegionDrawable(bag.get(GameContext.r.controlBtnOff, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.controlBtnOn, TextureRegion.class)),
                null);
        // The checked drawable is the down one, so setChecked(true) from the keyboard or the drag
        // listener shows the same pressed look as a touch.
        btnStyle.checked = btnStyle.down;
        final Button moveBtn = new Button(btnStyle);
        Container<Button> btnWrapper = new Container<Button>(moveBtn);
        // The listener is attached to the wrapper rather than to the button, so the padded area
        // also reacts and the left/right split uses the wrapper's width.
        btnWrapper.setTouchable(Touchable.enabled);
        btnWrapper.padTop(20);
        
        btnWrapper.addListener(new HeroMoveListener().setButton(moveBtn));
        tutorialMoveBtn = moveBtn;

        // -------------------------------------------------------

        // Left part
        leftTbl.setBackground(new TextureRegionDrawable(bag.get(GameContext.r.bottomFrameLeft, TextureRegion.class)));
        leftTbl.pad(0);
        leftTbl.padTop(-25);
        leftTbl.add(btnWrapper).expand().fill().padTop(60);

        // Mid-Bottom part
        midTbl.add().colspan(2).expand().fill();
        midTbl.row();

        // Unit buttons
        Table unitTbl = GameContext.ui.createTable();
        
        WidgetGroup unitWidget;

        // Hero food bar
        {
            // The food bar takes a full row above the unit grid, spanning its three columns.
            unitTbl.add(foodBar).colspan(3).center().maxWidth(150).height(20);
            unitTbl.row();
        }

        this.unitBtns = this.createUnitButtons();
        // Maps grid position to button index so the top row holds buttons 0, 2, 4 and the bottom
        // row 1, 3, 5, matching the keys 1/2/3 and Q/W/E below.
        int unitBtnOrder[] = {0, 2, 4, 1, 3, 5}; // left -> right, top -> down
        for (int i = 0, len = this.unitBtns.length; i < len; i++) {
            
            // The reordering applies only when the button count equals
            // DynamicConstants.UNIT_MAX_SLOTS; otherwise buttons are placed in array order. For i
            // = 1 the cell gets unitBtns[2].
            int index = unitBtns.length == DynamicConstants.UNIT_MAX_SLOTS ? unitBtnOrder[i] : i;
            
            Cell<?> c = unitTbl.add(this.unitBtns[index]).space(5).size(UNIT_BTN_SIZE);
            // On i = 2 and i = 5 the row ends; that last cell also gets 15 px of extra space on
            // its left.
            if ((i + 1) % UNIT_COLUMNS == 0) {
                c.spaceLeft(15);
                unitTbl.row();
            }
            
            if (i == 0) {
                tutorialFirstUnitBtn = this.unitBtns[i];
            }
            
            // Points the tutorial at unitBtns[4], taken by array index rather than by grid
            // position.
            if (i == 4) {
                tutorialFirstSupportSkillBtn = this.unitBtns[i];
            }
        }

        unitWidget = unitTbl;

        // Auto generate hint
        if (ControllerInputs.hasController()) {
            Image darkImg = new Image(GameContext.ui.createWhiteDrawable());
            darkImg.setColor(0, 0, 0, 0.5f);
            
            Label autoEnterLbl = GameContext.ui.createLabelLargeStroke(
                    GameContext.t.auto_enter_generate, 
                    Align.center, 
                    true);
            autoEnterLbl.setColor(UiStyles.color2);
            
            Stack stk = new Stack();
            stk.add(unitWidget);
            // The pads leave the food bar row and the rightmost 85 px uncovered by the dark
            // overlay and the label.
            stk.add(new Container<Image>(darkImg).pad(25, 0, 0, 85).fill());
            stk.add(new Container<Label>(autoEnterLbl).pad(25, 0, 0, 85).fill());

            unitWidget = stk;
        }

        // Holds either the plain unit table or the controller overlay stack built above.
        midTbl.add(unitWidget).bottom().left().padLeft(40).padBottom(30);
        
        midTbl.add().expand();

        // Command buttons
        Table cmdTbl = GameContext.ui.createTable();
        CooldownButton[] cmdBtns = this.createEquipmentButtons();
        // Equipment buttons are placed two per row, so the six slots form three rows.
        for (int i = 0, j, len = cmdBtns.length; i < len; i++) {
            cmdTbl.add(cmdBtns[i]).spaceRight(5).spaceTop(5).size(COMMAND_BTN_SIZE);
            if ((j = (i + 1)) % 2 == 0) {
                cmdTbl.row();
            }
        }
        cmdTbl.pack();

        // Middle bottom background
        final NinePatch middleBottomBg = new NinePatch(
                bag.get(GameContext.r.bottomFrameMiddle, TextureRegion.class),
                30, 30,
                0, 0);
        // The nine-patch keeps 30 px at the left and right edges fixed and stretches the middle
        // horizontally to the panel's width.
        midTbl.setBackground(new NinePatchDrawable(middleBottomBg));
        midTbl.pad(0);
        midTbl.add(cmdTbl).right().bottom().padRight(30).padBottom(32);

        // Skill buttons
        Table skillTbl = GameContext.ui.createTable().bottom().right();
        CooldownButton[] skillBtns = this.createSkillButtons();
        // Without a controller the skills are added from last to first; with a controller they are
        // added in order on one row.
        int sBegin = 0, sEnd, sDirect;
        if (hasController) {
            sBegin = 0;
            sEnd = skillBtns.length;
            sDirect = 1;
        } else {
            sBegin = skillBtns.length - 1;
            sEnd = -1;
            sDirect = -1;
        }
        
        // Example with four skills and no controller: the order is 3, 2, new row, 1, 0, so skill 0
        // ends at the bottom-right.
        for (int i = sBegin, j = 0; i != sEnd; i += sDirect) {
            
            // Add joystick
            {
                Group skillBtn = skillBtns[i];
                if (ControllerInputs.hasController()) {
                    Image joystickImg = new Image(
                            bag.get(GameContext.r.joysticks[i], TextureRegion.class));
                    joystickImg.setSize(ICON_SIZE, ICON_SIZE);
                    // Centers the joystick hint on the button's top edge: ICON_SIZE / -2 is -24,
                    // so half of the 48 px icon rises above the button.
                    skillBtn.addActor(new Container<Image>(joystickImg).align(Align.top).padTop(ICON_SIZE/-2f));
                }
            }
            
            Cell<?> c = skillTbl.add(skillBtns[i]).space(10).size(SKILL_BTN_SIZE);
            if (!hasController) {
                // j counts cells added, so a row break follows every second skill button.
                if ((++j) % 2 == 0) {
                    skillTbl.row();
                }
            }
            // Taken by array index, so the tutorial highlights skill 0 whichever direction the
            // loop ran.
            if (i == 0) {
                tutorialFirstSkillBtn = skillBtns[i];
            }
        }
        skillTbl.pack();

        // Without a controller the mana bar sits above the skills on the right frame background;
        // with one it spans below the skill row and no background is set.
        if (!hasController) {

            // Bottom right table
            rightTbl.setBackground(new TextureRegionDrawable(bag.get(GameContext.r.bottomFrameRight, TextureRegion.class)));
            rightTbl.pad(0);
            rightTbl.add(manaBar).colspan(2).center().maxWidth(150).height(20).padRight(30).padBottom(5);
            rightTbl.row();
            rightTbl.add(skillTbl).right().bottom().padRight(25).padBottom(35);
        } else {
            rightTbl.add(skillTbl).padBottom(5);
            rightTbl.row();
            rightTbl.add(manaBar).colspan(2).center().expandX().fill().height(20).padBottom(45);
        }

        // Negative padding lets the bottom panel extend past the root table's bottom and right
        // edges.
        mainTb.add(bottomTbl).bottom().left().expandX().fill().padBottom(-25).padRight(-10);

        // Controls
        this.addListener(new InputListener() {

            @Override
            public boolean keyDown(InputEvent event, int keyCode) {
                // Keyboard mapping: A/Left and D/Right move the hero, J/Z, H/X, U/C and Y/V fire
                // skills 0, 1, 2 and 3.
                switch (keyCode) {
                case Keys.A:
                case Keys.LEFT:
                    playerManager.moveHeroLeft();
                    moveBtn.setChecked(true);
                    break;
                case Keys.D:
                case Keys.RIGHT:
                    playerManager.moveHeroRight();
                    moveBtn.setChecked(true);
                    break;
                case Keys.J:
                case Keys.Z:
                    playerManager.useSkill(0);
                    break;
                case Keys.H:
                case Keys.X:
                    playerManager.useSkill(1);
                    break;
                case Keys.Y:
                case Keys.V:
                    playerManager.useSkill(3);
                    break;
                case Keys.U:
                case Keys.C:
                    playerManager.useSkill(2);
                    break;

                // Unit keys follow the grid: 1, 2, 3 trigger buttons 0, 2, 4 and Q, W, E trigger
                // 1, 3, 5. They call the first listener's clicked directly, which needs that
                // listener to be a ClickListener or the cast throws ClassCastException.
                case Keys.NUM_1:
                    ((ClickListener) unitBtns[0].getListeners().get(0)).clicked(null, 0, 0);
                    break;
                case Keys.NUM_2:
                    ((ClickListener) unitBtns[2].getListeners().get(0)).clicked(null, 0, 0);
                    break;
                case Keys.NUM_3:
                    ((ClickListener) unitBtns[4].getListeners().get(0)).clicked(null, 0, 0);
                    break;
                case Keys.Q:
                    ((ClickListener) unitBtns[1].getListeners().get(0)).clicked(null, 0, 0);
                    break;
                case Keys.W:
                    ((ClickListener) unitBtns[3].getListeners().get(0)).clicked(null, 0, 0);
                    break;
                case Keys.E:
                    ((ClickListener) unitBtns[5].getListeners().get(0)).clicked(null, 0, 0);
                    break;
                }
                // Returning false leaves the key event unhandled.
                return false;
            }

            @Override
            public boolean keyUp(InputEvent event, int keyCode) {
                switch (keyCode) {
                case Keys.A:
                case Keys.LEFT:
                case Keys.D:
                case Keys.RIGHT:
                    // Releasing any of the four movement keys stops the hero, even if the other
                    // direction's key is still down.
                    playerManager.stopMoveHero();
                    moveBtn.setChecked(false);
                }
                return false;
            }

        });
    }

    /**
     * Builds exactly six equipment buttons: slots past the picked equipment get disabled
     * placeholders and picked items past six are not shown.
     */
    private CooldownButton[] createEquipmentButtons() {
        final int capacity = 6;

        // Create buttons for equipments
        DynamicIndex.Equipment[] eqs = GameDataUtils.getEquipmentsFromPickData(pickData);
        CooldownButton[] eqBtns = new CooldownButton[capacity];
        for (int i = 0; i < capacity; i++) {
            CooldownButton eqBtn;
            // eqs shorter than six leaves eq null for the remaining slots, which take the else
            // branch.
            DynamicIndex.Equipment eq = i < eqs.length ? eqs[i] : null;
            
            if (eq != null) {
                final int slot = i;
                // The slot index is captured as a final local so each anonymous listener keeps its
                // own slot.
                TextureRegion icon = (TextureRegion) dynamicBag.get(eq.icon);
                eqBtn = new CooldownButton(
                        icon,
                        GameContext.ui.getFrameButtonStyle(eq.getBorderLevel()),
                        0,
                        new CooldownButton.Availability() {

                            @Override
                            public void clicked(CooldownButton btn) {
                                // Only a successful use changes the button: the bottom actor is
                                // removed and the frame is switched to border level 1 to show the
                                // item as used.
                                boolean ok = playerManager.useEquipment(slot);
                                if (ok) {
                                    btn.replaceBottomActor(null);
                                    btn.getGlassButton().setStyle(GameContext.ui.getFrameButtonStyle(1));
                                } else {
                                    Log2.warning("Clicked when can not use equipment");
                                }
                            }

                            @Override
                            public void clickedWhenNotAvailable() {
                                UiUtils.showToast(GameContext.t.cant_use_unconsumable);
                            }

                            @Override
                            public boolean isAvailable() {
                                return playerManager.isEquipmentAvailable(slot);
                            }

                        }
                );
            } else {
                // Empty slots use border level 0, no icon, no cost and the shared NotAvailable
                // behaviour.
                eqBtn = new CooldownButton(null,
                        GameContext.ui.getFrameButtonStyle(0),
                        0,
                        CooldownButton.NotAvailable
                );
            }
            // Set after either branch so used and empty slots share the same padding and square
            // size.
            eqBtn.getBottomActorContainer().pad(3);
            eqBtn.setSize(COMMAND_BTN_SIZE, COMMAND_BTN_SIZE);
            eqBtns[i] = eqBtn;
        }
        return eqBtns;
    }

    private CooldownButton[] createSkillButtons() {
        
        // Skill list of the picked hero; entries may be null, and those get border level 0 and no
        // icon.
        DynamicIndex.Skill[] skills = GameContext.dynamicIndex.getHero(pickData.hero).details().skills;

        // Create buttons for skills
        CooldownButton[] skBtns = new CooldownButton[skills.length];
        
        for (int i = 0, len = skBtns.length; i < len; i++) {

            // Border level
            int borderLevel = (skills[i] != null ? skills[i].getBorderLevel() : 0);

            // Icon
            TextureRegion icon = (skills[i] != null ? (TextureRegion) dynamicBag.get(skills[i].icon) : null);

            // Create button
            final int slot = i;
            // The status is read once at build time; a skill locked by hero level gets a
            // permanently disabled button and is not rechecked later.
            CooldownButton skBtn;
            
            if (playerManager.getUsingSkillStatus(i) == PlayerManager.UseSkillStatus.NotMeetRequiredHeroLevel) {
                skBtn = new CooldownButton(null,
                        GameContext.ui.getFrameButtonStyle(borderLevel),
                        0,
                        CooldownButton.NotAvailable
                );
            } else {
                // The skill's mana cost from PlayerManager is passed as the button's cost value.
                skBtn = new CooldownButton(
                        icon,
                        GameContext.ui.getFrameButtonStyle(borderLevel),
                        playerManager.getSkillManaCost(i),
                        new CooldownButton.Availability() {

                            @Override
                            public void clicked(CooldownButton btn) {
                                playerManager.useSkill(slot);
                            }

                            @Override
                            public void clickedWhenNotAvailable() {
                                PlayerManager.UseSkillStatus status = playerManager.getUsingSkillStatus(slot);
                                if (status != PlayerManager.UseSkillStatus.NotEnoughMana) {
                                    status = PlayerManager.UseSkillStatus.HeroIsBusy;
                                }
                            }

                            @Override
                            public float coolDown() {
                                return playerManager.getSkillCoolDown(slot);
                            }

                            @Override
                            public boolean isAvailable() {
                                // A skill counts as usable when the status is OK or when the hero
                                // is busy with another skill's attack; every other status disables
                                // the button.
                                PlayerManager.UseSkillStatus status = playerManager.getUsingSkillStatus(slot);
                                return status == PlayerManager.UseSkillStatus.OK
                                    || status == PlayerManager.UseSkillStatus.HeroIsAttackingOtherSkill;
                            }

                        }
                );
            }
            skBtn.getBottomActorContainer().pad(3);
            skBtn.setSize(SKILL_BTN_SIZE, SKILL_BTN_SIZE);
            skBtns[i] = skBtn;
        }
        return skBtns;
    }

    /**
     * Builds the unit buttons for pickData.units, pads up to at least six, and on devices without
     * a keyboard moves portable-skill units into the last two slots.
     */
    private CooldownButton[] createUnitButtons() {
        // At least six slots, so the fixed grid order and the key bindings, which use indices 0 to
        // 5, always find a button.
        final int capacity = Math.max(6, pickData.units.length);

        // Create buttons for units
        CooldownButton[] unitBtns = new CooldownButton[capacity];
        DynamicIndex.Unit[] units = new DynamicIndex.Unit[capacity];
        {
            for (int i = 0; i < capacity; i++) {

                // Unit
                DynamicIndex.Unit unit;
                // Slots beyond the picked list, or null ids in it, produce empty placeholder
                // buttons and a null entry in units.
                String unitId = (i < pickData.units.length ? pickData.units[i] : null);
                if (unitId != null) {
                    unit = GameContext.dynamicIndex.getUnit(unitId);
                } else {
                    unit = null;
                }

                // Button
                CooldownButton unitBtn;
                
                // Portable units are cached outside the listener; after a successful generate
                // their button is shown as used like a consumed equipment item.
                if (unitId != null) {
                    // Cache unit portable status
                    final boolean portable = unit.isPortableSkill;

                    // Icon
                    TextureRegion unitIcon = (TextureRegion) dynamicBag.get(unit.icon);

                    // Create button
                    final int slot = i;
                    
                    // Food cost and cooldown are read by slot from PlayerManager, and availability
                    // depends only on the generate status being OK.
                    unitBtn = new CooldownButton(
                            unitIcon,
                            GameContext.ui.getFrameButtonStyle(unit.getBorderLevel()),
                            playerManager.getUnitFoodCost(i),
                            new CooldownButton.Availability() {

                                @Override
                                public void clicked(CooldownButton btn) {
                                    // Only portable units change the button after generating;
                                    // ordinary units keep it so they can be generated again.
                                    boolean ok = playerManager.generateUnit(slot);
                                    if (ok && portable) {
                                        btn.replaceBottomActor(null);
                                        btn.getGlassButton().setStyle(GameContext.ui.getFrameButtonStyle(1));
                                    }
                                }

                                @Override
                                public float coolDown() {
                                    return playerManager.getUnitCoolDown(slot);
                                }

                                @Override
                                public boolean isAvailable() {
                                    // Any generate status other than OK disables the button.
                                    return playerManager.getGeneratingUnitStatus(slot) == PlayerManager.GenerateStatus.OK;
                                }

                                @Override
                                public void clickedWhenNotAvailable() {
                                }
                            }
                    );
                } else {
                    // Placeholders use border level 0 and the shared NotAvailable behaviour.
                    unitBtn = new CooldownButton(null,
                            GameContext.ui.getFrameButtonStyle(0),
                            0,
                            CooldownButton.NotAvailable
                    );
                }
                unitBtn.getBottomActorContainer().pad(3);

                unitBtns[i] = unitBtn;
                units[i] = unit;
            }
        }

        // Optimize layout for non-keyboard device
        if (!KeyboardControls.hasKeyboard()) {
            // origIds is the first free-slot offset still to search, so each moved unit takes a
            // different trailing slot.
            int origIds = 0;
            // len is capacity - 2: the loop scans the leading slots and the last two slots receive
            // portable units. With six slots it scans 0 to 3 and fills 4 and 5.
            for (int i = 0, len = capacity - 2; i < len; i++) {
                if (units[i] != null && units[i].isPortableSkill) {
                    // Find first free place
                    int freeIds = -1;
                    // j runs over offsets into the trailing slots; units[j + len] is the real
                    // slot. Example: portable unit at 1 and slot 4 empty gives freeIds 0, so the
                    // unit moves to 4.
                    for (int j = origIds, len2 = units.length - len; j < len2; j++) {
                        if (units[j + len] == null) {
                            freeIds = j;
                            origIds = j + 1;
                            break;
                        }
                    }

                    // Once both trailing slots are taken, further portable units stay where they
                    // are.
                    if (freeIds < 0) {
                        continue;
                    }

                    // Move unit
                    units[freeIds + len] = units[i];
                    // Only the units array and button positions change; each button's listener
                    // still uses the slot captured when it was built, so a moved button generates
                    // its original slot.
                    units[i] = null;

                    // Swap buttons
                    CooldownButton temp = unitBtns[i];
                    // Swaps rather than overwrites, so the empty placeholder from the trailing
                    // slot takes the vacated position.
                    unitBtns[i] = unitBtns[freeIds + len];
                    unitBtns[freeIds + len] = temp;
                }
            }
        }

        return unitBtns;
    }

    /**
     * Takes a pooled particle effect from the static bag, wraps it in an actor and centers it on
     * the stage.
     */
    private void playEffect(JResourcePointer pointer) {
        ParticleEffectPool effectP  = (ParticleEffectPool) this.bag.get(pointer);
        Actor fx = new ParticleActor(effectP.obtain());
        this.addActor(fx);
        ActorAlignment.insideCenter(fx, this);
        // Moves the effect 50 units up from the stage center.
        fx.moveBy(0, 50);
    }

    /**
     * Sets a side's name label and portrait, mirroring the image for the right side so both heroes
     * face the center.
     */
    private void setHeroPortrait(Side side, String name, JResourcePointer pointer) {

        this.heroesNameLbl[side.index.get()].setText(name);

        if (heroesImg[side.index.get()] != null) {
            // Looks in the dynamic bag first and falls back to the static bag, so the pointer may
            // name an asset from either.
            TextureRegion img = dynamicBag.getUnsafe(pointer, TextureRegion.class);
            if (img == null) {
                img = (TextureRegion) this.bag.get(pointer);
            }
            heroesImg[side.index.get()].setDrawable(new TextureRegionDrawable(img));

            // Scale -1 with the origin at half the width flips the image in place instead of
            // moving it off its slot.
            if (side == Side.Right) {
                Image image = heroesImg[side.index.get()];
                image.setScaleX(-1);
                image.setOrigin(image.getWidth() / 2, 0);
            }
        }
    }

    /**
     * Runs actions first, then copies game state into the widgets every frame; needs playerManager
     * set, and mana and food are refreshed even when the bottom panel was not built.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        // -------------------------
        // Update heroes status bars

        for (int i = 0; i < SIDE_COUNT; i++) {
            final SideStatusBar healthBar = this.heroesHealthBars[i];

            float hpRatio;
            String hpStatus;
            // Party mode sums health over the side's entities. Example: healths 30/50 and 20/50
            // give a ratio of 50/100 = 0.5 and text for 50.
            if (this.partyEntities[i] != null) {

                Entity[] entities = this.partyEntities[i];
                HealthComponent[] healths = this.partyHealths[i];

                long currentHash = 0;
                long maxHash = 0;
                for (int k = 0, len = entities.length; k < len; k++) {

                    HealthComponent health = healths[k];
                    if (health == null) {
                        continue;
                    }

                    // Sums are long, so many large health values do not overflow int.
                    maxHash += health.max.get();
                    currentHash += health.current.get();
                }
                // If every health is null, maxHash stays 0 and the float division gives 0/0, which
                // is NaN.
                hpRatio = currentHash * 1f / maxHash;
                hpStatus = TextFormat.niceIntegerTmp(currentHash);

            } else {

                Entity entity = this.heroesEntity[i];
                HealthComponent health = this.heroesHealth[i];

                // A missing or inactive hero shows an empty bar and null text.
                if (entity == null || !entity.isActive() || health == null) {
                    hpRatio = 0;
                    hpStatus = null;
                } else {
                    hpRatio = health.current.get() * 1f / health.max.get();
                    hpStatus = TextFormat.niceIntegerTmp(health.current.get());
                }

            }

            healthBar.setRatio(hpRatio);
            healthBar.setText(hpStatus);

        }

        // -------------------------
        // Update mana bar

        this.manaBar.setRatio(this.playerManager.getManaRatio());
        // Text is current and maximum mana built by the a_splash_b_btmp text helper.
        this.manaBar.setText(GameContext.t.a_splash_b_btmp(
                playerManager.getCurrentMana(), playerManager.getMaxMana()));

        // -------------------------
        // Update food bar

        this.foodBar.setRatio(this.playerManager.getFoodRatio());
        this.foodBar.setText(GameContext.t.a_splash_b_btmp(
                playerManager.getCurrentFood(), playerManager.getMaxFood()));

        // -------------------------
        // Update heroes unit count label

        if (this.battleField != null) {

            // Update label text
            this.unitCountLbls[Side.Left.index.get()].setText(TextFormat.appendTmp(
                    new Object[] { this.battleField.getCountOf(Side.Left) }));
            this.unitCountLbls[Side.Right.index.get()].setText(TextFormat.appendTmp(
                    new Object[] { this.battleField.getCountOf(Side.Right) }));
        }

        // The timer value is truncated to whole seconds before DateUtils formats it.
        if (timerLabel != null) {
            String txt = DateUtils.formatTimer((int) gameManager.GetTimer());
            timerLabel.setText(txt);
        }
    }

    /**
     * Must run before create(): the top and bottom builders read icons and frames from this bag,
     * and the three battle sounds are wrapped here.
     */
    @Override
    public void assignResources(ResourceBag bag) {
        this.bag = bag;
        this.battleStartSound = new SoundEffect(bag.get(GameContext.r.battleStartSound, Sound.class));
        this.battleWinSound = new SoundEffect(this.bag.get(GameContext.r.battleWinSound, Sound.class));
        this.battleLoseSound = new SoundEffect(this.bag.get(GameContext.r.battleLoseSound, Sound.class));
    }

    /**
     * Builds the HUD rows in order: top strip, optional timer, middle area, then the bottom
     * controls only if needControl is true.
     */
    @Override
    public void create() {

        // Fails early because the bottom panel and act() need PlayerManager for costs, statuses
        // and listeners.
        if (this.playerManager == null) {
            throw new RuntimeException("Can not create ui when not have player manager");
        }

        this.createTop();
        this.mainTb.row();

        // The timer row appears only when a GameManager was set and reports a timer; the negative
        // top pad pulls it up into the top strip.
        if (gameManager != null && gameManager.HasTimer()) {
            // Timer label
            timerLabel = GameContext.ui.createLabelLargeStroke("");
            mainTb.add(timerLabel).padTop(-50).row();
        }

        this.createMiddle();
        this.mainTb.row();

        if (needControl) {
            this.createBottomPanel();
        }
        // Lays out the root table at once so widget sizes are known before the first frame.
        mainTb.validate();
    }

    /**
     * The middle table expands to fill the space between top and bottom and is left empty here.
     */
    protected void createMiddle() {
        this.midTb = GameContext.ui.createTable();
        this.midTb.top().left();
        this.mainTb.add(this.midTb).expand().top().left().fill();
    }

    /**
     * Builds both sides of the top strip in mirrored form and puts the pause button between the
     * two info tables.
     */
    protected void createTop() {

        topTbl = GameContext.ui.createTable();

        Table avatarTbls[] = new Table[2];

        Table levelTbls[] = new Table[2];

        // Loops over heroesEntity.length, which is SIDE_COUNT, so i 0 is the left side and 1 the
        // right.
        for (int i = 0, n = heroesEntity.length; i < n; i++) {

            Table avatarTbl = GameContext.ui.createTable();
            unitCountLbls[i] = GameContext.ui.createLabel(null);
            unitCountLbls[i].setColor(Color.BLACK);

            // Prepare widgets
            Image heroImg   = new Image();
            Image maskImg   = new Image();
            Image nextHeroImg = new Image();
            Image nextHeroBorderImg = new Image();
            Label nextHeroDelayLbl = GameContext.ui.createLabel(null, Align.center);
            Stack nextHeroStk = new Stack();
            // Hidden until setNextHero supplies a hero; the stack layers image, border and delay
            // label.
            nextHeroStk.setVisible(false);
            nextHeroStk.add(new Container<Image>(nextHeroImg).fill().pad(2));
            nextHeroStk.add(nextHeroBorderImg);
            nextHeroStk.add(nextHeroDelayLbl);

            heroesImg[i] = heroImg;
            nextHeroesImg[i] = nextHeroImg;
            nextHeroesStk[i] = nextHeroStk;
            nextHeroesDelayLbl[i] = nextHeroDelayLbl;

            // Assemble widgets
            Stack frameStk = new Stack();
            TextureRegionDrawable maskDrawable;
            TextureRegion frameResource;
            // Left and right differ in alignment, mask and frame textures, and the image offset;
            // the mask drawable also serves as the next-hero border.
            if (i == 0) {

                // Left
                frameStk.add(new Container<Image>(heroImg).size(101));
                avatarTbl.defaults().top().left();

                unitCountLbls[i].setAlignment(Align.right);
                maskDrawable      = new TextureRegionDrawable(bag.get(GameContext.r.avatarLeft, TextureRegion.class));
                maskImg.setDrawable(maskDrawable);
                nextHeroBorderImg.setDrawable(maskDrawable);
                frameResource     = bag.get(GameContext.r.topFrameLeft, TextureRegion.class);
            } else {

                // Right
                frameStk.add(new Container<Image>(heroImg).size(101).padLeft(-5));
                // Right-side cells align top-right, so the avatar sits against the right edge.
                avatarTbl.defaults().top().right();

                unitCountLbls[i].setAlignment(Align.left);
                maskDrawable      = new TextureRegionDrawable(bag.get(GameContext.r.avatarRight, TextureRegion.class));
                maskImg.setDrawable(maskDrawable);
                nextHeroBorderImg.setDrawable(maskDrawable);
                frameResource     = bag.get(GameContext.r.topFrameRight, TextureRegion.class);
            }
            frameStk.add(maskImg);

            // Set frame resource
            Container<Container<Stack>> maskCtn = new Container<Container<Stack>>();
            // Negative padding lets the portrait overlap the frame background slightly toward the
            // center.
            Container<Stack> frameCtn = new Container<Stack>(frameStk).padBottom(-10);
            if (i == 0) {
                frameCtn.padRight(-5);
            } else {
                frameCtn.padLeft(-5);
            }
            maskCtn.setActor(frameCtn);
            maskCtn.setBackground(new TextureRegionDrawable(frameResource));

            // Add to avatar table
            avatarTbl.add(maskCtn).pad(-10);
            avatarTbl.row();
            // Negative bottom padding lets the next-hero badge hang below the avatar table.
            avatarTbl.add(nextHeroStk).padBottom(-36).size(60, 64);

            // Side status bars
            final SideStatusBar sidestatusBar = new SideStatusBar(Side.getByIndex(i));
            // Each health bar is tied to its side, unlike the side-less mana and food bars.
            this.heroesHealthBars[i] = sidestatusBar;

            // Command list
            this.cmdListGrps[i] = new HorizontalGroup();
            // The right list is reversed so new icons, inserted at index 0, appear nearest the
            // right edge.
            this.cmdListGrps[i].reverse(i == 1);
            this.cmdListGrps[i].space(5);

            // Unit count
            unitCountLbls[i].setWidth(20);

            HorizontalGroup infoWg = new HorizontalGroup();
            Table infoSubTb = GameContext.ui.createTable();
            infoWg.addActor(new Image(bag.get(GameContext.r.iconUnit, TextureRegion.class)));
            infoWg.addActor(unitCountLbls[i]);

            // Left info is aligned left with the unit icon after the count; the right side mirrors
            // it.
            if (i == 0) {

                // Left side
                infoWg.reverse();

                heroesNameLbl[i] = GameContext.ui.createLabel(null);
                infoSubTb.add(heroesNameLbl[i]).height(20).left();
                infoSubTb.row().spaceTop(5);
                infoSubTb.add(sidestatusBar).expandX().fill().left().height(20).padLeft(5);
                infoSubTb.row().spaceTop(15);
                infoSubTb.add(infoWg).right().padRight(15);
                infoSubTb.row();
                infoSubTb.add(cmdListGrps[i]).left().padLeft(30).colspan(2);

            } else {

                // Right side
                heroesNameLbl[i] = GameContext.ui.createLabel(null);
                infoSubTb.add(heroesNameLbl[i]).height(20).right();
                infoSubTb.row().spaceTop(5);
                infoSubTb.add(sidestatusBar).expandX().fill().right().height(20).padRight(5);
                infoSubTb.row().spaceTop(15);
                infoSubTb.add(infoWg).left().padLeft(15);
                infoSubTb.row();
                infoSubTb.add(cmdListGrps[i]).right().padRight(30);
            }

            avatarTbls[i] = avatarTbl;
            levelTbls[i] = infoSubTb;
        }

        // Create pause button
        Button.ButtonStyle btnStyle = new Button.ButtonStyle(
                new TextureRegionDrawable(bag.get(GameContext.r.pauseBtnOff, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.pauseBtnOn, TextureRegion.class)),
                null);
        // Pressing the button calls pause(), which subclasses can override.
        Button pauseBtn = new Button(btnStyle);

        pauseBtn.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                pause();
            }

        });
        tutorialPauseBtn = pauseBtn;

        // Create center frame

        Table tSc = GameContext.ui.createTable().top();

        // Both info tables expand and fill equally, keeping the pause button centered.
        tSc.add(levelTbls[0]).top().left().expandX().fillX().padTop(5);
        tSc.add(pauseBtn).top();
        tSc.add(levelTbls[1]).top().right().expandX().fillX().padTop(5);

        // Keeps 50 px at each end of the middle frame fixed and stretches the rest horizontally.
        NinePatch topMiddleBg = new NinePatch(
                bag.get(GameContext.r.topFrameMid, TextureRegion.class), 50, 50, 0, 0);
        tSc.setBackground(new NinePatchDrawable(topMiddleBg));
        tSc.pad(0);

        topTbl.add(avatarTbls[0]).top().left();
        topTbl.add(tSc).expand().fill().top();
        topTbl.add(avatarTbls[1]).top().right();

        // Brings the middle frame above its siblings in the top table so it draws over the avatar
        // frames.
        tSc.toFront();
        mainTb.add(topTbl).expandX().fill().height(150);
    }

    @Override
    public void draw() {
        // The debug overlay is drawn before the stage, so the HUD draws over it.
        UiUtils.drawDebugStage(this);
        super.draw();
    }

    /**
     * Hides the food bar only; its cell stays in the layout and act() keeps updating it.
     */
    public void hideFoodBar() {
        this.foodBar.setVisible(false);
    }

    /**
     * Each battle event plays its particle effect and its sound; both need assignResources to have
     * run.
     */
    public void playLoseBattle() {
        this.playEffect(GameContext.r.battleLoseEffect);
        this.battleLoseSound.play();
    }

    public void playStartBattle() {
        this.playEffect(GameContext.r.battleStartEffect);
        this.battleStartSound.play();
    }

    public void playWinBattle() {
        this.playEffect(GameContext.r.battleWinEffect);
        this.battleWinSound.play();
    }

    /**
     * Lists the static HUD assets that assignResources and the builders later read from the bag;
     * joystick icons are requested only when a controller is present.
     */
    @Override
    public ResourceGroup requireResources() {
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.pauseBtnOn);
        group.add(GameContext.r.pauseBtnOff);
        group.add(new JResourcePointer[] { GameContext.r.avatarLeft, GameContext.r.avatarRight,
                GameContext.r.avatarMask });
        group.add(GameContext.r.topFrameLeft);
        group.add(GameContext.r.topFrameMid);
        group.add(GameContext.r.topFrameRight);
        group.add(GameContext.r.bottomFrameLeft);
        group.add(GameContext.r.bottomFrameMiddle);
        group.add(GameContext.r.bottomFrameRight);
        group.add(GameContext.r.controlBtnOff);
        group.add(GameContext.r.controlBtnOn);
        group.add(GameContext.r.frameOn);
        group.add(GameContext.r.iconUnit);
        group.add(new JResourcePointer[] { GameContext.r.battleStartEffect,
                GameContext.r.battleWinEffect,
                GameContext.r.battleLoseEffect });
        group.add(new JResourcePointer[] { GameContext.r.battleStartSound,
                GameContext.r.battleWinSound,
                GameContext.r.battleLoseSound });
        // The controller check here should match the one in createBottomPanel, which reads the
        // joystick icons when a controller is found.
        if (ControllerInputs.hasController()) {
            group.add(GameContext.r.joysticks);
        }
        return group;
    }

    @Override
    public void setBattleField(BattleFieldSystem battleField) {
        this.battleField = battleField;
    }

    /**
     * Must be set before create(), since button icons and hero portraits come from this bag.
     */
    public void setDynamicBag(ResourceBag dynamicBag) {
        this.dynamicBag = dynamicBag;
    }

    @Override
    public void setGameManager(GameManager gameManager) {
        this.gameManager = gameManager;
    }

    /**
     * Uses the hero's circular icon as the portrait.
     */
    public void setHero(Side side, String heroName, DynamicIndex.Hero hero, Entity heroE) {
        this.setHero(side, heroName, hero.iconCircle, heroE);
    }

    /**
     * Must be called before create() to take effect; false skips the bottom panel, so unitBtns and
     * the keyboard listener are never created.
     */
    public void setNeedControl(boolean needControl) {
        this.needControl = needControl;
    }

    public void setNextHero(Side side, DynamicIndex.Hero hero) {

        // A null hero hides the badge; otherwise its circular icon is shown, mirrored on the right
        // side like the main portrait.
        if (nextHeroesImg[side.index.get()] == null || hero == null) {
            nextHeroesStk[side.index.get()].setVisible(false);
        } else {
            nextHeroesImg[side.index.get()].setDrawable(
                    new TextureRegionDrawable(dynamicBag.get(hero.iconCircle, TextureRegion.class)));
            nextHeroesStk[side.index.get()].setVisible(true);

            if (side == Side.Right) {
                Image image = nextHeroesImg[side.index.get()];
                image.setScaleX(-1);
                image.setOrigin(image.getWidth() / 2, 0);
            }
        }
    }

    public void setNextHeroDelay(Side side, float delayLeft) {
        Label lbl = nextHeroesDelayLbl[side.index.get()];

        // While delay remains, the icon is dimmed to 40 % and the label shows the time left with
        // one decimal; at zero or below the icon returns to white and the label hides.
        if (delayLeft > 0) {
            nextHeroesImg[side.index.get()].setColor(0.4f, 0.4f, 0.4f, 1f);
            String txt = String.valueOf(TextFormat.niceFloat(delayLeft, 1));
            lbl.setText(TextFormat.builderTmp(txt));
            lbl.setVisible(true);
        } else {
            nextHeroesImg[side.index.get()].setColor(Color.WHITE);
            lbl.setVisible(false);
        }
    }

    /**
     * Switches a side to party mode: act() then sums health over these entities instead of using
     * the single hero.
     */
    public void setParty(Side side, String name, JResourcePointer portrait, Entity[] entities) {
        this.partyEntities[side.index.get()]   = entities;

        HealthComponent[] healths = new HealthComponent[entities.length];
        for (int i = 0, len = entities.length; i < len; i++) {
            // Health components are looked up once here, so act() does not query components each
            // frame; entities without one leave null.
            healths[i] = entities[i].getComponent(HealthComponent.class);
        }
        this.partyHealths[side.index.get()] = healths;

        setHeroPortrait(side, name, portrait);
    }

    @Override
    public void setPlayerManager(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    /**
     * Shows the used equipment's icon in the side's command list and plays its sound only for the
     * local player's side.
     */
    @Override
    public void showEquipmentUsed(Side side, String equipmentId) {
        DynamicIndex.Equipment equipment = GameContext.dynamicIndex.getEquipment(equipmentId);
        DynamicIndex.EquipmentDetails details = equipment.details();

        // Show image
        TextureRegion eqImg = (TextureRegion) dynamicBag.get(equipment.icon);
        this.addCommandIcon(side, eqImg, details.borderLevel);

        // Only the side owned by this player hears the sound; opponent actions are shown silently.
        if (side == playerManager.side && details.useSound != null) {
            Sound sound = (Sound) dynamicBag.get(details.useSound);
            GameContext.audioManager.playSound(sound);
        }
    }

    /**
     * Shows a generated unit in the side's command list; the generate sound plays only for
     * non-portable units on the local player's side.
     */
    @Override
    public void showUnitGenerated(Side side, String unitId, int slot) {
        DynamicIndex.Unit unit = GameContext.dynamicIndex.getUnit(unitId);

        // Insert generated unit icon to the list
        TextureRegion unitImg = (TextureRegion) dynamicBag.get(unit.icon);
        this.addCommandIcon(side, unitImg, unit.getBorderLevel());

        // Play sound effect if needed
        if (!unit.isPortableSkill) {
            // Details are loaded only for non-portable units, which are the only ones whose sound
            // is played.
            DynamicIndex.Unit2 unitDetails = unit.details();
            if (side == playerManager.side && unitDetails.generateSound != null) {
                Sound sound = (Sound) dynamicBag.get(unitDetails.generateSound);
                GameContext.audioManager.playSound(sound);
            }
        }
    }

    /**
     * Switches a side to single-hero mode by caching the entity and its health component, then
     * sets the portrait.
     */
    public void setHero(Side side, String name, JResourcePointer portrait, Entity heroEntity) {
        this.heroesEntity[side.index.get()]   = heroEntity;
        this.heroesHealth[side.index.get()]   = heroEntity.getComponent(HealthComponent.class);
        this.setHeroPortrait(side, name, portrait);
    }

    @Override
    public void focus() {
    }

    /**
     * Returns true without doing anything; the pause button relies on overrides for real
     * behaviour.
     */
    @Override
    public boolean pause() {
        return true;
    }

}
