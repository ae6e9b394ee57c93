/*
 * Contract for a set of download entries that share a directory, target id, group id and type.
 */
package download;

import com.fenvenor.yhdc.download.DownloadInfo;

import java.util.List;

/**
 * 表示下载文件的组，可以是一个文件，可以是一个文件夹
 *
 */
public interface DownloadGroup {

    /**
     * 获取下载文件夹
     */
    String getDirectory();


    String getTargetId();

    String getGroupId();

    /**
     * 下载类型
     */
    int getType();

    List<DownloadInfo> getDownloadInfos();
}
