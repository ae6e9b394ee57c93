/*
 * Renders two kinds of rows: training summaries (type 5, whose object is a TrainingsBean) and
 * course lists (Type_Trainings_course, whose object is a List of CoursesBean, or null). A training
 * row compares completed credit with required credit and, together with the completed and
 * exam-required flags, shows a certificate action, an exam action, or neither. The public activity
 * field is used to lay out the nested course lists, to open the exam page and to start course
 * detail pages, so the owner must assign it.
 */
package com.fenvenor.yhdc.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.Multipleitem;
import com.fenvenor.yhdc.bean.UserCreditBean;
import com.fenvenor.yhdc.ui.BaseWebActivity;
import com.fenvenor.yhdc.ui.CourseDetailActivity;
import com.fenvenor.yhdc.ui.UserCourseListActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.ui.StringUtil;
import app.ui.ToastUtil;

import event.EventBusUtils;
import event.TrainingCertificateEvent;

public class TrainingCourseListAdapter extends BaseMultiItemQuickAdapter<Multipleitem, BaseViewHolder> {

    /**
     * Assigned by the owner rather than passed in. Course taps call startActivity on it, so it
     * must be set before the user can tap a course.
     */
    public UserCourseListActivity activity;

    public TrainingCourseListAdapter() {
        // Type 5 rows are trainings and Type_Trainings_course rows their course lists, as convert
        // reads them.
        addItemType(5, R.layout.item_training_course_list_training);
        addItemType(Multipleitem.Type_Trainings_course, R.layout.item_training_course_list_courses);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Multipleitem item) {
        switch (item.getItemType()) {
            case 5:
                UserCreditBean.TrainingsBean trainingsBean = (UserCreditBean.TrainingsBean) item.object;
                boolean isCompleted = trainingsBean.training_completed == 1;
                boolean isExamRequired = trainingsBean.exam_required == 1;
                // Subtracting and comparing with zero makes equal credit count as enough: 12
                // completed against 12 required gives 0, which passes, and 11.5 against 12 gives
                // -0.5, which does not.
                BigDecimal creditMargin = new BigDecimal(trainingsBean.credit_completed).subtract(new BigDecimal(trainingsBean.level_credit_required));
                boolean isCreditEnough = creditMargin.compareTo(BigDecimal.ZERO) >= 0;
                baseViewHolder.setText(R.id.tv_training,trainingsBean.training_name);
                baseViewHolder.setText(R.id.tv_required_credit,"完成"+trainingsBean.level_credit_required+"学分");
                baseViewHolder.setText(R.id.progress_text,"您已完成"+trainingsBean.credit_completed+"学分");
                // This tests training_completed directly, which is the same condition as
                // isCompleted.
                baseViewHolder.setTextColorRes(R.id.tv_statue,trainingsBean.training_completed==1?R.color.text_completed:R.color.tab_text_color_selector);
                baseViewHolder.setText(R.id.tv_statue, isCompleted ? "已完成" : "学习中");
                baseViewHolder.setVisible(R.id.iv_completed, isCompleted);
                // Completed rows offer certificate printing; uncompleted rows with enough credit
                // and a required exam offer the exam. In both cases the reward and submission
                // views are made visible again, which matters because holders are recycled.
                if (isCompleted) {
                    baseViewHolder.setVisible(R.id.tv_reward,true);
                    baseViewHolder.setVisible(R.id.certificate_submission,true);
                    baseViewHolder.setText(R.id.tv_statu, "打印证书");
                } else if (isCreditEnough && isExamRequired) {
                    baseViewHolder.setVisible(R.id.tv_reward,true);
                    baseViewHolder.setVisible(R.id.certificate_submission,true);
                    baseViewHolder.setText(R.id.tv_statu, "去考试");
                }else {
                    baseViewHolder.getView(R.id.tv_reward).setVisibility(View.GONE);
                    baseViewHolder.getView(R.id.certificate_submission).setVisibility(View.GONE);
                }
                // The tap repeats the same three cases as the layout above, and in the third case
                // a tap does nothing.
                baseViewHolder.getView(R.id.tv_statu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isCompleted) {
                            EventBusUtils.bus.post(new TrainingCertificateEvent(trainingsBean));
                        } else if (isCreditEnough&&isExamRequired) {
                            // Remaining attempts are training_exam_times minus exam_times. With 3
                            // allowed and 3 taken that is 0, so the bean's message is shown as a
                            // long toast instead of opening the exam.
                            if (trainingsBean.training_exam_times- trainingsBean.exam_times<=0){
                                ToastUtil.showLong(trainingsBean.message);
                            }else {
                                BaseWebActivity.startWebActivity(activity, "考试", trainingsBean.exam_url);
                            }
                        }
                    }
                });
                break;
            case Multipleitem.Type_Trainings_course:
                RecyclerView recyclerView = baseViewHolder.getView(R.id.recycler);
                // The nested course list is a vertical list.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                BaseQuickAdapter<CoursesBean, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<CoursesBean, BaseViewHolder>(R.layout.item_usercours,
                        item.object != null ? (List<CoursesBean>) item.object : new ArrayList<CoursesBean>()
                ) {
                    @Override
                    protected void convert(BaseViewHolder helper, CoursesBean item) {
                        helper.setText(R.id.tv_course_name, item.course_name);
                        // Completion is checked before study time: completed 1 is done even with
                        // zero duration, completed 0 with duration 120 is 正在学习, and completed 0
                        // with duration 0 is 未学习.
                        helper.setTextColorRes(R.id.tv_select,
                                item.completed == 1 ?
                                        R.color.logistics_text :
                                        item.study_duration > 0 ? R.color.tab_text_color_selector :
                                        R.color.tv_alpha);
                        helper.setText(R.id.tv_select, item.completed == 1 ?
                                "已完成" : item.study_duration > 0 ?
                                "正在学习"
                                : "未学习");
                        // The raw study_duration goes through StringUtil.formatDuration for
                        // display.
                        helper.setText(R.id.study_duration, StringUtil.formatDuration(item.study_duration));
                        helper.setText(R.id.tv_level, item.credit + "学分");
                    }
                };
                recyclerView.setAdapter(baseQuickAdapter);
                baseQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        CoursesBean bean = (CoursesBean) adapter.getItem(position);
                        Intent intent=new Intent(activity,CourseDetailActivity.class);
                        intent.putExtra("course_id",bean.course_id);
                        intent.putExtra("course",bean);
                        activity.startActivity(intent);
                    }
                });
                break;
            default:
        }
    }
}
