package cn.com.dalnevia.ultrameetingagora.base;

/**
 * 数据交换中心(获取服务器的数据的接口)
 */

public interface IBaseModel {
    /**
     * 取消请求
     */
    void cancelRequest(String tag);
}
