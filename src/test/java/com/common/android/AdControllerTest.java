/*
 * Runs an AdController against a Robolectric activity and checks its banners, full-screen ads,
 * pause, resume and destroy forwarding, and rate link. The ad classes it uses post each load
 * result to the main looper's queue, so nothing counts as loaded until a test idles that looper.
 * Assertions read the controller's fields directly.
 */
package com.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    private Activity activity;
    private RelativeLayout layout;
    private AdController ads;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new RelativeLayout(activity);
        ads = new AdController(activity, layout);
    }

    @Test
    public void addsBothBannersAndLoadsTheFullScreenAds() {
        // Runs the load results queued while the controller was being built.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, layout.getChildCount());
        assertEquals(View.GONE, ads.topBanner.getVisibility());
        assertEquals(View.VISIBLE, ads.bottomBanner.getVisibility());
        assertEquals(activity.getString(R.string.bannerUnitId), ads.topBanner.adUnitId);
        assertEquals(activity.getString(R.string.interstitialUnitId), ads.interstitial.adUnitId);
        assertEquals(activity.getString(R.string.videoUnitId), ads.rewardVideo.adUnitId);
    }

    @Test
    public void bannerVisibilityChangesOnlyOnceTheBannerHasLoaded() {
        // Before the looper idles no banner has reported a load, so this request leaves the
        // starting visibilities in place.
        ads.setBannerVisibility(true, false);
        assertEquals(View.GONE, ads.topBanner.getVisibility());
        assertEquals(View.VISIBLE, ads.bottomBanner.getVisibility());

        // Once the queued loads have run, the same request takes effect.
        shadowOf(Looper.getMainLooper()).idle();
        ads.setBannerVisibility(true, false);
        assertEquals(View.VISIBLE, ads.topBanner.getVisibility());
        assertEquals(View.GONE, ads.bottomBanner.getVisibility());
    }

    @Test
    public void fullScreenAdsLoadAgainAfterTheyAreDismissed() {
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd first = ads.interstitial;
        RewardedAd video = ads.rewardVideo;
        // Showing the interstitial reports shown and then dismissed at once. The rewarded ad is
        // dismissed by hand on the next line, which needs the controller to have set that ad's
        // callback.
        ads.showInterstitial();
        video.callback.onAdDismissedFullScreenContent();
        // Runs the reloads queued by the two dismissals, each of which hands over a new ad object.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ads.interstitial);
        assertNotSame(first, ads.interstitial);
        assertNotNull(ads.rewardVideo);
        assertNotSame(video, ads.rewardVideo);
        assertTrue(ads.getRateUrl().endsWith(activity.getPackageName()));
    }

    @Test
    public void pauseResumeAndDestroyReachBothBanners() {
        // These calls only set flags on the banner views, so the test reads those flags.
        ads.pause();
        assertTrue(ads.topBanner.paused && ads.bottomBanner.paused);
        ads.resume();
        assertTrue(!ads.topBanner.paused && !ads.bottomBanner.paused);
        ads.destroy();
        assertTrue(ads.topBanner.destroyed && ads.bottomBanner.destroyed);
    }
}
