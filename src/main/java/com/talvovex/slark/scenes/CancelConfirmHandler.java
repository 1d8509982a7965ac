/*
 * Receives the confirm dialog's Boolean answer. Only when that answer is true does it ask the
 * owning scene to cancel the stored guild's request.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.scenes.JSceneResultHandler;

class CancelConfirmHandler implements JSceneResultHandler<Boolean> {
	final CancelButtonListener listener;

	CancelConfirmHandler(
			CancelButtonListener cancelButtonListener) {
		this.listener = cancelButtonListener;
	}

	@Override
	public void handleSceneResult(Object attachedObject, Boolean confirm) {
		if (confirm) {
			listener.owner.cancelRequest(listener.guildInfo);
		}
	}
}
