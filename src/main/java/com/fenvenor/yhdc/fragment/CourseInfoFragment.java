/*
 * Fills a course detail page from a CoursesBean. onAttach reads the course from the "bean"
 * argument, and any sticky CourseDetailEvent replaces it and re-renders. initViewData registers on
 * the bus and then calls updateViews, which writes every text view. Non-elective courses show a
 * study percentage from computeProgress; elective ones show the formatted total duration instead.
 */
package com.fenvenor.yhdc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CoursesBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.ui.StringUtil;

import event.CourseDetailEvent;
import event.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;

public class CourseInfoFragment extends BaseFragment {

    private CoursesBean course;

    @BindView(R.id.tv_course_name)
    TextView tvCourseName;

    @BindView(R.id.tv_lecturer)
    TextView tvLecturer;

    @BindView(R.id.tv_other)
    TextView tvOther;

    @BindView(R.id.tv_credit)
    TextView tvCredit;

    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;

    @BindView(R.id.tv_course_outlines)
    TextView tv_course_outlines;

    @BindView(R.id.tv_course_outlines_hint)
    TextView tv_course_outlines_hint;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_info;
    }

    private void updateViews() {
        tvCourseName.setText(course.course_name);
        tvLecturer.setText("主讲人：" + course.lecturer);
        tvCredit.setText("学分：" + course.credit + "学分");
        tvOther.setText(course.isElective ?
                ("总时长：" + StringUtil.formatDuration(Integer.parseInt(course.duration))) : ("学习进度：" + computeProgress().toString() + "%")
        );
        tvIntroduction.setText(course.introduction);
        tv_course_outlines.setText(course.course_outlines);
        // The outline and its hint label are hidden or shown together, based on whether the
        // outline text is empty.
        tv_course_outlines_hint.setVisibility(StringUtil.isEmpty(course.course_outlines) ? View.GONE : View.VISIBLE);
        tv_course_outlines.setVisibility(StringUtil.isEmpty(course.course_outlines) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initViewData() {
        EventBusUtils.register(this);
        updateViews();
    }

    /**
     * Returns study time as a percentage of the duration, rounded to two decimals and capped at
     * 100. For example, duration "50" (minutes) with study_duration 1500 (seconds) gives 1500 /
     * 3000 * 100 = "50.00". A zero duration gives 0, and completed == 1 gives 100.0 whatever the
     * times.
     */
    public BigDecimal computeProgress() {
        Integer total = Integer.parseInt(course.duration);
        Integer study = course.study_duration;
        if (total == null || study == null) {
            return BigDecimal.ZERO;
        }
        if (total.equals(0)) {
            return BigDecimal.ZERO;
        } else {
            if (course.completed == 1) {
                return new BigDecimal("100.0");
            }
            // duration is in minutes, study_duration in seconds
            String formatted = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(
                    study / (total * 60 * 1.0) * 100.0
            );
            BigDecimal progress = new BigDecimal(formatted);
            BigDecimal hundred = new BigDecimal("100.00");
            if (progress.compareTo(hundred) >= 0) {
                progress = new BigDecimal("100.0");
            }
            return progress;
        }
    }

    public void onDataReady() {

    }

    @Override
    public void initImmersionBar() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle extras = getArguments();
        if (extras != null) {
            // Only stores the course, because the views are not created at attach time;
            // initViewData renders them later.
            this.course = (CoursesBean) extras.getSerializable("bean");
        }
    }

    @Subscribe(sticky = true)
    public void onEvsCourseDetailData(CourseDetailEvent event) {
        this.course = event.course;
        updateViews();
    }
}
