/*
 * Shows one list screen that picks a school, a department or an enrollment year, depending on the
 * integer collegeId extra it is started with. With 0 it queues a background job for top schools
 * and lets Enter in the search box queue a search job. With -1 it shows a local list of years, and
 * any other value queues a job for that college's departments. Results arrive as EventBus messages
 * on the main thread and replace the backing list and adapter. Tapping a row puts the chosen
 * values in an Intent, sets the result and finishes.
 */
package com.quarovik.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.message.MessageChooseCollegeSearch;
import com.quarovik.message.MessageDepartmentList;
import com.quarovik.message.MessageTopSchool;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobGetCollegeSearchResult;
import com.quarovik.network.JobGetDepartments;
import com.quarovik.network.JobGetTopSchool;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChooseSchoolActivity extends Activity {
    public static final String TAG = "ChooseSchoolActivity";
    @InjectView(R.id.choose_school_list_view)
    ListView listView;

    @InjectView(R.id.choose_school_search)
    EditText etSearch;
    @InjectView(R.id.search_box)
    LinearLayout searchBox;

    /**
     * Holds the school or department rows last delivered by an event; the row tap handler casts
     * entries by mode, and the list stays null in the year mode.
     */
    private List list;
    private ChooseSchoolAdapter adapter;

    private JobManager jobManager;

    /**
     * Selects the mode: 0 for schools, -1 for enrollment years, any other value is the college id
     * whose departments are listed.
     */
    private int collegeId;

    //  定义入学时间列表存放入学时间
    private List<Integer> timeList = new ArrayList<>();

    public static final int RESULT_CODE_FOR_DEPARTMENT_INFO_SELECT = 0x0000026D;
    public static final int RESULT_CODE_FOR_SCHOOL_INFO_SELECT = 0x0000026C;
    public static final int RESULT_CODE_FOR_TIME_INFO_SELECT = 0x0000026D;

    @OnClick(R.id.comment_back_arrow)
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_school);
        // Must run after setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.inject(this);
        getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());
        jobManager = QuarovikApplication.getJobManager();
        // Registration makes the onEventMainThread methods receive messages; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        collegeId = getIntent().getIntExtra("collegeId", 0);
        //  将入学时间存入入学时间列表
        int testYear = 2000;
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        // Fills the years in ascending order, so row position n holds 2000 + n, with the current
        // year as the last row.
        for (int i = testYear; i <= nowYear; i++) {
            timeList.add(i);
        }
        initHead();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Intent only carries extras back through setResult; finish() returns it to
                // the caller.
                Intent intent = new Intent(ChooseSchoolActivity.this, EditActivity.class);
                //  判断当前要返回的数据类型：学校、院系还是入学时间
                if(collegeId == 0) {
                    //  返回的是选择学校信息
                    ApiResult.CollegeNameList chooseSchool = (ApiResult.CollegeNameList) list.get(position);
                    intent.putExtra("collegeId", chooseSchool.getId());
                    intent.putExtra("collegeName", chooseSchool.getCollege());
                    setResult(RESULT_CODE_FOR_SCHOOL_INFO_SELECT, intent);
                }else if(collegeId == -1) {
                    //  返回的是入学时间信息
                    int selectGarde = timeList.get(position);
                    intent.putExtra("grade", selectGarde);
                    setResult(RESULT_CODE_FOR_TIME_INFO_SELECT, intent);
                }else {
                    //  返回的是院系信息
                    ApiResult.DepartmentList chooseDepartment = (ApiResult.DepartmentList) list.get(position);
                    intent.putExtra("departmentId", chooseDepartment.getId());
                    intent.putExtra("departmentName", chooseDepartment.getDepartment());
                    setResult(RESULT_CODE_FOR_DEPARTMENT_INFO_SELECT, intent);
                }
                // Each branch sets its result first, so the caller receives the selection as soon
                // as this screen closes.
                finish();
            }
        });
        // Only the school mode keeps the search box visible; the year mode needs no network and
        // binds its adapter at once.
        if (collegeId == 0) {
            networkGetTopSchool();
        } else if(collegeId == -1){
            searchBox.setVisibility(View.GONE);
            adapter = new ChooseSchoolAdapter(this, timeList);
            listView.setAdapter(adapter);
        }else {
            searchBox.setVisibility(View.GONE);
            jobManager.addJobInBackground(new JobGetDepartments(collegeId));
        }
    }

    private void networkGetTopSchool() {
        jobManager.addJobInBackground(new JobGetTopSchool(TAG));
    }

    /**
     * Replaces list and builds a new adapter, so a later tap reads the new rows at the same
     * positions.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(MessageTopSchool messageTopSchool) {
        list = messageTopSchool.getList();
        adapter = new ChooseSchoolAdapter(this, list);
        ChooseSchoolActivity.this.listView.setAdapter(adapter);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MessageDepartmentList messageDepartmentList) {
        list = messageDepartmentList.getList();
        adapter = new ChooseSchoolAdapter(this, list);
        ChooseSchoolActivity.this.listView.setAdapter(adapter);
    }

    public void initHead() {
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            // 自定义一个回车监听事件
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_DOWN stops the key-up of the same press from queuing a
                // second search, and returning true consumes the Enter key.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) { // 修改回车键功能
                    Constants.closeBoard(ChooseSchoolActivity.this);
                    jobManager.addJobInBackground(new JobGetCollegeSearchResult(etSearch.getText().toString()));
                    return true;
                }
                return false;
            }

        });
        // Pan mode shifts the window so the focused search field stays visible above the keyboard.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MessageChooseCollegeSearch messageChooseCollegeSearch) {
        list = messageChooseCollegeSearch.getList();
        // If no top-school result has created an adapter yet, one is built here; otherwise the
        // existing adapter gets the new list and is told to refresh.
        if (adapter == null) {
            adapter = new ChooseSchoolAdapter(this, list);
            ChooseSchoolActivity.this.listView.setAdapter(adapter);
        } else {
            adapter.swapList(list);
            adapter.notifyDataSetChanged();
        }
        // An empty search result still clears the rows and then shows a tip to the user.
        if (list.size() == 0) {
            Constants.showTip(this, getResources().getString(R.string.choose_school_failed));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end calls are paired across onResume and onPause so the analytics page
        // time covers only the visible period.
        MobclickAgent.onPageStart("选择学校");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择学校");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering results to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
