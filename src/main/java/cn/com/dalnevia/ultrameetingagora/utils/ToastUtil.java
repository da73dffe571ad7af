/*
 * Shows a message as a short Android toast in the caller's context.
 */
package cn.com.dalnevia.ultrameetingagora.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示。
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void makeText(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
