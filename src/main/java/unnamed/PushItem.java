package unnamed;

/**
 * An entry of a SimplePushListFragment list; a click hands it to the list's OnItemSelectListener.
 */
public interface PushItem {
}
