/*
 * Wraps the mobile ads SDK for one Android activity. The constructor reads ad unit ids from string
 * resources and starts the SDK. It then adds a top and a bottom banner to the supplied
 * RelativeLayout and starts loading one interstitial and one rewarded ad. The SDK's asynchronous
 * callbacks fill the ad fields and loaded flags that the public methods read: banners are shown or
 * hidden only once loaded, and the interstitial is shown only while a loaded one is held. A shown
 * interstitial or rewarded ad is dropped and reloaded when dismissed, and pause, resume and
 * destroy pass the host's lifecycle on to both banners.
 */
package com.common.android;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.ludo.MemoryCard;

/**
 * setBannerVisibility and showInterstitial post their view work through runOnUiThread, so callers
 * on any thread can use them.
 */
public class AdController implements MemoryCard {
	public String interstitialUnitId;
	public String bannerUnitId;
	/**
	 * Holds the current rewarded ad, or null before a load succeeds and after the ad is dismissed
	 * or fails to show.
	 */
	public RewardedAd rewardVideo;
	public String rewardUnitId;
	public String videoUnitId;
	AdView topBanner;
	AdView bottomBanner;
	/**
	 * Null until a load succeeds, and null again after the ad is dismissed or fails to show;
	 * showInterstitial checks it before use.
	 */
	InterstitialAd interstitial;
	String adTitle = "";
	String adSubtitle = "";

	private Activity activity;
	/**
	 * These flags are set by SDK listener callbacks, not by the calls that start loading.
	 * setBannerVisibility ignores a banner whose flag is false.
	 */
	private boolean bottomBannerLoaded;
	private boolean topBannerLoaded;
	private boolean interstitialLoaded;
	private boolean rewardVideoLoaded;
	RelativeLayout layout;

