/*
 * Binds a list of SearchResultDetail to rows of follow_list_item. getView inflates a row only when
 * no recycled one is offered. It caches the row's picture, name and college views in a ViewHolder
 * stored as the row's tag, then fills them from the item at that position. The list is the
 * caller's own instance, so changes to it appear after notifyDataSetChanged.
 */
package com.quarovik.module.profile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovik.R;
import com.quarovik.network.ApiResult;
import com.quarovik.util.Constants;
import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 * One row per followed user or follower: round avatar, nickname and college. Row clicks are left
 * to the list's item click listener in FollowListActivity.
 */
public class FollowAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The same List object the caller passed in, not a copy; getCount, getItem and getView all
     * read it.
     */
    private List<ApiResult.SearchResultDetail> list;

    public FollowAdapter(Activity context, List<ApiResult.SearchResultDetail> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, set below when the row was
        // first inflated, so no findViewById calls are repeated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.follow_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        ApiResult.SearchResultDetail detail = list.get(position);
        // The avatar loads asynchronously, with the placeholder shown while loading and on error;
        // name and college are plain text from the same item.
        Ion.with(holder.pic).placeholder(R.drawable.male100_round).error(R.drawable.male100_round)
                .transform(Constants.MyTransform.getInstance()).load(detail.getImage_path());
        holder.name.setText(detail.getNick_name());
        holder.college.setText(detail.getCollege());
        return convertView;
    }

    /**
     * Holds the three child views found once per inflated row.
     */
    static class ViewHolder {
        ImageView pic;
        TextView name;
        TextView college;

        public ViewHolder(View view) {
            pic = (ImageView) view.findViewById(R.id.follower_pic);
            name = (TextView) view.findViewById(R.id.follower_name);
            college = (TextView) view.findViewById(R.id.follower_college);
        }
    }
}
