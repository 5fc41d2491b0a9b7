package app.view.callback;

import android.view.View;

/** Takes the insets for a view and returns the resulting insets. */
public interface InsetsDispatcher {
    /**
     * Input and result share the WindowInsetsCompat type, so calls can be chained.
     */
    WindowInsetsCompat dispatchInsets(View v, WindowInsetsCompat insets);
}
