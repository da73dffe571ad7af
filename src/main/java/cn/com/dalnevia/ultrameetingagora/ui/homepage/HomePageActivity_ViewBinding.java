/*
 * Butter Knife binding for HomePageActivity. The constructor finds each annotated view in the
 * source view, stores the field views on the activity, and attaches debouncing click listeners
 * that forward to the activity's click methods. unbind undoes both steps.
 */
package cn.com.dalnevia.ultrameetingagora.ui.homepage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;

public class HomePageActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private HomePageActivity target;

    private View btnFirstView;
    private View btnSecondView;
    private View tvUserNameView;
    /**
     * The user icon and setting views have no activity field; they are kept here only so unbind
     * can remove their listeners.
     */
    private View userIconView;
    private View settingView;

    public HomePageActivity_ViewBinding(HomePageActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw when the id is missing from the
        // layout; the message names the field or method that needed it.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_un_login_image, "field 'imageView'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.btn_un_login_login, "field 'btnFirst' and method 'skipToLoginPage'");
        target.btnFirst = Utils.castView(view, R.id.btn_un_login_login, "field 'btnFirst'", Button.class);
        btnFirstView = view;
        // DebouncingOnClickListener ignores clicks that follow too quickly after one it has just
        // handled, so a double tap starts one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skipToLoginPage();
            }
        });
        View view1 = Utils.findRequiredView(source, R.id.btn_un_login_register, "field 'btnSecond' and method 'skipToRegisterPage'");
        target.btnSecond = Utils.castView(view1, R.id.btn_un_login_register, "field 'btnSecond'", Button.class);
        btnSecondView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skipToRegisterPage();
            }
        });
        target.tvVerName = Utils.findRequiredViewAsType(source, R.id.tv_un_login_version, "field 'tvVerName'", TextView.class);
        // Both the user name and the user icon open the personal center.
        View view2 = Utils.findRequiredView(source, R.id.home_page_user_name, "field 'tvUserName' and method 'skipToPersonalCenter'");
        target.tvUserName = Utils.castView(view2, R.id.home_page_user_name, "field 'tvUserName'", TextView.class);
        tvUserNameView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skipToPersonalCenter();
            }
        });
        target.rlUserContent = Utils.findRequiredViewAsType(source, R.id.rl_login_mode, "field 'rlUserContent'", RelativeLayout.class);
        View view3 = Utils.findRequiredView(source, R.id.home_page_user_icon, "method 'skipToPersonalCenter'");
        userIconView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skipToPersonalCenter();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.iv_home_page_setting, "method 'skipToPageSetting'");
        settingView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skipToPageSetting();
            }
        });
    }

    @Override
    public void unbind() {

        HomePageActivity activity = target;
        // A second unbind throws, because target was cleared the first time.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        activity.imageView = null;
        activity.btnFirst = null;
        activity.btnSecond= null;
        activity.tvVerName = null;
        activity.tvUserName = null;
        activity.rlUserContent = null;

        // Clearing each listener removes the link from the view back to the activity.
        btnFirstView.setOnClickListener(null);
        btnFirstView = null;
        btnSecondView.setOnClickListener(null);
        btnSecondView = null;
        tvUserNameView.setOnClickListener(null);
        tvUserNameView = null;
        userIconView.setOnClickListener(null);
        userIconView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }

}
