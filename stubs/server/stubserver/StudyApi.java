// Stand-in for the platform's server: chapters, study time, quizzes, captchas, face compare, course files.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;

class StudyApi {

    /** Definitions of a chapter's video, lowest first (the app's clarityArr order). */
    private static final String[] QUALITIES = {"L", "M", "H"};
    /** Size of the slide captcha's background and cut-out piece, in pixels. */
    private static final int SHADE_W = 300, SHADE_H = 150, PIECE = 60, SLIDE_TOLERANCE = 6;

    private final StubServer s;
    private final Map<String, String> captchas = new HashMap<>();   // uuid → code
    private final Map<String, int[]> slides = new HashMap<>();      // token → {x, y}

    StudyApi(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("course_chapters", "/portal/course_chapters.do", this::chapters);
        s.route("allReadyQuestion", "/student/allReadyQuestion.do", this::questions);
        s.route("app_course_study", "/student/app_course_study.do", this::study);
        s.route("training_gx_user_course", "/student/training_gx_user_course.do", this::gxUserCourse);
        s.route("study_getCaptcha", "/json/study_getCaptcha.do", this::captcha);
        s.route("study_validCaptcha", "/json/study_validCaptcha.do", this::validCaptcha);
        s.route("bj_study_getCaptcha", "/json/bj_study_getCaptcha.do", this::slideCaptcha);
        s.route("bj_study_validCaptcha", "/json/bj_study_validCaptcha.do", this::validSlide);
        s.route("face_image_compare", "/student/face_image_compare.do", this::faceCompare);
        s.prefix("/files/video/", this::video);
        s.prefix("/files/textbook/", this::textbook);
    }

    String captchaCode(String uuid) {
        return captchas.get(uuid);
    }

    int slideOffset(String token) {
        int[] slide = slides.get(token);
        return slide == null ? -1 : slide[0];
    }

    /**
     * The user's record of one course (kept on the user under user_courses, with its study per
     * chapter), or null.
     */
    static JsonObject userCourse(JsonObject user, String userCourseId) {
        return user == null ? null : StubServer.find(StubServer.array(user, "user_courses"), "user_course_id", userCourseId);
    }

