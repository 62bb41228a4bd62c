package cn.sollelor.yanyouji;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sollelor.yanyouji.ui.activity.*;
import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.UCrop;
import data.CacheDatabase;
import model.CacheEntry;
import model.GroupMember;
import util.IdGenerator;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Groups as two users: create, join, the detail and its ranking, manage, disband and quit. */
public class GroupTest extends AppTest {
    private JSONObject account(String name) throws Exception {
        register(name, "secret1");
        return request("user/loginPwd.php", "username", name, "password", IdGenerator.encode("secret1"));
    }

    /** A request as the given account, while no one is signed in on the device. */
    private JSONObject as(JSONObject user, String path, Object... params) throws Exception {
        ArrayList<Object> all = new ArrayList<>(Arrays.asList(params));
        all.addAll(Arrays.asList("uid", user.get("uid"), "token", user.get("token")));
        return request(path, all.toArray());
    }

    private Object[] smokes(int today, int yday) {
        return new Object[]{"records", "[{\"date\":" + LocalDate.now().toString().replace("-", "") + ",\"number\":"
                + today + "},{\"date\":" + LocalDate.now().minusDays(1).toString().replace("-", "")
                + ",\"number\":" + yday + "}]", "last_time", "0"};
    }

    /** alice's group (password 123456) that bob has joined; both have synced today's and yesterday's counts. */
    private long twoMembers() throws Exception {
        JSONObject a = account("alice01"), b = account("bobby01");
        long id = as(a, "group/create.php", "avatar", "avatar/a.jpg", "name", "Quitters", "password", "123456",
                "desc", "").getLong("group_id");
        as(b, "group/joinGroup.php", "group_id", id, "group_password", "123456");
        as(a, "record/syncSmoke.php", smokes(3, 9));
        as(b, "record/syncSmoke.php", smokes(5, 1));
        return id;
    }

