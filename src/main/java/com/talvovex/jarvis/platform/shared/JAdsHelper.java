/*
 * Declares the ad placement positions, a listener for in-app purchases made from an ad, and ad
 * calls that take a CodeTask action; in this class those calls perform no work and
 * isAdmobVideoReady returns false.
 */
package com.talvovex.jarvis.platform.shared;

import com.talvovex.jarvis.core.CodeTask;

public class JAdsHelper {

	public interface JAdsIapListener {
		void adsIapSuccessed(String productID, String receiptData);

		void adsIapVerifyFailed(String productID);
	}
	
	public enum AdPosition {
		TopCenter,
		TopLeft,
		TopRight,
		BottomCenter,
		BottomLeft,
		BottomRight
	}

	public void showPopupAds(CodeTask action) {

	}

	public void showVideoAds(CodeTask action) {

	}

	public boolean isAdmobVideoReady() {
		return false;
	}

	public void showIapAds(CodeTask action) {

	}

	public void showBannerAds(AdPosition pos) {

	}

	public void showFBInterstitial(CodeTask action) {

	}

	public void hideBannerAds() {

	}
	
	public void showRewardedInterstitialVideo(CodeTask action) {

	}
}
