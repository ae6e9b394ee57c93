// Stand-in for the platform's server: the user's trainings and credits, course selection, course
// lists, certificates, the public-course (gx) training, and the face records.
// A training is the user's once a study card opened it or an order for it was marked paid.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.TreeSet;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;

class TrainingApi {

    private final StubServer s;

    TrainingApi(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("user_credit", "/student/user_credit.do", this::userCredit);
        s.route("training_course", "/student/training_course.do", this::trainingCourses);
        s.route("course_selected", "/student/course_selected.do", this::select);
        s.route("course_unselected", "/student/course_unselected.do", this::unselect);
        s.route("student_course_list", "/student/course_list.do", this::courseList);
        s.route("certificate", "/student/certificate.do", this::certificate);
        s.route("getAreaYears", "/student/getAreaYears.do", this::areaYears);
        s.route("getAreaLevels", "/student/getAreaLevels.do", this::areaLevels);
        s.route("training_gx_credit", "/student/training_gx_credit.do", this::gxSignUp);
        s.route("app_training_gx", "/student/app_training_gx.do", this::gxTraining);
        s.route("training_gx_user_course", "/student/training_gx_user_course.do", this::gxUserCourse);
        s.route("is_records_face_image", "/student/is_records_face_image.do", this::faceStatus);
        s.route("records_face_image", "/student/records_face_image.do", this::faceRecord);
        s.route("face_image_exam", "/student/face_image_exam.do", this::faceExam);
        s.prefix("/files/certificate/", this::certificateFile);
        s.route(null, "/app/exam.html", this::examPage);
    }

    // ---- trainings and credits ----

    JsonObject trainingData(String trainingId) {
        JsonObject gx = s.data.getAsJsonObject("gx_training");
        if (StubServer.str(gx, "training_id").equals(trainingId)) {
            return gx;
        }
        JsonObject t = StubServer.find(s.list("trainings"), "training_id", trainingId);
        if (t == null) {
            throw new Fail("培训不存在");
        }
        return t;
    }

    /** The training, which must be the user's. */
    private JsonObject owned(JsonObject user, String trainingId) {
        if (trainingId == null || !StubServer.array(user, "trainings").contains(new JsonPrimitive(trainingId))) {
            throw new Fail("您尚未开通该培训");
        }
        return trainingData(trainingId);
    }

    /** Opens a training for the user (study card or paid order). */
    void open(JsonObject user, String trainingId) {
        trainingData(trainingId);
        JsonArray trainings = StubServer.array(user, "trainings");
        if (!trainings.contains(new JsonPrimitive(trainingId))) {
            trainings.add(trainingId);
        }
    }

