/*
 * Base for activities. It locks portrait, keeps the screen on, inflates and binds the layout, then
 * calls the subclass hooks initView, initData and initEvent in that order. One callback is
 * registered with the Agora SDK manager in onCreate and again in onResume. When RTM reports a
 * login elsewhere, rtmHasLoginOthers leaves any meeting, clears meeting data and restarts at the
 * home page in a fresh task. onDestroy releases the ButterKnife binding and detaches the
 * presenter.
 */
package cn.com.dalnevia.ultrameetingagora.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.dalnevia.ultrameetingagora.agora.AgoraSDKManager;
import cn.com.dalnevia.ultrameetingagora.callback.RTMGlobalCallback;
import cn.com.dalnevia.ultrameetingagora.constant.GlobalConstant;
import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;

/**
 * 所有Activity父类
 */

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseView{

    //P 指Presenter的泛型类
    protected P mPresenter;
    /**
     * Not created here; a subclass that shows progress must create this dialog itself.
     */
    protected ProgressDialog progressDialog;
    //自定义Callback对象
    private RTMGlobalCallback callback = this::rtmHasLoginOthers;
    //ButterKnife对象
    private Unbinder unbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //竖屏固定
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //设置“保持屏幕常亮”
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //绑定控件
        if(getContentLayout() != 0){
            // A layout id of 0 skips both setContentView and binding, leaving unbinder null, which
            // onDestroy checks before unbinding.
            setContentView(getContentLayout());
            unbinder = ButterKnife.bind(this);
        }
        // The hooks run only after binding, so initView can use bound fields, and initEvent runs
        // last, after initData has returned.
        initView(savedInstanceState);
        initData(savedInstanceState);
        initEvent();
        new IntentFilter().addAction(Intent.ACTION_HEADSET_PLUG);
        //注册监听其他地方登录RTM的结果
        AgoraSDKManager.getInstance().setRtmGlobalCallback(callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen in front handles it again after the screen created later has closed.
        AgoraSDKManager.getInstance().setRtmGlobalCallback(callback);
    }
    /**
     * 设置Activity布局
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

    /**
     * 所有 view 等使用 dispatchTouchEvent 全局屏蔽延时可直接重写返回
     * return super.dispatchTouchEvent(motionEvent);
     *
     * @param motionEvent MotionEvent
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Passes every event straight through; a subclass overrides this one method to filter
        // touches for the whole screen.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除绑定
        if(unbinder != null) {
            unbinder.unbind();
        }
        //解除绑定View 和P
        if(mPresenter!=null){
            // detachView clears the presenter's weak view reference and calls its
            // cancelAllRequest; nulling mPresenter then drops this activity's own hold on it.
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    /**
     * 在其他地方登录了 RTM账号
     */
    protected void rtmHasLoginOthers(){
        // Reached through the callback field, a method reference bound to this activity, so a
        // subclass override is what runs when the manager calls back.
        UltraLog.e("login other");
        GlobalConstant.hasLoginRTM = false;
        // A screen opened from the meeting room: the meeting's channels are left first.
        if (MeetingControlConstant.currMeetingNo != 0) {
            // When currMeetingNo is 0 no channel is left, but clearMeetingData below runs either
            // way.
            AgoraSDKManager.getInstance().leaveChannel();
        }
        GlobalConstant.getInstance().clearMeetingData();
        //清空任务栈 并 跳转到主页面处
        Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
        intent.putExtra("has_login",false);
        // CLEAR_TASK only takes effect together with NEW_TASK. Together they finish every activity
        // in the task, this one included, so Back cannot return to a meeting screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("back",3);
        startActivity(intent);
    }
}
