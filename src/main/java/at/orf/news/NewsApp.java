package at.orf.news;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import app.weather.WeatherConfig;

/**
 * The application: holds the settings the screens read and the data they share.
 */
public class NewsApp extends Application {

    public static Context appContext;
    public static NewsApp instance;

    public final int sdkVersion = Build.VERSION.SDK_INT;

    public String backgroundColor = "#F0F1F4";
    public String fontAsset = "fonts/ORFUniversalCondTX_A_Medium.ttf";
    public String tabFontPath = "fonts/ORFUniversalCondTX_A_Medium.ttf";
    public String regularFontPath = "fonts/ORFUniversalBasicTX_A_Regular.ttf";
    public int maxWebViewHeight;
    public int gutterWidth;
    public int baseMarginPx;
    public boolean returnToFront;

    public WeatherConfig weatherConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
    }

    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * The screen's width in dp.
     */
    public int screenWidth() {
        return getResources().getConfiguration().screenWidthDp;
    }

    public void trackPage(String page) {
    }
}
