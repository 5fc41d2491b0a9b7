/*
 * Receives the result of a script evaluation and discards it.
 */
package app.story;

import android.webkit.ValueCallback;

public final class ScriptResultCallback implements ValueCallback<String>
{
    @Override
    public void onReceiveValue(final String value)
    {
    }
}
