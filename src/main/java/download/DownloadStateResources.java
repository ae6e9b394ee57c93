/*
 * Maps a numeric download state to the icon, color and label shown for it, and all three methods
 * group the states the same way.
 */
package download;

import com.fenvenor.yhdc.R;

/**
 * 下载状态：1、2、4 下载中，3 暂停中，5 已下载，其他为未下载
 */
public class DownloadStateResources
{
    public static int getStateDrawable(int state)
    {
        switch (state)
        {
            case 5:
                return R.mipmap.icon_download_done;
            case 1:
            case 2:
            case 4:
                return R.mipmap.icon_downloading;
            case 3:
                return R.mipmap.icon_download_paused;
        }

        // Any state that is not listed, e.g. 0, gets the not-downloaded icon; the color and text
        // methods fall back the same way.
        return R.mipmap.icon_download_none;
    }

    public static int getStateColor(int state)
    {
        switch (state)
        {
            case 5:
                return R.color.coffee;
            case 1:
            case 2:
            case 4:
                return R.color.downloading;
            case 3:
                return R.color.download_paused;
        }

        return R.color.download_none;
    }

    public static String getStateText(int state)
    {
        switch (state)
        {
            case 5:
                return "已下载";
            case 1:
            case 2:
            case 4:
                return "下载中";
            case 3:
                return "暂停中";
        }

        return "未下载";
    }
}
