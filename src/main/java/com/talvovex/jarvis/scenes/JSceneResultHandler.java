package com.talvovex.jarvis.scenes;

/**
 * Callback that receives a scene result of type T together with the object that sent it.
 */
public interface JSceneResultHandler<T> {

    void handleSceneResult(Object sender, T result);

}
