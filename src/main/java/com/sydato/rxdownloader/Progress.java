/*
 * Snapshot of total and downloaded byte counts over all tasks, compared by value.
 */
package com.sydato.rxdownloader;

public class Progress {

    private final long total;
    private final long done;

    Progress(long total, long done) {
        this.total = total;
        this.done = done;
    }

    public long getTotal() {
        return total;
    }

    public long getDone() {
        return done;
    }

    /**
     * Float division, e.g. done 512 of total 2048 gives 0.25; a total of 0 yields NaN or infinity.
     */
    public float getFraction() {
        return (done/(float)total);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof Progress)) return false;
        Progress progress = (Progress) o;
        return getTotal() == progress.getTotal() &&
                getDone() == progress.getDone();
    }
}
