/*
 * Callback receiving an ObservableScrollView with its new and previous vertical scroll offsets.
 */
package ui;

import at.orf.news.views.ObservableScrollView;

/**
 * Hears the vertical scrolling of an ObservableScrollView.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView view, int y, int oldY);
}
