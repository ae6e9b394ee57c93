/*
 * Renders the user's credit page as a list of sections, where each Multipleitem's type picks a row
 * layout and its object holds the list for a nested RecyclerView. The constructor registers one
 * layout per type. `convert` then builds a fresh inner BaseQuickAdapter over the section's list
 * and attaches it to the row's R.id.rv. Professional trainings send a login synchronization
 * request for the training's year and then open a course screen. Public-need trainings enable one
 * of their two buttons according to entry_status. Public course rows open their URL through a
 * browser chooser.
 */
package com.fenvenor.yhdc.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.Multipleitem;
import com.fenvenor.yhdc.bean.UserCreditBean;
import com.fenvenor.yhdc.ui.NewTrainingCourseActivity;
import com.fenvenor.yhdc.ui.UserCourseListActivity;
import com.fenvenor.yhdc.ui.UserGxCourseListActivity;

import java.util.ArrayList;
import java.util.List;

import event.EventBusUtils;
import event.SignUpEditEvent;

import app.http.RequestManager;
import app.http.RequestParamsFactory;

/**
 * 学分主页课程适配器
 */
public class UserCreditAdapter extends BaseMultiItemQuickAdapter<Multipleitem, BaseViewHolder> {

    /**
     * Serves the inner layout managers and the public course chooser; the training click handlers
     * use the clicked view's context instead.
     */
    public Context context;

    /**
     * Each item's getItemType must be one of the three types registered below, or the base adapter
     * has no layout to inflate for it.
     */
    public UserCreditAdapter(Context context, List<Multipleitem> list) {
        super(list);
        this.context = context;
        addItemType(Multipleitem.Type_Trainings, R.layout.item_home_trainings);
        // Both training types inflate item_home_trainings, so both branches rely on that layout
        // containing coursenumtv and rv.
        addItemType(Multipleitem.Type_Trainings_detail, R.layout.item_home_trainings);
        // Public course sections use their own layout, which must also contain an R.id.rv for the
        // nested list.
        addItemType(Multipleitem.Type_PublicListBean, R.layout.item_home_public_course);
    }

