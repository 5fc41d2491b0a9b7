/*
 * Stand-in for the ad service's banner view: no ad SDK is served, and ads are not rebuilt here. It
 * takes the placement it is asked to load and shows no ad.
 */
package ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    public String placement;

    public BannerView(Context context) {
        super(context);
    }

    public void load(String placement) {
        this.placement = placement;
    }
}
