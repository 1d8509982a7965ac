/*
 * Receives the kick confirmation: true sends the kick for the member's membership_id, and
 * kickPlayer re-enables the button once the server answers; false re-enables the button
 * immediately.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.scenes.JSceneResultHandler;

class KickResultHandler implements
		JSceneResultHandler<Boolean> {
	
	final KickListener listener;
	
	KickResultHandler(KickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void handleSceneResult(Object attachedObject, Boolean result) {
		if (result) {
			listener.guildScene.kickPlayer(listener.member.membership_id, listener.button);
		} else {
			listener.button.setDisabled(false);
		}
	}
}
