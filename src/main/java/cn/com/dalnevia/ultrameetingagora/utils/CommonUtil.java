package cn.com.dalnevia.ultrameetingagora.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.dalnevia.ultrameetingagora.R;

/**
 * 输入框状态提示、版本号、前后台判断。
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * 输入框错误提示：出错时显示错误文字并标红边框；否则隐藏文字（INVISIBLE，调用方据此判断）并恢复边框。
     */
    public static void showEtError(View field, TextView errorView, boolean isError, String msg) {
        if (isError) {
            errorView.setText(msg);
            errorView.setVisibility(View.VISIBLE);
            float density = field.getResources().getDisplayMetrics().density;
            GradientDrawable errorBg = new GradientDrawable();
            errorBg.setStroke(Math.round(density), Color.parseColor("#F5222D"));
            errorBg.setCornerRadius(4 * density);
            field.setBackground(errorBg);
        } else {
            errorView.setVisibility(View.INVISIBLE);
            field.setBackgroundResource(field.hasFocus() ? R.drawable.shape_et_bg_blue : R.drawable.shape_et_bg_normal);
        }
    }

    /**
     * 输入框获取/失去焦点时切换边框；错误提示显示时保留错误边框。
     */
    public static void showHasFocus(View field, TextView errorView, boolean hasFocus) {
        if (errorView.getVisibility() == View.VISIBLE) {
            return;
        }
        field.setBackgroundResource(hasFocus ? R.drawable.shape_et_bg_blue : R.drawable.shape_et_bg_normal);
    }

    //当前版本名（versionName），获取失败返回 ""
    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    //本应用处于前台（resumed）的界面数
    private static int resumedActivities;

    //在 Application.onCreate 中调用一次，之后 appIsInBackground 按界面的 resume/pause 判断
    public static void watchActivities(Application application) {
        resumedActivities = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivities++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    //应用是否退到后台：本应用没有处于前台（resumed）的界面
    public static boolean appIsInBackground(Context context) {
        return resumedActivities == 0;
    }
}
