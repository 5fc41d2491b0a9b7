/*
 * Holds one LayoutInflater made from the given context. inflate builds the view with the parent's
 * layout params, then passes it with its layout id to the binder.
 */
package inflater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout for a parent and hands the view to a binder, which fills it and adds it
 * where it belongs.
 */
public class ItemInflater {

    public interface ItemBinder {
        void bind(int layoutId, View view);
    }

    private final LayoutInflater inflater;

    public ItemInflater(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void inflate(int layoutId, ViewGroup parent, ItemBinder binder) {
        // With attachToRoot false, the parent gives layout params only; a binder that never adds
        // the view leaves it off screen.
        binder.bind(layoutId, inflater.inflate(layoutId, parent, false));
    }
}
