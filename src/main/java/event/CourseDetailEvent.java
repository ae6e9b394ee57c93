/*
 * Wraps the open course's details in one final field, set once.
 */
package event;

import com.fenvenor.yhdc.bean.CoursesBean;

/** The open course's details. */
public class CourseDetailEvent {
    public final CoursesBean course;

    public CourseDetailEvent(CoursesBean course) {
        this.course = course;
    }
}
