/*
 * Ties one download group to a UI observer and to the service queue. Construction registers the
 * object on the event bus. loadProgress reads the group's entries from DownloadDao on an IO thread
 * and sums their progress into a clone of the last entry. refreshStatus and resumeDownload then
 * push that state to the observer on the main thread, and DownloadEvents for the same target
 * replace the current info directly. handleStatus turns a status into an action: it enqueues the
 * group in the service for 0 or 3, and removes and deletes it for 5, or for 1, 2 and 4 when the
 * entry type is 0.
 */
package com.fenvenor.yhdc.download;

import com.fenvenor.yhdc.MyApplication;

import java.io.File;
import java.util.List;

import download.DownloadGroup;
import download.DownloadObserver;

import org.greenrobot.eventbus.ThreadMode;

import event.DownloadEvent;
import event.EventBusUtils;

import app.util.FileUtils;
import app.db.DownloadDao;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class DownloadTask {
    /**
     * The observer can veto a status in handleStatus through isStatus, and it receives onReset and
     * onUpdate from notifyStatus.
     */
    private DownloadObserver listener;
    private DownloadInfo currentInfo;
    private final DownloadGroup request;
    /**
     * Last status pushed to the observer; retryDownload replays it through handleStatus.
     */
    private int lastStatus;
    /**
     * The group's entries, filled by resolveCurrentInfo or loadProgress and handed to the service
     * as one queue.
     */
    private List<DownloadInfo> infos;

    public DownloadTask(DownloadGroup request, DownloadObserver listener) {
        this.request = request;
        this.listener = listener;
        // Registration makes onEventRefreshUi receive DownloadEvents on the main thread.
        EventBusUtils.register(this);
    }

    private synchronized void handleStatus(final int status) {
        // If the observer claims this status through isStatus, no action is taken.
        if (listener != null && listener.isStatus(status)) {
            return;
        }
        switch (status) {
            case 0:
            case 3:
                currentInfo = resolveCurrentInfo();
                // The binder skips a group whose target id is already queued, so repeated status 0
                // or 3 does not add a duplicate queue.
                if (infos!=null)getService().addTasks(infos);
                break;
            case 1:
            case 2:
            case 4:
                // For statuses 1, 2 and 4, only entries of type 0 are removed from the service and
                // deleted; other types are left untouched.
                if (currentInfo.getType() != 0) {
                    return;
                }
                getService().removeTask(getTargetId());
                deleteTask();
                break;
            case 5:
                // Status 5 deletes files and records but does not remove a queue from the service.
                deleteTask();
                break;
        }
    }

    /**
     * Returns the cached info, or else takes the group's entries from the request and uses the
     * first one. Unlike loadProgress, which uses the last entry, this also fills infos for
     * addTasks.
     */
    DownloadInfo resolveCurrentInfo() {
        if (currentInfo != null) {
            return currentInfo;
        }
        infos = request.getDownloadInfos();
        return infos.get(0);
    }

    public void deleteTask() {
        // Deletes files first, then the DAO rows, then posts an event with the current info.
        // refreshStatus then reloads; with the rows gone, loadProgress finds no entries and the
        // filter ends the chain after the observer's reset.
        FileUtils.deleteRecursive(new File(request.getDirectory()));
        DownloadDao.deleteByTypeTargetGroup(request.getTargetId(), request.getGroupId(), request.getType());
        EventBusUtils.bus.post(new DownloadEvent(currentInfo));
        refreshStatus();
    }

    Observable<Boolean> loadProgress() {
        // This first map runs on the subscribing thread and resets the observer to status 0 before
        // the DAO read moves to the IO scheduler.
        return Observable.just(0).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer object) {
                setLastStatus(0);
                notifyStatus(0);
                return object;
            }
        }).observeOn(Schedulers.io()).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer object) {
                currentInfo = null;
                infos = DownloadDao.findDownloadInfos(getTargetId(), request.getGroupId(), request.getType());
                int progress = 0;
                DownloadInfo info = null;
                // Sums progress across all entries and stores the total on a clone of the last
                // entry; for example, entries at 30 and 50 give 80.
                for (int i = 0; i < infos.size(); i++) {
                    info = infos.get(i);
                    progress += info.getProgress();
                }
                if (info != null) {
                    currentInfo = info.clone();
                    currentInfo.setProgress(progress);
                }
                // True only when at least one entry was found.
                return currentInfo != null ? true : false;
            }
        });
    }

    public void refreshStatus() {
        // Continues only when entries exist, then records and reports the loaded status on the
        // main thread.
        loadProgress().filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean object) {
                return object;
            }
        }).observeOn(AndroidSchedulers.mainThread()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean object) {
                if (currentInfo != null) {
                    setLastStatus(currentInfo.getStatus());
                    notifyStatus(currentInfo.getStatus());
                }
                return object;
            }
        }).subscribe();
    }

    void notifyStatus(int status) {
        if (listener != null)
            listener.onReset();
        // Status 0 only resets the observer; any other status also sends currentInfo.
        if (status != 0 && listener != null) {
            listener.onUpdate(currentInfo);
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public synchronized void onEventRefreshUi(DownloadEvent event) {
        // Events for other targets are ignored. Priority 100 delivers this handler before
        // lower-priority subscribers on the same thread mode.
        if (event.info.getTarg_id().equals(getTargetId())) {
            currentInfo = event.info;
            setLastStatus(currentInfo.getStatus());
            notifyStatus(currentInfo.getStatus());
        }
    }

    public void resumeDownload() {
        loadProgress().observeOn(AndroidSchedulers.mainThread()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean object) {
                if (object) {
                    final int status = currentInfo.getStatus();
                    // Only status 3 re-enqueues, through handleStatus(0). When no entries are
                    // found, the retry path runs instead; loadProgress has just set lastStatus to
                    // 0, so it also calls handleStatus(0), which builds the entries from the
                    // request.
                    if (status != 5 && status == 3) {
                        handleStatus(0);
                    }
                } else {
                    retryDownload();
                }
                return object;
            }
        }).subscribe();
    }

    public void retryDownload() {
        handleStatus(lastStatus);
    }


    DownloadService.DownloadBinder getService() {
        // The binder comes from the application object, and addTasks and removeTask calls here
        // need it to be present.
        return MyApplication.getDownloadBinder();
    }

    public String getTargetId() {
        return request.getTargetId();
    }

    /**
     * Removes and pauses this target's queue in the service without deleting its files or records.
     */
    public void removeFromService() {
        getService().removeTask(getTargetId());
    }

    void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }
}
