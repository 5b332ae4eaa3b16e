/*
 * One banner's data: id, title, image URL and target URL.
 */
package unnamed;

/**
 * One banner of UIBannerLayout: its id, title, image and the page it links to.
 */
public interface BannerItem {
    String getId();

    String getTitle();

    String getImageUrl();

    String getTargetUrl();
}
