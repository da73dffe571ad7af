/*
 * Shared scheduler setup for network streams, applied with compose().
 */
package cn.com.dalnevia.ultrameetingagora.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在 io 线程执行，结果切回主线程。
 */
public class RxjavaHelper {

    /**
     * subscribeOn puts the subscription on io wherever it sits in the chain; observeOn only
     * affects operators after it, so anything composed later runs on the main thread.
     */
    public static <T> ObservableTransformer<T, T> observeMainThread() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
