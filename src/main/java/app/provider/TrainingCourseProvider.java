/*
 * Binds a training-course row showing the course name, a type badge with its own text and colours,
 * the credit, and the duration. A tap opens CourseDetailActivity. Before launching, the row's
 * TrainingCoursesBean is copied field by field into a new CoursesBean. That copy travels as the
 * "course" extra, alongside "course_id".
 */
package app.provider;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.TrainingCoursesBean;
import com.fenvenor.yhdc.ui.CourseDetailActivity;

public class TrainingCourseProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        // The adapter routes a node here when its item type equals this value, so the value must
        // be unique among providers on that adapter.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_training_course;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        TrainingCoursesBean item = (TrainingCoursesBean) data;
        helper.setText(R.id.courseName, item.course_name);
        // course_type sets the badge label, text colour and background together. The values 1, 2
        // and 3 choose the sports, aesthetic and moral variants; every other value, including 0 or
        // an unknown code, falls through to the intellectual one. Example: course_type 2 gives
        // course_type_aesthetic in dark_green on tv_green.
        int courseType = item.course_type;
        helper.setText(R.id.course_type,
            courseType == 1 ? R.string.course_type_sports
                : courseType == 2 ? R.string.course_type_aesthetic
                : courseType == 3 ? R.string.course_type_moral
                : R.string.course_type_intellectual);
        helper.setTextColorRes(R.id.course_type,
            courseType == 1 ? R.color.blue_7
                : courseType == 2 ? R.color.dark_green
                : courseType == 3 ? R.color.brown_1
                : R.color.coffee);
        helper.setBackgroundResource(R.id.course_type,
            courseType == 1 ? R.color.tv_blue_bg
                : courseType == 2 ? R.color.tv_green
                : courseType == 3 ? R.color.tv_brown
                : R.color.tv_dark_blue);
        // The raw values are joined to their unit suffixes. Example: credit 2 and duration 45 show
        // "2学分" and "45分钟".
        helper.setText(R.id.credit, item.credit+"学分");
        helper.setText(R.id.duration, item.duration+"分钟");
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        TrainingCoursesBean item = (TrainingCoursesBean) data;
        // Only the fields assigned below are transferred. Every other CoursesBean field keeps
        // whatever default the bean gives it.
        CoursesBean entity = new CoursesBean();
        entity.course_id = item.course_id ;
        entity.user_course_id = item.user_course_id ;
        entity.course_name = item.course_name ;
        entity.course_no = item.course_no ;

        entity.category_path = item.category_path;
        entity.introduction = item.introduction ;
        entity.lecturer = item.lecturer ;
        entity.duration = item.duration ;
        entity.credit = item.credit ;

        entity.period = item.period ;
        entity.status = item.status ;
        entity.interview = item.interview ;
        entity.img = item.img ;
        entity.url = item.url ;

        entity.training_id = item.training_id ;
        entity.study_times = item.study_times ;
        entity.study_duration = item.study_duration ;
        entity.completed = item.completed ;
        entity.keyword = item.keyword ;

        entity.category_id = item.category_id ;
        entity.category1 = item.category1 ;
        entity.category2 = item.category2 ;
        entity.course_type = item.course_type ;
        entity.course_heat = item.course_heat ;

        entity.isElective = item.isElective ;
        entity.is_course_test = item.is_course_test ;
        entity.is_course_drag = item.is_course_drag ;
        entity.course_outlines = item.course_outlines ;

        // putExtra with the bean compiles only because CoursesBean is a Serializable or Parcelable
        // type. The activity is started from the clicked view's own context.
        Intent infoIntent = new Intent(view.getContext(), CourseDetailActivity.class);
        infoIntent.putExtra("course_id", item.course_id);
        infoIntent.putExtra("course", entity);
        view.getContext().startActivity(infoIntent);

    }
}
