/*
 * Loading show and hide contract for the base activity and fragment.
 */
package cn.com.dalnevia.ultrameetingagora.base;

/**
 * @description:视图接口,视图显示切换
 */

public interface IBaseView{
    void showLoading();
    void hideLoading();
}
