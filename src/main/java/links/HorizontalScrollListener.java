/*
 * Receives the new offset first, then the old one; their difference is the distance scrolled.
 */
package links;

/**
 * Hears the horizontal scrolling of an ObservableHorizontalScrollView: the new and old x offsets.
 */
public interface HorizontalScrollListener {
    void onHorizontalScrollChanged(int scrollX, int oldScrollX);
}
