package com.zensaren.adminxtx.view.update;

/**
 * One download progress step: the full size in total, the downloaded size in progress.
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
