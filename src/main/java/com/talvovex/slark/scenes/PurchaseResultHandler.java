/*
 * Completes a price-button click once the server time arrives. It decides whether the open is
 * free, uses a stored paid open, or charges the pack price, then calls openPack. If the open
 * fails, it shows a message and gives back what was charged; if a free open succeeds, it records
 * the time and counters. Except for a refused charge and the dev loop, every successful reply then
 * reruns the refresher.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex.Price;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.UiUtils;

class PurchaseResultHandler implements HttpServerTimeHandler {

	final PackClickListener listener;

	public PurchaseResultHandler(PackClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void failed() {
		listener.priceButton.setDisabled(false);
		GameContext.topUi.superBar.show();

		UiUtils.showToast(GameContext.t.can_not_connect_to_server);
	}

	@Override
	public void success(long serverTime) {
		long now = DateUtils.calcLocalTime(serverTime);
		listener.priceButton.setDisabled(false);

		// ===============================================================
		// DEV CONVENIENCE
		// ===============================================================
		if (C.DEV_GACHA_ALL_IN_BY_HOLD_LEFT_CONTROL_WHEN_OPEN && Gdx.input
				.isKeyPressed(Keys.CONTROL_LEFT)) {
			Price price = listener.pack.price;
			UiUtils.showToast("DEV ALL-IN");
			while (CurrencyUtils.consumeOrShowCashShop(price)) {
				if (!listener.gachaScene.openPack(false, false, listener.gachaRange, listener.pack,
						listener.userData)) {
					Log2.warning("can not gacha");
					break;
				}
				if (listener.pack.fastPrice != null) {
					price = listener.pack.fastPrice;
				}
			}
			return;
		}
		// ===============================================================

		boolean consumed = false;

		if (!listener.available.get()) {
			boolean paidUnused = listener.userData.paidUnusedOpens.get() > 0;
			// A stored paid open is used when one remains. Otherwise, including when the decrement
			// drops below zero, the pack price is charged, and a refused charge ends the click
			// without opening.
			if (!paidUnused || listener.userData.paidUnusedOpens.decreaseAndGet(1) < 0) {
				boolean consumeOk = CurrencyUtils
						.consumeOrShowCashShop(listener.pack.price);
				if (!consumeOk) {
					return;
				}
				consumed = true;
			}
		}

		boolean isAdsFree = listener.available.get();

		// isFastOpen is true unless currency was just charged, so free and stored opens get a
		// reward scene without open-again choices.
		boolean openOk = listener.gachaScene.openPack(isAdsFree, !consumed, listener.gachaRange, listener.pack,
				listener.userData);

		if (!openOk) {
			if (listener.available.get()) {
				UiUtils.showMessageDialog(GameContext.t.gacha_fail_title,
						GameContext.t.gacha_fail_description);
			} else {

				UiUtils.showMessageDialog(GameContext.t.gacha_fail_title,
						GameContext.t.gacha_fail_return_fee_description);

				// The refund matches how the open was paid: currency back when it was charged,
				// otherwise one stored paid open restored.
				if (consumed) {
					CurrencyUtils.deposit(
							listener.pack.price.gold.get(),
							listener.pack.price.gems.get(),
							listener.pack.price.tickets.get());
				} else {
					listener.userData.paidUnusedOpens.increase(1);
				}
			}
		} else {
			if (listener.available.get()) {
				// The daily count is compared with the previous free open's date, so the first
				// free open of a new day sets it to 1.
				boolean sameToday = DateUtils.isSameDate(listener.userData.lastFreeOpenTime, now);
				if (sameToday) {
					listener.userData.freeOpenCountToday++;
				} else {
					listener.userData.freeOpenCountToday = 1;
				}
				listener.userData.lastFreeOpenTime = now;
				GameContext.topUi.superBar.show();
				listener.userData.freeOpenCount++;
				AnalyticsEvents.gachaFreeOpen(
						listener.gachaRange.lid, listener.pack.pid);
			}
		}

		if (listener.refresher != null) {
			listener.refresher.run();
		}
	}

}
