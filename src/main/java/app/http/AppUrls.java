/*
 * Builds every server endpoint the app calls from one host and a few path prefixes, and packages
 * them into an AreaUrlBean. The host comes from the yhdc.host system property or a built-in
 * default. The portal, student, api, json and app prefixes extend that host, and each endpoint
 * field appends a path to one of them. getAreaUrl prefers an AreasBean stored as JSON in
 * preferences under platform_url_string, and otherwise falls back to defaultAreaUrl, which copies
 * these fields into a fresh bean. The static initialisers compute each string once, when the class
 * is first used.
 */
package app.http;

import com.fenvenor.yhdc.bean.ChoosePlatformBean;

import app.ui.JsonUtils;
import app.ui.StringUtil;
import app.util.PrefsManager;

public class AppUrls {

    /**
     * Read only during class initialisation, and every prefix and endpoint below is concatenated
     * from it at that moment, so setting the property afterwards changes nothing. Example: with
     * the property set to H, registerUrl becomes H/portal/register.do.
     */
    private static String baseHost = System.getProperty("yhdc.host", "https://www.coursesite.example");

    /**
     * Static initialisers run in textual order, so these prefixes must stay declared above the
     * endpoints built from them.
     */
    private static String portalUrl = baseHost + "/portal/";

    private static String studentUrl = baseHost + "/student/";

    private static String apiUrl = baseHost + "/api/";
    private static String jsonUrl = baseHost + "/json/";

    /**
     * Unlike the other prefixes, appUrl is public; it is also the prefix of the html pages further
     * down.
     */
    public static String appUrl = baseHost + "/app/";

    /**
     * Portal endpoints for registration, the login variants, SMS, password recovery and the course
     * catalogue. defaultAreaUrl copies each of them into the bean field with the matching
     * snake_case name.
     */
    public static String registerUrl = portalUrl + "register.do";
    public static String appLoginUrl = portalUrl + "app_login.do";
    public static String appSmsLoginUrl = portalUrl + "app_sms_login.do";
    public static String appIdcardLoginUrl = portalUrl + "app_idcard_login.do";
    public static String valimobileUrl = portalUrl + "valimobile.do";

    public static String smsUrl = portalUrl + "sms.do";
    public static String forgotUrl = portalUrl + "forgot.do";
    public static String courseYearUrl = portalUrl + "course_year.do";
    public static String courseListUrl = portalUrl + "course_list.do";
    public static String courseChaptersUrl = portalUrl + "course_chapters.do";

    public static String indexYearsListUrl = portalUrl + "index_years_list.do";
    public static String indexLevelsListUrl = portalUrl + "index_levels_list.do";
    public static String indexCoursesListUrl = portalUrl + "index_courses_list.do";

    /**
     * Student endpoints. studentCourseListUrl and courseListUrl share the file name course_list.do
     * but differ in prefix, which is why the bean keeps them in separate fields,
     * student_course_list and portal_course_list.
     */
    public static String userUrl = studentUrl + "user.do";
    public static String userUpdateUrl = studentUrl + "user_update.do";
    public static String userPasswdUrl = studentUrl + "user_passwd.do";
    public static String userCreditUrl = studentUrl + "user_credit.do";

    public static String trainingCourseUrl = studentUrl + "training_course.do";
    public static String courseSelectedUrl = studentUrl + "course_selected.do";
    public static String courseUnselectedUrl = studentUrl + "course_unselected.do";

    public static String studentCourseListUrl = studentUrl + "course_list.do";
    public static String appCourseStudyUrl = studentUrl + "app_course_study.do";
    public static String allReadyQuestionUrl = studentUrl + "allReadyQuestion.do";
    public static String certificateUrl = studentUrl + "certificate.do";
    public static String goodsUrl = studentUrl + "goods.do";
    /**
     * The orxder paths and the bean fields orxder, orxder_save, orxder_remove and orxder_detail
     * use the same spelling, and defaultAreaUrl pairs them by that name.
     */
    public static String orderUrl = studentUrl + "orxder.do";
    public static String orderSaveUrl = studentUrl + "orxder_save.do";
    public static String orderRemoveUrl = studentUrl + "orxder_remove.do";
    public static String orderDetailUrl = studentUrl + "orxder_detail.do";
    public static String cardUrl = studentUrl + "card.do";
    public static String cardUseUrl = studentUrl + "card_use.do";
    public static String invoiceOnceUrl = studentUrl + "invoice_once.do";
    public static String invoiceApplyUrl = studentUrl + "invoice_apply.do";
    public static String areaYearsUrl = studentUrl + "getAreaYears.do";
    public static String areaLevelsUrl = studentUrl + "getAreaLevels.do";

    public static String userPointListUrl = studentUrl + "userpoint_list.do";
    public static String userPrizeUrl = studentUrl + "user_prize.do";
    public static String bindingAreaUrl = studentUrl + "binding_area.do";

