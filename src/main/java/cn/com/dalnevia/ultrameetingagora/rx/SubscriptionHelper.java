/*
 * Contract for keeping Disposables grouped under a string tag, so a caller can drop one
 * subscription or every subscription under that tag.
 */
package cn.com.dalnevia.ultrameetingagora.rx;

import io.reactivex.disposables.Disposable;

public interface SubscriptionHelper<T> {
    void add(String tag, Disposable disposable);
    void cancel(String tag, Disposable disposable);
    void cancelAll(String tag);
}
