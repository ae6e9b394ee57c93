// Stand-in for the platform's server: course chapters, study-time upload, chapter quizzes, the image
// and slide captchas, the face compare during study, and the chapter video and textbook files
// (served with HTTP Range, so downloads can resume).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import stubserver.StubServer.Fail;
import stubserver.StubServer.FileReply;
import stubserver.StubServer.Request;

class StudyApi {

    /** Slide captcha: background and piece sizes, and how far the client's x may miss. */
    static final int SHADE_W = 300, SHADE_H = 150, PIECE = 50, TOLERANCE = 5;

    private final StubServer s;
    final Map<String, String> captchas = new HashMap<>();   // uuid → code
    final Map<String, Integer> slides = new HashMap<>();    // token → x offset

    StudyApi(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("course_chapters", "/portal/course_chapters.do", this::chapters);
        s.route("app_course_study", "/student/app_course_study.do", this::studyUpload);
        s.route("allReadyQuestion", "/student/allReadyQuestion.do", this::questions);
        s.route("study_getCaptcha", "/json/study_getCaptcha.do", this::imageCaptcha);
        s.route("study_validCaptcha", "/json/study_validCaptcha.do", this::checkImageCaptcha);
        s.route("bj_study_getCaptcha", "/json/bj_study_getCaptcha.do", this::slideCaptcha);
        s.route("bj_study_validCaptcha", "/json/bj_study_validCaptcha.do", this::checkSlideCaptcha);
        s.route("face_image_compare", "/student/face_image_compare.do", this::faceCompare);
        s.prefix("/files/video/", this::video);
        s.prefix("/files/textbook/", this::textbook);
    }

    String captchaCode(String uuid) {
        return captchas.get(uuid);
    }

    int slideOffset(String token) {
        Integer x = slides.get(token);
        return x == null ? -1 : x;
    }

    // ---- chapters and study ----

