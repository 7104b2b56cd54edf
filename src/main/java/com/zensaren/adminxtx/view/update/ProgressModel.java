package com.zensaren.adminxtx.view.update;

/**
 * One download progress step. Updater stores the downloaded size in total and the full size in
 * progress.
 */
public class ProgressModel {
    private long total;
    private long progress;
    private boolean done;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
