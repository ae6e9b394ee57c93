/*
 * Shows nested accounting categories: two dropdown tabs pick a first-level and a second-level
 * category, and the list below shows the chosen second-level item's children, which expand and
 * collapse in place. initViewData builds the list and both dropdown views, then posts a request;
 * onNetSuccess recognises the response by the same request code and fills the first tab, which
 * cascades to the second tab and the list. One shared popup hosts one dropdown view at a time, and
 * a tab reads as selected exactly when its view sits in that popup's container. Expand and
 * collapse arrive as CategoryToggleEvent on the main thread.
 */
package com.fenvenor.yhdc.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.AccountingPrimaryCategoryAdapter;
import com.fenvenor.yhdc.bean.AccountingPrimaryBean;
import com.fenvenor.yhdc.bean.CcjsBean;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.util.DisplayUtils;

import event.CategoryToggleEvent;
import event.EventBusUtils;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;

import org.greenrobot.eventbus.Subscribe;

import ui.DropdownPopupWindow;

import app.ui.JsonUtils;
import app.ui.StringUtil;
import app.ui.ToastUtil;

import divider.DividerSpec;
import divider.DividerBuilder;

/**
 * 初级会计
 */
public class AccountingPrimaryActivity extends BaseActivity {

    @BindView(R.id.tvA)
    TextView tvA;

    @BindView(R.id.tvB)
    TextView tvB;

    @BindView(R.id.rlTabA)
    RelativeLayout rlTabA;

    @BindView(R.id.rlTabB)
    RelativeLayout rlTabB;

    @BindView(R.id.viewLine)
    View viewLine;

