package com.alravik.android.content;

/**
 * A request in flight that its caller can cancel.
 */
public interface CancelableRequest {

    void cancel();

    boolean isCanceled();
}
