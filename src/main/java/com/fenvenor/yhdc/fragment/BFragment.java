/*
 * Shows the teachers tab: a banner carousel above a list of teacher courses, plus an area line and
 * a realname shortcut for isLoginOther() logins. loadData requests the banner (66817). Only a
 * successful banner reply binds the carousel and then requests the teacher data (66820), whose
 * zhCourses go to the adapter. Any failed request shows the base class's retry hint, and tapping
 * it restarts the chain from the banner.
 */
package com.fenvenor.yhdc.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.ZhCoursesAdapter;
import com.fenvenor.yhdc.bean.BannerImgBean;
import com.fenvenor.yhdc.bean.TeacherDataBean;
import com.fenvenor.yhdc.ui.AccountingPrimaryActivity;
import com.fenvenor.yhdc.ui.BaseWebActivity;
import com.fenvenor.yhdc.ui.ChoosePlatformActivity;
import com.fenvenor.yhdc.ui.MainActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;
import app.image.ImageLoader;
import app.util.PrefsManager;
import app.ui.JsonUtils;
import app.ui.StringUtil;

public class BFragment extends BaseFragment {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.zckc_course)
    TextView zckcCourse;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Starts empty rather than null, so the adapter can be built before any reply arrives.
     */
    List<TeacherDataBean.ZhCoursesBean> teacherCourses = new ArrayList<>();
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    ZhCoursesAdapter coursesAdapter;
    @BindView(R.id.tv_realname)
    TextView tvRealname;

    @Override
    public void initViewData() {

        // These login-dependent values are read once at view creation; for other logins the area
        // line and the name are hidden and emptied.
        llArea.setVisibility(userManager.isLoginOther() ? View.VISIBLE:View.GONE);
        tvRealname.setVisibility(userManager.isLoginOther() ? View.VISIBLE:View.GONE);
        tvRealname.setText(userManager.isLoginOther()? MyApplication.getUserInfo().realname :"");
        tvArea.setText(userManager.isLoginOther()? MyApplication.getUserInfo().area_name+"继续教育":"");

        initRecyclerView();
        loadData();
    }

    void requestBanner() {
        RequestManager.getInstance().get(66817, RequestParamsFactory.plainUriParams(AppUrls.getAreaUrl().index_Img),this);
    }

    void requestTeachers() {
        RequestManager.getInstance().get(66820, RequestParamsFactory.plainUriParams(AppUrls.getAreaUrl().teacher),this);
    }

    @Override
    public void onNetError(ResultError error) {
        super.onNetError(error);
        // Either request code shows the hint, so a banner failure also means the teacher list is
        // not requested in this load.
        showHint();
    }

    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);

        switch (event.requestCode){
            case 66817:
                BannerImgBean bannerImgBean = JsonUtils.getGson().fromJson(event.result, BannerImgBean.class);
                banner.setAdapter(new BannerImageAdapter<BannerImgBean.ImgsBean>(bannerImgBean.getImgs()) {
                    @Override
                    public void onBindView(BannerImageHolder holder, BannerImgBean.ImgsBean data, int position, int size) {
                        ImageLoader.loadUrlImage(data.getSrc(),holder.imageView,R.mipmap.loading_fail);
                    }
                });
                banner.setBannerGalleryEffect(18, 10);
                banner.setIndicator(indicator,false);
                banner.setIndicatorNormalColorRes(R.color.colorPrimary);
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // The item of the clicked page; its type and url decide whether a web page
                        // opens.
                        BannerImgBean.ImgsBean itemData = (BannerImgBean.ImgsBean) data;
                        // Only banners of type 1 open a web page
                        if (itemData.getType()==1) {
                            String url = itemData.getUrl();
                            if (!StringUtil.isEmpty(url))
                                BaseWebActivity.startWebActivity(activity, "", url);
                        }
                    }
                });
                // Teachers are loaded only after the banner has arrived
                requestTeachers();
                break;
            case 66820:
                TeacherDataBean teacherDataBean = JsonUtils.getGson().fromJson(event.result, TeacherDataBean.class);
                // Each successful teacher reply passes its zhCourses to the adapter through
                // setList.
                coursesAdapter.setList(teacherDataBean.zhCourses);
                break;
        }
    }

    @OnClick({R.id.tv_realname,R.id.zckc_course})
    public void onViewClicked(View view) {
        // Both bound views share this handler, so the view id selects the action.
        switch (view.getId()) {
            // The cast requires the host to be MainActivity; this moves it to tab index 2.
            case R.id.tv_realname:
                ((MainActivity)getActivity()).switchTab(2);
                break;
            case R.id.zckc_course:
                // Login state is read at click time here, unlike the area views set once in
                // initViewData: an isLoginOther() login goes to AccountingPrimaryActivity, any
                // other to ChoosePlatformActivity.
                if (PrefsManager.getInstance().isLoginOther()){
                    startActivity(new Intent(activity, AccountingPrimaryActivity.class));
                } else {
                    startActivity(new Intent(activity, ChoosePlatformActivity.class));
                }
                break;
        }
    }

    void initRecyclerView(){
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created before loadData, so the teacher reply has an adapter to fill.
        coursesAdapter = new ZhCoursesAdapter(teacherCourses);
        recyclerView.setAdapter(coursesAdapter);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_fragment;
    }

    @Override
    public void loadData(){
        // Each load restarts at the banner; the teacher request is sent only from the banner's
        // success branch.
        requestBanner();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
