/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what AdController calls. */
package com.google.android.gms.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** A full-screen ad; load hands it to the callback from the main thread's queue. */
public class RewardedAd {
    public final String adUnitId;
    public FullScreenContentCallback callback;

    RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Always loads here; the SDK can report onAdFailedToLoad instead.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }
}
