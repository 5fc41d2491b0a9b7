package app.view.callback;

import android.view.View;

/** Takes a value for a view and returns the resulting value. */
public interface InsetsListener {
    /**
     * Despite the name, both parameter and result are IBrokerService values.
     */
    IBrokerService onApplyInsets(View v, IBrokerService insets);
}
