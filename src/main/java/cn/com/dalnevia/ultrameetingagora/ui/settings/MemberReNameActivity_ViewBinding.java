package cn.com.dalnevia.ultrameetingagora.ui.settings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;

public class MemberReNameActivity_ViewBinding implements Unbinder {
  private MemberReNameActivity target;

  private View commitView;

  public MemberReNameActivity_ViewBinding(MemberReNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberReNameActivity_ViewBinding(final MemberReNameActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.member_rename_toolbar, "field 'toolbar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.member_rename_et_name, "field 'etName'", EditText.class);
    target.tvNameError = Utils.findRequiredViewAsType(source, R.id.member_rename_error_name, "field 'tvNameError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.member_rename_btn_commit, "field 'btnCommit' and method 'commit'");
    target.btnCommit = Utils.castView(view, R.id.member_rename_btn_commit, "field 'btnCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    MemberReNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etName = null;
    target.tvNameError = null;
    target.btnCommit = null;

    commitView.setOnClickListener(null);
    commitView = null;
  }
}
