/*
 * Group page: shows the cached group's avatar, name, member count, id and description, with a
 * member ranking below ordered by today's or yesterday's smoke count, chosen by tab. onCreate
 * closes the screen when the "group_id" extra is missing or the group is not cached; otherwise it
 * binds the info and shows a loading dialog. If the cached record says all members are synced, it
 * calls MemberSmokeCheckCallback at once; otherwise it fetches the members over HTTP through
 * MemberSyncCallback. loadMembers dismisses that dialog, reads group_members into an adapter and
 * hands it to the UI thread. onResume reloads the group and reapplies the layout posts and the
 * scroll listener.
 */
package cn.sollelor.yanyouji.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.yanyouji.R;
import cn.sollelor.yanyouji.view.MyListView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import app.ui.listener.ClickDispatcher;
import app.ui.listener.GroupLayoutRunnable;
import app.ui.listener.GroupScrollListener;
import app.ui.listener.MemberSmokeCheckCallback;
import app.ui.listener.UiActionRunnable;

import adapter.GroupMemberAdapter;

import data.AppDataStore;
import data.CacheDatabase;

import model.CacheEntry;
import model.GroupMember;

import callback.MemberSyncCallback;

import http.HttpRequest;

import util.ViewUtils;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.util.ArrayList;

public class GroupDetailActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Created and shown in onCreate and dismissed by loadMembers, so loadMembers expects onCreate
     * to have built it.
     */
    public QMUITipDialog loadingDialog;
    public CacheDatabase groupDao;
    public CacheDatabase memberDao;
    public AppDataStore account;
    public MyListView memberList;
    public LinearLayout infoContainer;
    public int tabIndex;
    public QMUIPopup menuPopup;
    public CacheEntry group;
    public RelativeLayout.LayoutParams layoutParams;
    public LinearLayout scrollContent;
    public LinearLayout actionBar;
    public int scrollContentHeight;
    public LinearLayout headerLayout;

    /**
     * Static and given the activity explicitly. "yday" selects yesterday's column and any other
     * type selects today's. That one column both orders the rows, highest first, and fills
     * smokeCount, so the shown count matches the order. runOnUiThread lets this be called off the
     * main thread, since only the adapter handoff, UiActionRunnable action 4, touches views.
     */
    public static void loadMembers(final GroupDetailActivity activity, final String type) {
        activity.loadingDialog.dismiss();

        CacheDatabase dao = activity.memberDao;
        long groupId = activity.group.id;
        SQLiteDatabase db = dao.openHelper.getReadableDatabase();
        ArrayList<GroupMember> members = new ArrayList<>();

        // 按今日或昨日的吸烟数排序
        String sortColumn;
        if (type.equals("yday")) {
            sortColumn = "member_smoke_yday";
        } else {
            sortColumn = "member_smoke_today";
        }

        Cursor cursor = db.rawQuery("SELECT * FROM group_members WHERE member_group_id = " + groupId
                + " ORDER BY " + sortColumn + " DESC", null);
        while (cursor.moveToNext()) {
            GroupMember member = new GroupMember();
            member.uid = cursor.getLong(cursor.getColumnIndexOrThrow("member_uid"));
            member.nickname = cursor.getString(cursor.getColumnIndexOrThrow("member_nickname"));
            member.avatar = cursor.getString(cursor.getColumnIndexOrThrow("member_avatar"));
            member.sex = cursor.getInt(cursor.getColumnIndexOrThrow("member_sex"));
            // This reads the same column used for sorting, not a fixed one.
            member.smokeCount = cursor.getInt(cursor.getColumnIndexOrThrow(sortColumn));
            members.add(member);
        }
        cursor.close();

        GroupMemberAdapter adapter = new GroupMemberAdapter(activity, members, 1);

        activity.runOnUiThread(new UiActionRunnable(activity, adapter, 4));
    }

    /**
     * Fills both the header and the info panel from group, so group must be non-null before this
     * call.
     */
    public final void bindGroupInfo() {
        QMUIRadiusImageView2 avatarImg = (QMUIRadiusImageView2) findViewById(2131230777);

        TextView nameView = findViewById(2131230794);
        TextView countView = findViewById(2131230793);

        Glide.with(this).load(group.avatarUrl).placeholder(R.drawable.tourist).into(avatarImg);

        nameView.setText(group.name);
        countView.setText(String.format(getString(R.string.group_member_count_format), group.memberCount));


        QMUIRadiusImageView2 infoAvatar = (QMUIRadiusImageView2) findViewById(R.id.infoAvatar);
        TextView infoName = findViewById(R.id.infoName);
        TextView infoId = findViewById(R.id.infoId);
        TextView infoDesc = findViewById(R.id.infoDesc);

        Glide.with(this).load(group.avatarUrl).placeholder(R.drawable.tourist).into(infoAvatar);
        infoName.setText(group.name + "(" + String.format(getString(R.string.group_member_count_format), group.memberCount) + ")");
        infoId.setText("ID: " + group.id);
        // An empty description shows the no-description string instead.
        infoDesc.setText(group.desc.length() == 0 ? getString(R.string.group_no_desc) : group.desc);

        // 设置顶部空间以防滚动时直接遮挡住信息
        infoContainer.post(new GroupLayoutRunnable(GroupDetailActivity.this, 0));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);

        this.groupDao = new CacheDatabase(this, 0);

        ViewUtils.setupWindow(this);
        int h = getWindow().getDecorView().getSystemUiVisibility();
        // XOR flips the light status bar flag relative to whatever setupWindow left: it clears the
        // flag if set and sets it if clear.
        getWindow().getDecorView().setSystemUiVisibility(h ^ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ViewUtils.applyStatusBarPadding(this, findViewById(R.id.action_bar));
        // Both the action bar and the scroll content get status bar padding, so they line up below
        // it.
        ViewUtils.applyStatusBarPadding(this, findViewById(R.id.scrollContent));

        this.account = new AppDataStore(this, 2);
        this.memberDao = new CacheDatabase(this, 1);

        actionBar = (LinearLayout) findViewById(R.id.action_bar);
        headerLayout = (LinearLayout) findViewById(R.id.header);
        scrollContent = (LinearLayout) findViewById(R.id.scrollContent);
        infoContainer = (LinearLayout) findViewById(R.id.infoContainer);
        memberList = findViewById(R.id.memberList);

        Intent intent = getIntent();
        long groupId = intent.getLongExtra("group_id", 0);

        // 0 is the default when the extra is absent.
        if (groupId == 0) {
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.group_detail_fetch_error), Toast.LENGTH_SHORT);
            toast.show();
            finish();
            return;
        }

        group = groupDao.findGroup(groupId);
        // a group that is no longer cached closes the screen, as in onResume
        if (group == null) {
            finish();
            return;
        }
        bindGroupInfo();

        // 加载指示器
        QMUITipDialog.Builder mLoadingDialogBuilder = new QMUITipDialog.Builder(this);
        mLoadingDialogBuilder.setTipWord(getString(R.string.loading_group_member_list));
        mLoadingDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        loadingDialog = mLoadingDialogBuilder.create();
        // Stays up until loadMembers runs after the sync check.
        loadingDialog.show();

        // 检查成员信息是否已完全同步
        MemberSmokeCheckCallback checkCallback = new MemberSmokeCheckCallback(this);
        CacheDatabase groupInstance = new CacheDatabase(this, 0);
        // A separate lookup of the same group supplies the sync counters compared below.
        CacheEntry groupRecord = groupInstance.findGroup(group.id);

        // When the counts match, no request is sent and the callback is called directly with true
        // and an empty string.
        if (groupRecord.syncedMembers == groupRecord.totalMembers) {
            checkCallback.onResult(true, "");
        } else {
            HttpRequest request = new HttpRequest(this, "https://app.example/api/group/getMember.php");

            request.addParam("group_id", group.id);
            // The callback gets the group id, the database and the record, so it can update the
            // cached counts.
            request.send(new MemberSyncCallback(checkCallback, this, group.id, groupInstance, groupRecord));
        }

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 is today and any other tab is yesterday.
                String type = tab.getPosition() == 0 ? "today" : "yday";
                GroupDetailActivity.loadMembers(GroupDetailActivity.this, type);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The add button goes to ClickDispatcher with index 0.
        findViewById(R.id.add).setOnClickListener(new ClickDispatcher(GroupDetailActivity.this, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the group on every resume, so changes saved while away are shown; on first open
        // this runs right after onCreate, so bindGroupInfo runs twice.
        group = this.groupDao.findGroup(group.id);

        if (group == null) {
            finish();
            return;
        }

        bindGroupInfo();

        // 顶部空出信息的容器
        scrollContent.post(new GroupLayoutRunnable(GroupDetailActivity.this, 1));
        // 防止遮挡消息通知条
        LinearLayout actionBar = findViewById(R.id.action_bar);
        // Action 3 runs once the action bar has been laid out.
        actionBar.post(new UiActionRunnable(GroupDetailActivity.this, actionBar, 3));
        // 设置滚动监听器
        ScrollView gdScroll = findViewById(R.id.gdScroll);
        // Set on every resume, replacing the previous listener each time.
        gdScroll.setOnScrollChangeListener(new GroupScrollListener(this));
    }
}
