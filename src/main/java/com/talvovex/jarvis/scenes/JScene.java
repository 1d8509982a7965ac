package com.talvovex.jarvis.scenes;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Disposable;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;

/**
 * Scene is combine logic and control object that used to render and handle input for a state in game.
 */
public abstract class JScene implements Disposable {
    /**
     * Scene manager. As default, it will be null.
     */
    SceneManager sceneManager;

    protected ResourceBag bag;
    protected Batch batch;

    /**
     * Each scene has its own multiplexer; addInputProcessorFirst puts a processor ahead of those
     * already added.
     */
    e.InputMultiplexer inputProcessors = new e.InputMultiplexer();

    public void addInputProcessorFirst(InputProcessor processor) {
        this.inputProcessors.addFirst(processor);
    }

    public void closeScene() {
        // sceneManager is null for unmanaged scenes, and closing one only logs a warning.
        if (this.sceneManager != null) {
            this.sceneManager.exitScene(this);
        } else {
            Log2.warning("Can not close a scene that not be managed by any scene manager");
        }
    }

    /**
     * Determine a processor is contained in input multiplexer
     */
    public boolean containsInputProcessor(InputProcessor processor) {
        return this.inputProcessors.contains(processor);
    }

    public SceneManager getSceneManager() {
        return sceneManager;
    }

    /**
     * Remove a processor from input multiplexer
     */
    public void removeInputProcessor(InputProcessor processor) {
        this.inputProcessors.remove(processor);
    }

    /**
     * false means the back press was not handled; LoadingScene overrides this to return true.
     */
    public boolean back() {
        return false;
    }

    public abstract void create();

    @Override
    public abstract void dispose();

    public void focus() {

    }

    public boolean isNeedBlackBackground() {
        return true;
    }

    public boolean isUpdateWhenLostFocus() {
        return false;
    }

    public void lostFocus() {

    }


    public void pause() {

    }

    public void preDispose() {

    }


    /**
     * Render. Should only render and do not have any logic inside.
     */
    public abstract void render();

    /**
     * The fraction of extra loading beyond the bag, where 1.0 means none is pending. LoadingScene
     * averages values below 1.0 with the bag ratio.
     */
    public float requireAdditional(boolean firstTime) {
        return 1.0f;
    }


    /**
     * null means this scene uses no loading scene.
     */
    public LoadingScene requireLoadingScene() {
        return null;
    }

    public abstract ResourceBag requireResources();

    public void resize(int width, int height) {

    }

    public void resume() {

    }

    /**
     * @return Duration of the incoming transition.
     */
    public float transitionIn() {
        // 0 means no transition.
        return 0;
    }

    /**
     * @return Duration of the outgoing transition.
     */
    public float transitionOut() {
        return 0;
    }

    public abstract void update(float delta);
}