    /**
     * Runs on every bind of a section row, so each bind creates a new layout manager and a new
     * inner adapter; an item type with no case here leaves the row as inflated.
     */
    @Override
    protected void convert(BaseViewHolder holder, Multipleitem item) {
        switch (item.getItemType()) {
            case Multipleitem.Type_Trainings:
                holder.setText(R.id.coursenumtv, "继续教育专业课学习记录");
                RecyclerView trainingsRv = holder.getView(R.id.rv);
                trainingsRv.setLayoutManager(new LinearLayoutManager(context));
                // The payload is cast to a List and its elements are used as TrainingsBean; a null
                // payload becomes an empty list, so the section shows no rows, while a payload
                // that is not a List throws ClassCastException here.
                BaseQuickAdapter<UserCreditBean.TrainingsBean, BaseViewHolder> trainingsAdapter = new BaseQuickAdapter<UserCreditBean.TrainingsBean, BaseViewHolder>(R.layout.item_home_training, item.getObject() != null ? (List<UserCreditBean.TrainingsBean>) item.getObject() : new ArrayList<>()) {
                    @Override
                    protected void convert(BaseViewHolder holder, UserCreditBean.TrainingsBean trainingsBean) {
                        // A null entry gets no text and no click handlers; only R.id.view is
                        // hidden for it.
                        if (trainingsBean != null) {
                            holder.setText(R.id.training_name, trainingsBean.training_name);
                            // This branch shows level_credit_required; for example, a value of 30
                            // yields the label "完成30学分".
                            holder.setText(R.id.training_credit_required, "完成" + trainingsBean.level_credit_required + "学分");
                            // Only the value 1 selects the "有考试" label; every other value,
                            // including 0, selects "无考试".
                            holder.setText(R.id.training_exam_required, trainingsBean.exam_required == 1 ? "有考试" : "无考试");
                            // With training_completed equal to 1, the status text turns green,
                            // reads "已完成" and the check icon shows; any other value gives
                            // colorPrimary, "未完成" and a hidden icon.
                            holder.setTextColorRes(R.id.traning_completed, trainingsBean.training_completed == 1 ? R.color.green : R.color.colorPrimary);
                            holder.setText(R.id.traning_completed, trainingsBean.training_completed == 1 ? "已完成" : "未完成");
                            holder.setVisible(R.id.iv_training_completed, trainingsBean.training_completed == 1);

                            holder.getView(R.id.zs).setOnClickListener(v -> {
                                // The login synchronization request for the training's year goes
                                // out through RequestManager before the activity starts. The whole
                                // TrainingsBean is passed under the "training" extra, so
                                // UserCourseListActivity receives it from the intent.
                                RequestManager.getInstance().sendSync(RequestParamsFactory.loginSynchronizationParams(trainingsBean.year));
                                Intent intent = new Intent(v.getContext(), UserCourseListActivity.class);
                                intent.putExtra("training", trainingsBean);
                                v.getContext().startActivity(intent);
                            });
                            holder.getView(R.id.tv_start).setOnClickListener(v -> {
                                // Uses the same synchronization step and the same "training" extra
                                // key, but opens NewTrainingCourseActivity.
                                RequestManager.getInstance().sendSync(RequestParamsFactory.loginSynchronizationParams(trainingsBean.year));
                                Intent intent = new Intent(v.getContext(), NewTrainingCourseActivity.class);
                                intent.putExtra("training", trainingsBean);
                                v.getContext().startActivity(intent);
                            });
                        } else {
                            holder.getView(R.id.view).setVisibility(View.GONE);
                        }

                    }
                };
                trainingsRv.setAdapter(trainingsAdapter);
                break;
            case Multipleitem.Type_Trainings_detail:
                holder.setText(R.id.coursenumtv, "继续教育公需课学习记录");
                RecyclerView gxTrainingsRv = holder.getView(R.id.rv);
                gxTrainingsRv.setLayoutManager(new LinearLayoutManager(context));
                // Uses the same cast and empty-list fallback as the professional branch. This
                // branch shows credit_required instead of level_credit_required and relabels the
                // two buttons.
                BaseQuickAdapter<UserCreditBean.TrainingsBean, BaseViewHolder> gxTrainingsAdapter = new BaseQuickAdapter<UserCreditBean.TrainingsBean, BaseViewHolder>(R.layout.item_home_training, item.getObject() != null ? (List<UserCreditBean.TrainingsBean>) item.getObject() : new ArrayList<>()) {
                    @Override
                    protected void convert(BaseViewHolder holder, UserCreditBean.TrainingsBean trainingsBean) {
                        holder.setText(R.id.training_name, trainingsBean.training_name);
                        holder.setText(R.id.training_credit_required, "完成" + trainingsBean.credit_required + "学分");
                        holder.setText(R.id.training_exam_required, trainingsBean.exam_required == 1 ? "有考试" : "无考试");
                        holder.setTextColorRes(R.id.traning_completed, trainingsBean.training_completed == 1 ? R.color.green : R.color.colorPrimary);
                        holder.setText(R.id.traning_completed, trainingsBean.training_completed == 1 ? "已完成" : "未完成");
                        holder.setVisible(R.id.iv_training_completed, trainingsBean.training_completed == 1);
                        // Here tv_start becomes the "报名" button and zs becomes the "学习" button,
                        // reusing the views of the shared training row layout.
                        holder.setText(R.id.tv_start, "报名");
                        holder.setText(R.id.zs, "学习");
                        // With entry_status 0, tv_start gets green_bg and zs gets blue_bg; any
                        // other value swaps the two, so the green button is the one whose click
                        // handler below acts.
                        holder.setBackgroundResource(R.id.tv_start, trainingsBean.entry_status == 0 ? R.drawable.green_bg : R.drawable.blue_bg);
                        holder.setBackgroundResource(R.id.zs, trainingsBean.entry_status == 0 ? R.drawable.blue_bg : R.drawable.green_bg);
                        // For any entry_status other than 0, this click does nothing.
                        holder.getView(R.id.tv_start).setOnClickListener(v -> {
                            if (trainingsBean.entry_status == 0) {
                                // Sign-up is only signalled here, by posting a SignUpEditEvent on the
                                // event bus.
                                EventBusUtils.bus.post(new SignUpEditEvent());
                            }
                        });
                        holder.getView(R.id.zs).setOnClickListener(v -> {
                            // The course screen opens only when entry_status is exactly 1, and the
                            // intent carries no extras. A value other than 0 or 1 leaves both
                            // buttons inert.
                            if (trainingsBean.entry_status == 1) {
                                Intent intent = new Intent(v.getContext(), UserGxCourseListActivity.class);
                                v.getContext().startActivity(intent);
                            }
                        });
                    }
                };
                gxTrainingsRv.setAdapter(gxTrainingsAdapter);
                break;
            case Multipleitem.Type_PublicListBean:
                RecyclerView publicListBeanRv = holder.getView(R.id.rv);
                publicListBeanRv.setLayoutManager(new LinearLayoutManager(context));
                // Each public course row shows only public_course_name; a null payload again
                // becomes an empty list.
                BaseQuickAdapter<UserCreditBean.PublicListBean, BaseViewHolder> publicListBeanAdapter = new BaseQuickAdapter<UserCreditBean.PublicListBean, BaseViewHolder>(R.layout.item_home_public_course_list, item.getObject() != null ? (List<UserCreditBean.PublicListBean>) item.getObject() : new ArrayList<>()) {
                    @Override
                    protected void convert(BaseViewHolder holder, UserCreditBean.PublicListBean publicListBean) {
                        holder.setText(R.id.public_course_name, publicListBean.public_course_name);
                    }
                };
                publicListBeanRv.setAdapter(publicListBeanAdapter);
                // Items can only be clicked when the list has rows, so a null payload never
                // reaches this handler.
                publicListBeanAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // The payload is re-read at click time and indexed by the clicked
                        // position, so it must still be the list the inner adapter was built from.
                        List<UserCreditBean.PublicListBean> publicListBeans = (List<UserCreditBean.PublicListBean>) item.getObject();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // public_course is parsed as the URI of an ACTION_VIEW intent, and
                        // createChooser asks the user to pick a browser app with the given title.
                        intent.setData(Uri.parse(publicListBeans.get(position).public_course));
                        context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    }
                });

                break;
        }
    }
}
