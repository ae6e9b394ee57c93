// Stand-in for the platform's server: goods, orders, points, prizes, study cards, invoices and the
// pay pages. The pay pages only show the order as unpaid: no payment is taken here, and an order
// becomes paid only through a test's call to StubServer.markOrderPaid.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Request;

class ShopApi {

    /** Order status: 1 unpaid, 2 paid, 3 expired (unpaid past ORDER_MINUTES). */
    static final int UNPAID = 1, PAID = 2, EXPIRED = 3, ORDER_MINUTES = 30;

    private final StubServer s;
    final Set<String> usedCards = new HashSet<>();
    /** Study cards are bought: none is seeded, only a test's StubServer.issueCard makes one. */
    final JsonArray cards = new JsonArray();

    ShopApi(StubServer s) {
        this.s = s;
    }

    void register() {
        s.route("goods", "/student/goods.do", this::goods);
        s.route("orxder_save", "/student/orxder_save.do", this::saveOrder);
        s.route("orxder", "/student/orxder.do", this::orders);
        s.route("orxder_detail", "/student/orxder_detail.do", this::orderDetail);
        s.route("orxder_remove", "/student/orxder_remove.do", this::removeOrder);
        s.route("userpoint_list", "/student/userpoint_list.do", r -> s.obj("canUserPoint", r.user.get("point").getAsInt()));
        s.route("user_prize", "/student/user_prize.do", r -> s.obj("prizes", StubServer.array(r.user, "prizes")));
        s.route("card", "/student/card.do", this::card);
        s.route("card_use", "/student/card_use.do", this::cardUse);
        s.route("invoice_once", "/student/invoice_once.do", this::lastInvoice);
        s.route("invoice_apply", "/student/invoice_apply.do", this::applyInvoice);
        s.route("avatar", "/app/avatar.html", r -> payPage("支付宝支付", r));
        s.route("welcome", "/app/welcome.html", r -> payPage("微信支付", r));
    }

    private boolean owns(JsonObject user, JsonObject good) {
        return StubServer.array(user, "trainings").contains(good.get("training_id"));
    }

    private Object goods(Request r) {
        String year = r.need("year", "请选择年份"), level = r.need("level", "请选择级别");
        JsonArray goods = new JsonArray();
        for (JsonElement e : s.list("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (year.equals(StubServer.str(g, "year")) && level.equals(StubServer.str(g, "level"))) {
                JsonObject v = g.deepCopy();
                v.addProperty("buy_status", owns(r.user, g) ? 1 : 0);
                goods.add(v);
            }
        }
        return s.obj("goods", goods);
    }

    // ---- orders ----

    /** goods_id and number are comma lists of the same length; goods_type 1 always counts one. */
    private Object saveOrder(Request r) {
        String[] ids = r.need("goods_id", "请选择物品").split(",");
        String[] numbers = r.need("number", "请输入数量").split(",");
        if (ids.length != numbers.length) {
            throw new Fail("物品与数量不符");
        }
        BigDecimal total = BigDecimal.ZERO;
        JsonArray items = new JsonArray();
        for (int i = 0; i < ids.length; i++) {
            JsonObject g = StubServer.find(s.list("goods"), "id", ids[i].trim());
            if (g == null) {
                throw new Fail("物品不存在");
            }
            if (owns(r.user, g)) {
                throw new Fail(StubServer.str(g, "goods_name") + " 已购买");
            }
            int number;
            try {
                number = g.get("goods_type").getAsInt() == 1 ? 1 : Integer.parseInt(numbers[i].trim());
            } catch (NumberFormatException e) {
                throw new Fail("请输入正确的学分");
            }
            if (number <= 0) {
                throw new Fail("请输入正确的学分");
            }
            BigDecimal price = new BigDecimal(StubServer.str(g, "price"));
            total = total.add(price.multiply(BigDecimal.valueOf(number)));
            items.add(s.obj("goods_id", g.get("id"), "goods_name", g.get("goods_name"), "training_id", g.get("training_id"),
                    "number", number, "price", price.toPlainString()));
        }
        String id = s.newId();
        JsonObject order = s.obj("id", id, "orxder_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id,
                "total_pri", total.setScale(2).toPlainString(), "status", UNPAID, "invoice_status", 0,
                "gmt_create", StubServer.now(), "created", System.currentTimeMillis(), "items", items);
        StubServer.array(r.user, "orders").add(order);
        JsonObject o = s.obj("orxder", view(order));
        o.addProperty("return_msg", "下单成功");
        return o;
    }

    private JsonObject view(JsonObject order) {
        int status = order.get("status").getAsInt();
        if (status == UNPAID && System.currentTimeMillis() - order.get("created").getAsLong() > ORDER_MINUTES * 60_000L) {
            status = EXPIRED;
        }
        return s.obj("id", order.get("id"), "orxder_no", order.get("orxder_no"), "total_pri", order.get("total_pri"),
                "status", status, "invoice_status", order.get("invoice_status"), "gmt_create", order.get("gmt_create"));
    }

    private JsonObject order(JsonObject user, String id) {
        JsonObject order = StubServer.find(StubServer.array(user, "orders"), "id", id);
        if (order == null) {
            throw new Fail("订单不存在");
        }
        return order;
    }

    private Object orders(Request r) {
        JsonArray list = new JsonArray();
        JsonArray orders = StubServer.array(r.user, "orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            list.add(view(orders.get(i).getAsJsonObject()));
        }
        return s.obj("orxders", list);
    }

    private Object orderDetail(Request r) {
        JsonObject order = order(r.user, r.need("orxder_id", "缺少订单"));
        return s.obj("orxder", view(order), "orxder_detail", order.get("items"));
    }

