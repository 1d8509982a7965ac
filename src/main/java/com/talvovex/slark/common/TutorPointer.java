/*
 * Shows one tutorial step: a speaker image and tooltip text laid out over the stage, plus a
 * Highlighter that isolates a target actor and reports back through closed(). Callers set options
 * with chained setters, then call play(), which may be deferred by a stage delay action. play()
 * resolves the target, builds the text table, creates the Highlighter, and optionally adds key,
 * button and timer shortcuts and pauses a battle scene. closed() undoes those side effects, runs
 * the close callback and can start a chained next pointer, so pointers form sequences through
 * setNext.
 */
package com.talvovex.slark.common;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.input.controller.DefaultControllerListener;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.jarvis.utils.ActorUtils;
import com.talvovex.slark.scenes.BattleTowerScene;
import com.talvovex.slark.scenes.CampaignBattleScene;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.UiUtils;
import f.ControllerMapping;

public class TutorPointer implements Highlighter.HighlighterListener {
	final private Stage stage;
	final private Actor targetActor;
	/**
	 * Used only when targetActor is null, and asked for its actor at play time rather than at
	 * construction.
	 */
	final private ActorGetter actorGetter;
	final private FocusNavigator tutorialHelper;
	/**
	 * Optional; when null, play registers no keyboard or controller shortcuts and closed has
	 * nothing to unregister.
	 */
	final private JScene inputManager;
	final private String text;

	/**
	 * Created anew on each play that finds a visible target; the key, button and timer callbacks
	 * close whatever instance this field holds when they fire.
	 */
	private Highlighter highlighter;
	/**
	 * This and controllerListener are set only for interactive pointers with a positive
	 * touch-outside delay and an input manager, and are kept so closed can unregister them.
	 */
	private InputProcessor inputProcessor;
	private ControllerListener controllerListener;

	/**
	 * Stays null when text is null or no visible target was found, so every use checks it.
	 */
	private Table tutorTable;

	/**
	 * Played from closed before this pointer's table is removed, so the next step appears with no
	 * gap.
	 */
	private TutorPointer nextPointer;

	private boolean tellingOnly;
	private boolean fakeTouchEnabled;
	private boolean interactive;
	private boolean touchDownOnly;
	private boolean touchOutsideAllowed;
	private int alignment;
	/**
	 * Null means the facing follows the alignment: any alignment with the right bit makes the
	 * speaker face left.
	 */
	private Boolean faceLeft;
	private float contentPadTopValue;
	private float delayBeforePlay;
	private Runnable onCloseCallback;
	/**
	 * Seconds before an interactive pointer closes itself; zero means no auto-close and no key or
	 * button shortcuts.
	 */
	private float touchOutsideDelay;
	private float disableTouchSeconds;
	private float highlightActorScale = 1;
	private float blackOthersAlpha;
	private boolean campaignPaused;
	private boolean towerPaused;
	private boolean ignoreWaitFrame;

	private boolean fadeOutWhenRemove = true;

	private Drawable speakerDrawable;

	private final static float SPEAKER_SIZE = 450;

	/**
	 * Negative pads make the speaker image and tooltip overlap instead of sitting side by side.
	 */
	private final static float IMAGE_OVERLAP = -50;
	private final static float TABLE_OVERLAP = -120;
	private final static float TABLE_PAD_TOP = 80;
	private final static float TABLE_WIDTH = 300;

	private final static float FADE_IN_DURATION = 0.2f;
	private final static float DELAY_SECONDS = 0.2f;

	private final static float DEFAULT_BLACK_OTHERS = 0.3f;

	public TutorPointer(FocusNavigator tutorialHelper, Stage stage,
			ActorGetter actorGetter, String text) {
		this(tutorialHelper, stage, null, actorGetter, text);

	}

	/**
	 * Text-only pointer: with no target or getter, play points at the stage root.
	 */
	public TutorPointer(FocusNavigator tutorialHelper, Stage stage,
			String text) {
		this(tutorialHelper, stage, (Actor) null, text);
		this.onlyTelling();
	}

	TutorPointer(FocusNavigator tutorialHelper, Stage stage,
			Actor targetActor, String text) {
		this(tutorialHelper, stage, targetActor, (ActorGetter) null, text);

	}

	public TutorPointer(FocusNavigator tutorialHelper, Stage stage,
			Actor targetActor, ActorGetter actorFinder, String text) {
		this(tutorialHelper, stage, targetActor, actorFinder, text, null);
	}

