/*
 * Drives the purchase screens end to end under Robolectric against a StubServer that is started
 * once for the class and shared by every test. Before each test the server is reset and a user is
 * logged in through the login URL, and the returned token is saved in PrefsManager, so each test
 * starts with no orders for the same mobile number. Tests act on views, then check both what the
 * app shows or starts and what the server recorded, read back through orders() and server.user.
 * The helpers create or pay orders straight through the server in the same form the app uses, so a
 * test can set up state without walking the UI.
 */
package com.fenvenor.yhdc;

import static com.fenvenor.yhdc.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.fenvenor.yhdc.ui.BuyCourseActivity;
import com.fenvenor.yhdc.ui.CardActivity;
import com.fenvenor.yhdc.ui.CardTrainingActivity;
import com.fenvenor.yhdc.ui.InvoiceApplyActivity;
import com.fenvenor.yhdc.ui.MainActivity;
import com.fenvenor.yhdc.ui.MyOrderActivity;
import com.fenvenor.yhdc.ui.OrderDetailActivity;
import com.fenvenor.yhdc.ui.OrderPayActivity;
import com.fenvenor.yhdc.ui.WyBuyCourseActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import app.http.AppUrls;
import app.util.PrefsManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BuyingTest {
    /**
     * Every test acts as this one user; orders() and the invoice checks read this user's record
     * from the server.
     */
    static final String MOBILE = "13800000000";
    /**
     * Static so one server process serves the whole class; tests are isolated by reset() in
     * loggedIn rather than by a restart.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    @Before
    public void loggedIn() throws Exception {
        // Pending requests are finished before the server is cleared, and ShadowToast.reset()
        // drops earlier toasts so toast() reports only this test's toasts.
        finishRequests();
        server.reset();
        ShadowToast.reset();
        // The login goes through call(), so it sends whatever token PrefsManager already holds;
        // the token it returns is stored, and every later call() and app request carries it.
        JsonObject login = call(AppUrls.getAreaUrl().app_login, "mobile", MOBILE, "passwd", "123456");
        PrefsManager.getInstance().saveString("token", login.get("token").getAsString());
    }

    // ---- jobs ----

    @Test
    public void buyingAGoodOrdersItsPriceAndOpensPay() {
        // The hub only starts the next screen, so the test checks the started intent and then
        // builds WyBuyCourseActivity itself.
        BuyCourseActivity hub = Robolectric.buildActivity(BuyCourseActivity.class).setup().get();
        click(hub.findViewById(R.id.btn_wy_buy));
        assertEquals(WyBuyCourseActivity.class.getName(), nextStarted().getComponent().getClassName());
        WyBuyCourseActivity a = Robolectric.buildActivity(WyBuyCourseActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The default list holds one good; choosing it sets the total to ￥120.00, which is also
        // the total_pri the server stores for the order.
        waitFor(() -> list.getChildCount() == 1);
        click(list.getChildAt(0));
        assertEquals("￥120.00", total(a));
        click(a.findViewById(R.id.report_bt_submit));
        Intent pay = waitForStarted();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = orders().get(0).getAsJsonObject();
        // The pay screen gets the new order's id under the "orxder_id" extra, the same key the
        // detail and invoice screens are given below.
        assertEquals(order.get("id").getAsString(), pay.getStringExtra("orxder_id"));
        assertEquals("120.00", order.get("total_pri").getAsString());
    }

    @Test
    public void aStudyCardOpensTheChosenTrainingThenMain() {
        // The card covers trainings "1" and "2", which is why the training list below shows two
        // rows.
        server.issueCard("80001", "pw1", "1", "2");
        CardActivity c = Robolectric.buildActivity(CardActivity.class).setup().get();
        setText(c, R.id.card_no, "80001");
        setText(c, R.id.card_passwd, "pw1");
        click(c.findViewById(R.id.tv_card_active));
        Intent next = waitForStarted();
        assertEquals(CardTrainingActivity.class.getName(), next.getComponent().getClassName());
        CardTrainingActivity t = Robolectric.buildActivity(CardTrainingActivity.class, next).setup().get();
        RecyclerView list = t.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        click(list.getChildAt(1));
        // Picking the second row must check its radio button before activation, so the test waits
        // for that state rather than assuming the click applied at once.
        waitFor(() -> ((RadioButton) list.getChildAt(1).findViewById(R.id.btn_choose)).isChecked());
        click(t.findViewById(R.id.tv_card_active));
        Intent main = waitForStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is started with type 1, and the server keeps only the chosen training: "2"
        // is present and the list has exactly one entry.
        assertEquals(1, main.getIntExtra("type", 0));
        JsonArray trainings = server.user(MOBILE).getAsJsonArray("trainings");
        assertTrue(trainings.contains(new JsonPrimitive("2")));
        assertEquals(1, trainings.size());
    }

    @Test
    public void payHandsTheOrderToABrowserAndStaysUnpaid() throws Exception {
        // An unpaid order for one unit of goods 1, priced ￥120.00 as in the first test.
        String id = order("1", "1");
        OrderPayActivity a = Robolectric.buildActivity(OrderPayActivity.class,
                new Intent().putExtra("type", 1).putExtra("orxder_id", id)).setup().get();
        waitFor(() -> text(a, R.id.tv_total_price).equals("￥120.00"));
        RecyclerView goods = a.findViewById(R.id.recycler_view);
        // Waits for a laid-out goods row so the screen has finished loading before the pay options
        // are tapped.
        waitFor(() -> goods.getChildCount() > 0 && goods.getChildAt(0).getHeight() > 0);
        click(a.findViewById(R.id.ll_pay_wx));
        click(a.findViewById(R.id.ll_point));
        // The points panel appears only after ll_point is tapped; this user's balance is 250
        // points.
        waitFor(() -> a.findViewById(R.id.cl_point).getVisibility() == View.VISIBLE);
        assertEquals("250", text(a, R.id.tv_point));
        click(a.findViewById(R.id.ll_point_use));
        click(a.findViewById(R.id.tv_use_point));
        // Using the points lowers the total from ￥120.00 to ￥108.00, the same amount the server
        // page shows below.
        assertEquals("￥108.00", text(a, R.id.tv_total_price));
        click(a.findViewById(R.id.tv_btn));
        // The pay button starts a wrapper intent whose EXTRA_INTENT holds the browser view; the
        // test unwraps it to read the URL.
        Intent view = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri url = view.getData();
        // The URL is the welcome page plus query parameters; the token, the order id and the point
        // and card flags travel in the query, here with points used (1) and no card (0).
        assertEquals(AppUrls.getAreaUrl().welcome, url.toString().split("\\?")[0]);
        assertEquals(PrefsManager.getInstance().getString("token", ""), url.getQueryParameter("token"));
        assertEquals(id, url.getQueryParameter("orxder_id"));
        assertEquals("1", url.getQueryParameter("is_use_point"));
        assertEquals("0", url.getQueryParameter("is_use_card"));
        // The page is fetched from the stub server directly; the \A delimiter makes the whole
        // stream one token.
        String page = new Scanner(new URL(url.toString()).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("￥108") && page.contains("未支付"));
        // Opening the browser does not pay: the status stays 1 until the server marks the order
        // paid, after which it reads 2.
        assertEquals(1, orders().get(0).getAsJsonObject().get("status").getAsInt());
        assertTrue(server.markOrderPaid(id));
        assertEquals(2, orders().get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void ordersListByStateAndAnExpiredOneIsCancelled() {
        // Two orders: one for goods 1 that stays unpaid, and one for goods 3 that is expired
        // through the server so the app sees it in another state.
        order("1", "1");
        String old = order("3", "1");
        server.expireOrder(old);
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The first tab lists one order, whose status button offers payment and opens
        // OrderPayActivity.
        waitFor(() -> list.getChildCount() == 1);
        TextView pay = list.getChildAt(0).findViewById(R.id.tv_statu);
        assertEquals("去支付", pay.getText().toString());
        click(pay);
        assertEquals(OrderPayActivity.class.getName(), nextStarted().getComponent().getClassName());
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // After switching to the tab at index 2, the list again holds one row, the expired order,
        // whose button cancels it.
        waitFor(() -> list.getChildCount() == 1);
        TextView cancel = list.getChildAt(0).findViewById(R.id.tv_statu);
        assertEquals("取消订单", cancel.getText().toString());
        click(cancel);
        waitFor(() -> "订单已取消".equals(toast()));
        // Cancelling removes the row from this tab and leaves one order on the server, so the
        // cancelled order is deleted rather than kept with a new status.
        waitFor(() -> list.getChildCount() == 0);
        assertEquals(1, orders().size());
    }

    @Test
    public void invoiceApplyStoresTheFormAndPrefillsTheNext() {
        // The invoice form needs a paid order; paidOrder creates one and pays it.
        String id = paidOrder("1");
        InvoiceApplyActivity a = invoiceApply(id);
        setText(a, R.id.invoice_name, "示例会计师事务所");
        setText(a, R.id.invoice_number, "91110000X");
        setText(a, R.id.mobile, MOBILE);
        setText(a, R.id.email, "zhangsan@example.com");
        click(a.findViewById(R.id.tv_ok));
        waitFor(() -> "发票申请已提交".equals(toast()));
        // A successful submit finishes the activity; the server keeps the form in the user's
        // invoices and sets the order's invoice_status to 1.
        assertTrue(a.isFinishing());
        JsonObject invoice = server.user(MOBILE).getAsJsonArray("invoices").get(0).getAsJsonObject();
        assertEquals("91110000X", invoice.get("invoice_number").getAsString());
        assertEquals(1, orders().get(0).getAsJsonObject().get("invoice_status").getAsInt());
        // A second paid order opens a form that the app fills from the previous submission, so the
        // title and email come back without being typed.
        InvoiceApplyActivity next = invoiceApply(paidOrder("3"));
        waitFor(() -> text(next, R.id.invoice_name).equals("示例会计师事务所"));
        assertEquals("zhangsan@example.com", text(next, R.id.email));
    }

    // ---- rules, branches and error paths ----

    @Test
    public void oneCreditGoodAtATimeCostsPriceTimesCreditsAndNothingChosenIsRefused() {
        // The default tab lists one good; submitting with nothing picked is refused with a toast.
        WyBuyCourseActivity a = Robolectric.buildActivity(WyBuyCourseActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        click(a.findViewById(R.id.report_bt_submit));
        assertEquals("请选择物品", toast());
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The tab at index 1 holds two credit goods whose rows have a number input, so the wait
        // also covers that input becoming visible.
        waitFor(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.et_input).getVisibility() == View.VISIBLE);
        ((TextView) list.getChildAt(0).findViewById(R.id.et_input)).setText("3");
        // Three credits of the first good cost ￥45.00, which makes its price 15.00 per credit.
        waitFor(() -> total(a).equals("￥45.00"));
        ((TextView) list.getChildAt(1).findViewById(R.id.et_input)).setText("2");
        // Entering 2 on the second good gives ￥20.00 (10.00 per credit) and clears the first
        // good's input, so only one credit good counts at a time.
        waitFor(() -> total(a).equals("￥20.00"));
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.et_input)).getText().toString());
        click(a.findViewById(R.id.report_bt_submit));
        waitForStarted();
        // The order sent is for the second good only: 2 × 10.00 = 20.00.
        assertEquals("20.00", orders().get(0).getAsJsonObject().get("total_pri").getAsString());
    }

    @Test
    public void theYearPickerListsThatYearsGoods() {
        WyBuyCourseActivity a = Robolectric.buildActivity(WyBuyCourseActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        // The picker starts on 2026; choosing the second year in the popup reloads the list with
        // rows whose text starts with 2025.
        assertEquals("2026年", text(a, R.id.tv_list));
        click(a.findViewById(R.id.tv_list));
        RecyclerView years = popupList();
        waitFor(() -> years.getChildCount() == 2);
        click(years.getChildAt(1));
        waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_text)).getText().toString().startsWith("2025"));
        assertEquals("2025年", text(a, R.id.tv_list));
    }

    @Test
    public void boughtGoodsCannotBeChosenAgain() {
        // Goods 1 is already bought, so tapping its row is refused with a toast and the total
        // stays at ￥0.
        paidOrder("1");
        WyBuyCourseActivity a = Robolectric.buildActivity(WyBuyCourseActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        click(list.getChildAt(0));
        assertEquals("该商品已购买，不可取消", toast());
        assertEquals("￥0", total(a));
    }

    @Test
    public void unknownOrUsedCardsShowTheServersMessage() throws Exception {
        CardActivity c = Robolectric.buildActivity(CardActivity.class).setup().get();
        // With no card number, the app toasts before sending any request.
        click(c.findViewById(R.id.tv_card_active));
        assertEquals("请输入学习卡卡号", toast());
        setText(c, R.id.card_no, "80001");
        setText(c, R.id.card_passwd, "pw1");
        click(c.findViewById(R.id.tv_card_active));
        // An unknown card is rejected by the server, and the server's message is shown as the
        // toast.
        waitFor(() -> "学习卡卡号或密码错误".equals(toast()));
        server.issueCard("80001", "pw1", "1");
        // The card is used through the server directly, so the app's next attempt meets a card
        // that is already used.
        call(AppUrls.getAreaUrl().card_use, "card_no", "80001", "passwd", "pw1", "training_id", "1");
        click(c.findViewById(R.id.tv_card_active));
        waitFor(() -> "该学习卡已使用".equals(toast()));
        // None of the failing attempts started another screen.
        assertEquals(null, nextStarted());
    }

    @Test
    public void orderDetailButtonFollowsTheOrdersState() throws Exception {
        // An id the server does not know gives a toast, and the button then starts nothing.
        OrderDetailActivity missing = detail("999999");
        waitFor(() -> "订单不存在".equals(toast()));
        click(missing.findViewById(R.id.tv_btn));
        assertEquals(null, nextStarted());
        String unpaid = order("1", "1");
        OrderDetailActivity d = detail(unpaid);
        // For an unpaid order the button cancels it: the screen finishes and the server holds no
        // orders afterwards.
        waitFor(() -> text(d, R.id.tv_btn).equals("取消订单"));
        click(d.findViewById(R.id.tv_btn));
        waitFor(d::isFinishing);
        assertEquals(0, orders().size());
        String paid = paidOrder("1");
        OrderDetailActivity p = detail(paid);
        // For a paid order the button opens the invoice form with that order's id.
        waitFor(() -> text(p, R.id.tv_btn).equals("申请发票"));
        click(p.findViewById(R.id.tv_btn));
        Intent invoice = nextStarted();
        assertEquals(InvoiceApplyActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals(paid, invoice.getStringExtra("orxder_id"));
        // Once an invoice is applied through the server, a freshly opened detail screen shows the
        // applied label.
        call(AppUrls.getAreaUrl().invoice_apply, "orxder_id", paid, "invoice_name", "张三", "mobile", MOBILE,
                "email", "a@b.c", "type", "2", "send_type", "1");
        OrderDetailActivity applied = detail(paid);
        waitFor(() -> text(applied, R.id.tv_btn).equals("已申请"));
    }

    @Test
    public void invoiceNeedsNameMobileAndEmailAndPaperAsksAnAddress() {
        InvoiceApplyActivity a = invoiceApply(paidOrder("1"));
        // Required fields are checked in order, title first, then mobile, then email, each with
        // its own toast.
        click(a.findViewById(R.id.tv_ok));
        assertEquals("请输入发票抬头", toast());
        setText(a, R.id.invoice_name, "张三");
        click(a.findViewById(R.id.tv_ok));
        assertEquals("请输入手机号", toast());
        setText(a, R.id.mobile, MOBILE);
        click(a.findViewById(R.id.tv_ok));
        assertEquals("请输入邮箱", toast());
        // The type picker is added as the last child of the content view, so it is found there
        // rather than by id.
        click(a.findViewById(R.id.send_type));
        ViewGroup content = a.findViewById(android.R.id.content);
        ViewGroup picker = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("请选择发票类型", ((TextView) picker.findViewById(R.id.title)).getText().toString());
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(1);
        click(picker.findViewById(R.id.tv_confirm));
        assertEquals("纸质发票", text(a, R.id.send_type));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_address).getVisibility());
        // Confirming removes the picker from the content view.
        assertEquals(null, picker.getParent());
        click(a.findViewById(R.id.city));
        ViewGroup cities = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // Confirming the city picker without moving it takes the entries it starts on for
        // province, city and district.
        click(cities.findViewById(R.id.tv_confirm));
        assertEquals("北京市北京市东城区", text(a, R.id.city));
    }

    // ---- helpers ----

    static String order(String goodsId, String number) {
        // Any failure becomes an AssertionError, so callers need no throws clause; the new id is
        // read from the reply's orxder object.
        try {
            return call(AppUrls.getAreaUrl().orxder_save, "goods_id", goodsId, "number", number)
                    .getAsJsonObject("orxder").get("id").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String paidOrder(String goodsId) {
        String id = order(goodsId, "1");
        // Fails at once if the server did not accept the id as payable.
        assertTrue(server.markOrderPaid(id));
        return id;
    }

    static JsonArray orders() {
        // Reads the server's current record for MOBILE, so each call sees changes made since the
        // last one.
        return server.user(MOBILE).getAsJsonArray("orders");
    }

    static InvoiceApplyActivity invoiceApply(String id) {
        // Builds the screen directly, with the order id under the orxder_id extra.
        return Robolectric.buildActivity(InvoiceApplyActivity.class, new Intent().putExtra("orxder_id", id)).setup().get();
    }

    static OrderDetailActivity detail(String id) {
        // Built the same way as invoiceApply; the id need not exist, as the 999999 case shows.
        return Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orxder_id", id)).setup().get();
    }

    /** A request made as the app makes it (form fields, token header), for what a test sets up. */
    static JsonObject call(String url, String... kv) throws Exception {
        // kv holds name, value pairs, and only the values are URL-encoded. For call(u, "mobile",
        // "13800000000", "passwd", "123456") the body is mobile=13800000000&passwd=123456. An odd
        // count fails on kv[i + 1].
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The token is read from PrefsManager at call time, so a call made before loggedIn stores
        // a token sends whatever was saved earlier.
        return JsonParser.parseString(request(url, PrefsManager.getInstance().getString("token", ""), form.toString())).getAsJsonObject();
    }



    /** The screen's total (the goods rows have a tv_price of their own). */
    static String total(WyBuyCourseActivity a) {
        // Goes from tv_number up to its parent and searches only that group for tv_price.
        return ((TextView) ((ViewGroup) a.findViewById(R.id.tv_number).getParent()).findViewById(R.id.tv_price)).getText().toString();
    }

    static String toast() {
        // Null when no toast has been shown since ShadowToast.reset().
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // A toast with a custom view shows its text in R.id.message; otherwise the text the shadow
        // recorded is used.
        TextView v = t.getView() == null ? null : t.getView().findViewById(R.id.message);
        return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

}
