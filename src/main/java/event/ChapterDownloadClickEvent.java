package event;

import com.fenvenor.yhdc.bean.CourseChaptersBean.CourseChapterBean;

/** The download button of a chapter row was tapped. */
public class ChapterDownloadClickEvent {
    public final CourseChapterBean chapter;

    public ChapterDownloadClickEvent(CourseChapterBean chapter) {
        this.chapter = chapter;
    }
}
