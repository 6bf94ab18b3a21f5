/*
 * Expandable-list adapter for the three selection rows: each group row shows a label and value
 * taken by position from arrays the activity owns and may swap in, while child rows depend on the
 * group. The school group has no children, the department group has one child per entry of the
 * current department list, and the year group has DateUtil.getYearCount() year labels. Row views
 * are recycled through holders kept in each view's tag.
 */
package com.quarovik.module.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.network.ApiResult;
import com.quarovik.util.DateUtil;

import java.util.List;

public class SchoolInfoSelectAdapter extends BaseExpandableListAdapter {
    private Context context;
    private String[] listItemValue;
    private String[] listItemTag;
    private int yearCount;
    private LayoutInflater inflater;
    private List<ApiResult.DepartmentList> departmentLists;

    /**
     * Stores references, not copies, so later writes by the caller into these arrays show on the
     * next redraw; both arrays need at least three entries for getGroupView.
     */
    public void swapData(String[] listItemTag, String[] listItemValue) {
        this.listItemTag = listItemTag;
        this.listItemValue = listItemValue;
    }

    /**
     * A null or empty list gives the department group zero children.
     */
    public void swapDepartmentLists(List<ApiResult.DepartmentList> departmentLists) {
        this.departmentLists = departmentLists;
    }

    public SchoolInfoSelectAdapter(Context context, String[] listItemTag, String[] listItemValue) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listItemTag = listItemTag;
        this.listItemValue = listItemValue;
    }

    @Override
    public int getGroupCount() {
        // Fixed at three groups, school, department and year, matching the indexes of the label
        // and value arrays.
        return 3;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // A recycled row already carries its holder in its tag, so only new rows are inflated and
        // bound.
        if (convertView != null) {
            viewHolder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.school_info_list_item_group, parent, false);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.groupTag.setText(listItemTag[groupPosition]);
        viewHolder.groupResult.setText(listItemValue[groupPosition]);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // Group 0 always has zero children, as does any position past 2.
        switch (groupPosition) {
            case 0:
                break;
            case 1:
                if (departmentLists != null && departmentLists.size() != 0) {
                    count = departmentLists.size();
                }
                break;
            case 2:
                // The year group lists getYearCount() rows; with the labels computed in
                // getChildView, the last row reads 2000.
                count = DateUtil.getYearCount();
                break;
        }
        return count;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView != null) {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.school_info_list_item_child, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        }
        // One TextView serves both department names and year labels; department text is set only
        // when the list is non-empty, matching getChildrenCount.
        switch (groupPosition) {
            case 0:
                break;
            case 1:
                if (departmentLists != null && departmentLists.size() != 0) {
                    childViewHolder.departmentName.setText(departmentLists.get(childPosition).getDepartment());
                }
                break;
            case 2:
                // Entrance years are listed newest first
                childViewHolder.departmentName.setText(String.valueOf(DateUtil.getYearCount() + 2000 - childPosition - 1));
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Ids are the positions themselves, which getGroupId and getChildId return unchanged.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    static class GroupViewHolder {
        public GroupViewHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }

        @InjectView(R.id.school_info_list_item_group_tag) TextView groupTag;
        @InjectView(R.id.school_info_list_item_group_result) TextView groupResult;
    }

    static class ChildViewHolder {

        /**
         * Looks its one TextView up directly rather than through injection.
         */
        public ChildViewHolder(View covertView) {
            departmentName = (TextView) covertView.findViewById(R.id.school_info_list_item_child_tag);
        }

        TextView departmentName;
    }
}