    public static String accountingPrimaryUrl = studentUrl + "accounting_primary.do";
    public static String appLoginSynchronizationUrl = studentUrl + "app_login_synchronization.do";

    public static String trainingGxCreditUrl = studentUrl + "training_gx_credit.do";
    public static String appTrainingGxUrl = studentUrl + "app_training_gx.do";
    public static String trainingGxUserCourseUrl = studentUrl + "training_gx_user_course.do";

    /**
     * These captcha endpoints end in .do, yet they sit under the json prefix rather than the
     * student one.
     */
    public static String studyGetCaptchaUrl = jsonUrl + "study_getCaptcha.do";
    public static String bjStudyGetCaptchaUrl = jsonUrl + "bj_study_getCaptcha.do";
    public static String studyValidCaptchaUrl = jsonUrl + "study_validCaptcha.do";
    public static String bjStudyValidCaptchaUrl = jsonUrl + "bj_study_validCaptcha.do";

    public static String isRecordsFaceImageUrl = studentUrl + "is_records_face_image.do";
    public static String recordsFaceImageUrl = studentUrl + "records_face_image.do";
    public static String faceImageCompareUrl = studentUrl + "face_image_compare.do";
    public static String faceImageExamUrl = studentUrl + "face_image_exam.do";

    /**
     * This is the only endpoint built on apiUrl.
     */
    public static String appVersionUrl = apiUrl + "app_version.do";

    public static String indexImgUrl = jsonUrl + "index_Img.json";
    public static String appCourseUrl = jsonUrl + "appCourse.json";
    public static String lecturerUrl = jsonUrl + "lecturer.json";
    public static String registerAreaUrl = jsonUrl + "register_area.json";
    public static String teacherUrl = jsonUrl + "rank/teacher.json";
    /**
     * tipUrl is appended directly to baseHost rather than going through one of the prefixes.
     */
    public static String tipUrl = baseHost + "/appUsed/tip.strings";

    /**
     * These are static pages under appUrl. The bean also stores them, so an area's JSON can point
     * each page at another server.
     */
    public static String commonProblemUrl = appUrl + "commonProblem.html";
    public static String consultingInformationUrl = appUrl + "consultingInformation.html";
    public static String knowUsUrl = appUrl + "knowUs.html";
    public static String learningProcessUrl = appUrl + "learningProcess.html";
    public static String newFingerGuideUrl = appUrl + "Newfingerguide.html";
    public static String trainingNotesUrl = appUrl + "trainingNotes.html";
    public static String userProtocolUrl = appUrl + "user_protocol.html";
    public static String privacyRegulationsUrl = appUrl + "privacy_regulations.html";
    public static String avatarUrl = appUrl + "avatar.html";
    public static String welcomeUrl = appUrl + "welcome.html";

    /**
     * choosePlatformUrl is the one endpoint that defaultAreaUrl does not copy into the bean.
     */
    public static String choosePlatformUrl = jsonUrl + "choose_platform.json";

    /**
     * Returns the saved per-area endpoint set, or the defaults. An empty or missing preference
     * goes straight to defaultAreaUrl. Otherwise the string is parsed with the shared Gson
     * instance into an AreasBean, and its area_url is returned as parsed. A parse that yields null
     * also falls back to the defaults, while malformed JSON makes Gson throw an exception that
     * nothing here catches.
     */
    public static ChoosePlatformBean.AreasBean.AreaUrlBean getAreaUrl() {
        if (StringUtil.isEmpty(PrefsManager.getInstance().getString("platform_url_string", ""))) {
            return defaultAreaUrl();
        }
        String platformUrlString = PrefsManager.getInstance().getString("platform_url_string", "");
        ChoosePlatformBean.AreasBean areasBean = JsonUtils.getGson().fromJson(platformUrlString, ChoosePlatformBean.AreasBean.class);
        if (areasBean != null) {
            return areasBean.area_url;
        }
        return defaultAreaUrl();
    }

