/*
 * Draws outline rectangles for a scene2d actor tree over a stage, through one lazily created
 * shared instance that owns a ShapeRenderer. drawDebug sets the stage camera's projection, opens a
 * line batch and walks the tree. Each group draws its children first and then its own bounds, and
 * hidden groups are skipped along with their subtrees. Each rectangle's color comes from the
 * nearest class in the actor's hierarchy registered in colorByType, falling back to white. dispose
 * releases the renderer and clears the instance, so a later getInstance builds a new one.
 */
package com.talvovex.jarvis.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.HashMap;

@Deprecated
public class DebugRenderer {

    private static final float DEFAULT_LINE_WIDTH = 1f;

    private static DebugRenderer instance;

    /**
     * Reused for every coordinate conversion; it only ever holds the most recent actor's stage
     * position.
     */
    private final Vector2 tmpPosition = new Vector2();
    private final ShapeRenderer renderer = new ShapeRenderer();
    /**
     * Keys are matched exactly, so drawActorBounds resolves subclasses by walking up the
     * superclass chain.
     */
    private final HashMap<Class, Color> colorByType = new HashMap<Class, Color>();

    private DebugRenderer() {
        colorByType.put(Label.class, Color.BLUE);
        colorByType.put(Group.class, Color.RED);
        // Walking up from a Table subclass reaches Table before Group, so tables draw green rather
        // than red.
        colorByType.put(Table.class, Color.GREEN);
    }

    private void drawRecursive(Actor actor, float parentAlpha) {
        if (actor instanceof Group) {
            drawGroup((Group) actor, parentAlpha);
        } else {
            drawActorBounds(actor, parentAlpha);
        }
    }

    private void drawGroup(Group group, float parentAlpha) {
        if (!group.isVisible()) return;

        Array<Actor> children = group.getChildren();
        for (int i = 0, n = children.size; i < n; i++) {
            Actor child = children.get(i);
            drawRecursive(child, parentAlpha + 0.5f);
        }

        drawActorBounds(group, parentAlpha);
    }

    private void drawActorBounds(Actor actor, float parentAlpha) {
        if (!actor.isVisible()) return;

        renderer.setColor(Color.WHITE);

        // Use the color of the nearest registered type in the class hierarchy
        Class tmpClass = actor.getClass();
        // The walk stops at Actor, so an actor with no registered ancestor keeps the white set
        // just above.
        while (tmpClass != null && tmpClass != Actor.class) {
            Color color = colorByType.get(tmpClass);
            if (color != null) {
                renderer.setColor(color);
                break;
            }
            tmpClass = tmpClass.getSuperclass();
        }

        // x and y are relative to the parent, so they are converted through the parent into stage
        // coordinates. An actor without a parent, such as the stage root, uses them as they are.
        if (actor.getParent() != null) {
            actor.getParent().localToStageCoordinates(tmpPosition.set(
                    actor.getX(), actor.getY()));
        } else {
            tmpPosition.set(actor.getX(), actor.getY());
        }

        renderer.rect(
                tmpPosition.x, tmpPosition.y,
                actor.getWidth(), actor.getHeight());

    }

    public static void dispose() {
        if (instance != null) {
            instance.renderer.dispose();
            instance = null;
        }
    }

    public static DebugRenderer getInstance() {
        if (instance == null) {
            instance = new DebugRenderer();
        }
        return instance;
    }

    /**
     * draw debug of whole stage
     */
    public void drawDebug(Stage stage) {
        drawDebug(stage, stage.getRoot());
    }

    /**
     * draw debug of <b>actor</b> with background is <b>stage</b>
     */
    public void drawDebug(Stage stage, Actor actor) {
        Gdx.gl.glLineWidth(DEFAULT_LINE_WIDTH);
        final Viewport viewport = stage.getViewport();

        // The viewport camera's combined matrix places the stage coordinates computed for each
        // actor where the stage itself draws them.
        renderer.setProjectionMatrix(viewport.getCamera().combined);
        renderer.setColor(Color.WHITE);
        // Every rectangle goes into one Line batch, so the whole traversal must run between begin
        // and end.
        renderer.begin(ShapeType.Line);
        drawRecursive(actor, 1);
        renderer.end();
        Gdx.gl.glLineWidth(DEFAULT_LINE_WIDTH);
    }
}
