package cn.sollelor.yanyouji;

import android.app.Application;

import data.DatabaseHelper;

import util.IdGenerator;

/**
 * The app. Its setup waits until the user may use the app: SplashActivity calls initialize() once
 * the agreement is accepted or not needed.
 */
public class MyApplication extends Application {
    public boolean initialized;

    /**
     * Opens the database, creating its tables on first use, and makes this install's device code.
     */
    public void initialize() {
        // Later calls do nothing, so SplashActivity may call this on every start.
        if (initialized) {
            return;
        }
        initialized = true;
        // Opened once here so the tables exist before any screen reads them.
        DatabaseHelper.of(this).getWritableDatabase();
        IdGenerator.getDeviceCode(this);
    }
}
