/*
 * Lets the player set the three endless team-vs slots, each with a hero and equipment. Each slot
 * panel opens a hero picker or the equipment scene for its index, and the picker's result is
 * written straight into the profile's MyTeam entry. refresh runs after create and on every focus,
 * so changes from those scenes show on return. It clears heroes the profile no longer owns, loads
 * the icons it needs synchronously into resourceBag, and pushes each member's data into its panel.
 * Leaving with back saves the profile.
 */
package com.talvovex.slark.features.endless_team_vs.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.endless_team_vs.components.TeamSlotsPanel;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData;
import com.talvovex.slark.scenes.HeroSelectScene2;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.UiConstants;

import java.util.ArrayList;

/**
 * Lets the user select the heroes and equipment of the team.
 */
public class TeamSelectScene extends BoardScene {

    /**
     * Points into the profile, so edits here change the saved team directly.
     */
    private EndlessTeamVSUserData userData                  = GameContext.profile.endlessTeamVsUserData;

    private ArrayList<TeamSlotsPanel> teamSlots      = new ArrayList<TeamSlotsPanel>();
    /**
     * Holds hero and equipment icons. It starts empty in requireAdditional, is filled by refresh
     * and is disposed in dispose.
     */
    private ResourceBag resourceBag;
    /**
     * Set once create has built the panels; refresh does nothing until then.
     */
    private boolean                   initialized;

    public TeamSelectScene() {
        // The board covers 65% of the screen width and 85% of its height.
        super(C.WIDTH_F * 0.65f, C.HEIGHT_F * 0.85f);
    }

