/*
 * Renders a home screen as rows of three kinds, picked by each Multipleitem's item type: a banner
 * carousel, a four-column grid of shortcuts, and a two-column course section. Each row keeps its
 * payload in item.object, and convert casts it to the list type that row kind expects, so whoever
 * builds the Multipleitem list must pair each type with the matching payload. Banner, grid and
 * course rows get new inner adapters and listeners on every bind. Click handlers start activities
 * or open web pages through the context given to the constructor.
 */
package com.fenvenor.yhdc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.BannerImgBean;
import com.fenvenor.yhdc.bean.CoursesBean;
import com.fenvenor.yhdc.bean.GridImgBean;
import com.fenvenor.yhdc.bean.Multipleitem;
import com.fenvenor.yhdc.ui.AllCourseActivity;
import com.fenvenor.yhdc.ui.BaseWebActivity;
import com.fenvenor.yhdc.ui.BuyCourseActivity;
import com.fenvenor.yhdc.ui.CourseDetailActivity;
import com.fenvenor.yhdc.ui.HomeCourseActivity;
import com.fenvenor.yhdc.ui.LecturerActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.List;

import app.ui.StringUtil;

import app.image.ImageLoader;

import ui.RoundedCornersTransformation;

public class HomeAdapter extends BaseMultiItemQuickAdapter<Multipleitem, BaseViewHolder> {

