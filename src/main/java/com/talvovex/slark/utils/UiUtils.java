/*
 * Static helpers for scene2d UI: timed enabling, disabling and showing of buttons through delayed
 * actions that recheck state before flipping it, text fields routed through the platform's text
 * dialog, duration text, viewports, and click listeners that push the details, manager or
 * selection scene for a data entry. Most helpers read the shared GameContext for scenes, texts,
 * resources and profile, so it must be set up before they run. Dialogs and scenes all go through
 * its scene manager.
 */
package com.talvovex.slark.utils;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.StickyLabel;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.RunSpecific;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Cosmetic;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.dynamic.DynamicIndex.Unit;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.CosmeticDetailsScene;
import com.talvovex.slark.scenes.DataManagerScene;
import com.talvovex.slark.scenes.EquipSelectScene;
import com.talvovex.slark.scenes.ItemDetailsScene;
import com.talvovex.slark.scenes.basic.MessageScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.ItemDetailPanel;
import com.talvovex.slark.uinew.UiConstants;

import java.util.concurrent.TimeUnit;

public class UiUtils {

    /**
     * Toasts longer than 60 characters stay this many seconds.
     */
    private static final float longToastDuration = 5f;
    private static final float defaultDelay = UiConstants.DEFAULT_BUTTON_DISABLE_DELAY;

    /**
     * Screen height in inches at which the battle UI keeps its base scale; taller screens raise
     * the units per pixel by the square root of the ratio.
     */
    private static final float referenceScreenInches = 2.211f;

    /**
     * Seconds per day, hour and minute, used to split durations.
     */
    private static final long daySeconds    = TimeUnit.DAYS   .toSeconds(1);
    private static final long hourSeconds   = TimeUnit.HOURS  .toSeconds(1);
    private static final long minuteSeconds = TimeUnit.MINUTES.toSeconds(1);

    private static final float fadeOutDuration = 0.2f;

    /**
     * One instance shared by every actor made to swallow events; returning true marks each event
     * handled, so it does not reach actors behind.
     */
    private static EventListener consumeAllListener = new EventListener() {
        @Override
        public boolean handle(Event event) { return true; }
    };

    private UiUtils() { }

    /**
     * Uses the same delay that short toasts use as their display time.
     */
    public static void disableButtonForWhile(final Button button) {
        disableButtonForWhile(button, defaultDelay);
    }

    public static void disableButtonForWhile(
            final Button button, float delay) {
        // Only an enabled button starts a timer, so repeated taps do not stack re-enable actions.
        if (!button.isDisabled()) {
            button.setDisabled(true);
            button.addAction(sequence(delay(delay), run(
                    new Runnable() {
                @Override
                public void run() {
                    // Skips the flip if something else already enabled the button during the
                    // delay.
                    if (button.isDisabled()) {
                        button.setDisabled(false);
                    }
                }
            })));
        }
    }

    /**
     * Hides the on-screen keyboard and drops keyboard focus; null fields and fields not on a stage
     * are ignored.
     */
    public static void doneTextField(TextField field) {
        if (field != null && field.getStage() != null) {
            // For a field set up by installTextInput this call does nothing, since its keyboard
            // ignores show(false).
            field.getOnscreenKeyboard().show(false);
            field.getStage().setKeyboardFocus(null);
        }
    }

    public static void doneTextFields(TextField... fields) {
        for (TextField f : fields) {
            doneTextField(f);
        }
    }

    /**
     * Meant to run every frame: debug lines are on only while right Control is held, and only when
     * C.DEBUG_RENDER_STAGE is set.
     */
    public static void drawDebugStage(Stage stage) {
        if (C.DEBUG_RENDER_STAGE) {
            if (Gdx.input.isKeyPressed(Input.Keys.CONTROL_RIGHT)) {
                stage.setDebugAll(true);
            } else {
                stage.setDebugAll(false);
            }
        }
    }

    public static void enableButtonAfterWhile(
            final Button button) {
        enableButtonAfterWhile(button, UiConstants.DEFAULT_BUTTON_ENABLE_DELAY);
    }

    /**
     * Leaves the button disabled now and enables it after the delay; an already enabled button
     * gets no action.
     */
    public static void enableButtonAfterWhile(
            final Button button, float delay) {
        if (button.isDisabled()) {
            button.addAction(sequence(delay(delay), run(
                    new Runnable() {
                @Override
                public void run() {
                    if (button.isDisabled()) {
                        button.setDisabled(false);
                    }
                }
            })));
        }
    }