	/**
	 * All other constructors end here; options start at the defaults below and change only through
	 * the chained setters.
	 */
	public TutorPointer(FocusNavigator tutorialHelper, Stage stage,
			Actor targetActor, ActorGetter actorFinder, String text,
			JScene inputManager) {
		this.inputManager = inputManager;
		this.tutorialHelper = tutorialHelper;
		this.stage = stage;
		this.targetActor = targetActor;
		this.actorGetter = actorFinder;
		this.text = text;

		// //////////////////////////////
		// Default values
		this.tellingOnly = false;
		this.fakeTouchEnabled = false;
		this.interactive = false;
		this.touchDownOnly = false;
		this.touchOutsideAllowed = false;
		this.alignment = Align.bottomRight;
		this.faceLeft = null;
		this.contentPadTopValue = 0;
		this.delayBeforePlay = 0;
		this.disableTouchSeconds = 0;
		this.blackOthersAlpha = DEFAULT_BLACK_OTHERS;
		this.campaignPaused = false;
		this.towerPaused = false;
		this.ignoreWaitFrame = false;

	}

	public TutorPointer align(int alignment) {
		this.alignment = alignment;
		return this;
	}

	public TutorPointer allowTouchOutside() {
		// A zero delay makes the pointer interactive with outside touches allowed, but it never
		// closes itself on a timer.
		return allowTouchOutside(0);
	}

	public TutorPointer allowTouchOutside(float delay) {
		this.setTouchOutside(true);
		this.touchOutsideDelay = delay;
		return this;
	}

	public TutorPointer blackOthers(float blackAlpha) {
		this.blackOthersAlpha = blackAlpha;
		return this;
	}

	public TutorPointer delay() {
		this.delayBeforePlay = DELAY_SECONDS;
		return this;
	}

	public TutorPointer delay(float seconds) {
		this.delayBeforePlay = seconds;
		return this;
	}

	public TutorPointer setOnCloseCallback(Runnable onCloseCallback) {
		this.onCloseCallback = onCloseCallback;
		return this;
	}

	@Override
	public void closed() {
		if (nextPointer != null) {
			nextPointer.play();
			if (tutorTable != null)
				tutorTable.remove();
		} else {
			if (tutorTable != null) {
				if (fadeOutWhenRemove)
					UiUtils.fadeOutThenRemove(tutorTable);
				else
					tutorTable.remove();
			}
		}
		// Unregistering runs only with an input manager, the same condition under which play could
		// register these hooks.
		if (inputManager != null) {
			if (inputProcessor != null) {
				inputManager.removeInputProcessor(inputProcessor);
			}
			if (controllerListener != null) {
				GameContext.controllersManager.removeListener(controllerListener);
			}
		}
		// The topmost scene is looked up again rather than remembered, so the scene resumed is
		// whichever one is topmost when the step closes.
		if (campaignPaused) {
			CampaignBattleScene scene = (CampaignBattleScene) GameContext.sceneManager
					.getTopMostSceneOfClass(CampaignBattleScene.class);
			if (scene != null) {
				scene.setPauseForTutorial(false);
			}
		}

		if (towerPaused) {
			BattleTowerScene scene = (BattleTowerScene) GameContext.sceneManager
					.getTopMostSceneOfClass(BattleTowerScene.class);
			if (scene != null) {
				scene.setPauseForTutorial(false);
			}
		}
		if (onCloseCallback != null) {
			onCloseCallback.run();
		}
	}

	/**
	 * Touches the Highlighter rejects are ignored.
	 */
	@Override
	public void invalidTouch() {
	}

	public TutorPointer contentPadTop(float value) {
		this.contentPadTopValue = value;
		return this;
	}

	public TutorPointer disableTouchAfterDone(float seconds) {
		this.disableTouchSeconds = seconds;
		return this;
	}

	public TutorPointer fakeTouch() {
		this.fakeTouchEnabled = true;
		return this;
	}

	public TutorPointer faceLeft() {
		this.faceLeft = true;
		return this;
	}

	public TutorPointer faceRight() {
		this.faceLeft = false;
		return this;
	}

	public TutorPointer ignoreWaitOneFrame() {
		this.ignoreWaitFrame = true;
		return this;
	}

	public void play() {
		play(false);
	}

