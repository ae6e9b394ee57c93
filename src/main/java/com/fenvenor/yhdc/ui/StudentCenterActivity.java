/*
 * Hub screen whose rows each open one activity, with the back button closing it. A click sets at
 * most one Intent in the switch, which is started only after the switch ends.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.fenvenor.yhdc.R;

public class StudentCenterActivity extends BaseActivity {

    @Override
    public void initViewData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_center;
    }

    @OnClick({R.id.back, R.id.rl_myinfo, R.id.rl_buyCourse, R.id.rl_courseList, R.id.rl_download, R.id.rl_myorder, R.id.rl_set})
    public void onViewClicked(View view) {
        // Stays null for the back button and any id not listed, so nothing is started after
        // finish().
        Intent intent=null;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_myinfo:
                intent = new Intent(this, MyInfoActivity.class);
                break;
            case R.id.rl_buyCourse:
                intent = new Intent(this, BuyCourseActivity.class);
                break;
            case R.id.rl_courseList:
                intent = new Intent(this, UserCourseListActivity.class);
                break;
            case R.id.rl_download:
                intent = new Intent(this, DownloadTrainingActivity.class);
                break;
            case R.id.rl_myorder:
                intent = new Intent(this, MyOrderActivity.class);
                break;
            case R.id.rl_set:
                intent = new Intent(this, SetActivity.class);
                break;
        }
        if(intent!=null)
            startActivity(intent);
    }
}
