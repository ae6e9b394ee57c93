/*
 * Lets the user pick a year, a level and goods, then places an order for them. Loading is a chain
 * of posts where each reply starts the next. The years reply (66337) sets the first year and asks
 * for levels. The levels reply (66338) rebuilds the tabs and asks for goods. The goods reply
 * (66322) refills goodsList, which the adapter shares. Selection arrives as EventBus events that
 * rewrite flags on goodsList and recount selectedCount and totalPrice. Submitting joins the
 * selected ids and credits into comma lists and posts them as 66324; that reply opens the payment
 * screen.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.GoodAdapter;
import com.fenvenor.yhdc.bean.AreaLevelsBean;
import com.fenvenor.yhdc.bean.AreaYearsBean;
import com.fenvenor.yhdc.bean.GoodsListBean;
import com.fenvenor.yhdc.bean.OrderBean;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;
import app.ui.JsonUtils;
import app.ui.StringUtil;
import app.ui.ToastUtil;

import event.CreditInputEvent;
import event.EventBusUtils;
import event.GoodsBuyEvent;

import ui.ListPopup;

import org.greenrobot.eventbus.Subscribe;

import divider.DividerBuilder;
import divider.DividerSpec;

/**
 * 课程购买页面
 */
public class WyBuyCourseActivity extends BaseActivity {
    @BindView(R.id.tv_list)
    TextView tvlist;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private GoodAdapter goodAdapter;

    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    private AreaLevelsBean areaLevels;

    /**
     * years holds the raw year values from the server. yearLabels holds the same values with a 年
     * suffix at the same indices, so one picker position indexes both lists.
     */
    List<String> years = new ArrayList<>();
    List<String> yearLabels = new ArrayList<>();

    private String selectedYear;//选择的年份
    private int selectedLevel;//选中的等级
    private String selectedIds = "";//选中的物品id
    private String selectedCredits = "";//选中的学分，按逗号隔开

    /**
     * This is the same list object handed to the adapter and refilled in place on each goods
     * reply, so the adapter sees changes after notifyDataSetChanged.
     */
    private List<GoodsListBean.GoodsBean> goodsList = new ArrayList<>();

    int selectedCount = 0;//物品选中的数量
    /**
     * Kept as a decimal string so each sum is done with BigDecimal built from strings; for example
     * "0" plus "19.9" plus "0.1" gives "20.0".
     */
    String totalPrice = "0";//物品总共价格

