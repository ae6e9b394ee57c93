/*
 * Browses courses by year, training level (tab A), first category (tab B) and second category (tab
 * C), and shows the chosen category's subcategories as collapsible groups of courses. Loading is a
 * chain of requests: the year list response picks the first year and asks for its levels. The
 * levels response picks the first level and asks for its package's categories, and that response
 * fills tabs B and C and the course list. onNetSuccess tells the responses apart by request code.
 * The three tabs share one popup whose container holds at most one of three list views, and the
 * tab colors show which of them is in the container. Picking a year, level or category in a popup
 * reruns the chain from that point.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.NewAllCourseListAdapter;
import com.fenvenor.yhdc.bean.AllCourseCategoryBean;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.IndexCourseListBean;
import com.fenvenor.yhdc.bean.IndexLevelsListBean;
import com.fenvenor.yhdc.bean.IndexLevelsListBean.LsBean;
import com.fenvenor.yhdc.bean.IndexYearListBean;
import com.fenvenor.yhdc.bean.NewCourseCategoryBean;
import com.fenvenor.yhdc.bean.TrainingCoursesBean;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;
import app.ui.JsonUtils;
import app.ui.StringUtil;
import app.ui.ToastUtil;

import app.util.DisplayUtils;

import popup.CategoryPopupWindow;
import ui.ListPopup;

import divider.DividerBuilder;
import divider.DividerSpec;

public class AllCourseActivity extends BaseActivity {
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.tv_year)
  TextView tvYear;
  @BindView(R.id.tab_layout)
  LinearLayout tabLayout;
  @BindView(R.id.tv_a)
  TextView tvA;
  @BindView(R.id.rl_tab_a)
  RelativeLayout rlTabA;
  @BindView(R.id.tv_b)
  TextView tvB;
  @BindView(R.id.rl_tab_b)
  RelativeLayout rlTabB;
  @BindView(R.id.tv_c)
  TextView tvC;
  @BindView(R.id.rl_tab_c)
  RelativeLayout rlTabC;

  List<AllCourseCategoryBean> categories = new ArrayList<>();
  List<CoursesBean> courses = new ArrayList<>();

  /**
   * Created on the first togglePopup call; the item click handlers dismiss it, and they can only
   * fire from inside the shown popup.
   */
  private CategoryPopupWindow popupWindow;
  private View levelView;
  private View secondCategoryView;
  private View thirdCategoryView;
  private FrameLayout popupContainer;
  /**
   * Stays null until a year list response arrives, and the year click checks for that.
   */
  private ListPopup yearPicker;
  private List<String> years = new ArrayList<>();
  private List<LsBean> levels = new ArrayList<>();
  /**
   * Receives the grouped rows built by fillExpandableList.
   */
  private NewAllCourseListAdapter courseListAdapter = new NewAllCourseListAdapter();

  @Override
  public int getLayoutId() {
    return R.layout.activity_all_course;
  }

  @Override
  protected void initImmersionBar() {
    super.initImmersionBar();
  }

  @Override
  public void initRetrievingData() {
    super.initRetrievingData();
    requestYearList();
  }

  @Override
  public void initViewData() {
    // Popup contents are built before any data arrives; the adapters fill them later, and the null
    // checks let repeated calls reuse existing views.
    initPopupViews();

    Y_DividerItemDecoration itemDecoration = new Y_DividerItemDecoration(this) {
      @Override
      public DividerSpec getDivider(int itemPosition) {
        DividerBuilder builder = new DividerBuilder();
        builder.setBottomSideLine(true, 0, 15, 0, 0);
        return builder.create();
      }
    };
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setFocusable(true);
    recyclerView.setFocusableInTouchMode(true);
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.setAdapter(courseListAdapter);
    // No popup exists yet, so every tab starts with the unselected arrow and color.
    updateTabColors();
    // Starts the request chain with the year list.
    initRetrievingData();
  }

  void initPopupViews() {
    if (levelView == null) {
      levelView = createLevelView();
    }
    if (secondCategoryView == null) {
      secondCategoryView = createSecondCategoryView();
    }
    if (thirdCategoryView == null) {
      thirdCategoryView = createThirdCategoryView();
    }
  }

  /**
   * Rows show training_name; the list is replaced from each levels response.
   */
  BaseQuickAdapter<LsBean, BaseViewHolder> levelAdapter = new BaseQuickAdapter<LsBean, BaseViewHolder>(
      R.layout.item_all_course_popup_view, new ArrayList<>()) {
    @Override
    protected void convert(BaseViewHolder helper, LsBean item) {
      helper.setText(R.id.tv_name, item.training_name);
    }
  };

  View createLevelView() {
    // Inflated without a parent so that togglePopup can later add it to the popup container.
    View popupView = LayoutInflater.from(this).inflate(R.layout.item_all_course_recycler_view, null);
    BaseViewHolder vh = new BaseViewHolder(popupView);
    RecyclerView list = vh.getView(R.id.recycler_view);
    list.setLayoutManager(new LinearLayoutManager(this));
    list.setAdapter(levelAdapter);

    //分隔线
    Y_DividerItemDecoration itemDecoration = new Y_DividerItemDecoration(this) {
      @Override
      public DividerSpec getDivider(int itemPosition) {
        return new DividerBuilder()
            .setBottomSideLine(true, MyApplication.getResColor(R.color.line6), 1, 0, 0)
            .create();
      }
    };
    list.addItemDecoration(itemDecoration);

    levelAdapter.setOnItemClickListener((adapter, view, position) -> onLevelClick(adapter, view, position));
    return popupView;
  }

  /**
   * Picking a level closes the popup and blanks tabs B and C, then asks for that level's package.
   * The 65553 response refills B, C and the course list, but if that response has no first
   * categories, B and C stay blank.
   */
  private void onLevelClick(BaseQuickAdapter adapter, View view, int position) {
    LsBean bean = (LsBean) adapter.getItem(position);
    tvA.setText(bean.training_name);
    popupWindow.dismiss();
    popupContainer.removeAllViews();
    updateTabColors();
    tvB.setText("");
    tvC.setText("");
    requestCoursesByPackage(bean.package_id);
  }

  /**
   * Feeds tab B with the first categories of a package; thirdCategoryAdapter feeds tab C with the
   * children of the category chosen in tab B.
   */
  BaseQuickAdapter<IndexCourseListBean.CourseCategorysBean, BaseViewHolder> secondCategoryAdapter = new BaseQuickAdapter<IndexCourseListBean.CourseCategorysBean, BaseViewHolder>(
      R.layout.item_all_course_popup_view, new ArrayList<>()) {
    @Override
    protected void convert(BaseViewHolder helper, IndexCourseListBean.CourseCategorysBean item) {
      helper.setText(R.id.tv_name, item.category_name);
    }
  };
  BaseQuickAdapter<IndexCourseListBean.CourseCategorysBean, BaseViewHolder> thirdCategoryAdapter = new BaseQuickAdapter<IndexCourseListBean.CourseCategorysBean, BaseViewHolder>(
      R.layout.item_all_course_popup_view, new ArrayList<>()) {
    @Override
    protected void convert(BaseViewHolder helper, IndexCourseListBean.CourseCategorysBean item) {
      helper.setText(R.id.tv_name, item.category_name);
    }
  };

  /**
   * Built the same way as the level view, but bound to tab B's adapter and click handler.
   */
  View createSecondCategoryView() {
    View popupView = LayoutInflater.from(this).inflate(R.layout.item_all_course_recycler_view, null);
    BaseViewHolder vh = new BaseViewHolder(popupView);
    RecyclerView list = vh.getView(R.id.recycler_view);
    list.setLayoutManager(new LinearLayoutManager(this));
    list.setAdapter(secondCategoryAdapter);

    //分隔线
    Y_DividerItemDecoration itemDecoration = new Y_DividerItemDecoration(this) {
      @Override
      public DividerSpec getDivider(int itemPosition) {
        return new DividerBuilder()
            .setBottomSideLine(true, MyApplication.getResColor(R.color.line6), 1, 0, 0)
            .create();
      }
    };
    list.addItemDecoration(itemDecoration);

    secondCategoryAdapter.setOnItemClickListener((adapter, view, position) -> onSecondCategoryClick(adapter, view, position));
    return popupView;
  }

  /**
   * Built the same way as the level view, but bound to tab C's adapter and click handler.
   */
  View createThirdCategoryView() {
    View popupView = LayoutInflater.from(this).inflate(R.layout.item_all_course_recycler_view, null);
    BaseViewHolder vh = new BaseViewHolder(popupView);
    RecyclerView list = vh.getView(R.id.recycler_view);
    list.setLayoutManager(new LinearLayoutManager(this));
    list.setAdapter(thirdCategoryAdapter);
    //分隔线
    Y_DividerItemDecoration itemDecoration = new Y_DividerItemDecoration(this) {
      @Override
      public DividerSpec getDivider(int itemPosition) {
        return new DividerBuilder()
            .setBottomSideLine(true, MyApplication.getResColor(R.color.line6), 1, 0, 0)
            .create();
      }
    };
    list.addItemDecoration(itemDecoration);

    thirdCategoryAdapter.setOnItemClickListener((adapter, view, position) -> onThirdCategoryClick(adapter, view, position));
    return popupView;
  }

  /**
   * Picking a first category fills tab C with its children and preselects the first child. The
   * course list then shows that child's subcategories. Without children, tab C and the course list
   * are left empty.
   */
  private void onSecondCategoryClick(BaseQuickAdapter adapter, View view, int position) {
    IndexCourseListBean.CourseCategorysBean bean = (IndexCourseListBean.CourseCategorysBean) adapter.getItem(position);
    boolean hasSecond = bean.courseCategorys != null && bean.courseCategorys.size() > 0;
    tvC.setText(hasSecond ? bean.courseCategorys.get(0).category_name : "");
    tvB.setText(bean.category_name);
    thirdCategoryAdapter.setList(bean.courseCategorys);
    popupWindow.dismiss();
    popupContainer.removeAllViews();
    updateTabColors();
    fillExpandableList(hasSecond ? bean.courseCategorys.get(0).courseCategorys : new ArrayList<>());
  }

  /**
   * The course list shows the children of the chosen tab C category, each with its courses.
   */
  private void onThirdCategoryClick(BaseQuickAdapter adapter, View view, int position) {
    IndexCourseListBean.CourseCategorysBean bean = (IndexCourseListBean.CourseCategorysBean) adapter.getItem(position);
    tvC.setText(bean.category_name);
    popupWindow.dismiss();
    popupContainer.removeAllViews();
    updateTabColors();
    fillExpandableList(bean.courseCategorys);
  }

  /**
   * Whichever request failed, all three tab labels are blanked; the adapters keep their lists.
   */
  @Override
  public void onNetError(ResultError error) {
    super.onNetError(error);
    ToastUtil.showShort(error.message);
    tvA.setText((""));
    tvB.setText((""));
    tvC.setText((""));
    showDataOrNet();
  }

  @Override
  public void onNetSuccess(NetSuccessEvent event) {
    super.onNetSuccess(event);
    // The request codes pair with the ones sent by requestYearList (65545), requestLevels (65552)
    // and requestCoursesByPackage (65553).
    switch (event.requestCode) {
      // years
      case 65545: {
        IndexYearListBean resultBean = JsonUtils.getGson().fromJson(event.result, IndexYearListBean.class);
        List<IndexYearListBean.tsBean> ts = resultBean.ts;
        // A null or empty year list changes nothing and stops the chain here.
        if (ts != null && ts.size() > 0) {
          years.clear();
          for (IndexYearListBean.tsBean bean : resultBean.ts) {
            years.add(bean.year);
          }
          // The picker is rebuilt on each response over the same years list.
          initYearPicker();
          // The first year is preselected and its levels are requested, which continues the chain.
          tvYear.setText(years.get(0));
          requestLevels(years.get(0));
        }
      }
      break;
      // training levels
      case 65552: {
        IndexLevelsListBean resultBean = JsonUtils.getGson().fromJson(event.result, IndexLevelsListBean.class);
        if (resultBean.ls != null && resultBean.ls.size() > 0) {
          // levels and levelAdapter share this list. When the list is empty, the previous year's
          // levels, categories and courses are emptied.
          levels = resultBean.ls;
          tvA.setText(levels.get(0).training_name);
          //请求目录
          requestCoursesByPackage(levels.get(0).package_id);
          levelAdapter.setList(resultBean.ls);
        } else {
          // The year stays selected, but tabs A and B now refuse to open because levels and
          // secondCategoryAdapter are empty.
          tvA.setText((""));
          tvB.setText((""));
          tvC.setText((""));
          levels.clear();
          secondCategoryAdapter.setList(new ArrayList<>());
          thirdCategoryAdapter.setList(new ArrayList<>());
          courseListAdapter.setList(new ArrayList<>());
        }
      }
      break;
      // course categories of a package
      case 65553: {
        IndexCourseListBean resultBean = JsonUtils.getGson().fromJson(event.result, IndexCourseListBean.class);
        List<IndexCourseListBean.CourseCategorysBean> firstCategorys = resultBean.firstCategorys;
        if (firstCategorys != null && firstCategorys.size() > 0) {
          // A first category without subcategories leaves tab C and the course list empty.
          boolean hasSecond = firstCategorys.get(0).courseCategorys != null && firstCategorys.get(0).courseCategorys.size() > 0;
          // Matches picking position 0 in tab B. For example, with firstCategorys = [X with
          // children [Y with children [Z1, Z2]]], tab B shows X, tab C shows Y, and the list shows
          // groups Z1 and Z2.
          tvB.setText(resultBean.firstCategorys.get(0).category_name);
          tvC.setText(hasSecond ? resultBean.firstCategorys.get(0).courseCategorys.get(0).category_name : "");
          secondCategoryAdapter.setList(resultBean.firstCategorys);
          thirdCategoryAdapter.setList(resultBean.firstCategorys.get(0).courseCategorys);
          fillExpandableList(hasSecond ? resultBean.firstCategorys.get(0).courseCategorys.get(0).courseCategorys : new ArrayList<>());
        }
      }
      break;
      default:
        break;
    }
  }

  /**
   * Tab A opens only once levels exist, and tab B only once its adapter has items; tab C has no
   * such check and can open an empty list.
   */
  @OnClick({R.id.back_button, R.id.tv_a, R.id.rl_tab_a, R.id.tv_b, R.id.rl_tab_b, R.id.tv_c, R.id.rl_tab_c, R.id.tv_year})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.back_button:
        finish();
        break;
      case R.id.tv_a:
      case R.id.rl_tab_a: {
        if (levels == null || levels.size() <= 0) return;
        togglePopup(levelView);
        // Run after the toggle, so the tab whose view is now in the container is highlighted.
        updateTabColors();
      }
      break;
      case R.id.tv_b:
      case R.id.rl_tab_b: {
        if (secondCategoryAdapter.getItemCount() <= 0) return;
        togglePopup(secondCategoryView);
        updateTabColors();
      }
      break;
      case R.id.tv_c:
      case R.id.rl_tab_c:
        togglePopup(thirdCategoryView);
        updateTabColors();
        break;
      case R.id.tv_year:
        // The picker exists only after a year list response, so early taps are ignored.
        if (yearPicker != null && years != null && years.size() > 0) {
          yearPicker.show();
        }
        break;
    }
  }

  /**
   * Builds the popup lazily on first use. While the popup is showing, its content is replaced by
   * contentView, or the popup closes if contentView is already shown.
   */
  void togglePopup(View contentView) {
    if (popupWindow == null) {
      View popupView = LayoutInflater.from(this).inflate(R.layout.item_all_course_recycler_popup, null, false);
      popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      popupWindow = new CategoryPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      popupContainer = popupView.findViewById(R.id.container);
      // The list area is 60% of the screen height, so a 2000 px screen gives 1200 px.
      popupContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DisplayUtils.getScreenHeight() * 0.6)));
      popupContainer.setBackgroundColor(Color.WHITE);
      popupWindow.setOutsideTouchable(true);
      popupWindow.setFocusable(true);
      popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      // Every dismissal, including an outside touch, empties the container, so the next toggle
      // starts from an empty container.
      popupWindow.setOnDismissListener(() -> onPopupDismissed());
      popupView.findViewById(R.id.icon_close)
          .setOnClickListener((v) -> onPopupCloseClick(v));
    }

    if (popupWindow.isShowing()) {
      // A different tab's view replaces the current one while the popup stays open; the same tab's
      // view closes it.
      if (popupContainer.indexOfChild(contentView) == -1) {
        popupContainer.removeAllViews();
        popupContainer.addView(contentView);
      } else {
        popupWindow.dismiss();
      }
    } else {
      if (popupContainer.indexOfChild(contentView) == -1) {
        popupContainer.addView(contentView);
      }
      // The popup is anchored under the tab row.
      showPopupAsDropDown(popupWindow, tabLayout, 0, 0);
    }
  }

  /**
   * The dismiss listener also empties the container and refreshes the colors, so repeating it here
   * changes nothing.
   */
  private void onPopupCloseClick(View v) {
    popupWindow.dismiss();
    popupContainer.removeAllViews();
    updateTabColors();
  }

  private void onPopupDismissed() {
    popupContainer.removeAllViews();
    updateTabColors();
  }

  /**
   * Each category becomes one collapsed group whose children are a copy of its courses. For
   * example, two categories with 3 and 0 courses give two collapsed groups, and an empty input
   * empties the course list.
   */
  void fillExpandableList(List<IndexCourseListBean.CourseCategorysBean> coursesCategorys) {
    // Left raw because the adapter takes node objects rather than a single bean type.
    List newData = new ArrayList<>();
    for (IndexCourseListBean.CourseCategorysBean coursesCategory : coursesCategorys) {
      List<TrainingCoursesBean> courses = coursesCategory.courses;
      NewCourseCategoryBean.SecondaryBean groupBean = new NewCourseCategoryBean.SecondaryBean();
      groupBean.category = coursesCategory.category_name;
      groupBean.childNode = new ArrayList<>(courses);
      newData.add(groupBean);
      groupBean.setExpanded(false);
    }
    courseListAdapter.setList(newData);
  }

  /**
   * The local variables shadow the bound fields and read each tab's first child. A tab counts as
   * selected only while its list view is inside the popup container; before the popup exists, all
   * three are unselected.
   */
  void updateTabColors() {
    TextView tvA = (TextView) rlTabA.getChildAt(0);
    TextView tvB = (TextView) rlTabB.getChildAt(0);
    TextView tvC = (TextView) rlTabC.getChildAt(0);
    if (popupContainer != null && popupContainer.indexOfChild(levelView) != -1) {
      setTabSelected(tvA);
    } else {
      setTabUnselected(tvA);
    }
    if (popupContainer != null && popupContainer.indexOfChild(secondCategoryView) != -1) {
      setTabSelected(tvB);
    } else {
      setTabUnselected(tvB);
    }
    if (popupContainer != null && popupContainer.indexOfChild(thirdCategoryView) != -1) {
      setTabSelected(tvC);
    } else {
      setTabUnselected(tvC);
    }
  }

  /**
   * An unselected tab shows the downward spread icon and the text3 color.
   */
  void setTabUnselected(TextView tab) {
    StringUtil.setTextViewDrawable(tab, R.drawable.icon_spread_bottom);
    tab.setTextColor(MyApplication.getResColor(R.color.text3));
  }

  /**
   * A selected tab shows the upward spread icon and the green color.
   */
  void setTabSelected(TextView tab) {
    StringUtil.setTextViewDrawable(tab, R.drawable.icon_spread_top);
    tab.setTextColor(MyApplication.getResColor(R.color.green));
  }

  public void showPopupAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
    // From Android N (API 24) on, the height is set to the space below the anchor. For example, a
    // display 2000 px tall with the anchor ending at 400 px gives a 1600 px popup; older versions
    // keep the popup's own height.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Rect visibleFrame = new Rect();
      anchor.getGlobalVisibleRect(visibleFrame);
      int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
      popupWindow.setHeight(height);
      popupWindow.showAsDropDown(anchor, xoff, yoff);
    } else {
      popupWindow.showAsDropDown(anchor, xoff, yoff);
    }
  }

  /**
   * The answer comes back through onNetSuccess case 65553, or through onNetError.
   */
  void requestCoursesByPackage(String package_id) {
    RequestManager.getInstance()
        .post(65553, RequestParamsFactory.packageCoursesParams(package_id), this);
  }

  /**
   * The answer comes back through onNetSuccess case 65552, which selects the first level and
   * continues the chain.
   */
  void requestLevels(String year) {
    RequestManager.getInstance()
        .post(65552, RequestParamsFactory.indexLevelsParams(year), this);
  }

  /**
   * The answer comes back through onNetSuccess case 65545, which selects the first year.
   */
  void requestYearList() {
    RequestManager.getInstance()
        .post(65545, RequestParamsFactory.indexYearsParams(), this);
  }

  void initYearPicker() {
    // The picker is anchored at tvYear and reports the chosen index into years.
    yearPicker = new ListPopup(this, years, tvYear, (pos) -> onYearSelected(pos));
  }

  /**
   * Changing the year reloads the levels, and through them tabs B and C and the course list.
   */
  private void onYearSelected(int pos) {
    tvYear.setText(years.get(pos));
    requestLevels(years.get(pos));
  }
}
