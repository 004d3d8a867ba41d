package net.allerex.zaomeng.compoent_basic.data.network;

/**
 * 网络请求成功或失败，返回结果的接口回调，
 * 可通过注册回调接口得到相应的结果
 *
 * @param <T>
 */
public interface ResultCallback<T> {
    /**
     * Called on the main thread, once per item the request emits.
     */
    void onSuccess(T t);

    void onError(String msg);
}
