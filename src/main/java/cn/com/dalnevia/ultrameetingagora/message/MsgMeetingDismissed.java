/*
 * Empty message type: it carries no fields, so only its class conveys that the meeting was
 * dismissed.
 */
package cn.com.dalnevia.ultrameetingagora.message;

public class MsgMeetingDismissed extends JsonBean {
}
