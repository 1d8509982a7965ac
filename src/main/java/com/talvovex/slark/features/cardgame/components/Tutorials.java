/*
 * Decides whether each onboarding tutorial step should show, builds TutorPointer overlays or scene
 * popups for it, and records completed steps in the user's profile. Every entry point first calls
 * shouldPlayTutorial. That check needs the profile's global tutorial flag, needs the step id to be
 * absent from the TutorialStatus list, and for steps in tutorialChain needs the previous chain
 * entry to be complete. Pointers are linked in sequence by playChain. Completion is recorded
 * either right away or through a close callback on the last pointer, and each record saves the
 * profile. The global flag is fixed once by firstCheckShouldPlayTutorial from the campaign trophy
 * count.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.TutorPointer;
import com.talvovex.slark.features.cardgame.components.logics.BattleEngine;
import com.talvovex.slark.features.cardgame.components.views.BattleView;
import com.talvovex.slark.features.cardgame.components.views.CardView;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.data.models.TutorialText;

import java.util.ArrayList;
import java.util.Arrays;

public class Tutorials {
    /**
     * Step ids grouped by tens per area; they are stored in the saved TutorialStatus list, so
     * changing a value makes existing profiles lose that step's completion.
     */
    public static final int BATTLE_GUIDE_1 = 0;
    public static final int BATTLE_GUIDE_ATTACK = 1;
    public static final int BATTLE_GUIDE_ATTACK_RANGE = 2;
    public static final int BATTLE_GUIDE_2 = 3;

    public static final int FLOW_OPEN_PACK_1 = 10;
    public static final int FLOW_OPEN_PACK_2 = 11;
    public static final int FLOW_HOME_TO_CAMPAIGN = 12;

    public static final int FLOW_CAMPAIGN_FIGHT_BTN = 20;
    public static final int FLOW_CAMPAIGN_PREFIGHT_FIGHT_BTN_BATTLE_1 = 21;
    public static final int FLOW_CAMPAIGN_REWARD = 22;
    public static final int FLOW_CAMPAIGN_PREFIGHT_1_MODIFY_BTN = 23;
    public static final int FLOW_CAMPAIGN_MODIFY_DECK_EQUIP_MINATOUR = 24;
    public static final int FLOW_CAMPAIGN_PREFIGHT_FIGHT_BTN_BATTLE_2 = 25;
    public static final int FLOW_CAMPAIGN_TO_HOME = 26;
    public static final int FLOW_CAMPAIGN_FIGHT_BTN_2 = 27;

    public static final int FLOW_HOME_BEGINNER_MISSION_BTN = 30;
    public static final int FLOW_BEGINNER_MISSION_CLAIM_BTN = 31;

    /**
     * Fixed six-card decks, as card id strings, for the tutorial battles.
     */
    public static final ArrayList<String> BATTLE_TUT_1_PLAYER_DECK = new ArrayList<String>(Arrays.asList(
            "1103",
            "1004",
            "1039",
            "1024",
            "1012",
            "1033"
    ));
    public static final ArrayList<String> BATTLE_TUT_1_ENEMY_DECK = new ArrayList<String>(Arrays.asList(
            "1084",
            "1019",
            "1104",
            "1033",
            "1064",
            "1012"
    ));

    public static final ArrayList<String> BATTLE_TUT_2_PLAYER_DECK = new ArrayList<String>(Arrays.asList(
            "1032",
            "1004",
            "1039",
            "1024",
            "1012",
            "1033"
    ));

    // Tutorials in this chain can only play once the previous one is completed
    private final static ArrayList<Integer> tutorialChain = new ArrayList<Integer>(Arrays.asList(
            FLOW_CAMPAIGN_REWARD,
            FLOW_CAMPAIGN_FIGHT_BTN_2,
            FLOW_CAMPAIGN_PREFIGHT_1_MODIFY_BTN,
            FLOW_CAMPAIGN_MODIFY_DECK_EQUIP_MINATOUR,
            FLOW_CAMPAIGN_PREFIGHT_FIGHT_BTN_BATTLE_2
    ));

    //
    // Main
    //

    static CardView findCardView(BattleView battleView, BattleEngine.PlayerState playerState, String cardName) {
        // Resolves the named card to its instance id in the player's state, then asks the battle
        // view for that instance's view.
        int cardInstanceId = playerState.findCardInstanceId(cardName);
        return battleView.getCardView(cardInstanceId);
    }

    public static boolean battleGuide2(BattleEngine be, BattleView battleView, CardGameData cardData, CardGameUserdata userdata) {
        // Check
        if (!shouldPlayTutorial(Tutorials.BATTLE_GUIDE_2, userdata)) return false;
        // Completion is recorded before the popup is pushed, unlike the pointer steps that
        // complete on close, so this popup is shown at most once per profile.
        completeTutor(Tutorials.BATTLE_GUIDE_2, userdata);

        // Compute data
        TutorialText text = cardData.Tutorial;
        BattleEngine.PlayerState playerState = be.getPlayerState(BattleEngine.Side2.P1);
        Actor dojo = findCardView(battleView, playerState, text.tutorial_info_card);
        // The card's centre, taken in its parent's coordinates, is converted through the battle
        // view into stage coordinates and passed to the popup as its origin.
        Vector2 cardOrigin = battleView.localToStageCoordinates(
                new Vector2(dojo.getX(Align.center), dojo.getY(Align.center))
        );

        // Play
        if (cardData.IsWc) {
            GameContext.sceneManager.pushScene(
                    new com.talvovex.slark.features.cardgame.sceneswc.CardTutorialView(battleView.drawablesContainer)
                            .setCardOrigin(cardOrigin)
            );
        } else {
            GameContext.sceneManager.pushScene(
                    new com.talvovex.slark.features.cardgame.scenes.CardDetailPopup(battleView.drawablesContainer)
                            .setCardOrigin(cardOrigin)
            );
        }

        return true;
    }

    public static boolean battleGuideMeleeAttack(BattleEngine be, BattleView battleView, CardGameUserdata userdata,
                                                TutorialText text, Drawable speakerDrawable) {
        // Check
        if (!shouldPlayTutorial(Tutorials.BATTLE_GUIDE_ATTACK, userdata)) return false;

        // Compute data
        BattleEngine.PlayerState playerState = be.getPlayerState(BattleEngine.Side2.P1);
        BattleEngine.PlayerState enemyPlayerState = be.getPlayerState(BattleEngine.Side2.P2);
        Actor centaur = findCardView(battleView, playerState, text.tutorial_attack_card);
        // The enemy target is the first entry of the opponent's current hand, used as an instance
        // id for the view lookup.
        Actor balanar = battleView.getCardView(enemyPlayerState.getCurrentHands()[0]);


        // Play
        TutorPointer tutRanger = new TutorPointer(null, centaur.getStage(), centaur, null, text.battle_1_text_1)
            .setSpeakerDrawable(speakerDrawable)
            .setHighlightActorScale(0.8f)
            .align(Align.bottomLeft)
            .faceRight();
        TutorPointer tutBalanar = new TutorPointer(null, balanar.getStage(), balanar, null, null)
            .setSpeakerDrawable(speakerDrawable)
            .setHighlightActorScale(0.8f)
            .align(Align.bottomLeft)
            .faceRight()
            .setOnCloseCallback(completionCallback(Tutorials.BATTLE_GUIDE_ATTACK, userdata));

        playChain(new TutorPointer[] { tutRanger, tutBalanar });

        return true;
    }

    public static boolean battleGuideRangeAttack(BattleEngine be, BattleView battleView, CardGameUserdata userdata,
            TutorialText text, Drawable speakerDrawable) {
        // Check
        if (!shouldPlayTutorial(Tutorials.BATTLE_GUIDE_ATTACK_RANGE, userdata)) return false;

        // Compute data
        BattleEngine.PlayerState playerState = be.getPlayerState(BattleEngine.Side2.P1);
        BattleEngine.PlayerState enemyPlayerState = be.getPlayerState(BattleEngine.Side2.P2);
        // Same two-pointer sequence as the melee guide, but targeting the range card with the
        // second battle text.
        Actor dragonKnight = findCardView(battleView, playerState, text.tutorial_range_card);
        Actor balanar = battleView.getCardView(enemyPlayerState.getCurrentHands()[0]);

        // Play
        TutorPointer tutRanger = new TutorPointer(null, dragonKnight.getStage(), dragonKnight, null, text.battle_1_text_2)
            .setSpeakerDrawable(speakerDrawable)
            .setHighlightActorScale(0.8f)
            .align(Align.bottomLeft)
            .faceRight();
        TutorPointer tutBalanar = new TutorPointer(null, balanar.getStage(), balanar, null, null)
            .setSpeakerDrawable(speakerDrawable)
            .setHighlightActorScale(0.8f)
            .align(Align.bottomLeft)
            .faceRight()
            .setOnCloseCallback(completionCallback(Tutorials.BATTLE_GUIDE_ATTACK_RANGE, userdata));

        playChain(new TutorPointer[] { tutRanger, tutBalanar });

        return true;
    }

    private static Runnable completionCallback(final int tutId, final CardGameUserdata userdata) {
        // The returned Runnable captures the id and profile and records completion when a
        // pointer's close callback fires.
        return () -> markCompleted(tutId, userdata);
    }

    public static void completeTutor(int tutorId, CardGameUserdata userdata) {
        // add does not check for duplicates, so completing a step twice stores its id twice;
        // contains still answers correctly. Every call triggers a profile save.
        ensureList(userdata).add(tutorId);
        GameContext.profileSaver.save();
    }

    private static TutorPointer createPointer(Actor target, float scale, String text, Drawable skin) {
        // Shared builder for pointers that target an actor on its own stage and skip the fade-out
        // when removed.
        return new TutorPointer(null, target.getStage(), target, null, text)
                .setSpeakerDrawable(skin)
                .setHighlightActorScale(scale)
                .setFadeOutWhenRemove(false);
    }

    private static void markCompleted(int tutorId, CardGameUserdata userdata) {
        completeTutor(tutorId, userdata);
    }

    public static ArrayList<Integer> ensureList(CardGameUserdata userdata) {
        // Profiles without a status list get an empty one created and stored on the profile, so
        // callers can always read or add.
        if (userdata.TutorialStatus == null) userdata.TutorialStatus = new ArrayList<>();
        return userdata.TutorialStatus;
    }

    private static void playChain(TutorPointer[] all) {
        // Links each pointer to its successor, e.g. for three pointers 0→1 and 1→2, leaving the
        // last without a next, then starts the first. An empty array throws
        // ArrayIndexOutOfBoundsException at all[0].
        int lastIndex = all.length - 1;
        for (int i = 0; i <= lastIndex; ++i) {
            if (i < lastIndex) {
                all[i].setNext(all[i + 1]);
            }
        }
        all[0].play(true);
    }

    public static void firstCheckShouldPlayTutorial(final CardGameUserdata userdata) {
        // Runs once per profile: the checked flag is set and saved, so later trophy changes never
        // alter the decision. Only profiles with zero or fewer trophies get tutorials.
        if (userdata.shouldPlayTutorialChecked) return;
        userdata.shouldPlayTutorialChecked = true;

        userdata.shouldPlayTutorial = userdata.Campaign.GetTrophy() <= 0;
        GameContext.profileSaver.save();
    }

    //
    // UI
    //

    public static boolean flowCampaignFightBtn(Actor target, int tutorId, CardGameUserdata userdata, Drawable skin) {
        // Validate
        if (!shouldPlayTutorial(tutorId, userdata)) return false;

        // Play
        TutorPointer tutMainBtn = new TutorPointer(null, target.getStage(), target, null, "Click here to start playing")
                .setSpeakerDrawable(skin)
                .setOnCloseCallback(completionCallback(tutorId, userdata));

        tutMainBtn.play();

        return true;
    }

    public static boolean flowCampaignPrefightBtn(Actor target, int tutorId, CardGameUserdata userdata, Drawable skin) {
        // Validate
        if (!shouldPlayTutorial(tutorId, userdata)) return false;

        // Play
        TutorPointer tutMain = new TutorPointer(null, target.getStage(), target, null, null)
                .setSpeakerDrawable(skin)
                .setOnCloseCallback(completionCallback(tutorId, userdata));

        tutMain.play();

        return true;
    }

    public static boolean flowCampaignReward(Actor target, CardGameUserdata userdata, Drawable skin) {
        // Validate
        if (!shouldPlayTutorial(FLOW_CAMPAIGN_REWARD, userdata)) return false;

        // Play
        TutorPointer tutMain = new TutorPointer(null, target.getStage(), target, null, null)
                .setSpeakerDrawable(skin)
                .delay(1)
                .setOnCloseCallback(completionCallback(FLOW_CAMPAIGN_REWARD, userdata));

        tutMain.play();

        return true;
    }

    public static boolean flowHomeToCampaign(Actor target, CardGameUserdata userdata, Drawable skin) {
        // Validate
        if (!shouldPlayTutorial(Tutorials.FLOW_HOME_TO_CAMPAIGN, userdata)) return false;

        // Play
        TutorPointer tutHero = new TutorPointer(null, target.getStage(), target, null, "Click to go to campaign")
            .setSpeakerDrawable(skin)
            .bottomCenter()
            .faceLeft()
            .setOnCloseCallback(completionCallback(Tutorials.FLOW_HOME_TO_CAMPAIGN, userdata));

        tutHero.play(true);

        return true;
    }

    public static boolean flowMissionBtn(Actor target, CardGameUserdata userdata, TutorialText text, Drawable skin) {
        // Validate
        if (!shouldPlayTutorial(FLOW_HOME_BEGINNER_MISSION_BTN, userdata)) return false;

        // Play
        final TutorPointer ptr =
            createPointer(target, 1, text.beginner_mission_npc_text, skin)
                .setOnCloseCallback(completionCallback(FLOW_HOME_BEGINNER_MISSION_BTN, userdata));

        // Alignment and facing are set after the builder because createPointer returns only the
        // base configuration.
        ptr.align(Align.bottom);
        ptr.faceRight();
        ptr.play();

        return true;
    }

    public static boolean flowModifyDeckEquipMinator(Actor target1, Actor target2, Actor target3,
                                                     float zoom1, float zoom2,
                                                     CardGameUserdata userdata, Drawable skin) {
        // Validate
        if (!shouldPlayTutorial(FLOW_CAMPAIGN_MODIFY_DECK_EQUIP_MINATOUR, userdata)) return false;

        // Compute data
        TutorPointer tut1 = createPointer(target1, zoom1, "Select a card to remove from deck", skin);
        TutorPointer tut2 = createPointer(target2, zoom2, "Select a card to equip", skin);
        TutorPointer tut3 = createPointer(target3, 1, "Tap here to finish", skin)
                .setOnCloseCallback(completionCallback(FLOW_CAMPAIGN_MODIFY_DECK_EQUIP_MINATOUR, userdata));

        // Play
        playChain(new TutorPointer[] { tut1, tut2, tut3 });

        return true;
    }

    public static boolean flowOpenPack(Actor target, int tutId, CardGameUserdata userdata, Drawable skin) {
        // Validate
        if (!shouldPlayTutorial(tutId, userdata)) return false;

        // Play
        TutorPointer tutPack = new TutorPointer(null, target.getStage(), target, null, "Click to open a pack")
            .setSpeakerDrawable(skin)
            .setOnCloseCallback(completionCallback(tutId, userdata));

        // A one-element chain, so the pointer is started with play(true) without needing a
        // successor.
        playChain(new TutorPointer[] { tutPack });

        return true;
    }

    public static boolean isCompleted(int tutId, CardGameUserdata userdata) {
        // Goes through ensureList, so asking about a fresh profile also creates its empty status
        // list.
        return ensureList(userdata).contains(tutId);
    }

    public static boolean shouldPlayTutorial(int tutId, CardGameUserdata userdata) {
        // indexOf gives -1 for ids outside the chain and 0 for its head, and both cases need no
        // predecessor. Example: FLOW_CAMPAIGN_PREFIGHT_1_MODIFY_BTN (23) sits at index 2, so it
        // waits for FLOW_CAMPAIGN_FIGHT_BTN_2 (27) at index 1. Chain order, not numeric order,
        // decides.
        int tutIndex = tutorialChain.indexOf(tutId);


        boolean canPlayThis;
        if (tutIndex > 0) {
            canPlayThis = isCompleted(tutorialChain.get(tutIndex - 1), userdata);
        } else {
            canPlayThis = true;
        }

        // All three must hold: predecessor done, this step not yet done, and the profile flagged
        // for tutorials.
        boolean pass=
                canPlayThis
                && !isCompleted(tutId, userdata)
                && userdata.shouldPlayTutorial
                ;

        return pass;
    }

    public static boolean tutFocusActor(Actor target, int tutId, CardGameUserdata userdata, Drawable skin) {
        // Validate
        if (!shouldPlayTutorial(tutId, userdata)) return false;

        // Play
        final TutorPointer ptr =
                createPointer(target, 1, null, skin);
        ptr.play();

        return true;
    }
}
