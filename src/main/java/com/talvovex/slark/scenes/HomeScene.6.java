/*
 * Builds and refreshes a scene that shows the player's unit and equipment tables, a hero panel,
 * badge labels on its buttons and a top bar, and rebuilds all of them on every focus. Each focus
 * reloads the data arrays, loads their icons into a dynamic resource group, then updates badges,
 * the top bar, music and the profile label. On focus it also pushes the profile to the server
 * every few focuses and saves it locally. The resource group is created in requireAdditional and
 * released in dispose, and the scroll position of the button bar is kept in a static field when
 * the scene is disposed.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.resources.AssetList;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.LoadingScene;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.NewsManager;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerApi;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BaseScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.uinew.TopSuperBar;
import com.talvovex.slark.uinew.UpgradeButton;
import com.talvovex.slark.utils.AdUtils;
import com.talvovex.slark.utils.DiscountUtils;
import com.talvovex.slark.utils.HighlightUtils;
import com.talvovex.slark.utils.IconUtils;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.QuestUtils;
import com.talvovex.slark.utils.RewardUtils;
import com.talvovex.slark.utils.ToastUtils;

/**
 * The expected lifecycle is requireAdditional(true), then focus (possibly many times), then
 * preDispose and finally dispose; focus relies on resourceLoader, which exists only after
 * requireAdditional ran with newInstance true.
 */
public class HomeScene extends BaseScene {
    /**
     * Static, so the value outlives each HomeScene instance; it stays null until preDispose first
     * records the button bar's scroll offset.
     */
    public static Float lastButtonBarScrollY = null;

    private DataTable<DynamicIndex.Unit> unitTable;
    private DataTable<DynamicIndex.Equipment> equipmentTable;
    private UpgradeButton upgradeButton;
    private Button battleArenaButton;
    private Button singleGameButton;
    private ScrollPane buttonBarScrollPane;

    /**
     * Owned by this scene: obtained from the dynamic manager in requireAdditional and disposed in
     * dispose, and passed to both tables on each focus.
     */
    private ResourceGroup resourceLoader;

    private Button newsButton;

    private Button rewardButton;

    private Button craftGemsButton;
    private Button craftTicketsButton;

    private TextButton heroButton;

    private Button globalDailyQuestButton;

    private Label countdownLabel;

    private Music backgroundMusic;

    private Button conquerButton;

    private Button superBossesButton;

    /**
     * One-shot flags: focus clears each one before creating its Highlighter, so a highlight
     * appears on one focus only.
     */
    private boolean highlightUpgradeButton = false;
    private boolean highlightOnlineButton = false;

    /**
     * Both arrays are rebuilt by refreshEquipmentsAndUnits at the start of every focus and then
     * feed the icon list, the tables and the toast listeners.
     */
    private DynamicIndex.Equipment[] equipments;
    private DynamicIndex.Unit[] orderedUnits;

    private Stack bottomBarButton;
    private Button helpButton;

    // ================================================================================
    // Override
    // ================================================================================

