/*
 * Turns each list entry into a plain white text row, built in code with no layout file. The list
 * is held by reference and can be swapped for a list of another kind of entry; getView picks the
 * label by each entry's runtime type.
 */
package com.quarovik.module.login;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarovik.R;
import com.quarovik.network.ApiResult;

import java.util.List;

/**
 * One text row per entry of ChooseSchoolActivity's list, which holds schools
 * (ApiResult.CollegeNameList), departments (ApiResult.DepartmentList) or entry years (Integer).
 */
public class ChooseSchoolAdapter extends BaseAdapter {

    private Context context;
    /**
     * A raw List, so entries of any type fit; getView decides each row's text from the entry's
     * class.
     */
    private List list;

    public ChooseSchoolAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list by reference. The caller must still call notifyDataSetChanged.
     */
    public void swapList(List list) {
        this.list = list;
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
        TextView textView;
        // Recycled views are always TextViews built in the branch below, so the cast holds.
        if (convertView != null) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            int padding = (int) context.getResources().getDimension(R.dimen.margin_16);
            textView.setPadding(padding, padding, padding, padding);
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.choose_school_text_size));
            textView.setTextColor(context.getResources().getColor(R.color.color_white));
        }
        Object item = list.get(position);
        // Schools and departments show their names; anything else falls to String.valueOf, so an
        // Integer 12 shows "12" and a null entry shows "null".
        if (item instanceof ApiResult.CollegeNameList) {
            textView.setText(((ApiResult.CollegeNameList) item).getCollege());
        } else if (item instanceof ApiResult.DepartmentList) {
            textView.setText(((ApiResult.DepartmentList) item).getDepartment());
        } else {
            // Entry years are Integers.
            textView.setText(String.valueOf(item));
        }
        return textView;
    }
}
