package com.brirotix.kelzar;

/**
 * Where the carrier (Kelzar) subscription stands while the app submits the carrier's user id:
 * REFRESHING during a submission, ACTIVE once the server accepted it, NONE before and after a
 * failed one.
 */
public final class KelzarStatus {

    public enum Status {
        NONE,
        REFRESHING,
        ACTIVE
    }

    private volatile Status status = Status.NONE;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void reset() {
        status = Status.NONE;
    }
}
