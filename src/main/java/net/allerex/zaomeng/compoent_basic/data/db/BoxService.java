/*
 * Generic data access for one ObjectBox entity type, bound at construction to that type's Box
 * inside the store BoxUtils holds. Synchronous calls go straight to the Box. The async paths wrap
 * their work in a MyRunnable whose flag picks put, load-all or query. Reads save their rows both
 * in the runnable and in the instance-wide queryDatas list, and the callbacks pass them on from
 * there.
 */
package net.allerex.zaomeng.compoent_basic.data.db;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.TxCallback;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.allerex.zaomeng.compoent_basic.log.AppLog;

/**
 * Wraps one ObjectBox Box for type T, taken from the shared BoxUtils store. Plain methods run on
 * the caller's thread. put(List), asyncGetList and asyncQueryData run in an async transaction;
 * put(List) reports through the callback given to setCallback, the two async reads through their
 * own argument.
 */
public class BoxService<T> implements IBoxService<T> {
    /**
     * Starts empty. Each async load-all or query replaces it, so it holds the newest read from any
     * caller, not one list per request.
     */
    private List<T> queryDatas = new ArrayList<>();
    private static final String TAG = BoxService.class.getSimpleName();
    private Box<T> box;
    private BoxStore boxStore;
    /**
     * Listener for put(T) and putCallback only; null means no notice is sent.
     */
    private IBoxCallback callback;

    public Box<T> getBox() {
        return box;
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    public BoxService(Class<T> clazz) {
        // If BoxUtils has no instance yet, this call builds the store.
        boxStore = BoxUtils.getInstance().getBoxStore();
        box = boxStore.boxFor(clazz);
    }


    /**
     * Runs after every successful async put: done() first, then done(queryDatas), so a listener
     * gets both calls each time. The list is whatever the last query left.
     */
    TxCallback<Void> putCallback = new TxCallback<Void>() {
        @Override
        public void txFinished(@Nullable Void ret, @Nullable Throwable error) {
            if (error != null) {
                AppLog.d(TAG, "async put failed:" + error);
                return;
            }
            if (callback != null) {
                callback.done(); //增加、删除完成回调
                callback.done(queryDatas);//获取数据，queryDatas在子线程中赋值
            }
        }
    };


    /**
     * Reports to the callback handed to an async read: done() first, then done() with the list
     * that read produced.
     */
    private TxCallback<Void> readCallback(final IBoxCallback readCallback, final MyRunnable runnable) {
        return new TxCallback<Void>() {
            @Override
            public void txFinished(@Nullable Void ret, @Nullable Throwable error) {
                if (error != null) {
                    AppLog.d(TAG, "async read failed:" + error);
                    return;
                }
                if (readCallback != null) {
                    readCallback.done();
                    readCallback.done(runnable.result != null ? runnable.result : queryDatas);
                }
            }
        };
    }


    private class MyRunnable implements Runnable {
        List<T> items;
        int queryFlag;
        QueryBuilder<T> queryBuilder;
        List<T> result;

        public MyRunnable(List<T> items, int queryFlag) {
            this.items = items;
            this.queryFlag = queryFlag;
        }

        public void setQueryBuilder(QueryBuilder<T> queryBuilder) {
            this.queryBuilder = queryBuilder;
        }

        @Override
        public void run() {
            // Flag 0 stores items, 1 loads every object, and 2 runs the query builder; any other
            // value does nothing and leaves result null.
            if (queryFlag == 0) {
                box.put(items);
            } else if (queryFlag == 1) {
                result = box.getAll();
                queryDatas = result;
            } else if (queryFlag == 2) {
                // With no builder, result stays null, and readCallback then falls back to the
                // shared queryDatas, handing out whatever an earlier read left there.
                if (queryBuilder != null) {
                    result = queryBuilder.build().find();
                    queryDatas = result;
                }
            }
        }
    }


    /**
     * Each call returns a new builder over this box, ready for queryData or asyncQueryData.
     */
    public QueryBuilder<T> getQueryBuilder(){
        return getBox().query();
    }


    @Override
    public void put(T item) {
         // Box.put returns the object's id. done() fires only when that id differs from -1 and a
         // callback is set, and no list is delivered.
         long result=box.put(item);
        AppLog.d(TAG,"put result:"+result);
        if (result!=-1&&callback!=null){
            callback.done();
        }
    }

    @Override
    public void put(List<T> list) {
        // Runs in an async transaction; success reaches putCallback, while a failure is only
        // logged.
        MyRunnable runnable=new MyRunnable(list, 0);
        boxStore.runInTxAsync(runnable,putCallback);

    }

    @Override
    public List<T> getList() {
        return box.getAll();
    }

    @Override
    public T get(long id) {
        return box.get(id);
    }

    @Override
    public void asyncGetList(IBoxCallback callback) {
        // items is null because flag 1 ignores it.
        MyRunnable myRunnable = new MyRunnable(null, 1);
        boxStore.runInTxAsync(myRunnable, readCallback(callback, myRunnable));
    }

    @Override
    public List<T> queryData(QueryBuilder<T> queryBuilder) {
        // Fails at once with an explicit message instead of inside build().
        if (queryBuilder==null){
            throw new NullPointerException("QueryBuilder is null");
        }
        return queryBuilder.build().find();
    }

    @Override
    public void asyncQueryData(QueryBuilder<T> queryBuilder, IBoxCallback callback) {
        MyRunnable myRunnable = new MyRunnable(null, 2);
        myRunnable.setQueryBuilder(queryBuilder);
        boxStore.runInTxAsync(myRunnable, readCallback(callback, myRunnable));
    }

    @Override
    public void removeAll() {
        // The remove calls run on the caller's thread and, unlike put(T), never notify the
        // callback.
        box.removeAll();
    }

    @Override
    public void remove(T item) {
        box.remove(item);
    }

    @Override
    public void remove(long id) {
        box.remove(id);
    }

    public void setCallback(IBoxCallback callback) {
        this.callback = callback;
    }
}
