/*
 * Describes one course chapter as a single downloadable video, placed under the course's directory
 * in a folder named by the chapter id. createDownloadInfos picks the URL and file name and builds
 * the entry through createDownloadInfo. It then links the chapter to its course and stores the
 * chapter with DownloadDao. The target id is the chapter id and the group id is the chapter's
 * course id. AbstractDownloadGroup uses both to look for stored entries before anything new is
 * built.
 */
package download;

import com.google.gson.annotations.SerializedName;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.bean.CourseChaptersBean;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.download.DownloadInfo;

import app.db.DownloadDao;
import app.ui.JsonUtils;
import app.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class CourseDownloadGroup extends AbstractDownloadGroup
{

    private CoursesBean course;
    private CourseChaptersBean.CourseChapterBean chapter;

    public CourseDownloadGroup(CoursesBean course, CourseChaptersBean.CourseChapterBean chapter) {
        this.course = course;
        this.chapter = chapter;
    }

    /**
     * Definition 1, 2 or 3 selects the first, second or third clarity URL; any other value keeps
     * the first URL.
     */
    private String pickClarity(CourseChaptersBean.CourseChapterBean chapter,int definition)
    {
        String videoUrl = chapter.clarityArr.get(0);

        switch (definition)
        {
            case 1:
                videoUrl = chapter.clarityArr.get(0);
                break;
            case 2:
                videoUrl = chapter.clarityArr.get(1);
                break;
            case 3:
                videoUrl = chapter.clarityArr.get(2);
                break;
        }
        return videoUrl;
    }

    /**
     * Definition 1 gives "<courseNo>_L.mp4" and 3 gives "<courseNo>_H.mp4"; 2 or any other value
     * gives the plain "<courseNo>.mp4", e.g. course "C7" at definition 3 gives "C7_H.mp4".
     */
    private String buildFileName(String courseNo,int definition)
    {
        String fileName = courseNo +".mp4";

        switch (definition)
        {
            case 1:
                fileName = courseNo +"_L.mp4";
                break;
            case 3:
                fileName = courseNo +"_H.mp4";
                break;
        }

        return fileName;
    }

    @Override
    public String getDirectory() {
        // For example, course directory "/x/c" and chapter "12" give "/x/c/12/", so each chapter's
        // files sit in their own folder.
        return MyApplication.getCourseDir(course.course_no).getAbsolutePath()+"/"+ getTargetId() +"/";
    }

    /**
     * Always exactly one entry. The stored definition preference and the course-number file name
     * apply only when the chapter has all three clarities; otherwise the first URL and
     * "<chapter_id>.mp4" are used.
     */
    @Override
    public List<DownloadInfo> createDownloadInfos()
    {
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();

        Integer definition;
        String fileName;
        String videoUrl = chapter.clarityArr.get(0);

        Integer len = chapter.clarityArr.size();

        fileName = chapter.chapter_id +".mp4";

        if(len == 3)
        {
            definition = PrefsManager.getInstance().getDefinition();

            fileName = buildFileName(course.course_no,definition);
            videoUrl = pickClarity(chapter,definition);
        }

        list.add(createDownloadInfo(fileName,videoUrl,100));

        // The chapter is saved with its course attached only when entries are first built, not
        // when stored entries are reused.
        chapter.courseBean = course;
        DownloadDao.saveChapter(chapter);

        return list;
    }

    public class ExtraInfo{
        // 序列化后的字段名为 "a" 和 "b"
        @SerializedName("a")
        public String courseName;
        @SerializedName("b")
        public String chapterName;
    }

    /**
     * The file path is the group directory plus fileName, and the course and chapter names travel
     * as JSON in objectJson.
     */
    DownloadInfo createDownloadInfo(String fileName, String downloadUrl, int percentage) {
        String targetId = getTargetId();
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setType(getType());
        downloadInfo.setFile_path(getDirectory() + fileName);
        downloadInfo.setDownload_url(downloadUrl);
        downloadInfo.setTarg_id(targetId);

        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.courseName = course.course_name;
        extraInfo.chapterName = chapter.chapter_name;

        downloadInfo.objectJson = JsonUtils.getGson().toJson(extraInfo);
        downloadInfo.group_id = getGroupId();
        // Percentage is clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
        downloadInfo.setPercentage(percentage < 0 ? 0 : (percentage > 100 ? 100 : percentage));
        return downloadInfo;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getTargetId() {
        return chapter.chapter_id;
    }

    @Override
    public String getGroupId() {
        return chapter.course_id +"";
    }
}