    /** Without a user_course_id the course is a trial: chapters only, no user_course. */
    private Object chapters(Request r) {
        String courseId = r.need("course_id", "缺少课程");
        JsonObject course = s.catalogue.courseData(courseId);
        JsonObject uc = null;
        if (r.param("user_course_id") != null) {
            uc = s.training.userCourse(s.userOf(r), r.param("user_course_id"));
            if (uc == null || !courseId.equals(StubServer.str(uc, "course_id"))) {
                throw new Fail("您尚未选择该课程");
            }
        }
        JsonArray chapters = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject();
            String id = StubServer.str(ch, "chapter_id");
            JsonArray clarity = new JsonArray();
            for (int q = 1; q <= 3; q++) {
                clarity.add(s.url() + "/files/video/" + id + "_" + q + ".mp4");
            }
            JsonArray textbooks = new JsonArray();
            if (!StubServer.str(ch, "textbook").isEmpty()) {
                textbooks.add(s.obj("textbook", ch.get("textbook"), "textbook_url", s.url() + "/files/textbook/" + id + ".pdf"));
            }
            chapters.add(s.obj("chapter_id", id, "course_id", courseId, "chapter_no", ch.get("chapter_no"),
                    "chapter_name", ch.get("chapter_name"), "duration", ch.get("duration"), "textbook", ch.get("textbook"),
                    "clarityArr", clarity, "textbook_urls", textbooks));
        }
        return s.obj("course", s.catalogue.course(courseId), "is_course_drag", course.get("is_course_drag"),
                "is_course_test", course.get("is_course_test"), "is_getCaptcha", course.get("is_getCaptcha"),
                "face_recognition", uc == null ? 0 : s.data.get("face_compare").getAsInt(), "user_course", uc == null ? null : userCourseView(uc),
                "course_chapter", chapters);
    }

    private JsonObject userCourseView(JsonObject uc) {
        JsonArray records = new JsonArray();
        for (Map.Entry<String, JsonElement> e : uc.getAsJsonObject("chapters").entrySet()) {
            records.add(record(uc, e.getKey(), e.getValue().getAsJsonObject()));
        }
        return s.obj("id", uc.get("id"), "completed", uc.get("completed"), "last_study", uc.get("last_study"),
                "study_data", s.gson.toJson(records), "study_duration", uc.get("study_duration"), "study_times", uc.get("study_times"));
    }

    private JsonObject record(JsonObject uc, String chapterNo, JsonObject ch) {
        return s.obj("chapter_no", chapterNo, "user_course_id", uc.get("id"), "last_study", ch.get("last_study"),
                "lession_location", ch.get("lession_location"), "study_duration", ch.get("study_duration"));
    }

    /**
     * Adds the seconds studied per chapter (study_duration of each record) to the user's course;
     * a course is completed once every chapter was studied for its whole duration.
     */
    private Object studyUpload(Request r) {
        JsonArray records = JsonParser.parseString(r.need("study_data", "缺少学习记录")).getAsJsonArray();
        JsonArray success = new JsonArray();
        for (JsonElement e : records) {
            JsonObject rec = e.getAsJsonObject();
            JsonObject uc = s.training.userCourse(r.user, StubServer.str(rec, "user_course_id"));
            String chapterNo = StubServer.str(rec, "chapter_no");
            if (uc == null || StubServer.find(s.catalogue.courseData(StubServer.str(uc, "course_id")).getAsJsonArray("chapters"),
                    "chapter_no", chapterNo) == null) {
                continue;
            }
            int seconds = Math.max(0, rec.has("study_duration") ? rec.get("study_duration").getAsInt() : 0);
            String last = StubServer.str(rec, "last_study") == null ? StubServer.now() : StubServer.str(rec, "last_study");
            JsonObject ch = uc.getAsJsonObject("chapters").getAsJsonObject(chapterNo);
            if (ch == null) {
                ch = s.obj("study_duration", 0);
                uc.getAsJsonObject("chapters").add(chapterNo, ch);
            }
            ch.addProperty("study_duration", ch.get("study_duration").getAsInt() + seconds);
            ch.add("lession_location", rec.has("lession_location") ? rec.get("lession_location") : s.gson.toJsonTree(0));
            ch.addProperty("last_study", last);
            uc.addProperty("study_duration", uc.get("study_duration").getAsInt() + seconds);
            uc.addProperty("study_times", uc.get("study_times").getAsInt() + 1);
            uc.addProperty("last_study", last);
            uc.addProperty("completed", completed(uc) ? 1 : 0);
            success.add(record(uc, chapterNo, ch));
        }
        if (records.size() > 0 && success.size() == 0) {
            throw new Fail(404, "学习记录不存在");
        }
        return s.obj("success_list", success);
    }

    private boolean completed(JsonObject uc) {
        for (JsonElement e : s.catalogue.courseData(StubServer.str(uc, "course_id")).getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject();
            JsonObject done = uc.getAsJsonObject("chapters").getAsJsonObject(StubServer.str(ch, "chapter_no"));
            if (done == null || done.get("study_duration").getAsInt() < ch.get("duration").getAsInt() * 60) {
                return false;
            }
        }
        return true;
    }

    /** The chapter's quiz: the points (seconds) where a question shows, and the questions. */
    private Object questions(Request r) {
        JsonObject uc = s.training.userCourse(r.user, r.need("user_course_id", "缺少用户课程"));
        if (uc == null) {
            throw new Fail("您尚未选择该课程");
        }
        JsonObject course = s.catalogue.courseData(StubServer.str(uc, "course_id"));
        String chapterNo = r.need("chapter_no", "缺少章节");
        JsonArray times = new JsonArray(), questions = new JsonArray();
        for (JsonElement e : s.list("questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            if (q.get("course_id").equals(course.get("course_id")) && chapterNo.equals(StubServer.str(q, "chapter_no"))) {
                times.add(q.get("test_point").getAsInt());
                q.addProperty("question_options", s.gson.toJson(q.remove("options")));
                q.add("test_chapter", q.remove("chapter_no"));
                questions.add(q);
            }
        }
        return s.obj("times", times, "exam_tips", 1, "questions", questions);
    }

    // ---- captchas ----

    private Object imageCaptcha(Request r) throws IOException {
        s.catalogue.courseData(r.need("course_id", "缺少课程"));
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(letters.charAt(s.random.nextInt(letters.length())));
        }
        String uuid = UUID.randomUUID().toString();
        captchas.put(uuid, code.toString());
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        try {
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
            g.drawString(code.toString(), 16, 29);
        } catch (Throwable noFonts) {
            // A JDK without fonts gets a blank code image; captchaCode(uuid) still tells the code.
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        String img = "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
        return s.obj("data", s.obj("uuid", uuid, "img", img));
    }

    /** A code is good once, whatever the answer. */
    private Object checkImageCaptcha(Request r) {
        String code = captchas.remove(r.need("uuid", "验证码已失效"));
        if (code == null) {
            throw new Fail("验证码已失效，请重新获取");
        }
        if (!code.equalsIgnoreCase(r.need("captcha", "请输入验证码").trim())) {
            throw new Fail("验证码错误");
        }
        return StubServer.reply(0, "验证通过");
    }

    /** A background with a hole at (x, y) and the piece that fills it; x stays on the server. */
    private Object slideCaptcha(Request r) throws IOException {
        r.need("user_course_id", "缺少用户课程");
        int x = PIECE + s.random.nextInt(SHADE_W - 2 * PIECE);
        int y = s.random.nextInt(SHADE_H - PIECE);
        String token = UUID.randomUUID().toString().replace("-", "");
        slides.put(token, x);
        BufferedImage shade = new BufferedImage(SHADE_W, SHADE_H, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = shade.createGraphics();
        g.setColor(new Color(0x4A90D9));
        g.fillRect(0, 0, SHADE_W, SHADE_H);
        g.setColor(new Color(0x333333));
        g.fillRect(x, y, PIECE, PIECE);
        g.dispose();
        Base64.Encoder b64 = Base64.getEncoder();
        return s.obj("data", s.obj("token", token, "y", y, "width", SHADE_W, "height", SHADE_H,
                "shadeImage", b64.encodeToString(CatalogueApi.png(shade)),
                "cutoutImage", b64.encodeToString(CatalogueApi.png(PIECE, PIECE, new Color(0xF5A623)))));
    }

    /** The client's x must land within TOLERANCE pixels of the hole; a token is good once. */
    private Object checkSlideCaptcha(Request r) {
        Integer x = slides.remove(r.need("token", "验证已失效"));
        if (x == null) {
            throw new Fail("验证已失效，请重新获取");
        }
        int sent;
        try {
            sent = (int) Math.round(Double.parseDouble(r.need("x", "请拖动滑块")));
        } catch (NumberFormatException e) {
            throw new Fail("请拖动滑块");
        }
        if (Math.abs(sent - x) > TOLERANCE) {
            throw new Fail("验证失败，请重试");
        }
        return StubServer.reply(0, "验证通过");
    }

    private Object faceCompare(Request r) {
        JsonObject uc = s.training.userCourse(r.user, r.need("user_course_id", "缺少用户课程"));
        if (uc == null) {
            throw new Fail("您尚未选择该课程");
        }
        s.training.compareFace(r.user, r);
        JsonObject o = StubServer.reply(0, "人脸验证通过");
        o.addProperty("is_compare", 1);
        return o;
    }

    // ---- files ----

    private JsonObject chapter(String chapterId) {
        for (JsonElement c : s.list("courses")) {
            JsonObject ch = StubServer.find(c.getAsJsonObject().getAsJsonArray("chapters"), "chapter_id", chapterId);
            if (ch != null) {
                return ch;
            }
        }
        throw new Fail("章节不存在");
    }

    private static String name(Request r, String prefix) {
        String name = r.ex.getRequestURI().getPath().substring(prefix.length());
        return name.substring(0, name.lastIndexOf('.'));
    }

    /** /files/video/CHAPTER_Q.mp4: the chapter's video in clarity Q (1-3), Q times the base size. */
    private Object video(Request r) {
        String[] parts = name(r, "/files/video/").split("_");
        JsonObject ch = chapter(parts[0]);
        int size = ch.get("size").getAsInt() * Integer.parseInt(parts[1]);
        byte[] bytes = new byte[size];
        byte[] head = ("video " + parts[0] + " q" + parts[1] + "\n").getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < size; i++) {
            bytes[i] = i < head.length ? head[i] : (byte) (i * 31 + parts[0].hashCode());
        }
        return new FileReply(bytes, "video/mp4", r);
    }

    private Object textbook(Request r) {
        JsonObject ch = chapter(name(r, "/files/textbook/"));
        String body = "%PDF-1.4\n% " + StubServer.str(ch, "chapter_id") + "\n";
        return new FileReply((body + StubServer.str(ch, "textbook") + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8), "application/pdf", r);
    }
}