	public AdController(Activity activity, final RelativeLayout layout) {
		super();

		this.activity = activity;
		this.layout = layout;
		interstitialUnitId = activity.getString(R.string.interstitialUnitId);
		bannerUnitId = activity.getString(R.string.bannerUnitId);
		rewardUnitId = activity.getString(R.string.rewardUnitId);
		videoUnitId = activity.getString(R.string.videoUnitId);
		adTitle = activity.getString(R.string.adTitle);
		adSubtitle = activity.getString(R.string.adSubtitle);
		// The completion listener does nothing, so the loads below are issued without waiting for
		// initialization to finish.
		MobileAds.initialize(activity, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

			}
		});
		System.out.println(" starting admob session ");
		// The unit ids must be assigned above before these calls, because each load reads them.
		setupBanners();
		loadInterstitial();
		loadRewardVideo();
	}

	private void setupBanners() {

		topBanner = new AdView(activity);
		topBanner.setAdUnitId(bannerUnitId);
		topBanner.setAdSize(AdSize.BANNER);
		// The top banner starts hidden and becomes visible only through setBannerVisibility after
		// its load callback has fired.
		topBanner.setVisibility(View.GONE);

		topBanner.loadAd(createAdRequest());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(topBanner, params);
		topBanner.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				topBannerLoaded = false;
			}

			@Override
			public void onAdLoaded() {
				topBannerLoaded = true;
				logMessage("load banner top  of admob");
			}

			@Override
			public void onAdOpened() {
			}
		});

		bottomBanner = new AdView(activity);

		bottomBanner.setAdUnitId(bannerUnitId);
		bottomBanner.setAdSize(AdSize.BANNER);
		bottomBanner.loadAd(createAdRequest());
		// The bottom banner is visible from creation, before any ad has loaded into it.
		bottomBanner.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Aligning to both the left and right parent edges makes RelativeLayout stretch the banner
		// across the parent width despite WRAP_CONTENT.
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// set bottom
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(bottomBanner, params1);

		bottomBanner.setAdListener(new AdListener() {
			@Override
			public void onAdClicked() {
			}

			@Override
			public void onAdClosed() {
				bottomBannerLoaded = false;
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {

			}

			@Override
			public void onAdImpression() {
			}

			@Override
			public void onAdLoaded() {
				bottomBannerLoaded = true;
				logMessage("load banner bottom  of admob");
			}

			@Override
			public void onAdOpened() {
			}
		});
	}

	private void loadInterstitial() {

		// Loading is asynchronous: the ad is stored, and its full-screen callback attached, only
		// in onAdLoaded.
		InterstitialAd.load(activity, interstitialUnitId, createAdRequest(), new InterstitialAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				interstitial = null;
			}

			@Override
			public void onAdLoaded(InterstitialAd ad2) {
				interstitial = ad2;
				interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdClicked() {
						System.out.println(" ad was clicked");
					}

					@Override
					public void onAdDismissedFullScreenContent() {

						// Clearing the reference before reloading stops showInterstitial from
						// showing the spent ad while the next one loads.
						interstitial = null;
						interstitialLoaded = false;
						loadInterstitial();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						interstitial = null;
						interstitialLoaded = false;
						logMessage("failed to load interstitial  of admob");
					}

					@Override
					public void onAdImpression() {
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// The flag returned by isInterstitialLoaded becomes true here, when the ad
						// is displayed. It becomes false again on dismissal or show failure.
						interstitialLoaded = true;
						logMessage(" interstitial loaded of admob");
					}
				});
			}
		});

	}

	private void loadRewardVideo() {

		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// The request uses videoUnitId. A dismissed ad starts the next load from its own callback,
		// so the load cycle continues without any call from outside.
		RewardedAd.load(activity, videoUnitId, adRequest, new RewardedAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {

				rewardVideo = null;
				logMessage(" admob reward video failed to load ");
				rewardVideoLoaded = false;
			}

			@Override
			public void onAdLoaded(RewardedAd ad_2) {

				rewardVideo = ad_2;
				System.out.println(" ad has been loaded");
				logMessage("admob video has been loaded ");
				rewardVideoLoaded = true;
				rewardVideo.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdClicked() {

					}

					@Override
					public void onAdDismissedFullScreenContent() {

						rewardVideo = null;
						rewardVideoLoaded = false;
						loadRewardVideo();
						logMessage(" admob reward video completed method ");
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {

						rewardVideo = null;
					}

					@Override
					public void onAdImpression() {

					}

					@Override
					public void onAdShowedFullScreenContent() {

					}
				});
			}
		});

	}

	/**
	 * Builds a new request with no extra settings on each call, so each banner and the
	 * interstitial get their own request.
	 */
	public AdRequest createAdRequest() {

		return new AdRequest.Builder().build();
	}

	public boolean isInterstitialLoaded() {
		return interstitialLoaded;
	}

	public void pause() {
		if (topBanner != null) {
			topBanner.pause();
		}
		if (bottomBanner != null) {
			bottomBanner.pause();
		}
	}

	public void resume() {
		if (topBanner != null) {
			topBanner.resume();
		}
		if (bottomBanner != null) {
			bottomBanner.resume();
		}
	}

	public void destroy() {

		if (topBanner != null) {
			topBanner.destroy();
		}
		if (bottomBanner != null) {
			bottomBanner.destroy();
		}

	}

	// Shows or hides each loaded banner on the UI thread
	@Override
	public void setBannerVisibility(final boolean top, final boolean bottom) {
		// Calls made before a banner loads are dropped, not remembered. Until a later call arrives
		// after loading, the top banner stays GONE and the bottom banner stays VISIBLE.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (topBannerLoaded) {
					topBanner.setVisibility(top ? View.VISIBLE : View.GONE);
				}

				if (bottomBannerLoaded) {
					bottomBanner.setVisibility(bottom ? View.VISIBLE : View.GONE);
				}

			}
		});
	}

	@Override
	public void showInterstitial() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitial != null) {
					// Does nothing when no interstitial is held, for example before the first load
					// completes or right after one is dismissed.
					interstitial.show(activity);
				}
			}
		});
	}

	@Override
	public String getRateUrl() {
		return "market://details?id=" + activity.getPackageName();
	}

	public void logMessage(String msg) {
	}
}
