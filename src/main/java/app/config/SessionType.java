/*
 * The two session types, each with a code used in log messages; toString wraps it, e.g.
 * IOLSessionType{state='SZM'}.
 */
package app.config;

public enum SessionType
{
    SZM("SZM"),
    OEWA("OEWA");

    public final String code;

    SessionType( String code )
    {
        this.code = code;
    }

    @androidx.annotation.NonNull
    @Override
    public String toString()
    {
        return "IOLSessionType{" +
                "state='" + code + '\'' +
                '}';
    }
}
