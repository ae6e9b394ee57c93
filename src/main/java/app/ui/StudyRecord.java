/*
 * Tracks one chapter's study progress in a StudyDataBean stored through DownloadDao, and uploads
 * all listed records in the background. The constructor loads the record for the chapter and
 * course or creates and saves a new one; addStudyDuration and the location setter change it in
 * memory only until saveRecord persists it. syncCourseStudy runs uploadStudyData on the RxJava io
 * scheduler, guarded by the static syncing flag, and writes the server's accepted values back into
 * the stored records.
 */
package app.ui;

import app.db.DownloadDao;
import event.EventBusUtils;
import event.CourseUpdateEvent;
import app.http.AppUrls;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import com.fenvenor.yhdc.bean.CourseChaptersBean;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.StudyDataBean;
import com.fenvenor.yhdc.bean.appCourseStudyBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StudyRecord {
    private final CoursesBean course;
    private final CourseChaptersBean.CourseChapterBean chapter;
    private static boolean syncing;
    private StudyDataBean studyData;

    public StudyRecord(CoursesBean course, CourseChaptersBean.CourseChapterBean chapter) {
        this.course = course;
        this.chapter = chapter;
        // Records are keyed by chapter number and user course id; a new one is saved at once so
        // later lookups find it.
        this.studyData = DownloadDao.findStudyData(chapter.chapter_no, course.user_course_id);
        if (this.studyData == null) {
            this.studyData = createStudyData();
            saveRecord();
        }
    }

    public static void syncCourseStudy() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                // A quick check outside the lock skips the wait when a sync is running; the flag
                // is checked again inside the lock before starting.
                if (syncing) {
                    return;
                }
                synchronized (StudyRecord.class) {
                    try {
                        if (!syncing) {
                            syncing = true;
                            uploadStudyData();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Logger.info("同步失败！" + e.getMessage());
                    } finally {
                        // Reset in finally so a failed upload does not block later syncs.
                        syncing = false;
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Returns without error when the network is down or there is nothing stored to send.
     */
    private static void uploadStudyData() throws Throwable {
        if (!RequestManager.isNetworkAvailable()) {
            return;
        }
        List<StudyDataBean> unsyncStudyData = DownloadDao.listStudyData();
        if (unsyncStudyData == null || unsyncStudyData.size() <= 0) {
            return;
        }
        for (int i = 0; i < unsyncStudyData.size(); i++) {
            // The locally added time is copied into study_duration so the uploaded JSON carries it
            // in that field.
            unsyncStudyData.get(i).study_duration = unsyncStudyData.get(i).my_study_duration;
        }

        String arrayItems = JsonUtils.getGson().toJson(unsyncStudyData);
        String postSyncJson = RequestManager.getInstance().getHttpManager().postSync(RequestParamsFactory.studyDataUploadParams(AppUrls.getAreaUrl().app_course_study, arrayItems), String.class);
        appCourseStudyBean bean = JsonUtils.getGson().fromJson(postSyncJson, appCourseStudyBean.class);
        int code = bean.return_code;

        // Code 0 applies the accepted records, 404 clears all stored study data, and any other
        // code leaves the records for the next sync.
        if (code == 0) {
            if (bean.success_list == null) {
                return;
            }
            for (int i = 0; i < bean.success_list.size(); i++) {
                // Each accepted record is reloaded and takes the server's duration, location and
                // last study time, and my_study_duration drops to 0 so the same time is not sent
                // again.
                StudyDataBean studyData = DownloadDao.findStudyData(bean.success_list.get(i).chapter_no, bean.success_list.get(i).user_course_id);

                studyData.study_duration = bean.success_list.get(i).study_duration;
                studyData.lession_location = bean.success_list.get(i).lession_location;
                studyData.last_study = bean.success_list.get(i).last_study;
                studyData.my_study_duration = 0;
                DownloadDao.persistStudyData(studyData);
            }
            // One event is posted after all accepted records are stored.
            EventBusUtils.bus.post(new CourseUpdateEvent());
        } else if (code == 404) {
            DownloadDao.clearStudyData();
        }
    }

    public void addStudyDuration(int value) {
        // Only the in-memory record changes; saveRecord must be called to store it.
        studyData.my_study_duration += value;
        SimpleDateFormat formatter = createDateFormat();
        studyData.last_study = formatter.format(new Date());
    }

    StudyDataBean createStudyData() {
        StudyDataBean data = new StudyDataBean();
        data.chapter_no = chapter.chapter_no;
        data.user_course_id = course.user_course_id;
        return data;
    }

    public static SimpleDateFormat createDateFormat() {
        // A new instance each call, since SimpleDateFormat is not thread-safe; times use the
        // device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public int getLessionLocationMillis() {
        // The stored location is in seconds; the fraction is dropped before scaling, so 12.7 gives
        // 12000 ms.
        return new Double(studyData.lession_location).intValue() * 1000;
    }

    public void saveRecord() {
        DownloadDao.persistStudyData(studyData);
    }

    public void setLessionLocationMillis(int millis) {
        // Integer division drops the remainder: 12999 ms is stored as 12 seconds, and nothing is
        // persisted until saveRecord.
        studyData.lession_location = millis / 1000;
    }
}
