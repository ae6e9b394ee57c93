/*
 * Reads and writes app data through LitePal's static query API: download records, course chapters,
 * per-course sort times, study data, trainings and courses. No state is kept between calls, so the
 * database is the only shared state. Download rows are keyed by targ_id and group_id, with type
 * and status narrowing queries, and lists of a download set are ordered by targ_id_deputy.
 */
package app.db;

import com.fenvenor.yhdc.bean.CourseChaptersBean.CourseChapterBean;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.DownloadSortBean;
import com.fenvenor.yhdc.bean.StudyDataBean;
import com.fenvenor.yhdc.bean.UserCreditBean.TrainingsBean;
import com.fenvenor.yhdc.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 数据查询、保存工具类
 */
public class DownloadDao {

    /**
     * 查询下载对象
     *
     * @param targetId
     * @param groupId
     */
    public static DownloadInfo findDownloadInfo(String targetId, String groupId) {
        // groupId + "" turns a null groupId into the string "null", so the query then matches only
        // rows whose group_id holds that text.
        return LitePal.where("targ_id= ? and group_id = ? ", targetId, groupId + "")
                .findFirst(DownloadInfo.class);
    }

    /**
     * 查询已下载的章节数，没有记录时返回 1
     *
     * @param groupId
     */
    public static int countCompletedDownloads(String groupId) {
        List<DownloadInfo> items = LitePal.where("group_id = ? and status = 5", groupId)
                .find(DownloadInfo.class);
        // An empty result gives 1, the same as one finished row, so the value is never below 1 and
        // a caller dividing by it cannot divide by zero; status 5 is the value
        // listCompletedDownloads also filters on.
        if (items != null && items.size() > 0)
            return items.size();
        else
            return 1;
    }

    /**
     * 课程下章节总数，没有记录时返回 1
     *
     * @param courseId
     */
    public static int countChapters(String courseId) {
        // As in countCompletedDownloads, a course with no chapters and a course with exactly one
        // chapter both return 1.
        List<CourseChapterBean> items = LitePal.where("course_id = ?", courseId).find(CourseChapterBean.class);
        if (items != null && items.size() > 0)
            return items.size();
        else
            return 1;

    }

    /**
     * 根据id 查询下载组
     *
     * @param groupId
     */
    public static synchronized List<DownloadInfo> findDownloadInfos(String targetId, String groupId, int type) {

        // Synchronized on the DownloadDao class, so two callers of this method never run the query
        // together; the other methods here are not synchronized. The int type is bound as its
        // decimal string, e.g. 0 becomes "0".
        return LitePal.where("type = ? and targ_id = ? and group_id = ?", type + "", targetId, groupId)
                .order("targ_id_deputy")
                .find(DownloadInfo.class);
    }


    public static int getDownloadStatus(String targetId, String groupId) {
        DownloadInfo info = LitePal.where("targ_id= ? and group_id = ? and type = 0 ", targetId, groupId + "").findFirst(DownloadInfo.class);
        // Only type 0 rows are considered; a missing row yields 0, which looks the same as a
        // stored status of 0.
        if (info != null)
            return info.status;
        else
            return 0;
    }


    /**
     * 按 targ_id 分组查询状态为 1、2、4 的下载记录
     */
    public static List<List<DownloadInfo>> findDownloadGroups() {

        List<List<DownloadInfo>> lists = new ArrayList<>();
        // The "group by targ_id" sits inside the where clause, so one row per targ_id comes back
        // among rows of status 1, 2 or 4, and that row's group_id decides which group is loaded
        // next.
        List<DownloadInfo> items = LitePal
                .where("status = ? or status = ? or status = ? group by targ_id", "2", "1", "4")
                .order("targ_id")
                .find(DownloadInfo.class);
        for (DownloadInfo info : items) {
            // This query has no status filter, so each list holds every row of that target and
            // group: a target with rows of status 2 and 5 in one group gets both. One extra query
            // runs per target.
            List<DownloadInfo> list = LitePal.where("targ_id = ? and group_id = ?", info.getTarg_id(), info.group_id).order("targ_id_deputy").find(DownloadInfo.class);
            lists.add(list);
        }
        return lists;
    }


