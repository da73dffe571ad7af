package cn.com.dalnevia.ultrameetingagora.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import cn.com.dalnevia.ultrameetingagora.R;

import java.util.List;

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
    public static String packageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    //应用是否退到后台（本应用的进程不在前台）
    public static boolean appIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }
}
