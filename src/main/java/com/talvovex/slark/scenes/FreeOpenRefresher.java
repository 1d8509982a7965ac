/*
 * Resets one pack's free-open controls to a disabled, blank state, then asks the server for the
 * time. The FreeOpenTimeHandler it passes along reads this object's fields to decide whether the
 * open is free or paid and what the countdown shows.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.talvovex.slark.common.model.GachaRangePackUserData;
import com.talvovex.slark.dynamic.DynamicIndex.Gacha.GachaPack;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.PriceButton;

import java.util.concurrent.atomic.AtomicBoolean;

class FreeOpenRefresher implements Runnable {

	final GachaScene gachaScene;
	final CountdownLabel countdown;
	final Label label;
	final AtomicBoolean available;
	final PriceButton priceButton;
	final int slotIndex;
	final GachaRangePackUserData userData;
	final GachaPack pack;

	public FreeOpenRefresher(GachaScene gachaScene, CountdownLabel countdown, Label label,
			AtomicBoolean available, PriceButton priceButton, int slotIndex,
			GachaRangePackUserData userData, GachaPack pack) {
		this.gachaScene = gachaScene;
		this.countdown = countdown;
		this.label = label;
		this.available = available;
		this.priceButton = priceButton;
		this.slotIndex = slotIndex;
		this.userData = userData;
		this.pack = pack;
	}

	@Override
	public void run() {
		// Everything is hidden and the shared available flag is cleared first, so until the server
		// replies the pack cannot be clicked and is not treated as free.
		countdown.setVisible(false);
		if (label != null) label.setVisible(false);
		available.set(false);
		priceButton.setDisabled(true);
		priceButton.setText(null);
		priceButton.setPrice(0, 0, 0);

		ServerRequests.getServerTime(gachaScene.taskQueue, new FreeOpenTimeHandler(this));
	}
}