    /**
     * Each panel gets a listener bound to its slot index, which opens the equipment scene for that
     * slot.
     */
    private ChangeListener createEquipmentListener(final int slot) {
        return new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Log2.info("change equipments for Hero slot ", slot);
                GameContext.sceneManager.pushScene(new TeamEquipScene(slot));
            }
        };
    }

    private ChangeListener createHeroListener(final int slot) {
        return new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Log2.info("change Hero slot ", slot);

                // The slot's hero is read at click time. The result handler compares against this
                // captured value, not against whatever the slot holds later.
                final String currentHero = userData.MyTeam.get(slot).Hero;
                HeroSelectScene2 pickScene = null;
                // An occupied slot also passes its hero to the picker through setHeroToUnchoose;
                // an empty slot omits it. Both variants pass the heroes already in the team and
                // allow busy heroes.
                if (currentHero != null) {
                    pickScene = new HeroSelectScene2(true, false, true, true)
                            .setSelectedHeroes(userData.GetSelectedHeroes())
                            .setAllowSelectBusyHero(true)
                            .setHeroToUnchoose(currentHero);
                } else {
                    pickScene = new HeroSelectScene2(true, false, true, true)
                            .setSelectedHeroes(userData.GetSelectedHeroes())
                            .setAllowSelectBusyHero(true);
                }
                GameContext.sceneManager.pushSceneReturnResult(pickScene,
                        new JSceneResultHandler<String>() {
                            @Override
                            public void handleSceneResult(Object attachedObject,
                                    String newHero) {
                                // A null result leaves the slot unchanged.
                                if (newHero == null) {
                                    return;
                                }
                                // Picking the current hero again clears the slot
                                EndlessTeamVSUserData.TeamMember member = userData.MyTeam.get(slot);
                                // If slot 0 holds "a" and "a" is picked again, Hero becomes null;
                                // picking "b" sets it to "b". makeHashHero runs after either
                                // change.
                                if (newHero.equals(currentHero))
                                    member.Hero = null;
                                else
                                    member.Hero = newHero;
                                member.makeHashHero();
                            }
                        });
            }
        };
    }

    /**
     * Returns false for null or blank ids and true for the profile's main hero. Otherwise it does
     * a linear search of the owned hero list.
     */
    private boolean isValidHero(String heroId) {
        if (heroId == null)
            return false;
        if (heroId.trim().isEmpty())
            return false;
        if (heroId.equals(GameContext.profile.hero))
            return true;
        for (int i = 0; i < GameContext.profile.heroes.size(); i++) {
            if (heroId.equals(GameContext.profile.heroes.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads MyTeam by panel index, so MyTeam must have at least as many entries as teamSlots,
     * which is three.
     */
    private void refresh() {
        if (!initialized)
            return;

        // Step 1: Validate teams' info
        for (int i = 0; i < userData.MyTeam.size(); i++) {
            final EndlessTeamVSUserData.TeamMember member = userData.MyTeam.get(i);
            // Heroes that are missing, blank or no longer owned are cleared before any resources
            // load, so the loop below never fetches their icons.
            if (!isValidHero(member.Hero)) {
                member.Hero = null;
                member.makeHashHero();
            }
        }

        // Step 2: load resources if needed
        for (int i = 0; i < userData.MyTeam.size(); i++) {
            final EndlessTeamVSUserData.TeamMember member = userData.MyTeam.get(i);
            // load Hero's resources if needed
            {
                String currId = member.Hero;
                if (currId != null && !currId.trim().isEmpty()) {
                    DynamicIndex.CommonEntry curr = GameContext.dynamicIndex
                            .getHero(member.Hero);
                    // Only queues the icon; the single finishLoading call below loads everything
                    // that was queued.
                    GameContext.dynamicManager.append(resourceBag, curr.icon);
                }
            }
            // load equipment's resources if needed
            {
                for (int j = 0; j < member.Equipments.size(); j++) {
                    DynamicIndex.CommonEntry e = GameContext.dynamicIndex.getEquipment(member.Equipments.get(j));
                    GameContext.dynamicManager.append(resourceBag, e.icon);
                }
            }
        }

        // Blocks until all queued icons are ready, so the panels can show them straight away.
        resourceBag.finishLoading();

        // Step 3: refresh UI
        for (int i = 0; i < teamSlots.size(); i++) {
            TeamSlotsPanel panel = teamSlots.get(i);
            EndlessTeamVSUserData.TeamMember member = userData.MyTeam.get(i);
            // The equipment hash is recomputed on every refresh, including when equipment has not
            // changed.
            member.makeHashEquipments();
            // The hero goes to the panel with the second argument fixed at 0.
            panel.SetHero(member.Hero, 0);
            panel.SetEquipments(member.Equipments);
        }
    }

    @Override
    public boolean back() {
        // The scene is closed before the profile, which holds the edited team, is saved.
        closeScene();
        GameContext.profileSaver.save();
        return super.back();
    }

    @Override
    public void create() {
        super.create();

        // Moves the board so the super top bar stays visible above it.
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        board.add(GameContext.ui.createLabel("Select Heroes and Equipments")).row();

        // TEAMS
        Table teamTable = GameContext.ui.createTable();
        // The hero border is used as a nine-patch with 50-pixel fixed edges on every side, so only
        // its centre stretches.
        teamTable.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorder, TextureRegion.class),
                50,
                50,
                50,
                50)));
        teamTable.pad(10);
        // Exactly three slots are built, and each listener captures its own index i.
        for (int i = 0; i < 3; i++) {
            TeamSlotsPanel panel = new TeamSlotsPanel(resourceBag,
                    createHeroListener(i),
                    createEquipmentListener(i),
                    navigator);
            navigator.add(panel);
            teamSlots.add(panel);
            teamTable.add(panel).expand().fill().row();
        }
        board.add(teamTable).expand().fill();
        board.row();

        // ========= ACTIONS =================================================
        Table table = GameContext.ui.createTable();
        board.add(table).expandX().fill();
        // Set just before the first refresh so that call is not skipped.
        initialized = true;

        refresh();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Frees the icons loaded by refresh, after the base scene has been disposed.
        resourceBag.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        // Re-reads the team when returning from the hero picker or the equipment scene, so their
        // changes show.
        refresh();

        // Run on the background executor instead of this call.
        GameContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GameContext.profile.compare_map_before_and_after2();
            }
        });
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup dynamicResources = new ResourceGroup();

            // Starts as an empty dynamic bag; refresh appends icons to it later as slots need
            // them.
            resourceBag = GameContext.dynamicManager.add(dynamicResources);
        }
        resourceBag.update();

        return resourceBag.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Appends the hero border to the base scene's bag, so both load as one bag.
        ResourceBag baseBag = super.requireResources();

        ResourceGroup resources = new ResourceGroup();
        resources.add(GameContext.r.heroBorder);
        return GameContext.resourceManager.append(baseBag, resources);
    }
}
