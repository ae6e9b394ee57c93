/*
 * Builds the xUtils RequestParams for each server call. Most builders put named string fields into
 * a HashMap and hand it, with an endpoint path read from AppUrls.getAreaUrl(), to mapParams.
 * mapParams goes through buildRequestParams, where baseParams sets timeouts, cache age and an
 * optional token header, then the URI is set and every map entry is added as a body parameter. The
 * HTTP method is left to the caller, such as RequestManager.get or post. studyDataUploadParams is
 * the exception: it sets POST itself and takes a full path.
 */
package app.http;

import com.fenvenor.yhdc.MyApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 请求参数工厂,所有的请求请到此地构造
 */

public class RequestParamsFactory {

    /**
     * 录入人脸数据
     * @param image 人脸图片字符串
     */
    public static RequestParams faceImageRecordParams(String image) {

        // HashMap keeps no insertion order, so fields reach the body in no fixed order and the
        // server has to read them by name.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("image", image);
        // The endpoint is looked up from AppUrls.getAreaUrl() on each call rather than stored
        // here.
        return mapParams(AppUrls.getAreaUrl().records_face_image, mapParams
        );
    }

    /**
     * 验证用户课程人脸数据的请求
     * @param userCourseId 用户课程ID
     * @param image 人脸图片字符串
     * @return 验证用户课程人脸数据的请求
     */
    public static RequestParams faceImageCompareParams(String userCourseId, String image) {

        // Same image field as the recording request, plus user_course_id. It differs from
        // faceImageExamParams only in this id and the endpoint.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("user_course_id", userCourseId);
        mapParams.put("image",
                image);
        return mapParams(AppUrls.getAreaUrl().face_image_compare, mapParams);
    }

    /**
     * 验证培训的人脸数据
     * @param trainingId 培训ID
     * @param image 人脸图片字符串
     */
    public static RequestParams faceImageExamParams(String trainingId, String image) {

        // Sends training_id where faceImageCompareParams sends user_course_id.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("training_id", trainingId);
        mapParams.put("image",
                image);
        return mapParams(AppUrls.getAreaUrl().face_image_exam, mapParams);
    }

    /**
     * 登录
     * @param mobile 电话号码
     * @param passwd 密码
     */
    public static RequestParams passwordLoginParams(String mobile, String passwd) {

        // mobile and passwd are passed through as given and become body parameters.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("mobile", mobile);
        mapParams.put("passwd", passwd);
        return mapParams(AppUrls.getAreaUrl().app_login, mapParams);
    }

    /**
     * Sends version and device exactly as the caller gives them, with no format check here.
     */
    public static RequestParams appVersionParams(String device, String version) {

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("version", version);
        mapParams.put("device", device);
        return mapParams(AppUrls.getAreaUrl().app_version, mapParams);
    }
    /**
     * 查询课程指定章节的做题情况
     * @param userCourseId 用户课程ID
     * @param courseNo 课程编号
     * @param chapterNo 章节编号
     */
    public static RequestParams allReadyQuestionParams(String userCourseId,String courseNo, String chapterNo) {

        // All three ids are strings and are sent unchanged.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("user_course_id", userCourseId);
        mapParams.put("course_no", courseNo);
        mapParams.put("chapter_no", chapterNo);
        return mapParams(AppUrls.getAreaUrl().allReadyQuestion, mapParams);
    }

    /**
     * 提交学习进度
     * @param urlPath 路径地址
     * @param jsonData json的学习进度数据
     */
    public static RequestParams studyDataUploadParams(String urlPath, String jsonData) {
        // Unlike the map-based builders, this one takes a full path from the caller instead of an
        // AppUrls field and sets POST itself. The whole progress JSON goes as the single
        // study_data value.
        RequestParams params = baseParams();
        params.setMethod(HttpMethod.POST);
        params.setUri(urlPath);
        params.addParameter("study_data", jsonData);
        return params;
    }
    /**
     *登录同步数据
     * @param year 年份
     */
    public static RequestParams loginSynchronizationParams(String year) {

        // year is sent as the caller's string, with no check here that it is numeric.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("year", year);
        return mapParams(AppUrls.getAreaUrl().app_login_synchronization,
                mapParams);
    }

