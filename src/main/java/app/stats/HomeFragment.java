/*
 * Builds the home screen, which shows the user's name and avatar, the device code, lifetime totals
 * of cigarettes smoked, packs bought and money spent, and buttons that each get a
 * HomeClickListener carrying this fragment and an integer tag. onCreateView looks up the views and
 * creates the data helpers. onResume runs each time the fragment returns to the foreground; it
 * re-reads the login state and recomputes the totals with SUM queries over rows not marked
 * deleted, so changes made on other screens appear on return. openUserPage sends the user to the
 * profile screen or to login, depending on the session.
 */
package app.stats;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.sollelor.yanyouji.R;
import cn.sollelor.yanyouji.ui.activity.UserInfoActivity;
import cn.sollelor.yanyouji.ui.activity.UserLoginActivity;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import data.AppDataStore;
import data.CacheDatabase;
import util.IdGenerator;
import util.ViewUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends Fragment
{
    public static final int defaultTab = 0;
    public View rootView;

    public QMUIRadiusImageView2 avatarView;
    public TextView nameView;
    public TextView smokesCountView;
    public TextView packsView;
    public TextView amountView;

    public AppDataStore userSession;
    public AppDataStore smokeDb;
    public CacheDatabase buyDb;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        ViewUtils.fitStatusBar(getContext(), rootView.findViewById(R.id.bar));

        //用户登录信息
        avatarView = rootView.findViewById(R.id.avatar);
        nameView = rootView.findViewById(R.id.name);
        // Avatar and name get different integer tags; HomeClickListener receives the tag along
        // with this fragment.
        avatarView.setOnClickListener(new HomeClickListener(this, 0));
        nameView.setOnClickListener(new HomeClickListener(this, 1));

        //统计控件和数据库对象
        smokesCountView = rootView.findViewById(R.id.smokes_count);
        packsView = rootView.findViewById(R.id.packs);
        amountView = rootView.findViewById(R.id.amount);
        // The helpers are created here because the lifecycle runs onResume, which queries them,
        // only after onCreateView.
        userSession = new AppDataStore(getContext(), 2);
        smokeDb = new AppDataStore(getContext(), 1);
        buyDb = new CacheDatabase(getContext(), 2);

        //记录
        rootView.findViewById(R.id.add_smokes_record).setOnClickListener(new HomeClickListener(this, 3));
        rootView.findViewById(R.id.update_smokes_record).setOnClickListener(new HomeClickListener(this, 4));
        rootView.findViewById(R.id.delete_smokes_record).setOnClickListener(new HomeClickListener(this, 5));
        rootView.findViewById(R.id.add_buy_record).setOnClickListener(new HomeClickListener(this, 6));

        //统计
        rootView.findViewById(R.id.statistics).setOnClickListener(new HomeClickListener(this, 7));

        //设备识别码
        ((TextView)rootView.findViewById(R.id.m_code)).setText(IdGenerator.getDeviceCode(getContext()));

        //功能
        rootView.findViewById(R.id.pack_calculator).setOnClickListener(new HomeClickListener(this, 2));

        //识别码
        ((TextView)rootView.findViewById(R.id.m_code)).setText(IdGenerator.getDeviceCode(getContext()));

        //返回
        return rootView;
    }

    @Override
    public void onResume()
    {
        //基本信息
        super.onResume();
        // Checked on every resume, so logging in or out on another screen is reflected when the
        // user comes back.
        if(userSession.isLoggedIn())
        {
            // Glide shows the default avatar until the stored avatar has loaded.
            Glide.with(this).load(userSession.getAvatar()).placeholder(R.drawable.default_avatar).into(avatarView);
            nameView.setText(userSession.getNickname());
        }
        else
        {
            avatarView.setImageResource(R.drawable.default_avatar);
            nameView.setText(getString(R.string.text_visitor));
        }

        //统计数字
        Cursor smokeCursor = smokeDb.openHelper.getReadableDatabase().rawQuery("SELECT SUM(smokes_number) AS smokes_number FROM record_smokes WHERE smokes_delete = 0", null);
        int smokesCount;
        if(smokeCursor.moveToNext()) {
            new HashMap<>();
            smokesCount = smokeCursor.getInt(smokeCursor.getColumnIndexOrThrow("smokes_number"));
        }
        else {
            smokesCount = 0;
        }
        smokeCursor.close();
        // The count is shown as a plain integer string.
        smokesCountView.setText(String.valueOf(smokesCount));

        //包数和花费
        SQLiteDatabase db = buyDb.openHelper.getReadableDatabase();
        //查询金额和包数量
        Map<String, Object> cost = new HashMap<>();
        // These defaults keep the boxed types that the casts below need, Double for amount and
        // Integer for packs, if the query yields no row.
        cost.put("amount", 0.0);
        cost.put("packs", 0);
        Cursor cursor = db.rawQuery("SELECT SUM(buy_amount) AS buy_amount, SUM(buy_packs) AS buy_packs FROM record_buy WHERE buy_delete = 0", null);
        if(cursor.moveToNext()) {
            cost = new HashMap<>();
            // getDouble and getInt box to Double and Integer, which match the (double) and (int)
            // casts on the display lines.
            cost.put("amount", cursor.getDouble(cursor.getColumnIndexOrThrow("buy_amount")));
            cost.put("packs", cursor.getInt(cursor.getColumnIndexOrThrow("buy_packs")));
        }
        cursor.close();
        packsView.setText(String.valueOf((int)cost.get("packs")));
        // Uses the same formatting as the purchase list, so 35.0 shows as "35" and 12.50 as
        // "12.5".
        amountView.setText(BigDecimal.valueOf((double)cost.get("amount")).stripTrailingZeros().toPlainString());
    }

    public final void openUserPage()
    {
        // The target is chosen by the login state at the moment of the call.
        startActivity(userSession.isLoggedIn()
                ? new Intent(getContext(), UserInfoActivity.class)
                : new Intent(getContext(), UserLoginActivity.class)
        );
    }
}
