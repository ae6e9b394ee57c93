/*
 * Shows the home tab: a banner carousel on top and a list of home rows below, filled by two
 * chained GET requests handled through the BaseView callbacks. loadData starts a fresh row list
 * and asks for the banner images (code 66817). When that request ends, either way, the optional
 * grid row is added and handed to the adapter, then the course list (code 66818) is requested. A
 * course reply appends one course row to the same list; a failed course request shows the base
 * class's retry hint, whose tap runs loadData again.
 */
package com.fenvenor.yhdc.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.adapter.HomeAdapter;
import com.fenvenor.yhdc.bean.BannerImgBean;
import com.fenvenor.yhdc.bean.CourseListBean;
import com.fenvenor.yhdc.bean.GridImgBean;
import com.fenvenor.yhdc.bean.Multipleitem;
import com.fenvenor.yhdc.ui.BaseWebActivity;
import com.fenvenor.yhdc.ui.MainActivity;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import divider.DividerBuilder;
import divider.DividerSpec;
import app.http.AppUrls;
import app.http.NetSuccessEvent;
import app.http.RequestManager;
import app.http.RequestParamsFactory;
import app.http.ResultError;
import app.image.ImageLoader;
import app.util.PrefsManager;
import app.ui.JsonUtils;
import app.ui.StringUtil;

public class AFragment extends BaseFragment {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.tv_realname)
    TextView tvRealname;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Adapter for the home rows; it is created in initRecyclerView before any row list exists and
     * is fed later through setNewInstance.
     */
    HomeAdapter homeAdapter;
    /**
     * Row list shared by the request callbacks: requestBanner replaces it, while refreshHomeItems
     * and the course reply append to it. It stays null until the first requestBanner call.
     */
    List<Multipleitem> items;

    @Override
    public void initViewData() {
        // Login state is read once, when the view is created, so a later change shows only after
        // the view is rebuilt.
        tvRealname.setVisibility(userManager.isLoginOther() ? View.VISIBLE:View.GONE);
        tvRealname.setText(userManager.isLoginOther()? MyApplication.getUserInfo().realname :"");
        initRecyclerView();

        loadData();
    }

    void requestBanner() {
        // A new list on each load means a retry from the hint starts with no rows instead of
        // appending duplicates to the previous ones.
        items = new ArrayList<>();
        // The home list is rebuilt once the banner request has finished, successfully or not
        RequestManager.getInstance().get(66817, RequestParamsFactory.plainUriParams(AppUrls.getAreaUrl().index_Img),this);
    }

    @Override
    public void onNetError(ResultError error) {
        super.onNetError(error);
        // A failed banner still continues the chain: rows are published and the course list
        // requested, leaving the banner as it was.
        if (error.requestCode == 66817) {
            refreshHomeItems();
            onBannerLoaded();
        } else if (error.requestCode==66818){
            // super.onNetError has just hidden the hint, so only a failed course request brings it
            // back.
            showHint();
        }
    }

    @Override
    public void onNetSuccess(NetSuccessEvent event) {
        super.onNetSuccess(event);

        if (event.requestCode == 66817) {
           BannerImgBean bannerImgBean = JsonUtils.getGson().fromJson(event.result, BannerImgBean.class);
            banner.setAdapter(new BannerImageAdapter<BannerImgBean.ImgsBean>(bannerImgBean.getImgs()) {
                @Override
                public void onBindView(BannerImageHolder holder, BannerImgBean.ImgsBean data, int position, int size) {
                    ImageLoader.loadUrlImage(data.getSrc(),holder.imageView,R.mipmap.loading_fail);
                }
            });
            banner.setBannerGalleryEffect(18, 10);
            // Passing false leaves the separate indicator view where the layout places it rather
            // than adding it into the banner.
            banner.setIndicator(indicator,false);
            banner.setIndicatorNormalColorRes(R.color.colorPrimary);
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                    // The banner hands back the item of the clicked page, which is an ImgsBean
                    // because the adapter above was built from getImgs().
                    BannerImgBean.ImgsBean itemData = (BannerImgBean.ImgsBean) data;
                    // Only banners of type 1 open a web page
                    if (itemData.getType()==1) {
                        String url = itemData.getUrl();
                        if (!StringUtil.isEmpty(url))
                            BaseWebActivity.startWebActivity(activity, "", url);
                    }
                }
            });
            refreshHomeItems();

            onBannerLoaded();
        } else if (event.requestCode == 66818){
            CourseListBean courseListBean = JsonUtils.getGson().fromJson(event.result, CourseListBean.class);
            // A null or empty course list adds no row, but the adapter is still refreshed. With 9
            // courses, only the first 6 are shown, copied so "more" can pass them on as a list.
            if (courseListBean.courses!=null && courseListBean.courses.size()>0){
                // At most six courses are shown on the home page
                items.add(new Multipleitem(Multipleitem.TYPE_course,
                        courseListBean.courses.size() > 6 ? new ArrayList<>(courseListBean.courses.subList(0, 6)) : courseListBean.courses));
            }
            // items is already the adapter's list (refreshHomeItems), which setNewInstance ignores.
            homeAdapter.notifyDataSetChanged();
        }
    }

    void onBannerLoaded(){
        // The course floor (66818) follows the banner, as the teachers tab chains its list.
        RequestManager.getInstance().get(66818, RequestParamsFactory.plainUriParams(AppUrls.getAreaUrl().appCourse),this);
    }

    /**
     * Both banner outcomes call this once per load, so with such a login the grid is the first row
     * and any course row comes after it.
     */
    void refreshHomeItems(){
        // The grid row is added only for isLoginOther(); otherwise the adapter gets
        // whatever items already holds.
        if (PrefsManager.getInstance().isLoginOther())
            items.add(new Multipleitem(Multipleitem.TYPE_grid, GridImgBean.getData()));
        homeAdapter.setNewInstance(items);
    }

    void initRecyclerView(){
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new HomeItemDecoration(MyApplication.getAppContext()));

        // On the first view creation items is still null here; the list the adapter shows arrives
        // later through setNewInstance.
        homeAdapter = new HomeAdapter(getActivity(), items);
        recyclerView.setAdapter(homeAdapter);
    }

    @Override
    public void initImmersionBar() {
        // Pads the toolbar view for the status bar and lets the layout adjust when the soft
        // keyboard opens.
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    /**
     * Gives every row the same divider, a bottom side line built from fixed arguments, whatever
     * the position i.
     */
    private class HomeItemDecoration extends Y_DividerItemDecoration{

        private HomeItemDecoration(Context context) {
            super(context);
        }
        @Override
        public DividerSpec getDivider(int i) {
            return new DividerBuilder()
                    .setBottomSideLine(true, 0,10,0,0)
                    .create();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.index_fragment;
    }

    @Override
    public void loadData(){
        requestBanner();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The cast requires the fragment to be hosted by MainActivity; the tap moves it to tab index
     * 2.
     */
    @OnClick(R.id.tv_realname)
    public void onViewClicked() {
        ((MainActivity)getActivity()).switchTab(2);
    }
}
