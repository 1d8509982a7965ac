/*
 * Binds keyboard input to battle actions when a physical keyboard or the desktop platform is
 * detected. addBattleControllerListener installs one InputAdapter ahead of the scene's other
 * processors and keeps it in a static field, which removeControllerInputListener uses to detach
 * it. Key presses move the hero, fire skills through PlayerManager, or call a CooldownButton's
 * first listener directly, and releasing a direction stops movement. Both handlers return false,
 * so keys still reach later processors.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.uinew.CooldownButton;

/** Keyboard controls for battle */
public class KeyboardControls {
	/**
	 * Only the most recently added processor is held here.
	 */
	private static InputProcessor keyboardInputProcessor;

	/**
	 * Adds keyboard controls to the scene when a keyboard is present
	 * 
	 * @param mainGameInterface
	 *            The scene receiving the input
	 * @param playerManager
	 *            Moves the hero and uses skills
	 * @param buttons
	 *            The buttons clicked by number and letter keys
	 */
	public static void addBattleControllerListener(JScene mainGameInterface,
			final PlayerManager playerManager, final CooldownButton[] buttons) {

		// keyboard binds
		if (!hasKeyboard())
			return;

		// Added first so this processor sees keys before the scene's others.
		mainGameInterface
				.addInputProcessorFirst(keyboardInputProcessor = new InputAdapter() {

					@Override
					public boolean keyUp(int keycode) {
						// Stops the hero only when the opposite direction is not held, so
						// releasing A while D is down does not halt movement. Standard keys and
						// the platform keycodes from runSpecific are both checked.
						if ((keycode == Keys.A && !Gdx.input
								.isKeyPressed(Keys.D))
								|| (keycode == Keys.LEFT && !Gdx.input
										.isKeyPressed(Keys.RIGHT))
								|| (keycode == Keys.D && !Gdx.input
										.isKeyPressed(Keys.A))
								|| (keycode == Keys.RIGHT && !Gdx.input
										.isKeyPressed(Keys.LEFT))
								|| (keycode == GameContext.runSpecific.KEYCODE_A() && !Gdx.input
										.isKeyPressed(GameContext.runSpecific.KEYCODE_D()))
								|| (keycode == GameContext.runSpecific.KEYCODE_LEFT() && !Gdx.input
										.isKeyPressed(GameContext.runSpecific.KEYCODE_RIGHT()))
								|| (keycode == GameContext.runSpecific.KEYCODE_D() && !Gdx.input
										.isKeyPressed(GameContext.runSpecific.KEYCODE_A()))
								|| (keycode == GameContext.runSpecific.KEYCODE_RIGHT() && !Gdx.input
										.isKeyPressed(GameContext.runSpecific.KEYCODE_LEFT()))) {
							playerManager.stopMoveHero();
						}
						return false;
					}

					@Override
					public boolean keyDown(int keycode) {
						// Skills map J or Z to 0, H or X to 1, U or C to 2, and Y or V to 3.
						if (keycode == Keys.A || keycode == Keys.LEFT
								|| keycode == GameContext.runSpecific.KEYCODE_A()
								|| keycode == GameContext.runSpecific.KEYCODE_LEFT()) {
							playerManager.moveHeroLeft();
						} else if (keycode == Keys.D || keycode == Keys.RIGHT
								|| keycode == GameContext.runSpecific.KEYCODE_D()
								|| keycode == GameContext.runSpecific.KEYCODE_RIGHT()) {
							playerManager.moveHeroRight();
						} else if (keycode == Keys.J
								|| keycode == Keys.Z) {
							playerManager.useSkill(0);
						} else if (keycode == Keys.H
								|| keycode == Keys.X) {
							playerManager.useSkill(1);
						} else if (keycode == Keys.Y
								|| keycode == Keys.V) {
							playerManager.useSkill(3);
						} else if (keycode == Keys.U
								|| keycode == Keys.C) {
							playerManager.useSkill(2);
						} else if (keycode == Keys.NUM_1) {
							// Buttons are clicked by calling the first listener with a null event:
							// 1 to index 0, Q to 1, 2 to 2, W to 3, 3 to 4, E to 5. That listener
							// must be a ClickListener.
							try {
								((ClickListener) buttons[0].getListeners()
										.get(0)).clicked(null, 0, 0);
							} catch (NullPointerException e) {
								System.exit(0);
							}
						} else if (keycode == Keys.NUM_2) {
							try {
								((ClickListener) buttons[2].getListeners()
										.get(0)).clicked(null, 0, 0);
							} catch (NullPointerException e) {
								System.exit(0);
							}
						} else if (keycode == Keys.NUM_3) {
							try {
								((ClickListener) buttons[4].getListeners()
										.get(0)).clicked(null, 0, 0);
							} catch (NullPointerException e) {
								System.exit(0);
							}
						} else if (keycode == Keys.Q) {
							try {
								((ClickListener) buttons[1].getListeners()
										.get(0)).clicked(null, 0, 0);
							} catch (NullPointerException e) {
								System.exit(0);
							}
						} else if (keycode == Keys.W) {
							try {
								((ClickListener) buttons[3].getListeners()
										.get(0)).clicked(null, 0, 0);
							} catch (NullPointerException e) {
								System.exit(0);
							}
						} else if (keycode == Keys.E) {
							try {
								((ClickListener) buttons[5].getListeners()
										.get(0)).clicked(null, 0, 0);
							} catch (NullPointerException e) {
								System.exit(0);
							}
						}
						return false;
					}
				});
	}

	/**
	 * True when a physical keyboard is reported or the platform is Desktop.
	 */
	public static boolean hasKeyboard() {
		return (GameContext.runSpecific.hasPhysicKeyboard() ||
				(GameContext.runSpecific.isOnChromeBook()
					&& GameContext.runSpecific.hasPhysicKeyboard()) ||
				(GameContext.runSpecific.platform == GameConfig2.Platform.Desktop));
	}

	/**
	 * Removes the keyboard input listener
	 * 
	 * @param mainGameInterface
	 *            The scene the listener was added to
	 */
	public static void removeControllerInputListener(
			JScene mainGameInterface) {
		mainGameInterface.removeInputProcessor(keyboardInputProcessor);
		// Clearing the field drops the reference so a later add starts fresh.
		keyboardInputProcessor = null;
	}

}
