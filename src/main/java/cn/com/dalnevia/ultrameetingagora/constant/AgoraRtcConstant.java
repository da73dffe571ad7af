/*
 * Int codes for the meeting mode (0 or 1) and the member role (chair 1, normal 2).
 */
package cn.com.dalnevia.ultrameetingagora.constant;

public class AgoraRtcConstant {

    /** 会议模式 */
    public static final int MEETING_MODEL_NOR = 0;

    public static final int MEETING_MODEL_MSP = 1;

    /** 1、主持人；2、普通成员 */
    public static final int ROLE_TYPE_CHAIR = 1;
    public static final int ROLE_TYPE_NORMAL = 2;

}
