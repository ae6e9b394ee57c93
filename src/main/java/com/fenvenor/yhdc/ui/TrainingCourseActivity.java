/*
 * Lists the courses of one training and lets the user select or unselect them for credit. On start
 * the training comes from the intent, the user credit is requested, and its response leads to a
 * course-list request for the matched training. Responses arrive in onNetSuccess by request code.
 * Tab A's popup lists trainings by year plus level name, tab B's lists first-level categories, and
 * the main list shows the second-level groups of one category with its courses as children. A
 * CourseSelectEvent posts a select or unselect request; on success the shared
 * MyApplication.selectedCourses and the selected-credit label are updated.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.TrainingCategoryCourseListAdapter;
import com.fenvenor.yhdc.bean.CourseCategoryBean;
import com.fenvenor.yhdc.bean.TrainingCourseListBean;
import com.fenvenor.yhdc.bean.TrainingCoursesBean;
import com.fenvenor.yhdc.bean.UserCreditBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.ui.JsonUtils;
import app.ui.StringUtil;
import app.ui.ToastUtil;

import event.CourseSelectEvent;
import event.EventBusUtils;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;

import org.greenrobot.eventbus.Subscribe;

import app.util.DisplayUtils;

import ui.DropdownPopupWindow;

public class TrainingCourseActivity extends BaseActivity {
    BaseQuickAdapter<String, BaseViewHolder> yearAdapter;
    BaseQuickAdapter<CourseCategoryBean, BaseViewHolder> categoryAdapter;
    /**
     * Null until the credit response arrives; updateLevelCreditRequired and refreshYearTabs read
     * it.
     */
    UserCreditBean userCredit;
    /**
     * Starts as the intent extra and is replaced in refreshYearTabs by the training whose label
     * matches tvA.
     */
    UserCreditBean.TrainingsBean selectedTraining;

    @BindView(R.id.rv_second)
    RecyclerView recyclerView;
    @BindView(R.id.rl_tupian_tab)
    RelativeLayout rlTabA;
    @BindView(R.id.rl_chgyun_tab)
    RelativeLayout rlTabB;
    @BindView(R.id.tab_layout)
    LinearLayout tabLayout;
    @BindView(R.id.tv_A)
    TextView tvA;
    @BindView(R.id.tv_B)
    TextView tvB;
    @BindView(R.id.tv_credit_required)
    TextView tvCreditRequired;
    @BindView(R.id.tv_course_credit)
    TextView tvCreditSelected;
    @BindView(R.id.view_line)
    View viewLine;
    /**
     * Built once in createTabViews. Whichever of these two views is inside popupContainer marks
     * its tab as the active one.
     */
    private View tabAView;
    private View tabBView;

    private DropdownPopupWindow categoryPopup;
    /**
     * Distinct labels whose positions match yearAdapter's rows, so a click position indexes
     * straight into this list.
     */
    List<String> trainingLabels = new ArrayList<>();
    private FrameLayout popupContainer;
    private TrainingCategoryCourseListAdapter courseAdapter = new TrainingCategoryCourseListAdapter();
    /**
     * Filled by bindCourseList and cleared when another training is picked; positions match
     * categoryAdapter's rows.
     */
    List<CourseCategoryBean> categories = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_training_course;
    }

    /**
     * Groups the flat course list by category1, then category2, in the order each name first
     * appears. For example, courses (A,x), (A,y), (B,x) give A with groups x and y, and B with
     * group x. A category1 already in categories is skipped.
     */
    private void bindCourseList(TrainingCourseListBean courseList) {
        if (courseList.training_course != null && courseList.training_course.size() > 0) {
            viewLine.setVisibility(View.VISIBLE);
            rlTabB.setVisibility(View.VISIBLE);
            // The server's list of the user's chosen courses becomes the shared selection that the
            // select handlers check and change.
            MyApplication.selectedCourses = courseList.user_course;
            for (TrainingCoursesBean course : courseList.training_course) {
                CourseCategoryBean category = new CourseCategoryBean();
                if (!getCategoryNames().contains(course.category1)) {
                    category.category = course.category1;
                    List<CourseCategoryBean.SecondaryBean> secondaries = new ArrayList<>();
                    for (TrainingCoursesBean subBean : courseList.training_course) {
                        CourseCategoryBean.SecondaryBean secondary = new CourseCategoryBean.SecondaryBean();
                        if (category.category.equals(subBean.category1)) {
                            if (!getSecondaryNames(secondaries).contains(subBean.category2)) {
                                secondary.category = subBean.category2;
                                List<TrainingCoursesBean> courses = new ArrayList<>();
                                for (TrainingCoursesBean coursesBean : courseList.training_course) {
                                    if (category.category.equals(coursesBean.category1) && secondary.category.equals(coursesBean.category2)) {
                                        courses.add(coursesBean);
                                    }
                                }
                                secondary.courses = courses;
                                secondaries.add(secondary);
                            }
                        }
                    }
                    category.secondary = secondaries;
                    categories.add(category);
                }
            }
            categoryAdapter.setList(categories);
            // Tab B's label and the main list start on the first category.
            tvB.setText(categories.get(0).category);
            fillSecondaryList(categories.get(0));
        } else {
            // With no courses, tab B and its divider are hidden and both the selection and the
            // list are emptied.
            MyApplication.selectedCourses = new ArrayList<>();
            viewLine.setVisibility(View.GONE);
            rlTabB.setVisibility(View.GONE);
            courseAdapter.setList(new ArrayList<TrainingCoursesBean>());
        }

    }

    void updateLevelCreditRequired() {
        for (int i = 0; i < userCredit.trainings.size(); i++) {
            // Level 3 takes credit_amount and all other levels take credit_required; for example,
            // a level-2 training copies its credit_required.
            userCredit.trainings.get(i).level_credit_required = userCredit.trainings.get(i).level == 3 ? userCredit.trainings.get(i).credit_amount : userCredit.trainings.get(i).credit_required;
        }
    }

    List<String> getCategoryNames() {
        List<String> categoryNames = new ArrayList<>();
        for (CourseCategoryBean cat : categories) {
            categoryNames.add(cat.category);
        }
        return categoryNames;
    }

    List<String> getSecondaryNames(List<CourseCategoryBean.SecondaryBean> secondaries) {
        List<String> names = new ArrayList<>();
        if (secondaries != null) {
            for (CourseCategoryBean.SecondaryBean secondary : secondaries) {
                names.add(secondary.category);
            }
        }
        return names;
    }

    /**
     * Each tab label gets the selected style only while its list is inside the popup container,
     * and the normal style otherwise.
     */
    void refreshTabStyles() {
        TextView tabALabel = ((TextView) rlTabA.getChildAt(0));
        TextView tabBLabel = ((TextView) rlTabB.getChildAt(0));


        if (popupContainer != null && popupContainer.indexOfChild(tabAView) != -1) {
            styleTabSelected(tabALabel);
        } else {
            styleTabNormal(tabALabel);
        }
        if (popupContainer != null && popupContainer.indexOfChild(tabBView) != -1) {
            styleTabSelected(tabBLabel);
        } else {
            styleTabNormal(tabBLabel);
        }
    }

    @Override
    public void initViewData() {
        // The EventBus registration lets onEvsCourseIsSelect receive course events. createTabViews
        // must run before requestUserCredit so that the adapters exist when the response arrives.
        EventBusUtils.register(this);
        selectedTraining = (UserCreditBean.TrainingsBean) getIntent().getSerializableExtra("training");
        // getSerializableExtra("training") is read without a null check, so this screen needs the
        // "training" extra.
        tvA.setText(selectedTraining.year + selectedTraining.levelName);
        MyApplication.selectedCourses = new ArrayList<>();
        createTabViews();
        requestUserCredit();

    }

    /**
     * Builds tab A's list of trainings (year+levelName) and tab B's list of categories, and
     * attaches the course tree. Picking a training reloads its courses; picking a category shows
     * its groups.
     */
    void createTabViews() {
        yearAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.activity_category_item2_layout, new ArrayList<>()) {
            protected void convert(BaseViewHolder holder, String label) {
                holder.setText(R.id.tv_item, label);
            }
        };
        yearAdapter.setOnItemClickListener((adapter, view, position) -> {
            // tvA is set first because refreshYearTabs picks the training by matching tvA's text.
            // Categories are cleared before the request, or bindCourseList would skip names
            // already listed.
            tvA.setText(trainingLabels.get(position));
            categoryPopup.dismiss();
            categories.clear();
            refreshYearTabs();
            requestTrainingCourses();
        });
        categoryAdapter = new BaseQuickAdapter<CourseCategoryBean, BaseViewHolder>(R.layout.activity_category_item2_layout, new ArrayList<>()) {
            protected void convert(BaseViewHolder holder, CourseCategoryBean category) {
                holder.setText(R.id.tv_item, category.category);
            }
        };
        categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            tvB.setText(categories.get(position).category);
            categoryPopup.dismiss();
            // The new category's groups replace the main list without any network request.
            fillSecondaryList(categories.get(position));
        });
        tabAView = createListView(yearAdapter);
        tabBView = createListView(categoryAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(courseAdapter);
    }

    View createListView(BaseQuickAdapter adapter) {
        // The inflated layout's root is cast to RecyclerView, and it is inflated with no parent so
        // that it can be added to the popup container later.
        RecyclerView list = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.popwindow_wheelview_layout, null);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        return list;
    }

    void styleTabNormal(TextView tv) {
        StringUtil.setTextStyle(tv, R.style.small_black_body);
        tv.setTextColor(MyApplication.getResColor(R.color.text_color_desc));
    }

    void styleTabSelected(TextView tv) {
        StringUtil.setTextStyle(tv, R.style.title_category_selected);
        tv.setTextColor(MyApplication.getResColor(R.color.main_color));
    }

    public void showPopupBelow(PopupWindow popupWindow, View anchor, int xOffset, int yOffset) {
        // On API 24 and above, the height is set to the screen space below the anchor; for
        // example, a 1920-pixel screen with an anchor bottom at 400 gives 1520.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(anchor, xOffset, yOffset);
        } else {
            popupWindow.showAsDropDown(anchor, xOffset, yOffset);
        }
    }

    /**
     * Rebuilds the distinct labels. Where several trainings share the label shown in tvA, the last
     * one in the list becomes selectedTraining.
     */
    void refreshYearTabs() {
        trainingLabels.removeAll(trainingLabels);
        trainingLabels.clear();
        for (UserCreditBean.TrainingsBean training : userCredit.trainings) {
            if (!trainingLabels.contains(training.year + training.levelName)) {
                trainingLabels.add(training.year + training.levelName);
            }
            if ((training.year + training.levelName).equals(tvA.getText().toString())) {
                selectedTraining = training;
            }
        }
        // Both credit labels come from the selected training. Later select and unselect responses
        // change tvCreditSelected in place.
        tvCreditRequired.setText(selectedTraining.level_credit_required);
        tvCreditSelected.setText(selectedTraining.credit_selected);
        yearAdapter.setNewInstance(trainingLabels);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared selection so a later screen does not see this training's courses.
        MyApplication.selectedCourses = new ArrayList<>();
    }

    /**
     * Holds the course of the latest event until its select or unselect response comes back.
     */
    private TrainingCoursesBean pendingCourse;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvsCourseIsSelect(CourseSelectEvent event) {
        pendingCourse = event.course;
        boolean courseIsChosen = false;
        for (TrainingCoursesBean course : MyApplication.selectedCourses) {
            if (course.course_id.equals(pendingCourse.course_id)) {
                courseIsChosen = true;
            }

        }

        if (courseIsChosen) {
            RequestManager.getInstance().post(66311, RequestParamsFactory.courseUnselectParams(pendingCourse.course_id, selectedTraining.training_id), this);
        } else {
            RequestManager.getInstance().post(66310, RequestParamsFactory.courseSelectParams(pendingCourse.course_id, selectedTraining.training_id), this);
        }
    }

    @Override
    public void onNetError(ResultError error) {
        super.onNetError(error);
        ToastUtil.showLong(error.message);
        // A failed course-list request leaves tab B hidden and the list empty, the same as an
        // empty response.
        if (error.requestCode == 66309) {
            viewLine.setVisibility(View.GONE);
            rlTabB.setVisibility(View.GONE);
            courseAdapter.setList(new ArrayList<TrainingCoursesBean>());
        }
    }

    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);
        switch (event.requestCode) {
            case 66308://个人学分信息
                userCredit = JsonUtils.getGson().fromJson(event.result, UserCreditBean.class);
                onUserCreditLoaded();
                break;
            case 66309://培训对应课程列表
                TrainingCourseListBean requiredCourses = JsonUtils.getGson().fromJson(event.result, TrainingCourseListBean.class);
                bindCourseList(requiredCourses);
                break;
            case 66310:
                MyApplication.selectedCourses.add(pendingCourse);
               // The label is parsed as a decimal and the course credit added, so 2.5 plus 1.5
               // shows 4.0.
               tvCreditSelected.setText(new BigDecimal(tvCreditSelected.getText().toString()).add(new BigDecimal(pendingCourse.credit)).toString());
                courseAdapter.notifyDataSetChanged();
                break;
            case 66311:
                // Removes every entry with the pending course_id, not just the first one.
                Iterator<TrainingCoursesBean> iterator = MyApplication.selectedCourses.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().course_id.equals(pendingCourse.course_id)) {
                        iterator.remove();
                    }
                }
                courseAdapter.notifyDataSetChanged();

                tvCreditSelected.setText(new BigDecimal(tvCreditSelected.getText().toString()).subtract(new BigDecimal(pendingCourse.credit)).toString());

                break;
            case 66565:
                onRawResponse(event.result);
                break;
        }
    }

    void onRawResponse(String response) {

    }


    @OnClick({R.id.back, R.id.tv_A, R.id.rl_tupian_tab, R.id.tv_B, R.id.rl_chgyun_tab, R.id.tv_go_mycourse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_A:
            case R.id.rl_tupian_tab:
                // Each tab opens only when it has something to list.
                if (trainingLabels != null && trainingLabels.size() > 0) {
                    showTabContent(tabAView);
                    refreshTabStyles();
                }
                break;
            case R.id.tv_B:
            case R.id.rl_chgyun_tab:
                if (categories.size() > 0) {
                    showTabContent(tabBView);
                    refreshTabStyles();
                }

                break;
            case R.id.tv_go_mycourse:
                Intent intent = new Intent(this, UserCourseListActivity.class);
                intent.putExtra("training", selectedTraining);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds fresh group nodes for the adapter, each holding its courses as children and starting
     * collapsed, so the nodes in categories are never given to the adapter.
     */
    void fillSecondaryList(CourseCategoryBean item) {
        List<BaseNode> data = new ArrayList<>();
        for (CourseCategoryBean.SecondaryBean secondary : item.secondary) {
            List<TrainingCoursesBean> courses = secondary.courses;
            List baseNodes = new ArrayList<BaseNode>();
            baseNodes.addAll(courses);
            CourseCategoryBean.SecondaryBean node = new CourseCategoryBean.SecondaryBean();
            node.category = secondary.category;
            node.childNode = baseNodes;
            data.add(node);
            node.setExpanded(false);
        }
        courseAdapter.setList(data);

    }


    /**
     * The popup is built on first use. While it is showing, its content is replaced by customView,
     * or it closes if customView is already shown. Otherwise customView is added and the popup opens
     * under tabLayout.
     */
    void showTabContent(View customView) {
        if (categoryPopup == null) {
            View customPop = LayoutInflater.from(this).inflate(R.layout.category_new, null, false);
            customPop.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            categoryPopup = new DropdownPopupWindow(customPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupContainer = customPop.findViewById(R.id.pop_container);

            // The list area is 60% of the screen height; for example, 2000 pixels give 1200.
            popupContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DisplayUtils.getScreenHeight() * 0.6)));
            popupContainer.setBackgroundColor(Color.WHITE);
            categoryPopup.setOutsideTouchable(true);
            categoryPopup.setFocusable(true);
            categoryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Emptying the container on dismiss makes both tabs show the normal style
                    // again.
                    popupContainer.removeAllViews();
                    refreshTabStyles();
                }
            });
            customPop.findViewById(R.id.rl_category_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoryPopup.dismiss();
                    popupContainer.removeAllViews();
                    refreshTabStyles();
                }
            });
        }
        if (categoryPopup.isShowing()) {
            // While the popup is showing, a click on the other tab swaps its list in, and a click
            // on the tab already shown closes the popup.
            if (popupContainer.indexOfChild(customView) == -1) {
                popupContainer.removeAllViews();
                popupContainer.addView(customView);
            } else {
                categoryPopup.dismiss();
            }
        } else {
            // When the popup is closed, the list is added if needed and the popup is opened below
            // tabLayout.
            if (popupContainer.indexOfChild(customView) == -1) {
                popupContainer.addView(customView);
            }
            showPopupBelow(categoryPopup, tabLayout, 0, 0);
        }

    }

   /**
    * Level credits are filled before refreshYearTabs reads level_credit_required, and the course
    * request goes out last so that it uses the training just matched.
    */
   void onUserCreditLoaded(){
       updateLevelCreditRequired();
       refreshYearTabs();
       refreshTabStyles();

       requestTrainingCourses();
   }

    void requestTrainingCourses() {
        RequestManager.getInstance().post(66309, RequestParamsFactory.trainingCourseDetailParams(selectedTraining.training_id), this);
    }


    void requestUserCredit() {
        RequestManager.getInstance().post(66308, RequestParamsFactory.plainUriParams(AppUrls.getAreaUrl().user_credit), this);
    }


}
