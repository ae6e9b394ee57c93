/*
 * Lets the user browse a training's courses through a two-level category picker and select or
 * deselect courses, keeping a displayed credit total. The training comes from the intent. Request
 * 66565 loads the category tree and the user's chosen courses, which become
 * MyApplication.selectedCourses; the first category and first sub-category then fill the tabs and
 * the course list. Tapping tab A or B toggles a dropdown popup holding one of two lists built
 * once; picking an item updates the tab text and replaces the course list. A CourseSelectEvent
 * sends request 66310 or 66311 depending on membership in selectedCourses, and the success branch
 * updates that list and adds or subtracts the course credit.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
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
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.NewTrainingCategoryCourseListAdapter;
import com.fenvenor.yhdc.bean.NewCourseCategoryBean;
import com.fenvenor.yhdc.bean.NewTrainingCoursesBean;
import com.fenvenor.yhdc.bean.TrainingCoursesBean;
import com.fenvenor.yhdc.bean.UserCreditBean;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import app.ui.JsonUtils;
import app.ui.StringUtil;
import app.ui.ToastUtil;

import divider.DividerBuilder;
import divider.DividerSpec;

import event.CourseSelectEvent;
import event.EventBusUtils;

import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;

import ui.DropdownPopupWindow;

import app.util.DisplayUtils;

public class NewTrainingCourseActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_a)
    TextView tvA;


    @BindView(R.id.rl_tab_a)
    RelativeLayout rlTabA;
    @BindView(R.id.tv_b)
    TextView tvB;
    @BindView(R.id.rl_tab_b)
    RelativeLayout rlTabB;

    @BindView(R.id.viewLine)
    View viewLine;

    @BindView(R.id.tab_layout)
    LinearLayout tabLayout;

    @BindView(R.id.tv_creditRequired)
    TextView tvCreditRequired;

    @BindView(R.id.tv_creditSelected)
    TextView tvCreditSelected;



    /**
     * Training read from the intent under "training"; it supplies the id for every request and the
     * text of both credit labels.
     */
    UserCreditBean.TrainingsBean training;


    /**
     * Popup content for tab A, built once by ensureViews and reused each time the popup opens.
     */
    private View primaryView;

    /**
     * Sub-categories of the chosen top category; tab B opens only while this list is non-empty.
     */
    List<NewTrainingCoursesBean.CourseCategorysBean> currentCategories=new ArrayList<>();

    private View secondaryView;

    /**
     * Created on the first togglePopup call and kept for the rest of the screen's life.
     */
    private DropdownPopupWindow popupWindow;

    /**
     * Region inside the popup holding whichever list is showing; updateTabStyles checks its
     * children to decide which tab looks active.
     */
    private FrameLayout popupContainer;


    /**
     * Parsed 66565 response; null until it arrives, which is why the tab A click checks it before
     * opening.
     */
    NewTrainingCoursesBean trainingCourses;



    private NewTrainingCategoryCourseListAdapter courseListAdapter=new NewTrainingCategoryCourseListAdapter();
    BaseQuickAdapter<NewTrainingCoursesBean.CourseCategorysBean, BaseViewHolder> primaryAdapter;
    BaseQuickAdapter<NewTrainingCoursesBean.CourseCategorysBean, BaseViewHolder> secondaryAdapter;

    /**
     * showCourses takes groups that each carry their courses, so the tapped sub-category's own
     * courseCategorys is passed rather than the item itself.
     */
    private void onSecondaryItemClick(BaseQuickAdapter adapter, View view, int position) {

        NewTrainingCoursesBean.CourseCategorysBean item= (NewTrainingCoursesBean.CourseCategorysBean) adapter.getItem(position);


        tvB.setText(item.category_name);
        popupWindow.dismiss();
        // The container is emptied before updateTabStyles so both tabs read as closed.
        popupContainer.removeAllViews();
        updateTabStyles();

        showCourses(item.courseCategorys);
    }

    /**
     * Switches the top category, keeping the running selected-credit total, and preselects the
     * category's first sub-category. When the category has no sub-categories, the second list,
     * its tab text and the course list stay as they were.
     */
    private void onPrimaryItemClick(BaseQuickAdapter adapter, View view, int position) {

        tvA.setText(trainingCourses.training_course.get(position).category_name);

        tvA.setText(trainingCourses.training_course.get(position).category_name);
        currentCategories = trainingCourses.training_course.get(position).courseCategorys;
        // Required credit comes from the training, not the category, so it reads the same for
        // every category.
        tvCreditRequired.setText(training.level_credit_required);

        popupWindow.dismiss();
        popupContainer.removeAllViews();
        updateTabStyles();

        if (trainingCourses.training_course.get(position).courseCategorys!=null && trainingCourses.training_course.get(position).courseCategorys.size()>0) {
            secondaryAdapter.setNewInstance( trainingCourses.training_course.get(position).courseCategorys);
            tvB.setText(trainingCourses.training_course.get(position).courseCategorys.get(0).category_name);

            showCourses(trainingCourses.training_course.get(position).courseCategorys.get(0).courseCategorys);

        }
    }


    /**
     * Builds the tab B list from the shared popup layout; its adapter starts empty and is filled
     * by the 66565 response or by a tab A pick.
     */
    View createSecondaryView() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_wheelview_layout, null);

        // BaseViewHolder serves only as a view lookup helper over the inflated layout.
        RecyclerView listView= new BaseViewHolder(view).getView(R.id.recyclerView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        secondaryAdapter = new BaseQuickAdapter<NewTrainingCoursesBean.CourseCategorysBean,  BaseViewHolder>(R.layout.activity_category_item2_layout,new ArrayList()) {
            protected void convert(BaseViewHolder holder, NewTrainingCoursesBean.CourseCategorysBean bean) {
                holder.setText(R.id.tv_item,bean.category_name);
            }
        };
        listView.setAdapter(secondaryAdapter);
        // Every row, whatever its position, gets a bottom divider line in color30.
        listView.addItemDecoration(new Y_DividerItemDecoration(this) {
            @Override
            public DividerSpec getDivider(int position) {
                return new DividerBuilder()
                        .setBottomSideLine(true, MyApplication.getResColor(R.color.color30), 1, 0, 0)
                        .create();
            }
        });

        secondaryAdapter.setOnItemClickListener((adapter, itemView, position) -> onSecondaryItemClick(adapter,itemView,position));

                return view;
    }



    /**
     * Same construction as createSecondaryView, but for top-level categories, with clicks routed
     * to onPrimaryItemClick.
     */
    View createPrimaryView() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_wheelview_layout, null);
        RecyclerView listView= new BaseViewHolder(view).getView(R.id.recyclerView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        primaryAdapter = new BaseQuickAdapter<NewTrainingCoursesBean.CourseCategorysBean,  BaseViewHolder>(R.layout.activity_category_item2_layout,new ArrayList()) {
            protected void convert(BaseViewHolder holder, NewTrainingCoursesBean.CourseCategorysBean bean) {
                holder.setText(R.id.tv_item,bean.category_name);
            }
        };
        listView.setAdapter(primaryAdapter);
        listView.addItemDecoration(new Y_DividerItemDecoration(this) {
            @Override
            public DividerSpec getDivider(int position) {
                return new DividerBuilder()
                        .setBottomSideLine(true, MyApplication.getResColor(R.color.color30), 1, 0, 0)
                        .create();
            }
        });
        primaryAdapter.setOnItemClickListener((adapter, itemView, position) -> onPrimaryItemClick(adapter,itemView,position));
        return view;
    }

    /**
     * Builds each popup list once; both adapters must exist before the 66565 response calls
     * setNewInstance on them.
     */
    void ensureViews(){
        if (primaryView==null)
            primaryView = createPrimaryView();
        if (secondaryView==null)
            secondaryView = createSecondaryView();
    }




    @Override
    public void initViewData() {

        EventBusUtils.register(this);
        // Starts from an empty shared selection until the 66565 response replaces it with the
        // server's list.
        MyApplication.selectedCourses=new ArrayList<>();
        training = (UserCreditBean.TrainingsBean) getIntent().getSerializableExtra("training");
        tvCreditRequired.setText(training.level_credit_required);
        // The selected total is kept as text; the 66310 and 66311 branches parse it back with
        // BigDecimal, so it has to stay a plain decimal string.
        tvCreditSelected.setText(training.credit_selected);

        // Must run before loadTrainingCourses so both adapters exist when the response arrives.
        ensureViews();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(courseListAdapter);

        loadTrainingCourses();
    }


    /**
     * A tab looks open only while its list is inside the popup container; each tab's label is
     * taken as the first child of its layout.
     */
    void updateTabStyles() {
        TextView tabALabel = (TextView) rlTabA.getChildAt(0);
        TextView tabBLabel = (TextView) rlTabB.getChildAt(0);



        // popupContainer is null until the first togglePopup call, so until then both tabs show as
        // closed.
        if (popupContainer!=null && popupContainer.indexOfChild(primaryView)!=-1){
            setTabSelected(tabALabel);
        }else{
            setTabUnselected(tabALabel);
        }

        if (popupContainer!=null && popupContainer.indexOfChild(secondaryView)!=-1){
            setTabSelected(tabBLabel);
        }else{
            setTabUnselected(tabBLabel);
        }


    }

    /**
     * A down arrow and color32 mark a closed tab; setTabSelected uses an up arrow and color11.
     */
    void setTabUnselected( TextView tab){
        StringUtil.setTextViewDrawable(tab, R.mipmap.icon_xia);
        tab.setTextColor(MyApplication.getResColor(R.color.color32));
    }

    void setTabSelected(TextView tab){

        StringUtil.setTextViewDrawable(tab, R.mipmap.icon_shang);
        tab.setTextColor(MyApplication.getResColor(R.color.color11));
    }


    /**
     * On API 24 and above, the popup height is set to the space between the anchor's visible
     * bottom edge and the screen bottom before showing. Example: a 1920-pixel screen with the
     * anchor ending at 400 gives a 1520-pixel popup. Older versions show the popup at its own
     * height.
     */
    public void showPopupAsDropDown(PopupWindow popupWindow, View anchorView, int xOffset, int yOffset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            int h = anchorView.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
        } else {
            popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared selection on exit so this screen's picks do not stay in MyApplication.
        MyApplication.selectedCourses=new ArrayList<>();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvsCourseIsSelect(CourseSelectEvent evs) {

        selectedCourse = evs.course;
        boolean isInList = false;
        // The loop does not stop at the first match; any match marks the course as chosen.
        for (TrainingCoursesBean trainingCoursesBean : MyApplication.selectedCourses) {
            if (trainingCoursesBean.course_id.equals(selectedCourse.course_id))
                isInList = true;
        }
        if (isInList) {//已选课程取消选择
            RequestManager.getInstance().post(66311, RequestParamsFactory.courseUnselectParams(selectedCourse.course_id, training.training_id), this);
        } else {
            RequestManager.getInstance().post(66310, RequestParamsFactory.courseSelectParams(selectedCourse.course_id, training.training_id), this);
        }

    }


    /**
     * Course from the most recent CourseSelectEvent, read by the 66310 and 66311 success branches.
     */
    private TrainingCoursesBean selectedCourse;

    @Override
    public void onNetError(ResultError err) {
        super.onNetError(err);
        ToastUtil.showLong(err.message);
    }

    @Override
    public void onNetSuccess(NetSuccessEvent res) {
        super.onNetSuccess(res);
        switch (res.requestCode) {
            case 66565://该接口中包含了用户已选课程
                // The response must hold at least one top category with at least one sub-category,
                // since index 0 is read at both levels below.
                trainingCourses = JsonUtils.getGson().fromJson(res.result, NewTrainingCoursesBean.class);

                primaryAdapter.setNewInstance(trainingCourses.training_course);
                secondaryAdapter.setNewInstance(trainingCourses.training_course.get(0).courseCategorys);
                // The server's user_course list becomes the shared selection that
                // onEvsCourseIsSelect checks membership against.
                MyApplication.selectedCourses = trainingCourses.user_course;


                tvA.setText(trainingCourses.training_course.get(0).category_name);
                currentCategories = trainingCourses.training_course.get(0).courseCategorys;

                tvB.setText(trainingCourses.training_course.get(0).courseCategorys.get(0).category_name);

                showCourses(trainingCourses.training_course.get(0).courseCategorys.get(0).courseCategorys);


                break;
            case 66310:
                MyApplication.selectedCourses.add(selectedCourse);
                // Example: a total of "2.5" plus a course credit of "1.5" shows "4.0"; BigDecimal
                // keeps the decimal digits exact instead of rounding like a float.
                BigDecimal creditBeforeAdd = new BigDecimal(tvCreditSelected.getText().toString());
                BigDecimal addedCredit = new BigDecimal(selectedCourse.credit);
                tvCreditSelected.setText(creditBeforeAdd.add(addedCredit).toString());
                // Redraws every row after the shared selection has changed.
                courseListAdapter.notifyDataSetChanged();
                break;
            case 66311:
                // Removes each entry with the same course_id through the iterator, which avoids
                // the ConcurrentModificationException a remove inside a for-each loop would raise.
                Iterator<TrainingCoursesBean> iterator = MyApplication.selectedCourses.iterator();
                while (iterator.hasNext()){
                    if (iterator.next().course_id.equals(selectedCourse.course_id))
                        iterator.remove();
                }
                courseListAdapter.notifyDataSetChanged();

                // Example: a total of "4.0" minus a credit of "1.5" shows "2.5".
                BigDecimal creditBeforeRemove = new BigDecimal(tvCreditSelected.getText().toString());
                BigDecimal removedCredit = new BigDecimal(selectedCourse.credit);
                tvCreditSelected.setText(creditBeforeRemove.subtract(removedCredit).toString());


                break;
        }
    }

    @OnClick({R.id.backView, R.id.tv_a, R.id.rl_tab_a, R.id.tv_b, R.id.rl_tab_b,R.id.userCourseView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backView:
                finish();
                break;
            case R.id.userCourseView:
                Intent intent = new Intent(this, UserCourseListActivity.class);
                intent.putExtra("training", training);
                startActivity(intent);
                break;

            // Each tab's label and its layout share a case, so clicking either one toggles that
            // tab's popup.
            case R.id.tv_a:
            case R.id.rl_tab_a:
                // Tab A opens only after the 66565 response has supplied at least one category.
                if (trainingCourses!=null && trainingCourses.training_course!=null && trainingCourses.training_course.size()>0){
                    togglePopup(primaryView);
                    updateTabStyles();
                }
                break;
            case R.id.tv_b:
            case R.id.rl_tab_b:
                if (currentCategories!=null && currentCategories.size()>0) {
                    togglePopup(secondaryView);
                    updateTabStyles();
                }
                break;
        }
    }

    /**
     * Turns each group into a collapsed SecondaryBean node whose children are that group's
     * courses, then replaces the course adapter's list with these nodes. Example: groups holding 3
     * and 0 courses give two collapsed nodes, the second with no children; an empty argument
     * clears the course list.
     */
    void showCourses(List<NewTrainingCoursesBean.CourseCategorysBean> subCategories){
        List<BaseNode> list = new ArrayList<>();
        for(NewTrainingCoursesBean.CourseCategorysBean bean:subCategories){//二级分类

            List<TrainingCoursesBean> courses = bean.courses;
            List<BaseNode> courseNodes = new ArrayList<>();
            // The add compiles because TrainingCoursesBean is a BaseNode.
            courseNodes.addAll(courses);
            NewCourseCategoryBean.SecondaryBean secondaryBean=new NewCourseCategoryBean.SecondaryBean();
            secondaryBean.category = bean.category_name;
            secondaryBean.childNode = courseNodes;
            list.add(secondaryBean);
            secondaryBean.setExpanded(false);

        }


        courseListAdapter.setList(list);

    }


    /**
     * Creates the popup on first use; after that it swaps the content, closes the popup or opens
     * it, depending on whether it is showing and whether view is already inside.
     */
    void togglePopup(View view) {
        if (popupWindow == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_popup_wheelview_layout, null, false);
            dialogView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            popupWindow = new DropdownPopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupContainer = dialogView.findViewById(R.id.pop_region);
            // The list region is 60% of the screen height; for example, a 2000-pixel screen gives
            // 1200 pixels.
            popupContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(DisplayUtils.getScreenHeight()*0.6)));
            popupContainer.setBackgroundColor(Color.WHITE);
            // Outside touches and focus let a tap elsewhere or the back key dismiss the popup,
            // which runs the dismiss listener.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Every way of dismissing the popup empties the container and refreshes the tab
            // arrows.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupContainer.removeAllViews();
                    updateTabStyles();
                }
            });

            // Taps on pop_outside close the popup as well.
            dialogView.findViewById(R.id.pop_outside).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    popupContainer.removeAllViews();
                    updateTabStyles();
                }
            });
        }

        if (popupWindow.isShowing()) {
            // A view can have only one parent, so the container is emptied before another view is
            // added; the view already shown closes the popup instead.
            if (popupContainer.indexOfChild(view) == -1) {
                popupContainer.removeAllViews();
                popupContainer.addView(view);
            } else {
                popupWindow.dismiss();
            }
        } else {
            // After a dismissal the listener has already emptied the container, so the requested
            // view is added here.
            if (popupContainer.indexOfChild(view) == -1) {
                popupContainer.addView(view);
            }
            // Anchored under tabLayout so the popup drops below both tabs.
            showPopupAsDropDown(popupWindow, tabLayout, 0, 0);
        }

    }

    @Override
    public int getLayoutId() {
       return R.layout.activity_new_training_course_layout;
}

    void loadTrainingCourses() {
        // The response is handled in onNetSuccess under request code 66565.
        RequestManager.getInstance().post(66565, RequestParamsFactory.trainingCourseParams(training.training_id), this);
    }



}
