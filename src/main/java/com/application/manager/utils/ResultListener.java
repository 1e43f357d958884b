/*
 * Receives a result and origin code; DashboardActivity handles 0, 1, 2.
 */
package com.application.manager.utils;

public interface ResultListener<T> {
    void onResult(T result, int viewOrigin);
}