    /** A course's chapters; with a token and one of the user's user_course_id, also the user's study of it. */
    private Object chapters(Request r) {
        String courseId = r.need("course_id", "缺少课程ID");
        JsonObject data = s.catalogue.courseData(courseId);
        JsonObject uc = null;
        if (r.header("token") != null && r.param("user_course_id") != null) {
            uc = userCourse(s.userOf(r), r.param("user_course_id"));
            if (uc == null || !courseId.equals(StubServer.str(uc, "course_id"))) {
                throw new Fail("用户课程不存在");
            }
        }
        JsonArray chapters = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("chapters")) {
            JsonObject c = e.getAsJsonObject();
            String id = StubServer.str(c, "chapter_id");
            JsonArray clarity = new JsonArray();
            for (String q : QUALITIES) {
                clarity.add(s.url() + "/files/video/" + id + "_" + q + ".mp4");
            }
            JsonArray textbooks = new JsonArray();
            String textbook = StubServer.str(c, "textbook");
            if (textbook != null && !textbook.isEmpty()) {
                textbooks.add(s.obj("textbook", textbook + ".pdf", "textbook_url", s.url() + "/files/textbook/" + id + ".pdf"));
            }
            chapters.add(s.obj("chapter_id", id, "course_id", courseId, "chapter_no", c.get("chapter_no"),
                    "chapter_name", c.get("chapter_name"), "duration", c.get("duration"), "textbook", textbook,
                    "clarityArr", clarity, "textbook_urls", textbooks));
        }
        // Quizzes, captchas and the face check apply to a course the user studies, not to a preview.
        boolean owned = uc != null;
        JsonObject userCourse = null;
        if (owned) {
            JsonArray studyData = new JsonArray();
            for (Map.Entry<String, JsonElement> e : object(uc, "chapters").entrySet()) {
                JsonObject st = e.getValue().getAsJsonObject().deepCopy();
                st.addProperty("chapter_no", e.getKey());
                studyData.add(st);
            }
            userCourse = s.obj("id", StubServer.str(uc, "user_course_id"), "completed", num(uc, "completed"),
                    "last_study", StubServer.str(uc, "last_study"), "study_data", s.gson.toJson(studyData),
                    "study_duration", num(uc, "study_duration"), "study_times", num(uc, "study_times"));
        }
        return s.obj("course", s.catalogue.course(courseId),
                "is_course_drag", num(data, "is_course_drag"),
                "is_course_test", owned ? num(data, "is_course_test") : 0,
                "is_getCaptcha", owned ? num(data, "is_getCaptcha") : 0,
                "face_recognition", owned ? num(data, "face_recognition") : 0,
                "user_course", userCourse, "course_chapter", chapters);
    }

    /** The questions of one chapter, and the seconds of the video they show at. */
    private Object questions(Request r) {
        JsonObject uc = userCourse(r.user, r.need("user_course_id", "缺少用户课程ID"));
        if (uc == null) {
            throw new Fail("用户课程不存在");
        }
        String courseId = StubServer.str(uc, "course_id");
        String chapterNo = r.need("chapter_no", "缺少章节编号");
        JsonArray times = new JsonArray();
        JsonArray questions = new JsonArray();
        for (JsonElement e : s.list("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (courseId.equals(StubServer.str(q, "course_id")) && chapterNo.equals(StubServer.str(q, "chapter_no"))) {
                times.add(Integer.parseInt(StubServer.str(q, "test_point")));
                questions.add(s.obj("id", q.get("id"), "course_id", courseId, "question_type", q.get("question_type"),
                        "title", q.get("title"), "answer", q.get("answer"),
                        "question_options", s.gson.toJson(q.get("options")), "test_chapter", chapterNo,
                        "test_point", q.get("test_point"), "analysis", q.get("analysis")));
            }
        }
        return s.obj("times", times, "exam_tips", 1, "questions", questions);
    }

    /**
     * Adds the uploaded seconds (study_duration of each record) to the user's chapter totals, at
     * most the chapter's length, and answers each taken record with the new totals.
     */
    private Object study(Request r) {
        JsonArray records = JsonParser.parseString(r.need("study_data", "缺少学习记录")).getAsJsonArray();
        JsonArray taken = new JsonArray();
        for (JsonElement e : records) {
            JsonObject rec = e.getAsJsonObject();
            JsonObject uc = userCourse(r.user, StubServer.str(rec, "user_course_id"));
            String chapterNo = StubServer.str(rec, "chapter_no");
            JsonObject chapter = uc == null ? null : StubServer.find(
                    s.catalogue.courseData(StubServer.str(uc, "course_id")).getAsJsonArray("chapters"), "chapter_no", chapterNo);
            if (chapter == null) {
                continue;
            }
            JsonObject st = object(object(uc, "chapters"), chapterNo);
            int total = Math.min(num(st, "study_duration") + num(rec, "study_duration"), num(chapter, "duration") * 60);
            st.addProperty("study_duration", total);
            st.add("lession_location", rec.get("lession_location"));
            st.addProperty("last_study", StubServer.str(rec, "last_study"));
            uc.addProperty("last_study", StubServer.str(rec, "last_study"));
            uc.addProperty("study_times", num(uc, "study_times") + 1);
            int sum = 0;
            for (Map.Entry<String, JsonElement> c : object(uc, "chapters").entrySet()) {
                sum += num(c.getValue().getAsJsonObject(), "study_duration");
            }
            uc.addProperty("study_duration", sum);
            JsonObject course = s.catalogue.courseData(StubServer.str(uc, "course_id"));
            uc.addProperty("completed", sum >= Integer.parseInt(StubServer.str(course, "duration")) * 60 ? 1 : 0);
            JsonObject back = st.deepCopy();
            back.addProperty("chapter_no", chapterNo);
            back.addProperty("user_course_id", StubServer.str(uc, "user_course_id"));
            taken.add(back);
        }
        return s.obj("success_list", taken);
    }

    /** The user's record of a course of the gx (public) training. */
    private Object gxUserCourse(Request r) {
        String courseId = r.need("course_id", "缺少课程ID");
        String gx = StubServer.str(s.data.getAsJsonObject("gx_training"), "training_id");
        for (JsonElement e : StubServer.array(r.user, "user_courses")) {
            JsonObject uc = e.getAsJsonObject();
            if (courseId.equals(StubServer.str(uc, "course_id")) && gx.equals(StubServer.str(uc, "training_id"))) {
                return s.obj("user_course_id", StubServer.str(uc, "user_course_id"));
            }
        }
        throw new Fail("未报名该公需课程");
    }

    /** An image code of four digits under a new uuid. */
    private Object captcha(Request r) throws IOException {
        r.need("course_id", "缺少课程ID");
        String code = String.format("%04d", s.random.nextInt(10000));
        String uuid = s.newId();
        captchas.put(uuid, code);
        String img = "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(image(digits(code), "jpg"));
        return s.obj("data", s.obj("uuid", uuid, "img", img));
    }

    private Object validCaptcha(Request r) {
        r.need("course_id", "缺少课程ID");
        String code = captchas.remove(r.need("uuid", "验证码已失效"));
        if (code == null || !code.equals(r.param("captcha"))) {
            throw new Fail("验证码错误");
        }
        return StubServer.reply(StubServer.OK, "验证成功");
    }

    /** A background with a hole and the piece cut from it; the piece must be slid to the hole's x. */
    private Object slideCaptcha(Request r) throws IOException {
        r.need("user_course_id", "缺少用户课程ID");
        int x = PIECE + s.random.nextInt(SHADE_W - 2 * PIECE);
        int y = s.random.nextInt(SHADE_H - PIECE);
        BufferedImage shade = new BufferedImage(SHADE_W, SHADE_H, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < SHADE_W; i++) {
            for (int j = 0; j < SHADE_H; j++) {
                shade.setRGB(i, j, new Color(40 + i * 200 / SHADE_W, 120, 40 + j * 200 / SHADE_H).getRGB());
            }
        }
        BufferedImage piece = new BufferedImage(PIECE, PIECE, BufferedImage.TYPE_INT_RGB);
        piece.getGraphics().drawImage(shade.getSubimage(x, y, PIECE, PIECE), 0, 0, null);
        Graphics2D g = shade.createGraphics();
        g.setColor(Color.DARK_GRAY);
        g.fillRect(x, y, PIECE, PIECE);
        g.dispose();
        String token = s.newId();
        slides.put(token, new int[]{x, y});
        Base64.Encoder b64 = Base64.getEncoder();
        return s.obj("data", s.obj("token", token, "shadeImage", b64.encodeToString(image(shade, "png")),
                "cutoutImage", b64.encodeToString(image(piece, "png")), "y", y, "width", SHADE_W, "height", SHADE_H));
    }

    private Object validSlide(Request r) {
        r.need("user_course_id", "缺少用户课程ID");
        int[] slide = slides.remove(r.need("token", "验证已失效"));
        String x = r.param("x");
        if (slide == null || x == null || !x.matches("-?\\d+") || Math.abs(Integer.parseInt(x) - slide[0]) > SLIDE_TOLERANCE) {
            throw new Fail("验证失败，请重试");
        }
        return StubServer.reply(StubServer.OK, "验证成功");
    }

    /** Compares the photo with the face the user recorded (face_image); a match passes the user course's face check. */
    private Object faceCompare(Request r) throws IOException {
        JsonObject uc = userCourse(r.user, r.need("user_course_id", "缺少用户课程ID"));
        String recorded = StubServer.str(r.user, "face_image");
        if (uc == null) {
            throw new Fail("用户课程不存在");
        }
        if (recorded == null) {
            throw new Fail("请先录入人脸信息");
        }
        if (!sameFace(recorded, r.need("image", "请拍摄人脸照片"))) {
            throw new Fail("人脸比对失败，请重新拍摄");
        }
        uc.addProperty("face_passed", true);
        return StubServer.reply(StubServer.OK, "人脸比对成功");
    }

    /** Two pictures show the same face when their 16x16 grey thumbnails differ by little. */
    static boolean sameFace(String a, String b) throws IOException {
        BufferedImage x = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(a)));
        BufferedImage y = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(b)));
        if (x == null || y == null) {
            return a.equals(b);
        }
        long diff = 0;
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                diff += Math.abs(grey(x, i, j) - grey(y, i, j));
            }
        }
        return diff / 256 < 24;
    }

    private static int grey(BufferedImage image, int i, int j) {
        int rgb = image.getRGB(i * image.getWidth() / 16, j * image.getHeight() / 16);
        return (((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255)) / 3;
    }

    /** A chapter's video at one definition: its size in bytes from the data file. */
    private Object video(Request r) {
        String name = r.ex.getRequestURI().getPath().substring("/files/video/".length());
        JsonObject chapter = chapter(name.substring(0, Math.max(0, name.indexOf('_'))));
        byte[] bytes = new byte[num(chapter, "size")];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (name.hashCode() + i * 31);
        }
        return new StubServer.FileReply(bytes, "video/mp4", r);
    }

    /** A chapter's textbook, a small PDF that names it. */
    private Object textbook(Request r) {
        String name = r.ex.getRequestURI().getPath().substring("/files/textbook/".length());
        JsonObject chapter = chapter(name.replace(".pdf", ""));
        String pdf = "%PDF-1.4\n% " + StubServer.str(chapter, "textbook") + "\n%%EOF\n";
        return new StubServer.FileReply(pdf.getBytes(StandardCharsets.UTF_8), "application/pdf", r);
    }

    private JsonObject chapter(String chapterId) {
        for (JsonElement c : s.list("courses")) {
            JsonObject chapter = StubServer.find(c.getAsJsonObject().getAsJsonArray("chapters"), "chapter_id", chapterId);
            if (chapter != null) {
                return chapter;
            }
        }
        throw new Fail("文件不存在");
    }

    private static JsonObject object(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    private static int num(JsonObject o, String key) {
        String v = StubServer.str(o, key);
        return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    /** Four digits drawn as seven-segment figures, dark on light. */
    private static BufferedImage digits(String code) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] bars = {{4, 2, 12, 3}, {16, 4, 3, 12}, {16, 18, 3, 12}, {4, 30, 12, 3}, {1, 18, 3, 12}, {1, 4, 3, 12}, {4, 16, 12, 3}};
        BufferedImage image = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, 100, 36);
        g.setColor(new Color(0x223366));
        for (int d = 0; d < code.length(); d++) {
            int mask = segments[code.charAt(d) - '0'];
            for (int b = 0; b < 7; b++) {
                if ((mask >> b & 1) == 1) {
                    g.fillRect(6 + d * 24 + bars[b][0], 1 + bars[b][1], bars[b][2], bars[b][3]);
                }
            }
        }
        g.dispose();
        return image;
    }

    private static byte[] image(BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }
}
