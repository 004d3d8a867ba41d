/*
 * Runs RxJava Observables on the io scheduler and delivers their results to a ResultCallback on
 * the Android main thread. When a subscription starts, its Disposable is filed under the caller's
 * tag, in one CompositeDisposable per tag. A screen can then cancel all of its requests with
 * unSubscribe(tag), or every tracked request with unSubscribe().
 */
package net.allerex.zaomeng.compoent_basic.data.network;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Network {
    //用于存放请求，便于取消请求时进行处理
    private final HashMap<Object, CompositeDisposable> requestMap = new HashMap<>();

    /**
     * A null tag still runs the request, but its Disposable is never recorded, so neither
     * unSubscribe method can cancel it.
     */
    public <T> void request(Observable<T> o, Object tag, ResultCallback<T> callback) {
        o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getObserver(tag, callback));
    }

    //添加
    private void subscribe(Object tag, Disposable d) {
        if (null != tag) {
            CompositeDisposable compositeDisposable = requestMap.get(tag);
            if (null == compositeDisposable) {
                // Several requests with one tag share a composite, so disposing it cancels them
                // together.
                compositeDisposable = new CompositeDisposable();
                requestMap.put(tag, compositeDisposable);
            }
            compositeDisposable.add(d);
        }
    }

    //取消单个
    public void unSubscribe(Object tag) {
        if (requestMap.containsKey(tag)) {
            // dispose cancels every request in the group. Removing the key afterwards gives a
            // later request with this tag a fresh composite, since a disposed composite would
            // immediately dispose anything added to it.
            requestMap.get(tag).dispose();
            requestMap.remove(tag);
        }
    }

    //取消全部
    public void unSubscribe() {
        if (!requestMap.isEmpty()) {
            Iterator<Map.Entry<Object, CompositeDisposable>> it = requestMap.entrySet().iterator();
            Map.Entry<Object, CompositeDisposable> entry;
            while (it.hasNext()) {
                entry = it.next();
                if (requestMap.containsKey(entry.getKey())) {
                    requestMap.get(entry.getKey()).dispose();
                }
            }
            //所有的Disposable已经取消，清空Map中记录
            requestMap.clear();
        }
    }

    private <T> Observer<T> getObserver(final Object tag, final ResultCallback<T> listener) {
        return new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                subscribe(tag, d);
            }

            @Override
            public void onNext(T t) {
                if (listener != null) {
                    // Called once per emitted item, so an Observable that emits several values
                    // reaches onSuccess several times.
                    listener.onSuccess(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    // Only the message text is passed on, and it is null for exceptions built
                    // without a message.
                    listener.onError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
