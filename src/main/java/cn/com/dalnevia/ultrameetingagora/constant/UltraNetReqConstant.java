/*
 * String tags, one for each kind of network request; every value is distinct, so one tag
 * identifies one request kind.
 */
package cn.com.dalnevia.ultrameetingagora.constant;

public class UltraNetReqConstant {
    public static final String REGISTER_LOGIN = "Rx_login";//注册登录请求
    public static final String INIT = "Rx_init";//版本检查
    public static final String HOMEPAGE = "Rx_homepage";//首页
    public static final String JOINROOM = "Rx_join";//获取环信和集团TOKEN
    public static final String MEMBER = "Rx_member";//成员列表
    public static final String MEETINGROOM = "Rx_meeting";//退出/解散会议
    public static final String PERSONAL_CENTER = "Rx_personal";//个人中心数据回显
}
