/*
 * Callback that receives a download entry each time it is updated.
 */
package download;

import com.fenvenor.yhdc.download.DownloadInfo;

/**
 * 下载监听器
 */
public interface DownloadListener {

    void onUpdate(DownloadInfo downloadInfo);

}
