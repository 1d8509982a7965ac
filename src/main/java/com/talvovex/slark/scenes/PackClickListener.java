/*
 * Handles a pack's price-button click by disabling the button, hiding the top bar, and requesting
 * server time on the scene's task queue. PurchaseResultHandler then reads this object's fields to
 * charge, open and refresh.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.GachaRangePackUserData;
import com.talvovex.slark.dynamic.DynamicIndex.Gacha.GachaPack;
import com.talvovex.slark.dynamic.DynamicIndex.Gacha.GachaRange;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.uinew.PriceButton;

import java.util.concurrent.atomic.AtomicBoolean;

class PackClickListener extends ChangeListener {

	final GachaScene gachaScene;
	final PriceButton priceButton;
	final GachaPack pack;
	final GachaRange gachaRange;
	final GachaRangePackUserData userData;
	final AtomicBoolean available;
	final Runnable refresher;

	public PackClickListener(
			GachaScene gachaScene,
			PriceButton priceButton,
			GachaPack pack,
			GachaRange gachaRange,
			GachaRangePackUserData userData,
			AtomicBoolean available,
			Runnable refresher) {
		this.gachaScene = gachaScene;
		this.priceButton = priceButton;
		this.pack = pack;
		this.gachaRange = gachaRange;
		this.userData = userData;
		this.available = available;
		this.refresher = refresher;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {

		// The button stays disabled until the reply arrives, so one click issues only one request.
		priceButton.setDisabled(true);
		GameContext.topUi.superBar.hide();

		ServerRequests.getServerTime(gachaScene.taskQueue, new PurchaseResultHandler(this));

	}
}