    /**
     * 保存章节信息
     */
    public static void saveChapter(CourseChapterBean bean) {
        bean.save();

    }

    public static void saveDownloadInfo(DownloadInfo entity, int type) {
        entity.save();
    }

    /**
     * 已存在该课程的排序记录时保存排序
     *
     * @param sortBean
     */
    public static void updateSortIfExists(DownloadSortBean sortBean) {
        // One row per course: an existing row takes the new time, otherwise the bean is saved.
        DownloadSortBean findBean = LitePal.where("course_no = ?", sortBean.course_no).findFirst(DownloadSortBean.class);
        if (findBean != null) {
            // Only time is copied onto the stored row; its other columns keep their stored values.
            findBean.time = sortBean.time;
            findBean.save();
        } else {
            sortBean.save();
        }
    }

    /**
     * 删除原有章节信息并保存新的章节
     */
    public static void replaceChapters(List<CourseChapterBean> chapters) {
        // An empty list makes get(0) throw IndexOutOfBoundsException before anything is deleted.
        // Only the first chapter's course_id is cleared, so chapters of other courses in the list
        // are added beside their old rows.
        CourseChapterBean bean = chapters.get(0);
        // Deleting before saving makes the new list replace, not add to, that course's stored
        // chapters.
        LitePal.deleteAll(CourseChapterBean.class, "course_id = ?", bean.course_id);
        LitePal.saveAll(chapters);
    }

    public static void deleteByGroup(String groupId) {
        LitePal.deleteAll(DownloadInfo.class, "group_id = ?", groupId);
    }

    public static void deleteByGroupAndTarget(String groupId, String targId) {
        LitePal.deleteAll(DownloadInfo.class, "group_id = ? and targ_id = ? ", groupId, targId);
    }

    public static void deleteByTypeTargetGroup(String targetId, String groupId, int type) {
        LitePal.deleteAll(DownloadInfo.class, "type = ? and targ_id = ? and group_id = ?", type + "", targetId, groupId);
    }

    public static void clearTrainings() {
        LitePal.deleteAll(TrainingsBean.class);
    }

    public static CourseChapterBean findChapter(String courseId, String chapterId) {
        return LitePal.where("course_id = ? and chapter_id = ?", courseId, chapterId).findFirst(CourseChapterBean.class);
    }

    public static void saveStudyData(StudyDataBean entity) {
        entity.save();
    }

    public static void clearStudyData() {
        LitePal.deleteAll(StudyDataBean.class);
    }

    public static List<DownloadInfo> listCompletedDownloads(String groupId) {
        return LitePal.where("group_id = ? and status = 5", groupId)
                .find(DownloadInfo.class);
    }

    public static StudyDataBean findStudyData(String chapterNo, String userCourseId) {
        return LitePal.where("chapter_no= ? and user_course_id = ?", chapterNo, userCourseId).findFirst(StudyDataBean.class);
    }

    public static List<CourseChapterBean> listChapters(String courseId) {
        return LitePal.where("course_id = ?", courseId).find(CourseChapterBean.class);
    }

    public static int getStudyDuration(String cuId, String chapterNo) {
        StudyDataBean bean = LitePal.where("user_course_id = ? and chapter_no = ? ", cuId, chapterNo).findFirst(StudyDataBean.class);
        if (bean != null) {
            return bean.study_duration;
        }
        return 0;
    }

    public static List<StudyDataBean> listStudyData() {
        return LitePal.where("my_study_duration > ?", "0").find(StudyDataBean.class);
    }

    public static void persistStudyData(StudyDataBean entity) {
        entity.save();
    }

    public static List<TrainingsBean> listTrainings() {
        return LitePal.findAll(TrainingsBean.class);
    }

    public static List<CoursesBean> listCourses(String trainingId) {
        return LitePal.where("training_id = ?", trainingId).find(CoursesBean.class);
    }

    public static void saveTraining(TrainingsBean train) {
        train.save();
    }

    public static void saveCourse(CoursesBean course) {
        course.save();
    }
}
