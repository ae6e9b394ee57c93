/*
 * Settings screen that stores a mobile-network preference, shows and changes a stored definition
 * level, reports cache size and clears caches, and logs out by restarting. initViewData fills
 * every label once: the toggle, the definition text, and a cache size summed over getCacheRoots.
 * Clearing deletes the longer getAllCacheDirs list on an io thread, then sets the size label on
 * the main thread. The definition sheet saves the chosen level and redraws the label through
 * updateDefinitionText.
 */
package com.fenvenor.yhdc.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import app.ui.ToastUtil;

import app.http.UpdatePresenter;

import app.image.ImageLoader;

import app.util.FileUtils;
import app.util.PrefsManager;

import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;

import java.io.File;
import java.util.ArrayList;

import ui.ActionSheet;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SetActivity extends BaseActivity {

    @BindView(R.id.tb_mobile)
    ToggleButton tbMobile;
    @BindView(R.id.tv_qxd)
    TextView tvQxd;
    @BindView(R.id.rl_clear)
    RelativeLayout rlClear;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    /**
     * Built on the first showDefinitionDialog call and reused after that, so its items and
     * listener are set up only once.
     */
    private ActionSheet definitionPopup;

    public void clearCache() {
        // The dialog opened here is closed only in the success consumer below.
        showWaitingDialog();
        ImageLoader.clearCaches();
        // getAllCacheDirs() runs on the calling thread when just() is built; only the map body
        // runs on the io scheduler set by subscribeOn.
        Observable.just(getAllCacheDirs()).map(new Function<ArrayList<File>, Object>() {
            @Override
            public Object apply(@NonNull ArrayList<File> files) {
                for (File file : files) {
                    FileUtils.deleteRecursive(file);
                }
                ImageLoader.clearCaches();
                // RxJava 2 does not allow a null emission, so a placeholder value is returned just
                // to trigger the consumer.
                return 1;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) {
                dismWaitingDialog();

                // The label is reset here without measuring again.
                tvClear.setText("0 M");
                ToastUtil.show(getString(R.string.clear_succes), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 获取用于统计缓存大小的目录
     */
    public ArrayList<File> getCacheRoots() {
        File glideCache=ImageLoader.getGlideDiskCache(this);
        File externalCacheDir=FileUtils.getExternalCacheDir();
        final ArrayList<File> roots = new ArrayList<File>();
        roots.add(glideCache);
        roots.add(externalCacheDir);
        return roots;
    }
    /**
     * These are the directories removed by clearCache. The list includes the WebView and cache
     * folders under FileUtils.getCacheParentDir, plus the image-loader disk caches.
     * It also holds the external cache folder that getCacheRoots measures.
     */
    public ArrayList<File> getAllCacheDirs() {
        File glideCache=ImageLoader.getGlideDiskCache(this);
        File parent = FileUtils.getCacheParentDir();
         final ArrayList<File> roots = new ArrayList<File>();

        roots.add(new File(parent, "app_webview"));
        roots.add(new File(parent, "cache"));
        roots.add(ImageLoader.getDiskCacheDir());
        roots.add(ImageLoader.getExternalDiskCacheDir());
        roots.add(glideCache);
        roots.add(FileUtils.getExternalCacheDir());
        return roots;
    }

    /**
     * Adds FileUtils.getFolderSize for each root; for example, folders of 300 and 200 give 500,
     * which initViewData formats through FileUtils.formatSize.
     */
    public long getCacheSize() {
        final ArrayList<File> roots = getCacheRoots();
        long cacheSize = 0;
        for (final File root : roots) {
            long size = FileUtils.getFolderSize(root);
            cacheSize += size;
        }
        return cacheSize;
    }

    @Override
    public void initViewData() {

        // The toggle shows the inverse of the stored flag, so with no saved value (false) it
        // starts checked. The listener is attached afterwards, so this setChecked call writes
        // nothing back.
        tbMobile.setChecked(!PrefsManager.getInstance().getBoolean("mobile_download", false));
        tbMobile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both keys get the inverse of the toggle, so unchecking it stores true for
                // mobile_download and mobile_play.
                PrefsManager.getInstance().saveBoolean("mobile_download",!isChecked);
                PrefsManager.getInstance().saveBoolean("mobile_play", !isChecked);

            }
        });
        updateDefinitionText();
        // The folder walk in getCacheSize runs on the main thread while the screen is set up.
        tvClear.setText(FileUtils.formatSize(getCacheSize()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    @OnClick({R.id.back, R.id.btn_logout, R.id.rl_defination,R.id.rl_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_clear:
                clearCache();
                break;
            case R.id.btn_logout:
                // Logout builds an UpdatePresenter on the application context rather than on this
                // activity.
                new UpdatePresenter(MyApplication.getAppContext()).clearAndRestart();
                break;
            case R.id.rl_defination:
                showDefinitionDialog();
                break;
        }
    }

    /**
     * Maps levels 1, 2 and 3 to their labels; any other value leaves the current text as it is.
     */
    void updateDefinitionText() {
        int definition = PrefsManager.getInstance().getDefinition();
        switch (definition) {
            case 1:
                tvQxd.setText(R.string.standard_navy);
                break;
            case 2:
                tvQxd.setText(R.string.in_definition);
                break;
            case 3:
                tvQxd.setText(R.string.fine_definition);
                break;
        }
    }

    void showDefinitionDialog() {
        if (definitionPopup == null) {
            // The item order fixes the stored values: positions 0, 1 and 2 are saved as 1, 2 and
            // 3, matching the cases in updateDefinitionText.
            ActionSheet.ActionItem[] items = new ActionSheet.ActionItem[]{ActionSheet.ActionItem.create(this).setText(getString(R.string.standard_navy)), ActionSheet.ActionItem.create(this).setText(getString(R.string.in_definition)), ActionSheet.ActionItem.create(this).setText(getString(R.string.fine_definition)),};
            definitionPopup = ActionSheet.create(this, getContentView()).setItems(items, new ActionSheet.ActionListener() {


                @Override
                public void onItemClick(ActionSheet.ActionItem actionItem) {
                    definitionPopup.dismiss();
                    // Picking the third item (position 2) saves 3; the label is then redrawn from
                    // PrefsManager.getDefinition().
                    PrefsManager.getInstance().saveInt("definition_download", actionItem.getPosition() + 1);
                    updateDefinitionText();
                }

                @Override
                public void onBindItem(ActionSheet.ActionItem actionItem) {

                }
            });

        }
        definitionPopup.show();
    }


}
