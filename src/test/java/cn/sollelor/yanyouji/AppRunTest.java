/*
 * Walks a first start as a user sees it. The activity the manifest names as launcher is built from
 * the package's launch intent, the agreement dialog is accepted, and the main screen's bottom bar
 * switches pages and opens the add popup, with each step drawn to a file by snapshot.
 */
package cn.sollelor.yanyouji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.stats.GroupListFragment;
import app.stats.HomeFragment;

import cn.sollelor.yanyouji.ui.activity.MainActivity;
import cn.sollelor.yanyouji.ui.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the launcher activity from the manifest, its agreement dialog, the main screen's two
 * pages and the add popup, each drawn to a PNG under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class AppRunTest extends AppTest {
    /**
     * Runs queued main-looper work first so the view is drawn in its latest state; a view with
     * zero width or height makes createBitmap throw. The directory is created on demand, and a
     * file of the same name is overwritten.
     */
    static void snapshot(View view, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void launchesIntoMainScreen() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // asSubclass throws if the manifest's launcher is not a SplashActivity, so this also
        // checks which activity launches.
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(launcher.asSubclass(SplashActivity.class), launch)
                .setup().get();
        snapshot(splash.getWindow().getDecorView(), "1-splash.png");
        Dialog agreement = ShadowDialog.getLatestDialog();
        snapshot(agreement.getWindow().getDecorView(), "2-agreement.png");

        // Accepting the agreement lets the splash screen start the main screen, which arrives
        // later, so the test waits before taking it.
        agreement.getWindow().findViewById(R.id.enterButton).performClick();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(main.currentPage instanceof HomeFragment);
        snapshot(main.getWindow().getDecorView(), "3-home.png");

        main.findViewById(R.id.BottomNavigationMe).performClick();
        assertTrue(main.currentPage instanceof GroupListFragment);
        snapshot(main.getWindow().getDecorView(), "4-groups.png");

        main.findViewById(R.id.BottomNavigationAdd).performClick();
        // The add button opens an AlertDialog, the latest dialog, and its add-smokes entry must be
        // visible.
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, popup.getWindow().findViewById(R.id.add_smokes).getVisibility());
        snapshot(popup.getWindow().getDecorView(), "5-add-popup.png");
    }
}
