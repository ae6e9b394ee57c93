package event;

import com.fenvenor.yhdc.bean.TrainingCoursesBean;

/** A course was checked or unchecked for the training. */
public class CourseSelectEvent {
    public final TrainingCoursesBean course;

    public CourseSelectEvent(TrainingCoursesBean course) {
        this.course = course;
    }
}
