package event;

import com.fenvenor.yhdc.bean.CourseChaptersBean.CourseChapterBean.TextbookUrlsBean;

/** A chapter's textbook was tapped for opening. */
public class TextbookEvent {
    public final TextbookUrlsBean textbook;

    public TextbookEvent(TextbookUrlsBean textbook) {
        this.textbook = textbook;
    }
}