    /** The user's courses (user_course records) in a training. */
    JsonArray userCourses(JsonObject user, String trainingId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.array(user, "user_courses")) {
            if (trainingId.equals(StubServer.str(e.getAsJsonObject(), "training_id"))) {
                out.add(e);
            }
        }
        return out;
    }

    JsonObject userCourse(JsonObject user, String userCourseId) {
        return StubServer.find(StubServer.array(user, "user_courses"), "id", userCourseId);
    }

    private static BigDecimal credit(JsonObject course) {
        return new BigDecimal(StubServer.str(course, "credit"));
    }

    /** A training as the app's UserCreditBean.TrainingsBean, with this user's credits. */
    JsonObject trainingView(JsonObject user, String trainingId) {
        JsonObject t = trainingData(trainingId);
        BigDecimal selected = BigDecimal.ZERO, completed = BigDecimal.ZERO;
        for (JsonElement e : userCourses(user, trainingId)) {
            JsonObject uc = e.getAsJsonObject();
            BigDecimal c = credit(s.catalogue.courseData(StubServer.str(uc, "course_id")));
            selected = selected.add(c);
            if (uc.get("completed").getAsInt() == 1) {
                completed = completed.add(c);
            }
        }
        int level = t.get("level").getAsInt();
        String required = StubServer.str(t, level == 3 ? "credit_amount" : "credit_required");
        boolean done = completed.compareTo(new BigDecimal(required)) >= 0 && t.get("exam_required").getAsInt() == 0;
        JsonObject v = s.obj("id", trainingId, "training_id", trainingId, "training_name", t.get("training_name"),
                "year", t.get("year"), "level", level, "levelName", t.get("levelName"),
                "credit_required", t.get("credit_required"), "credit_amount", t.get("credit_amount"),
                "level_credit_required", required, "credit_selected", selected.toPlainString(),
                "credit_completed", completed.toPlainString(), "training_completed", done ? 1 : 0,
                "exam_required", t.get("exam_required"), "training_exam_times", t.get("exam_times"), "exam_times", examTimes(user, trainingId),
                "exam_score", "", "exam_url", s.url() + "/app/exam.html?training_id=" + trainingId + "&token=" + StubServer.str(user, "token"),
                "message", "已超过最大考试次数", "study_deadline", t.get("study_deadline"), "certificate", done ? "1" : "0",
                "is_save", true, "entry_status", StubServer.array(user, "trainings").contains(new JsonPrimitive(trainingId)) ? 1 : 0);
        return v;
    }

    private Object userCredit(Request r) {
        JsonArray trainings = new JsonArray();
        for (JsonElement id : StubServer.array(r.user, "trainings")) {
            if (!id.getAsString().equals(gxId())) {
                trainings.add(trainingView(r.user, id.getAsString()));
            }
        }
        JsonArray publicList = s.list("public_list").deepCopy();
        for (JsonElement p : publicList) {
            p.getAsJsonObject().addProperty("public_course", s.absolute(StubServer.str(p.getAsJsonObject(), "public_course")));
        }
        return s.obj("trainings", trainings, "public_list", publicList, "gxtraining", trainingView(r.user, gxId()));
    }

    private String gxId() {
        return StubServer.str(s.data.getAsJsonObject("gx_training"), "training_id");
    }

    // ---- course selection ----

    /** A course of the training as the app's TrainingCoursesBean / CoursesBean, with the user's progress. */
    JsonObject courseView(JsonObject user, String trainingId, String courseId) {
        JsonObject c = s.catalogue.course(courseId);
        c.addProperty("training_id", Integer.parseInt(trainingId));
        for (JsonElement e : userCourses(user, trainingId)) {
            JsonObject uc = e.getAsJsonObject();
            if (courseId.equals(StubServer.str(uc, "course_id"))) {
                c.add("user_course_id", uc.get("id"));
                c.add("study_times", uc.get("study_times"));
                c.add("study_duration", uc.get("study_duration"));
                c.add("completed", uc.get("completed"));
            }
        }
        return c;
    }

    JsonArray userCourseList(JsonObject user, String trainingId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : userCourses(user, trainingId)) {
            out.add(courseView(user, trainingId, StubServer.str(e.getAsJsonObject(), "course_id")));
        }
        return out;
    }

    private Object trainingCourses(Request r) {
        String trainingId = r.param("training_id");
        JsonObject t = owned(r.user, trainingId);
        return s.obj("training_course", s.catalogue.tree(s.list("categories"), t.getAsJsonArray("courses")),
                "user_course", userCourseList(r.user, trainingId));
    }

    /** Adds a user_course record: the course as this user studies it in the training. */
    JsonObject addUserCourse(JsonObject user, String trainingId, String courseId) {
        JsonObject uc = s.obj("id", s.newId(), "course_id", courseId, "training_id", trainingId, "study_duration", 0,
                "study_times", 0, "completed", 0, "last_study", "", "chapters", new JsonObject());
        StubServer.array(user, "user_courses").add(uc);
        return uc;
    }

    private JsonObject selected(JsonObject user, String trainingId, String courseId) {
        for (JsonElement e : userCourses(user, trainingId)) {
            if (courseId.equals(StubServer.str(e.getAsJsonObject(), "course_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object select(Request r) {
        String trainingId = r.param("training_id");
        JsonObject t = owned(r.user, trainingId);
        String courseId = r.need("course_id", "请选择课程");
        if (!t.getAsJsonArray("courses").contains(new JsonPrimitive(courseId))) {
            throw new Fail("该课程不属于本培训");
        }
        if (selected(r.user, trainingId, courseId) != null) {
            throw new Fail("该课程已选");
        }
        BigDecimal after = new BigDecimal(StubServer.str(trainingView(r.user, trainingId), "credit_selected"))
                .add(credit(s.catalogue.courseData(courseId)));
        if (after.compareTo(new BigDecimal(StubServer.str(t, "credit_amount"))) > 0) {
            throw new Fail("所选学分已超过本培训可选学分");
        }
        addUserCourse(r.user, trainingId, courseId);
        return StubServer.reply(0, "选课成功");
    }

    private Object unselect(Request r) {
        String trainingId = r.param("training_id");
        owned(r.user, trainingId);
        JsonObject uc = selected(r.user, trainingId, r.need("course_id", "请选择课程"));
        if (uc == null) {
            throw new Fail("该课程未选");
        }
        if (uc.get("study_duration").getAsInt() > 0) {
            throw new Fail("课程已开始学习，不能退选");
        }
        StubServer.array(r.user, "user_courses").remove(uc);
        return StubServer.reply(0, "退选成功");
    }

    private Object courseList(Request r) {
        String trainingId = r.param("training_id");
        JsonObject t = owned(r.user, trainingId);
        return s.obj("year", t.get("year"), "user_course", userCourseList(r.user, trainingId));
    }

    /** How many times the user has opened the training's exam page. */
    static int examTimes(JsonObject user, String trainingId) {
        JsonObject exams = user.getAsJsonObject("exams");
        return exams == null || !exams.has(trainingId) ? 0 : exams.get(trainingId).getAsInt();
    }

    /** The exam_url page, opened with the user's token: the exam's terms for the training; each opening counts as an attempt. */
    private Object examPage(Request r) {
        String trainingId = r.need("training_id", "缺少培训");
        JsonObject t = trainingData(trainingId);
        JsonObject user = s.userOf(r);
        if (!user.has("exams")) {
            user.add("exams", new JsonObject());
        }
        user.getAsJsonObject("exams").addProperty(trainingId, examTimes(user, trainingId) + 1);
        return CatalogueApi.html("考试", "<p>" + StubServer.str(t, "training_name") + "</p><p>考试时长 "
                + t.get("exam_duration") + " 分钟，可考 " + t.get("exam_times") + " 次。</p>");
    }

    // ---- certificate ----

    private Object certificate(Request r) {
        String trainingId = r.param("training_id");
        owned(r.user, trainingId);
        if (trainingView(r.user, trainingId).get("training_completed").getAsInt() != 1) {
            throw new Fail("培训尚未完成，不能打印证书");
        }
        return s.obj("url", s.url() + "/files/certificate/" + trainingId + ".png?token=" + StubServer.str(r.user, "token"));
    }

    /** The certificate as the app saves it (a PNG); its words, naming the user and the training, in a tEXt chunk. */
    private Object certificateFile(Request r) throws java.io.IOException {
        JsonObject user = s.userOf(r);
        String path = r.ex.getRequestURI().getPath();
        String trainingId = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
        JsonObject t = owned(user, trainingId);
        if (trainingView(user, trainingId).get("training_completed").getAsInt() != 1) {
            throw new Fail("培训尚未完成，不能打印证书");
        }
        String text = "Certificate " + StubServer.str(user, "idcard") + " training " + trainingId + " " + StubServer.str(t, "year");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0xFFF8E1));
        g.fillRect(0, 0, 320, 200);
        g.setColor(new java.awt.Color(0xC62828));
        g.fillOval(230, 110, 70, 70);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        byte[] b = png.toByteArray(), words = ("Comment\0" + text).getBytes(StandardCharsets.ISO_8859_1);
        java.nio.ByteBuffer chunk = java.nio.ByteBuffer.allocate(words.length + 12).putInt(words.length).put("tEXt".getBytes(StandardCharsets.ISO_8859_1)).put(words);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(chunk.array(), 4, words.length + 4);
        chunk.putInt((int) crc.getValue());
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(b, 0, 33); // signature and IHDR
        out.write(chunk.array());
        out.write(b, 33, b.length - 33);
        return new StubServer.FileReply(out.toByteArray(), "image/png", r);
    }

    // ---- what can be bought: years and levels that have goods ----

    private Object areaYears(Request r) {
        TreeSet<String> years = new TreeSet<>();
        for (JsonElement g : s.list("goods")) {
            years.add(StubServer.str(g.getAsJsonObject(), "year"));
        }
        return s.obj("years", s.gson.toJsonTree(years.descendingSet()));
    }

    private Object areaLevels(Request r) {
        String year = r.need("year", "请选择年份");
        JsonArray levels = new JsonArray();
        for (JsonElement l : s.list("levels")) {
            for (JsonElement g : s.list("goods")) {
                JsonObject good = g.getAsJsonObject();
                if (year.equals(StubServer.str(good, "year")) && good.get("level").equals(l.getAsJsonObject().get("level"))
                        && !levels.contains(l)) {
                    levels.add(l);
                }
            }
        }
        return s.obj("levels", levels);
    }

    // ---- public-course (gx) training: a free sign-up ----

    private Object gxSignUp(Request r) {
        if (StubServer.array(r.user, "trainings").contains(new JsonPrimitive(gxId()))) {
            throw new Fail("您已报名");
        }
        open(r.user, gxId());
        return StubServer.reply(0, "报名成功");
    }

    private Object gxTraining(Request r) {
        JsonObject t = owned(r.user, gxId());
        JsonArray courses = new JsonArray();
        for (JsonElement id : t.getAsJsonArray("courses")) {
            courses.add(courseView(r.user, gxId(), id.getAsString()));
        }
        return s.obj("userCredit", trainingView(r.user, gxId()), "packageCourse", courses);
    }

    /** Public courses need no selection: the first study of one makes its user_course. */
    private Object gxUserCourse(Request r) {
        JsonObject t = owned(r.user, gxId());
        String courseId = r.need("course_id", "缺少课程");
        if (!t.getAsJsonArray("courses").contains(new JsonPrimitive(courseId))) {
            throw new Fail("该课程不属于公需课");
        }
        JsonObject uc = selected(r.user, gxId(), courseId);
        if (uc == null) {
            uc = addUserCourse(r.user, gxId(), courseId);
        }
        return s.obj("user_course_id", uc.get("id"));
    }

    // ---- face records: an image is kept as its SHA-256, a check must send the same image ----

    static String hash(String image) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(image.trim().getBytes(StandardCharsets.UTF_8));
            return new java.math.BigInteger(1, d).toString(16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object faceStatus(Request r) {
        boolean recorded = StubServer.str(r.user, "face") != null;
        JsonObject o = StubServer.reply(0, recorded ? "请进行人脸识别验证" : "请先录入人脸信息");
        o.addProperty("is_records", recorded ? 1 : 0);
        o.addProperty("is_compare", s.data.get("face_compare").getAsInt());
        return o;
    }

    private Object faceRecord(Request r) {
        r.user.addProperty("face", hash(r.need("image", "请上传人脸照片")));
        JsonObject o = StubServer.reply(0, "人脸录入成功");
        o.addProperty("is_records", 1);
        return o;
    }

    /** Compares the image with the recorded one. */
    void compareFace(JsonObject user, Request r) {
        String recorded = StubServer.str(user, "face");
        if (recorded == null) {
            throw new Fail("请先录入人脸信息");
        }
        if (!recorded.equals(hash(r.need("image", "请上传人脸照片")))) {
            throw new Fail("人脸验证未通过");
        }
    }

    private Object faceExam(Request r) {
        owned(r.user, r.param("training_id"));
        compareFace(r.user, r);
        JsonObject o = StubServer.reply(0, "人脸验证通过，开始考试");
        o.addProperty("is_compare", 1);
        return o;
    }
}
