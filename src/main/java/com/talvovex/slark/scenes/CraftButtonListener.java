/*
 * Handles a press of the craft button. When no craft is running and the computed reward is above
 * zero, it disables the button and asks the server for the current time. It then hands itself to
 * CraftRequestHandler, which reads these fields. The fields point at objects owned by
 * CraftingScene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.uinew.PriceButton;

import java.util.ArrayList;

class CraftButtonListener extends ChangeListener {
	final CraftingScene scene;
	final EncryptedInteger craftCount;
	final PriceButton craftButton;
	final PriceButton getButton;
	final EncryptedInteger goldPrice;
	final ArrayList craftSlots;
	final EncryptedInteger durationSeconds;
	final Runnable updateView;

	CraftButtonListener(CraftingScene scene, EncryptedInteger craftCount,
			PriceButton craftButton, PriceButton getButton, EncryptedInteger goldPrice,
			ArrayList craftSlots, EncryptedInteger durationSeconds,
			Runnable updateView) {
		this.scene = scene;
		this.craftCount = craftCount;
		this.craftButton = craftButton;
		this.getButton = getButton;
		this.goldPrice = goldPrice;
		this.craftSlots = craftSlots;
		this.durationSeconds = durationSeconds;
		this.updateView = updateView;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// Disabling first stops further presses while the request is out. The handler re-enables
		// the button when the request fails or the gold cannot be taken.
		if (!scene.crafting && craftCount.get() > 0) {
			craftButton.setDisabled(true);
			scene.navigator.unfocus();

			ServerRequests.getServerTime(scene.requestContext,
					new CraftRequestHandler(this));
		}
	}
}
