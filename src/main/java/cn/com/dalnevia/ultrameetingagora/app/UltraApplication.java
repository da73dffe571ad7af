/*
 * Application subclass, created once per process before any activity runs. onCreate stores itself
 * in a static field, then sets up activity watching, crash reporting and the Agora SDK manager,
 * and resets hasSkipUpdate to false on every start.
 */
package cn.com.dalnevia.ultrameetingagora.app;

import android.app.Application;

import cn.com.dalnevia.ultrameetingagora.agora.AgoraSDKManager;
import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.utils.CommonUtil;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 项目全局提供一个Context
 */
public class UltraApplication extends Application{
    private static UltraApplication mApplication;
    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        CommonUtil.watchActivities(this);
        //启用“腾讯Bugly”进行崩溃报告
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
        //初始化声网SDK
        AgoraSDKManager.getInstance().initAgoraSDK();
        MeetingControlConstant.hasSkipUpdate = false;
    }
    /**
     * Returns null until onCreate has stored the instance, and the same object for the rest of the
     * process afterwards.
     */
    public synchronized static UltraApplication getApplicationInstance(){
        return mApplication;
    }
}
