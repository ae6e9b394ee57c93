/*
 * Shows the activity_reader layout with a toolbar and title. Tapping the back icon, the only click
 * handler here, closes the screen.
 */
package com.fenvenor.yhdc.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvenor.yhdc.R;

public class ReaderActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void initViewData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reader;
    }

}
