/*
 * Two-step group search and join flow in a ViewPager whose pages are inflated layouts kept in
 * pageViews: page 0 searches and page 1 previews a group. Touches on the pager go to
 * ConsumeTouchListener, and showGroupPreview fills page 1 from a JSON group and moves the pager
 * there. Back on page 1 returns to page 0 instead of closing the screen. The pager's scroller is
 * replaced by reflection with FixedSpeedScroller, so each page change animates over its fixed
 * duration.
 */
package cn.sollelor.yanyouji.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cn.sollelor.yanyouji.R;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import app.ui.listener.ConsumeTouchListener;
import app.ui.listener.GroupJoinClickListener;

import adapter.PageAdapter;

import util.TitleBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupJoinActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public ViewPager pager;
    /**
     * Order matters: index 0 is the search page and index 1 the preview page; showGroupPreview and
     * onKeyDown rely on those positions.
     */
    public List<View> pageViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_add);


        new TitleBar(GroupJoinActivity.this, getString(R.string.search_group), true);

        pageViews.add(LayoutInflater.from(this).inflate(R.layout.layout_group_search, null, false));
        pageViews.add(LayoutInflater.from(this).inflate(R.layout.layout_group_preview, null, false));

        PageAdapter pageAdapter = new PageAdapter(pageViews);
        pager = findViewById(R.id.viewPager);
        pager.setAdapter(pageAdapter);

        // 设置切换速度
        try {
            Field mScroller;
            // Reaches ViewPager's private mScroller field. If the lookup or assignment fails, the
            // stack trace is printed and the default scroller stays in place.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // Created as an inner instance bound to this activity and using an accelerating
            // interpolator.
            GroupJoinActivity.FixedSpeedScroller scroller = new GroupJoinActivity.FixedSpeedScroller(pager.getContext(), new AccelerateInterpolator());
            mScroller.set(pager, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        pager.setOnTouchListener(ConsumeTouchListener.INSTANCE);

        // The search button uses action 0 on page 0 and the join button uses action 1 on page 1.
        pageViews.get(0).findViewById(R.id.search).setOnClickListener(new GroupJoinClickListener(this, 0));
        pageViews.get(1).findViewById(R.id.join).setOnClickListener(new GroupJoinClickListener(this, 1));
    }


    /**
     * Reads "avatar", "name", "id", "desc" and "password" from the group. The password input is
     * shown only when "password" is non-empty. A missing key throws JSONException, which is
     * printed and leaves the remaining fields as they were, but the pager still moves to the
     * preview.
     */
    public static void showGroupPreview(GroupJoinActivity activity, JSONObject group) {
        // 显示群组信息
        View preview = activity.pageViews.get(1);
        QMUIRadiusImageView2 avatar = (QMUIRadiusImageView2) preview.findViewById(R.id.avatar);
        TextView nameView = preview.findViewById(R.id.name);
        TextView idView = preview.findViewById(R.id.id);
        TextView descView = preview.findViewById(R.id.desc);
        EditText passwordInput = preview.findViewById(R.id.group_pwd);

        try {
            Glide.with(activity).load(group.getString("avatar")).placeholder(R.drawable.tourist).into(avatar);
            nameView.setText(group.getString("name"));
            idView.setText("ID: " + group.getString("id"));
            descView.setText(group.getString("desc"));

            if (group.getString("password").length() > 0) {
                passwordInput.setVisibility(View.VISIBLE);
            } else {
                passwordInput.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.pager.setCurrentItem(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key down while on the preview page is consumed; it goes back to the search
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (pager.getCurrentItem() == 1) {
                pager.setCurrentItem(0);
                return true;
            }
        }

        // Any other key, or back on the search page, gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    public class FixedSpeedScroller extends Scroller {
        /**
         * Duration in milliseconds used by both startScroll overloads below, whatever duration the
         * caller passes.
         */
        public int duration = 300;

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
