/*
 * Waits out whatever is left of the minimum splash time, then posts the switch to the main screen
 * onto the UI thread.
 */
package splash;

import app.ui.listener.ActivityTaskRunnable;

import cn.sollelor.yanyouji.ui.splash.SplashActivity;

/**
 * Keeps the splash up for a short minimum, then opens the main screen.
 */
public class EnterMainTask implements Runnable {
    public static final long MIN_SPLASH_MILLIS = 800;

    public final SplashActivity activity;

    public EnterMainTask(SplashActivity activity, boolean isLoggedIn) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.endTime = System.currentTimeMillis();
        // Example: a start at 1000 and a run at 1300 give 500 ms of sleep. A run at 2000 gives
        // -200 and no wait.
        long wait = activity.startTime + MIN_SPLASH_MILLIS - activity.endTime;
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the screen switches at once.
                Thread.currentThread().interrupt();
            }
        }
        activity.runOnUiThread(new ActivityTaskRunnable(activity, 1));
    }
}
