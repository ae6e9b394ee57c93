/*
 * Runs the app's download queue as an Android service that clients bind to. onCreate builds a
 * DownloadBinder, which registers itself as the shared DownloadQueue listener and reloads saved
 * download groups from DownloadDao. onCreate also starts a timer that posts the app's receive
 * speed every second. The binder keeps an ordered list of DownloadQueue tasks with at most one
 * current task, and queue status updates drive removal of ended entries and the start of the next
 * one. Each update also checks the network and clears all tasks, with a confirmation dialog, when
 * mobile download is blocked.
 */
package com.fenvenor.yhdc.download;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.os.Binder;
import android.os.IBinder;

import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.bean.DownloadSortBean;
import com.fenvenor.yhdc.ui.DialogActivity;

import app.db.DownloadDao;
import app.http.RequestManager;
import app.util.PrefsManager;

import download.DownloadListener;
import download.DownloadQueue;

import event.DownloadEvent;
import event.EventBusUtils;
import event.SpeedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadService extends Service {

    /**
     * Set to true in onStartCommand and to false in onDestroy; binding alone does not set it.
     */
    private static boolean active;

    public static synchronized void setActive(boolean active) {
        DownloadService.active = active;
    }

    /**
     * Serves both as the binder clients receive and as the listener that DownloadQueue reports to.
     * The mutating methods are synchronized on the binder, so tasks and currentTask change
     * together.
     */
    public static class DownloadBinder extends Binder implements DownloadListener {

        /**
         * Ordered list of queues; index 0 is the one startNextTask picks. findTask iterates it and
         * is called from synchronized methods of this binder.
         */
        private List<DownloadQueue> tasks = Collections.synchronizedList(new ArrayList<>());
        /**
         * The queue currently resumed, or null when none is running; startNextTask starts a queue
         * only while this is null.
         */
        private DownloadQueue currentTask;

        private DownloadService service;

        public DownloadBinder(DownloadService service) {
            this.service = service;
            // The listener is set before loadTasks, so queues created while loading already report
            // their updates to this binder.
            DownloadQueue.setListener(this);
            //开始加载数据
            loadTasks();
        }

        /**
         * Starts the head of the list only when nothing is current. For example, after addTasks on
         * an empty list, the new queue becomes current and is resumed; otherwise queues wait.
         */
        private void startNextTask() {
            if (currentTask == null && tasks.size() > 0) {
                currentTask = tasks.get(0);
                currentTask.resume();
            }
        }

        @Override
        public synchronized void onUpdate(DownloadInfo info) {
            int status = info.getStatus();
            String targ_id = info.getTarg_id();
            // Status 5 stamps the group's sort entry with the current time, if such an entry
            // exists.
            if (5 == status) {
                DownloadDao.updateSortIfExists(new DownloadSortBean(System.currentTimeMillis(), info.group_id));//更新排序时间
            }
            // The event is posted before the mobile check, so subscribers such as DownloadTask
            // receive every update even when the queues are cleared right after.
            EventBusUtils.bus.post(new DownloadEvent(info));
            // 如果是移动网络且不允许移动网络下载，则暂停
            pauseForMobile();
            // On status 3 or 5, the queue with this target id is dropped. currentTask is cleared
            // only when it belongs to that same target, and then the queue at index 0 is started.
            if (status == 3 || status == 5) {
                DownloadQueue queue = findTask(targ_id);
                tasks.remove(queue);
                if (currentTask != null && targ_id.equals(currentTask.getCurrentTargetId())) {
                    currentTask = null;
                }
                startNextTask();
            }
        }

        //加入下载队列
        public synchronized void addTasks(List<DownloadInfo> downloadInfos) {
            if (downloadInfos == null) {
                return;
            }
            int count = downloadInfos.size();
            if (count < 1) {
                return;
            }
            // A group is keyed by the target id of its last entry, which findTask matches against
            // each queue's current target id. A group that is already queued does not create a
            // second queue.
            String targ_id = downloadInfos.get(count - 1).getTarg_id();
            DownloadQueue queue = findTask(targ_id);
            if (queue == null) {
                queue = new DownloadQueue(downloadInfos);
                tasks.add(queue);
            }
            // When a different queue is current, every entry of this queue is set to status 4, and
            // the startNextTask call that follows leaves it waiting.
            if (hasOtherTask(targ_id)) {// 有其他任务正在下载时更新此队列的状态
                queue.updateAllStatus(4);
            }
            startNextTask();
        }

        /**
         * Cancels the requests of every queue but keeps the queues in the list, so a later
         * startNextTask can resume the head again.
         */
        public synchronized void pauseAll() {
            for (DownloadQueue downloadQueue : tasks) {
                downloadQueue.cancelRequest();
            }
            currentTask = null;
        }

        /**
         * Linear search that returns the first queue whose current target id equals targ_id, or
         * null if none matches.
         */
        DownloadQueue findTask(String targ_id) {
            for (DownloadQueue queue : tasks) {
                if (queue.getCurrentTargetId().equals(targ_id)) {
                    return queue;
                }
            }
            return null;
        }

        //加载数据 并添加下载任务
        public void loadTasks() {
            // Each saved group becomes a queue through addTasks. The first group loaded becomes
            // current and starts; later groups with other target ids get status 4 because
            // hasOtherTask is then true.
            for (List<DownloadInfo> downloadInfos : DownloadDao.findDownloadGroups()) {
                addTasks(downloadInfos);
            }
        }

        /**
         * Downloads are blocked only when RequestManager reports network type 2 and the
         * mobile-download preference is off. A missing PrefsManager counts as off.
         */
        boolean isMobileDownloadBlocked() {
            PrefsManager prefsManager = PrefsManager.getInstance();
            boolean isMobileDownload = prefsManager != null ? prefsManager.isMobileDownload() : false;
            return RequestManager.getNetworkType() == 2 && !isMobileDownload;
        }

        public void pauseForMobile() {
            // 如果是移动网络，则弹框提示
            if (isMobileDownloadBlocked()) {
                // Pauses and removes every queue. The shared dialog flag means only one
                // DialogActivity of type 501 is launched while the flag stays set.
                clearTasks();
                if (!DialogActivity.isDialogShown()) {
                    DialogActivity.setDialogShown(true);
                    Intent confirmIntent = new Intent(service, DialogActivity.class);
                    // A service context has no activity task, so NEW_TASK is required to start an
                    // activity from here.
                    confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    confirmIntent.putExtra("type", 501);
                    service.startActivity(confirmIntent);
                }
            }
        }

        /**
         * Removes and pauses only the first queue whose current target matches; currentTask is not
         * changed here.
         */
        public synchronized void removeTask(String target) {
            if (target == null) {
                return;
            }
            int size = tasks.size();
            for (int i = 0; i < size; i++) {
                if (target.equals(tasks.get(i).getCurrentTargetId())) {
                    DownloadQueue queue = tasks.remove(i);
                    queue.pause();
                    break;
                }
            }
        }

        public synchronized void clearTasks() {
            // Iterates from the end so that removing by index does not shift entries that are
            // still to be visited.
            for (int i = tasks.size() - 1; i >= 0; i--) {
                DownloadQueue queue = tasks.remove(i);
                queue.pause();
            }
            currentTask = null;
        }

        /**
         * True only when some queue is current and its target differs from the given one; false
         * when none is current.
         */
        public boolean hasOtherTask(String target) {
            return currentTask != null && !currentTask.getCurrentTargetId().equals(target);
        }

    }

    private DownloadBinder binder;
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new DownloadBinder(this);
        timer = new Timer();
        // Runs every 1000 ms on the timer's own thread, starting immediately.
        timer.schedule(new TrafficSpeedTask(), 0, 1000);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Unhooks the binder from DownloadQueue so that queue updates no longer reach this service
        // after it is destroyed.
        DownloadQueue.setListener(null);
        setActive(false);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setActive(true);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static class TrafficSpeedTask extends TimerTask {

        /**
         * Hold the reading from the previous run. Both start at 0, so the first run divides the
         * app's total received kilobytes by the epoch time in seconds, which gives a value near 0.
         */
        private long lastBytes = 0;
        private long lastTime = 0;

        /**
         * Latest measured speed in kilobytes per second, stored statically as well as posted in a
         * SpeedEvent.
         */
        public static long speed;

        /**
         * Returns the app uid's received bytes in whole kilobytes, or 0 when TrafficStats reports
         * UNSUPPORTED.
         */
        private long getRxKilobytes() {
            ApplicationInfo info = MyApplication.getAppContext().getApplicationInfo();
            return TrafficStats.getUidRxBytes(info.uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidRxBytes(info.uid) / 1024);
        }

        @Override
        public void run() {
            long nowBytes = getRxKilobytes();
            long now = System.currentTimeMillis();
            // Gives kilobytes per second; for example, 512 KB received over 1000 ms gives 512 *
            // 1000 / 1000 = 512. If two runs fall in the same millisecond, the divisor becomes now
            // instead of 0, which avoids a division by zero and yields about 0.
            speed = (nowBytes - lastBytes) * 1000 / (now == lastTime ? now : (now - lastTime));
            lastTime = now;
            lastBytes = nowBytes;
            EventBusUtils.bus.post(new SpeedEvent(speed));
        }
    }
}
