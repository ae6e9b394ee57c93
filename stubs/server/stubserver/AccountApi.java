// Stand-in for the platform's server: accounts (platform list, app version, register, the three
// logins, SMS codes, password reset, profile, area binding). SMS codes are generated and kept, not sent.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;

class AccountApi {

    /** The user fields the app reads; state kept on the user (password, selections …) stays here. */
    private static final String[] PUBLIC = {"user_id", "mobile", "realname", "idcard", "email", "company",
            "accounting", "city", "county", "area_id", "area_name", "host_name", "token"};

    private final StubServer s;

    AccountApi(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route(null, "/json/choose_platform.json", this::choosePlatform);
        s.route("app_version", "/api/app_version.do", this::appVersion);
        s.route("sms", "/portal/sms.do", this::sms);
        s.route("valimobile", "/portal/valimobile.do", this::valiMobile);
        s.route("register", "/portal/register.do", this::registerUser);
        s.route("forgot", "/portal/forgot.do", this::forgot);
        s.route("app_login", "/portal/app_login.do", this::passwordLogin);
        s.route("app_sms_login", "/portal/app_sms_login.do", this::smsLogin);
        s.route("app_idcard_login", "/portal/app_idcard_login.do", this::idcardLogin);
        s.route("register_area", "/json/register_area.json", r -> s.obj("register_area", s.list("register_area")));
        s.route("user", "/student/user.do", r -> s.obj("user", publicUser(r.user)));
        s.route("user_update", "/student/user_update.do", this::userUpdate);
        s.route("user_passwd", "/student/user_passwd.do", this::userPasswd);
        s.route("binding_area", "/student/binding_area.do", this::bindingArea);
        s.route("app_login_synchronization", "/student/app_login_synchronization.do", this::loginSynchronization);
        s.prefix("/files/app/", r -> new StubServer.FileReply(("apk " + StubServer.str(s.data.getAsJsonObject("app"), "version"))
                .getBytes(java.nio.charset.StandardCharsets.UTF_8), "application/vnd.android.package-archive", r));
    }

    /** Every area's URLs point at this server. */
    private Object choosePlatform(Request r) {
        JsonObject urls = new JsonObject();
        for (Map.Entry<String, String> e : s.areaPaths.entrySet()) {
            urls.addProperty(e.getKey(), s.url() + e.getValue());
        }
        JsonArray areas = new JsonArray();
        for (JsonElement e : s.list("areas")) {
            JsonObject area = e.getAsJsonObject().deepCopy();
            area.add("area_url", urls);
            areas.add(area);
        }
        return s.obj("areas", areas);
    }

    /** version_status: 0 current, 1 update offered, 2 update required. */
    private Object appVersion(Request r) {
        JsonObject app = s.data.getAsJsonObject("app");
        String version = r.need("version", "缺少版本号");
        int status = compare(version, StubServer.str(app, "version")) >= 0 ? 0
                : compare(version, StubServer.str(app, "force_below")) < 0 ? 2 : 1;
        JsonObject o = StubServer.reply(0, status == 0 ? "已是最新版本" : StubServer.str(app, "update_msg"));
        o.addProperty("version_status", status);
        o.addProperty("version", StubServer.str(app, "version"));
        o.addProperty("update_url", s.absolute(StubServer.str(app, "update_url")));
        return o;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int num(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String mobile(Request r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("手机号格式不正确");
        }
        return mobile;
    }

    private Object sms(Request r) {
        String mobile = mobile(r);
        s.smsCodes.put(mobile, String.format("%06d", s.random.nextInt(1000000)));
        return StubServer.reply(0, "验证码已发送");
    }

    /** Uses up the kept code: a code is good once. */
    private void checkCode(String mobile, Request r) {
        String code = r.need("verify_code", "请输入验证码");
        if (!code.equals(s.smsCodes.get(mobile))) {
            throw new Fail("验证码错误");
        }
        s.smsCodes.remove(mobile);
    }

    private Object valiMobile(Request r) {
        if (s.usersByMobile.containsKey(mobile(r))) {
            throw new Fail("该手机号已注册");
        }
        return StubServer.reply(0, "手机号可以注册");
    }

    private Object registerUser(Request r) {
        String mobile = mobile(r);
        if (s.usersByMobile.containsKey(mobile)) {
            throw new Fail("该手机号已注册");
        }
        String realname = r.need("realname", "请输入真实姓名");
        String idcard = r.need("idcard", "请输入身份证号");
        String passwd = r.need("passwd", "请输入密码");
        if (passwd.length() < 6) {
            throw new Fail("密码不能少于6位");
        }
        for (JsonObject u : s.usersByMobile.values()) {
            if (idcard.equalsIgnoreCase(StubServer.str(u, "idcard"))) {
                throw new Fail("该身份证号已注册");
            }
        }
        checkCode(mobile, r);
        JsonObject user = s.obj("user_id", s.newId(), "mobile", mobile, "passwd", passwd, "realname", realname,
                "idcard", idcard, "email", "", "company", "", "accounting", "", "city", "", "county", "", "point", 0);
        JsonObject place = place("name", r.param("area_name"));
        setArea(user, place);
        s.usersByMobile.put(mobile, user);
        return StubServer.reply(0, "注册成功");
    }

    private Object forgot(Request r) {
        String mobile = mobile(r);
        JsonObject user = s.usersByMobile.get(mobile);
        if (user == null) {
            throw new Fail("该手机号未注册");
        }
        String passwd = r.need("passwd", "请输入新密码");
        checkCode(mobile, r);
        user.addProperty("passwd", passwd);
        return StubServer.reply(0, "密码已重置");
    }

    /** The login name may be the mobile or the ID card number. */
    private Object passwordLogin(Request r) {
        String name = r.need("mobile", "请输入用户名");
        String passwd = r.need("passwd", "请输入密码");
        JsonObject user = s.usersByMobile.get(name);
        if (user == null) {
            user = byIdcard(name);
        }
        if (user == null || !passwd.equals(StubServer.str(user, "passwd"))) {
            throw new Fail("用户名或密码错误");
        }
        return login(user);
    }

    private Object smsLogin(Request r) {
        String mobile = mobile(r);
        JsonObject user = s.usersByMobile.get(mobile);
        if (user == null) {
            throw new Fail("该手机号未注册");
        }
        checkCode(mobile, r);
        return login(user);
    }

    private Object idcardLogin(Request r) {
        JsonObject user = byIdcard(r.need("idcard", "请输入身份证号"));
        if (user == null || !r.need("realname", "请输入姓名").equals(StubServer.str(user, "realname"))) {
            throw new Fail("身份证号与姓名不匹配");
        }
        return login(user);
    }

    private JsonObject byIdcard(String idcard) {
        for (JsonObject u : s.usersByMobile.values()) {
            if (idcard.equalsIgnoreCase(StubServer.str(u, "idcard"))) {
                return u;
            }
        }
        return null;
    }

    /** A new token for the user; the one issued before answers "logged in elsewhere" from now on. */
    private Object login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        s.tokens.put(token, StubServer.str(user, "mobile"));
        JsonObject o = s.obj("user", publicUser(user), "token", token);
        o.addProperty("return_msg", "登录成功");
        return o;
    }

