package app.config;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.u2_2;
import com.google.firebase.datatransport.TransportRegistrar;

import java.util.HashMap;
import java.util.Set;

/**
 * One class serves several interfaces. kind, fixed at construction, selects the behaviour in e and
 * invoke.
 */
public final class Dispatcher implements O3.e_2, j0.l_2.a_2, D3.d_2 {
    public final int kind;

    public Dispatcher(int i) {
        this.kind = i;
    }

    /**
     * Adds the seed's transformed value to the other three hash parts. int overflow wraps around.
     */
    public static int sumHash(int seed, int hash, int k1, int k2) {
        return u2_2.c(seed) + hash + k1 + k2;
    }

    public static String appendRecyclerView(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(recyclerView.B());
        return stringBuilder.toString();
    }

    public static String appendIntAndString(StringBuilder stringBuilder, int i, String str) {
        stringBuilder.append(i);
        stringBuilder.append(str);
        return stringBuilder.toString();
    }

    public static String appendStringAndChar(StringBuilder stringBuilder, String str, char c) {
        stringBuilder.append(str);
        stringBuilder.append(c);
        return stringBuilder.toString();
    }

    public static StringBuilder newBuilder(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static HashMap mapOf(Class cls, V3.a_2 value) {
        HashMap hashMap = new HashMap<>();
        hashMap.put(cls, value);
        return hashMap;
    }

    public static void appendAndLoadUrl(StringBuilder stringBuilder, String str, WebView webView) {
        stringBuilder.append(str);
        webView.loadUrl(stringBuilder.toString());
    }

    @Override
    public Object apply(Object obj) {
        return ((g0.z_2) obj).c;
    }

    @Override
    public Object e(O3.x_2 container) {
        // kind 1 delegates to TransportRegistrar. Any other kind builds the result from the
        // container's set.
        switch (this.kind) {
            case 1:
                return TransportRegistrar.a(container);
            default:
                Set versions = container.f(i4.d_2.class);
                i4.c_2 registrar = i4.c_2.b;
                if (registrar == null) {
                    // The field is checked again under the class lock, so concurrent callers end
                    // up with a single instance.
                    synchronized (i4.c_2.class) {
                        registrar = i4.c_2.b;
                        if (registrar == null) {
                            registrar = new i4.c_2();
                            i4.c_2.b = registrar;
                        }
                    }
                }
                return new i4.b_2(versions, registrar);
        }
    }

    @Override
    public void invoke(Object obj) {
        // Every branch only casts the argument. An object of another type throws
        // ClassCastException.
        switch (this.kind) {
            case 9:
                ((o0.b_2) obj).getClass();
                return;
            case 10:
                ((o0.b_2) obj).getClass();
                return;
            case 11:
                ((o0.b_2) obj).getClass();
                return;
            case 12:
                ((o0.b_2) obj).getClass();
                return;
            case 13:
                ((o0.b_2) obj).getClass();
                return;
            case 14:
                ((o0.b_2) obj).getClass();
                return;
            default:
                ((o0.b_2) obj).getClass();
                return;
        }
    }

    public Dispatcher(int i, long l, o0.b_2.a_2 eventTime) {
        this.kind = 11;
    }

    public Dispatcher(o0.b_2.a_2 eventTime, int i, long l, long l1) {
        this.kind = 14;
    }

    public Dispatcher(o0.b_2.a_2 eventTime, long l) {
        this.kind = 10;
    }

    public Dispatcher(o0.b_2.a_2 eventTime, g0.m_2 format, n0.d_2 evaluation) {
        this.kind = 12;
    }

    /**
     * Unlike the other constructors, this one takes kind from the caller.
     */
    public Dispatcher(o0.b_2.a_2 eventTime, Object obj, int i) {
        this.kind = i;
    }

    public Dispatcher(o0.b_2.a_2 eventTime, boolean z) {
        this.kind = 15;
    }
}