    @Override
    public void initViewData() {
        EventBusUtils.register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.addItemDecoration(new Y_DividerItemDecoration(this) {
            @Override
            public DividerSpec getDivider(int i) {
                // Only the first row gets a top line and every row gets a bottom line, so
                // neighbouring rows share one separator.
                return new DividerBuilder()
                        .setTopLine(i == 0, MyApplication.getResColor(R.color.color_f7f7f7), 15, 0, 0)
                        .setBottomSideLine(true, MyApplication.getResColor(R.color.color_f7f7f7), 15, 0, 0)
                        .create();
            }
        });
        goodAdapter = new GoodAdapter(goodsList);
        recyclerView.setAdapter(goodAdapter);


        loadAreaYears();//获取年份列表

        // Tab positions match the order of areaLevels.levels because the levels reply builds the
        // tabs from that list.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clears the totals shown before the new level's goods arrive, since the old
                // selection belongs to the list being replaced.
                selectedCount = 0;//物品选中的数量
                totalPrice = "0";//物品总共价格
                tvNumber.setText("" + selectedCount);
                tvPrice.setText("￥" + totalPrice);

                selectedLevel = areaLevels.levels.get(tab.getPosition()).level;
                loadGoods();//获取物品列表
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    //权益点增加或者减少的监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvsGoodsEdit(CreditInputEvent event) {
        // Handles a credit typed for one goods item. An empty credit clears the selection on every
        // item. Otherwise only the matching item with a credit above zero stays selected with that
        // credit, and all others are cleared, so this path leaves at most one item selected.
        final GoodsListBean.GoodsBean goods = event.goods;
        final String credit = event.credit;
        for (int i = 0; i < goodsList.size(); i++) {
            if (StringUtil.isEmpty(event.credit)) {//权益点为空时取消选择
                goodsList.get(i).isSelected = false;
                goodsList.get(i).inputCredit = "";
            } else if (goodsList.get(i).id.equals(goods.id) && Integer.parseInt(credit) > 0) {//权益点为0的就直接不要了
                goodsList.get(i).isSelected = true;
                goodsList.get(i).inputCredit = credit;
            } else {
                goodsList.get(i).isSelected = false;
                goodsList.get(i).inputCredit = "";
            }

        }
        goodAdapter.notifyDataSetChanged();

        //统计选中的商品
        selectedCount = 0;//物品选中的数量
        totalPrice = "0";//物品总共价格
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isSelected) {
                selectedCount++;
                // The total is price times credit summed over the selected items; for example
                // price "2.5" with credit "3" adds "7.5".
                totalPrice = new BigDecimal(totalPrice).add(new BigDecimal(goodsList.get(i).price).multiply(new BigDecimal(goodsList.get(i).inputCredit))).toString();
            }
        }
        tvNumber.setText("" + selectedCount);
        tvPrice.setText("￥" + totalPrice);
    }

    //课程选择的监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvsGoodsIsSelect(GoodsBuyEvent event) {
        // Flips the selected flag of every item whose id matches the event, then recounts from the
        // whole list instead of adjusting the previous totals.
        GoodsListBean.GoodsBean goods = event.goods;
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).id.equals(goods.id))
                goodsList.get(i).isSelected = !goodsList.get(i).isSelected;//相反的选中
        }
        goodAdapter.notifyDataSetChanged();

        //统计选中的商品
        selectedCount = 0;//物品选中的数量
        totalPrice = "0";//物品总共价格
        for (int i = 0; i < goodsList.size(); i++) {
            if (goodsList.get(i).isSelected) {
                selectedCount++;
                // Here each selected item adds its price once, with no credit multiplier; selected
                // items at "10" and "20.5" give "30.5".
                totalPrice = new BigDecimal(totalPrice).add(new BigDecimal(goodsList.get(i).price)).toString();
            }
        }
        tvNumber.setText("" + selectedCount);
        tvPrice.setText("￥" + totalPrice);
    }


    @Override
    public void onNetError(ResultError err) {
        super.onNetError(err);
        ToastUtil.showLong(err.message);
    }

    /**
     * Dispatches on the request code each post was sent with, so these cases must stay in step
     * with loadAreaYears, loadAreaLevels, loadGoods and the submit post.
     */
    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);
        switch (event.requestCode) {
            case 66337:
                years = JsonUtils.getGson().fromJson(event.result, AreaYearsBean.class).years;
                yearLabels.removeAll(yearLabels);
                yearLabels.clear();
                for (String year : years) {
                    yearLabels.add(year + "年");
                }
                // The first year becomes the default selection and label before the picker is
                // built and levels are requested for it.
                selectedYear = years.get(0);
                tvlist.setText(yearLabels.get(0));

                buildYearPicker();
                loadAreaLevels();//年份选择出来之后获取等级列表
                break;
            case 66338:
                areaLevels = JsonUtils.getGson().fromJson(event.result, AreaLevelsBean.class);
                tabLayout.removeAllTabs();
                for (int i = 0; i < areaLevels.levels.size(); i++) {
                    tabLayout.addTab(tabLayout.newTab().setText(areaLevels.levels.get(i).level_describe));
                }
                // After the tabs are rebuilt, the first level is made current and its goods are
                // requested directly.
                tabLayout.getTabAt(0).select();
                selectedLevel = areaLevels.levels.get(0).level;
                loadGoods();
                break;
            case 66322:
                GoodsListBean goodsResponse = JsonUtils.getGson().fromJson(event.result, GoodsListBean.class);
                // Cleared in place rather than replaced, so the adapter keeps holding the same
                // list.
                goodsList.removeAll(goodsList);
                goodsList.clear();
                if (goodsResponse.goods != null && goodsResponse.goods.size() > 0) {
                    for (GoodsListBean.GoodsBean goods : goodsResponse.goods) {
                        // Each item is stamped with the level that was current when the reply
                        // arrived.
                        goods.level = selectedLevel;
                        // goods_type 1 items start with a credit of "1"; other types start empty
                        // until the user types one.
                        if (goods.goods_type == 1) {
                            goods.inputCredit = "1";
                        } else {
                            goods.inputCredit = "";
                        }
                        goodsList.add(goods);
                    }
                }
                goodAdapter.setList(goodsList);
                break;
            case 66324:
                // The payment screen is started only from this reply, with the saved order's id as
                // an extra.
                OrderBean orderBean = JsonUtils.getGson().fromJson(event.result, OrderBean.class);
                Intent intent = new Intent(WyBuyCourseActivity.this, OrderPayActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("orxder_id", orderBean.orxder.id);
                startActivity(intent);
                break;
        }
    }

    private ListPopup yearPicker;

    /**
     * 年份的弹框
     */
    void buildYearPicker() {
        // Built anew on each years reply over yearLabels and anchored to tvlist. Choosing a
        // position sets the label and selectedYear from the same index and reloads levels, which
        // then reloads the tabs and goods.
        yearPicker = new ListPopup(this, yearLabels, tvlist, new ListPopup.ItemSelectListener() {
            @Override
            public void onItemSelected(int pos) {
                tvlist.setText(yearLabels.get(pos));
                selectedYear = years.get(pos);
                loadAreaLevels();
            }
        });
    }


    @OnClick({R.id.iv_back, R.id.tv_list, R.id.report_bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_list:
                // The picker opens only after a years reply has built it and the year list is
                // non-empty.
                if (yearPicker != null && years != null && years.size() > 0) {
                    yearPicker.show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.report_bt_submit:
                if (selectedCount > 0) {//物品选中的数量大于0才可以提交订单
                    //提交订单
                    selectedIds = "";
                    selectedCredits = "";
                    for (int i = 0; i < goodsList.size(); i++) {
                        // Forces credit "1" on goods_type 1 items before joining, overwriting any
                        // other value they hold.
                        if (goodsList.get(i).goods_type == 1) {//goods_type为1的物品学分固定为1
                            goodsList.get(i).inputCredit = "1";
                        }

                        if (goodsList.get(i).isSelected) {
                            //根据选中状态拼接后台需要的参数
                            selectedIds = StringUtil.isEmpty(selectedIds) ? goodsList.get(i).id : selectedIds + "," + goodsList.get(i).id;
                            selectedCredits = StringUtil.isEmpty(selectedCredits) ? goodsList.get(i).inputCredit : selectedCredits + "," + goodsList.get(i).inputCredit;
                        }
                    }

                    RequestManager.getInstance().post(66324, RequestParamsFactory.orderSaveParams(selectedIds, selectedCredits), this);
                } else {
                    ToastUtil.showLong("请选择物品");
                }

                break;
        }
    }

    /**
     * 获取物品列表
     */
    void loadGoods() {
        // Posts with the current selectedYear and selectedLevel; the reply is handled in
        // onNetSuccess under 66322.
        RequestManager.getInstance().post(66322, RequestParamsFactory.goodsParams(selectedYear, selectedLevel), this);
    }

    /**
     * 获取所有的等级列表
     */
    void loadAreaLevels() {
        // The levels reply rebuilds the tabs and goes on to load goods.
        RequestManager.getInstance().post(66338, RequestParamsFactory.areaLevelsParams(selectedYear), this);
    }

    /**
     * 获取所有年份列表
     */
    void loadAreaYears() {
        // Starts the load chain; the years URL comes from AppUrls and takes no selection
        // parameters.
        RequestManager.getInstance().post(66337, RequestParamsFactory.plainUriParams(AppUrls.getAreaUrl().getAreaYears), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wy_buy_course;
    }
}
