package cn.com.dalnevia.ultrameetingagora.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取。put 按值的类型保存（null 删除该键）；get 按默认值的类型读取。
 * A key saved under another type (logout stores user_id as "") reads as the default.
 */
public final class ShareUtil {
    private static final String FILE_NAME = "ultra_meeting";

    private ShareUtil() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        try {
            if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else {
                return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
            }
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
