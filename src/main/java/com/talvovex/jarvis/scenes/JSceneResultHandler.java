package com.talvovex.jarvis.scenes;

/**
 * Callback that receives a scene result of type T together with the object attached on push.
 */
public interface JSceneResultHandler<T> {

    void handleSceneResult(Object attachedObject, T result);

}
