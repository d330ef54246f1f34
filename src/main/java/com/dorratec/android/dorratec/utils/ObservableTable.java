/*
 * Wraps an ORMLite DAO keyed by String ids and pushes changes made through it to RxJava
 * subscribers. createOrUpdate and deleteById first write through the DAO. They then notify the
 * subscribers registered for that row id, passing the new object or null after a delete. Finally
 * they re-query the whole table for subscribers to all rows. Each subscription emits the current
 * state immediately, registers the subscriber, and removes it again on unsubscribe. Both
 * registries are guarded by locking on themselves.
 */
package com.dorratec.android.dorratec.utils;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.data.Database;
import com.google.common.collect.HashMultimap;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class ObservableTable<T> {

    /**
     * A multimap of sets, so one id can have many subscribers, but the same subscriber is stored
     * once per id.
     */
    final HashMultimap<String, Subscriber<? super T>> rowSubscribers = HashMultimap.create();
    final List<Subscriber<? super Collection<T>>> allRowSubscribers = new ArrayList<>();
    final RuntimeExceptionDao<T, String> dao;

    public ObservableTable(RuntimeExceptionDao<T, String> _dao) {
        dao = _dao;
    }

    private void broadcastToAll() {
        // Avoids a full-table query when no one is listening for the whole table.
        if (allRowSubscribers.isEmpty()) {
            return;
        }

        // One query result list is shared by every subscriber.
        List<T> queryResult = dao.queryForAll();
        List<Subscriber<? super Collection<T>>> subscribers;
        synchronized (allRowSubscribers) {
            // Iterates a copy so callbacks run without the lock and can unsubscribe while being
            // notified.
            subscribers = new ArrayList<>(allRowSubscribers);
        }
        for (Subscriber<? super Collection<T>> subscriber : subscribers) {
            subscriber.onNext(queryResult);
        }
    }

    public void createOrUpdate(T data) {
        dao.createOrUpdate(data);

        String id = dao.extractId(data);
        Set<Subscriber<? super T>> subscribers;
        synchronized (rowSubscribers) {
            // Copying under the lock lets a subscriber's unsubscribe action remove it from the
            // multimap during onNext without disturbing this loop.
            subscribers = new HashSet<>(rowSubscribers.get(id));
        }

        for (Subscriber<? super T> subscriber : subscribers) {
            // Skips subscribers that unsubscribed after the copy was taken.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(data);
            }
        }

        broadcastToAll();
    }

    public void delete(T data) {
        // Only the id of the object matters for deletion.
        String id = dao.extractId(data);
        deleteById(id);
    }

    public void deleteById(String id) {
        dao.deleteById(id);

        Set<Subscriber<? super T>> subscribers;
        synchronized (rowSubscribers) {
            subscribers = new HashSet<>(rowSubscribers.get(id));
        }

        for (Subscriber<? super T> subscriber : subscribers) {
            if (!subscriber.isUnsubscribed()) {
                // Null tells row subscribers the row no longer exists.
                subscriber.onNext(null);
            }
        }

        broadcastToAll();
    }

    public List<T> queryForAll() {
        return dao.queryForAll();
    }

    public T queryForId(String id) {
        return dao.queryForId(id);
    }

    public Observable<Collection<T>> subscribeToAll() {
        return Observable.create(new Observable.OnSubscribe<Collection<T>>() {
            @Override
            public void call(final Subscriber<? super Collection<T>> subscriber) {
                // Each new subscriber gets the current table contents before any change
                // broadcasts.
                subscriber.onNext(dao.queryForAll());
                synchronized (allRowSubscribers) {
                    allRowSubscribers.add(subscriber);
                }

                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        synchronized (allRowSubscribers) {
                            allRowSubscribers.remove(subscriber);
                        }
                    }
                }));
            }
        });
    }

    public Observable<T> subscribeToId(final String id) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                Database database = DorraTecApplication.getInstance().getDatabase();
                try {
                    // Reads the row inside a database transaction. A missing row yields null from
                    // queryForId.
                    T newData = database.transactional(new Callable<T>() {
                        @Override
                        public T call()  {
                            return dao.queryForId(id);
                        }
                    });

                    subscriber.onNext(newData);
                } catch (SQLException e) {
                    e.printStackTrace();
                    // On a SQL error the subscriber receives null, the same as for a missing row.
                    subscriber.onNext(null);
                }

                synchronized (rowSubscribers) {
                    // Registered only after the initial value has been emitted, so later writes to
                    // this id reach it.
                    rowSubscribers.put(id, subscriber);
                }

                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        synchronized (rowSubscribers) {
                            rowSubscribers.remove(id, subscriber);
                        }
                    }
                }));
            }
        });
    }
}
