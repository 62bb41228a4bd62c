/*
 * Lists the groups kept in the local cache database, and opens a group's detail screen when its
 * row is tapped. The list is read again from the database on each resume, so groups created,
 * joined or changed on other screens show on return. The create and join buttons open their own
 * screens.
 */
package app.stats;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.sollelor.yanyouji.R;
import cn.sollelor.yanyouji.ui.activity.GroupCreateActivity;
import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;
import cn.sollelor.yanyouji.ui.activity.GroupJoinActivity;

import data.CacheDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The second page: the cached groups, each opening its detail, with buttons to create and to join
 * a group. It lists again on every resume.
 */
public class GroupListFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Each map holds "id" as a Long for the tap handler, plus "name" and "num" as the texts the
     * adapter shows.
     */
    public final List<Map<String, Object>> groups = new ArrayList<>();
    public ListView groupList;
    public View emptyView;
    public SimpleAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group, container, false);
        groupList = rootView.findViewById(R.id.group_list);
        emptyView = rootView.findViewById(R.id.group_tip);
        // Only "name" and "num" are bound to views; "id" is not shown.
        adapter = new SimpleAdapter(getContext(), groups, R.layout.layout_group_list_item,
                new String[]{"name", "num"}, new int[]{R.id.item_name, R.id.item_member_num});
        groupList.setAdapter(adapter);
        groupList.setOnItemClickListener(this);
        rootView.findViewById(R.id.group_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), GroupCreateActivity.class));
            }
        });
        rootView.findViewById(R.id.group_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), GroupJoinActivity.class));
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is cleared first so each resume replaces the rows rather than adding to them.
        groups.clear();
        // Ordering by group_id keeps rows in the same order on every resume, so a position maps to
        // the same group until the next reload.
        Cursor cursor = new CacheDatabase(getContext(), 0).openHelper.getReadableDatabase()
                .rawQuery("SELECT group_id, group_name, group_member_num FROM groups ORDER BY group_id", null);
        while (cursor.moveToNext()) {
            Map<String, Object> group = new HashMap<>();
            group.put("id", cursor.getLong(0));
            group.put("name", cursor.getString(1));
            // The member count is shown through a format string, not stored as a number.
            group.put("num", String.format(getString(R.string.group_detail_people_num), cursor.getInt(2)));
            groups.add(group);
        }
        cursor.close();
        // The tip shows only when the cache holds no groups.
        emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        // onResume runs after onCreateView, so the adapter exists here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), GroupDetailActivity.class);
        // Position indexes groups directly because the list has no header rows; the cast unboxes
        // the Long stored under "id".
        intent.putExtra("group_id", (long) groups.get(position).get("id"));
        startActivity(intent);
    }
}
