/*
 * Reports a double tap on a list item by its int position.
 */
package cn.com.dalnevia.ultrameetingagora.callback;

public interface MemberDoubleCallback {
    void onDoubleClick(int position);
}
