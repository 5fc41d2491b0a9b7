/*
 * Three reasons for a config update, each with a short code and a readable label; toString joins
 * them, e.g. C2 prints as "C2(Default-Config-Fallback)".
 */
package app.config;

public enum ConfigUpdateReason
{
    /**
     * TTL expired
     */
    C1( "C1", "TTL-Update" ),
    /**
     * Previous fallback
     */
    C2( "C2", "Default-Config-Fallback" ),
    /**
     * Config force-updated
     */
    C3( "C3", "Force-Config-Update" );

    public final String code;
    public final String label;

    ConfigUpdateReason( String code, String label )
    {
        this.code = code;
        this.label = label;
    }

    @androidx.annotation.NonNull
    @Override
    public String toString()
    {
        return code + "(" + label + ")";
    }
}
