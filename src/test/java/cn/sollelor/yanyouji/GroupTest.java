/*
 * Tests the group features with several accounts at once. Accounts are made and groups are
 * created, joined or filled with smoke counts through direct server requests, while the app itself
 * is logged in as one user. The checks run through the group list, the create and join screens,
 * the detail screen's two rankings, refetching of cached data, editing, disbanding and quitting.
 * Each check compares the screen, the cached group in CacheDatabase opened with 0, and the
 * server's own copy.
 */
package cn.sollelor.yanyouji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import cn.sollelor.yanyouji.ui.activity.*;
import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.UCrop;
import data.CacheDatabase;
import model.*;
import util.IdGenerator;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Groups as two users: create, join, the detail and its ranking, manage, disband and quit. */
public class GroupTest extends AppTest {
    /**
     * Returns the login response JSON; as reads its uid and token. The password is passed through
     * IdGenerator.encode before it is sent.
     */
    private JSONObject account(String name) throws Exception {
        register(name, "secret1");
        return request("user/loginPwd.php", "username", name, "password", IdGenerator.encode("secret1"));
    }

    /**
     * Copies the caller's name-value pairs and appends that user's uid and token. The request then
     * acts as that account, whoever is logged in to the app.
     */
    private JSONObject as(JSONObject user, String path, Object... params) throws Exception {
        List<Object> all = new ArrayList<>(Arrays.asList(params));
        all.addAll(Arrays.asList("uid", user.get("uid"), "token", user.get("token")));
        return request(path, all.toArray());
    }

    /**
     * Builds a records payload with today's and yesterday's counts. After the replaces the quotes
     * become double quotes and yyyy-MM-dd dates become bare yyyyMMdd numbers, e.g. smokes(3, 9)
     * gives today 3 and yesterday 9.
     */
    private static Object[] smokes(int today, int yday) {
        LocalDate day = LocalDate.now();
        return new Object[]{"records", String.format("[{'date':%s,'number':%d},{'date':%s,'number':%d}]", day,
                today, day.minusDays(1), yday).replace("-", "").replace('\'', '"'), "last_time", "0"};
    }

    /** alice's group (password 123456) that bob joined; both synced today's and yesterday's counts. */
    private long twoMembers() throws Exception {
        // Alice reports 3 today and 9 yesterday, bob 5 and 1. The ranking assertions rely on these
        // four counts.
        JSONObject a = account("alice01"), b = account("bobby01");
        long id = as(a, "group/create.php", "avatar", "avatar/a.jpg", "name", "Quitters", "password", "123456",
                "desc", "").getLong("group_id");
        as(b, "group/joinGroup.php", "group_id", id, "group_password", "123456");
        as(a, "record/syncSmoke.php", smokes(3, 9));
        as(b, "record/syncSmoke.php", smokes(5, 1));
        return id;
    }

    private static ActivityController<MainActivity> groupPage() {
        // Opens the main screen and switches to the "Me" tab, which shows the group list fragment.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.BottomNavigationMe).performClick();
        return main;
    }

