/*
 * Wires gamepad and keyboard input to scene-specific actions. Each public add* method first checks
 * hasController() and, if it passes, builds an anonymous controller listener and a keyboard
 * InputAdapter, then hands both to registerListener. The controller listener is stored in
 * GameContext.controllersManager under the scene. The keyboard processor is added to the scene and
 * kept in the static inputProcessors map, so removeControllerInputListener can take both off
 * again. Handlers return true when they consumed an event and false to let it pass on.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.math.Vector2;
import com.talvovex.jarvis.input.controller.DefaultControllerListener;
import com.talvovex.jarvis.input.controller.JControllerListener;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.RunSpecific.Platform;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.scenes.minigames.tetris.TetrisScene;
import f.ControllerMapping;

import java.util.HashMap;

public class ControllerInputs {

    /**
     * Deflection a stick or hat must reach in either direction before the navigator moves; a
     * reading of 0.9 counts as centred and stops auto-move.
     */
    private static final float AXIS_FULL_THRESHOLD = 0.95f;
    /**
     * Battle stick readings between -0.25 and 0.25 count as centred and stop the hero.
     */
    private static final float STICK_DEAD_ZONE = 0.25f;
    /**
     * Left trigger reading at or above which one consumable is used; the trigger must come back to
     * 0 or below before it can fire again.
     */
    private static final float TRIGGER_THRESHOLD = 0.5f;

    /**
     * Keyboard processor registered for each scene, kept so the same instance can be removed
     * later; having a key here also marks a scene as already having one.
     */
    private static HashMap<JScene, InputProcessor> inputProcessors = new HashMap<JScene, InputProcessor>();

    /**
     * Adds the controller listener on every call, but installs the keyboard processor only the
     * first time a scene is seen. A later call for the same scene therefore keeps the earlier
     * keyboard handler while adding another controller listener.
     */
    private static void registerListener(
            JScene sc,
            JControllerListener l1,
            InputProcessor l2
    ) {
        GameContext.controllersManager.addListener(sc, l1);
        if (!inputProcessors.containsKey(sc)) {
            sc.addInputProcessorFirst(l2);
            inputProcessors.put(sc, l2);
        }
    }

    /**
     * Battle controls: face buttons fire skill slots 0 to 3, shoulder buttons spawn units 4 and 5,
     * L2 or its analog axis uses the first consumable, and the d-pad, hat or left stick steer the
     * hero. The keyboard adapter mirrors these on number and arrow keys.
     */
    public static void addBattleControllerListener(
            JScene sc,
            final PlayerManager playerMng
    ) {
        if (!hasController()) return;
        registerListener(sc, new DefaultControllerListener() {

            // Re-arm flag for the analog left trigger: true means the next reading past
            // TRIGGER_THRESHOLD may fire. Example: readings of 0.6 then 0.8 use one consumable,
            // because 0.6 clears the flag and only a reading of 0 or below sets it again.
            private boolean leftTriggerPressed = true;

            @Override
            public boolean buttonDown(Controller controller, ControllerMapping mapping, int buttonCode) {
                // Skill slots are not in button order: X maps to 1, B to 2 and Y to 3. The
                // keyboard uses NUM_4, NUM_5, NUM_2 and NUM_1 for slots 0 to 3.
                if (buttonCode == mapping.BUTTON_A || buttonCode == mapping.BUTTON_DPAD_CENTER) {
                    playerMng.useSkill(0);
                } else if (buttonCode == mapping.BUTTON_X) {
                    playerMng.useSkill(1);
                } else if (buttonCode == mapping.BUTTON_Y) {
                    playerMng.useSkill(3);
                } else if (buttonCode == mapping.BUTTON_B) {
                    playerMng.useSkill(2);
                } else if (buttonCode == mapping.BUTTON_L1) {
                    playerMng.generateUnit(4);
                } else if (buttonCode == mapping.BUTTON_R1) {
                    playerMng.generateUnit(5);
                } else if (buttonCode == mapping.BUTTON_L2) {
                    playerMng.useFirstConsumableEquipment();
                }else if (buttonCode == mapping.BUTTON_DPAD_RIGHT) {
                    // The guard avoids restarting movement when the hero is already moving the
                    // same way, for example when the stick is driving it.
                    if (!playerMng.isHeroMovingRight()) {
                        playerMng.moveHeroRight();
                    }
                } else if (buttonCode == mapping.BUTTON_DPAD_LEFT) {
                    if (!playerMng.isHeroMovingLeft()) {
                        playerMng.moveHeroLeft();
                    }
                } else if (buttonCode == mapping.BUTTON_BACK) {
                    GameContext.sceneManager.simulateBackPress();
                } else {
                    return false;
                }

                return true;
            }

            @Override
            public boolean buttonUp(Controller controller, ControllerMapping mapping, int buttonCode) {
                // Releasing either horizontal d-pad button stops the hero, even if the other
                // direction is still held.
                if (buttonCode == mapping.BUTTON_DPAD_RIGHT || buttonCode == mapping.BUTTON_DPAD_LEFT) {
                    playerMng.stopMoveHero();
                } else {
                    return false;
                }

                return true;
            }

            @Override
            public boolean axisMoved(Controller controller, ControllerMapping mapping, int axisCode, float value) {
                // Hat and left stick share the dead zone: -0.3 moves left, 0.3 moves right, and
                // 0.1 stops the hero unless it is already stopping, so small jitter does not call
                // stopMoveHero again and again.
                if(axisCode == mapping.AXIS_HAT_X || axisCode == mapping.AXIS_LEFT_X) {
                    if (value < -STICK_DEAD_ZONE) {
                        if (!playerMng.isHeroMovingLeft()) playerMng.moveHeroLeft();
                    } else if (value > STICK_DEAD_ZONE) {
                        if (!playerMng.isHeroMovingRight()) playerMng.moveHeroRight();
                    } else {
                        if (!playerMng.isHeroStopping()) playerMng.stopMoveHero();
                    }
                } else if(axisCode == mapping.AXIS_L2) {
                    if (leftTriggerPressed && value >= TRIGGER_THRESHOLD) {
                        leftTriggerPressed = false;
                        playerMng.useFirstConsumableEquipment();
                    } else if (value <= 0) {
                        leftTriggerPressed = true;
                    }
                    return false;
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public void connected (Controller controller) {
                UiUtils.showToast(GameContext.t.controller_connected(controller.getName()));
            }

            @Override
            public void disconnected (Controller controller) {
                // Losing a controller in battle pauses the scene before the toast is shown; the
                // other listeners only show the toast.
                GameContext.sceneManager.pause();
                UiUtils.showToast(GameContext.t.controller_disconnected(controller.getName()));
            }

        }, new InputAdapter() {

            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Keys.NUM_4 || keycode == Keys.DPAD_CENTER) {
                    playerMng.useSkill(0);
                } else if (keycode == Keys.NUM_5) {
                    playerMng.useSkill(1);
                } else if (keycode == Keys.NUM_1 || keycode == Keys.UP) {
                    playerMng.useSkill(3);
                } else if (keycode == Keys.NUM_2 || keycode == Keys.DOWN) {
                    playerMng.useSkill(2);
                } else if (keycode == Keys.NUM_3) {
                    playerMng.generateUnit(4);
                } else if (keycode == Keys.NUM_6) {
                    playerMng.generateUnit(5);
                } else if (keycode == Keys.NUM_9) {
                    playerMng.useFirstConsumableEquipment();
                } else if (keycode == Keys.RIGHT) {
                    // While an arrow key is held, controller input is switched off through the
                    // manager, so stick readings do not fight the keyboard.
                    GameContext.controllersManager.setDisableController(true);
                    if (!playerMng.isHeroMovingRight()) {
                        playerMng.moveHeroRight();
                    }
                } else if (keycode == Keys.LEFT) {
                    GameContext.controllersManager.setDisableController(true);
                    if (!playerMng.isHeroMovingLeft()) {
                        playerMng.moveHeroLeft();
                    }
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public boolean keyUp(int keycode) {
                // Any key release turns controller input back on, not only the arrow keys that
                // switched it off.
                GameContext.controllersManager.setDisableController(false);
                if (keycode == Keys.RIGHT || keycode == Keys.LEFT) {
                    playerMng.stopMoveHero();
                } else {
                    return false;
                }
                return true;
            }
        });

    }

    /**
     * Single-action scenes: A or d-pad centre (NUM_4, DPAD_CENTER or SPACE on the keyboard) run
     * the supplied action, while B or BACK go back. Button releases and axis motion are ignored.
     */
    public static void addBattleControllerListener_Runner(
            JScene sc,
            final Runnable action
    ) {
        if (!hasController()) return;
        registerListener(sc, new DefaultControllerListener() {

            @Override
            public boolean buttonDown(Controller controller, ControllerMapping mapping, int buttonCode) {
                if (buttonCode == mapping.BUTTON_A || buttonCode == mapping.BUTTON_DPAD_CENTER) {
                    action.run();
                } else if (buttonCode == mapping.BUTTON_B || buttonCode == mapping.BUTTON_BACK) {
                    GameContext.sceneManager.simulateBackPress();
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public boolean buttonUp(Controller controller, ControllerMapping mapping, int buttonCode) {
                return false;
            }

            @Override
            public boolean axisMoved(Controller controller, ControllerMapping mapping, int i, float v) {
                return false;
            }

            @Override
            public void connected (Controller controller) {
                UiUtils.showToast(GameContext.t.controller_connected(controller.getName()));
            }

            @Override
            public void disconnected (Controller controller) {
                UiUtils.showToast(GameContext.t.controller_disconnected(controller.getName()));
            }

        }, new InputAdapter() {

            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Keys.NUM_4 || keycode == Keys.DPAD_CENTER || keycode == Keys.SPACE) {
                    action.run();
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }
        });

    }

    /**
     * Tetris controls: d-pad buttons and hat axes move or rotate the piece, and holding down by
     * button or hat Y starts a soft drop. The keyboard adapter mirrors the digital mapping on
     * d-pad, number and arrow keys.
     */
    public static void addBattleControllerListener_tetris(
        JScene sc,
        final TetrisScene tetrisScene
    ) {
        if (!hasController()) return;
        registerListener(sc, new DefaultControllerListener() {

            @Override
            public boolean buttonDown(Controller controller, ControllerMapping mapping, int buttonCode) {
                // X or d-pad centre toggles pause, A shares clockwise rotation with d-pad up, and
                // Y triggers the fast drop.
                if (buttonCode == mapping.BUTTON_X || buttonCode == mapping.BUTTON_DPAD_CENTER) {
                    tetrisScene.PauseOrStart();
                } else if (buttonCode == mapping.BUTTON_DPAD_RIGHT) {
                    tetrisScene.MoveRight();
                } else if (buttonCode == mapping.BUTTON_DPAD_LEFT) {
                    tetrisScene.MoveLeft();
                } else if (buttonCode == mapping.BUTTON_DPAD_DOWN) {
                    tetrisScene.MoveDown();
                } else if (buttonCode == mapping.BUTTON_DPAD_UP || buttonCode == mapping.BUTTON_A) {
                    tetrisScene.RotateClockwise();
                } else if (buttonCode == mapping.BUTTON_Y) {
                    tetrisScene.MoveDownFast();
                } else if (buttonCode == mapping.BUTTON_B || buttonCode == mapping.BUTTON_BACK) {
                    GameContext.sceneManager.simulateBackPress();
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public boolean buttonUp(Controller controller, ControllerMapping mapping, int buttonCode) {
                if (buttonCode == mapping.BUTTON_DPAD_DOWN) {
                    tetrisScene.SoftDropButtonUp();
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public boolean axisMoved(Controller controller, ControllerMapping mapping, int axisCode, float value) {
                // The hat is read as digital: only exactly +1 or -1 counts as pressed, and any
                // other value, including 0 on release, clears all held keys.
                if (axisCode == mapping.AXIS_HAT_X) {
                    if (value >= 1f) {
                        tetrisScene.RightButtonDown();
                    } else if (value <= -1f) {
                        tetrisScene.LeftButtonDown();
                    } else {
                        tetrisScene.AllKeyUp();
                    }
                    return true;
                } else if(axisCode == mapping.AXIS_HAT_Y){
                    if (value >= 1f) {
                        tetrisScene.SoftDropButtonDown();
                    } else if (value <= -1f) {
                        tetrisScene.RotateClockwise();
                    }
                    return true;
                } if(axisCode == mapping.AXIS_LEFT_Y || axisCode == mapping.AXIS_LEFT_X){
                    // Both stick axes are read fresh from the controller, whichever axis fired,
                    // with Y negated, so the scene receives the full 2D direction.
                    Vector2 LeftXY = new Vector2(controller.getAxis(mapping.AXIS_LEFT_X),-controller.getAxis(mapping.AXIS_LEFT_Y));
                    // A magnitude over 0.8 counts as a push: (0.6, -0.7) has length about 0.92 and
                    // is forwarded. Between that and the firing axis dropping under 0.5 nothing
                    // happens, which keeps a held direction from flickering.
                    if(Vector2.dst(0,0,LeftXY.x,LeftXY.y)>0.8f){
                        tetrisScene.JoyStickToTetrisButton(LeftXY);
                    }else if(Math.abs(value) < 0.5f){
                        tetrisScene.AllKeyUp();
                    }
                }
                return false;
            }

            @Override
            public void connected (Controller controller) {
                UiUtils.showToast(GameContext.t.controller_connected(controller.getName()));
            }

            @Override
            public void disconnected (Controller controller) {
                UiUtils.showToast(GameContext.t.controller_disconnected(controller.getName()));
            }

        }, new InputAdapter() {

            @Override
            public boolean keyDown(int keycode) {
                // Keyboard mirror of the buttons: number keys 1 to 5 stand for right, left, down,
                // rotate and pause, and ENTER also pauses.
                if (keycode == Keys.NUM_5 || keycode == Keys.DPAD_CENTER || keycode == Keys.ENTER) {
                    tetrisScene.PauseOrStart();
                } else if (keycode == Keys.DPAD_RIGHT || keycode == Keys.NUM_1 || keycode == Keys.RIGHT) {
                    tetrisScene.MoveRight();
                } else if (keycode == Keys.DPAD_LEFT || keycode == Keys.NUM_2 || keycode == Keys.LEFT) {
                    tetrisScene.MoveLeft();
                } else if (keycode == Keys.DPAD_DOWN || keycode == Keys.NUM_3 || keycode == Keys.DOWN) {
                    tetrisScene.MoveDown();
                } else if (keycode == Keys.DPAD_UP || keycode == Keys.NUM_4 || keycode == Keys.SPACE) {
                    tetrisScene.RotateClockwise();
                } else {
                    return false;
                }

                return true;
            }

            @Override
            public boolean keyUp(int keycode) {
                if (keycode == Keys.DPAD_DOWN || keycode == Keys.NUM_3 || keycode == Keys.DOWN) {
                    tetrisScene.SoftDropButtonUp();
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Menu navigation: d-pad, hat and left stick move focus, and A or centre selects. B first
     * tries to leave a scroll pane and otherwise goes back, and Y fires the navigator's extra
     * event 0. On desktop, SPACE, Z and C stand in for select, back and the extra event.
     */
    public static void addNavigatorInputListener(
      JScene sc,
      final FocusNavigator navigator
    ) {
      if (!hasController()) return;
        registerListener(sc, new DefaultControllerListener() {

            @Override
            public boolean buttonDown(Controller controller, ControllerMapping mapping, int buttonCode) {
                if (buttonCode == mapping.BUTTON_DPAD_UP) {
                    navigator.moveUp();
                } else if (buttonCode == mapping.BUTTON_DPAD_DOWN) {
                    navigator.moveDown();
                } else if (buttonCode == mapping.BUTTON_DPAD_LEFT) {
                    navigator.moveLeft();
                } else if (buttonCode == mapping.BUTTON_DPAD_RIGHT) {
                    navigator.moveRight();
                } else if (buttonCode == mapping.BUTTON_A || buttonCode == mapping.BUTTON_DPAD_CENTER) {
                    navigator.select();
                } else if (buttonCode == mapping.BUTTON_B) {
                    // B is offered to the navigator first; the scene goes back only when
                    // moveOutOfScrollPane returns false.
                    if (!navigator.moveOutOfScrollPane()) {
                        GameContext.sceneManager.simulateBackPress();
                    }
                } else if (buttonCode == mapping.BUTTON_BACK) {
                    GameContext.sceneManager.simulateBackPress();
                } else if (buttonCode == mapping.BUTTON_Y){
                    navigator.fireOtherEvent(0);
                    return false;
                } else {
                    return false;
                }

                return true;
            }

            @Override
            public boolean buttonUp(Controller controller, ControllerMapping mapping, int buttonCode) {
                // Any button release stops auto-repeat movement, and the event is still passed on.
                navigator.stopAutoMove();
                return false;
            }

            @Override
            public boolean axisMoved(Controller controller, ControllerMapping mapping, int axisCode, float value) {
                // Uses the strict AXIS_FULL_THRESHOLD rather than the battle dead zone, so a
                // half-tilted stick stops movement instead of stepping focus.
                if (axisCode == mapping.AXIS_HAT_X || axisCode == mapping.AXIS_LEFT_X) {
                    if (value >= AXIS_FULL_THRESHOLD) {
                        navigator.moveRight();
                    } else if (value <= -AXIS_FULL_THRESHOLD) {
                        navigator.moveLeft();
                    } else {
                        navigator.stopAutoMove();
                    }
                    return true;
                } else if (axisCode == mapping.AXIS_HAT_Y || axisCode == mapping.AXIS_LEFT_Y) {
                    if (value >= AXIS_FULL_THRESHOLD) {
                        navigator.moveDown();
                    } else if (value <= -AXIS_FULL_THRESHOLD) {
                        navigator.moveUp();
                    } else {
                        navigator.stopAutoMove();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void connected (Controller controller) {
                UiUtils.showToast(GameContext.t.controller_connected(controller.getName()));
            }

            @Override
            public void disconnected (Controller controller) {
                UiUtils.showToast(GameContext.t.controller_disconnected(controller.getName()));
            }

        }, new InputAdapter() {

            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Keys.DPAD_UP || keycode == Keys.UP) {
                    navigator.moveUp();
                } else if (keycode == Keys.DPAD_DOWN || keycode == Keys.DOWN) {
                    navigator.moveDown();
                } else if (keycode == Keys.DPAD_LEFT || keycode == Keys.LEFT) {
                    navigator.moveLeft();
                } else if (keycode == Keys.DPAD_RIGHT || keycode == Keys.RIGHT) {
                    navigator.moveRight();
                } else if (keycode == Keys.DPAD_CENTER
                        || ( GameContext.runSpecific.platform == Platform.Desktop && keycode == Keys.SPACE)) {
                    navigator.select();
                } else if ( keycode == Keys.NUM_0
                        || ( GameContext.runSpecific.platform == Platform.Desktop && keycode == Keys.Z)) {
                    if (!navigator.moveOutOfScrollPane()) {
                        GameContext.sceneManager.simulateBackPress();
                    }
                } else if ( keycode == Keys.NUM_8
                        || ( GameContext.runSpecific.platform == Platform.Desktop && keycode == Keys.C)) {
                    navigator.fireOtherEvent(0);
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public boolean keyUp(int keycode) {
                // Any key release stops auto-move, matching buttonUp on the controller side.
                navigator.stopAutoMove();
                return false;
            }
        });
    }

    /**
     * Only A or d-pad centre (DPAD_CENTER, or also SPACE on desktop) run the action; all other
     * input passes through.
     */
    public static void addPressAnyButtonControllerListener(
            JScene sc,
            final Runnable action
    ) {
        if (!hasController()) return;
        registerListener(sc, new DefaultControllerListener() {

            @Override
            public boolean buttonDown(Controller controller, ControllerMapping mapping, int buttonCode) {
                if (buttonCode == mapping.BUTTON_A || buttonCode == mapping.BUTTON_DPAD_CENTER) {
                    action.run();
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public void connected (Controller controller) {
                UiUtils.showToast(GameContext.t.controller_connected(controller.getName()));
            }

            @Override
            public void disconnected (Controller controller) {
                UiUtils.showToast(GameContext.t.controller_disconnected(controller.getName()));
            }

        }, new InputAdapter() {

            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Keys.DPAD_CENTER
                        || ( GameContext.runSpecific.platform  == Platform.Desktop && keycode == Keys.SPACE)) {
                    action.run();
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Reuses the confirm-only listener with an action that calls scene.back().
     */
    public static void addPressToBackControllerListener(
        final JScene scene
    ) {
        if (!hasController()) return;
        addPressAnyButtonControllerListener(scene, new Runnable() {
            @Override
            public void run() {
                scene.back();
            }
        });
    }

    /**
     * Returns true without further checks when DEV_HAS_CONTROLLER is set or the device is a TV.
     * Otherwise it needs at least one connected controller and forceControllerDisabled off. A
     * false result makes every add* method register nothing, keyboard handlers included. Any
     * exception while querying ends the process through System.exit(0).
     */
    public static boolean hasController() {
        try {
            if (!C.DEV_HAS_CONTROLLER && !GameFlowUtils.isTv()) {
                if (Controllers.getControllers().size <= 0) {
                    return false;
                }
                if (GameContext.config.forceControllerDisabled) {
                    return false;
                }
            }
        } catch (Exception e) {
            System.exit(0);
            return false;
        }
        return true;
    }

    /**
     * Counts only connected controllers; it ignores the developer flag, TV detection and
     * forceControllerDisabled that hasController honours.
     */
    public static boolean hasRealController() {
        try {
            if (Controllers.getControllers().size <= 0) {
                return false;
            }
        } catch (Exception e) {
            System.exit(0);
            return false;
        }
        return true;
    }

    /**
     * Undoes registerListener for a scene. p is null when no keyboard processor was stored, and
     * then only the manager listener is removed. Removing the map entry lets a later add* call
     * install a fresh keyboard processor.
     */
    public static void removeControllerInputListener(JScene sc) {
        GameContext.controllersManager.removeListener(sc);
        InputProcessor p = inputProcessors.remove(sc);
        if (p != null) {
            sc.removeInputProcessor(p);
        }
    }

}
