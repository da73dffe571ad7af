/*
 * Connects RegisterInitNameActivity's annotated fields to its views: the constructor looks each
 * one up by id under the given root and assigns it, then gives the commit button a debounced click
 * listener that calls commit(). unbind reverses this by clearing the fields and the listener, and
 * can run only once per binder.
 */
package cn.com.dalnevia.ultrameetingagora.ui.register_login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;

public class RegisterInitNameActivity_ViewBinding implements Unbinder {
  private RegisterInitNameActivity target;

  private View commitView;

  public RegisterInitNameActivity_ViewBinding(RegisterInitNameActivity target) {
    // The one-argument form uses the window's decor view as root, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterInitNameActivity_ViewBinding(final RegisterInitNameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.register_init_toolbar, "field 'toolbar'", Toolbar.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.register_init_ll_name, "field 'llName'", LinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.register_init_et_name, "field 'etName'", EditText.class);
    target.tvNameError = Utils.findRequiredViewAsType(source, R.id.register_init_error_name, "field 'tvNameError'", TextView.class);
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.register_init_ll_pwd, "field 'llPassword'", LinearLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.register_init_et_pwd, "field 'etPassword'", EditText.class);
    target.tvPwdError = Utils.findRequiredViewAsType(source, R.id.register_init_error_pwd, "field 'tvPwdError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_init_btn_commit, "field 'btnCommit' and method 'commit'");
    target.btnCommit = Utils.castView(view, R.id.register_init_btn_commit, "field 'btnCommit'", Button.class);
    // The button view is kept so unbind can detach its listener after the field is cleared.
    commitView = view;
    // Debouncing ignores further clicks until the main thread has handled the current one, so a
    // double-tap calls commit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterInitNameActivity target = this.target;
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.llName = null;
    target.etName = null;
    target.tvNameError = null;
    target.llPassword = null;
    target.etPassword = null;
    target.tvPwdError = null;
    target.btnCommit = null;

    commitView.setOnClickListener(null);
    commitView = null;
  }
}
