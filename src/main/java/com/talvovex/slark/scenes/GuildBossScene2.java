/*
 * A board scene sets up a guild boss fight: the player picks a boss and a level, fills up to five
 * party slots, then starts the battle. The first requireAdditional call builds bossResources with
 * every boss icon, and later calls poll its load progress; the slots and icon loading use that
 * bag, so it must exist before create runs. Changing the boss or the level refreshes the win-point
 * label through getWinPoints. startBossFight stores the party on the profile, then appends and
 * upgrades the boss's in-game details, and only then opens GuildBossBattleScene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.utils.GuildUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class GuildBossScene2 extends BoardScene {

    /**
     * Source of the boss list; bossSelect indexes map straight onto bossList indexes.
     */
    private DynamicIndex.GuildConfig guildInfo = GameContext.dynamicIndex.guild;

    /**
     * Five slots built in createParty; an empty slot holds null data and is skipped when the party
     * is collected.
     */
    private ItemSlot<DynamicIndex.Hero>[] partySlots;
    private SelectBox<String> bossSelect;

    private TextField levelInput;
    /**
     * Created on the first requireAdditional call; icons and in-game details are appended to it,
     * and dispose releases it.
     */
    private ResourceBag bossResources;
    private LabelWithIcon winPointsLabel;

    /**
     * The board is three quarters of C.WIDTH by three quarters of C.HEIGHT.
     */
    public GuildBossScene2() {
        super(C.WIDTH * 0.75f, C.HEIGHT * 0.75f);
    }

    private Table createBossSelector() {
        final Table root = GameContext.ui.createTable();
        
        Array<String> bosses = new Array<String>();
        final ItemSlot<DynamicIndex.Hero> previewSlot = new ItemSlot<DynamicIndex.Hero>(null, 0);
        previewSlot.setDynamicBag(bossResources);
        
        // Names are added in bossList order, so the selected index of bossSelect points back at
        // the same entry.
        for (int i = 0; i < guildInfo.bossList.size(); i++) {
            bosses.add(GameContext.dynamicIndex.getHero(guildInfo.bossList.get(i).lid).name);
        }
        
        bossSelect = new SelectBox<String>(GameContext.ui.skin);
        bossSelect.setMaxListCount(5);
        bossSelect.setItems(bosses);
        // On each change the preview slot shows the chosen boss and the win points are
        // recalculated for it.
        bossSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                DynamicIndex.Hero boss = GameContext.dynamicIndex.getHero(guildInfo.bossList.get(bossSelect.getSelectedIndex()).lid);

                previewSlot.setData(boss);

                winPointsLabel.setText(TextFormat.niceInteger(getWinPoints().get()));

                // ----------------- TEST ONLY ------------------
                GuildScene.testBossLid = boss.lid;
            }
        });

        winPointsLabel = GameContext.ui.createGuildPointLabel("0");

        levelInput = GameContext.ui.createTextField();
        // The digit filter keeps the text numeric for Integer.parseInt in getLevelInput.
        levelInput.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
        // The Runnable recomputes the win-point label from the current boss and level.
        UiUtils.setupTextField(levelInput, null, new Runnable() {
            @Override
            public void run() {
                winPointsLabel.setText(TextFormat.niceInteger(getWinPoints().get()));
            }
        });

        root.add(previewSlot).size(86f).space(10);
        root.add(bossSelect).space(10);
        root.add(GameContext.ui.createLabel("Level: ")).space(10);
        root.add(levelInput).space(10);
        root.add(winPointsLabel);

        // Firing one change event runs the listener after winPointsLabel and levelInput exist, so
        // the preview and label start filled for the first boss; fired earlier, the listener would
        // meet null fields.
        bossSelect.fire(new ChangeListener.ChangeEvent());
        
        return root;
    }

    private Integer getLevelInput() {
        // Empty text counts as level 1; "7" parses to 7.
        return levelInput.getText().equals("") ? 1 : Integer.parseInt(levelInput.getText());
    }

    private DynamicIndex.GuildConfig.GuildBoss getSelectedBoss() {
        return guildInfo.bossList.get(bossSelect.getSelectedIndex());
    }

    private EncryptedIntModelBenchmark getWinPoints() {
        // The level becomes a zero-based index: level 1 reads entry 0, "7" reads entry 6.
        return GuildUtils.getGuildBossWinpoint(getSelectedBoss().lid, getLevelInput() - 1);
    }

    private Table createParty() {

        final Table root = GameContext.ui.createTable();

        partySlots = new ItemSlot[5];
        for (int i = 0; i < 5; i++) {
            ItemSlot<DynamicIndex.Hero> slot = new ItemSlot<DynamicIndex.Hero>(null, 0);
            partySlots[i] = slot;
            slot.setDynamicBag(bossResources);
            slot.addListener(new SlotClickListener(this, slot));
            root.add(slot).size(86f).space(5);
        }

        // Restores the party stored by startBossFight, which keeps one id per filled slot, so the
        // array has at most five entries to match partySlots.
        String[] initialHeroes = GameContext.profile.testHeroGuildBoss;
        if (initialHeroes != null) {
            for (int i = 0; i < initialHeroes.length; i++) {
                fillSlot(partySlots[i], initialHeroes[i]);
            }
        }

        return root;
    }

    /**
     * Loads the hero's icon into bossResources, waiting until it is ready, and only then sets the
     * slot's data.
     */
    final void fillSlot(ItemSlot<DynamicIndex.Hero> slot, String heroId) {
        DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(heroId);
        loadHeroIcon(heroId);
        slot.setData(hero);
    }

    /**
     * Appends the selected boss level's in-game details to the bag and waits for them. It then
     * writes the entered level as the upgrade for the boss and for each of its skills; with level
     * 7, the boss id and every skill id map to 7.
     */
    private void prepareBossBattle() {
        DynamicIndex.LevelBase level = GameContext.dynamicIndex.getBossLevel(getSelectedBoss().level);
        JResourcePointer detailsId = level.inGameDetails;
        GameContext.dynamicManager.append(bossResources, detailsId);
        bossResources.finishLoading();

        DynamicIndex.IngameDetails details = bossResources.get(detailsId);
        String bossHeroId = getSelectedBoss().lid;
        details.upgrades.put(getSelectedBoss().lid, getLevelInput());
        DynamicIndex.Skill[] bossSkillIds = GameContext.dynamicIndex.getHero(bossHeroId).details().skills;
        for (int i = 0; i < bossSkillIds.length; i++) {
            details.upgrades.put(bossSkillIds[i].lid, getLevelInput());
        }
    }

    private void startBossFight() {
        DynamicIndex.GuildConfig.GuildBoss selectedBoss = guildInfo.bossList.get(bossSelect.getSelectedIndex());

        // Ids are collected in slot order, so gaps between filled slots close up.
        List<String> partyHeroes = new ArrayList<String>();
        for (ItemSlot<DynamicIndex.Hero> slot : partySlots) {
            if (slot.getData() != null) {
                partyHeroes.add(slot.getData().lid);
            }
        }

        // ----------------- TEST ONLY ------------------
        Profile profile = GameContext.profile;
        profile.testHeroGuildBoss = partyHeroes.toArray(new String[0]);
        // ----------------- TEST ONLY ------------------

        prepareBossBattle();

        // The battle gets the stored party array and the profile's upgrade data, and its win
        // points come from the current boss and level.
        GameContext.sceneManager.gotoScene(new GuildBossBattleScene(
                selectedBoss.level,
                Side.Left,
                profile.testHeroGuildBoss,
                profile.upgradeData)
                .setWinPoints(getWinPoints()));
    }

    private void loadHeroIcon(String id) {
        DynamicIndex.CommonEntry hero = GameContext.dynamicIndex.getHero(id);
        // finishLoading blocks until the appended icon is loaded, so callers can use it right
        // away.
        GameContext.dynamicManager.append(bossResources, hero.icon);
        bossResources.finishLoading();
    }

    @Override
    public void create() {
        super.create();
        // Both rows need bossResources, which requireAdditional has already created.
        board.add(createBossSelector()).expandX().fill().row();
        board.add(createParty()).expandX().fill().row();

        Actor fightButton = GameContext.ui.createTextButton("Fight");
        fightButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                startBossFight();
            }
        });

        board.add(fightButton);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The scene owns the bag, so it is disposed here after the base class cleanup.
        bossResources.dispose();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // Only the first call builds the bag; every call advances loading and returns its load
        // ratio as progress.
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            for (DynamicIndex.GuildConfig.GuildBoss boss : GameContext.dynamicIndex.guild.bossList) {
                group.add(GameContext.dynamicIndex.getHero(boss.lid).icon);
            }
            // The group is complete after the loop, so the single bag covers every boss icon.
            bossResources = GameContext.dynamicManager.add(group);
        }
        bossResources.update();
        return bossResources.getLoadRatio();
    }
}
