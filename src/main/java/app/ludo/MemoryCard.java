package app.ludo;

/**
 * What the game asks of the platform that starts it: on Android the ad controller, on the desktop
 * nothing (the listener is null).
 */
public interface MemoryCard {
    /** Shows or hides the top and bottom banners. */
    void setBannerVisibility(boolean top, boolean bottom);

    /** Shows a loaded interstitial ad. */
    void showInterstitial();

    /** The address of the game's store page, for the rate buttons. */
    String getRateUrl();
}