    /**
     * 获取验证码
     * @param mobile 电话号码
     */
    public static RequestParams smsCodeParams(String mobile) {

        // Shares mobileRequestParams with valiMobileParams; the two differ only in endpoint.
        return  mobileRequestParams( mobile, AppUrls.getAreaUrl().sms);
    }
    public static RequestParams mobileRequestParams(String mobile, String urlPath) {
        // Single-field builder: only mobile is sent, to whatever urlPath the caller passes.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("mobile", mobile);
        return mapParams(urlPath, mapParams);
    }
    /**
     * Like smsCodeParams, it sends only mobile, but to the valimobile endpoint.
     */
    public static RequestParams valiMobileParams(String phoneNum) {
        return  mobileRequestParams( phoneNum, AppUrls.getAreaUrl().valimobile);
    }

    /**
     * 注册接口
     * @param phoneNum 电话号码
     * @param code 验证码
     * @param password 密码
     * @param address 地区名称
     * @param trueName 真实姓名
     * @param idCard 身份证号码
     */
    public static RequestParams registerParams(String phoneNum, String code, String password, String address, String trueName, String idCard) {
        // All six values go in as given; none are trimmed or validated here.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("mobile", phoneNum);

        mapParams.put("verify_code", code);
        mapParams.put("passwd", password);
        mapParams.put("area_name", address);
        mapParams.put("realname", trueName);
        mapParams.put("idcard", idCard);
        return mapParams(AppUrls.getAreaUrl().register,
                mapParams);
    }

    /**
     * 登录身份证校验
     * @param idCard 身份证号码
     * @param trueName 真实姓名
     */
    public static RequestParams idcardLoginParams( String idCard,String trueName) {

        Map<String, String> mapParams = new HashMap<>();
        // Sends idcard and realname. The argument order, idCard then trueName, differs from
        // registerParams, where the name comes first.
        mapParams.put("idcard", idCard);
        mapParams.put("realname", trueName);
        return mapParams(AppUrls.getAreaUrl().app_idcard_login, mapParams);
    }

    /**
     * 验证码登录
     * @param phoneNum 电话号码
     * @param code 验证码
     */
    public static RequestParams smsLoginParams(String phoneNum, String code) {

        Map<String, String> mapParams = new HashMap<>();
        // verify_code uses the same key as in registerParams and forgotPasswordParams.
        mapParams.put("mobile", phoneNum);
        mapParams.put("verify_code", code);
        return mapParams(AppUrls.getAreaUrl().app_sms_login, mapParams);
    }

    /**
     * 选课程
     * @param courseId 课程ID
     * @param trainingId 培训ID
     */
    public static RequestParams courseSelectParams(String courseId, String trainingId) {

        Map<String, String> mapParams = new HashMap<>();
        // Same two fields as courseUnselectParams; only the endpoint differs.
        mapParams.put("training_id", trainingId);
        mapParams.put("course_id", courseId);
        return mapParams(AppUrls.getAreaUrl().course_selected, mapParams);
    }

    /**
     * 退选课程
     *
     *
     * @param courseId 课程ID
     * @param trainingId 培训ID
     */
    public static RequestParams courseUnselectParams(String courseId, String trainingId) {

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("training_id", trainingId);
        mapParams.put("course_id", courseId);
        return mapParams(AppUrls.getAreaUrl().course_unselected, mapParams);
    }

    /**
     * 课程列表
     *
     *
     * @param trainingId 培训ID
     */
    public static RequestParams studentCourseListParams(String trainingId) {

        Map<String, String> mapParams = new HashMap<>();
        // A single training_id field, the same key several other builders here use.
        mapParams.put("training_id", trainingId);
        return mapParams(AppUrls.getAreaUrl().student_course_list, mapParams);
    }

    /**
     * 开始学习前检查
     *
     *
     * @param userCourseId 用户课程ID
     */
    public static RequestParams bjStudyCaptchaParams(String userCourseId) {
        Map<String, String> mapParams = new HashMap<>();
        // This builder sends no token. bjStudyValidateCaptchaParams is the one that sends token
        // together with x and y.
        mapParams.put("user_course_id", userCourseId);
        return mapParams(AppUrls.getAreaUrl().bj_study_getCaptcha,
                mapParams);
    }

