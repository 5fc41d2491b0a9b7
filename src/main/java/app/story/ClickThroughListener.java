/*
 * Handles the "yes" answer of the ad click-through prompt. It first sends a GET to the fragment's
 * click tracking URL and ignores the response. It then opens the fragment's click-through URL with
 * an ACTION_VIEW intent, but only for http or https schemes. Each step has its own catch, so a
 * failed tracking request does not stop navigation.
 */
package app.story;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;

public final class ClickThroughListener implements DialogInterface.OnClickListener
{
    public final VideoPlayerFragment  fragment;
    
    public ClickThroughListener(final VideoPlayerFragment fragment)
    {
        this.fragment = fragment;
    }
    
    public void onClick(final DialogInterface dialog, final int which)
    {
        // A null or empty tracking URL skips the request, and navigation still follows.
        if (fragment.clickTrackingUrl != null && !fragment.clickTrackingUrl.equals(""))
        {
            try
            {
                if (fragment.clickTrackingUrl != null && !fragment.clickTrackingUrl.equals(""))
                {
                    final AsyncHttpClient client = new AsyncHttpClient();
                    client.get(fragment.clickTrackingUrl, new ClickTrackingHandler());
                }
            }
            catch (final Exception e)
            {
                // Do not interrupt the click through navigation on errors
            }
        }
        
        try
        {
            final Uri uri = Uri.parse(fragment.clickThroughUrl);
            final String scheme = uri.getScheme();
            // Other schemes, and URLs without a scheme, open nothing. Errors while parsing or
            // starting the activity are absorbed by the empty catch.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
            {
                final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(uri);
                fragment.startActivity(browserIntent);
            }
        }
        catch (final Exception e)
        {
        }
    }
}