    JsonObject publicUser(JsonObject user) {
        JsonObject o = new JsonObject();
        for (String key : PUBLIC) {
            o.addProperty(key, StubServer.str(user, key) == null ? "" : StubServer.str(user, key));
        }
        return o;
    }

    private Object userUpdate(Request r) {
        String realname = r.need("realname", "请输入真实姓名");
        r.user.addProperty("realname", realname);
        for (String key : new String[]{"idcard", "accounting", "city", "county", "company", "email"}) {
            if (r.param(key) != null) {
                r.user.addProperty(key, r.param(key));
            }
        }
        JsonObject place = place("name", r.param("county"));
        if (place == null) {
            place = place("name", r.param("city"));
        }
        if (place != null) {
            setArea(r.user, place);
        }
        return StubServer.reply(0, "修改成功");
    }

    private Object userPasswd(Request r) {
        if (!r.need("original", "请输入原密码").equals(StubServer.str(r.user, "passwd"))) {
            throw new Fail("原密码错误");
        }
        String passwd = r.need("passwd", "请输入新密码");
        if (!passwd.equals(r.param("repasswd"))) {
            throw new Fail("两次输入的密码不一致");
        }
        r.user.addProperty("passwd", passwd);
        return StubServer.reply(0, "密码修改成功");
    }

    private Object bindingArea(Request r) {
        JsonObject place = place("host_name", r.need("hostName", "请选择地区"));
        if (place == null) {
            throw new Fail("地区不存在");
        }
        setArea(r.user, place);
        return s.obj("area_id", StubServer.str(place, "id"), "area_name", StubServer.str(place, "name"));
    }

    /** The user's courses of the trainings of one year, handed back for the app's local store. */
    private Object loginSynchronization(Request r) {
        String year = r.need("year", "缺少年份");
        JsonArray courses = new JsonArray();
        for (JsonElement t : s.list("trainings")) {
            if (year.equals(StubServer.str(t.getAsJsonObject(), "year"))) {
                courses.addAll(s.training.userCourseList(r.user, StubServer.str(t.getAsJsonObject(), "training_id")));
            }
        }
        return s.obj("year", year, "user_course", courses);
    }

    /** A city or county of register_area whose field equals the value, or null. */
    JsonObject place(String key, String value) {
        for (JsonElement p : s.list("register_area")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
                JsonObject city = c.getAsJsonObject();
                JsonObject county = StubServer.find(city.getAsJsonArray("county"), key, value);
                if (county != null) {
                    return county;
                }
                if (value != null && value.equals(StubServer.str(city, key))) {
                    return city;
                }
            }
        }
        return null;
    }

    /** No place leaves area 9999, which the app asks the user to bind. */
    private static void setArea(JsonObject user, JsonObject place) {
        user.addProperty("area_id", place == null ? "9999" : StubServer.str(place, "id"));
        user.addProperty("area_name", place == null ? "" : StubServer.str(place, "name"));
        user.addProperty("host_name", place == null ? "" : StubServer.str(place, "host_name"));
    }
}
