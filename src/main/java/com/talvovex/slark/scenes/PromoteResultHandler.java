/*
 * Receives the promote confirmation: true sends the promotion for the member's membership_id, and
 * promotePlayer re-enables the button once the server answers; false re-enables the button
 * immediately.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.scenes.JSceneResultHandler;

class PromoteResultHandler implements
		JSceneResultHandler<Boolean> {
	
	final PromoteListener listener;
	
	PromoteResultHandler(PromoteListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void handleSceneResult(Object attachedObject, Boolean result) {
		if (result) {
			listener.guildScene.promotePlayer(listener.member.membership_id, listener.button);
		} else {
			listener.button.setDisabled(false);
		}
	}
}