    @Override
    public void focus() {
        super.focus();

        // Must run before the icon list is built, because the icon list and both tables read these
        // arrays.
        refreshEquipmentsAndUnits();

        Profile profile = GameContext.profile;
        UpgradeData upgradeData = profile.upgradeData;
        
        // Icons for every equipment and unit are queued into one list and loaded before the tables
        // are shown with the same resource group.
        AssetList list = new AssetList();
        IconUtils.dataIcons(list, this.equipments);
        IconUtils.dataIcons(list, this.orderedUnits);
        loadDynamicResource(list);

        equipmentTable.setUnlockedSlots(profile.getEquipmentSlots());
        equipmentTable.show(resourceLoader, equipments, ToastUtils.equipmentListener(equipments, true));

        unitTable.setUnlockedSlots(profile.getUnitSlots());
        unitTable.show(resourceLoader, orderedUnits, upgradeData, ToastUtils.unitListener(orderedUnits, upgradeData, equipments, true));
        
        showHeroDetails(profile.hero);
        
        // The old badge is removed before a new one may be added, so repeated focuses never stack
        // labels; every badge block below follows the same remove-then-add pattern.
        ToastUtils.removeStickLabel(heroButton);
        if (profile.hasNewHero) {
            heroButton.addActor(GameContext.ui.createStickLabel(GameContext.texts.new_low));
        }
        
        ToastUtils.removeStickLabel(unitTable);
        if (profile.hasNewUnit) {
            unitTable.addActor(GameContext.ui.createStickLabel(GameContext.texts.new_low, 10));
        }
        
        ToastUtils.removeStickLabel(equipmentTable);
        if (profile.hasNewEquipment) {
            equipmentTable.addActor(GameContext.ui.createStickLabel(GameContext.texts.new_low, 10));
        }
        
        // The super-boss, conquer and news buttons are null-checked because this scene may not
        // create them.
        if (superBossesButton != null) {
            ToastUtils.removeStickLabel(superBossesButton);
            int superBosses = SuperBossUtils.fuzzyGetAvailableSuperBosses();
            if (superBosses > 0) {
                superBossesButton.addActor(GameContext.ui.createStickLabel(superBosses, 17));
            }
        }

        if (conquerButton != null) {
            ToastUtils.removeStickLabel(conquerButton);
            int quests = QuestUtils.getCompletedQuests();
            if (quests > 0) {
                conquerButton.addActor(GameContext.ui.createStickLabel(quests, 17));
            }
        }

        // Badges for the craft buttons are refreshed only while the gems button is attached to a
        // stage.
        if (craftGemsButton.getStage() != null) {
            ToastUtils.removeStickLabel(craftGemsButton);
            // calcCraftStatus returns null when there is nothing to show, and then no badge is
            // added.
            String text = CraftingScene.calcCraftStatus(CraftingScene.CraftCurrency.Gems);
            if (text != null) {
                craftGemsButton.addActor(GameContext.ui.createStickLabel(text, 17));
            }
        }
        // ticket
        if (craftGemsButton.getStage() != null) {
            ToastUtils.removeStickLabel(craftTicketsButton);
            String text = CraftingScene.calcCraftStatus(CraftingScene.CraftCurrency.Tickets);
            if (text != null) {
                craftTicketsButton.addActor(GameContext.ui.createStickLabel(text, 17));
            }
        }

        if (globalDailyQuestButton != null && globalDailyQuestButton.getStage() != null) {
            ToastUtils.removeStickLabel(globalDailyQuestButton);
            if (HighlightUtils.isNeedNoticeAtHomeScene()) {
                // A null text gives a badge with no count, used where only the presence of
                // something matters.
                globalDailyQuestButton.addActor(GameContext.ui.createStickLabel(null, 17));
            }
        }

        if (rewardButton != null && rewardButton.getStage() != null) {
            ToastUtils.removeStickLabel(rewardButton);
            boolean available = RewardUtils.fuzzyCheckHaveAvailableReward();
            if (available) {
                rewardButton.addActor(GameContext.ui.createStickLabel(null, 17));
            }
        }

        if (newsButton != null) {
            ToastUtils.removeStickLabel(newsButton);
            int news = NewsManager.getNewNews();
            if (news > 0) {
                newsButton.addActor(GameContext.ui.createStickLabel(news, 17));
            }
        }

        // show super bar
        boolean showLight       = DiscountUtils.checkShowDiscount();
        // True only from ten orders upward: a total of 9 gives false, 10 gives true.
        boolean showGift        = GameContext.profile.totalOfOrder() > 9;

        TopSuperBar superBar = GameContext.topUi.superBar;
        // Sixteen positional flags; the fifteenth is true while the current time in milliseconds
        // has not passed the expiry of xmasDiscount, the last two come from the discount and order
        // checks above.
        superBar.show(
                true,
                true,
                true,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                0f,
                true,
                showLight,
                true,
                TimeUtils.millis() <= GameContext.dynamicIndex.xmasDiscount.expiredDate,
                showGift
                );
        updateFreeGemsNotif();

        // Periodically push the profile to the server
        if (LoginUtils.isLoggedIn() && --GameContext.profileSync.countdownToUpdateProfile <= 0) {
            // The && short-circuits, so the countdown is decremented only on logged-in focuses;
            // with a countdown of 3 the update fires on the third such focus, after which the
            // countdown is reset from nextCountDownToUpdateProfile.
            ServerApi.updateProfile();
            GameContext.profileSync.countdownToUpdateProfile = GameContext.profileSync.nextCountDownToUpdateProfile;
            Log.info("update profile, new countdown: ", GameContext.profileSync.countdownToUpdateProfile);
        }
        // Despite its name, this label shows the user name when logged in and the not-logged-in
        // text otherwise.
        countdownLabel.setText(LoginUtils.isLoggedIn() ? GameContext.profile.getUserName()
                : GameContext.texts.not_logged_in);

        // Begin play music
        if (GameContext.config.enableMusic) {
            // If playback throws, music is turned off in the config and the config is saved, so
            // later focuses no longer try to play it.
            try {
                backgroundMusic.setVolume(1.0f);
                GameContext.audioManager.playBackgroundMusic(backgroundMusic);
            } catch (Exception exp) {
                GameContext.config.enableMusic = false;
                GameContext.configSaver.save();
            }
        }

        if (highlightUpgradeButton) {
            highlightUpgradeButton = false;
            Highlighter highlighter = new Highlighter(stage, upgradeButton, false);
        }

        if (highlightOnlineButton) {
            highlightOnlineButton = false;
            Highlighter highlighter = new Highlighter(stage, battleArenaButton, false);
        }

        // Hash refreshes run before the save below, in the same order as in preDispose.
        if (GameContext.profile.dynamicIndex_null) {
            GameContext.profile.makeHashHeroesList();
        }

        GameContext.profile.nwData.checkHashAllEquipments();
        GameContext.profile.checkHashHeroesList();
        // AUTO SAVE
        GameContext.profileSaver.save();
        
        AdUtils.hideBanner();
        
        // The comparison runs on the background executor, so focus returns without waiting for it.
        GameContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GameContext.profile.compare_map_before_and_after2();
            }
        });
    }

    @Override
    public void preDispose() {
        // AUTO SAVE
        GameContext.profile.nwData.checkHashAllEquipments();
        GameContext.profile.checkHashHeroesList();
        GameContext.profileSaver.save();

        // Recorded in the static field so the scroll offset remains available after this instance
        // is gone.
        lastButtonBarScrollY = buttonBarScrollPane.getScrollY();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The dynamic resource group is released only here, after the base class has disposed its
        // own resources.
        resourceLoader.dispose();
    }

    @Override
    public float requireAdditional(boolean newInstance) {
        // Only a new instance creates a resource group; a reused instance keeps the one it already
        // has, and the method returns 1 in both cases.
        if (newInstance) {
            // Set up resource for loading
            this.resourceLoader = GameContext.dynamicManager.add();
        }

        return 1;
    }

    @Override
    public LoadingScene requireLoadingScene() {
        // A fresh loading scene is created on every call.
        return new HomeLoadingScene();
    }
}
