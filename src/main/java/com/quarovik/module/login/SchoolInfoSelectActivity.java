/*
 * Screen where a user picks school, department and entrance year from a three-group expandable
 * list, then hands the picks back to the caller. Parallel arrays indexed 0 school, 1 department, 2
 * year hold each row's label, shown value and filled flag; the adapter reads the same label and
 * value arrays, so in-place writes here show after notifyDataSetChanged. The school row opens
 * ChooseSchoolActivity for a result, the department row lists departments delivered by
 * onEventMainThread, and the year row lists computed years.
 */
package com.quarovik.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.message.MessageDepartmentList;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobGetDepartments;
import com.quarovik.util.Constants;
import com.quarovik.util.DateUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SchoolInfoSelectActivity extends Activity {

    @InjectView(R.id.school_info_select) ExpandableListView listView;
    @InjectView(R.id.comment_type) TextView commentType;
    @InjectView(R.id.comment_playing_btn) ImageView commentPlayingBtn;
    @InjectView(R.id.form_finish) Button btnFinish;
    /**
     * Prompt labels used while a row is empty; listItemTagSelected gives the labels once a row
     * holds a value, and listItemTag holds whichever applies to each row.
     */
    private String[] listItemTagSelect = { "请选择学校", "请选择院系", "请选择入学时间" };
    private String[] listItemTagSelected = { "学校", "院系", "入学时间" };
    private String[] listItemTag = new String[3];
    /**
     * Shown values per row, starting as single spaces; listItemValuesCheck records which rows have
     * been filled by the user or by the caller's extras.
     */
    private String[] listItemValues = { " ", " ", " " };
    private boolean[] listItemValuesCheck = { false, false, false };
    private int collegeId;
    private int departmentId;
    private String collegeName;
    private List<ApiResult.DepartmentList> departmentLists;
    private Intent fromIntent;
    private SchoolInfoSelectAdapter adapter;
    public static final int REQUEST_CODE_TO_CHOOSE_SCHOOL = 610;
    public static final int RESULT_CODE_FOR_SIGN_UP = 611;
    private int provinceId;

    @OnClick(R.id.comment_back_arrow)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_info_select);
        ButterKnife.inject(this);
        getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());
        // Registration comes before initListView queues the department job and lasts until
        // onDestroy.
        EventBus.getDefault().register(this);
        fromIntent = getIntent();
        // initParams must run before initListView because the adapter is built over listItemTag,
        // which initParams fills.
        initParams();
        initListView();
        commentType.setText("入学信息");
        commentPlayingBtn.setVisibility(View.GONE);
        btnFinish.setVisibility(View.VISIBLE);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the selection only when all three rows are filled; grade is the year
                // text parsed as an int, so "2014" gives 2014, sent with the display names under
                // result code 611.
                if (listItemValuesCheck[0] && listItemValuesCheck[1] && listItemValuesCheck[2]) {
                    Intent intent = new Intent(SchoolInfoSelectActivity.this, EditActivity.class);
                    intent.putExtra("collegeId", collegeId);
                    intent.putExtra("departmentId", departmentId);
                    intent.putExtra("grade", Integer.parseInt(listItemValues[2]));
                    intent.putExtra("collegeName", listItemValues[0]);
                    intent.putExtra("departmentName", listItemValues[1]);
                    intent.putExtra("gradeName", listItemValues[2]);
                    setResult(RESULT_CODE_FOR_SIGN_UP, intent);
                    finish();
                } else {
                    Constants.showTip(SchoolInfoSelectActivity.this, "请将信息补充完整");
                }
            }
        });
    }

    public void initParams() {
        // A non-empty "college" extra means the caller already has a selection, so all three rows
        // are prefilled from the extras, marked filled and given the filled labels; otherwise each
        // row keeps its prompt label and collegeId stays 0.
        if (fromIntent.getStringExtra("college") != null && !"".equals(fromIntent.getStringExtra("college"))) {
            listItemValues[0] = fromIntent.getStringExtra("college");
            listItemValues[1] = fromIntent.getStringExtra("department");
            listItemValues[2] = String.valueOf(fromIntent.getIntExtra("grade", 0));
            collegeId = fromIntent.getIntExtra("collegeId", 0);
            departmentId = fromIntent.getIntExtra("departmentId", 0);
            for (int i = 0; i < 3; i++) {
                listItemTag[i] = listItemTagSelected[i];
                listItemValuesCheck[i] = true;
            }
        } else {
            for (int i = 0; i < 3; i++) {
                listItemTag[i] = listItemTagSelect[i];
            }
        }
    }

    public void initListView() {
        adapter = new SchoolInfoSelectAdapter(this, listItemTag, listItemValues);
        listView.setGroupIndicator(null);
        listView.setVerticalScrollBarEnabled(true);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only the school row reacts here; returning false lets the list run its default
                // expand or collapse, which shows nothing on the school row since it has no
                // children.
                if (groupPosition == 0) {
                    Intent intent = new Intent(SchoolInfoSelectActivity.this, ChooseSchoolActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_TO_CHOOSE_SCHOOL);
                }
                return false;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                switch (groupPosition) {
                    case 0:
                        break;
                    case 1:
                        // The department group's child count comes from departmentLists, so
                        // childPosition indexes it directly and the list is non-null whenever a
                        // child can be clicked.
                        listView.collapseGroup(1);
                        listItemValues[1] = departmentLists.get(childPosition).getDepartment();
                        departmentId = departmentLists.get(childPosition).getId();
                        listItemValuesCheck[1] = true;
                        listItemTag[1] = listItemTagSelected[1];
                        adapter.swapData(listItemTag, listItemValues);
                        adapter.notifyDataSetChanged();        
                        break;
                    case 2:
                        // Uses the same formula as the adapter's year rows so the stored text
                        // matches the clicked row: if getYearCount() returned 15, child 0 would
                        // store 2014 and child 14 would store 2000.
                        listView.collapseGroup(2);
                        // Entrance years are listed newest first
                        listItemValues[2] = String.valueOf(DateUtil.getYearCount() + 2000 - childPosition - 1);
                        listItemTag[2] = listItemTagSelected[2];
                        listItemValuesCheck[2] = true;
                        adapter.swapData(listItemTag, listItemValues);
                        adapter.notifyDataSetChanged();                                        
                        break;
                }
                return false;
            }
        });
        // Queues a department fetch for the current collegeId, which is 0 when no college was
        // passed in.
        JobManager jobManager = QuarovikApplication.getJobManager();
        jobManager.addJobInBackground(new JobGetDepartments(collegeId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_TO_CHOOSE_SCHOOL && resultCode == ChooseSchoolActivity.RESULT_CODE_FOR_SCHOOL_INFO_SELECT) {
            collegeId = data.getIntExtra("collegeId", 0);
            collegeName = data.getStringExtra("collegeName");
            JobManager jobManager = QuarovikApplication.getJobManager();
            jobManager.addJobInBackground(new JobGetDepartments(collegeId));
            listItemTag[0] = listItemTagSelected[0];
            listItemValues[0] = collegeName;
            listItemValuesCheck[0] = true;
            // A new school invalidates the old department and year, so both rows go back to prompt
            // label, empty value and unfilled, and must be picked again before finishing.
            for (int i = 1; i < 3; i++) {
                listItemTag[i] = listItemTagSelect[i];
                listItemValues[i] = "";
                listItemValuesCheck[i] = false;
            }
            adapter.swapData(listItemTag, listItemValues);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the department list on the main thread. An empty list empties the adapter's list
     * too, so no department of the school chosen before stays on show.
     */
    public void onEventMainThread(MessageDepartmentList event) {
        departmentLists = event.getList();
        adapter.swapDepartmentLists(departmentLists);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one given to onPageEnd in onPause so the analytics library
        // can pair start and end.
        MobclickAgent.onPageStart("入学信息页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("入学信息页");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the register call in onCreate, so department events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
