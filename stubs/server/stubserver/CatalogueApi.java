// Stand-in for the platform's server: the catalogue (banners, home courses, lecturers, experts, years,
// levels, category trees, the accounting category browser) and the web pages and images the app opens.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Request;

class CatalogueApi {

    private static final String[] PAGES = {"commonProblem", "consultingInformation", "knowUs", "learningProcess",
            "Newfingerguide", "trainingNotes", "user_protocol", "privacy_regulations"};

    private final StubServer s;

    CatalogueApi(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("index_Img", "/json/index_Img.json", this::banners);
        s.route("appCourse", "/json/appCourse.json", r -> s.obj("courses", courses(s.list("app_courses"))));
        s.route("lecturer", "/json/lecturer.json", this::lecturers);
        s.route("teacher", "/json/rank/teacher.json", this::teachers);
        s.route("index_years_list", "/portal/index_years_list.do", this::years);
        s.route("index_levels_list", "/portal/index_levels_list.do", this::levels);
        s.route("index_courses_list", "/portal/index_courses_list.do", this::packageCourses);
        s.route("course_year", "/portal/course_year.do", r -> s.obj("years", s.list("years")));
        s.route("portal_course_list", "/portal/course_list.do", this::yearCourses);
        s.route("accounting_primary", "/student/accounting_primary.do", this::accountingPrimary);
        s.route("tip", "/appUsed/tip.strings", r -> new Raw(s.data.get("tip").getAsString(), "text/plain; charset=utf-8"));
        for (String page : PAGES) {
            s.route(page, "/app/" + page + ".html", r -> page(page, r));
        }
        s.prefix("/files/img/", this::image);
    }

    private Object banners(Request r) {
        JsonArray imgs = new JsonArray();
        for (JsonElement e : s.list("banners")) {
            JsonObject b = e.getAsJsonObject();
            String url = StubServer.str(b, "url");
            imgs.add(s.obj("src", s.absolute(StubServer.str(b, "src")), "url", url.isEmpty() ? "" : s.absolute(url),
                    "type", b.get("type")));
        }
        return s.obj("imgs", imgs);
    }

    private Object lecturers(Request r) {
        JsonObject o = s.data.getAsJsonObject("lecturers").deepCopy();
        for (JsonElement e : o.getAsJsonArray("lectures")) {
            e.getAsJsonObject().addProperty("avatar", s.absolute(StubServer.str(e.getAsJsonObject(), "avatar")));
        }
        return o;
    }