	/**
	 * animate only fades the text table in; it does not change how the target is highlighted.
	 */
	public void play(final boolean animate) {

		final Runnable playCore = new Runnable() {
			@Override
			public void run() {
				final Actor actor;

				if (TutorPointer.this.targetActor != null) {
					actor = targetActor;
				} else if (actorGetter != null) {
					actor = actorGetter.getActor();
				} else if (tellingOnly) {
					// Telling only: point at the stage's root
					actor = stage.getRoot();
				} else {
					actor = null;
				}

				// Nothing is built when the target is missing, detached from a stage or hidden by
				// itself or an ancestor, and no highlighter is created in that case.
				if (actor != null && actor.getStage() != null
						&& ActorUtils.isVisibleRecursive(actor)) {
					if (text != null) {
						// ///////////////////////////////////////
						// Speaker image
						Image speakerIon = new Image(speakerDrawable != null ? speakerDrawable
								: GameContext.ui.createTutorialSpeaker());
						speakerIon.setOrigin(SPEAKER_SIZE / 2, SPEAKER_SIZE / 2);
						// A scale of -1 mirrors the image around the centre set on the line above;
						// for the default bottomRight the right bit is set, so the speaker is
						// flipped.
						speakerIon.setScaleX(faceLeft != null
								? (faceLeft ? -1 : 1)
								: (alignment & Align.right) != 0 ? -1 : 1);

						speakerIon.setScaling(Scaling.fit);

						CharSequence labelText = text;
						// Steps the player dismisses get a prompt appended after a blank line,
						// chosen by whether a controller, remote or touch is in use.
						if (interactive || tellingOnly) {
							labelText = TextFormat.builderTmp(text,
									".\n\n",
									GameFlowUtils.controllerOrRemoteOrTouch(
											GameContext.t.press_to_continue_controller,
											GameContext.t.press_to_continue_remote,
											GameContext.t.tap_anywhere_to_continue,
											GameContext.t.tap_anywhere_to_continue));
						}

						Actor label = GameContext.ui.createLabelLarge(
								labelText, Align.center, true);
						label.setColor(Color.WHITE);

						Table tooltip = GameContext.ui.createTable();
						tooltip.setBackground(GameContext.ui.createTooltipBackground());
						tooltip.add(label).expand().fill();
						tutorTable = GameContext.ui.createTable().align(alignment);

						// This test mirrors the speaker flip: a left-facing speaker sits to the
						// right of the tooltip, otherwise to its left, and the negative pads slide
						// the two together.
						if (faceLeft != null ? faceLeft
								: (alignment & Align.right) != 0) {
							tutorTable
									.add(tooltip)
									.top()
									.fillX()
									.padRight(TABLE_OVERLAP)
									.padTop(contentPadTopValue + TABLE_PAD_TOP)
									.width(TABLE_WIDTH);
							tutorTable.add(speakerIon)
									.size(SPEAKER_SIZE)
									.padRight(IMAGE_OVERLAP);
						} else {
							tutorTable.add(speakerIon)
									.size(SPEAKER_SIZE)
									.padLeft(IMAGE_OVERLAP);
							tutorTable
									.add(tooltip)
									.top()
									.fillX()
									.padLeft(TABLE_OVERLAP)
									.padTop(contentPadTopValue + TABLE_PAD_TOP)
									.width(TABLE_WIDTH);

						}

						// The table covers the whole stage, so it must not take touches meant for
						// the highlighted actor.
						tutorTable.setTouchable(Touchable.disabled);
						tutorTable.setFillParent(true);
						stage.addActor(tutorTable);
						if (animate) {
							// The table starts fully transparent and reaches full opacity over
							// FADE_IN_DURATION seconds.
							tutorTable.setColor(1, 1, 1, 0);
							tutorTable.addAction(Actions.fadeIn(
									FADE_IN_DURATION, Interpolation.pow2Out));
						}
					}

					if (tutorialHelper != null) {
						tutorialHelper.ready(actor);
					}

					// The flags are passed by position; keep their order aligned with the
					// Highlighter constructor when adding options.
					highlighter = new Highlighter(stage,
							actor,
							!interactive,
							fakeTouchEnabled,// allow
							// fake
							// touch
							// for
							// tutorialTarget
							touchDownOnly,// Only
							// touchDown
							// to
							// complete
							touchOutsideAllowed,// Allow
							// click
							// outside
							// to
							// proceed
							// tutorial
							disableTouchSeconds,
							blackOthersAlpha).setActorScale(highlightActorScale);
					highlighter.setListener(TutorPointer.this);
					if (tutorTable != null)
						highlighter.setFrontActor(tutorTable);

					if (ignoreWaitFrame) {
						highlighter.ignoreWaitOneFrame();
					}

					// Any key, any controller button, or the end of the delay closes the
					// highlighter, which in turn calls closed here.
					if (interactive && touchOutsideDelay > 0) {

						if (inputManager != null) {
							inputProcessor = new InputAdapter() {
								@Override
								public boolean keyDown(int keycode) {
									highlighter.close();
									return true;
								}
							};
							inputManager.addInputProcessorFirst(inputProcessor);
							DefaultControllerListener controlListener = new DefaultControllerListener() {
								@Override
								public boolean buttonDown(Controller controller, ControllerMapping mapping, int buttonCode) {
									highlighter.close();
									return true;
								}
							};
							// The value returned by addListener is stored because that is what
							// closed later removes.
							controllerListener = GameContext.controllersManager.addListener(controlListener);
						}
						highlighter.addAction(Actions.sequence(
								Actions.delay(touchOutsideDelay),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										highlighter.close();
									}
								})));
					}

					// Scenes are paused only after a step is shown, and closed resumes them.
					if (campaignPaused) {
						CampaignBattleScene scene = (CampaignBattleScene) GameContext.sceneManager
								.getTopMostSceneOfClass(CampaignBattleScene.class);
						if (scene != null) {
							scene.setPauseForTutorial(true);
						}
					}

					if (towerPaused) {
						BattleTowerScene scene = (BattleTowerScene) GameContext.sceneManager
								.getTopMostSceneOfClass(BattleTowerScene.class);
						if (scene != null) {
							scene.setPauseForTutorial(true);
						}
					}
				}
			}
		};

		if (delayBeforePlay > 0) {
			// A stage action holds off the whole build, so the target is resolved only after the
			// delay.
			stage.addAction(Actions.sequence(
					Actions.delay(delayBeforePlay),
					Actions.run(playCore)));
		} else {
			playCore.run();
		}
	}

	/**
	 * Makes the pointer interactive but leaves outside touches and fake touch unchanged.
	 */
	public TutorPointer allowTouchOutsideNoClose() {
		return setTouchOutside(false);
	}

	/**
	 * Every call makes the pointer interactive; a true value also allows outside touches and
	 * enables fake touch.
	 */
	private TutorPointer setTouchOutside(boolean value) {
		this.touchOutsideAllowed = value;
		if (value) {
			fakeTouch();
		}
		this.interactive = true;
		return this;
	}

	/**
	 * Not chainable, unlike the other setters; call it before the Highlighter closes so closed
	 * sees the next step.
	 */
	public void setNext(TutorPointer next) {
		this.nextPointer = next;
	}

	public TutorPointer onlyNeedTouchDownToComplete() {
		this.touchDownOnly = true;
		return this;
	}

	/**
	 * Fake touch is enabled as well, since a telling-only step targets the stage root.
	 */
	public TutorPointer onlyTelling() {
		this.tellingOnly = true;
		this.fakeTouchEnabled = true;
		return this;
	}

	public TutorPointer pauseCampaignBattle() {
		this.campaignPaused = true;
		return this;
	}

	public TutorPointer pauseTowerBattle() {
		this.towerPaused = true;
		return this;
	}

	public TutorPointer setSpeakerDrawable(Drawable speakerDrawable) {
		this.speakerDrawable = speakerDrawable;
		return this;
	}

	/**
	 * Lets the target be looked up at play time, for actors that may not exist or may be replaced
	 * when the pointer is built.
	 */
	public static interface ActorGetter {
		Actor getActor();
	}

	public TutorPointer setFadeOutWhenRemove(boolean fadeOutWhenRemove) {
		this.fadeOutWhenRemove = fadeOutWhenRemove;
		return this;
	}

	public TutorPointer setHighlightActorScale(float scale) {
		this.highlightActorScale = scale;
		return this;
	}

	public TutorPointer bottomCenter() {
		// No right bit is set, so the speaker faces right unless faceLeft is called.
		this.alignment = Align.bottom | Align.center;
		return this;
	}

	public TutorPointer bottomLeft() {
		this.alignment = Align.bottomLeft;
		return this;
	}

}
