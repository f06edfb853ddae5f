/*
 * Generic asynchronous outcome: typed data on success, or the Throwable on failure.
 */
package com.brarolia.library.net.callback;

public interface ResultCallback<T> {
    //成功的情况
    void onSuccess(T data);

    //失败的时候调用
    void onError(Throwable e);
}
