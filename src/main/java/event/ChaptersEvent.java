package event;

import com.fenvenor.yhdc.bean.CourseChaptersBean.CourseChapterBean;
import java.util.List;

/** The chapter list of the open course. */
public class ChaptersEvent {
    public final List<CourseChapterBean> chapters;

    public ChaptersEvent(List<CourseChapterBean> chapters) {
        this.chapters = chapters;
    }
}
