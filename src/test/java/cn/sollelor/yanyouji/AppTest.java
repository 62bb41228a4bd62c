package cn.sollelor.yanyouji;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import appserver.AppServer;

import cn.sollelor.yanyouji.ui.activity.AddBuyRecordActivity;
import cn.sollelor.yanyouji.ui.activity.UserLoginActivity;

import data.DatabaseHelper;

import http.HttpCallback;
import http.HttpRequest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import util.IdGenerator;

/**
 * Runs the app under Robolectric against a fresh stub server, with helpers to wait for the
 * server's answers and to read what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppServer server;
    protected Context context;

    @Before
    public void startServer() {
        // Port 0 lets the system pick a free port, so every test gets its own server.
        server = AppServer.start(0);
        System.setProperty("api.base", "http://127.0.0.1:" + server.port());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so one test's server address never reaches the next test.
        System.clearProperty("api.base");
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Runs the main looper, where the answers of background requests arrive, with its clock
     * following real time, until the condition holds.
     */
    public static void waitUntil(Condition condition) throws Exception {
        // The deadline is 20 s of real time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper clock moves 10 ms each round, so delayed posts come due as real time
            // passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The condition is checked before the deadline, so one that holds on the last
                // round still passes.
                fail("timed out");
            }
            // Sleeping gives the request threads time to answer between rounds.
            Thread.sleep(10);
        }
    }

    /**
     * The activity that the given one started last, created and resumed.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so a second call for the same start fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An intent with no component, such as an implicit one, throws here.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The texts that every window shows now: screens, dialogs and popups.
     */
    @SuppressWarnings("unchecked")
    public static List<String> shownTexts() throws Exception {
        // The root views come from WindowManagerGlobal's private mViews field, read by reflection,
        // so this depends on that field's name.
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        List<String> texts = new ArrayList<>();
        // Walks a copy, so windows added or removed during the walk do not disturb it.
        for (View root : new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()))) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped, but views that are visible and off screen
        // still count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Taps what shows exactly this text in the latest dialog, the last of them: its button or
     * list item rather than its title.
     */
    public static void tap(String text) {
        // Idled first so that a dialog just requested is showing before the search.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches parts of the text and ignores case, so exact equality is
        // checked below.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Searched from the last match back, so a button or item wins over an earlier title with
        // the same text.
        for (int i = found.size() - 1; i >= 0; i--) {
            View view = found.get(i);
            if (((TextView) view).getText().toString().equals(text)) {
                // Rows often take their clicks on a parent. If the root has no listener either,
                // the cast of its non-View parent throws.
                while (!view.hasOnClickListeners()) {
                    view = (View) view.getParent();
                }
                view.performClick();
                return;
            }
        }
        fail("nothing shows " + text);
    }

    /** Types the amount, sets the pack count with the buttons from 1, and saves. */
    public static void buy(AddBuyRecordActivity add, String amount, int packs) throws Exception {
        add.amountInput.setText(amount);
        // The count starts at 1, so the test taps plus packs minus 1 times. With 0 or 1 packs it
        // taps none.
        for (int i = 1; i < packs; i++) {
            add.findViewById(R.id.btn_plus).performClick();
        }
        add.findViewById(R.id.save).performClick();
        waitUntil(add::isFinishing);
    }

    public static void waitForText(String text) throws Exception {
        waitUntil(() -> shownTexts().contains(text));
    }

    /**
     * Sends a request through the app's own HttpRequest and waits for its answer: the data, or
     * null on an error.
     */
    public JSONObject request(String path, Object... params) throws Exception {
        HttpRequest request = new HttpRequest(context, "https://app.example/api/" + path);
        // Parameters alternate name and value. An odd count throws on the last name.
        for (int i = 0; i < params.length; i += 2) {
            request.addParam((String) params[i], params[i + 1]);
        }
        AtomicReference<Object> answer = new AtomicReference<>();
        request.send(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                answer.set(data);
            }

            @Override
            public void onError(int code, String message) {
                // A null message leaves the answer unset, so the wait runs until it times out.
                answer.set(message);
            }
        });
        waitUntil(() -> answer.get() != null);
        // Errors give null rather than throwing, so callers check the outcome with != null.
        return answer.get() instanceof JSONObject ? (JSONObject) answer.get() : null;
    }

    public void register(String username, String password) throws Exception {
        // Sends the digest, as the app does, not the plain password.
        request("user/register.php", "username", username, "password", IdGenerator.encode(password),
                "country", "CN", "language", "zh");
    }

    /**
     * Logs in on the login screen, as a user does, and waits until the syncs after it are done.
     */
    public void login(String username, String password) throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.usernameInput.setText(username);
        login.passwordInput.setText(password);
        login.agreementCheckBox.setChecked(true);
        login.loginButton.performClick();
        waitUntil(login::isFinishing);
    }

    /**
     * Wipes the app's data, as a second install on another device starts.
     */
    public void freshInstall() {
        // Closed before deleting, so the helper is not left holding the old file.
        DatabaseHelper.of(context).close();
        context.deleteDatabase("app.db");
        // commit rather than apply, so the wipe is written before the next step reads it.
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