    private static View page(ActivityController<MainActivity> main, int id) {
        // Runs the main looper's pending work first so the group page has bound its views before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get().groupPage.getView().findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Taps the first group in the list and builds the detail screen from the intent that tap
     * started. It then waits until the member list has an adapter, since the rankings are read
     * from it.
     */
    private static ActivityController<GroupDetailActivity> detail() throws Exception {
        ActivityController<MainActivity> main = groupPage();
        AdapterView<?> list = (AdapterView<?>) page(main, R.id.group_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ActivityController<GroupDetailActivity> detail = Robolectric.buildActivity(GroupDetailActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        waitUntil(() -> detail.get().memberList.getAdapter() != null);
        return detail;
    }

    /**
     * Selects a tab and joins each shown member as nickname=count in list order. With twoMembers
     * data, tab 0 gives "bobby01=5 alice01=3".
     */
    private static String ranking(GroupDetailActivity detail, int tab) {
        ((TabLayout) detail.findViewById(R.id.tabs)).getTabAt(tab).select();
        String s = "";
        for (int i = 0; i < detail.memberList.getCount(); i++) {
            GroupMember m = (GroupMember) detail.memberList.getItemAtPosition(i);
            s += " " + m.nickname + "=" + m.smokeCount;
        }
        return s.trim();
    }

    /** Opens the detail's menu, checks its entries and taps the first. */
    private static void menu(GroupDetailActivity detail, String... items) {
        // The add button opens the popup menu. Idling the looper lets it be laid out before its
        // views are searched.
        detail.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View v = detail.menuPopup.getDecorView();
        while (!(v instanceof ListView)) v = ((ViewGroup) v).getChildAt(0);
        ListView list = (ListView) v;
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) shown.add(list.getItemAtPosition(i));
        assertEquals(Arrays.asList(items), shown);
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    private String onServer(long id) throws Exception {
        // The JSON text escapes slashes as \/, and they are put back so URLs can be compared as
        // plain strings.
        return request("group/getGroup.php", "group_id", id).getJSONArray("group").toString().replace("\\/", "/");
    }

    /** Picks an image from the camera or the album; uCrop's result comes back as request 69. */
    private static void avatar(GroupCreateActivity create, String item, Intent picked) throws Exception {
        // Answers the picker or camera started for a result with RESULT_OK (-1) and the picked
        // data, which is null for the camera.
        create.avatarView.performClick();
        tap(item);
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, -1, picked);
        IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
        // The crop request's input must be the album item's URI, or the camera's output URI when
        // nothing was picked.
        assertEquals(picked != null ? picked.getData() : create.cameraUri, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        File cropped = new File(create.getCacheDir(), "yyj_avatar_crop.jpg");
        // Writes a small file as the crop output and returns it as uCrop's result. The wait then
        // holds until the screen has set pendingAvatar.
        Files.write(cropped.toPath(), new byte[]{1, 2, 3});
        shadowOf(create).receiveResult(crop.intent, -1, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        waitUntil(() -> create.pendingAvatar.length() > 0);
    }

    @Test
    public void createsGroupWithCroppedAvatar() throws Exception {
        JSONObject alice = account("alice01");
        login("alice01", "secret1");
        ActivityController<MainActivity> main = groupPage();
        page(main, R.id.group_create).performClick();
        GroupCreateActivity create = next(main.get(), GroupCreateActivity.class);
        create.nameInput.setText("Quitters");
        create.passwordInput.setText("123456");
        create.descInput.setText("we quit");
        avatar(create, "从相册选择", new Intent().setData(Uri.parse("content://media/7")));
        create.findViewById(R.id.save).performClick();
        waitUntil(create::isFinishing);

        main.pause().resume();
        assertEquals("Quitters", text(page(main, R.id.group_list), R.id.item_name));
        // The new group is read from the cache under the id 100001.
        CacheEntry group = new CacheDatabase(context, 0).findGroup(100001);
        assertEquals(alice.getLong("uid"), group.manageUid);
        // The creator is the manager and the only member, so the member count is 1.
        assertEquals("123456|we quit|1", group.password + "|" + group.desc + "|" + group.memberCount);
        // The cached avatar URL ends with the name held in pendingAvatar after the crop.
        assertTrue(group.avatarUrl.endsWith("/" + create.pendingAvatar));
    }

    @Test
    public void createChecksItsFieldsAndTakesCameraOrDefaultAvatar() throws Exception {
        account("alice01");
        login("alice01", "secret1");
        GroupCreateActivity create = Robolectric.buildActivity(GroupCreateActivity.class).setup().get();
        View save = create.findViewById(R.id.save);
        // Saving with no name shows the name prompt.
        save.performClick();
        assertTrue(shownTexts().contains("请输入群组名称"));
        create.nameInput.setText("Quitters");
        // A five-digit password is refused, since a password must be six digits or empty.
        create.passwordInput.setText("12345");
        save.performClick();
        assertTrue(shownTexts().contains("密码须为6位，可不填"));

        // Granting camera and storage lets the camera option go on to the capture and crop.
        shadowOf(create.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        avatar(create, "拍照", null);
        create.avatarView.performClick();
        // Choosing the default avatar resets pendingAvatar to an empty string.
        tap("使用默认头像");
        assertEquals("", create.pendingAvatar);
        // Clears the password, which is allowed, and replaces the stored token so the server
        // refuses the request.
        create.passwordInput.setText("");
        create.getSharedPreferences("account", 0).edit().putString("token", "stale").commit();
        save.performClick();
        waitForText("登录已失效，请重新登录");
        // After the expired-login message, the save button is enabled again and the screen stays
        // open.
        assertTrue(save.isEnabled() && !create.isFinishing());
    }

    @Test
    public void joinsGroupWithItsPassword() throws Exception {
        long id = twoMembers();
        account("carol01");
        login("carol01", "secret1");
        ActivityController<MainActivity> main = groupPage();
        page(main, R.id.group_join).performClick();
        GroupJoinActivity join = next(main.get(), GroupJoinActivity.class);
        // The search button is on the first pager page and the preview is the second page view,
        // which holds the password field.
        View search = join.findViewById(R.id.search), preview = join.pageViews.get(1);
        EditText groupId = join.findViewById(R.id.group_id), password = preview.findViewById(R.id.group_pwd);
        // Three searches in turn: an empty id prompts for one, the id 999 finds nothing, and the
        // real id moves the pager to the preview.
        search.performClick();
        assertTrue(shownTexts().contains("请输入群组ID"));
        groupId.setText("999");
        search.performClick();
        waitForText("未找到该群组");
        groupId.setText(String.valueOf(id));
        search.performClick();
        waitUntil(() -> join.pager.getCurrentItem() == 1);
        assertEquals("Quitters|ID: " + id, text(preview, R.id.name) + "|" + text(preview, R.id.id));
        // The password field is shown because this group has a password.
        assertEquals(View.VISIBLE, password.getVisibility());

        // A wrong password fails with its own message. The right one closes the join screen and
        // opens the detail of that group.
        password.setText("654321");
        preview.findViewById(R.id.join).performClick();
        waitForText("群组密码错误");
        password.setText("123456");
        preview.findViewById(R.id.join).performClick();
        waitUntil(join::isFinishing);
        assertEquals(id, next(join, GroupDetailActivity.class).group.id);
        // The cache counts alice, bob and carol.
        assertEquals(3, new CacheDatabase(context, 0).findGroup(id).memberCount);
    }

    @Test
    public void joinPreviewHidesPasswordAndStopsAtFullGroup() throws Exception {
        JSONObject a = account("alice01");
        // Creates two groups with no password, one to be filled and one to preview.
        long open = as(a, "group/create.php", "avatar", "", "name", "Open", "password", "", "desc", "all welcome")
                .getLong("group_id");
        long full = as(a, "group/create.php", "avatar", "", "name", "Full", "password", "", "desc", "")
                .getLong("group_id");
        // Adds 49 members, i = 2 to 50, to the creator, so "Full" has 50 members. Searching it
        // shows the full message and leaves the pager on page 0.
        for (int i = 2; i <= 50; i++) {
            as(account("member" + i), "group/joinGroup.php", "group_id", full, "group_password", "");
        }
        account("carol01");
        login("carol01", "secret1");
        GroupJoinActivity join = Robolectric.buildActivity(GroupJoinActivity.class).setup().get();
        EditText groupId = join.findViewById(R.id.group_id);
        groupId.setText(String.valueOf(full));
        join.findViewById(R.id.search).performClick();
        waitForText("该群组已满员");
        assertEquals(0, join.pager.getCurrentItem());
        groupId.setText(String.valueOf(open));
        join.findViewById(R.id.search).performClick();
        waitUntil(() -> join.pager.getCurrentItem() == 1);
        assertEquals("all welcome", text(join.pageViews.get(1), R.id.desc));
        // With no password set, the preview hides the password field entirely (GONE).
        assertEquals(View.GONE, join.pageViews.get(1).findViewById(R.id.group_pwd).getVisibility());
    }

    @Test
    public void detailShowsGroupAndRanksMembers() throws Exception {
        long id = twoMembers();
        login("alice01", "secret1");
        GroupDetailActivity detail = detail().get();
        View d = detail.getWindow().getDecorView();
        // The header and info block show the name, "2人" for two members, the id, and a placeholder
        // for the empty description.
        assertEquals("Quitters 2人 Quitters(2人) ID: " + id + " 暂无简介", text(d, R.id.action_group_name) + " "
                + text(d, R.id.action_group_member_num) + " " + text(d, R.id.infoName) + " " + text(d, R.id.infoId)
                + " " + text(d, R.id.infoDesc));
        // Both tabs rank by count, highest first: today bob's 5 beats alice's 3, while yesterday
        // alice's 9 beats bob's 1.
        assertEquals("bobby01=5 alice01=3", ranking(detail, 0));
        assertEquals("alice01=9 bobby01=1", ranking(detail, 1));

        // The header starts fully transparent at the top and becomes visible once the content is
        // scrolled.
        ScrollView scroll = detail.findViewById(R.id.gdScroll);
        scroll.scrollTo(0, 0);
        assertEquals(0f, detail.headerLayout.getAlpha(), 0f);
        scroll.scrollTo(0, 1000);
        assertTrue(scroll.getScrollY() > 0 && detail.headerLayout.getAlpha() > 0f);
    }

    @Test
    public void detailFetchesOnlyWhatIsStale() throws Exception {
        twoMembers();
        login("alice01", "secret1");
        assertEquals("bobby01=5 alice01=3", ranking(detail().get(), 0));
        // Alice's count for today changes to 8 and her nickname to Alice on the server. The second
        // detail still shows the old ranking, so it is served from the cache.
        request("record/syncSmoke.php", smokes(8, 0));
        request("user/modifyInfo.php", "nicename", "Alice");
        assertEquals("bobby01=5 alice01=3", ranking(detail().get(), 0));

        // Backdates both cached update times to eleven minutes ago. The yesterday time is clamped
        // so it never falls before the start of today.
        String times = "UPDATE groups SET group_today_update_time = ?, group_yday_update_time = ?";
        long now = System.currentTimeMillis();
        SQLiteDatabase db = new CacheDatabase(context, 0).openHelper.getWritableDatabase();
        long today = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        db.execSQL(times, new Object[]{now - 11 * 60000, Math.max(now - 11 * 60000, today)});
        GroupDetailActivity detail = detail().get();
        // At eleven minutes old, today's counts are fetched again (alice 8), but yesterday's tab
        // keeps its cached 9 and 1.
        assertEquals("alice01=8 bobby01=5", ranking(detail, 0));
        assertEquals("alice01=9 bobby01=1", ranking(detail, 1));
        // Thirty-one minutes makes yesterday's counts stale as well, and alice's count for
        // yesterday, now 0 on the server, replaces the cached 9.
        db.execSQL(times, new Object[]{now, now - 31 * 60000});
        assertEquals("bobby01=1 alice01=0", ranking(detail().get(), 1));

        // Bumping the cached server member version forces the members to be fetched again. The new
        // nickname then shows, while the count of 8 stays.
        db.execSQL("UPDATE groups SET group_member_version_server = group_member_version_server + 1");
        assertEquals("Alice=8 bobby01=5", ranking(detail().get(), 0));
    }

    @Test
    public void managerEditsAndDisbandsGroup() throws Exception {
        long id = twoMembers();
        login("alice01", "secret1");
        ActivityController<GroupDetailActivity> screen = detail();
        GroupDetailActivity detail = screen.get();
        // The manager's menu has two entries. The first opens the create screen in edit mode,
        // filled with the name, the password and the empty description.
        menu(detail, "管理群组", "退出群组");
        GroupCreateActivity edit = next(detail, GroupCreateActivity.class);
        assertEquals("Quitters|123456|", edit.nameInput.getText() + "|" + edit.passwordInput.getText() + "|"
                + edit.descInput.getText());
        edit.nameInput.setText("Quitters 2");
        edit.descInput.setText("day by day");
        edit.findViewById(R.id.save).performClick();
        waitUntil(edit::isFinishing);
        CacheEntry group = new CacheDatabase(context, 0).findGroup(id);
        // The avatar is stored as a full URL built from the test server's port and the path given
        // at creation.
        String avatar = "http://127.0.0.1:" + server.port() + "/avatar/a.jpg";
        assertEquals("Quitters 2|day by day|" + avatar, group.name + "|" + group.desc + "|" + group.avatarUrl);
        assertTrue(onServer(id).contains("Quitters 2\",\"avatar\":\"" + avatar + "\",\"desc\":\"day by day"));

        menu(detail, "管理群组", "退出群组");
        GroupCreateActivity manage = next(detail, GroupCreateActivity.class);
        // Tapping the edit container and confirming disbands the group. The server then returns an
        // empty array and the cache row is gone.
        manage.editContainer.performClick();
        tap("确定");
        waitUntil(manage::isFinishing);
        assertEquals("[]", onServer(id));
        assertNull(new CacheDatabase(context, 0).findGroup(id));
        screen.pause().resume();
        // Resuming the open detail finds its group gone, and the screen closes.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void memberQuitsGroup() throws Exception {
        long id = twoMembers();
        login("bobby01", "secret1");
        GroupDetailActivity detail = detail().get();
        // A plain member's menu has only the quit entry. After confirming, the cache row is
        // removed and the server's member count drops to 1.
        menu(detail, "退出群组");
        tap("确定");
        waitUntil(detail::isFinishing);
        assertNull(new CacheDatabase(context, 0).findGroup(id));
        assertTrue(onServer(id), onServer(id).endsWith("\"member_num\":1}]"));
        // the group it left is no longer cached, so its detail closes
        Intent again = new Intent(context, GroupDetailActivity.class).putExtra("group_id", id);
        assertTrue(Robolectric.buildActivity(GroupDetailActivity.class, again).create().get().isFinishing());
    }
}
