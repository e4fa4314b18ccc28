/*
 * Event bus for the whole application, built on a PublishSubject: post emits any object to the
 * current subscribers, and a subscriber receives only objects posted after it subscribes.
 */
package com.sina.anime.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxBus {

    private PublishSubject<Object> subject = PublishSubject.create();

    public void post(Object o) {
        subject.onNext(o);
    }

    public Observable<Object> asObservable() {
        return subject;
    }
}
