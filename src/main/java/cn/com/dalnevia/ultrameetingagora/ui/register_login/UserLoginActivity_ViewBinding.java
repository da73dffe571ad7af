/*
 * Binds the login screen's views into a UserLoginActivity's fields and wires three click handlers
 * to its methods. The constructor looks up each view by id under a source view, casts it, stores
 * it on the target, and keeps the three clickable views in its own fields. unbind later uses those
 * fields to detach the listeners and null out the target's view fields. unbind works once per
 * binding; a second call throws IllegalStateException.
 */
package cn.com.dalnevia.ultrameetingagora.ui.register_login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.weight.DotAlternatelyView;

public class UserLoginActivity_ViewBinding implements Unbinder {
  private UserLoginActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the same holds for the next two
   * fields.
   */
  private View view2131230780;

  private View view2131230773;

  private View view2131230781;

  public UserLoginActivity_ViewBinding(UserLoginActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UserLoginActivity_ViewBinding(final UserLoginActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.login_toolbar, "field 'toolbar'", Toolbar.class);
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);
    target.etLoginCode = Utils.findRequiredViewAsType(source, R.id.et_login_code, "field 'etLoginCode'", EditText.class);
    target.tvPhoneError = Utils.findRequiredViewAsType(source, R.id.login_error_phone, "field 'tvPhoneError'", TextView.class);
    target.tvPwdError = Utils.findRequiredViewAsType(source, R.id.login_error_password, "field 'tvPwdError'", TextView.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.login_rl_phone_content, "field 'rlPhone'", RelativeLayout.class);
    target.rlPassword = Utils.findRequiredViewAsType(source, R.id.login_rl_psw_content, "field 'rlPassword'", RelativeLayout.class);
    // One lookup serves both the field and the click handler; the description string names both so
    // a missing-view error points at each.
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivBtnClearText' and method 'clearPhoneText'");
    target.ivBtnClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivBtnClearText'", ImageView.class);
    view2131230780 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearPhoneText();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_or_hide_password, "field 'ivHideOrShowPsw' and method 'showOrHidePassword'");
    target.ivHideOrShowPsw = Utils.castView(view, R.id.iv_show_or_hide_password, "field 'ivHideOrShowPsw'", ImageView.class);
    view2131230781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showOrHidePassword();
      }
    });
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_commit, "field 'btnLogin'", Button.class);
    target.dotAlternatelyView = Utils.findRequiredViewAsType(source, R.id.login_loading, "field 'dotAlternatelyView'", DotAlternatelyView.class);
    // Only the click handler is bound here, with no field on the target, so only the view
    // reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.login_forget_password, "method 'forgetPassword'");
    view2131230773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    UserLoginActivity target = this.target;
    // this.target is cleared right after this check, which is what makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etLoginPhone = null;
    target.etLoginCode = null;
    target.tvPhoneError = null;
    target.tvPwdError = null;
    target.rlPhone = null;
    target.rlPassword = null;
    target.ivBtnClearText = null;
    target.ivHideOrShowPsw = null;
    target.btnLogin = null;
    target.dotAlternatelyView = null;

    // Removing the anonymous listeners stops these views from keeping the activity reachable after
    // unbinding.
    view2131230780.setOnClickListener(null);
    view2131230780 = null;
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131230773.setOnClickListener(null);
    view2131230773 = null;
  }
}