    private Object teachers(Request r) {
        JsonArray zh = s.list("zhCourses").deepCopy();
        for (JsonElement e : zh) {
            e.getAsJsonObject().addProperty("zh_img", s.absolute(StubServer.str(e.getAsJsonObject(), "zh_img")));
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("teachers")) {
                t.getAsJsonObject().addProperty("app_img", s.absolute(StubServer.str(t.getAsJsonObject(), "app_img")));
            }
        }
        return s.obj("zhCourses", zh);
    }

    private Object years(Request r) {
        TreeSet<String> years = new TreeSet<>();
        for (JsonElement t : s.list("trainings")) {
            years.add(StubServer.str(t.getAsJsonObject(), "year"));
        }
        JsonArray ts = new JsonArray();
        for (String y : years.descendingSet()) {
            ts.add(s.obj("year", y, "open", true));
        }
        return s.obj("ts", ts);
    }

    private Object levels(Request r) {
        String year = r.need("year", "请选择年份");
        JsonArray ls = new JsonArray();
        for (JsonElement e : s.list("trainings")) {
            JsonObject t = e.getAsJsonObject();
            if (year.equals(StubServer.str(t, "year"))) {
                ls.add(s.obj("id", t.get("training_id").getAsInt(), "package_id", t.get("package_id"), "training_name", t.get("training_name"),
                        "year", t.get("year").getAsInt(), "level", t.get("level"), "credit_required", t.get("credit_required").getAsDouble(),
                        "exam_required", t.get("exam_required"), "exam_times", t.get("exam_times"), "exam_duration", t.get("exam_duration"),
                        "buy_deadline", t.get("buy_deadline"), "study_deadline", t.get("study_deadline"), "open", true));
            }
        }
        return s.obj("ls", ls);
    }

    private Object packageCourses(Request r) {
        JsonObject training = StubServer.find(s.list("trainings"), "package_id", r.need("package_id", "缺少课程包"));
        if (training == null) {
            throw new Fail("课程包不存在");
        }
        return s.obj("firstCategorys", tree(s.list("categories"), training.getAsJsonArray("courses")));
    }

    private Object yearCourses(Request r) {
        String year = r.param("year");
        TreeSet<String> ids = new TreeSet<>();
        for (JsonElement e : s.list("trainings")) {
            if (year == null || year.equals(StubServer.str(e.getAsJsonObject(), "year"))) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("courses")) {
                    ids.add(c.getAsString());
                }
            }
        }
        return s.obj("year", year, "courses", courses(s.gson.toJsonTree(ids).getAsJsonArray()));
    }

    /**
     * The category tree as the app's CourseCategorysBean (category_name, courseCategorys, courses),
     * keeping only the given courses and the branches that hold any of them.
     */
    JsonArray tree(JsonArray categories, JsonArray courseIds) {
        JsonArray out = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            JsonObject node = s.obj("id", c.get("id"), "category_name", c.get("category_name"), "gene", c.get("gene"),
                    "level", StubServer.str(c, "gene").split("-").length);
            JsonArray children = c.has("courseCategorys") ? tree(c.getAsJsonArray("courseCategorys"), courseIds) : new JsonArray();
            JsonArray courses = new JsonArray();
            if (c.has("courses")) {
                for (JsonElement id : c.getAsJsonArray("courses")) {
                    if (courseIds.contains(id)) {
                        courses.add(course(id.getAsString()));
                    }
                }
            }
            if (children.size() > 0 || courses.size() > 0) {
                node.add("courseCategorys", children);
                node.add("courses", courses);
                out.add(node);
            }
        }
        return out;
    }

    /** The same tree in the accounting browser's form (category_name, level, gene, ccjs, ucjs). */
    private JsonArray ccjs(JsonArray categories) {
        JsonArray out = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            out.add(s.obj("category_name", c.get("category_name"), "level", c.get("level"), "gene", c.get("gene"),
                    "ccjs", ccjs(c.getAsJsonArray("courseCategorys")), "ucjs", c.get("courses")));
        }
        return out;
    }

    private Object accountingPrimary(Request r) {
        JsonArray all = new JsonArray();
        for (JsonElement c : s.list("courses")) {
            all.add(c.getAsJsonObject().get("course_id"));
        }
        return s.obj("firstCategorys", ccjs(tree(s.list("categories"), all)));
    }

    JsonObject courseData(String courseId) {
        JsonObject c = StubServer.find(s.list("courses"), "course_id", courseId);
        if (c == null) {
            throw new Fail("课程不存在");
        }
        return c;
    }

    /** A course as the app's CoursesBean / TrainingCoursesBean, with its place in the category tree. */
    JsonObject course(String courseId) {
        JsonObject c = courseData(courseId).deepCopy();
        c.remove("chapters");
        c.remove("is_getCaptcha");
        c.addProperty("img", s.url() + "/files/img/course_" + courseId + ".png");
        c.addProperty("status", "1");
        JsonArray path = path(s.list("categories"), courseId);
        if (path != null) {
            c.addProperty("category1", StubServer.str(path.get(0).getAsJsonObject(), "category_name"));
            c.addProperty("category2", StubServer.str(path.get(Math.min(1, path.size() - 1)).getAsJsonObject(), "category_name"));
            JsonObject leaf = path.get(path.size() - 1).getAsJsonObject();
            c.addProperty("category_name", StubServer.str(leaf, "category_name"));
            c.addProperty("category_id", StubServer.str(leaf, "id"));
            c.addProperty("category_path", "/" + StubServer.str(leaf, "gene").replace('-', '/'));
        }
        return c;
    }

    JsonArray courses(Iterable<JsonElement> ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            out.add(course(id.getAsString()));
        }
        return out;
    }

    /** The categories from the top down to the one that lists the course, or null. */
    private static JsonArray path(JsonArray categories, String courseId) {
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            JsonArray below = c.has("courseCategorys") ? path(c.getAsJsonArray("courseCategorys"), courseId) : null;
            boolean here = c.has("courses") && c.getAsJsonArray("courses").contains(new com.google.gson.JsonPrimitive(courseId));
            if (below != null || here) {
                JsonArray p = new JsonArray();
                p.add(c);
                if (below != null) {
                    p.addAll(below);
                }
                return p;
            }
        }
        return null;
    }

    /** A web page; host_name, when sent, names the area it is shown for. */
    Raw page(String name, Request r) {
        JsonObject page = s.data.getAsJsonObject("pages").getAsJsonObject(name);
        JsonObject area = r.param("host_name") == null ? null : s.account.place("host_name", r.param("host_name"));
        String title = StubServer.str(page, "title");
        return html(title, (area == null ? "" : "<p>" + StubServer.str(area, "name") + "</p>") + "<p>" + StubServer.str(page, "body") + "</p>");
    }

    static Raw html(String title, String body) {
        return new Raw("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>", "text/html; charset=utf-8");
    }

    /** Images are plain placeholders, one solid colour per name. */
    private Object image(Request r) throws IOException {
        String name = r.ex.getRequestURI().getPath().substring("/files/img/".length());
        return new StubServer.FileReply(png(160, 90, new Color(Math.abs(name.hashCode()) & 0xFFFFFF)), "image/png", r);
    }

    static byte[] png(int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return png(image);
    }

    static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