    private ActivityController<MainActivity> groupPage() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.BottomNavigationMe).performClick();
        return main;
    }

    private View page(ActivityController<MainActivity> main, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.get().secondPage.getView().findViewById(id);
    }

    private ActivityController<GroupDetailActivity> detail() throws Exception {
        ActivityController<MainActivity> main = groupPage();
        AdapterView<?> list = (AdapterView<?>) page(main, R.id.group_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        ActivityController<GroupDetailActivity> detail = Robolectric.buildActivity(GroupDetailActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        waitUntil(() -> detail.get().memberList.getAdapter() != null);
        return detail;
    }

    private GroupDetailActivity openDetail() throws Exception {
        return detail().get();
    }

    private static String ranking(GroupDetailActivity detail) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < detail.memberList.getAdapter().getCount(); i++) {
            GroupMember m = (GroupMember) detail.memberList.getAdapter().getItem(i);
            s.append(m.nickname).append('=').append(m.smokeCount).append(' ');
        }
        return s.toString().trim();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the view showing exactly this text: a button, a sheet item or a list entry. */
    private static void tap(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (!((TextView) v).getText().toString().equals(text)) continue;
            while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                list.performItemClick(v, list.getPositionForView(v), 0);
            } else {
                v.performClick();
            }
            return;
        }
        fail("no " + text);
    }

    private static void menu(GroupDetailActivity detail, String... items) throws Exception {
        detail.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View list = detail.menuPopup.getDecorView();
        while (!(list instanceof AdapterView)) list = ((android.view.ViewGroup) list).getChildAt(0);
        ArrayList<Object> shown = new ArrayList<>();
        for (int i = 0; i < ((AdapterView<?>) list).getCount(); i++) shown.add(((AdapterView<?>) list).getItemAtPosition(i));
        assertEquals(Arrays.asList(items), shown);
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
        create.avatarView.performClick();
        tap(dialog(), "从相册选择");
        IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(69, crop.requestCode);
        File cropped = new File(create.getCacheDir(), "yyj_avatar_crop.jpg");
        Files.write(cropped.toPath(), new byte[]{1, 2, 3});
        shadowOf(create).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        waitUntil(() -> create.pendingName.length() > 0);
        create.findViewById(R.id.save).performClick();
        waitUntil(create::isFinishing);

        main.pause().resume();
        assertEquals("Quitters", ((TextView) page(main, R.id.item_name)).getText().toString());
        assertEquals(View.GONE, page(main, R.id.group_tip).getVisibility());
        CacheEntry group = new CacheDatabase(context, 0).findGroup(100001);
        assertEquals(alice.getLong("uid"), group.manageUid);
        assertEquals("123456|we quit|1", group.password + "|" + group.desc + "|" + group.memberCount);
        try (InputStream in = new URL(group.avatarUrl).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, okio.Okio.buffer(okio.Okio.source(in)).readByteArray());
        }
    }

    @Test
    public void createNeedsNameAndSixCharPassword() throws Exception {
        account("alice01");
        login("alice01", "secret1");
        GroupCreateActivity create = Robolectric.buildActivity(GroupCreateActivity.class).setup().get();
        View save = create.findViewById(R.id.save);
        save.performClick();
        assertTrue(shownTexts().contains("请输入群组名称"));
        create.nameInput.setText("Quitters");
        create.passwordInput.setText("12345");
        save.performClick();
        assertTrue(shownTexts().contains("密码须为6位，可不填"));
        assertTrue(save.isEnabled());

        context.getSharedPreferences("account", 0).edit().putString("token", "stale").commit();
        create.passwordInput.setText("");
        save.performClick();
        waitForText("登录已失效，请重新登录");
        assertTrue(save.isEnabled() && !create.isFinishing());
        assertNull(new CacheDatabase(context, 0).findGroup(100001));
    }

    @Test
    public void joinsGroupWithItsPassword() throws Exception {
        long id = twoMembers();
        account("carol01");
        login("carol01", "secret1");
        ActivityController<MainActivity> main = groupPage();
        page(main, R.id.group_join).performClick();
        GroupJoinActivity join = next(main.get(), GroupJoinActivity.class);
        View search = join.pageViews.get(0).findViewById(R.id.search);
        EditText groupId = join.pageViews.get(0).findViewById(R.id.group_id);
        search.performClick();
        assertTrue(shownTexts().contains("请输入群组ID"));
        groupId.setText("999");
        search.performClick();
        waitForText("未找到该群组");
        groupId.setText(String.valueOf(id));
        search.performClick();
        waitUntil(() -> join.pager.getCurrentItem() == 1);
        View preview = join.pageViews.get(1);
        assertEquals("Quitters", ((TextView) preview.findViewById(R.id.name)).getText().toString());
        assertEquals("ID: " + id, ((TextView) preview.findViewById(R.id.id)).getText().toString());
        EditText password = preview.findViewById(R.id.group_pwd);
        assertEquals(View.VISIBLE, password.getVisibility());

        password.setText("654321");
        preview.findViewById(R.id.join).performClick();
        waitForText("群组密码错误");
        password.setText("123456");
        preview.findViewById(R.id.join).performClick();
        waitUntil(join::isFinishing);
        GroupDetailActivity detail = next(join, GroupDetailActivity.class);
        assertEquals(id, detail.group.id);
        assertEquals(3, new CacheDatabase(context, 0).findGroup(id).memberCount);
    }

    @Test
    public void joinPreviewHidesPasswordAndStopsAtFullGroup() throws Exception {
        JSONObject a = account("alice01");
        long open = as(a, "group/create.php", "avatar", "", "name", "Open", "password", "", "desc", "all welcome")
                .getLong("group_id");
        long full = as(a, "group/create.php", "avatar", "", "name", "Full", "password", "", "desc", "")
                .getLong("group_id");
        for (int i = 2; i <= 50; i++) {
            as(account("member" + i), "group/joinGroup.php", "group_id", full, "group_password", "");
        }
        account("carol01");
        login("carol01", "secret1");
        GroupJoinActivity join = Robolectric.buildActivity(GroupJoinActivity.class).setup().get();
        EditText groupId = join.pageViews.get(0).findViewById(R.id.group_id);
        groupId.setText(String.valueOf(full));
        join.pageViews.get(0).findViewById(R.id.search).performClick();
        waitForText("该群组已满员");
        assertEquals(0, join.pager.getCurrentItem());
        groupId.setText(String.valueOf(open));
        join.pageViews.get(0).findViewById(R.id.search).performClick();
        waitUntil(() -> join.pager.getCurrentItem() == 1);
        assertEquals("all welcome", ((TextView) join.pageViews.get(1).findViewById(R.id.desc)).getText().toString());
        assertEquals(View.GONE, join.pageViews.get(1).findViewById(R.id.group_pwd).getVisibility());
    }

    @Test
    public void detailShowsGroupAndRanksMembers() throws Exception {
        long id = twoMembers();
        login("alice01", "secret1");
        GroupDetailActivity detail = openDetail();
        assertEquals("Quitters", ((TextView) detail.findViewById(R.id.action_group_name)).getText().toString());
        assertEquals("2人", ((TextView) detail.findViewById(R.id.action_group_member_num)).getText().toString());
        assertEquals("Quitters(2人)", ((TextView) detail.findViewById(R.id.infoName)).getText().toString());
        assertEquals("ID: " + id, ((TextView) detail.findViewById(R.id.infoId)).getText().toString());
        assertEquals("暂无简介", ((TextView) detail.findViewById(R.id.infoDesc)).getText().toString());
        assertEquals("bobby01=5 alice01=3", ranking(detail));
        ((TabLayout) detail.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals("alice01=9 bobby01=1", ranking(detail));

        ScrollView scroll = detail.findViewById(R.id.gdScroll);
        scroll.scrollTo(0, 0);
        assertEquals(0f, detail.headerLayout.getAlpha(), 0f);
        scroll.scrollTo(0, 1000);
        assertTrue(scroll.getScrollY() > 0 && detail.headerLayout.getAlpha() > 0f);
    }

    @Test
    public void detailFetchesOnlyWhatIsStale() throws Exception {
        long id = twoMembers();
        login("alice01", "secret1");
        assertEquals("bobby01=5 alice01=3", ranking(openDetail()));
        request("record/syncSmoke.php", smokes(8, 0));
        request("user/modifyInfo.php", "nicename", "Alice");
        assertEquals("bobby01=5 alice01=3", ranking(openDetail()));

        CacheDatabase cache = new CacheDatabase(context, 0);
        String times = "UPDATE groups SET group_today_update_time = ?, group_yday_update_time = ?";
        long now = System.currentTimeMillis();
        cache.openHelper.getWritableDatabase().execSQL(times, new Object[]{now - 11 * 60000, now - 11 * 60000});
        GroupDetailActivity detail = openDetail();
        assertEquals("alice01=8 bobby01=5", ranking(detail));
        ((TabLayout) detail.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals("alice01=9 bobby01=1", ranking(detail));

        cache.openHelper.getWritableDatabase().execSQL(times, new Object[]{now, now - 31 * 60000});
        detail = openDetail();
        ((TabLayout) detail.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals("bobby01=1 alice01=0", ranking(detail));

        cache.openHelper.getWritableDatabase().execSQL(
                "UPDATE groups SET group_member_version_server = group_member_version_server + 1");
        assertEquals("Alice=8 bobby01=5", ranking(openDetail()));
    }

    @Test
    public void managerEditsAndDisbandsGroup() throws Exception {
        long id = twoMembers();
        login("alice01", "secret1");
        ActivityController<GroupDetailActivity> screen = detail();
        GroupDetailActivity detail = screen.get();
        String avatar = detail.group.avatarUrl;
        menu(detail, "管理群组", "退出群组");
        tap(detail.menuPopup.getDecorView(), "管理群组");
        GroupCreateActivity edit = next(detail, GroupCreateActivity.class);
        assertEquals("Quitters|123456|", edit.nameInput.getText() + "|" + edit.passwordInput.getText() + "|"
                + edit.descInput.getText());
        edit.nameInput.setText("Quitters 2");
        edit.descInput.setText("day by day");
        edit.findViewById(R.id.save).performClick();
        waitUntil(edit::isFinishing);
        CacheEntry group = new CacheDatabase(context, 0).findGroup(id);
        assertEquals("Quitters 2|day by day|" + avatar, group.name + "|" + group.desc + "|" + group.avatarUrl);
        JSONObject onServer = request("group/getGroup.php", "group_id", id).getJSONArray("group").getJSONObject(0);
        assertEquals("Quitters 2|day by day|" + avatar,
                onServer.getString("name") + "|" + onServer.getString("desc") + "|" + onServer.getString("avatar"));

        menu(detail, "管理群组", "退出群组");
        tap(detail.menuPopup.getDecorView(), "管理群组");
        GroupCreateActivity manage = next(detail, GroupCreateActivity.class);
        manage.editContainer.performClick();
        tap(dialog(), "确定");
        waitUntil(manage::isFinishing);
        assertEquals(0, request("group/getGroup.php", "group_id", id).getJSONArray("group").length());
        assertNull(new CacheDatabase(context, 0).findGroup(id));
        screen.pause().resume();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void memberQuitsGroup() throws Exception {
        long id = twoMembers();
        login("bobby01", "secret1");
        GroupDetailActivity detail = openDetail();
        menu(detail, "退出群组");
        tap(detail.menuPopup.getDecorView(), "退出群组");
        tap(dialog(), "确定");
        waitUntil(detail::isFinishing);
        assertNull(new CacheDatabase(context, 0).findGroup(id));
        assertEquals(1, request("group/getGroup.php", "group_id", id).getJSONArray("group").getJSONObject(0)
                .getInt("member_num"));
    }
}
