package norvonor.traslatekeyboard.odiakeyboard;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Stand-in for the ad networks (AdMob, AdX, Facebook): it loads and shows no ad, and logs each
 * call under the tag "AdManager" so the choice of network can be followed.
 */
public class AdManager {

    public AdManager(Context context) {
    }

    private static void log(String call) {
        Log.d("AdManager", call);
    }

    public void loadAdmobInterstitial(Activity activity, Context context) {
        log("loadAdmobInterstitial");
    }

    public void loadFacebookInterstitial(Activity activity, Context context) {
        log("loadFacebookInterstitial");
    }

    public void showAdmobInterstitial() {
        log("showAdmobInterstitial");
    }

    public void showFacebookInterstitial() {
        log("showFacebookInterstitial");
    }

    public void loadAdmobNative(Context context, ViewGroup container, boolean large) {
        log("loadAdmobNative");
    }

    public void loadAdxNative(Context context, ViewGroup container, boolean large) {
        log("loadAdxNative");
    }

    public void loadFacebookNative(Context context, Activity activity, ViewGroup container) {
        log("loadFacebookNative");
    }
}