    /**
     * Every click handler and nested layout manager in convert uses this context, including
     * startActivity calls made without FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    public HomeAdapter(Context context, @Nullable List<Multipleitem> data) {
        super(data);
        this.context = context;
        // These types must match what Multipleitem.getItemType returns. A type that is not
        // registered here has no layout to inflate.
        addItemType(Multipleitem.TYPE_banner, R.layout.item_fuli);//头部
        addItemType(Multipleitem.TYPE_grid, R.layout.item_gridview);//头部
        addItemType(Multipleitem.TYPE_course, R.layout.item_floor);
    }

    @Override
    protected void convert(BaseViewHolder helper, Multipleitem item) {
        // A recycled holder is rebound from scratch, so each branch replaces the adapter and
        // listeners already on its views rather than adding more.
        switch (item.getItemType()) {
            case Multipleitem.TYPE_banner:
                Banner banner = helper.getView(R.id.banner1);
                CircleIndicator indicator = helper.getView(R.id.indicator);
                // This is an unchecked cast, so a wrong element type does not fail here; it throws
                // a ClassCastException only when onBindView reads an element as ImgsBean.
                List<BannerImgBean.ImgsBean> bannerImages = (List<BannerImgBean.ImgsBean>) item.object;
                banner.setAdapter(new BannerImageAdapter<BannerImgBean.ImgsBean>(bannerImages) {

                    @Override
                    public void onBindView(BannerImageHolder holder, BannerImgBean.ImgsBean data, int position, int size) {
                        // The error drawable is shown in place of any banner image whose url fails
                        // to load.
                        ImageLoader.loadRoundedImage(data.getUrl(), holder.imageView, R.drawable.el_errorimage);
                    }

                });
                banner.setBannerGalleryEffect(18, 10);
                // The indicator is a separate view in the row layout, so it is passed with false
                // and the banner does not attach it inside itself.
                banner.setIndicator(indicator, false);
                banner.setIndicatorNormalColorRes(R.color.background);
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        BannerImgBean.ImgsBean bean = (BannerImgBean.ImgsBean) data;
                        // Only type 1 banners react to taps, opening their url in a web page with
                        // an empty title; other types, and a type 1 banner with an empty url, do
                        // nothing.
                        if (bean.getType() == 1) {
                            String url = bean.getUrl();
                            if (!StringUtil.isEmpty(url)) {
                                BaseWebActivity.startWebActivity(context, "", url);
                            }
                        }
                    }
                });
                break;
            case Multipleitem.TYPE_grid:
                RecyclerView recyclerView = helper.getView(R.id.recycler);
                recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
                BaseQuickAdapter<GridImgBean, BaseViewHolder> baseQuickAdapter =
                        new BaseQuickAdapter<GridImgBean, BaseViewHolder>(R.layout.item_text, (List<GridImgBean>) item.object) {
                            @Override
                            protected void convert(BaseViewHolder helper, GridImgBean item) {
                                helper.setText(R.id.tv_item, item.title);
                                // The image field is passed to loadResImage, with the same error
                                // drawable as a fallback.
                                ImageLoader.loadResImage(item.image,
                                        helper.getView(R.id.iv_item),
                                        R.drawable.el_errorimage);
                            }
                        };
                recyclerView.setAdapter(baseQuickAdapter);
                baseQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        GridImgBean bean = (GridImgBean) adapter.getItem(position);
                        // viewType picks the target: 1 opens the course purchase page, 2 the
                        // lecturer team and 4 all courses. Any other value, 3 included, opens the
                        // bean's url as a web page titled with the bean's title, with
                        // "?host_name=" and the application's host name appended, so url a/b
                        // becomes a/b?host_name= followed by that name.
                        switch (bean.viewType) {
                            case 1:
                                //购课中心
                                context.startActivity(new Intent(context, BuyCourseActivity.class));
                                break;
                            case 2:
                                //讲师团队
                                context.startActivity(new Intent(context, LecturerActivity.class));
                                break;
                            case 4:
                                context.startActivity(new Intent(context, AllCourseActivity.class));
                                break;
                            default:
                                BaseWebActivity.startWebActivity(context, bean.title, bean.url + "?host_name=" + MyApplication.getHostName());
                        }
                    }
                });
                break;
            case Multipleitem.TYPE_course:
                RecyclerView recyclerCourse = helper.getView(R.id.recycler);
                recyclerCourse.setLayoutManager(new GridLayoutManager(context, 2));
                recyclerCourse.setFocusable(true);
                recyclerCourse.setFocusableInTouchMode(true);
                BaseQuickAdapter<CoursesBean, BaseViewHolder> baseQuickAdapterCourse =
                        new BaseQuickAdapter<CoursesBean, BaseViewHolder>(R.layout.item_course_horizontal, (List<CoursesBean>) item.object) {
                            @Override
                            protected void convert(BaseViewHolder helper, CoursesBean item) {
                                helper.setText(R.id.tv_course_name, item.course_name);
                                // Course covers are drawn with a corner radius of 5 on all four
                                // corners.
                                ImageLoader.loadRoundedCornersImage(item.img,
                                        helper.getView(R.id.iv_course),
                                        R.drawable.el_errorimage,
                                        5,
                                        RoundedCornersTransformation.CornerType.ALL);
                            }
                        };

                recyclerCourse.setAdapter(baseQuickAdapterCourse);
                baseQuickAdapterCourse.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        CoursesBean bean = (CoursesBean) adapter.getItem(position);
                        Intent intent = new Intent(context, CourseDetailActivity.class);
                        // Both the id and the whole bean go to the detail page, so the bean
                        // travels through an Intent extra.
                        intent.putExtra("course_id", bean.course_id);
                        intent.putExtra("course", bean);
                        context.startActivity(intent);
                    }
                });
                // The more button passes this row's entire course list to HomeCourseActivity. The
                // cast to Serializable throws at tap time if the list's runtime class does not
                // implement it.
                helper.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is read from item when the button is tapped, not copied when
                        // the row was bound.
                        List<CoursesBean> courses = (List<CoursesBean>) item.object;
                        Intent intent = new Intent(context, HomeCourseActivity.class);
                        intent.putExtra("courses", (Serializable) courses);
                        context.startActivity(intent);
                    }
                });
                break;
            // Any unregistered type is left as inflated, with nothing bound.
            default:
        }
    }
}
