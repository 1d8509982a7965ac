/*
 * Applies one server-time reply to a pack's free-open controls through the FreeOpenRefresher's
 * fields. If the interval has not passed or today's free opens are used up, the open is marked not
 * free, the button shows stored paid opens or the price, and a countdown starts. Otherwise the
 * shared available flag is set and the opens left today are shown. A failed request leaves the
 * pack disabled and not free.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.GameContext.GameState;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.utils.DateUtils;

import java.util.concurrent.TimeUnit;

class FreeOpenTimeHandler implements HttpServerTimeHandler {

	final FreeOpenRefresher refresher;

	public FreeOpenTimeHandler(FreeOpenRefresher refresher) {
		this.refresher = refresher;
	}

	@Override
	public void failed() {
		refresher.available.set(false);
		refresher.priceButton.setDisabled(true);
		refresher.priceButton.setText(null);
		refresher.priceButton.setPrice(0, 0, 0);
	}

	@Override
	public void success(long serverTime) {
		long now = DateUtils.calcLocalTime(serverTime);
		refresher.priceButton.setDisabled(false);

		if (refresher.slotIndex == 2 && GameState.enableConfig.enable_lucifer2 == 0) {
			refresher.priceButton.setDisabled(true);
		}

		// A pack that is not free at first starts its interval on this first check, so the first
		// free open comes one full interval later; this writes into the profile's pack data.
		if (refresher.userData.lastFreeOpenTime <= 0 && !refresher.pack.freeOpenAtFirstTime) {
			refresher.userData.lastFreeOpenTime = now;
		}

		long cd = TimeUnit.SECONDS.convert(now - refresher.userData.lastFreeOpenTime,
				TimeUnit.MILLISECONDS);
		boolean sameToday = DateUtils
				.isSameDate(refresher.userData.lastFreeOpenTime, now);

		// cd is whole seconds since the last free open, truncated. The daily limit applies only
		// while that open was today, so a new day lifts it.
		if (cd < refresher.pack.freeOpenInterval
				|| (refresher.pack.maxFreeOpenPerDay > 0 && sameToday
						&& refresher.userData.freeOpenCountToday >= refresher.pack.maxFreeOpenPerDay)) {

			refresher.available.set(false);
			if (refresher.userData.paidUnusedOpens.get() > 0) {
				refresher.priceButton
						.setText(GameContext.t.open_left(refresher.userData.paidUnusedOpens.get()));
				refresher.priceButton.setPrice(0, 0, 0);
			} else {
				refresher.priceButton.setText(GameContext.t.open_UP);
				refresher.priceButton.setPrice(refresher.pack.price);
			}
			refresher.countdown.setVisible(true);

			// Once the day's free opens are used up, it counts down to midnight instead of the interval
			if (refresher.pack.maxFreeOpenPerDay > 0 && sameToday &&
					refresher.userData.freeOpenCountToday >= refresher.pack.maxFreeOpenPerDay) {
				// The local time in ms is counted in whole days, and the seconds left until the
				// next day boundary are shown. For example, a now of 129,600,000 ms is day 1, the
				// boundary is 172,800,000 ms, and 43,200 seconds remain.
				long beginDate = TimeUnit.DAYS.convert(now, TimeUnit.MILLISECONDS);
				long endDateMs = TimeUnit.DAYS.toMillis(beginDate + 1);
				long cdReal = TimeUnit.SECONDS.convert(endDateMs - now, TimeUnit.MILLISECONDS);
				refresher.countdown.setRemainSeconds((int) cdReal);

			} else {
				refresher.countdown.setRemainSeconds(refresher.pack.freeOpenInterval - cd);
			}

		} else {
			refresher.available.set(true);
			refresher.priceButton.setText(GameContext.t.free_open_UP);
			refresher.priceButton.setPrice(0, 0, 0);

			if (refresher.pack.maxFreeOpenPerDay > 0) {
				// A new day clears the stored count before the opens left are shown; with
				// maxFreeOpenPerDay 3 and one used today, the label starts with 2/3.
				if (!sameToday) {
					refresher.userData.freeOpenCountToday = 0;
				}
				refresher.label.setVisible(true);
				refresher.label.setText(TextFormat.appendTmp(
						refresher.pack.maxFreeOpenPerDay - refresher.userData.freeOpenCountToday,
						"/",
						refresher.pack.maxFreeOpenPerDay,
						GameContext.t.space_free_open_per_day));
			}
		}

	}

}
