/*
 * Drives the account screens end to end under Robolectric against the stub server from AppTest.
 * Each test registers or logs in through that server, clicks through the real activities, and
 * checks both what the screens show and what the server answers afterwards. Activities started by
 * another are picked up with next, and results between them are handed back by hand with
 * receiveResult.
 */
package cn.sollelor.yanyouji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.*;

import app.stats.HomeFragment;
import cn.sollelor.yanyouji.ui.activity.*;
import cn.sollelor.yanyouji.ui.splash.SplashActivity;
import com.yalantis.ucrop.UCrop;
import data.*;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import util.IdGenerator;

/** Sign-up, login, token login, profile, password, logout and closing the account, as a user goes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTest {
    static String text(TextView view) {
        return view.getText().toString();
    }

    String str(int id) {
        return context.getString(id);
    }

    /**
     * A running TranslateAnimation on the view is how these tests detect the shake a screen gives
     * an unchecked agreement box.
     */
    static boolean shook(View view) {
        return view.getAnimation() instanceof TranslateAnimation;
    }

    static boolean red(ImageView view) {
        // Looks only at the top-left pixel, which is enough for the 1x1 red image written in
        // avatarFromCameraOrAlbum; a drawable that is not a BitmapDrawable makes the cast throw.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Registers user_01 on the server and then logs in through the login screen as a user does,
     * the starting point for most tests.
     */
    void signedIn() throws Exception {
        register("user_01", "secret1");
        login("user_01", "secret1");
    }

    boolean canLogIn(String password) throws Exception {
        // Asks the server directly with the same IdGenerator encoding that register uses; request
        // gives null on an error answer, so true means the server accepted this password for
        // user_01.
        return request("user/loginPwd.php", "username", "user_01", "password", IdGenerator.encode(password)) != null;
    }

    boolean loggedIn() {
        return new AppDataStore(context, 2).isLoggedIn();
    }

    static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.homePage;
    }

    /**
     * The splash screen starts the main screen later, so this waits with peekNextStartedActivity,
     * which leaves the intent queued for next to take and build.
     */
    static MainActivity launch() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, MainActivity.class);
    }

    @Test
    public void signUpReturnsToLoginFilledIn() throws Exception {
        MainActivity main = open(MainActivity.class);
        home(main).avatarView.performClick();
        UserLoginActivity login = next(main, UserLoginActivity.class);
        click(login, R.id.btn_register);
        UserSignupActivity signup = next(login, UserSignupActivity.class);
        signup.nameInput.setText("alice_1");
        signup.passwordInput.setText("secret1");
        signup.confirmInput.setText("secret1");
        signup.agreeBox.setChecked(true);
        signup.signupButton.performClick();
        waitUntil(signup::isFinishing);
        // Robolectric does not pass the sign-up result back on its own, so the test feeds the
        // result code and intent to the login screen, which must copy the new name and password
        // into its fields.
        shadowOf(login).receiveResult(new Intent(login, UserSignupActivity.class), shadowOf(signup).getResultCode(),
                shadowOf(signup).getResultIntent());
        assertEquals("alice_1", text(login.usernameInput));
        assertEquals("secret1", text(login.passwordInput));
    }

    @Test
    public void signUpRules() throws Exception {
        register("taken_1", "secret1");
        UserSignupActivity signup = open(UserSignupActivity.class);
        signup.nameInput.setText("bad name");
        signup.passwordInput.setText("12345");
        // With the confirm field empty the button is disabled; any text there, even a wrong one,
        // enables it, and the field rules are reported only when it is clicked.
        assertFalse(signup.signupButton.isEnabled());
        signup.confirmInput.setText("x");
        assertTrue(signup.signupButton.isEnabled());
        signup.signupButton.performClick();
        assertEquals(str(R.string.tip_username_format), text(signup.nameHint));
        signup.passwordInput.setText("1234");
        // Editing the password leaves the name's hint in place; only editing the name clears it,
        // even to a name the server will reject.
        assertEquals(str(R.string.tip_username_format), text(signup.nameHint));
        signup.nameInput.setText("taken_1");
        assertEquals("", text(signup.nameHint));
        signup.signupButton.performClick();
        assertEquals(str(R.string.tip_password_format), text(signup.passwordHint));
        signup.passwordInput.setText("secret1");
        signup.signupButton.performClick();
        assertEquals("", text(signup.passwordHint));
        assertEquals(str(R.string.tip_password_again_error), text(signup.confirmHint));
        signup.confirmInput.setText("secret1");
        assertEquals("", text(signup.confirmHint));
        signup.signupButton.performClick();
        // All fields now pass, so the unchecked agreement box is what stops the sign-up, and it
        // shakes.
        assertTrue(shook(signup.agreeBox));
        signup.agreeBox.setChecked(true);
        signup.signupButton.performClick();
        // taken_1 was registered at the start, so the server refuses it, and the button must be
        // usable again after the failed request.
        waitForText("用户名已被注册");
        assertTrue(signup.signupButton.isEnabled());
    }

    @Test
    public void loginSyncsAndHomeShowsTheUser() throws Exception {
        signedIn();
        request("user/modifyInfo.php", "avatarUrl", "http://img.example/a.jpg");
        request("user/modifyInfo.php", "nicename", "老王");
        // The server gets a smoke record of 7 and a buy record of 2 packs, which the home page
        // must later show as 7 and 2.
        request("record/syncSmoke.php", "records", "[{\"date\":20240105,\"number\":7,\"delete\":0}]", "last_time", "0");
        request("record/syncBuy.php", "records",
                "[{\"id\":\"b\",\"amount\":9,\"packs\":2,\"time\":1,\"delete\":0}]", "last_time", "0");
        long group = request("group/create.php", "avatar", "", "name", "烟友", "password", "", "desc", "")
                .getLong("group_id");
        // Wiping local data here means everything the home page shows after logging in must come
        // from the server.
        freshInstall();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = home(main.get());
        home.nameView.performClick();
        UserLoginActivity login = next(main.get(), UserLoginActivity.class);
        login.usernameInput.setText("user_01");
        login.passwordInput.setText("secret1");
        login.agreementCheckBox.setChecked(true);
        login.loginButton.performClick();
        waitUntil(login::isFinishing);
        // The home page is checked after a pause and resume, the same return path a user takes
        // from the login screen.
        main.pause().resume();
        assertEquals("老王", text(home.nameView));
        assertEquals("http://img.example/a.jpg", new AppDataStore(context, 2).getAvatar());
        assertEquals("7", text(home.smokesCountView));
        assertEquals("2", text(home.packsView));
        // The group is looked up in the local cache by the id the server returned when creating
        // it, so the login must have synced it.
        assertEquals("烟友", new CacheDatabase(context, 0).findGroup(group).name);
    }

    @Test
    public void loginRules() throws Exception {
        register("user_01", "secret1");
        UserLoginActivity login = open(UserLoginActivity.class);
        login.usernameInput.setText("dave");
        login.passwordInput.setText("secret1");
        login.loginButton.performClick();
        // dave fails the username format, and the reason shows in the username tip.
        assertEquals(str(R.string.tip_username_format), text(login.usernameTip));
        login.usernameInput.setText("user_01");
        // A 21-character password fails the password format.
        login.passwordInput.setText("123456789012345678901");
        login.loginButton.performClick();
        assertEquals(str(R.string.tip_password_format), text(login.passwordTip));
        login.passwordInput.setText("secret1");
        login.loginButton.performClick();
        assertTrue(shook(login.agreementCheckBox));
        // The loading dialog is still null, because the unchecked agreement stops the login before
        // it.
        assertNull(login.loadingDialog);

        login.agreementCheckBox.setChecked(true);
        login.passwordInput.setText("secret2");
        login.loginButton.performClick();
        // With the agreement checked, a wrong password reaches the server. After its error the
        // button is enabled again, the loading dialog is hidden, and nothing is stored as logged
        // in.
        waitForText("用户名或密码错误");
        assertTrue(login.loginButton.isEnabled());
        assertFalse(login.loadingDialog.isShowing());
        assertFalse(loggedIn());
    }

    @Test
    public void tokenLoginOnNextLaunch() throws Exception {
        signedIn();
        request("user/modifyInfo.php", "nicename", "新名字");
        // Each launch starts from the splash screen, and the name set only on the server must show
        // on the home page after it.
        assertEquals("新名字", text(home(launch()).nameView));
        request("user/userClose.php"); // the server forgets the account and its tokens
        // With the account gone, the next start falls back to the visitor name and leaves nothing
        // stored as logged in.
        assertEquals("游客", text(home(launch()).nameView));
        assertFalse(loggedIn());
    }

    @Test
    public void avatarFromCameraOrAlbum() throws Exception {
        signedIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = home(main.get());
        home.avatarView.performClick();
        UserInfoActivity info = next(main.get(), UserInfoActivity.class);
        click(info, R.id.setItemAvatar);
        // Choosing the camera must ask for the camera permission, and without it being granted the
        // next started activity must not be an image capture.
        tap("拍照");
        ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(info).getNextStartedActivity().getAction());

        click(info, R.id.setItemAvatar);
        tap("从相册选择");
        // Choosing the album starts an activity for a result; answering it with a picked content
        // URI must start the crop screen.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertTrue(shadowOf(info).getNextStartedActivity().getComponent().getClassName().endsWith("UCropActivity"));
        // A 1x1 red PNG is written as the cropped image, so the red checks below show the avatar
        // was loaded from this file.
        File crop = new File(info.getCacheDir(), "yyj_avatar_crop.jpg");
        try (FileOutputStream out = new FileOutputStream(crop)) {
            Bitmap.createBitmap(new int[] {Color.RED}, 1, 1, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 69 is UCrop's crop request code, and the result names the written file as the crop
        // output URI.
        info.onActivityResult(69, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(crop)));
        waitUntil(() -> red(info.findViewById(R.id.setItemAvatarImg)));
        // The locally stored avatar must equal the server's avatarUrl, so the new avatar has
        // reached the server.
        assertEquals(new AppDataStore(context, 2).getAvatar(), request("user/loginToken.php").getString("avatarUrl"));
        main.pause().resume();
        waitUntil(() -> red(home.avatarView));
    }

    @Test
    public void nicknameAndGender() throws Exception {
        signedIn();
        UserInfoActivity info = open(UserInfoActivity.class);
        click(info, R.id.setItemNickname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.qmui_dialog_edit_input);
        // An empty nickname gives a toast and keeps the dialog open for another try.
        edit.setText("");
        tap("确定");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        edit.setText("小明");
        tap("确定");
        waitUntil(() -> text(info.findViewById(R.id.setItemNicknameValue)).equals("小明"));
        assertEquals("小明", request("user/loginToken.php").getString("nicename"));

        // Each choice must show on the screen before the next one is tapped; the loop ends on 女,
        // whose value the server then reports as 2.
        for (String choice : new String[] {"男", "保密", "女"}) {
            click(info, R.id.setItemGender);
            tap(choice);
            waitUntil(() -> text(info.findViewById(R.id.setItemGenderValue)).equals(choice));
        }
        assertEquals(2, request("user/loginToken.php").getInt("sex"));
    }

    @Test
    public void changePassword() throws Exception {
        signedIn();
        UserInfoActivity info = open(UserInfoActivity.class);
        click(info, R.id.setItemModifyPassword);
        UserModifyPasswordActivity screen = next(info, UserModifyPasswordActivity.class);
        View ok = screen.findViewById(R.id.btn_ok);
        screen.oldPasswordInput.setText("secret9");
        // The same length without the space passes below, so the space is what fails the format
        // check.
        screen.newPasswordInput.setText("new pw1");
        ok.performClick();
        assertEquals(str(R.string.tip_password_format), text(screen.newPasswordTip));
        screen.newPasswordInput.setText("newpw12");
        screen.confirmPasswordInput.setText("newpw13");
        ok.performClick();
        assertEquals("两次输入的密码不一致", text(screen.confirmPasswordTip));
        screen.confirmPasswordInput.setText("newpw12");
        ok.performClick();
        // secret9 is not the old password, so the server refuses it and the button is enabled
        // again.
        waitForText("原密码错误");
        assertTrue(ok.isEnabled());

        screen.oldPasswordInput.setText("secret1");
        ok.performClick();
        waitUntil(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server now accepts the new password and refuses the old one.
        assertTrue(canLogIn("newpw12"));
        assertFalse(canLogIn("secret1"));
    }

    @Test
    public void logoutShowsVisitor() throws Exception {
        signedIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = home(main.get());
        home.nameView.performClick();
        UserInfoActivity info = next(main.get(), UserInfoActivity.class);
        click(info, R.id.setItemLogout);
        // Confirming in the dialog logs out at once, since the checks below do not wait.
        tap("退出登录");
        assertFalse(loggedIn());
        assertTrue(info.isFinishing());
        main.pause().resume();
        assertEquals("游客", text(home.nameView));
    }

    @Test
    public void closeAccount() throws Exception {
        signedIn();
        UserInfoActivity info = open(UserInfoActivity.class);
        click(info, R.id.setItemCloseUser);
        UserCloseActivity close = next(info, UserCloseActivity.class);
        click(close, R.id.btn_next);
        // Without the agreement box checked, the box shakes and no next screen starts.
        assertTrue(shook(close.agreeCheckBox));
        assertNull(shadowOf(close).getNextStartedActivity());
        close.agreeCheckBox.setChecked(true);
        click(close, R.id.btn_next);
        UserCloseConfirmActivity confirm = next(close, UserCloseConfirmActivity.class);
        click(confirm, R.id.btn_ok);
        // Confirming on the last screen first shows a dialog with this warning, where 确认注销 does
        // the closing.
        assertTrue(shownTexts().contains(str(R.string.account_cancellation2_tip2)));
        tap("确认注销");
        waitUntil(confirm::isFinishing);
        // The result is handed back by hand with null data; the closing screen must finish on it,
        // and the server must then refuse the old login.
        shadowOf(close).receiveResult(new Intent(close, UserCloseConfirmActivity.class),
                shadowOf(confirm).getResultCode(), null);
        assertTrue(close.isFinishing());
        assertFalse(loggedIn());
        assertFalse(canLogIn("secret1"));
    }
}
