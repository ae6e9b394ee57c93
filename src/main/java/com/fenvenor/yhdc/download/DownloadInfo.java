/*
 * One downloadable file, kept as a LitePal row. group_id ties files into a group, and the group's
 * progress is built from each file's percentage share. clone gives a separate object with the same
 * field values, so a copy can be handed out while this record is changed.
 */
package com.fenvenor.yhdc.download;

import org.litepal.crud.LitePalSupport;

/**
 * One file of a download group, stored as a row. percentage is the file's share of the group's
 * progress (status 5: done, 4: waiting).
 */
public class DownloadInfo extends LitePalSupport implements Cloneable {
    public String targ_id;
    public String targ_id_deputy;
    public String group_id;
    public String file_path;
    public String download_url;
    public String objectJson;
    public int type;
    public int status;
    public int progress;
    /**
     * This file's share of its group's progress, not the file's own progress.
     */
    public int percentage;
    public long max_size;
    /**
     * Bytes received so far, set against max_size, the file's full length.
     */
    public long cur_size;

    public String getTarg_id() {
        return targ_id;
    }

    public void setTarg_id(String targ_id) {
        this.targ_id = targ_id;
    }

    public void setTarg_id_deputy(String targ_id_deputy) {
        this.targ_id_deputy = targ_id_deputy;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    @Override
    public DownloadInfo clone() {
        try {
            return (DownloadInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone cannot throw here. The AssertionError
            // spares callers a checked exception.
            throw new AssertionError(e);
        }
    }
}
