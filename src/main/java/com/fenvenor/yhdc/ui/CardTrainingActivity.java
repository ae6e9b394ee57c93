/*
 * Shows the trainings of an activated learning card and lets the user choose one to redeem it for.
 * The CardBean arrives as the "card" intent extra, and its training list object is shared with the
 * adapter, so selection flags changed on the list appear after notifyDataSetChanged. Selection
 * changes arrive over EventBus as CardGoodsEditEvent. The activate click posts the card number,
 * password and selected training id under request id 66328; success calls
 * UpdatePresenter.startMainActivityWithType, and failure shows the error as a toast.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.CardTraingingAdapter;
import com.fenvenor.yhdc.bean.CardBean;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.CardGoodsEditEvent;
import event.EventBusUtils;

import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;
import app.http.UpdatePresenter;

import app.ui.StringUtil;
import app.ui.ToastUtil;

import divider.DividerSpec;
import divider.DividerBuilder;

/**
 * @描述 学习卡选择培训页面
 */

public class CardTrainingActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Replaced in initViewData by the card's own list, so the adapter, the event handler and the
     * click handler all work on one list object.
     */
    List<CardBean.TrainingsBean> trainings = new ArrayList<>();
    CardTraingingAdapter adapter;
    CardBean card;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_training;
    }

    @Override
    public void initViewData() {
        EventBusUtils.register(this);
        // Expects a CardBean with a non-null training list under "card"; both are dereferenced
        // directly.
        card = (CardBean) getIntent().getSerializableExtra("card");
        trainings = card.trainings;
        // The first training starts selected, so activation works without a tap; with an empty
        // list nothing is selected, and activation does nothing.
        if (trainings.size()>0){
            trainings.get(0).isSelected = true;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.addItemDecoration(new Y_DividerItemDecoration(this) {
            @Override
            public DividerSpec getDivider(int position) {
                DividerBuilder dividerBuilder = new DividerBuilder()
                        .setTopLine(position == 0, MyApplication.getResColor(R.color.bg_window), 15, 0, 0)
                        .setBottomSideLine(true, MyApplication.getResColor(R.color.bg_window), 15, 0, 0);
                return dividerBuilder.create();
            }
        });
        adapter = new CardTraingingAdapter(trainings);
        recyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvsCardGoodsEdit(CardGoodsEditEvent event) {
        CardBean.TrainingsBean selectedItem = event.training;
        // Single choice by training_id: matching entries become selected and all others are
        // cleared. For example, ids a, b, c with event b give false, true, false. If no id
        // matches, every entry ends up unselected.
        for (int i = 0; i < trainings.size(); i++) {
            if (trainings.get(i).training_id.equals(selectedItem.training_id)) {
                trainings.get(i).isSelected = true;
            } else {
                trainings.get(i).isSelected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNetError(ResultError error) {
        super.onNetError(error);
        ToastUtil.showLong(error.message);
    }

    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);
        new UpdatePresenter(this).startMainActivityWithType();
    }

    @OnClick({R.id.iv_back, R.id.tv_card_active})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_card_active:
                String training_id = "";
                // The loop does not stop at the first hit, so if several entries were selected,
                // the last one's id is used.
                for (CardBean.TrainingsBean bean : this.trainings) {
                    if (bean.isSelected) {
                        training_id = bean.training_id;
                    }
                }
                // With no selection, the click does nothing and shows no message.
                if (StringUtil.isEmpty(training_id)){
                    return;
                }
                RequestManager.getInstance().post(66328, RequestParamsFactory.cardUseParams(card.card_no,card.passwd,training_id),this);
                break;
        }
    }
}
