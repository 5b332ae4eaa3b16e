/*
 * Immutable generic pair of width and height, typed by T so it can hold ints, floats or other
 * values.
 */
package unnamed;

/**
 * A width and height pair.
 */
public class ImageSize<T> {
    private final T width;
    private final T height;

    public ImageSize(T width, T height) {
        this.width = width;
        this.height = height;
    }

    public T getWidth() {
        return width;
    }

    public T getHeight() {
        return height;
    }
}