    /**
     * The reverse of disableButtonForWhile: enables now and disables again after the delay unless
     * something disabled it first.
     */
    public static void enableButtonForWhile(final Button button, float delay) {
        if (button.isDisabled()) {
            button.setDisabled(false);
            button.addAction(sequence(delay(delay), run(
                    new Runnable() {
                @Override
                public void run() {
                    if (!button.isDisabled()) {
                        button.setDisabled(true);
                    }
                }
            })));
        }
    }

    /**
     * Fades alpha to zero over 0.2 seconds, starting slow, then removes the actor from its parent.
     */
    public static void fadeOutThenRemove(Actor actor) {
        actor.addAction(sequence(
                Actions.fadeOut(fadeOutDuration, Interpolation.pow2In),
                removeActor()));
    }

    /**
     * For fields set up with installTextInput, showing the keyboard opens the platform text
     * dialog; a field not on a stage is left alone.
     */
    public static void focusTextfield(TextField field) {
        Stage s = field.getStage();
        if (s != null) {
            s.setKeyboardFocus(field);
            field.getOnscreenKeyboard().show(true);
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds and writes only the non-zero parts into
     * the cleared sb. For 90061: 1 day (86400), 1 hour (3600), 1 minute (60) and 1 second, so all
     * four parts appear; for 3600 only the hour part appears.
     */
    public static String getDurationText(StringBuilder sb, long seconds) {
        long days    = seconds / daySeconds;
        seconds -= days * daySeconds;
        long hours   = seconds / hourSeconds;
        seconds -= hours * hourSeconds;
        long minutes = seconds / minuteSeconds;
        seconds -= minutes * minuteSeconds;

        sb.setLength(0);
        if (days > 0) {
            sb.append(days).append(GameContext.t.day_space);
        }
        if (hours > 0) {
            sb.append(hours).append(GameContext.t.hour_space);
        }
        if (minutes > 0) {
            sb.append(minutes).append(GameContext.t.minute_space);
        }
        // The seconds part also appears when every larger part is zero, so 0 gives a zero-seconds
        // text rather than an empty string.
        if (seconds > 0 || (days <= 0 && hours <= 0 && minutes <= 0)) {
            sb.append(seconds).append(GameContext.t.second_space);
        }

        return sb.toString();
    }

    /**
     * Picks a home background by campaign progress, one background per ten levels.
     */
    public static JResourcePointer getSuitableBackground() {
        String campaignLastUnlockedLevel =
                GameContext.profile.campaignLastUnlockedLevel;

        int backgroundIndex = 0;
        if (campaignLastUnlockedLevel != null) {
            // Example: unlocked level index 23 gives background 2; with no unlocked level the
            // index stays 0.
            backgroundIndex = GameContext.dynamicIndex.getCampaignLevel(
                    campaignLastUnlockedLevel).index / 10;
        }
        // Clamped so progress beyond the last background keeps showing the last one.
        backgroundIndex = MathUtils.clamp(
                backgroundIndex, 0, GameContext.r.homeBackgrounds.length - 1);

        return GameContext.r.homeBackgrounds[backgroundIndex];
    }

    /**
     * make event not fall through this object to objects behind this object
     *
     * @param actor the actor that consumes all events
     */
    public static void makeActorHandleAllEvent(Actor actor) {
        // Without touchable enabled the actor is never hit, so its listener would never see
        // touches.
        actor.setTouchable(Touchable.enabled);
        actor.addListener(consumeAllListener);
    }

    /**
     * Removes every StickyLabel that is a direct child of parent; returns true if at least one was
     * removed.
     */
    public static boolean removeStickLabel(Group parent) {
        for (Actor actor : parent.getChildren()) {
            if (actor instanceof StickyLabel) {
                // After a removal the child array has changed, so the scan restarts by recursion
                // and this loop stops at once.
                actor.remove();
                removeStickLabel(parent);
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the same culling rectangle on group and every nested group, moving it into each child's
     * coordinates by subtracting the child's position; a child at (100, 50) gets a rectangle
     * starting at (x - 100, y - 50).
     */
    public static void setCullingAreaRecursively(
            Group group, float x, float y, float width, float height) {
        // Reuses the group's existing rectangle rather than allocating a new one on each call.
        Rectangle area = group.getCullingArea();
        if (area == null) {
            area = new Rectangle();
        }
        area.set(x, y, width, height);
        group.setCullingArea(area);
        for (Actor child : group.getChildren()) {
            if (child instanceof Group) {
                setCullingAreaRecursively((Group) child,
                        x - child.getX(), y - child.getY(), width, height);
            }
        }
    }

    public static void setupTextField(
            final TextField field, final String title,
            final Runnable doneEvent) {
        // Opens the platform dialog in plain text mode.
        installTextInput(field, title, false, doneEvent);
    }

    public static void setupTextFieldPassword(
            final TextField field, final String title,
            final Runnable doneEvent) {
        // Passes the password flag on to the platform text dialog.
        installTextInput(field, title, true, doneEvent);
    }

    /**
     * Shows a hidden button and hides it again after duration unless something hid it first; an
     * already visible button is left alone.
     */
    public static void showButtonForWhile(final Button button, float duration) {
        if (!button.isVisible()) {
            button.setVisible(true);
            button.addAction(sequence(delay(duration), run(
                    new Runnable() {
                @Override
                public void run() {
                    if (button.isVisible()) {
                        button.setVisible(false);
                    }
                }
            })));
        }
    }

    /**
     * Pushes the details scene that matches the entry's type; hero, unit and equipment pages open
     * at level, skills at start index 0, and any other type pushes nothing.
     */
    public static void showDataDetails(DynamicIndex.CommonEntry entry, int level) {
        if (entry instanceof Hero) {
            GameContext.sceneManager.pushScene(
                ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Hero)
                    .setupDataForHero((Hero) entry,
                            null, null, false, false, level));
        } else if (entry instanceof Skill) {
            GameContext.sceneManager.pushScene(
                ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Skill)
                    .setupDataForSkill(null, ((Skill) entry), 0, null, null, false));
        } else if (entry instanceof Unit) {
            GameContext.sceneManager.pushScene(
                ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Unit)
                    .setupDataForUnit(null, ((Unit) entry), null, null, false, level));
        } else if (entry instanceof Equipment) {
            GameContext.sceneManager.pushScene(
                ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Equip)
                    .setupDataForEquipment(null, (Equipment) entry, false, level, null));
        } else if (entry instanceof Cosmetic) {
            GameContext.sceneManager.pushScene(
                new CosmeticDetailsScene((Cosmetic) entry));
        }
    }

    public static void showMessageDialog(
            String headerText, String bodyText) {
        showMessageDialog(headerText, bodyText, null, 0);
    }

    public static void showMessageDialog(
            String headerText, String bodyText, Runnable doneEvent) {
        showMessageDialog(headerText, bodyText, doneEvent, 0);
    }

    public static void showMessageDialog(
            String headerText, String bodyText,
            float delay) {
        showMessageDialog(headerText, bodyText, null, delay);
    }

    public static void showMessageDialog(
            String headerText, String bodyText,
            Runnable doneEvent, float delay) {
        showMessageDialog(headerText, bodyText, doneEvent, delay, null);
    }

    /**
     * Every other overload ends here, with a zero delay and a null done callback or close text
     * where none is given.
     */
    public static void showMessageDialog(
            String headerText, String bodyText,
            Runnable doneEvent, float delay, String closeText) {
        GameContext.sceneManager.pushSceneWithDelay(
                new MessageScene(headerText, bodyText, doneEvent, closeText), delay);
    }

    /**
     * show a toast, longer for long messages
     */
    public static void showToast(String message) {
        // Short messages use the button-disable delay as display time.
        float duration = defaultDelay;
        if (message.length() > 60) {
            duration = longToastDuration;
        }
        GameContext.topUi.toast.add(message, duration);
    }

    /**
     * Joins args into one string with TextFormat.append and shows that as a toast.
     */
    public static void showToast(Object... args) {
        showToast(TextFormat.append(args));
    }

    /**
     * Builds a ScreenViewport whose units per pixel grow with the physical screen height, so the
     * battle UI keeps a similar physical size across devices.
     */
    public static Viewport createBattleUiViewport() {
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();

        float density = Gdx.graphics.getDensity();
        // Pixels per inch are estimated as 160 times the density factor.
        float ppiX = 160 * density, ppiY = 160 * density;

        float wi = w / ppiX, hi = h / ppiY;

        // Smallest units per pixel at which the whole C.WIDTH_F by C.HEIGHT_F area fits on both
        // axes.
        float defaultUnitsPerPixel =
                Math.max(C.WIDTH_F / w, C.HEIGHT_F / h);

        // Scaled by the square root of screen height over the reference height; a screen 2.25
        // inches tall gives sqrt(2.25 / 2.211), about 1.009 times the minimum.
        float suggestUnitsPerPixel = defaultUnitsPerPixel *
                (float) Math.sqrt(hi / referenceScreenInches);

        // Desktop uses one unit per pixel; TV halves the suggestion, which only matters when the
        // halved value still beats the minimum below.
        if (GameContext.runSpecific.platform == RunSpecific.Platform.Desktop) {
            suggestUnitsPerPixel = 1;
        } else
        if (GameFlowUtils.isTv()) {
            suggestUnitsPerPixel = suggestUnitsPerPixel / 2.0F;
        }

        // The 0.95 factor leaves the visible area 5 percent short of the reference size on the
        // tighter axis, so the UI draws slightly larger.
        float unitsPerPixel = 0.95f * Math.max(defaultUnitsPerPixel,
                suggestUnitsPerPixel);
        ScreenViewport result = new ScreenViewport();
        result.setUnitsPerPixel(unitsPerPixel);

        Log2.debug("resolution  x: " + w);
        Log2.debug("resolution y: " + h);
        Log2.debug("ppi x: " + ppiX);
        Log2.debug("ppi y: " + ppiY);
        Log2.debug("density: " + density);
        Log2.debug("real width: ", wi, "\"; height: ", hi, "\"");
        Log2.debug("min units per pixel: ", defaultUnitsPerPixel);
        Log2.debug("suggest units per pixel: ", suggestUnitsPerPixel);
        Log2.debug("screen viewport's units per pixel: ",
                result.getUnitsPerPixel());

        return result;
    }

    /**
     * Keeps C.WIDTH_F by C.HEIGHT_F visible and extends the world along the screen's longer axis.
     */
    public static Viewport createUiViewport() {
        return new ExtendViewport(C.WIDTH_F, C.HEIGHT_F);
    }

    public static DataTable.DataClickListener<DynamicIndex.CommonEntry> dataClickListener() {
        return dataClickListener(null, null);
    }

    public static DataTable.DataClickListener<DynamicIndex.CommonEntry> dataClickListener(
            final CommonEntry[] entries, final int[] targetLevels) {
        return dataClickListener(entries, targetLevels, 0);
    }

    /**
     * Like showDataDetails, but the level comes from targetLevels and equipment clicks can page
     * through the entries.
     */
    public static DataTable.DataClickListener<DynamicIndex.CommonEntry> dataClickListener(
            final CommonEntry[] entries, final int[] targetLevels, final int targetLevelOffset) {
        return new DataTable.DataClickListener<CommonEntry>() {
            @Override
            public void clicked(int index, CommonEntry data, boolean locked) {
                // The clicked index shifted by the offset picks the level; offset 2 and index 1
                // read targetLevels[3], and a position past the array's end gives level 0.
                int targetLevel = index + targetLevelOffset;
                int lvl = ((targetLevels != null && targetLevel < targetLevels.length) ?
                        targetLevels[targetLevel] : 0);
                if (data instanceof Hero) {
                    GameContext.sceneManager.pushScene(
                            ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Hero)
                                    .setupDataForHero((Hero) data, null, null, false, false, lvl));

                } else
                if (data instanceof Skill) {
                    GameContext.sceneManager.pushScene(
                            ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Skill)
                                    .setupDataForSkill(null, ((Skill) data), 0, null, null, false));

                } else
                if (data instanceof Unit) {
                    GameContext.sceneManager.pushScene(
                            ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Unit)
                                    .setupDataForUnit(null, (Unit) data, null, null, false, lvl));

                } else
                if (data instanceof Equipment)
                {
                    // the entries are passed on only if all of them are equipments
                    Equipment[] equips = null;
                    if (entries != null) {
                        equips = new Equipment[entries.length];
                    }
                    if (entries != null) {
                        boolean suppress = false;
                        // Stops at the first entry that is not equipment; entries of length zero
                        // give an empty array.
                        for (int i = 0, s = entries.length; i < s; i++) {
                            CommonEntry entry = entries[i];
                            if (!(entry instanceof Equipment)) {
                                suppress = true;
                                break;
                            }
                            equips[i] = (Equipment) entry;
                        }
                        if (suppress) {
                            equips = null;
                        }
                    }
                    // targetLevels goes along only together with the equipment array, so a mixed
                    // list shows the single equipment without levels.
                    GameContext.sceneManager.pushScene(
                            ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Equip)
                                    .setupDataForEquipment(equips,
                                            ((Equipment) data), false, lvl,
                                            (equips != null ? targetLevels : null)));
                } else
                if (data instanceof Cosmetic) {
                    GameContext.sceneManager.pushScene(new CosmeticDetailsScene((Cosmetic) data));
                }
            }
        };
    }

    /**
     * In manage mode a click opens the manager scene at the slot index; otherwise it opens unit
     * details with the whole list, and an empty slot with a null unit does nothing.
     */
    public static DataTable.DataClickListener<Unit> unitListener(
            final Unit[] units,
            final UpgradeData upgradeData,
            final Equipment[] equipments,
            final boolean manageMode) {
        return new DataTable.DataClickListener<Unit>() {
            @Override
            public void clicked(int index, Unit unit, boolean needUnlock) {
                if (manageMode) {
                    DataManagerScene scene = DataManagerScene.create(ItemDetailPanel.ItemKind2.Unit, index);
                    GameContext.sceneManager.pushScene(scene);
                    // A locked slot also plays the unlock sound, shows the unlock prompt and
                    // records the unlock analytics event.
                    if (needUnlock) {
                        GameContext.ui.unlockSlotSound.play();
                        scene.showUnlockSlot();
                        AnalyticsEvents.unitUnlockSlot();
                    }
                    AnalyticsEvents.unitManage();
                } else {
                    if (unit != null) {
                        GameContext.sceneManager.pushScene(
                                ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Unit)
                                        .setupDataForUnit(units,
                                                unit, upgradeData, equipments, false, 0));
                    }
                }
            }
        };
    }

    /**
     * Every click opens skill details with the same startIndex, whatever index was clicked.
     */
    public static DataTable.DataClickListener<Skill> skillListener(
            final Skill[]     skills,
            final int         startIndex,
            final UpgradeData upgradeData,
            final Equipment[] equipments,
            final boolean     manageMode) {
        return new DataTable.DataClickListener<DynamicIndex.Skill>() {
            @Override
            public void clicked(int index, Skill skill, boolean locked) {
                GameContext.sceneManager.pushScene(
                    ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Skill)
                        .setupDataForSkill(skills, skill, startIndex, upgradeData, equipments, manageMode));
            }
        };
    }

    /**
     * Same flow as unitListener, for equipment and with no unlock analytics event.
     */
    public static DataTable.DataClickListener<Equipment> equipmentListener(
            final Equipment[] equipments,
            final boolean manageMode)
    {
        return new DataTable.DataClickListener<Equipment>() {
            @Override
            public void clicked(int index, Equipment equipment, boolean needUnlock) {
                if (manageMode) {
                    DataManagerScene scene = DataManagerScene.create(ItemDetailPanel.ItemKind2.Equip, index);
                    GameContext.sceneManager.pushScene(scene);
                    if (needUnlock) {
                        GameContext.ui.unlockSlotSound.play();
                        scene.showUnlockSlot();
                    }
                    AnalyticsEvents.equipmentManage();
                } else {
                    if (equipment != null) {
                        GameContext.sceneManager.pushScene(
                                ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Equip)
                                        .setupDataForEquipment(equipments, equipment, false, 0, null));
                    }
                }
            }
        };
    }

    /**
     * Opens the equipment selection scene for the clicked slot index; the clicked data is not
     * used.
     */
    public static DataTable.DataClickListener<Equipment> equipmentDummyListener(final Equipment[] equipment)
    {
        return new DataTable.DataClickListener<Equipment>() {
            @Override
            public void clicked(int index, Equipment data, boolean needUnlock) {
                EquipSelectScene scene = new EquipSelectScene(index);
                GameContext.sceneManager.pushScene(scene);
            }
        };
    }

    public static void updateUiViewPort(Stage c, int width, int height) {
        // The true flag centers the camera on the viewport's world.
        c.getViewport().update(width, height, true);
    }

    /**
     * Replaces the field's on-screen keyboard so that showing it opens the platform text dialog,
     * prefilled with the field's text and message text; hiding it does nothing.
     */
    private static void installTextInput(
            final TextField field, final String title,
            final boolean password,
            final Runnable doneEvent) {
        field.setOnscreenKeyboard(
                new TextField.OnscreenKeyboard() {
                    @Override
                    public void show(boolean visible) {
                        if (visible) {
                            GameContext.runSpecific.getTextInput(
                                    field.getText(), field.getMessageText(),
                                    title, new Input.TextInputListener() {
                                        @Override
                                        public void canceled() {
                                            // The dialog answers later, so both callbacks first
                                            // check that the field is still on a stage; cancel
                                            // clears the text and drops focus.
                                            if (field.getStage() != null) {
                                                field.setText("");
                                                field.getStage().setKeyboardFocus(null);
                                            }
                                        }

                                        @Override
                                        public void input(String text) {
                                            if (field.getStage() != null) {
                                                // Text is set before doneTextField and doneEvent
                                                // run, so the callback reads the new value.
                                                field.setText(text);
                                                doneTextField(field);
                                                if (doneEvent != null) {
                                                    doneEvent.run();
                                                }
                                            }
                                        }
                                    }, password);
                        }
                    }
                });
    }

}
