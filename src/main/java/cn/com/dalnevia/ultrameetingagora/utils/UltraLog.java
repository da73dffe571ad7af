/*
 * Writes every message at error level under one tag; a null becomes "null".
 */
package cn.com.dalnevia.ultrameetingagora.utils;

import android.util.Log;

/**
 * 统一日志输出，全部以 error 级别打印。
 */
public final class UltraLog {
    private static final String TAG = "UltraMeeting";

    private UltraLog() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
