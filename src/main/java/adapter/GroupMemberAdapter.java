/*
 * Shows a group's members as a ranked list, one row per member in list order, with rank, avatar,
 * nickname and smoke count. The rank is the row's position plus firstRank, so a list that starts
 * partway down a ranking keeps its true numbers. Each row's id is the member's uid.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sollelor.yanyouji.R;

import com.bumptech.glide.Glide;

import model.GroupMember;

import java.util.List;

/**
 * The ranking list: one row per member with rank, avatar, nickname and count, the first row ranked
 * firstRank.
 */
public class GroupMemberAdapter extends BaseAdapter {
    public final Context context;
    public final List<GroupMember> members;
    public final int firstRank;

    /**
     * The list is kept as given, not copied, so notifyDataSetChanged after a change to it shows
     * the change.
     */
    public GroupMemberAdapter(Context context, List<GroupMember> members, int firstRank) {
        this.context = context;
        this.members = members;
        this.firstRank = firstRank;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The uid is the row id, so ids follow members rather than positions.
        return members.get(position).uid;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            // Rows are inflated only when the list has none to recycle; a recycled row has all
            // four views set again below.
            row = LayoutInflater.from(context).inflate(R.layout.layout_group_member_list_item, parent, false);
        }
        GroupMember member = members.get(position);
        ((TextView) row.findViewById(R.id.member_ranking)).setText(String.valueOf(firstRank + position));
        // The default avatar shows until the image loads.
        Glide.with(context).load(member.avatar).placeholder(R.drawable.default_avatar)
                .into((ImageView) row.findViewById(R.id.member_avatar));
        ((TextView) row.findViewById(R.id.member_nickname)).setText(member.nickname);
        ((TextView) row.findViewById(R.id.member_smokes)).setText(
                String.format(context.getString(R.string.num_smokes), member.smokeCount));
        return row;
    }
}
