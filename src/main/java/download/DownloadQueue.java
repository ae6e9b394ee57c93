/*
 * Downloads a list of entries one after another over xUtils HTTP and keeps every entry's status
 * and progress in DownloadDao. The constructor finds the first unfinished entry, and resume starts
 * its request through advance. Each ProgressHandler callback then hands a status to
 * updateAllStatus. That update runs on the RxJava single scheduler under the lock, rewrites and
 * saves the entries, and reports the summed progress to the static listener. When an entry
 * finishes, it starts the next one. pause cancels the live request and marks the current and later
 * entries paused.
 */
package download;

import com.fenvenor.yhdc.download.DownloadInfo;

import app.db.DownloadDao;
import event.DownloadInfoEvent;
import event.DownloadStatusEvent;
import event.EventBusUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 按顺序下载一组文件。状态值：2 下载中，3 暂停，5 已下载
 */
public class DownloadQueue
{
    /**
     * Shared by every queue; notifyProgress does nothing while it is null.
     */
    private static DownloadListener listener;

    /**
     * One handler is built per request in startRequest; it reads the queue's index, so each
     * callback applies to the entry at that index.
     */
    private static class ProgressHandler implements Callback.ProgressCallback<File> {

        private DownloadQueue queue;
        /** Set once the request starts; after a pause its late callbacks change nothing. */
        Callback.Cancelable request;

        public ProgressHandler(DownloadQueue queue)
        {
            this.queue = queue;
        }

        @Override
        public void onWaiting() {
            if (request != null && request.isCancelled()) return;
            // Waiting counts as downloading, so the current and later entries are marked 2.
            queue.updateAllStatus(2);
        }

        @Override
        public void onStarted() {
            // Posted after the status writes queued before it, so the screens read the new status.
            Schedulers.single().scheduleDirect(() -> EventBusUtils.bus.post(new DownloadStatusEvent()));
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            if (request != null && request.isCancelled()) return;
            DownloadInfo downloadInfo = queue.downloads.get(queue.index);
            downloadInfo.max_size = total;
            downloadInfo.cur_size = current;
            // Scales the file's byte progress into the entry's share, e.g. percentage 100 with 30
            // of 120 bytes gives 25; an unknown total of 0 gives 0.
            downloadInfo.setProgress(total > 0 ? (int) (downloadInfo.getPercentage() * current / total) : 0);
            // Still downloading; only onSuccess completes the entry and moves the queue on.
            queue.updateAllStatus(2);
        }

        @Override
        public void onSuccess(File result) {
            if (request != null && request.isCancelled()) return;
            DownloadInfo downloadInfo = queue.downloads.get(queue.index);
            // The finished entry gets its full share, and updateAllStatus(5) then starts the next
            // entry unless this was the last.
            downloadInfo.setProgress(downloadInfo.getPercentage());
            queue.updateAllStatus(5);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            DownloadInfo downloadInfo = queue.downloads.get(queue.index);
            //类型为0时暂停；类型为1时删除文件和数据库记录后再暂停
            if(downloadInfo.getType() == 0)
                queue.updateAllStatus(3);
            else if(downloadInfo.getType() == 1){
                File tempFile = new File(downloadInfo.file_path);
                FileUtils.deleteRecursive(tempFile);
                DownloadDao.deleteByTypeTargetGroup(downloadInfo.getTarg_id(),downloadInfo.group_id,downloadInfo.getType());
                EventBusUtils.bus.post(new DownloadInfoEvent(downloadInfo));
                // This path saves only the entries before the current one; the current entry's new
                // status is set in memory only.
                queue.updateStatusFromCurrent(3);
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
            Schedulers.single().scheduleDirect(() -> EventBusUtils.bus.post(new DownloadStatusEvent()));
        }
    }

    /**
     * index points at the entry in progress, or at the last entry once all are finished.
     */
    private List<DownloadInfo> downloads = new ArrayList<>();
    private int index = -1;
    /**
     * Held while statuses are rewritten.
     */
    private Lock lock = new ReentrantLock();
    private Callback.Cancelable currentRequest;

    public DownloadQueue(List<DownloadInfo> downloads) {
        this.downloads.addAll(downloads);
        //先检查已经下载了的
        int len = this.downloads.size();
        for(int i=0;i<len;i++){
            DownloadInfo downloadInfo = this.downloads.get(i);
            // Gives each entry an id tied to its position, e.g. target "T" at position 0 becomes
            // "T_0".
            downloadInfo.setTarg_id_deputy(downloadInfo.getTarg_id() + "_" + i);
            File file = new File(downloadInfo.getFile_path());
            // A file already on disk counts as finished, whatever the stored status.
            if(file.exists()){
                downloadInfo.setProgress(downloadInfo.getPercentage());
                downloadInfo.setStatus(5);
            }
            if (index == -1 && downloadInfo.getStatus() != 5) {
                index = i;
            }
        }

        //表示已经下载完成了
        if (index == -1) {
            // When everything is finished, index points at the last entry and every entry is
            // marked 5.
            index = len - 1;
            updateAllStatus(5);
        }
    }