    private Object removeOrder(Request r) {
        JsonObject order = order(r.user, r.need("orxder_id", "缺少订单"));
        if (order.get("status").getAsInt() == PAID) {
            throw new Fail("已支付的订单不能取消");
        }
        StubServer.array(r.user, "orders").remove(order);
        return StubServer.reply(0, "订单已取消");
    }

    /** Test hook: pays the order (by orxder_no or id) and opens its trainings for the buyer. */
    boolean markPaid(String orderNo) {
        for (JsonObject user : s.usersByMobile.values()) {
            for (JsonElement e : StubServer.array(user, "orders")) {
                JsonObject order = e.getAsJsonObject();
                if ((orderNo.equals(StubServer.str(order, "orxder_no")) || orderNo.equals(StubServer.str(order, "id")))
                        && order.get("status").getAsInt() == UNPAID) {
                    order.addProperty("status", PAID);
                    for (JsonElement item : order.getAsJsonArray("items")) {
                        s.training.open(user, StubServer.str(item.getAsJsonObject(), "training_id"));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** The pay page answers unpaid: it shows what is due and takes no payment. */
    private Object payPage(String title, Request r) {
        JsonObject user = s.userOf(r);
        JsonObject order = view(order(user, r.need("orxder_id", "缺少订单")));
        BigDecimal due = new BigDecimal(StubServer.str(order, "total_pri"));
        if ("1".equals(r.param("is_use_point"))) {
            due = due.subtract(BigDecimal.valueOf(user.get("point").getAsInt() / 20)).max(BigDecimal.ZERO);
        }
        String state = order.get("status").getAsInt() == PAID ? "已支付" : order.get("status").getAsInt() == EXPIRED ? "已过期" : "未支付";
        return CatalogueApi.html(title, "<p>订单编号：" + StubServer.str(order, "orxder_no") + "</p><p>应付：￥"
                + due.toPlainString() + "</p><p id=\"status\">" + state + "</p>");
    }

    // ---- study cards ----

    /** The card, which must exist, match its password and not have been used. */
    private JsonObject checkCard(Request r) {
        JsonObject card = StubServer.find(cards, "card_no", r.need("card_no", "请输入学习卡卡号"));
        if (card == null || !StubServer.str(card, "passwd").equals(r.need("passwd", "请输入学习卡密码"))) {
            throw new Fail("学习卡卡号或密码错误");
        }
        if (usedCards.contains(StubServer.str(card, "card_no"))) {
            throw new Fail("该学习卡已使用");
        }
        return card;
    }

    void issueCard(String cardNo, String passwd, String... trainingIds) {
        JsonArray trainings = new JsonArray();
        for (String id : trainingIds) {
            trainings.add(id);
        }
        cards.add(s.obj("card_no", cardNo, "passwd", passwd, "trainings", trainings));
    }

    private Object card(Request r) {
        JsonObject card = checkCard(r);
        JsonArray trainings = new JsonArray();
        for (JsonElement id : card.getAsJsonArray("trainings")) {
            trainings.add(s.obj("training_id", id, "training_name", s.training.trainingData(id.getAsString()).get("training_name")));
        }
        return s.obj("card_no", card.get("card_no"), "passwd", card.get("passwd"), "trainings", trainings);
    }

    /** A card opens one of its trainings, once. */
    private Object cardUse(Request r) {
        JsonObject card = checkCard(r);
        String trainingId = r.need("training_id", "请选择培训");
        if (!card.getAsJsonArray("trainings").contains(new JsonPrimitive(trainingId))) {
            throw new Fail("该学习卡不能用于此培训");
        }
        if (StubServer.array(r.user, "trainings").contains(new JsonPrimitive(trainingId))) {
            throw new Fail("您已开通该培训");
        }
        s.training.open(r.user, trainingId);
        usedCards.add(StubServer.str(card, "card_no"));
        return StubServer.reply(0, "学习卡激活成功");
    }

    // ---- invoices ----

    private Object lastInvoice(Request r) {
        JsonArray invoices = StubServer.array(r.user, "invoices");
        if (invoices.size() == 0) {
            throw new Fail("暂无开票信息");
        }
        return s.obj("invoice", invoices.get(invoices.size() - 1));
    }

    /** type 1 company (tax number needed), 2 personal; send_type 1 e-mail, 2 paper by post. */
    private Object applyInvoice(Request r) {
        JsonObject order = order(r.user, r.need("orxder_id", "缺少订单"));
        if (order.get("status").getAsInt() != PAID) {
            throw new Fail("订单未支付，不能申请发票");
        }
        if (order.get("invoice_status").getAsInt() != 0) {
            throw new Fail("该订单已申请发票");
        }
        String type = r.need("type", "请选择抬头类型"), sendType = r.need("send_type", "请选择发票类型");
        JsonObject invoice = s.obj("orxder_id", order.get("id"), "invoice_name", r.need("invoice_name", "请输入发票抬头"),
                "invoice_number", "1".equals(type) ? r.need("invoice_number", "请输入税号") : "",
                "mobile", r.need("mobile", "请输入手机号"),
                "email", "1".equals(sendType) ? r.need("email", "请输入邮箱") : r.param("email"),
                "delivery_address", "2".equals(sendType) ? r.need("delivery_address", "请输入邮寄地址") : r.param("delivery_address"),
                "type", Integer.parseInt(type), "send_type", Integer.parseInt(sendType), "gmt_create", StubServer.now());
        StubServer.array(r.user, "invoices").add(invoice);
        order.addProperty("invoice_status", 1);
        return StubServer.reply(0, "发票申请已提交");
    }
}
