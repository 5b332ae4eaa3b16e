/*
 * Implemented by code that prepares an image for upload; the path given to onComplete may differ
 * from the one given to onStart.
 */
package unnamed;

/**
 * Reports an image being prepared for upload: onStart with the source path, onComplete with the
 * prepared file's path (or the source path, or empty, when preparing failed).
 */
public interface UploadCallback {
    void onStart(String path);

    void onComplete(String path);
}