    /**
     * Saves straight to the entry's file path with auto-resume on, so xUtils can continue a
     * partial file.
     */
    private Callback.Cancelable startRequest(DownloadInfo current) {
        DownloadQueue.ProgressHandler progressHandler = new DownloadQueue.ProgressHandler(this);
        RequestParams params = new RequestParams(current.getDownload_url());
        params.setAutoResume(true);//设置断点续传
        params.setSaveFilePath(current.getFile_path());
        Callback.Cancelable cancelable = x.http().get(params, progressHandler);
        progressHandler.request = cancelable;
        return cancelable;
    }

    /**
     * advance(true) moves to the next entry before starting it, and advance(false) restarts the
     * current one; no request starts past the end of the list.
     */
    private synchronized void advance(boolean success) {
        if (success) {
            index++;
        }
        if (index < downloads.size()) {
            currentRequest = startRequest(downloads.get(index));
        }
    }

    void notifyProgress(int progress) {
        if(listener!=null){
            //复制一份对象来通知回调
            DownloadInfo downloadInfo = downloads.get(downloads.size() - 1).clone();
            downloadInfo.setProgress(progress);
            listener.onUpdate(downloadInfo);
        }
    }

    /**
     * Entries before index are saved as finished. Entries from index on are saved only for status
     * 5, and then without the current entry. For other statuses only the current entry's in-memory
     * status changes, and those entries stay out of the progress sum.
     */
    public void updateStatusFromCurrent(int status)
    {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> taskContext) {
                lock.lock();
                //处理正在下载的包含的后面所有的下载信息
                DownloadInfo downloadInfo = downloads.get(index);
                downloadInfo.setStatus(status);
                int progress = 0;
                int len = downloads.size();
                for(int i=0;i<len;i++){
                    DownloadInfo downloadInfoDeputy = downloads.get(i);
                    if(i >= index){
                        //除了当前的下载以为的前面的就忽略，其他的处理
                        if(status == 5){
                            //只能当前的是下载完成
                            if(i == index){
                                continue;
                            }
                            downloadInfoDeputy.setStatus(2);
                            progress = progress + downloadInfoDeputy.getProgress();
                            DownloadDao.saveDownloadInfo(downloadInfoDeputy,downloadInfoDeputy.type);
                        }
                        continue;
                    }
                    //把前面已经下载的就处理为完成下载
                    downloadInfoDeputy.setProgress(downloadInfoDeputy.getPercentage());
                    downloadInfoDeputy.setStatus(5);
                    progress = progress + downloadInfoDeputy.getProgress();
                    DownloadDao.saveDownloadInfo(downloadInfoDeputy,downloadInfoDeputy.type);
                }
                lock.unlock();
                notifyProgress(progress);
                if (status == 5 && len != (index + 1)) {
                    advance(true);
                }
            }
        }).subscribeOn(Schedulers.single()).subscribe();
    }

    /**
     * For example, with three entries, index 1 and status 5, entries 0 and 1 become 5 and entry 2
     * becomes 2. All three are saved, and index then moves to 2 and its request starts.
     */
    public void updateAllStatus(int status) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> taskContext) {
                lock.lock();
                int progress = 0;
                //处理正在下载的包含的后面所有的下载信息
                DownloadInfo downloadInfo = downloads.get(index);
                downloadInfo.setStatus(status);
                int len = downloads.size();
                for (int i = 0; i < len; i++) {
                    DownloadInfo downloadInfoDeputy = downloads.get(i);
                    if (i >= index) {
                        //除了当前的下载以为的前面的就忽略，其他的处理
                        if (status == 5) {
                            //只能当前的是下载完成
                            if (i != index) {
                                downloadInfoDeputy.setStatus(2);
                            }
                        } else {
                            downloadInfoDeputy.setStatus(status);
                        }
                    }
                    else
                    {
                        //把前面已经下载的就处理为完成下载
                        downloadInfoDeputy.setProgress(downloadInfoDeputy.getPercentage());
                        downloadInfoDeputy.setStatus(5);
                    }
                    progress = progress + downloadInfoDeputy.getProgress();
                    DownloadDao.saveDownloadInfo(downloadInfoDeputy,downloadInfoDeputy.type);
                }
                lock.unlock();
                notifyProgress(progress);
                if (status == 5 && len != (index + 1)) {
                    advance(true);
                }
            }
        }).subscribeOn(Schedulers.single()).subscribe();
    }

    public void cancelRequest() {
        // The cancel is skipped entirely if an update holds the lock at that moment.
        if (lock.tryLock()) {
            if (currentRequest != null) {
                currentRequest.cancel();
            }
            lock.unlock();
        }
    }

    /**
     * Cancels first so progress callbacks of that request are ignored, then marks the current and
     * later entries paused.
     */
    public void pause() {
        cancelRequest();
        updateAllStatus(3);
    }

    /**
     * Starts the request at the current index without moving it; this is also how a new queue
     * begins downloading.
     */
    public void resume() {
        if (lock.tryLock()) {
            advance(false);
            lock.unlock();
        }
    }

    public static void setListener(DownloadListener listener) {
        DownloadQueue.listener = listener;
    }

    public String getCurrentTargetId() {
        return downloads.get(index).getTarg_id();
    }
}
