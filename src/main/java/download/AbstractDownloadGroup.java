/*
 * Supplies a group's download entries, preferring rows already stored in DownloadDao for the same
 * target, group and type, and building fresh ones only when none are stored.
 */
package download;

import com.fenvenor.yhdc.download.DownloadInfo;

import app.db.DownloadDao;

import java.util.List;

public abstract class AbstractDownloadGroup implements DownloadGroup {

    @Override
    public final List<DownloadInfo> getDownloadInfos()
    {
        List<DownloadInfo> list = DownloadDao.findDownloadInfos(getTargetId(),getGroupId(),getType());
        return list!=null && list.size()>0?list:createDownloadInfos();
    }

    public abstract List<DownloadInfo> createDownloadInfos();
    
}
