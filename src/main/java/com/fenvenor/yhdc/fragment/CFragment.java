/*
 * Shows the user tab: the user's area and a list of credit rows built from one POST reply (66308).
 * The request is sent when the view is set up. A SignUpEditEvent from EventBus sends a second POST
 * (66344) whose success requests the credits again, so the rows are rebuilt. Received trainings
 * are also written to DownloadDao after each one gets its level_credit_required value.
 */
package com.fenvenor.yhdc.fragment;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.UserCreditAdapter;
import com.fenvenor.yhdc.bean.Multipleitem;
import com.fenvenor.yhdc.bean.UserCreditBean;
import com.fenvenor.yhdc.ui.StudentCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import event.EventBusUtils;
import event.SignUpEditEvent;

import app.db.DownloadDao;
import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;
import app.ui.JsonUtils;
import app.ui.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class CFragment extends BaseFragment {
    @BindView(R.id.tv_realname)
    TextView tvRealname;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.header_image)
    ImageView headerImage;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    /**
     * Null until the first credit reply; each reply replaces it with a new list.
     */
    List<Multipleitem> items;
    UserCreditAdapter creditAdapter;

    @Override
    public void initViewData() {
        // Registration is undone by BaseFragment.releaseBinding in onDestroy.
        EventBusUtils.register(this);
        setupViews();
    }

    void setupViews(){
        // This requires MyApplication.getUserInfo() to be non-null when the view is created.
        tvArea.setText(MyApplication.getUserInfo().area_name+"继续教育");
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(MyApplication.getAppContext(),DividerItemDecoration.VERTICAL));

        // items is still null here; rows arrive through setNewInstance once the credit reply is
        // parsed.
        creditAdapter = new UserCreditAdapter(getActivity(), items);
        recyclerView.setAdapter(creditAdapter);
        requestCredit();
    }

    /**
     * Runs on the main thread; the credit refresh follows only from the success of 66344, handled
     * in onNetSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvsSignUpEdit(SignUpEditEvent event) {
        RequestManager.getInstance().post(66344, RequestParamsFactory.plainUriParams(AppUrls.getAreaUrl().training_gx_credit),this);
    }

    @Override
    public void onNetError(ResultError error) {
        super.onNetError(error);
        // A failed 66344 request shows a long toast with its message instead of the hint; any
        // other failure shows the hint.
        if (error.requestCode!=66344)
            showHint();
        else
            ToastUtil.showLong(error.message);
    }

    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);
        switch (event.requestCode){
            case 66308:
                UserCreditBean userCreditBean = JsonUtils.getGson().fromJson(event.result, UserCreditBean.class);
                items = new ArrayList<>();
                // Without trainings in the reply the stored ones are not cleared, so those from an
                // earlier reply stay.
                if (userCreditBean.trainings!=null && userCreditBean.trainings.size()>0){
                    // The stored trainings are replaced by the ones just received
                    DownloadDao.clearTrainings();
                    for (int i = 0; i < userCreditBean.trainings.size(); i++) {
                        // Null entries are skipped for storage but stay in the list given to the
                        // trainings row.
                        if (userCreditBean.trainings.get(i)!=null){
                            // Level 3 trainings use credit_amount and others use credit_required:
                            // with credit_amount 20 and credit_required 30, a level 3 training
                            // gets 20 and a level 2 training gets 30.
                            userCreditBean.trainings.get(i).level_credit_required = userCreditBean.trainings.get(i).level ==3 ? userCreditBean.trainings.get(i).credit_amount :userCreditBean.trainings.get(i).credit_required;
                            DownloadDao.saveTraining(userCreditBean.trainings.get(i));
                        }
                    }
                    // The row order is trainings, gx training, then the public list.
                    items.add(new Multipleitem(Multipleitem.Type_Trainings, userCreditBean.trainings));
                }
                if (userCreditBean.gxtraining!=null){
                    // The single gx training is wrapped in a one-element list so it fits a row
                    // that takes a list.
                    List<UserCreditBean.TrainingsBean> gxtraining = new ArrayList<>();
                    gxtraining.add(userCreditBean.gxtraining);
                    items.add(new Multipleitem(Multipleitem.Type_Trainings_detail, gxtraining));
                }
                if (userCreditBean.public_list!=null && userCreditBean.public_list.size()>0){
                    items.add(new Multipleitem(Multipleitem.Type_PublicListBean, userCreditBean.public_list));
                }
                // The adapter gets the newly built list on every credit reply, so rows follow the
                // latest reply.
                creditAdapter.setNewInstance(items);
                break;
            case 66344:
                // Requests the credits again so the rows reflect the change made by 66344.
                requestCredit();
                break;
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_fragment;
    }

    void requestCredit() {
        RequestManager.getInstance().post(66308, RequestParamsFactory.plainUriParams(AppUrls.getAreaUrl().user_credit),this);
    }

    /**
     * Tapping the name opens StudentCenterActivity.
     */
    @OnClick(R.id.tv_realname)
    public void onViewClicked() {
        startActivity(new Intent(activity, StudentCenterActivity.class));
    }
}
