package cn.com.dalnevia.ultrameetingagora.base;

import java.lang.ref.WeakReference;

/**
 * 协调Model和View
 */

public abstract class BasePresenter<M extends IBaseModel,V extends IBaseView> {
    //持有一个model层对象
    protected M mModel;
    //弱引用的view层的对象
    private WeakReference<V> mView;

    /**
     * 在View层初始化时持有view层对象(弱引用)
     */
    public void attachView(V view){
        // Only a weak reference is kept, so a destroyed view can be collected while a request is
        // still running.
        mView = new WeakReference<>(view);
    }
    /**
     * 传入 model对象
     */
    public void registerModel(M model){
        // A null model is ignored, and any earlier model stays in place.
        if(model!=null){
            this.mModel = model;
        }
    }
    /**
     * 得到对应的 view 对象，可能为null
     */
    public V getView(){
        // Callers must check for null: this returns null after detachView or once the view has
        // been collected.
        return isViewAttached() ? mView.get() : null;
    }
    /**
     * 检验 对应的 V层对象 是否已经销毁
     */
    private boolean isViewAttached(){
        return mView!=null && mView.get()!=null;
    }
    /**
     * 释放持有的 view 对象,防止内存泄漏，并取消所有请求
     * 在 Activity中的 onDestroy() 或 Fragment中的 onDestroyView() 调用
     */
    void detachView(){
        // Package-private, so only the base Activity and Fragment call it.
        if(null != mView){
            mView.clear();
            mView = null;
        }
        // Requests are cancelled even when no view was ever attached.
        cancelAllRequest();
    }
    /**
     * 取消所有数据请求
     */
    protected abstract void cancelAllRequest();
}