    /**
     * 拖拽校验
     */
    public static RequestParams bjStudyValidateCaptchaParams(String userCourseId, String x, String y, String token) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("user_course_id", userCourseId);
        // x and y go as strings in whatever format the caller chose; nothing here converts or
        // bounds them.
        mapParams.put("x", x);
        mapParams.put("y", y);
        mapParams.put("token", token);
        return mapParams(AppUrls.getAreaUrl().bj_study_validCaptcha, mapParams);
    }

    /**
     * 用户课程请求
     *
     *
     * @param courseId 课程ID
     */
    public static RequestParams trainingUserCourseParams(String courseId) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("course_id", courseId);
        return mapParams(AppUrls.getAreaUrl().training_gx_user_course, mapParams);
    }

    /**
     * 获取学习验证码
     * @param courseId 课程ID
     */
    public static RequestParams studyCaptchaParams(String courseId) {

        Map<String, String> mapParams = new HashMap<>();
        // Only course_id is sent. studyValidateCaptchaParams later sends the same course_id with
        // captcha and uuid.
        mapParams.put("course_id", courseId);
        return mapParams(AppUrls.getAreaUrl().study_getCaptcha, mapParams);
    }

    /**
     * 课程集合
     * @param trainingId 课程集合ID
     */
    public static RequestParams trainingCourseDetailParams(String trainingId) {
        Map<String, String> mapParams = new HashMap<>();
        // Produces the same field and endpoint as trainingCourseParams, so the two build equal
        // requests.
        mapParams.put("training_id", trainingId);
        return mapParams(AppUrls.getAreaUrl().training_course, mapParams);
    }

    /**
     * 校验学习验证码
     * @param course_id 课程ID
     * @param captcha 验证码
     * @param uuid 验证码对应的SessionID
     */
    public static RequestParams studyValidateCaptchaParams(String course_id, String captcha, String uuid) {

        Map<String, String> mapParams = new HashMap<>();
        // uuid is sent alongside captcha; both are taken unchanged from the caller.
        mapParams.put("course_id", course_id);
        mapParams.put("captcha", captcha);
        mapParams.put("uuid", uuid);
        return mapParams(AppUrls.getAreaUrl().study_validCaptcha, mapParams);
    }

    /**
     * 修改用户密码
     * @param originalPassword 原来的密码
     * @param newPassword 新密码
     * @param confirmPassword 新密码确认
     */
    public static RequestParams userPasswordParams(String originalPassword,String newPassword, String confirmPassword) {

        Map<String, String> mapParams = new HashMap<>();
        // All three passwords go to the server. This method does not compare newPassword with
        // confirmPassword.
        mapParams.put("original", originalPassword);
        mapParams.put("passwd", newPassword);
        mapParams.put("repasswd", confirmPassword);
        return mapParams(AppUrls.getAreaUrl().user_passwd, mapParams);
    }

    /**
     * 设置用户的信息
     * @param trueName 真实姓名
     * @param idCard 身份证号码
     * @param accounting accounting
     * @param city 城市
     * @param county 区县
     * @param company 公司
     * @param realEmail 邮箱
     */
    public static RequestParams userUpdateParams(String trueName, String idCard, String accounting, String city, String county, String company, String realEmail) {

        Map<String, String> mapParams = new HashMap<>();
        // Seven fields are sent; realEmail goes under the key email.
        mapParams.put("realname", trueName);
        mapParams.put("idcard", idCard);
        mapParams.put("accounting", accounting);
        mapParams.put("city", city);
        mapParams.put("county", county);
        mapParams.put("company", company);
        mapParams.put("email", realEmail);
        return mapParams(AppUrls.getAreaUrl().user_update, mapParams);
    }

    /**
     * 地区级别列表
     * @param year 年份
     */
    public static RequestParams areaLevelsParams(String year) {


        Map<String, String> mapParams = new HashMap<>();
        // Only year is sent, whereas indexLevelsParams sends host_name as well.
        mapParams.put("year", year);
        return mapParams(AppUrls.getAreaUrl().getAreaLevels, mapParams);
    }

    /**
     * 证书列表
     * @param trainingId 培训ID
     */
    public static RequestParams certificateParams(String trainingId) {


        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("training_id", trainingId);
        return mapParams(AppUrls.getAreaUrl().certificate, mapParams);
    }







    /**
     * 课程章节列表
     * @param courseId 课程ID
     * @param user_course_id 用户课程ID
     */
    public static RequestParams courseChaptersParams(String courseId, String user_course_id ) {

        Map<String, String> mapParams = new HashMap<>();
        // Sends course_id and user_course_id together in one request.
        mapParams.put("course_id", courseId);
        mapParams.put("user_course_id", user_course_id);
        return mapParams(AppUrls.getAreaUrl().course_chapters, mapParams
        );
    }

    /**
     * 商品接口
     * @param year 年份
     * @param level 级别
     */
    public static RequestParams goodsParams(String year,int level) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("year", year);
        // The int is sent as decimal text, so level 2 becomes level=2.
        mapParams.put("level", level + "");
        return mapParams(AppUrls.getAreaUrl().goods, mapParams);
    }

    /**
     * 绑定地区
     * @param hostName 主机名
     */
    public static RequestParams bindingAreaParams(String hostName) {
        Map<String, String> mapParams = new HashMap<>();
        // The key is hostName in camel case, unlike the host_name key that indexYearsParams and
        // indexLevelsParams send.
        mapParams.put("hostName", hostName);
        return mapParams(AppUrls.getAreaUrl().binding_area, mapParams);
    }

    /**
     * 获取支持的年份列表接口
     */
    public static RequestParams indexYearsParams() {
        Map<String, String> mapParams = new HashMap<>();
        // The host name is read from MyApplication at call time; the caller does not pass it in.
        mapParams.put("host_name", MyApplication.getHostName());
        return mapParams( AppUrls.getAreaUrl().index_years_list,
                mapParams);
    }

    /**
     * 获取支持的级别列表接口
     * @param year 年份
     */
    public static RequestParams indexLevelsParams(String year) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("year", year);
        // Adds year to the same host_name field that indexYearsParams sends.
        mapParams.put("host_name", MyApplication.getHostName());
        return mapParams( AppUrls.getAreaUrl().index_levels_list,
                mapParams);
    }


    /**
     * 获取课程包的课程接口
     * @param packageId 课程包ID
     */
    public static RequestParams packageCoursesParams(String packageId) {
        Map<String, String> mapParams = new HashMap<>();
        // Sends only package_id; the endpoint field used is index_courses_list.
        mapParams.put("package_id", packageId);
        return mapParams( AppUrls.getAreaUrl().index_courses_list,
                mapParams);
    }

    /**
     * 订单详情接口
     * @param orxderId 订单ID
     */
    public static RequestParams orderDetailParams(String orxderId) {
        Map<String, String> mapParams = new HashMap<>();
        // The key orxder_id is the same one used by orderRemoveParams and invoiceApplyParams.
        mapParams.put("orxder_id", orxderId);
        return mapParams(AppUrls.getAreaUrl().orxder_detail, mapParams);
    }

    /**
     * 下单接口
     * @param goodsId 商品ID
     * @param number 数量
     */
    public static RequestParams orderSaveParams(String goodsId, String number) {
        Map<String, String> mapParams = new HashMap<>();
        // number is a string here, so the caller formats the quantity, for example 1 as "1".
        mapParams.put("goods_id", goodsId);
        mapParams.put("number", number );
        return mapParams( AppUrls.getAreaUrl().orxder_save,
                mapParams);
    }

    /**
     * 删除订单
     * @param orxderId 订单ID
     */
    public static RequestParams orderRemoveParams(String orxderId) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("orxder_id", orxderId);
        return mapParams( AppUrls.getAreaUrl().orxder_remove,
                mapParams);
    }

    /**
     * 申请发票
     * @param orxderId 订单ID
     */
    public static RequestParams invoiceApplyParams(String orxderId,String invoiceName,String invoiceNumber,String mobile,String email,String delivery_address,int type,int send_type) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("orxder_id", orxderId);
        mapParams.put("invoice_name", invoiceName);
        mapParams.put("invoice_number", invoiceNumber);
        mapParams.put("mobile", mobile);
        mapParams.put("email", email);
        mapParams.put("delivery_address", delivery_address);
        // type and send_type arrive as ints and are turned into decimal text, so type 1 becomes
        // "1".
        mapParams.put("type", type+"");
        mapParams.put("send_type", send_type+"");
        return mapParams( AppUrls.getAreaUrl().invoice_apply,
                mapParams);
    }

    /**
     * 根据培训ID查询课程
     * @param trainingId 培训ID
     */
    public static RequestParams trainingCourseParams(String trainingId) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("training_id", trainingId);
        return mapParams(AppUrls.getAreaUrl().training_course, mapParams);
    }

    /**
     * 卡密登陆
     *
     * @param cardNumber 卡号
     * @param cardPwd 卡密
     */
    public static RequestParams cardLoginParams(String cardNumber, String cardPwd) {

        Map<String, String> mapParams = new HashMap<>();
        // card_no and passwd are the two fields; cardUseParams adds training_id to them.
        mapParams.put("card_no", cardNumber);
        mapParams.put("passwd", cardPwd);
        return mapParams(AppUrls.getAreaUrl().card, mapParams);
    }

    /**
     * 充值
     *
     * @param cardNumber 卡号
     * @param cardPwd 卡密
     * @param trainingId 培训ID
     */
    public static RequestParams cardUseParams(String cardNumber, String cardPwd,String trainingId) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("card_no", cardNumber);
        mapParams.put("passwd", cardPwd);

        mapParams.put("training_id", trainingId);
        return mapParams(AppUrls.getAreaUrl().card_use, mapParams
        );
    }

    /**
     * 忘记密码
     *
     * @param mobile 电话号码
     * @param verifyCode 验证码
     * @param password 新密码
     */
    public static RequestParams forgotPasswordParams(String mobile, String verifyCode, String password) {
        Map<String, String> mapParams = new HashMap<>();
        // Sends the same mobile, passwd and verify_code keys as registration, to the forgot
        // endpoint.
        mapParams.put("mobile", mobile);
        mapParams.put("passwd", password);
        mapParams.put("verify_code", verifyCode);
        return mapParams(AppUrls.getAreaUrl().forgot, mapParams);
    }


    /**
     * 是否已录入人脸数据
     *
     * @param course_id 用户课程ID
     */
    public static RequestParams userCourseFaceStatusParams(String course_id) {
        Map<String, String> mapParams = new HashMap<>();
        // Uses the same endpoint as trainingFaceStatusParams. The two requests differ only in
        // sending user_course_id or training_id.
        mapParams.put("user_course_id", course_id);
        return mapParams(AppUrls.getAreaUrl().is_records_face_image,
                mapParams);
    }

    /**
     * 是否已录入人脸数据
     *
     * @param trainingId 培训ID
     */
    public static RequestParams trainingFaceStatusParams(String trainingId) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("training_id", trainingId);
        return mapParams(AppUrls.getAreaUrl().is_records_face_image,
                mapParams);
    }

    /**
     * 创建带超时、缓存设置和token请求头的基础RequestParams
     * @return 返回RequestParams对象
     */
    public static RequestParams baseParams() {
        RequestParams params = new RequestParams();
        // 30 * 1000 ms gives 30 s for connecting, and the next line gives another 30 s for
        // reading.
        params.setConnectTimeout(30 * 1000);
        params.setReadTimeout(30 * 1000);

        // 5 * 1000 ms lets a cached response be reused for up to 5 s.
        params.setCacheMaxAge(5 * 1000);

        // The token is read on every build, so a token set or cleared later is picked up by the
        // next request. A null token means no token header at all.
        String token = MyApplication.getToken();
        if (token != null) {
            params.addHeader("token", token);

        }
        return params;
    }
    /**
     * Builds a request with only the base settings and the given URL, without body fields.
     */
    public static RequestParams uriOnlyParams(String url) {
        // Passing a null map skips the parameter loop in buildRequestParams.
        return buildRequestParams(url, null, false);
    }

    /**
     * 将url和请求参数创建成RequestParams
     * @param url 请求地址
     * @param mapParams 请求参数
     * @return 返回RequestParams对象
     */
    public static RequestParams mapParams(String url, Map<String, String> mapParams) {
        // Most builders in this class reach buildRequestParams through this method.
        return buildRequestParams(url, mapParams, false);
    }

    /**
     * 包装请求参数，添加HttpHeader
     * @param url 请求地址
     * @param mapParams 请求参数
     * @param isMultiPart 未使用
     * @return 返回RequestParams对象
     */
    public static RequestParams buildRequestParams(String url,
                                                   Map<String, String> mapParams, boolean isMultiPart) {

        // baseParams runs first, so every map-built request carries the same timeouts, cache age
        // and token header.
        RequestParams params = baseParams();
        params.setUri(url);


        // A null or empty map adds no body parameters, leaving just the URI.
        if (mapParams != null && mapParams.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = mapParams.entrySet().iterator();
            while (iterator.hasNext()) {

                Map.Entry<String, String> entry = iterator.next();
                // Each pair is added with addBodyParameter in the map's iteration order, which for
                // a HashMap is unspecified.
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }


        return params;
    }

    /**
     * Gives the same result as uriOnlyParams, which it calls directly.
     */
    public static RequestParams plainUriParams(String url) {

        return uriOnlyParams(url);
    }

}
