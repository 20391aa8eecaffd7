/*
 * Observable.fromCallable defers the DAO call until subscription, so building the Observable
 * writes nothing. Each new subscription runs the write again. An exception thrown by the DAO
 * reaches the subscriber as onError.
 */
package com.pelvobex.arce.dao;

import io.reactivex.Observable;

import org.greenrobot.greendao.AbstractDao;

/**
 * RxJava 2 face of a DAO: each call runs the DAO write when subscribed and emits its result; the
 * caller picks the schedulers.
 */
public class RxDao<T> {

    private final AbstractDao<T, ?> dao;

    public RxDao(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    public Observable<T> update(final T entity) {
        return Observable.fromCallable(() -> {
            dao.update(entity);
            // Emits the same instance that was passed in. With ChatUserInfoDao, an insert has
            // already written the new daoId into it by the time it is emitted.
            return entity;
        });
    }

    public Observable<T> insertOrReplace(final T entity) {
        return Observable.fromCallable(() -> {
            dao.insertOrReplace(entity);
            return entity;
        });
    }

    public Observable<Iterable<T>> insertOrReplaceInTx(final Iterable<T> entities) {
        return Observable.fromCallable(() -> {
            dao.insertOrReplaceInTx(entities);
            // insertOrReplaceInTx writes every entity in one transaction and emits the iterable
            // that was given, not a copy.
            return entities;
        });
    }
}
