/*
 * Shows a web page in a WebView. startWebActivity passes a title and URL as extras, initViewData
 * sets up WebViewHelper and loads the URL, and back presses go to the helper. For uploads,
 * takePhoto asks for camera and then storage permission through onRequestPermissionsResult, then
 * opens a chooser that mixes the image picker with camera apps. onActivityResult hands the picked
 * item, or the camera file imageUri, to whichever upload callback WebViewHelper holds. In the face
 * flow, getImageString captures into imageExamUri and sends the picture to the page as Base64
 * through a JavaScript call.
 */
package com.fenvenor.yhdc.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.ui.FileUtils;
import app.ui.StringUtil;

import ui.WebViewHelper;

public class BaseWebActivity extends BaseActivity {

    /**
     * Where camera apps offered by openImageChooser write their photo. It is also the answer given
     * to the upload callbacks when a successful result carries no picked URI.
     */
    public Uri imageUri;
    /**
     * Created in initViewData and set to null in callDestroy. It holds the pending upload
     * callbacks uploadMessage and uploadMessageAboveL, which are answered here.
     */
    private WebViewHelper		webViewHelper;
    /**
     * Request code of the upload chooser; onActivityResult answers the upload callbacks only for
     * this code.
     */
    public final static int	FILECHOOSER_RESULTCODE = 1;
    /**
     * Serves both as the camera permission request code and as the capture request code of the
     * face flow. The two arrive through different callbacks, so they do not clash.
     */
    public final static int	FILECHOOSER_face = 10;
    private static final int PERMISSIONS_REQUEST_STORAGE = 900;
    private  static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 2;
    private  static final int PERMISSIONS_REQUEST_CAMERA = 800;

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.iv)
    ImageView iv;

    @BindView(R.id.tv_title)
    TextView tv_title;

    List<String> mPermissionList = new ArrayList<>();
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initRetrievingData() {

    }

    /**
     * Always answers uploadMessageAboveL once and then clears it. When a successful result picked
     * nothing, it falls back to {imageUri}; a cancel answers null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes and the case where no multi-file callback is pending.
        if (requestCode != FILECHOOSER_RESULTCODE || webViewHelper.uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                results = new Uri[]{imageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Each ClipData item becomes one URI; for example, three selected images give a
                // three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces the ClipData array, so three clip items plus a
                // data string end as a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        if (results != null) {
            webViewHelper.uploadMessageAboveL.onReceiveValue(results);
            webViewHelper.uploadMessageAboveL = null;
        } else {
            Uri[] result = resultCode == Activity.RESULT_OK ? new Uri[]{imageUri} : null;
            webViewHelper.uploadMessageAboveL.onReceiveValue(result);
            webViewHelper.uploadMessageAboveL = null;
        }
    }

    /**
     * The extra keys title and url must match what initViewData reads.
     */
    public static void startWebActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    String initUrl, selectYear;

    @Override
    public void onBackPressed() {
        // Back presses go to WebViewHelper.goBack instead of the default activity handling.
        webViewHelper.goBack();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initViewData() {
        webViewHelper = new WebViewHelper(this, webView);
        webViewHelper.init();
        // A missing title extra leaves the title empty; a url that StringUtil.isEmpty rejects
        // loads nothing.
        tv_title.setText(getIntent().getStringExtra("title"));
        initUrl = getIntent().getStringExtra("url");
        if (!StringUtil.isEmpty(initUrl)) {
            webView.loadUrl(initUrl);
        }
    }

    //启动相机拍照
    void openImageChooser() {
        // imageUri ends up pointing at IMG_<current millis>.jpg in the public DCIM folder, set on
        // the lines below.
        imageUri = FileUtils.createTempFileUri("IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        File dcimDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "");
        File file = new File(dcimDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(MyApplication.getAppContext(), FileUtils.AUTHORITY, file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        List<Intent> cameraIntents = new ArrayList<Intent>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = this.getPackageManager().queryIntentActivities(captureIntent, 0);
        // Builds one explicit intent per installed camera app, each with EXTRA_OUTPUT, so the app
        // writes the full image to imageUri rather than returning only a thumbnail.
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(intent);
        }

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);//依然是打开文件管理的意思,类别:可选择的
        i.setType("image/*");//设置选择的所有图片
        Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
        // The camera intents appear as extra entries beside the image picker in one chooser, and
        // both paths return under FILECHOOSER_RESULTCODE.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[] {}));
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    @Override
    public void callDestroy() {
        super.callDestroy();
        // super.callDestroy() runs first; only then is the helper destroyed and dropped.
        webViewHelper.destroy();
        webViewHelper = null;
    }

    /**
     * Target file of the face-flow capture, read back in onActivityResult.
     */
    private Uri imageExamUri = null;

    /**
     * Starts a camera capture that writes into imageExamUri; the result comes back to
     * onActivityResult under requestCode.
     */
    void cameraImage( int requestCode) {
        imageExamUri = FileUtils.createTempFileUri("output_image2.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageExamUri);
        startActivityForResult(intent, requestCode);
    }

    public void takePhoto() {
        // Entry point of the upload chain: camera permission, then storage permission, then
        // openImageChooser. A missing permission pauses the chain until onRequestPermissionsResult
        // resumes it.
        checkCameraPermission();

    }

    void checkCameraPermission( ) {

        // When the camera is already granted, the method moves straight on to the storage check.
        // Otherwise the answer arrives under PERMISSIONS_REQUEST_CAMERA.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSIONS_REQUEST_CAMERA);
        } else {
            checkStorage();

        }
    }



    void checkStorage( ) {

        // When storage is already granted, the chooser opens at once. Otherwise the answer arrives
        // under PERMISSIONS_REQUEST_STORAGE.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_STORAGE);
        } else {
            openImageChooser();

        }
    }

    /**
     * Face-flow entry point. It captures at once when the camera is granted; otherwise it asks,
     * and onRequestPermissionsResult starts the capture after a grant.
     */
    public void getImageString(){

        //判断动态权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    FILECHOOSER_face);
        } else {
            cameraImage( FILECHOOSER_face);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // There is nothing to answer when neither upload callback is pending.
            if (null == webViewHelper.uploadMessage && null == webViewHelper.uploadMessageAboveL)
                return;
            // null on cancel or when no data is returned. The legacy callback then receives
            // imageUri after a successful result, and null after a cancel.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // The multi-URI callback is answered through onActivityResultAboveL and the single-URI
            // one below. Each is nulled after its single answer so it is not used again.
            if (webViewHelper.uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            }
            if (webViewHelper.uploadMessage != null) {
                Log.e("result", "" + result);
                if (result == null) {
                    webViewHelper.uploadMessage.onReceiveValue(resultCode == RESULT_OK ? imageUri : null);
                    webViewHelper.uploadMessage = null;
                    Log.e("imageUri", "" + imageUri);
                } else {
                    webViewHelper.uploadMessage.onReceiveValue(result);
                    webViewHelper.uploadMessage = null;
                }
            }


        }else if(requestCode == FILECHOOSER_face){

            if (resultCode == RESULT_OK) {
                // try-with-resources closes the stream even when reading fails. An IOException is
                // only printed, and the page then gets no call.
                try (InputStream in = getContentResolver().openInputStream(imageExamUri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // The Base64 text goes inside single quotes in a javascript: URL, which calls
                    // the page function imageBaseString with it.
                    webView.loadUrl("javascript:imageBaseString('"+ FileUtils.bitmapToBase64(bitmap) +"')");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Cancelling the face capture closes this screen.
                finish();
            }

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Camera denial still moves on to the storage check after a toast, so the upload chain
        // continues without the camera.
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                checkStorage();
            else {
                Toast.makeText(getApplicationContext(), "本功能需要相机权限", Toast.LENGTH_LONG).show();
                checkStorage();
            }

        } else if (requestCode == PERMISSIONS_REQUEST_STORAGE) {
            // Storage denial also only warns with a toast; openImageChooser runs either way.
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "本功能需要存取图片权限,无权限拍照可能会失败", Toast.LENGTH_LONG).show();
            }

            openImageChooser();

        } else if (requestCode == FILECHOOSER_face) {
            // The face shot goes on once the camera is granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraImage(FILECHOOSER_face);
            }
        }
    }


    /**
     * The iv view acts as the close button.
     */
    @OnClick(R.id.iv)
    public void onViewClicked() {
        finish();
    }




}
