/*
 * Shows one lecturer's avatar, name, title, courses and introduction from the LecturesBean passed
 * in the intent extra "lectures"; the back button finishes the activity.
 */
package com.fenvenor.yhdc.ui;

import android.content.Intent;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.LecturerListBean;

import app.image.ImageLoader;

public class LecturerDetailActivity extends BaseActivity {
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.realname)
    TextView realname;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.courses)
    TextView courses;
    @BindView(R.id.introduction)
    TextView introduction;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lecturer_detail;
    }

    @Override
    public void initViewData() {
        Intent intent = getIntent();
        // The extra must be present, because its fields are read below without a null check.
        LecturerListBean.LecturesBean lecturesBean = (LecturerListBean.LecturesBean) intent.getSerializableExtra("lectures");
        // default_lecturer is passed to the image loader as the fallback drawable for the avatar.
        ImageLoader.loadUrlImage(lecturesBean.avatar, ivBg, R.drawable.default_lecturer);
        realname.setText(lecturesBean.realname);
        // The title is parsed as HTML so its markup is rendered, unlike the other fields, which
        // are set as plain text.
        title.setText(Html.fromHtml(lecturesBean.title));
        courses.setText(lecturesBean.courses);
        introduction.setText(lecturesBean.introduction);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

}
