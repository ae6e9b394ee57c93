/*
 * Shows a user's training progress and that training's courses, grouped into two category levels.
 * initViewData attaches the list adapter and posts one request; onNetSuccess parses the reply for
 * that request code and hands it to handleCourseList, which fills the credit summary and then
 * rebuilds categories. The first category is shown at once, and a popup on tvlist lets the user
 * switch; both paths end in showCategoryCourses, which replaces the adapter's content. The
 * categories list, trainingInfo and categoryPicker are shared state written by the response path
 * and read by the click handler.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.GxTrainingCategoryCourseListAdapter;
import com.fenvenor.yhdc.bean.CourseCategoryBean;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.TrainingCourseListBean;
import com.fenvenor.yhdc.bean.TrainingCoursesBean;
import com.fenvenor.yhdc.bean.UserCreditBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;

import app.ui.JsonUtils;
import app.ui.ToastUtil;

import ui.ListPopup;

public class UserGxCourseListActivity extends BaseActivity {


    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tvlist)
    TextView tvlist;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.tv_training_name)
    TextView tvTrainingName;
    @BindView(R.id.tv_credit_required)
    TextView tvCreditRequired;
    @BindView(R.id.ll_credit_required)
    LinearLayout llCreditRequired;
    @BindView(R.id.tv_credit_completed)
    TextView tvCreditCompleted;
    @BindView(R.id.ll_exam)
    LinearLayout llExam;
    @BindView(R.id.tv_training_completed)
    TextView tvTrainingCompleted;
    @BindView(R.id.ll_training_completed)
    LinearLayout llTrainingCompleted;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tvBtn)
    TextView tvBtn;
    @BindView(R.id.llBtn)
    LinearLayout llBtn;
    @BindView(R.id.iv_training_completed_bg)
    ImageView ivTrainingCompletedBg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    List<CoursesBean> courses = new ArrayList<>();
    private GxTrainingCategoryCourseListAdapter courseAdapter = new GxTrainingCategoryCourseListAdapter();
    /**
     * Rebuilt by buildCategories; positions match the picker's item list, so a picker index
     * selects the same entry here.
     */
    List<CourseCategoryBean> categories = new ArrayList<>();
    boolean trainingCompleted, examRequired, creditSatisfied;
    /**
     * Null until the first successful response; the tvBtn branch of onClick reads it.
     */
    UserCreditBean.TrainingsBean trainingInfo = null;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_gx_course_list;
    }

    @Override
    public void initViewData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(courseAdapter);
        requestCourseList();
    }

    @OnClick({R.id.iv, R.id.tvlist, R.id.tvBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv:
                finish();
                break;
            case R.id.tvlist:
                // categoryPicker stays null until a response yields at least one category, so taps
                // before that do nothing.
                if (categoryPicker != null) {
                    categoryPicker.show();
                }
                break;
            case R.id.tvBtn:
                // Remaining attempts are the allowed count minus the count used: allowed 3 and
                // used 1 leaves 2 and opens the exam page, while 3 and 3 leaves 0 and shows the
                // response's message instead.
                if (trainingInfo.training_exam_times - trainingInfo.exam_times > 0) {
                    BaseWebActivity.startWebActivity(this, "考试", trainingInfo.exam_url);
                } else {
                    ToastUtil.showLong(trainingInfo.message);
                }
                break;
        }
    }

    /**
     * Builds fresh group nodes for one first-level category rather than passing the stored beans,
     * each holding its second-level name and its courses as child nodes; index must be a valid
     * position in categories.
     */
    void showCategoryCourses(int index) {
        CourseCategoryBean currentCategory = categories.get(index);
        List<CourseCategoryBean.SecondaryBean> secondary = new ArrayList<>();
        for (CourseCategoryBean.SecondaryBean bean : currentCategory.secondary) {
            List<TrainingCoursesBean> trainingCourses = bean.courses;
            List<BaseNode> entities = new ArrayList<>();
            entities.addAll(trainingCourses);
            CourseCategoryBean.SecondaryBean node = new CourseCategoryBean.SecondaryBean();
            node.category = bean.category;
            node.childNode = entities;
            secondary.add(node);
            // Every group starts collapsed, so switching categories also collapses anything the
            // user opened.
            node.setExpanded(false);
        }

        courseAdapter.setList(secondary);
    }

    void requestCourseList() {
        // The request code 66345 is what onNetSuccess checks to recognise the reply.
        RequestManager.getInstance().post(66345, RequestParamsFactory.plainUriParams(AppUrls.getAreaUrl().app_training_gx), this);
    }

    private ListPopup categoryPicker;

    List<String> getCategoryNames() {
        List<String> names = new ArrayList<>();
        for (CourseCategoryBean bean : categories) {
            names.add(bean.category);
        }
        return names;
    }

    List<String> getSecondaryNames(List<CourseCategoryBean.SecondaryBean> secondaryBeans) {
        List<String> names = new ArrayList<>();
        if (secondaryBeans != null) {
            for (CourseCategoryBean.SecondaryBean bean : secondaryBeans) {
                names.add(bean.category);
            }
        }
        return names;
    }

    /**
     * Groups flat courses by category1, then category2, in order of first appearance: courses A/x,
     * A/y, B/x, A/x give A with groups x (two courses) and y (one), then B with group x. Each
     * level rescans the whole input list.
     */
    void buildCategories(List<TrainingCoursesBean> trainingCourses) {
        // Emptying the list first keeps a repeated response from appending duplicates.
        categories.removeAll(categories);
        for (TrainingCoursesBean bean : trainingCourses) {
            CourseCategoryBean categoryBean = new CourseCategoryBean();
            // A category1 already built is skipped, since all its groups were collected on its
            // first occurrence.
            if (getCategoryNames().contains(bean.category1)) {
                continue;
            }
            categoryBean.category = bean.category1;
            List<CourseCategoryBean.SecondaryBean> secondaryBeans = new ArrayList<>();
            for (TrainingCoursesBean subBean : trainingCourses) {
                CourseCategoryBean.SecondaryBean secondaryBean = new CourseCategoryBean.SecondaryBean();
                // Only the first course with each new category2 under this category1 starts a
                // group; later ones are picked up by the scan below.
                if (categoryBean.category.equals(subBean.category1) && !getSecondaryNames(secondaryBeans).contains(subBean.category2)) {
                    secondaryBean.category = subBean.category2;
                    List<TrainingCoursesBean> courses = new ArrayList<>();
                    for (TrainingCoursesBean coursesBean : trainingCourses) {
                        if (categoryBean.category.equals(coursesBean.category1) && secondaryBean.category.equals(coursesBean.category2)) {
                            courses.add(coursesBean);
                        }
                    }
                    secondaryBean.courses = courses;
                    secondaryBeans.add(secondaryBean);
                }
            }
            categoryBean.secondary = secondaryBeans;
            categories.add(categoryBean);
        }
        // With no courses, the label, picker and adapter keep whatever they showed before.
        if (categories.size() > 0) {
            tvlist.setText(categories.get(0).category);
            setupCategoryPicker();
            showCategoryCourses(0);
        }
    }

    void setupCategoryPicker() {
        List<String> categoryNames = getCategoryNames();
        // The popup is rebuilt on each response so its items follow the current categories; a
        // selection updates the label and shows that category.
        categoryPicker = new ListPopup(this, categoryNames, tvlist, new ListPopup.ItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                tvlist.setText(getCategoryNames().get(index));
                showCategoryCourses(index);
            }
        });
    }

    void handleCourseList(TrainingCourseListBean bean) {
        showTrainingInfo(bean.userCredit);
        buildCategories(bean.packageCourse);
        //首先构建一级分类
        //然后循环构建二级分类

    }

    void showTrainingInfo(UserCreditBean.TrainingsBean bean) {
        trainingInfo = bean;
        trainingCompleted = bean.training_completed == 1;
        examRequired = bean.exam_required == 1;
        // The difference is compared with zero in exact decimal arithmetic: completed 12.5 against
        // required 12 gives 0.5 and counts as satisfied, and equal values count too.
        creditSatisfied = new BigDecimal(bean.credit_completed).subtract(new BigDecimal(bean.credit_required)).compareTo(BigDecimal.ZERO)
                >= 0;
        tvTrainingName.setText(bean.training_name);
        tvCreditRequired.setText("完成" + bean.credit_required + "学分");
        tvCreditCompleted.setText("您已完成" + bean.credit_completed + "学分");

        tvTrainingCompleted.setTextColor(bean.training_completed == 1 ?
                MyApplication.getResColor(R.color.gx_completed)
                : MyApplication.getResColor(R.color.status_studying));
        tvTrainingCompleted.setText(trainingCompleted ? "已完成" : "学习中");
        ivTrainingCompletedBg.setVisibility(trainingCompleted ? View.VISIBLE : View.GONE);
        // The exam button appears only when credits suffice, an exam is required and the training
        // is not yet complete; for example, satisfied and required but already complete hides it.
        if (creditSatisfied && examRequired && !trainingCompleted) {
            viewLine.setVisibility(View.VISIBLE);
            llBtn.setVisibility(View.VISIBLE);
            tvBtn.setText("去考试");
        } else {
            viewLine.setVisibility(View.GONE);
            llBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);
        if (event.requestCode == 66345) {
            TrainingCourseListBean list = JsonUtils.getGson().fromJson(event.result, TrainingCourseListBean.class);
            handleCourseList(list);
        }
    }

    @Override
    public void onNetError(ResultError error) {
        super.onNetError(error);
        ToastUtil.showLong(error.message);
        courses = new ArrayList<>();
    }

}
