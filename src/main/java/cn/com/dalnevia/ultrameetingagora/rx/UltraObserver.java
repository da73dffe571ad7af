/*
 * Base observer for requests whose responses arrive wrapped in UltraResult. On subscribe it runs
 * startRequest, then hands the Disposable to onDisposable. A result with code 200 passes its data
 * to requestDataSuccess, and any other code reaches requestFailed as text. Stream errors reach
 * requestFailed with the exception message, and normal completion reaches requestComplete.
 */
package cn.com.dalnevia.ultrameetingagora.rx;

import cn.com.dalnevia.ultrameetingagora.base.UltraResult;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class UltraObserver<R> implements Observer<UltraResult<R>> {

    @Override
    public void onSubscribe(Disposable d) {
        // startRequest runs before the Disposable is handed over and does nothing unless a
        // subclass overrides it.
        startRequest();
        onDisposable(d);
    }

    protected void startRequest(){}

    protected abstract void onDisposable(Disposable d);

    @Override
    public void onNext(UltraResult<R> ultraResult) {
        UltraLog.e("xxx: " + ultraResult.toString());
        // Only code 200 counts as success. For example, a result with code 404 calls
        // requestFailed("404") and its data is never read.
        if (ultraResult.getCode() == 200) {
            UltraLog.e("Success: http request success");
            requestDataSuccess(ultraResult.getData());
        } else {
            UltraLog.e("Failed: http request success, but code != 200");
            requestFailed(ultraResult.getCode() + "");
        }
    }

    //有异常时调用
    @Override
    public void onError(Throwable e) {
        UltraLog.e("Failed: http request failed: " + e.getMessage());
        // getMessage can return null, in which case requestFailed receives null. Under the
        // Observer contract, onComplete does not follow onError, so requestComplete is not called
        // after a stream error.
        requestFailed(e.getMessage());
    }

    @Override
    public void onComplete() {
        UltraLog.e("Success: complete");
        requestComplete();
    }

    protected abstract void requestDataSuccess(R dataBean);
    protected abstract void requestFailed(String msg);
    protected abstract void requestComplete();
}
