package com.talvovex.jarvis.scenes;

/**
 * Scene can handle result value
 * 
 * @param <T> Result value type
 */
public abstract class JResultScene<T> extends JScene {

	/**
	 * Package-private, so only classes in this package set the handler, attached object and ready flag.
	 */
	JSceneResultHandler<T> resultHandler;
	Object attachedObject;
	
	/**
	 * Check if a result has ready to be handled or not
	 */
	boolean resultReady;
	
	public abstract T getSceneResult();

}
