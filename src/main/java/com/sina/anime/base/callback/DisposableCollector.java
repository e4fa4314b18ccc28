/*
 * Accepts Rx disposables so their owner can dispose them together later.
 */
package com.sina.anime.base.callback;

import io.reactivex.disposables.Disposable;

public interface DisposableCollector {
    void add(Disposable disposable);
}
