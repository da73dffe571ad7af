package cn.com.dalnevia.ultrameetingagora.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times as text in the pattern GlobalConstant parses ("yyyy-MM-dd HH:mm:ss").
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    //当前时间，如 2020-05-01 09:30:00
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
