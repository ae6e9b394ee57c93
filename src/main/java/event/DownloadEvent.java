package event;

import com.fenvenor.yhdc.download.DownloadInfo;

/** Progress or status of a download changed. */
public class DownloadEvent {
    public final DownloadInfo info;

    public DownloadEvent(DownloadInfo info) {
        this.info = info;
    }
}
