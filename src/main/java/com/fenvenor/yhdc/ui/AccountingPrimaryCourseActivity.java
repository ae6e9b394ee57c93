/*
 * Lists the courses passed in by the starting intent under the "courses" extra, in a vertical list
 * with a gap under each row. When that list is empty, the screen hands the empty state to the base
 * class's showDataOrNet; the back button closes the screen.
 */
package com.fenvenor.yhdc.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.AccountingPrimaryCourseAdapter;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import divider.DividerSpec;
import divider.DividerBuilder;

public class AccountingPrimaryCourseActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    AccountingPrimaryCourseAdapter adapter;
    List<CoursesBean> courses = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_accounting_primary_course;
    }

    @Override
    public void initViewData() {
        // Replaces the empty default list with the list carried by the intent, so the adapter
        // below is built on the passed courses.
        courses = (List<CoursesBean>) getIntent().getSerializableExtra("courses");

        //分隔线
        Y_DividerItemDecoration itemDecoration = new Y_DividerItemDecoration(this) {
            @Override
            public DividerSpec getDivider(int itemPosition) {
                DividerBuilder builder = new DividerBuilder();
                builder.setBottomSideLine(true, 0, 8, 0, 0);
                return builder.create();
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new AccountingPrimaryCourseAdapter(courses);
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is set, so an empty list still has a bound (empty) adapter before
        // the base class shows its empty state.
        if (courses.size() == 0) {
            showDataOrNet();
        }
    }

    /**
     * The no-argument handler is bound to back_button and only finishes the activity.
     */
    @OnClick({R.id.back_button})
    public void onViewClicked() {
        finish();
    }
}
