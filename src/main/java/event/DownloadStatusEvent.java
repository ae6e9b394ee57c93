package event;

/** A download queue started or finished. */
public class DownloadStatusEvent {
}
