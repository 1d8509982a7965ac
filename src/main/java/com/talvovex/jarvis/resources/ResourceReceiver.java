package com.talvovex.jarvis.resources;

import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;

/**
 * A CodeTask that passes a loaded pointer to receivedResource, or calls errorLoadResource when set
 * up with null. Receivers form a singly linked chain so that several callers can wait on one
 * pointer. setup must come before addToExecutor, which hands the same pointer down the chain and
 * queues each receiver in turn.
 */
public abstract class ResourceReceiver extends CodeTask {

	private JResourcePointer resource;
	private ResourceReceiver nextReceiver;

	public ResourceReceiver(CodeExecutor executor) {
		super(executor);
	}

	public ResourceReceiver(CodeExecutor executor, float priority) {
		super(executor, priority);
	}

	@Override
	public void addToExecutor() {
		super.addToExecutor();
		// Recurses down the chain, with each next receiver taking this receiver's pointer.
		if (nextReceiver != null) {
			nextReceiver.setup(resource);
			nextReceiver.addToExecutor();
		}
	}

	public ResourceReceiver getNextReceiver() {
		return nextReceiver;
	}

	@Override
	protected final void run() {
		if (resource != null) {
			receivedResource(resource);
		} else {
			errorLoadResource();
		}
	}

	/**
	 * Does nothing by default; override to handle failures.
	 */
	protected void errorLoadResource() {
	}

	protected abstract void receivedResource(JResourcePointer pointer);

	public void setNextReceiver(ResourceReceiver next) {
		this.nextReceiver = next;
	}

	public void setup(JResourcePointer resource) {
		this.resource = resource;
	}

}
