package cn.com.dalnevia.ultrameetingagora.ui.register_login;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;

/**
 * Looks up the register screen's views into UserRegisterActivity's fields and attaches its click
 * handlers; unbind() undoes both.
 */
public class UserRegisterActivity_ViewBinding implements Unbinder {
  private UserRegisterActivity target;

  private View clearTextView;

  private View serviceAgreementView;

  private View protocolView;

  public UserRegisterActivity_ViewBinding(UserRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserRegisterActivity_ViewBinding(final UserRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.register_toolbar, "field 'toolbar'", Toolbar.class);
    target.etCmRegisterPhone = Utils.findRequiredViewAsType(source, R.id.register_cm_et_phone, "field 'etCmRegisterPhone'", EditText.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.register_rl_phone_content, "field 'rlPhone'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_register_clear_text, "field 'ivClearText' and method 'clearPhoneText'");
    target.ivClearText = Utils.castView(view, R.id.iv_register_clear_text, "field 'ivClearText'", ImageView.class);
    clearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhoneText();
      }
    });
    target.tvPhoneError = Utils.findRequiredViewAsType(source, R.id.register_error_phone, "field 'tvPhoneError'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.register_et_pwd, "field 'etPassword'", EditText.class);
    target.tvPsdError = Utils.findRequiredViewAsType(source, R.id.register_error_password, "field 'tvPsdError'", TextView.class);
    target.etVerCode = Utils.findRequiredViewAsType(source, R.id.register_etn_ver_code, "field 'etVerCode'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.register_tv_tips, "field 'tvTips'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.register_title, "field 'tvTitle'", TextView.class);
    target.llTips = Utils.findRequiredViewAsType(source, R.id.register_ll_tips_content, "field 'llTips'", LinearLayout.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.register_btn_reg_login, "field 'btnRegister'", Button.class);
    target.llWeb = Utils.findRequiredViewAsType(source, R.id.web, "field 'llWeb'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.register_web_view, "field 'webView'", WebView.class);
    target.webToolbar = Utils.findRequiredViewAsType(source, R.id.web_toolbar, "field 'webToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.service_agreement, "method 'openService'");
    serviceAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openService();
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol, "method 'openProtocol'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openProtocol();
      }
    });
  }

  @Override
  public void unbind() {
    UserRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etCmRegisterPhone = null;
    target.rlPhone = null;
    target.ivClearText = null;
    target.tvPhoneError = null;
    target.etPassword = null;
    target.tvPsdError = null;
    target.etVerCode = null;
    target.tvTips = null;
    target.tvTitle = null;
    target.llTips = null;
    target.btnRegister = null;
    target.llWeb = null;
    target.webView = null;
    target.webToolbar = null;

    clearTextView.setOnClickListener(null);
    clearTextView = null;
    serviceAgreementView.setOnClickListener(null);
    serviceAgreementView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
