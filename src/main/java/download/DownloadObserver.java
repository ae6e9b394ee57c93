/*
 * Observer contract: takes entry updates, answers state queries, and resets.
 */
package download;

import com.fenvenor.yhdc.download.DownloadInfo;

public interface  DownloadObserver
{
    void onUpdate(DownloadInfo downloadInfo);

    boolean isStatus(int state);

    void onReset();

}
