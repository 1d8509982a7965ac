/*
 * Connects the shared ad interface to the Google Mobile Ads SDK for one activity. It gathers
 * consent, starts the SDK, keeps one loaded ad of each full-screen kind, shows it on request and
 * reports paid revenue to Firebase Analytics and AppsFlyer. Control runs from activityOnCreate,
 * which needs setContentView called first, through consent to initializeMobileAds; that method's
 * completion sets sdkInitialized and posts the first loads to the UI thread. Each show method uses
 * the cached ad if there is one; otherwise it only starts a load and returns. Show callbacks clear
 * the cached ad and request a replacement after dismissal or a failed show.
 */
package com.talvovex.jarvis.platform.android;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.appsflyer.AppsFlyerLib;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.platform.shared.JAdsHelper;
import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAdEventCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the ad state for one activity. Ad fields are written from SDK load callbacks and from
 * UI-thread runnables, and each show method re-reads its field inside its runnable before using
 * it.
 */
public class AdmobAdsHelper extends JAdsHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    private final Activity activity;

    private final String bannerAdUnitId;
    private final String interstitialAdUnitId;
    private final String rewardedAdUnitId;
    private final String adUnitIdExtra;
    private final String nativeAdUnitId;
    private final String appOpenAdUnitId;
    private final String rewardedInterstitialAdUnitId;

    /**
     * Banner views are attached and shown only when non-null, and preferSecondaryBanner picks
     * between this one and secondaryBannerAd.
     */
    private View bannerAd = null;
    private InterstitialAd interstitialAd = null;
    private InterstitialAd spareInterstitialAd = null;
    private RewardedAd rewardedAd = null;
    private RewardedInterstitialAd rewardedInterstitialAd = null;
    private View secondaryBannerAd = null;
    private View popupAdView = null;

    private JaPurchaseHelperInterface purchaseHelper;
    private JAdsIapListener iapListener;

    private ViewGroup contentContainer;
    private boolean preferSecondaryBanner = false;
    /**
     * Mirrors whether rewardedAd holds a usable ad. It is set in the load callback and cleared on
     * load failure, just before show, and after dismissal or a failed show; isAdmobVideoReady
     * reports it.
     */
    private boolean videoAdReady = false;
    /**
     * Set only in the SDK initialization callback. Every request method returns early while it is
     * false, so loads asked for before that are dropped rather than queued.
     */
    private boolean sdkInitialized = false;

    /**
     * Start of the 20 second interstitial cooldown. It is seeded at construction, so no popup
     * shows in the first 20 seconds, and it is reset after each show call.
     */
    private long lastPopupTime;
    private GoogleMobileAdsConsentManager consentManager;
    private FirebaseAnalytics firebaseAnalytics = null;
    private AppsFlyerLib appsFlyerLib = null;
    /**
     * Guards initializeMobileAds. getAndSet lets only the first of the consent callback and the
     * direct call in activityOnCreate start the SDK.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    // Set once the privacy options form is required
    private boolean menuInvalidated = false;

    public AdmobAdsHelper(Activity activity, String bannerAdUnitId,
                          String interstitialAdUnitId, String rewardedAdUnitId,
                          String adUnitIdExtra, String nativeAdUnitId,
                          String appOpenAdUnitId,
                          JaPurchaseHelperInterface purchaseHelper,
                          JAdsIapListener iapListener,
                          String rewardedInterstitialAdUnitId) {
        super();
        this.activity = activity;
        this.bannerAdUnitId = bannerAdUnitId;
        this.interstitialAdUnitId = interstitialAdUnitId;
        this.nativeAdUnitId = nativeAdUnitId;
        this.appOpenAdUnitId = appOpenAdUnitId;
        this.adUnitIdExtra = adUnitIdExtra;
        this.purchaseHelper = purchaseHelper;
        this.iapListener = iapListener;
        this.rewardedAdUnitId = rewardedAdUnitId;
        this.rewardedInterstitialAdUnitId = rewardedInterstitialAdUnitId;

        lastPopupTime = System.currentTimeMillis();
    }

    public void activityOnCreate(Bundle savedInstanceState) {
        // The container must be supplied through setContentView before this runs, because the
        // chosen banner view is added to it at the end.
        if (contentContainer == null) {
            throw new RuntimeException("must set content view before create admob view");
        }

        consentManager = GoogleMobileAdsConsentManager.getInstance(activity);
        // Consent is gathered asynchronously. The callback logs any error and still goes on to
        // start the SDK if ads may be requested, and to flag the privacy options entry if it is
        // required.
        consentManager.gatherConsent(activity, consentError -> {
            if (consentError != null) {
                // Consent gathering failed.
                Log.w("STUDIO.ads", String.format("%s: %s",
                        consentError.getErrorCode(),
                        consentError.getMessage()));
            }

            if (consentManager.canRequestAds()) {
                initializeMobileAds();
            }

            if (consentManager.isPrivacyOptionsRequired()) {
                // Mark the options menu for invalidation.
                markMenuInvalidated();
            }
        });

        // Checked again at once, without waiting for the callback; if both paths see canRequestAds
        // true, initStarted makes the later call return immediately.
        if (consentManager.canRequestAds()) {
            initializeMobileAds();
        }

        // Only one banner is attached: the secondary one when it is preferred and present,
        // otherwise the primary one if present.
        if (preferSecondaryBanner && secondaryBannerAd != null) {
            contentContainer.addView(secondaryBannerAd);
        } else if (bannerAd != null) {
            contentContainer.addView(bannerAd);
        }
    }

    public void activityOnPause() {

    }

    public void activityOnResume() {
    }

    public void activityOnDestroy() {
    }

    /**
     * Lets the host activity poll whether the privacy options entry is needed; once set, the flag
     * never goes back to false.
     */
    public boolean getinvalidateOptionsMenu() {
        return menuInvalidated;
    }

    private void markMenuInvalidated() {
        menuInvalidated = true;
    }


    @Override
    public void showRewardedInterstitialVideo(CodeTask codeTask) {
        // Without a cached ad this call only starts a load, and codeTask is not run; the caller
        // must ask again once the load has finished.
        if (rewardedInterstitialAd == null) {
            loadRewardedInterstitialAdOnUIThread();
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because a dismissal callback may have cleared the
                // field after the outer check.
                if (rewardedInterstitialAd == null) {
                    return;
                }
                rewardedInterstitialAd.setAdEventCallback(new RewardedInterstitialAdEventCallback() {
                    @Override
                    public void onAdImpression() {
                    }

                    @Override
                    public void onAdPaid(AdValue adValue) {
                        // Revenue arrives in micros, and dividing by one million gives currency
                        // units: 1,250,000 micros is reported as 1.25.
                        sendFirebaseAdEvent("ad_paid_rewardedinterstitial",
                                adValue.getCurrencyCode(), adValue.getValueMicros() * 1.0 / 1000000.0);
                        sendAppsFlyerAdEvent("ad_paid_rewardedinterstitial",
                                adValue.getCurrencyCode(), adValue.getValueMicros() * 1.0 / 1000000.0);
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the ad reference to null so you don't show the ad a second time.
                        rewardedInterstitialAd = null;

                        // Preloads the next ad; this does nothing if the SDK has not finished
                        // initializing.
                        requestRewardedInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                        // Called when fullscreen content failed to show.
                        // Set the ad reference to null so you don't show the ad a second time.
                        rewardedInterstitialAd = null;

                        requestRewardedInterstitialAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                    }
                });
                // codeTask is queued only from the reward listener, not from dismissal, so it runs
                // only when a reward is granted.
                rewardedInterstitialAd.show(activity, rewardItem -> {
                    if (codeTask != null) {
                        codeTask.addToExecutor();
                    }

                });
            }
        });
    }

    private void requestRewardedInterstitialAd() {
        // Skips the load while an ad is cached or before SDK init, so a ready ad is not replaced
        // by a new request.
        if (rewardedInterstitialAd != null) {
            return;
        }

        if (!sdkInitialized) {
            return;
        }

        // The load callback only stores or clears the field and notifies no one; callers find out
        // about success only when the field is non-null on their next show call.
        RewardedInterstitialAd.load(new AdRequest.Builder(rewardedInterstitialAdUnitId).build(),
                new AdLoadCallback<>() {
                    @Override
                    public void onAdLoaded(final RewardedInterstitialAd ad) {
                        rewardedInterstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(final LoadAdError loadAdError) {
                        rewardedInterstitialAd = null;
                    }
                });
    }

    /**
     * Posts the load to the UI thread. The null check is repeated inside
     * requestRewardedInterstitialAd because the field may change before the runnable runs.
     */
    public void loadRewardedInterstitialAdOnUIThread() {
        if (rewardedInterstitialAd == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestRewardedInterstitialAd();
                }
            });
        }
    }

    @Override
    public void showVideoAds(CodeTask codeTask) {
        // Same flow as the rewarded interstitial: a missing ad only triggers a load, and the call
        // returns without showing anything or running codeTask.
        if (rewardedAd == null) {
            loadRewardedAdsOnUIThread();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null) {
                    try {
                        rewardedAd.setAdEventCallback(new RewardedAdEventCallback() {
                            @Override
                            public void onAdImpression() {
                            }

                            @Override
                            public void onAdPaid(AdValue adValue) {
                                sendFirebaseAdEvent("ad_paid_rewarded",
                                        adValue.getCurrencyCode(), adValue.getValueMicros() * 1.0 / 1000000.0);
                                sendAppsFlyerAdEvent("ad_paid_rewarded",
                                        adValue.getCurrencyCode(), adValue.getValueMicros() * 1.0 / 1000000.0);
                            }

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                rewardedAd = null;
                                // Kept in step with the cleared field so isAdmobVideoReady stays
                                // false until the reload below succeeds.
                                videoAdReady = false;

                                loadRewardedAds();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                                // Called when fullscreen content failed to show.
                                // Set the ad reference to null so you don't show the ad a second time.
                                rewardedAd = null;
                                videoAdReady = false;

                                loadRewardedAds();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                            }
                        });
                        // Cleared before show so readiness reads false while this ad is on screen,
                        // even though rewardedAd stays set until dismissal or a failed show.
                        videoAdReady = false;
                        rewardedAd.show(activity, rewardItem -> {
                            if (codeTask != null) {
                                codeTask.addToExecutor();
                            }
                        });
                    } catch (RuntimeException e) {
                        // rewardedAd is left as it is here, so the next call tries the same ad
                        // again.
                        Log2.error("Error showing rewarded ad", e);
                    }
                } else {
                    Log2.debug("admob video ad not loaded to be shown");
                }
            }
        });
    }

    public void loadRewardedAdsOnUIThread() {
        if (rewardedAd == null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    loadRewardedAds();
                }
            });
        }
    }

    public void loadRewardedAds() {
        if (rewardedAd != null) {
            return;
        }

        if (!sdkInitialized) {
            return;
        }

        // Cleared before the load starts so readiness stays false until onAdLoaded sets it.
        videoAdReady = false;

        try {
            RewardedAd.load(new AdRequest.Builder(rewardedAdUnitId).build(),
                    new AdLoadCallback<>() {
                        @Override
                        public void onAdLoaded(final RewardedAd ad) {
                            rewardedAd = ad;
                            videoAdReady = true;
                        }

                        @Override
                        public void onAdFailedToLoad(final LoadAdError loadAdError) {
                            rewardedAd = null;
                            videoAdReady = false;
                        }
                    });

        } catch (Error e) {
            // Both Error and RuntimeException thrown while starting the load are caught; they
            // leave no ad cached and are only logged rather than passed to the caller.
            Log2.error("Error init video ad", e);
            rewardedAd = null;
            videoAdReady = false;
        } catch (RuntimeException e2) {
            Log2.error("Error init video ad", e2);
            rewardedAd = null;
            videoAdReady = false;
        }
    }

    public void loadInterstitialAdOnUIThread() {
        if (interstitialAd == null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    requestInterstitialAd();
                }
            });
        }
    }

    /**
     * Unlike the rewarded loaders, this has no guard against an existing ad.
     * loadInterstitialAdOnUIThread checks for null first, and the show callbacks clear the field
     * before calling this.
     */
    private void requestInterstitialAd() {

        if (!sdkInitialized) {
            return;
        }

        try {
            InterstitialAd.load(new AdRequest.Builder(interstitialAdUnitId).build(),
                    new AdLoadCallback<>() {
                        @Override
                        public void onAdLoaded(final InterstitialAd ad) {
                            interstitialAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(final LoadAdError loadAdError) {
                            interstitialAd = null;
                        }
                    });
        } catch (Error e) {
            Log2.error("Error init popup ad", e);
            interstitialAd = null;
        } catch (RuntimeException e2) {
            interstitialAd = null;
            Log2.error("Error init popup ad", e2);
        }
    }

    @Override
    public boolean isAdmobVideoReady() {
        return videoAdReady;
    }

    /**
     * consentManager is assigned in activityOnCreate, so this method and showPrivacyOptionsForm
     * need that call to have run first.
     */
    public boolean isPrivacyOptionsRequired() {
        return consentManager.isPrivacyOptionsRequired();
    }

    /**
     * Helper method to call the UMP SDK API to show the privacy options form.
     */
    public void showPrivacyOptionsForm() {
        // The form's result callback ignores any error it receives.
        consentManager.showPrivacyOptionsForm(activity, formError -> {});
    }

    @Override
    public void showFBInterstitial(CodeTask codeTask) {
    }

    @Override
    public void showPopupAds(CodeTask codeTask) {
        // A missing ad only starts a load; the cooldown below is checked only when an ad is ready.
        if (interstitialAd == null) {
            loadInterstitialAdOnUIThread();
            return;
        }

        // 20 * 1000 ms is the minimum gap between popups. With lastPopupTime at 100000, a call at
        // 115000 returns (15000 < 20000) and a call at 121000 goes on.
        if (System.currentTimeMillis() - lastPopupTime < 20 * 1000) {
            return;
        }

        if (popupAdView != null || interstitialAd != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Re-read on the UI thread. If the field was cleared in between, the else
                    // branch requests a new ad instead of showing one.
                    if (interstitialAd != null) {
                        try {
                            interstitialAd.setAdEventCallback(new InterstitialAdEventCallback() {
                                @Override
                                public void onAdImpression() {
                                }

                                @Override
                                public void onAdPaid(AdValue adValue) {
                                    // Report the impression-level revenue of this ad to analytics.
                                    if (firebaseAnalytics != null) {
                                        // Both reports sit inside the Firebase null check, so
                                        // interstitial revenue reaches AppsFlyer only when a
                                        // Firebase instance is also set.
                                        sendFirebaseAdEvent("ad_paid_interstitial",
                                                adValue.getCurrencyCode(), adValue.getValueMicros() * 1.0 / 1000000.0);

                                        sendAppsFlyerAdEvent("ad_paid_interstitial",
                                                adValue.getCurrencyCode(), adValue.getValueMicros() * 1.0 / 1000000.0);
                                    }
                                }

                                @Override
                                public void onAdClicked() {
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    interstitialAd = null;
                                    // Request a new ad
                                    requestInterstitialAd();
                                    // Unlike the rewarded flows, codeTask runs when the
                                    // interstitial is dismissed, and it does not run when showing
                                    // fails.
                                    if (codeTask != null) {
                                        codeTask.addToExecutor();
                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                                    interstitialAd = null;
                                    // Request a new ad
                                    requestInterstitialAd();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                }
                            });
                            interstitialAd.show(activity);
                            // The cooldown restarts when show is called, not when the ad closes.
                            lastPopupTime = System.currentTimeMillis();
                        } catch (RuntimeException e) {
                            Log2.error("Error showing interstitial ad", e);
                        }
                    } else {
                        requestInterstitialAd();
                    }


                }
            });
        }
    }


    @Override
    public void showIapAds(CodeTask codeTask) {
    }

    @Override
    public void showBannerAds(AdPosition aPosition) {
        // Does nothing when neither banner view exists. Inside the runnable, the same preference
        // rule as activityOnCreate picks the view to make visible and position.
        if (secondaryBannerAd != null || bannerAd != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (preferSecondaryBanner && secondaryBannerAd != null) {
                        secondaryBannerAd.setVisibility(View.VISIBLE);
                    } else if (bannerAd != null) {
                        bannerAd.setVisibility(View.VISIBLE);
                    }

                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    // The defaults center the banner. Left and Right positions override the
                    // horizontal rule and Top and Bottom positions override the vertical one, so
                    // TopLeft gives ALIGN_PARENT_LEFT plus ALIGN_PARENT_TOP, and BottomCenter
                    // gives CENTER_HORIZONTAL plus ALIGN_PARENT_BOTTOM.
                    int alignHorizontalRule = RelativeLayout.CENTER_HORIZONTAL;
                    int alignVerticalRule = RelativeLayout.CENTER_VERTICAL;
                    if (aPosition == AdPosition.TopLeft || aPosition == AdPosition.BottomLeft) {
                        alignHorizontalRule = RelativeLayout.ALIGN_PARENT_LEFT;
                    } else if (aPosition == AdPosition.TopRight || aPosition == AdPosition.BottomRight) {
                        alignHorizontalRule = RelativeLayout.ALIGN_PARENT_RIGHT;
                    }
                    if (aPosition == AdPosition.TopLeft || aPosition == AdPosition.TopCenter || aPosition == AdPosition.TopRight) {
                        alignVerticalRule = RelativeLayout.ALIGN_PARENT_TOP;
                    } else if (aPosition == AdPosition.BottomLeft || aPosition == AdPosition.BottomCenter || aPosition == AdPosition.BottomRight) {
                        alignVerticalRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
                    }
                    // These rules take effect only when the banner's parent is a RelativeLayout.
                    relativeParams.addRule(alignHorizontalRule, RelativeLayout.TRUE);
                    relativeParams.addRule(alignVerticalRule, RelativeLayout.TRUE);

                    if (preferSecondaryBanner && secondaryBannerAd != null) {
                        secondaryBannerAd.setLayoutParams(relativeParams);
                    } else if (bannerAd != null) {
                        bannerAd.setLayoutParams(relativeParams);
                    }
                }
            });
        }
    }

    @Override
    public void hideBannerAds() {
        // Hides both banners, whichever one is preferred, each in its own UI-thread post.
        if (bannerAd != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    bannerAd.setVisibility(View.GONE);
                }
            });
        }
        if (secondaryBannerAd != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    secondaryBannerAd.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Reports the same flag that gates every ad load request.
     */
    public boolean isSDKIniDone() {
        return sdkInitialized;
    }

    /**
     * Must be called before activityOnCreate, which throws if no container has been set.
     */
    public void setContentView(ViewGroup contentView2) {
        this.contentContainer = contentView2;
    }

    public void setFirebaseAnalytics(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    /**
     * Logs the amount under the given event name using Firebase's standard currency and value
     * parameters; it does nothing until setFirebaseAnalytics has been called.
     */
    private void sendFirebaseAdEvent(String event, String currency, double amount) {

        if (firebaseAnalytics == null) return;
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, amount);
        firebaseAnalytics.logEvent(event, bundle);
    }

    public void setAppsFlyerLibInstance(AppsFlyerLib appsFlyerLib) {
        this.appsFlyerLib = appsFlyerLib;
    }

    private void sendAppsFlyerAdEvent(String event, String currency, double amount) {
        if (appsFlyerLib == null) {
            return;
        }

        // amount is the already converted value, for example 1.25, not micros; content type is
        // fixed to ADS for every ad revenue event.
        Map<String, Object> eventValues = new HashMap<>();

        eventValues.put("af_revenue", amount);
        eventValues.put("af_content_type", "ADS");
        eventValues.put("af_currency", currency);

        try {
            // Any exception from AppsFlyer is swallowed so that revenue reporting cannot break the
            // ad callback that called it.
            appsFlyerLib.logEvent(activity.getApplicationContext(), event, eventValues);
        } catch (Exception _e) {
            // Silent if anything was wrong
        }
    }

    /**
     * Initialize the Google Mobile Ads SDK on a background thread.
     */
    private void initializeMobileAds() {
        // Do not re-initialize the Google Mobile Ads SDK if it was already initialized or is already initializing
        if (initStarted.getAndSet(true)) {
            return;
        }

        // The SDK initialize call runs on a new thread. Its completion callback posts all three
        // full-screen loads back to the UI thread through the OnUIThread helpers.
        new Thread(() -> MobileAds.initialize(
                activity,
                new InitializationConfig.Builder(getAdMobAppId()).build(),
                initializationStatus -> {
                    // Must be set before the loads below, because each request method returns
                    // early while it is false.
                    sdkInitialized = true;
                    // Load ads after initialization
                    loadRewardedAdsOnUIThread();
                    loadRewardedInterstitialAdOnUIThread();
                    loadInterstitialAdOnUIThread();
                }
        )).start();
    }

    private String getAdMobAppId() {
        // Reads the SDK application ID from the manifest meta-data. It returns an empty string
        // when the package lookup fails, the meta-data bundle is absent or the key is missing.
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(
                    activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                return bundle.getString("com.google.android.gms.ads.APPLICATION_ID", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log2.error("Error reading AdMob app ID from manifest", e);
        }
        return "";
    }

}
