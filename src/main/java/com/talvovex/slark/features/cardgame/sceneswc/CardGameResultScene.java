/*
 * Shows the end-of-battle screen: a win or lose title, a reward area framed by two glow lines, and
 * a HOME button, which fade in one after another. requireResources loads the board, the title
 * chosen by isWin and the glow line. requireAdditional builds dynamicBag for card drawables and
 * offers subclasses a hook to add their own assets. During create, processLevel fills receiveTable
 * through displayReward; by default it shows a fixed sample reward, which subclasses can replace.
 * dispose releases dynamicBag.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.RewardPackTable;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.Reward;
import com.talvovex.slark.features.cardgame.data.models.RewardText;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.utils.TintedTextureRegionDrawable;

public class CardGameResultScene extends BoardScene {

    // ================================
    // Attributes
    // ================================

    private final CardGameData cardGameIndex = GameContext.dynamicIndex.cardGameWc;

    /**
     * Created by the first requireAdditional call; cardFaces reads from it, and dispose releases
     * it.
     */
    protected ResourceBag dynamicBag;
    /**
     * Chooses the title texture in both requireResources and prepareDrawables, and also chooses
     * the entrance animation.
     */
    protected final boolean isWin;

    // Drawables

    private Drawable titleDrawable;
    
    private TintedTextureRegionDrawable backgroundDrawable;
    private Drawable glowDrawable;

    private CardViewUtils.DrawableContainer cardFaces;
    
    /**
     * Protected so that subclasses can add rewards; each displayReward call adds a cell on the
     * same row, because row() is never called on it.
     */
    protected Table receiveTable;
    
    // Subtables

    private Image titleImage;
    private Table contentTable;
    private Table homeTable;
    
    // Effects
    
    private Music music;

    // ================================
    // Constructors
    // ================================

    public CardGameResultScene(boolean isWin) {
        // The board is sized to 0.8 of C.WIDTH and C.HEIGHT.
        super(C.WIDTH * 0.8f, C.HEIGHT * 0.8f, false);
        this.isWin = isWin;
    }

    // ================================
    // Animation
    // ================================

    private void playEntranceAnimation() {
        // delay tracks when each part starts: a win starts the content at 0.5 s and HOME at 1.0 s,
        // while a loss starts them at 0.8 s and 1.3 s.
        float delay = 0;
        if (isWin) {
            // The origin is set to the centre in create, so the image shrinks from 2x toward its
            // middle with a bounce.
            titleImage.setScale(2f);
            titleImage.addAction(Actions.scaleTo(1f, 1f, 0.5f, Interpolation.bounceOut));
            delay += 0.5f;
        } else {
            titleImage.getColor().a = 0;
            titleImage.addAction(Actions.fadeIn(0.8f));
            delay += 0.8f;
        }
        
        // Alpha is set to zero first so the table stays hidden during its delay instead of showing
        // before it fades in.
        contentTable.getColor().a = 0;
        contentTable.addAction(Actions.delay(delay, Actions.fadeIn(0.5f)));
        delay += 0.5f;
        
        homeTable.getColor().a = 0;
        homeTable.addAction(Actions.delay(delay, Actions.fadeIn(0.5f)));
    }

    // ================================
    // Scene implementation
    // ================================

    private void prepareLayout() {

    }

    private void prepareDrawables() {
        // Built over dynamicBag, so create must follow a requireAdditional(true) call.
        cardFaces = new CardViewUtils.DrawableContainer(cardGameIndex, dynamicBag);

        // Title
        
        titleDrawable = new TextureRegionDrawable(bag.get(isWin ? GameContext.r.cardgame_win_title : GameContext.r.cardgame_lose_title, TextureRegion.class));
        
        // Main board
        
        backgroundDrawable = new TintedTextureRegionDrawable(GameContext.ui.createWhiteDrawable());
        // Black at half opacity behind the rewards.
        backgroundDrawable.setTint(new Color(0,0,0,0.5f));
        
        // Glow line
        
        glowDrawable = new TextureRegionDrawable(bag.get(GameContext.r.cardgame_glow_line, TextureRegion.class));
    }

    @Override
    public void create() {
        super.create();

        prepareDrawables();
        prepareLayout();

        // Bottom-most component: main board
        board.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.cardGameWc_mainBoard, TextureRegion.class), 30, 30, 30, 30)));
        
        // Title
        
        titleImage = new Image(titleDrawable);
        titleImage.setOrigin(Align.center);
        // A Group does no layout, so this position holds: the image's bottom centre sits at (0,
        // -60) inside the group.
        titleImage.setPosition(0, -60, Align.bottom);
        
        Group titleGroup = new Group();
        titleGroup.addActor(titleImage);
        titleGroup.setScale(1f);
        board.add(titleGroup).height(200).row();
        
        // Content
        
        Image topRopeImage = new Image(glowDrawable, Scaling.none);
        Image bottomRopeImage = new Image(glowDrawable, Scaling.none);
        
        receiveTable = new Table();
        receiveTable.setBackground(backgroundDrawable);
        
        contentTable = new Table();
        contentTable.add(topRopeImage).height(1).row();
        contentTable.add(receiveTable).expand().fill().row();
        contentTable.add(bottomRopeImage).height(1).row();
        
        // Draw the reward table behind the glow lines
        receiveTable.toBack();

        board.add(contentTable).expand().fill().row();
        
        
        // Must run after receiveTable exists, because displayReward adds rows to it.
        processLevel();
        
        // Home
        
        TextButton homeBtn = GameContext.ui.cardGameWcUi.createTextButton("HOME");
        homeBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });
        
        homeTable = new Table();
        homeTable.add(homeBtn).size(150, 80);
        

        board.add(homeTable).spaceTop(20).expandX().fill();

        // The title group was added to the board first, so it would be drawn under later cells;
        // bringing it to the front lets the scaled-up win title overlap them.
        titleGroup.toFront();

        playEntranceAnimation();
    }

    protected void displayReward(Reward reward) {
        // A card face is registered only when the reward carries a card id, before RewardPackTable
        // reads cardFaces.
        if (reward.getCardId() != null) 
            CardViewUtils.addCardFaceToDrawableContainer(cardFaces, reward.getCardId(), true);
        
        RewardPackTable rewardTable = new RewardPackTable(reward, cardFaces)
            .setCardScale(0.5f)
            .setPackScale(0.6f)
            .setup(GameContext.ui.cardGameWcUi, cardGameIndex, GameContext.profile.cardGameWCUserdata);
        
        receiveTable.add(rewardTable).fill().pad(20);
    }
    
    @Override
    public void dispose() {
        super.dispose();

        dynamicBag.dispose();
    }

    @Override
    public boolean isNeedBlackBackground() {
        return true;
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.cardGameTopUi.hide();
    }

    // ================================
    // Protected methods
    // ================================

    protected void processLevel() {
        // Fixed default reward, shown unless a subclass overrides processLevel.
        RewardText reward = new RewardText();
        reward.gold = 500;
        reward.gem = 100;
        reward.card_id = "1135";
        reward.pack_index = 4;

        displayReward(new Reward(reward));
    }
    
    /**
     * Empty here; subclasses add extra assets to the group before dynamicBag is created from it.
     */
    protected void requireAdditional(ResourceGroup rg) {

    }

    // ================================
    // Resources management
    // ================================

    @Override
    public ResourceBag requireResources() {
        ResourceBag superBag = super.requireResources();

        ResourceGroup rg = new ResourceGroup();
        // Only the title for this outcome is loaded, matching the one prepareDrawables reads.
        rg.add(GameContext.r.cardGameWc_mainBoard);
        rg.add(isWin ? GameContext.r.cardgame_win_title : GameContext.r.cardgame_lose_title);
        rg.add(GameContext.r.cardgame_glow_line);

        ResourceBag b = GameContext.resourceManager.append(superBag, rg);
        return b;
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The first call, with firstTime true, creates the bag. Every call then advances loading
        // and returns the load ratio.
        if (firstTime) {

            ResourceGroup rg = new ResourceGroup();
            CardViewUtils.RequireGeneralDynamicResources(cardGameIndex, rg, false, true);
            // Subclass assets go into the same group, so they load with dynamicBag and are
            // released with it.
            requireAdditional(rg);
            this.dynamicBag = GameContext.dynamicManager.add(rg);
        }

        dynamicBag.update();
        return dynamicBag.getLoadRatio();
    }

}
