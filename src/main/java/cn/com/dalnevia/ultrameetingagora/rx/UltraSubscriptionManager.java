/*
 * Process-wide registry mapping a tag to a CompositeDisposable. add creates the group on first
 * use, cancel removes and disposes one item and drops the group once it is empty, and cancelAll
 * disposes everything under a tag and forgets the tag. getInstance builds the single instance
 * lazily with double-checked locking.
 */
package cn.com.dalnevia.ultrameetingagora.rx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class UltraSubscriptionManager implements SubscriptionHelper<Object>{

    private Map<String, CompositeDisposable> disposableMap;
    /**
     * The field is volatile so that a thread seeing a non-null reference also sees the fully
     * constructed instance and its map.
     */
    private static volatile UltraSubscriptionManager ultraSubscriptionManager;

    private UltraSubscriptionManager() {
        disposableMap = new HashMap<>();
    }

    @Override
    public void add(String tag, Disposable disposable) {
        //如果未传入Disposable，则表示不需要保存
        if (disposable == null) return;

        //如果之前没该类型的，就直接保存；之前有就加到同一个type中（即将type和各自关联的事件放在一块）
        if (!disposableMap.containsKey(tag)) {
            // The first Disposable for a tag creates that tag's group. Later ones join the same
            // group, so cancelAll can later dispose them together.
            CompositeDisposable compositeDisposable = new CompositeDisposable();
            compositeDisposable.add(disposable);
            disposableMap.put(tag, compositeDisposable);
        } else {
            disposableMap.get(tag).add(disposable);
        }
    }

    @Override
    public void cancel(String tag, Disposable disposable) {
        //如果未传入tag或Disposable，则表示不需要删除
        if (!disposableMap.containsKey(tag) || disposable == null) return;

        // CompositeDisposable.remove also disposes the item when it belongs to the group, so
        // cancelling ends the subscription, not just its bookkeeping.
        disposableMap.get(tag).remove(disposable);
        // 如果subscription的数量被清空，则直接remove（有新的add时，会继续创建新的）
        if (disposableMap.get(tag).size() <= 0) disposableMap.remove(tag);
    }

    @Override
    public void cancelAll(String tag) {
        // 如果未传入tag，则表示不需要删除
        if (!disposableMap.containsKey(tag)) return;

        // clear disposes every item in the group. Removing the tag afterwards means the next add
        // starts a new group instead of reusing this one.
        disposableMap.get(tag).clear();
        disposableMap.remove(tag);
    }

    //单例模式
    public static UltraSubscriptionManager getInstance() {
        // The unsynchronised check skips locking once the instance exists. The second check inside
        // the lock stops two threads that both saw null from each creating an instance.
        if (ultraSubscriptionManager == null) {
            synchronized (UltraSubscriptionManager.class) {
                if (ultraSubscriptionManager == null) {
                    ultraSubscriptionManager = new UltraSubscriptionManager();
                }
            }
        }
        return ultraSubscriptionManager;
    }
}
