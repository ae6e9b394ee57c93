/*
 * Banner adapter that loads each ImgsBean url with Glide into an ImageView inflated from
 * item_banner_image. On Lollipop and later the images get rounded corners. It is created with a
 * null list, so its data has to come through the banner library before anything shows.
 */
package com.fenvenor.yhdc.adapter;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.BannerImgBean;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.util.BannerUtils;

public class ImageNetAdapter extends BannerAdapter<BannerImgBean.ImgsBean, BannerImageHolder> {

    protected ImageNetAdapter() {
        super(null);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerImgBean.ImgsBean data, int position, int size) {
        // The error request is a second Glide load of the local drawable, shown when the url load
        // fails.
        Glide.with(holder.itemView)
                .load(data.getUrl())
                .error(Glide.with(holder.itemView).load(R.drawable.el_errorimage))
                .into(holder.imageView);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.item_banner_image);
        // Rounded corners use a radius of 20 and apply only from API 21, where view outline
        // clipping is available; older devices get square images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            BannerUtils.setBannerRound(imageView, 20);
        return new BannerImageHolder(imageView);
    }
}
