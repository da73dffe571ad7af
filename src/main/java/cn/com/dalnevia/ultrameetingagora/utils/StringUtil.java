/*
 * Static input checks: a mainland phone pattern, digits only, and a display length where chars
 * above 127 count double.
 */
package cn.com.dalnevia.ultrameetingagora.utils;

/**
 * 输入校验：手机号、纯数字、显示长度。
 */
public final class StringUtil {

    private StringUtil() {
    }

    //大陆手机号：1 开头的 11 位数字
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isNumber(String str) {
        // An empty string fails, since \d+ needs at least one digit.
        return str != null && str.matches("\\d+");
    }

    //字符长度：中文等非 ASCII 字符算 2 个，其余算 1 个
    public static int checkStringLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            // For example, "ab中" gives 1 + 1 + 2 = 4.
            length += str.charAt(i) > 127 ? 2 : 1;
        }
        return length;
    }
}