    @BindView(R.id.tabLayout)
    LinearLayout tabLayout;


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.rl_hint_view)
    RelativeLayout rlHintView;

    BaseQuickAdapter<CcjsBean, BaseViewHolder> firstTabAdapter;
    BaseQuickAdapter<CcjsBean, BaseViewHolder> secondTabAdapter;
    AccountingPrimaryCategoryAdapter categoryAdapter;

    /**
     * Rows behind categoryAdapter, also read by the divider by position; showChildCategories
     * replaces this list, while the toggle handler edits it in place.
     */
    List<CcjsBean> displayedCategories = new ArrayList<>(); // 当前显示的列表
    /**
     * First-level categories from the response; secondCategories holds the children of the chosen
     * first-level item and is replaced on each first-tab pick.
     */
    List<CcjsBean> firstCategories = new ArrayList<>();
    List<CcjsBean> secondCategories = new ArrayList<>();

    /**
     * Created on first toggle; the two dropdown views are built once and swapped in and out of
     * popupContainer.
     */
    private DropdownPopupWindow popupWindow;
    private View firstPopupView, secondPopupView;
    private FrameLayout popupContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accounting;
    }

    /**
     * 创建第二个弹窗View
     */
    View createSecondPopupView() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.recycler_view_list, null);
        BaseViewHolder popupHolder = new BaseViewHolder(popupView);
        RecyclerView listView = popupHolder.getView(R.id.recycler_view);
        listView.setLayoutManager(new LinearLayoutManager(AccountingPrimaryActivity.this));
        // The adapter starts on whatever list secondCategories holds now; later changes reach it
        // only through setList in updateSecondTab.
        secondTabAdapter = new BaseQuickAdapter<CcjsBean, BaseViewHolder>(R.layout.item_list, secondCategories) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, CcjsBean item) {
                helper.setText(R.id.tvItemName, item.category_name);
            }
        };
        listView.setAdapter(secondTabAdapter);
        listView.addItemDecoration(new Y_DividerItemDecoration(AccountingPrimaryActivity.this) {
            @Override
            public DividerSpec getDivider(int position) {
                return new DividerBuilder()
                        .setBottomSideLine(true, MyApplication.getResColor(R.color.bg_7F7F7F), 1f, 0f, 0f)
                        .create();
            }
        });
        secondTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a second-level item shows its children, then closes the popup; emptying
                // the container before updateTabStates makes both tabs read as closed.
                tvB.setText(((CcjsBean) adapter.getItem(position)).category_name);
                showChildCategories(((CcjsBean) adapter.getItem(position)));
                popupWindow.dismiss();
                popupContainer.removeAllViews();
                updateTabStates();
            }
        });
        return popupView;
    }

    /**
     * 创建第一个弹窗View
     */
    View createFirstPopupView() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.recycler_view_list, null);
        BaseViewHolder popupHolder = new BaseViewHolder(popupView);
        RecyclerView listView = popupHolder.getView(R.id.recycler_view);
        listView.setLayoutManager(new LinearLayoutManager(AccountingPrimaryActivity.this));
        firstTabAdapter = new BaseQuickAdapter<CcjsBean, BaseViewHolder>(R.layout.item_list, firstCategories) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, CcjsBean item) {
                helper.setText(R.id.tvItemName, item.category_name);
            }
        };
        listView.setAdapter(firstTabAdapter);
        listView.addItemDecoration(new Y_DividerItemDecoration(AccountingPrimaryActivity.this) {
            @Override
            public DividerSpec getDivider(int position) {
                return new DividerBuilder()
                        .setBottomSideLine(true, MyApplication.getResColor(R.color.bg_7F7F7F), 1f, 0f, 0f)
                        .create();
            }
        });
        firstTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tvA.setText(((CcjsBean) adapter.getItem(position)).category_name);
                // Picking a first-level item makes its children the second tab's items;
                // updateSecondTab then preselects the first of them and shows its children, or
                // hides the second tab if there are none.
                secondCategories = ((CcjsBean) adapter.getItem(position)).ccjs;
                updateSecondTab();
                popupWindow.dismiss();
                popupContainer.removeAllViews();
                updateTabStates();
            }
        });
        return popupView;
    }

    /**
     * 确保popupView已初始化
     */
    void ensurePopupViews() {
        // Each view is built only once, so the adapters created inside them exist before
        // onNetSuccess calls setList on firstTabAdapter.
        if (firstPopupView == null) {
            firstPopupView = createFirstPopupView();
        }
        if (secondPopupView == null) {
            secondPopupView = createSecondPopupView();
        }
    }

    /**
     * 更新tab按钮状态
     */
    void updateTabStates() {
        // Assumes the first child of each tab layout is its label.
        TextView tvTabA = (TextView) rlTabA.getChildAt(0);
        TextView tvTabB = (TextView) rlTabB.getChildAt(0);
        // A tab counts as open when its dropdown view is attached to the popup container; before
        // the popup exists, both read as closed.
        boolean firstVisible = popupContainer != null && popupContainer.indexOfChild(firstPopupView) != -1;
        boolean secondVisible = popupContainer != null && popupContainer.indexOfChild(secondPopupView) != -1;
        if (firstVisible) {
            setTabSelected(tvTabA);
        } else {
            setTabUnselected(tvTabA);
        }
        if (secondVisible) {
            setTabSelected(tvTabB);
        } else {
            setTabUnselected(tvTabB);
        }
    }

    void setTabUnselected(TextView tab) {
        StringUtil.setTextViewDrawable(tab, R.drawable.typeface_blue_arrow_down_icon);
        tab.setTextColor(MyApplication.getResColor(R.color.text_222222));
    }

    void setTabSelected(TextView tab) {
        StringUtil.setTextViewDrawable(tab, R.drawable.typeface_blue_arrow_up_icon);
        tab.setTextColor(MyApplication.getResColor(R.color.text_blue));
    }

    @Override
    public void initViewData() {
        EventBusUtils.register(this);

        Y_DividerItemDecoration mDividerItemDecoration = new Y_DividerItemDecoration(AccountingPrimaryActivity.this) {
            @Override
            public DividerSpec getDivider(int position) {
                // Level-3 rows get an 8-unit top gap and all others 5; colour 0 is fully
                // transparent, so the gap is blank space.
                int level = displayedCategories.get(position).level;

                DividerBuilder divider = new DividerBuilder();
                if (level == 3) {
                    divider.setTopLine(true, 0, 8f, 0f, 0f);
                } else {
                    divider.setTopLine(true, 0, 5f, 0f, 0f);
                }

                return divider.create();
            }
        };
        //列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.addItemDecoration(mDividerItemDecoration);
        categoryAdapter = new AccountingPrimaryCategoryAdapter(displayedCategories);
        recyclerView.setAdapter(categoryAdapter);

        // Dropdown views must exist before the response arrives; updateTabStates here draws both
        // tabs as closed.
        ensurePopupViews();
        updateTabStates();

        // Request code 66342 must match the check in onNetSuccess, which is how the response is
        // recognised.
        String url = AppUrls.getAreaUrl().accounting_primary;
        // 请求初级会计分类数据
        RequestManager.getInstance().post(66342, RequestParamsFactory.plainUriParams(url), this);
    }

    /**
     * 让指定的PopupWindow依附在【某个view】的底部显示、可带xoff,yoff的偏移
     *
     * @param popupWindow
     * @param anchor      锚点, 依附的view
     * @param xoff        x偏移量
     * @param yoff        y偏移量
     */
    public void showPopupAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        // 适配7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android 7.0 and later the height is set to the space between the anchor's visible
            // bottom and the screen bottom; for a 2000-pixel screen and an anchor ending at 400,
            // the popup gets 1600 pixels.
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    // 更新二级Tab及其内容
    void updateSecondTab() {
        // With children, the second tab and its divider line appear and the first child is
        // preselected; without, both are hidden and the second dropdown is emptied.
        if (secondCategories != null && secondCategories.size() > 0) {
            viewLine.setVisibility(View.VISIBLE);
            rlTabB.setVisibility(View.VISIBLE);
            secondTabAdapter.setList(secondCategories);
            tvB.setText(secondCategories.get(0).category_name);
            showChildCategories(secondCategories.get(0));
        } else {
            viewLine.setVisibility(View.GONE);
            rlTabB.setVisibility(View.GONE);
            secondTabAdapter.setList(new ArrayList<CcjsBean>());
        }
    }

    void showChildCategories(CcjsBean category) {
        if (category.ccjs != null && category.ccjs.size() > 0) {
            // A copy is taken so rows inserted on expand go into this list, not into the
            // category's own ccjs; resetting itemState makes every child start collapsed.
            displayedCategories = new ArrayList<>(category.ccjs);
            for (int i = 0; i < displayedCategories.size(); i++) {
                displayedCategories.get(i).itemState = false;
            }
            categoryAdapter.setList(displayedCategories);
        } else {
            displayedCategories = new ArrayList<>();
            categoryAdapter.setList(displayedCategories);
        }
        // The hint shows exactly when the list has no rows.
        rlHintView.setVisibility(displayedCategories.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 切换PopupWindow（弹窗View仅初始化一次，容器只添加/移除子View）
     */
    void togglePopup(View targetPopupView) {
        // Built once on first use: a full-screen window whose container is 60% of screen height,
        // for example 1200 pixels on a 2000-pixel screen, while taps on layoutLine close it.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_layout, null, false);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            popupWindow = new DropdownPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupContainer = contentView.findViewById(R.id.layoutContainer);
            popupContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DisplayUtils.getScreenHeight() * 0.6)));
            popupContainer.setBackgroundColor(Color.WHITE);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal, however caused, empties the container so the next show
                    // holds only the requested view and both tabs revert to closed.
                    popupContainer.removeAllViews();
                    updateTabStates();
                }
            });
            // 背景点击事件：点击空白关闭popup
            contentView.findViewById(R.id.layoutLine).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    popupContainer.removeAllViews();
                    updateTabStates();
                }
            });
        }
        // Three cases: open on another view swaps to the target; open on the target closes; closed
        // adds the target if absent and shows the popup under the tab row.
        if (popupWindow.isShowing()) {
            // 切换视图
            if (popupContainer.indexOfChild(targetPopupView) == -1) {
                popupContainer.removeAllViews();
                popupContainer.addView(targetPopupView);
            } else {
                popupWindow.dismiss();
            }
        } else {
            // 未显示时添加视图并显示
            if (popupContainer.indexOfChild(targetPopupView) == -1) {
                popupContainer.addView(targetPopupView);
            }
            showPopupAsDropDown(popupWindow, tabLayout, 0, 0);
        }
    }

    @OnClick({R.id.back,
            R.id.tvA,
            R.id.rlTabA,
            R.id.tvB,
            R.id.rlTabB})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tvA:
            case R.id.rlTabA:
                // A tab opens only when it has items; updateTabStates afterwards redraws the
                // arrows to match the container.
                if (firstCategories != null && firstCategories.size() > 0) {
                    togglePopup(firstPopupView);
                    updateTabStates();
                }
                break;
            case R.id.tvB:
            case R.id.rlTabB:
                if (secondCategories != null && secondCategories.size() > 0) {
                    togglePopup(secondPopupView);
                    updateTabStates();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvsCategoryBean(CategoryToggleEvent event) {
        CcjsBean categoryBean = event.category;
        int clickedPosition = event.position;
        // Expanding marks the children collapsed and inserts them right after the clicked row, so
        // a row at position 2 with three children fills positions 3 to 5; ccjs must be non-null
        // here.
        if (categoryBean.itemState == false) {
            categoryBean.itemState = true;
            List<CcjsBean> children = categoryBean.ccjs;
            for (int k = 0; k < children.size(); k++) {
                children.get(k).itemState = false;
            }
            displayedCategories.addAll(clickedPosition + 1, categoryBean.ccjs);
            categoryAdapter.setList(displayedCategories);
        } else {
            categoryBean.itemState = false;
            // Collapsing removes every displayed row whose gene contains the clicked row's gene
            // and is longer, so descendants at any depth go; with gene A1, rows A1B2 and A1B2C3
            // are removed while A1 stays.
            Iterator<CcjsBean> iterator = displayedCategories.iterator();
            while (iterator.hasNext()) {
                CcjsBean bean = iterator.next();
                if (bean.gene.contains(categoryBean.gene) && bean.gene.length() > categoryBean.gene.length()) {
                    iterator.remove();
                }
            }
            categoryAdapter.setList(displayedCategories);
        }
        // The hint shows when collapsing or expanding leaves no rows.
        rlHintView.setVisibility(displayedCategories.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onNetError(ResultError error) {
        super.onNetError(error);
        // The error message is shown after the base class has handled the failure.
        ToastUtil.showLong(error.message);
    }

    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);
        // 初级会计分类数据
        if (event.requestCode == 66342) {
            // Only the request code used in initViewData is parsed here; other codes get only the
            // base handling.
            AccountingPrimaryBean accounting = JsonUtils.getGson().fromJson(event.result, AccountingPrimaryBean.class);
            firstCategories = accounting.firstCategorys;
            // Non-empty data selects the first first-level item: its children become the second
            // tab, and updateSecondTab preselects the first of them and fills the list. Empty data
            // shows the hint instead.
            if (firstCategories != null && firstCategories.size() > 0) {
                rlHintView.setVisibility(View.GONE);
                tvA.setText(firstCategories.get(0).category_name);
                secondCategories = firstCategories.get(0).ccjs;
                firstTabAdapter.setList(firstCategories);
                updateTabStates();
                updateSecondTab();
            } else {
                rlHintView.setVisibility(View.VISIBLE);
            }
        }
    }
}
