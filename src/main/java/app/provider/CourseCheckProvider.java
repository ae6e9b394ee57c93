/*
 * Binds a selectable course row with its name, lecturer and credit. Its radio button is checked
 * when the course id appears in the app-wide MyApplication.selectedCourses list. A tap does not
 * change the button; it posts a CourseSelectEvent with the course. A subscriber maintains the
 * list, and the row shows the new state only once it is rebound.
 */
package app.provider;

import android.view.View;
import android.widget.RadioButton;

import event.CourseSelectEvent;
import event.EventBusUtils;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.TrainingCoursesBean;

public class CourseCheckProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_check_course;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        TrainingCoursesBean item = (TrainingCoursesBean) data;
        helper.setText(R.id.courseName, item.course_name);

        helper.setText(R.id.lecturer, "讲师：" + item.lecturer);
        helper.setText(R.id.credit, "学分：" + item.credit);

        RadioButton rb = helper.getView(R.id.rb_choiceview);

        // Checked when the course is among the selected ones
        if (MyApplication.selectedCourses.size() > 0) {
            for (TrainingCoursesBean selected :
                    MyApplication.selectedCourses) {
                // The ids are compared with equals on the selected entry, so each selected entry
                // needs a non-null course_id or this throws.
                if (selected.course_id.equals(item.course_id)) {
                    rb.setChecked(true);
                    break;
                }else{
                    rb.setChecked(false);
                }
            }
        } else {
            rb.setChecked(false);
        }

    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        TrainingCoursesBean item = (TrainingCoursesBean) data;
        // The whole bean is posted, so a subscriber can add or remove it from the selection
        // without looking it up again.
        EventBusUtils.bus.post(new CourseSelectEvent(item));
    }
}
