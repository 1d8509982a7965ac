/*
 * Moves focus among a registered list of scene2d actors and draws a highlight image over the
 * focused one, as driven by directional moves, select calls or the highlight's own per-frame
 * update. A directional move first follows an explicit link set by setNextInDirections, and
 * otherwise runs a geometric search in screen coordinates over the registered actors that share
 * the current scroll pane scope. The inner highlight, once added to the stage, follows its target
 * in act(), takes focus elsewhere when the target disappears, places the optional guide label and
 * drives auto-repeat moves. Focusing fires NavigateEvents on the actor, scrolls enclosing
 * ScrollPanes to show it, and can swap a Button's up and down drawables instead of showing the
 * highlight.
 */
package com.talvovex.jarvis.ui.navigate;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Disposable;
import com.talvovex.jarvis.ui.navigate.NavigateListener.NavigateEvent;
import com.talvovex.jarvis.utils.ActorUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FocusNavigator implements Disposable {

   /**
    * Direction indices index directionMaps; LEFT/RIGHT and UP/DOWN are paired so that RIGHT - d
    * and UP + DOWN - d give the opposite direction.
    */
   private static final int DIRECTION_LEFT = 0;
   private static final int DIRECTION_RIGHT = 1;
   private static final int DIRECTION_UP = 2;
   private static final int DIRECTION_DOWN = 3;
   private static final int DIRECTION_OTHER = 4;
   private static final int DIRECTION_COUNT = 5;
   /**
    * Equal to DIRECTION_OTHER, so focus recovery in act() first tries the "other" link and then a
    * nearest-in-any-direction search.
    */
   private static final int DIRECTION_FALLBACK = 4;
   /**
    * Original style of the last TextButton passed to swapButtonStyle; only one is held, so a
    * second swap before a restore overwrites it.
    */
   private TextButton.TextButtonStyle savedButtonStyle;
   /**
    * Actor focused before the latest change; onFocusChange restores its button style.
    */
   private Actor previous;

   /**
    * Overlay image placed on the focused actor's stage and sized to that actor plus padding.
    */
   private class FocusHighlight extends Image {
      /**
       * Number of act() calls a shown highlight stays hidden. With 2, bounds are set on the first
       * call and the highlight becomes visible on the second, so it never appears at its old
       * position.
       */
      private static final int HIDE_FRAMES = 2;

      /**
       * Scratch vector reused for the target's stage position, its screen position and the guide
       * position.
       */
      private final Vector2 position = new Vector2(0, 0);

      private final Drawable normalDrawable;
      private final Drawable selectDrawable;

      private Actor target;
      /**
       * Seconds left showing selectDrawable; 0 means the normal drawable.
       */
      private float selectTimer;
      private int hideFrames;

      public FocusHighlight(Drawable normalDrawable, Drawable selectDrawable) {
         super();
         this.normalDrawable = normalDrawable;
         this.selectDrawable = selectDrawable;
         target       = null;
         selectTimer  = 0f;
         hideFrames   = 0;
         // The highlight sits in front of the target, so it must not take hits; otherwise the
         // synthesized touch in selectCurrent would land on it instead of the actor.
         setTouchable(Touchable.disabled);
      }

      @Override
      public void act(float delta) {
         super.act(delta);

         // Counts down a reveal scheduled by setVisible(true).
         if (hideFrames > 0) {
            if ((--hideFrames) <= 0) {
               hideFrames = 0;
               super.setVisible(true);
            }
         }

         // Target gone (null, hidden through an ancestor, or off stage): hide and try each
         // direction in turn until one move succeeds. With no current actor, moveFocus searches
         // from defaultX/defaultY, the last place the highlight was.
         if (target == null ||
             !ActorUtils.isVisibleRecursive(target) ||
             target.getStage() == null) {
            super.setVisible(false);

            // try to move focus to another actor
            if (!moveFocus(DIRECTION_FALLBACK)) {
               if (!moveFocus(DIRECTION_LEFT)) {
                  if (!moveFocus(DIRECTION_RIGHT)) {
                     if (!moveFocus(DIRECTION_UP)) {
                        moveFocus(DIRECTION_DOWN);
                     }
                  }
               }
            }
         } else {
            if (target.getParent() != null) {
               // x and y are relative to the parent, so converting through the parent gives the
               // bottom-left corner in stage coordinates.
               position.set(target.getX(), target.getY());
               target.getParent().localToStageCoordinates(position);
            } else {
               position.set(0, 0);
            }
            final float pad = highlightPadding;
            // Padding grows each side: a 100x40 target at (10,20) with padding 4 gives bounds
            // (6,16,108,48).
            this.setBounds(position.x - pad, position.y - pad,
                    target.getWidth() + 2 * pad, target.getHeight() + 2 * pad);

            // The screen position is remembered as the origin for a geometric search when nothing
            // is focused.
            target.getStage().stageToScreenCoordinates(position);
            defaultX = position.x;
            defaultY = position.y;

            // Ends the select flash started by select() once its timer runs out.
            if (selectTimer > 0) {
               if ((selectTimer -= delta) <= 0) {
                  normal(target);
               }
            }
         }

         // Centers the guide horizontally just below guideActor: for an actor 200 wide and a guide
         // 80x20, the local point is (60,-20).
         if (guideActor != null && guideActor.isVisible() && guideActor.getStage() != null && guide != null) {
            guideActor.localToStageCoordinates(position.set((guideActor.getWidth() - guide.getMinWidth()) / 2, -guide.getMinHeight()));
            guide.setBounds(position.x, position.y, guide.getMinWidth(), guide.getMinHeight());
         } else if (guide != null) {
            guide.setVisible(false);
         }

         // Auto-repeat runs while autoMoveDirection >= 0. After the initial delay, each successful
         // step adds interval - decay*step to the timer; with interval 0.2 and decay 0.05 the
         // waits are 0.15, 0.10, 0.05, then one move per frame. The loop repeats while the timer
         // is still not positive, so a long frame catches up with several moves. A failed move
         // ends the repeat.
         if (autoMoveDirection >= 0) {
            autoMoveTimer -= delta;
            if (autoMoveTimer <= 0) {
               // -1 marks the first firing after the delay.
               if (autoMoveStep < 0) {
                  autoMoveStep = 0;
               }
               while (true) {
                  if (moveFocus(autoMoveDirection)) {
                     ++autoMoveStep;
                     final float interval = autoMoveInterval - autoMoveDecay * autoMoveStep;
                     if (interval > 0) {
                        autoMoveTimer += interval;
                        if (autoMoveTimer > 0) {
                           break; // while -- break
                        } else {
                           continue; // while -- continue
                        }
                     } else {
                        break; // while -- break
                     }
                  } else {
                     autoMoveDirection = -1;
                     break; // while -- break
                  }
               }
            }
         }
      }

      /**
       * Retargets the highlight and cancels any select flash.
       */
      public void normal(Actor target) {
         this.target = target;
         selectTimer = 0f;
         this.setDrawable(normalDrawable);
      }

      /**
       * Shows selectDrawable for 0.2 seconds; act() then switches back through normal().
       */
      public void select() {
         selectTimer = 0.2f;
         this.setDrawable(selectDrawable);
      }

      @Override
      public void setVisible(boolean visible) {
         // Showing is deferred by HIDE_FRAMES act() calls; hiding is immediate and cancels a
         // pending reveal.
         if (visible) {
            super.setVisible(false);
            hideFrames = HIDE_FRAMES;
         } else {
            hideFrames = 0;
            super.setVisible(false);
         }
      }

   }

   /**
    * One highlight instance, moved to whichever stage holds the focused actor.
    */
   private final FocusHighlight highlight;
   private final float highlightPadding;
   private boolean changeButtonStyle;

   /**
    * Registered focus candidates in insertion order, with no duplicates or nulls; the geometric
    * search scans them in this order.
    */
   private final ArrayList<Actor> actors;
   /**
    * Per direction index, explicit links from an actor to its neighbour; each map is created
    * lazily by ensureDirectionMap.
    */
   private HashMap<Actor, Actor>[] directionMaps;
   /**
    * Per-actor penalty added to search distances; created on first use.
    */
   private HashMap<Actor, Integer> additionalDistances;
   private boolean enabled;
   /**
    * May refer to an actor that is hidden or off stage; read it through getCurrent().
    */
   private Actor current;
   /**
    * Last screen position of the highlight's target, used as the search origin when nothing is
    * focused.
    */
   private float defaultY;
   private float defaultX;
   /**
    * Nearest registered ScrollPane around the focus; the search only considers actors with this
    * same enclosing pane.
    */
   private ScrollPane scrollPane;
   private Actor guideActor;
   private Container<Label> guide;
   /**
    * Guide text shown while a ScrollPane itself is focused; paneGuideText is shown while focus is
    * inside a pane.
    */
   private String scrollGuideText;
   private String paneGuideText;
   private float autoMoveDelay;
   private float autoMoveInterval;
   private float autoMoveDecay;
   /**
    * -1 when no auto-repeat is active, otherwise the direction being repeated.
    */
   private int autoMoveDirection;
   private float autoMoveTimer;
   private int autoMoveStep;

   /**
    * Scratch vectors; screenOrigin is also reused by selectCurrent and scrollActorIntoView.
    */
   private final Vector2 screenOrigin = new Vector2(0, 0);
   private final Vector2 candidateStart = new Vector2(0, 0);
   private final Vector2 candidateEnd = new Vector2(0, 0);
   private boolean scrollToActor = true;

   public FocusNavigator(boolean enable, Drawable normalDrawable, Drawable selectDrawable, float padding) {
      super();
      this.highlight = new FocusHighlight(normalDrawable, selectDrawable);
      this.highlightPadding = padding;
      this.changeButtonStyle = false;

      actors = new ArrayList<Actor>();
      // Raw generic array with one slot per direction, all null until a link is set.
      directionMaps = new HashMap[DIRECTION_COUNT];
      additionalDistances = null;
      this.enabled = enable;
      current = null;
      defaultY = 0;
      defaultX = 0;
      scrollPane = null;
      guideActor = null;
      guide = null;
      scrollGuideText = null;
      paneGuideText = null;
      autoMoveDelay = 0;
      autoMoveInterval = 0;
      autoMoveDecay = 0;
      autoMoveDirection = -1;
      autoMoveTimer = 0;
      autoMoveStep = 0;
   }

   /**
    * Does nothing unless the actor is on a stage and both a guide and text exist; adding to the
    * stage takes the guide from any previous parent and brings it to the front.
    */
   private void showGuide(Actor actor, String text) {
      Stage stage = actor.getStage();
      if (stage == null) return;
      if (guide == null) return;
      if (text == null) return;
      guideActor = actor;
      guide.setVisible(true);
      guide.getActor().setText(text);
      stage.addActor(guide);
      guide.toFront();
   }

   /**
    * TextButton styles are copied before up and down are swapped, and the original is kept for
    * restoring. Other buttons get a swapped copy of their style when its type is known (otherwise
    * the style object is swapped in place), so restoring swaps it back.
    */
   private void swapButtonStyle(Button button) {
      if (button instanceof TextButton) {
         // The original stays untouched and is kept for restoreButtonStyle.
         savedButtonStyle = ((TextButton) button).getStyle();
         TextButton.TextButtonStyle reversed = button instanceof CheckBox
                 ? new CheckBox.CheckBoxStyle((CheckBox.CheckBoxStyle) savedButtonStyle)
                 : new TextButton.TextButtonStyle(savedButtonStyle);
         Drawable tmp = reversed.down;
         reversed.down = reversed.up;
         reversed.up = tmp;
         button.setStyle(reversed);
      } else {
         Button.ButtonStyle orig = button.getStyle();
         if (orig instanceof ImageButton.ImageButtonStyle) {
            orig = new ImageButton.ImageButtonStyle((ImageButton.ImageButtonStyle) orig);
         } else if (orig instanceof ImageTextButton.ImageTextButtonStyle) {
            orig = new ImageTextButton.ImageTextButtonStyle((ImageTextButton.ImageTextButtonStyle) orig);
         } else if (orig.getClass() == Button.ButtonStyle.class) {
            orig = new Button.ButtonStyle(orig);
         }
         Drawable tmp = orig.down;
         orig.down = orig.up;
         orig.up = tmp;
         button.setStyle(orig);
      }
   }

   /**
    * Returns a point in the actor's local space at the middle of the edge facing the direction, or
    * at the center for OTHER; reverse picks the opposite edge. For a 100x40 actor, RIGHT gives
    * (100,20) and reversed RIGHT gives (0,20).
    */
   private static Vector2 computeOffset(Actor actor, int direction, boolean reverse, Vector2 outVector) {
      outVector.set(actor.getWidth() / 2f, actor.getHeight() / 2f);
      if (reverse) {
         switch (direction) {
            case DIRECTION_LEFT:
            case DIRECTION_RIGHT:
               direction = DIRECTION_RIGHT - direction;
               break;
            case DIRECTION_UP:
            case DIRECTION_DOWN:
               direction = DIRECTION_UP + DIRECTION_DOWN - direction;
               break;
         }
      }
      switch (direction) {
         case DIRECTION_LEFT:
            outVector.x = 0;
            break;
         case DIRECTION_RIGHT:
            outVector.x *= 2f;
            break;
         case DIRECTION_UP:
            outVector.y *= 2f;
            break;
         case DIRECTION_DOWN:
            outVector.y = 0;
            break;
         default:
            break;
      }
      return outVector;
   }

   /**
    * In button-style mode, and only for plain focus (not select), the previous button is restored
    * and a focused button gets the swapped look, with the highlight hidden.
    */
   private void onFocusChange(Actor current, boolean isSelected) {
      if (changeButtonStyle && !isSelected) {
         if (previous != null && previous instanceof Button) {
            restoreButtonStyle((Button) previous);
         }
         if (current instanceof Button) {
            highlight.setVisible(false);
            swapButtonStyle((Button) current);
         }
      }
   }

   private void ensureDirectionMap(int direction) {
      if (directionMaps[direction] == null) {
         directionMaps[direction] = new HashMap<Actor, Actor>();
      }
   }

   /**
    * Rejects null and already registered actors; returns true only when the actor was added.
    */
   public boolean add(Actor actor) {
      if (actor == null) {
         return false;
      }
      if (actors.contains(actor)) {
         return false;
      }
      actors.add(actor);
      return true;
   }

   /**
    * Drops all registrations, links, penalties and scope, and detaches the highlight and guide
    * from their stages.
    */
   @Override
   public void dispose() {
      actors.clear();
      for (int i = 0, n = directionMaps.length; i < n; ++i) {
         HashMap<Actor, Actor> map = directionMaps[i];
         if (map != null) {
            map.clear();
            directionMaps[i] = null;
         }
      }
      if (additionalDistances != null) {
         additionalDistances.clear();
         additionalDistances = null;
      }
      current = null;
      scrollPane = null;
      guideActor = null;
      highlight.remove();
      if (guide != null) guide.remove();
   }

   /**
    * Focuses without the button-style swap, then fires an Other event carrying the given value on
    * the current actor.
    */
   private boolean fireOther(int direction) {
      if (focusActor(true)) {
         getCurrent().fire(new NavigateListener.NavigateEvent(direction));
         return true;
      }
      return false;
   }

   public boolean fireOtherEvent(int direction) {
      if (!enabled) {
         return false;
      }
      return fireOther(direction);
   }

   private boolean focusCurrent() {
      return focusActor(false);
   }

   /**
    * Needs a current actor that getCurrent accepts; otherwise returns false with no change.
    */
   private boolean focusActor(boolean isSelected) {
      Actor current = getCurrent();
      if (current != null) {
         // Removing and re-adding moves the highlight to the current actor's stage and draws it
         // above everything there.
         highlight.remove();
         Stage stage = current.getStage();
         // Schedules the delayed reveal before onFocusChange, which may hide it again for a
         // button.
         highlight.setVisible(true);
         highlight.normal(current);
         stage.addActor(highlight);
         highlight.toFront();

         onFocusChange(current, isSelected);
         scrollActorIntoView(current);

         // A focused ScrollPane shows its guide; outside any pane the guide is removed.
         if (current instanceof ScrollPane) {
            showGuide(current, scrollGuideText);
         } else if (scrollPane == null) {
            hideGuide();
         }

         // A change of enclosing pane updates the search scope and shows or removes the pane
         // guide.
         ScrollPane pane = findScrollPane(current);
         if (pane != scrollPane) {
            scrollPane = pane;
            if (scrollPane != null) {
               showGuide(scrollPane, paneGuideText);
            } else {
               hideGuide();
            }
         }

         current.fire(new NavigateListener.NavigateEvent(NavigateEvent.EventType.Focus));
         return true;
      }
      return false;
   }

   /**
    * Re-shows the highlight (after its delay) and the guide; in button-style mode a focused Button
    * keeps the highlight hidden. It does not re-add a guide that has been removed.
    */
   public void focus() {
      if (!enabled) {
         return;
      }
      highlight.setVisible(true);
      if (changeButtonStyle && getCurrent() instanceof Button) {
         highlight.setVisible(false);
      }
      if (guide != null) {
         guide.setVisible(true);
      }
   }

   /**
    * Checks only the actor's own visibility, not its ancestors', unlike the checks in act() and
    * moveFocus.
    */
   public Actor getCurrent() {
      if ((current == null) ||
          (!current.isVisible()) ||
          (current.getStage() == null)) {
         return null;
      }
      return current;
   }

   public boolean moveDown() {
      return moveFocus(DIRECTION_DOWN);
   }

   public boolean moveLeft() {
      return moveFocus(DIRECTION_LEFT);
   }

   /**
    * Focuses the pane that contains the focus and widens the scope to that pane's own enclosing
    * registered pane; returns true even if the pane cannot be focused.
    */
   public boolean moveOutOfScrollPane() {
      if (!enabled) {
         return false;
      }
      if (scrollPane != null) {
         previous = current;
         current = scrollPane;
         scrollPane = findScrollPane(scrollPane);

         focusCurrent();
         return true;
      }
      return false;
   }

   public boolean moveRight() {
      return moveFocus(DIRECTION_RIGHT);
   }

   public boolean moveUp() {
      return moveFocus(DIRECTION_UP);
   }

   /**
    * Only registered actors are focused; unregistered ones are ignored.
    */
   public void ready(Actor current) {
      if (!enabled) return;
      if (actors.contains(current)) {
         previous = this.current;
         this.current = current;
         focusCurrent();
      }
   }

   /**
    * Drops links keyed by the actor and every link pointing to it; values().remove deletes one
    * mapping per call, so it loops until none remain.
    */
   public boolean remove(Actor actor) {
      for (int i = 0, n = directionMaps.length; i < n; ++i) {
         HashMap<Actor, Actor> map = directionMaps[i];
         if (map != null) {
            map.remove(actor);
            while (map.values().remove(actor)) { }
         }
      }
      return actors.remove(actor);
   }

   /**
    * Entering a focused ScrollPane makes it the scope and moves to the nearest actor inside it.
    * For other actors, the Select event is fired, and if no listener cancels it, a left-button tap
    * is simulated at the actor's center in screen coordinates.
    */
   private boolean selectCurrent() {
      if (focusActor(true)) {
         Actor current = getCurrent();
         if (current instanceof ScrollPane) {
            scrollPane = (ScrollPane) current;
            // With the pane as origin, OTHER accepts any direction and picks the candidate nearest
            // the pane's center among actors whose enclosing pane is this one.
            moveFocus(DIRECTION_OTHER);
            showGuide(scrollPane, paneGuideText);
         } else {
            highlight.select();
            if (!current.fire(new NavigateEvent(NavigateEvent.EventType.Select))) {
               screenOrigin.set(current.getWidth() / 2f, current.getHeight() / 2f);
               current.localToStageCoordinates(screenOrigin);
               Stage stage = current.getStage();
               stage.stageToScreenCoordinates(screenOrigin);

               final int x = (int) screenOrigin.x;
               final int y = (int) screenOrigin.y;
               stage.touchDown(x, y, 0, Input.Buttons.LEFT);
               stage.touchUp(x, y, 0, Input.Buttons.LEFT);
            }
         }
         return true;
      }
      return false;
   }

   public boolean select() {
      if (!enabled) {
         return false;
      }
      return selectCurrent();
   }

   /**
    * Only registered actors accept a penalty; it is squared before use, so 10 and -10 both add
    * 100.
    */
   public boolean setAdditionalDistance(Actor actor, int distance) {
      if (actors.contains(actor)) {
         if (additionalDistances == null) {
            additionalDistances = new HashMap<Actor, Integer>();
         }
         additionalDistances.put(actor, distance);
         return true;
      }
      return false;
   }

   /**
    * A positive interval enables auto-repeat on later directional moves; decay shortens each
    * successive wait.
    */
   public void setAutoMove(float delay, float interval, float decay) {
      autoMoveDelay = delay;
      autoMoveInterval = interval;
      autoMoveDecay = decay;
   }

   public void setChangeButtonStyle(boolean change) {
      changeButtonStyle = change;
   }

   /**
    * No-op when unchanged; it shows or hides the highlight and guide but keeps the current actor.
    */
   public void setEnable(boolean enabled) {
      if (this.enabled == enabled) return;
      this.enabled = enabled;
      if (enabled) {
         focus();
      } else {
         unfocus();
      }
   }

   /**
    * The old guide is detached; the new one is made untouchable so it does not block input. Null
    * texts make showGuide skip.
    */
   public void setGuides(Container<Label> guide, String scrollText, String panText) {
      if (this.guide != null) this.guide.remove();
      if (guide != null) guide.setTouchable(Touchable.disabled);
      this.guide = guide;
      scrollGuideText = scrollText;
      paneGuideText = panText;
   }

   /**
    * The four arrow links are set both ways: giving A a left neighbour B also makes A the right
    * neighbour of B. The other link is one way. Only registered, non-self targets count, and the
    * return value is how many were set. Later calls overwrite earlier links for the same actor.
    */
   public int setNextInDirections(Actor current, Actor left, Actor right, Actor up, Actor down, Actor other) {
      int count = 0;

      if (!actors.contains(current)) {
         return count;
      }

      if (left != null && left != current && actors.contains(left)) {
         ensureDirectionMap(DIRECTION_LEFT);
         directionMaps[DIRECTION_LEFT].put(current, left);
         ensureDirectionMap(DIRECTION_RIGHT);
         directionMaps[DIRECTION_RIGHT].put(left, current);
         ++count;
      }

      if (right != null && right != current && actors.contains(right)) {
         ensureDirectionMap(DIRECTION_RIGHT);
         directionMaps[DIRECTION_RIGHT].put(current, right);
         ensureDirectionMap(DIRECTION_LEFT);
         directionMaps[DIRECTION_LEFT].put(right, current);
         ++count;
      }

      if (up != null && up != current && actors.contains(up)) {
         ensureDirectionMap(DIRECTION_UP);
         directionMaps[DIRECTION_UP].put(current, up);
         ensureDirectionMap(DIRECTION_DOWN);
         directionMaps[DIRECTION_DOWN].put(up, current);
         ++count;
      }

      if (down != null && down != current && actors.contains(down)) {
         ensureDirectionMap(DIRECTION_DOWN);
         directionMaps[DIRECTION_DOWN].put(current, down);
         ensureDirectionMap(DIRECTION_UP);
         directionMaps[DIRECTION_UP].put(down, current);
         ++count;
      }

      if (other != null && other != current && actors.contains(other)) {
         ensureDirectionMap(DIRECTION_OTHER);
         directionMaps[DIRECTION_OTHER].put(current, other);
         ++count;
      }

      return count;
   }

   public int setNextInDirections(Actor current, Actor left, Actor right, Actor up, Actor down) {
      return setNextInDirections(current, left, right, up, down, null);
   }

   public void setScrollToActor(boolean scroll) {
      scrollToActor = scroll;
   }

   public void stopAutoMove() {
      autoMoveDirection = -1;
   }

   private void hideGuide() {
      if (guide != null) guide.remove();
   }

   /**
    * Returns true only when focus lands on a different actor that getCurrent accepts.
    */
   private boolean moveFocus(int direction) {
      if (!enabled) {
         return false;
      }

      previous = getCurrent();

      final int n = actors.size();
      if (n > 0) {
         Actor next = null;

         // An explicit link wins if its target is shown through all ancestors and on a stage.
         HashMap<Actor, Actor> moveDirectionMap = directionMaps[direction];
         if (moveDirectionMap != null) {
            next = moveDirectionMap.get(previous);
            if (next == null || !ActorUtils.isVisibleRecursive(next) || next.getStage() == null) {
               next = null;
            }
         }

         if (next == null) {
            float centerWidth = 0;
            float centerHeight = 0;

            // The origin is the middle of the previous actor's edge facing the move, in screen
            // coordinates, where y grows downward. centerWidth is its extent along the move axis
            // and centerHeight its extent across it.
            if (previous != null) {
               computeOffset(previous, direction, false, screenOrigin);
               previous.localToStageCoordinates(screenOrigin);
               previous.getStage().stageToScreenCoordinates(screenOrigin);

               if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) {
                  centerWidth = previous.getWidth();
                  centerHeight = previous.getHeight();
               } else if (direction == DIRECTION_UP || direction == DIRECTION_DOWN) {
                  centerWidth = previous.getHeight();
                  centerHeight = previous.getWidth();
               }
            } else {
               screenOrigin.set(defaultX, defaultY);
            }

            // Find nearest actor which stand in this direction
            // And in that direction, choose actor that align with
            // this actor in the other direction.

            float shortestDistance = -1;
            float shortestDirectionDistance = -1;

            Actor closest = next;
            Actor closestOfDirection = null;

            for (int i = 0; i < n; ++i) {
               Actor actor = actors.get(i);
               Stage stage = actor.getStage();
               // the additional distance is added squared, like the squared distance it is added to
               final Integer extraDistance = additionalDistances == null ? null : additionalDistances.get(actor);
               final int addDistance = extraDistance == null ? 0 : extraDistance * extraDistance;

               if (actor == previous) continue;
               if (!ActorUtils.isVisibleRecursive(actor)) continue;
               if (stage == null) continue;
               // Keeps moves within the current pane scope.
               if (findScrollPane(actor) != scrollPane) continue;

               // candidateStart is the candidate's near edge (facing the origin) and candidateEnd
               // is its far edge, both as offsets from the origin.
               computeOffset(actor, direction, true, candidateStart);
               computeOffset(actor, direction, false, candidateEnd);
               actor.localToStageCoordinates(candidateStart);
               actor.localToStageCoordinates(candidateEnd);
               stage.stageToScreenCoordinates(candidateStart);
               stage.stageToScreenCoordinates(candidateEnd);
               candidateStart.sub(screenOrigin);
               candidateEnd.sub(screenOrigin);

               // A candidate must lie ahead of the origin and may overlap the previous actor by
               // less than its length along the axis. For LEFT, with the previous actor spanning x
               // 100..200 and origin x=100, an actor at 20..80 passes (start -20 < 100, end -80 <
               // 0), while one at 150..250 fails (start 150).
               if ((direction == DIRECTION_LEFT && candidateStart.x < centerWidth && candidateEnd.x < 0) ||
                   (direction == DIRECTION_RIGHT && candidateStart.x > -centerWidth && candidateEnd.x > 0) ||
                   (direction == DIRECTION_UP && candidateStart.y < centerWidth && candidateEnd.y < 0) ||
                   (direction == DIRECTION_DOWN && candidateStart.y > -centerWidth && candidateEnd.y > 0) ||
                   (direction == DIRECTION_OTHER)) {

                  // Record nearest
                  float distance = candidateStart.len2() + addDistance;
                  if (shortestDistance < 0 || distance < shortestDistance) {
                     shortestDistance = distance;
                     closest = actor;
                  }

                  // OTHER takes the plain nearest actor with no alignment test.
                  if (direction == DIRECTION_OTHER) continue;

                  float width = 0;

                  if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) {
                     width = actor.getHeight();
                  } else if (direction == DIRECTION_UP || direction == DIRECTION_DOWN) {
                     width = actor.getWidth();
                  }
                  // Cross-axis tolerance is 75% of the larger of the two actors' cross extents:
                  // moving right from a 40-tall actor to a 30-tall one allows an offset of up to
                  // 30.
                  width = Math.max(width, centerHeight) * 0.75f;

                  if ((((direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) &&
                        Math.abs(candidateStart.y) <= width) ||
                       ((direction == DIRECTION_UP || direction == DIRECTION_DOWN) &&
                        Math.abs(candidateStart.x) <= width)) &&
                      (shortestDirectionDistance < 0 || distance < shortestDirectionDistance)) {
                     shortestDirectionDistance = distance;
                     closestOfDirection = actor;
                  }
               }
            }

            // Prefers the nearest aligned actor and falls back to the nearest actor ahead; if none
            // is found, next stays null and focus does not move.
            if (closestOfDirection == null) {
               closestOfDirection = closest;
            }
            next = closestOfDirection;
         }

         if (next != null) {
            current = next;
         }
      }

      final Actor current = getCurrent();
      if (current != null && current != previous) {
         // Starts auto-repeat for arrow directions only; the check against the active direction
         // keeps the repeat's own moves from resetting the timer.
         if (autoMoveInterval > 0 && direction < 4 && autoMoveDirection != direction) {
            autoMoveDirection = direction;
            autoMoveTimer = autoMoveDelay;
            autoMoveStep = -1;
         }
         return focusCurrent();
      } else {
         return false;
      }
   }

   /**
    * A TextButton gets its saved original back; other buttons are swapped a second time, which
    * undoes the first swap.
    */
   private void restoreButtonStyle(Button button) {
      if (button instanceof TextButton && savedButtonStyle != null) {
         ((TextButton) button).setStyle(savedButtonStyle);
      } else {
         swapButtonStyle(button);
      }
   }

   /**
    * Walks all ancestors, registered or not. Each ScrollPane scrolls to center the actor's
    * rectangle in its widget, then stands in for the actor so outer panes reveal the inner pane.
    */
   private void scrollActorIntoView(Actor actor) {
      if (!scrollToActor) {
         return;
      }
      Actor scrollPane = actor.getParent();
      while (scrollPane != null) {
         if (scrollPane instanceof ScrollPane) {
            ScrollPane pane = (ScrollPane) scrollPane;
            if (pane.getWidget() != null) {
               actor.localToAscendantCoordinates(pane.getWidget(), screenOrigin.set(0, 0));
               pane.scrollTo(screenOrigin.x, screenOrigin.y,
                             actor.getWidth(), actor.getHeight(),
                             true, true);
               actor = scrollPane;
            }
         }
         scrollPane = scrollPane.getParent();
      }
   }

   /**
    * Nearest ancestor that is a registered ScrollPane; unregistered panes are skipped, and it
    * returns null when there is none.
    */
   private ScrollPane findScrollPane(Actor actor) {
      if (actor != null) {
         Actor parent = actor.getParent();
         if (parent != null && parent instanceof ScrollPane && actors.contains(parent)) {
            return (ScrollPane) parent;
         } else {
            return findScrollPane(parent);
         }
      }
      return null;
   }

   /**
    * Hides immediately and cancels any pending reveal; current and auto-repeat state are kept.
    */
   public void unfocus() {
      highlight.setVisible(false);
      if (guide != null) {
         guide.setVisible(false);
      }
   }

   /**
    * Refocuses the current actor, which reapplies the highlight, scrolling and Focus event.
    */
   public void ready() {
      ready(current);
   }

}
