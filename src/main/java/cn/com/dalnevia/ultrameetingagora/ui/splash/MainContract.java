/*
 * Contract for the splash token check. The presenter takes a request body, the model sends it and
 * reports to an UltraObserver, and the view gets one of two outcomes.
 */
package cn.com.dalnevia.ultrameetingagora.ui.splash;

import cn.com.dalnevia.ultrameetingagora.base.IBaseModel;
import cn.com.dalnevia.ultrameetingagora.base.IBaseView;
import cn.com.dalnevia.ultrameetingagora.rx.UltraObserver;

import okhttp3.RequestBody;

/**
 * <p>
 * Title: MainContract
 * </p>
 **/
public interface MainContract {
    //三个接口	view层、model层、presenter层
    interface IMainView extends IBaseView {
        void correctToken();
        void errorToken(String message);
    }

    interface IMainModel extends IBaseModel {
        void userTokenVerity(RequestBody body, UltraObserver<Object> observer);
    }

    interface IMainPresenter {
        void userTokenVerity(RequestBody body);
    }
}
