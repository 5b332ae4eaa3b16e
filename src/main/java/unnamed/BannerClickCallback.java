/*
 * Callback for the banner the user tapped in UIBannerLayout.
 */
package unnamed;

/**
 * Receives the banner item the user tapped in UIBannerLayout.
 */
public interface BannerClickCallback {
    void onBannerClick(BannerItem banner);
}
