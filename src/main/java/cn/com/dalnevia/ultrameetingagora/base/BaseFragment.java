/*
 * Base for fragments. onCreateView inflates the subclass layout and binds it, and onViewCreated
 * then runs initView, initData and initEvent in order. onDestroyView undoes the binding, then
 * detaches and drops the presenter, so cleanup follows the view's lifecycle rather than the
 * fragment's.
 */
package cn.com.dalnevia.ultrameetingagora.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * @description: 所有Fragment父类
 */

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IBaseView {
    protected P mPresenter;
    protected ProgressDialog progressDialog;
    //ButterKnife 对象
    private Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only a positive id inflates. Zero or less falls back to Fragment's own onCreateView and
        // leaves unbinder null.
        if (getContentLayout() > 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View view = inflater.inflate(getContentLayout(), container, false);
            unbinder = ButterKnife.bind(this, view);
            return view;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override //可以更新UI
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initData(savedInstanceState);
        initEvent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解绑定ButterKnife
        if(unbinder != null) {
            unbinder.unbind();
        }
        //解除绑定View 和 P
        if(mPresenter!=null){
            // mPresenter is nulled here. If the view is recreated from the back stack, a subclass
            // must assign a presenter again in its hooks.
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    /**
     * 设置Fragment对应的布局样式
     */
    protected abstract int getContentLayout();
    /**
     * 进行 View控件 初始化
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 进行 View控件 绑定事件
     */
    protected abstract void initEvent();

    /**
     * 进行 初始化数据
     * 即可是网络请求、加载数据等等处理
     */
    protected abstract void initData(Bundle savedInstanceState);
}
