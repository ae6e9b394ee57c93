/*
 * Carries the failed download's record in one final field, set once.
 */
package event;

import com.fenvenor.yhdc.download.DownloadInfo;

/** A download failed. */
public class DownloadInfoEvent {
    public final DownloadInfo info;

    public DownloadInfoEvent(DownloadInfo info) {
        this.info = info;
    }
}
