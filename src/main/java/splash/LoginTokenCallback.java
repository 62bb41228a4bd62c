package splash;

import cn.sollelor.yanyouji.ui.splash.SplashActivity;

import http.HttpCallback;

import org.json.JSONObject;

/**
 * The saved token's login: a held token keeps the refreshed account, a refused one leaves a
 * visitor, and without a network the saved account enters as it is.
 */
public class LoginTokenCallback implements HttpCallback {
    public final SplashActivity activity;

    public LoginTokenCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The refreshed fields replace the saved ones; a field the reply lacks is saved empty, and
        // sex as "0".
        activity.account.saveUser(data);
        activity.enterMain(true);
    }

    @Override
    public void onError(int code, String message) {
        // the server's own codes are positive; below 0 it couldn't be reached or read
        if (code > 0) {
            // Clearing also drops the saved sync times, so a later sign-in syncs anew.
            activity.account.clear();
            activity.enterMain(false);
        } else {
            activity.enterMain(true);
        }
    }
}
