/*
 * Binds a course row that shows learning progress: the name, a status label and colour, the time
 * studied, and the credit. A tap opens CourseDetailActivity with a CoursesBean copy of the course.
 * The status is derived from just two fields, completed and study_duration. The launch also passes
 * training_type 1 with the course extras.
 */
package app.provider;

import android.content.Intent;
import android.view.View;

import app.ui.StringUtil;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.TrainingCoursesBean;
import com.fenvenor.yhdc.ui.CourseDetailActivity;

public class TrainingCourseStatusProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_status_course;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        TrainingCoursesBean item = (TrainingCoursesBean) data;
        // The background is set on every bind, so recycled rows always carry status_row_bg.
        helper.setBackgroundResource(R.id.llayout_item, R.color.status_row_bg);
        helper.setText(R.id.courseName, item.course_name);
        // The rules are checked in order. If completed is 1, the row shows "已完成" with
        // status_completed. Otherwise, a study_duration above 0 shows "正在学习" with status_studying,
        // and anything else shows "未学习" with status_unstudied. Example: completed 0 and
        // study_duration 120 gives "正在学习". The colour and the label use the same conditions, so
        // they must change together.
        helper.setTextColorRes(R.id.course_type, item.completed==1?R.color.status_completed : (item.study_duration>0?R.color.status_studying : R.color.status_unstudied));
        helper.setText(R.id.course_type, item.completed==1?"已完成": (item.study_duration>0?"正在学习":"未学习"));
        // The row shows time already studied, formatted by StringUtil, rather than the course's
        // length.
        helper.setText(R.id.duration, StringUtil.formatDuration(item.study_duration));
        helper.setText(R.id.credit, item.credit+"学分");
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        TrainingCoursesBean item = (TrainingCoursesBean) data;
        // Each listed field is copied one by one, including category_name. Fields not assigned
        // here keep the CoursesBean defaults when the detail screen reads them.
        CoursesBean entity = new CoursesBean();
        entity.category1 = item.category1;
        entity.category2 = item.category2;
        entity.category_id = item.category_id;
        entity.category_name = item.category_name;
        entity.category_path = item.category_path;
        entity.completed = item.completed ;
        entity.course_heat = item.course_heat ;
        entity.course_id = item.course_id ;
        entity.course_name = item.course_name ;
        entity.course_no = item.course_no ;
        entity.course_type = item.course_type ;
        entity.credit = item.credit ;
        entity.duration = item.duration ;
        entity.img = item.img ;
        entity.interview = item.interview ;
        entity.introduction = item.introduction ;
        entity.is_course_drag = item.is_course_drag ;
        entity.is_course_test = item.is_course_test ;
        entity.lecturer = item.lecturer ;
        entity.isElective = item.isElective ;
        entity.period = item.period ;
        entity.status = item.status ;
        entity.study_duration = item.study_duration ;
        entity.study_times = item.study_times ;
        entity.training_id = item.training_id ;
        entity.url = item.url ;
        entity.user_course_id = item.user_course_id ;
        Intent infoIntent = new Intent(view.getContext(), CourseDetailActivity.class);
        // The course_id extra is taken from the copy, which holds the same value as
        // item.course_id. training_type 1 lets the detail screen tell this launch from others that
        // omit the extra.
        infoIntent.putExtra("course_id", entity.course_id);
        infoIntent.putExtra("course", entity);
        infoIntent.putExtra("training_type", 1);
        view.getContext().startActivity(infoIntent);
    }
}