    /**
     * Builds a new bean on every call, so a caller may change its copy without affecting others.
     * Each field takes the current value of the matching public static field, so the bean reflects
     * any reassignment of those fields made before the call.
     */
    public static ChoosePlatformBean.AreasBean.AreaUrlBean defaultAreaUrl() {
        ChoosePlatformBean.AreasBean.AreaUrlBean areaUrlBean = new ChoosePlatformBean.AreasBean.AreaUrlBean();
        areaUrlBean.register = AppUrls.registerUrl;
        areaUrlBean.app_login = AppUrls.appLoginUrl;
        areaUrlBean.app_sms_login = AppUrls.appSmsLoginUrl;
        areaUrlBean.app_idcard_login = AppUrls.appIdcardLoginUrl;
        areaUrlBean.valimobile = AppUrls.valimobileUrl;
        areaUrlBean.sms = AppUrls.smsUrl;
        areaUrlBean.forgot = AppUrls.forgotUrl;
        areaUrlBean.course_year = AppUrls.courseYearUrl;
        // The portal course list goes into portal_course_list, keeping it apart from the student
        // course list set a few lines below.
        areaUrlBean.portal_course_list = AppUrls.courseListUrl;
        areaUrlBean.course_chapters = AppUrls.courseChaptersUrl;
        areaUrlBean.user = AppUrls.userUrl;
        areaUrlBean.user_update = AppUrls.userUpdateUrl;
        areaUrlBean.user_passwd = AppUrls.userPasswdUrl;
        areaUrlBean.user_credit = AppUrls.userCreditUrl;
        areaUrlBean.training_course = AppUrls.trainingCourseUrl;
        areaUrlBean.course_selected = AppUrls.courseSelectedUrl;
        areaUrlBean.course_unselected = AppUrls.courseUnselectedUrl;
        areaUrlBean.student_course_list = AppUrls.studentCourseListUrl;
        areaUrlBean.app_course_study = AppUrls.appCourseStudyUrl;
        areaUrlBean.allReadyQuestion = AppUrls.allReadyQuestionUrl;
        areaUrlBean.certificate = AppUrls.certificateUrl;
        areaUrlBean.goods = AppUrls.goodsUrl;
        areaUrlBean.orxder = AppUrls.orderUrl;
        areaUrlBean.orxder_save = AppUrls.orderSaveUrl;
        areaUrlBean.orxder_remove = AppUrls.orderRemoveUrl;
        areaUrlBean.orxder_detail = AppUrls.orderDetailUrl;
        areaUrlBean.card = AppUrls.cardUrl;
        areaUrlBean.card_use = AppUrls.cardUseUrl;
        areaUrlBean.invoice_once = AppUrls.invoiceOnceUrl;
        areaUrlBean.invoice_apply = AppUrls.invoiceApplyUrl;
        areaUrlBean.getAreaYears = AppUrls.areaYearsUrl;
        areaUrlBean.getAreaLevels = AppUrls.areaLevelsUrl;
        areaUrlBean.userpoint_list = AppUrls.userPointListUrl;
        areaUrlBean.user_prize = AppUrls.userPrizeUrl;
        areaUrlBean.binding_area = AppUrls.bindingAreaUrl;
        areaUrlBean.accounting_primary = AppUrls.accountingPrimaryUrl;
        areaUrlBean.app_version = AppUrls.appVersionUrl;
        areaUrlBean.index_Img = AppUrls.indexImgUrl;
        areaUrlBean.appCourse = AppUrls.appCourseUrl;
        areaUrlBean.lecturer = AppUrls.lecturerUrl;
        areaUrlBean.teacher = AppUrls.teacherUrl;
        areaUrlBean.tip = AppUrls.tipUrl;
        areaUrlBean.commonProblem = AppUrls.commonProblemUrl;
        areaUrlBean.consultingInformation = AppUrls.consultingInformationUrl;
        areaUrlBean.knowUs = AppUrls.knowUsUrl;
        areaUrlBean.learningProcess = AppUrls.learningProcessUrl;
        areaUrlBean.Newfingerguide = AppUrls.newFingerGuideUrl;
        areaUrlBean.trainingNotes = AppUrls.trainingNotesUrl;
        areaUrlBean.user_protocol = AppUrls.userProtocolUrl;
        areaUrlBean.privacy_regulations = AppUrls.privacyRegulationsUrl;
        areaUrlBean.avatar = AppUrls.avatarUrl;
        areaUrlBean.welcome = AppUrls.welcomeUrl;
        areaUrlBean.register_area = AppUrls.registerAreaUrl;
        areaUrlBean.app_login_synchronization = AppUrls.appLoginSynchronizationUrl;
        areaUrlBean.training_gx_credit = AppUrls.trainingGxCreditUrl;
        areaUrlBean.app_training_gx = AppUrls.appTrainingGxUrl;
        areaUrlBean.training_gx_user_course = AppUrls.trainingGxUserCourseUrl;
        areaUrlBean.index_years_list = AppUrls.indexYearsListUrl;
        areaUrlBean.index_levels_list = AppUrls.indexLevelsListUrl;
        areaUrlBean.index_courses_list = AppUrls.indexCoursesListUrl;
        areaUrlBean.study_getCaptcha = AppUrls.studyGetCaptchaUrl;
        areaUrlBean.bj_study_getCaptcha = AppUrls.bjStudyGetCaptchaUrl;
        areaUrlBean.bj_study_validCaptcha = AppUrls.bjStudyValidCaptchaUrl;
        areaUrlBean.study_validCaptcha = AppUrls.studyValidCaptchaUrl;
        areaUrlBean.is_records_face_image = AppUrls.isRecordsFaceImageUrl;
        areaUrlBean.records_face_image = AppUrls.recordsFaceImageUrl;
        areaUrlBean.face_image_compare = AppUrls.faceImageCompareUrl;
        areaUrlBean.face_image_exam = AppUrls.faceImageExamUrl;
        return areaUrlBean;
    }
}
