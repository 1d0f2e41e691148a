package com.android.thinkive.framework.network;

/**
 * Stand-in for the Thinkive framework's ResponseListener (com.android.thinkive.framework, an SDK no registry
 * serves): told, on the main thread, a request's answer or its failure.
 */
public interface ResponseListener<T> {
    void onResponse(T response);

    void onErrorResponse(Exception exception);
}
