/*
 * Groups the three roles of the personal-center screen. The presenter takes a request body or
 * version strings and hands them to the model with an UltraObserver, and the observer's outcome
 * reaches the view as a callback. Logout, rename and version check each appear in all three roles,
 * and the view receives a success callback and a failure callback for each.
 */
package cn.com.dalnevia.ultrameetingagora.ui.settings;

import cn.com.dalnevia.ultrameetingagora.base.IBaseModel;
import cn.com.dalnevia.ultrameetingagora.base.IBaseView;
import cn.com.dalnevia.ultrameetingagora.bean.CheckVersion;
import cn.com.dalnevia.ultrameetingagora.rx.UltraObserver;

import okhttp3.RequestBody;

public interface PersonalCenterContract {

    interface IPersonalCenterPresenter{
        void userLogout(RequestBody body);
        void memberRename(RequestBody body);
        void checkVersion(String version, String platform);
    }

    interface IPersonalCenterModel extends IBaseModel{
        void userLogout(RequestBody body,
                        UltraObserver<Object> observer);
        void memberRename(RequestBody body,
                          UltraObserver<Object> observer);
        void checkVersion(String version, String platform,
                          UltraObserver<CheckVersion> observer);
    }

    interface IPersonalCenterView extends IBaseView{
        void userLogoutSuccess();
        void userLogoutFailed(String message);

        void memberRenameSuccess();
        void memberRenameFailed(String message);

        void checkVersionHasNew(CheckVersion checkVersion);
        void checkVersionFailed(String errorCode);
    }


}
