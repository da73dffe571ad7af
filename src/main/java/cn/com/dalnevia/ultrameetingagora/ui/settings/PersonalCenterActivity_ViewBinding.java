/*
 * Connects PersonalCenterActivity's three view fields and seven click handlers to the views of its
 * layout, and undoes this on unbind. The constructor looks up each view by id with the
 * Utils.findRequired helpers, which throw if the id is missing or has the wrong type. It writes
 * the views into the activity's fields and keeps each clickable view in a private field so unbind
 * can remove its listener. Clicks go through DebouncingOnClickListener, which drops rapid repeated
 * clicks. unbind may run only once; a second call throws IllegalStateException.
 */
package cn.com.dalnevia.ultrameetingagora.ui.settings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  private PersonalCenterActivity target;

  private View loginOutView;

  private View nameContentView;

  private View setPwdView;

  private View settingView;

  private View versionCheckView;

  private View helpCenterView;

  private View aboutUsView;

  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
    // Binds against the window's decor view, so every id is looked up across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
    this.target = target;

    // The quoted description only appears in the exception message when the view is missing or is
    // not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.personal_center_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.personal_center_tv_name, "field 'tvPersonName'", TextView.class);
    target.tvPersonPhone = Utils.findRequiredViewAsType(source, R.id.personal_center_avatar_phone, "field 'tvPersonPhone'", TextView.class);
    View view;
    // Each clickable view is kept in its own field, because unbind needs the exact instance to
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.personal_center_login_out, "method 'userLogout'");
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_center_name_content, "method 'skipToModifyNamePage'");
    nameContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipToModifyNamePage();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_center_set_pwd, "method 'skipToModifyPwdPage'");
    setPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipToModifyPwdPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_center_setting, "method 'skipToRoutineSettingPage'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipToRoutineSettingPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_center_version_check, "method 'showVersionMessage'");
    versionCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showVersionMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_center_help_center, "method 'skipToHelpCenterPage'");
    helpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipToHelpCenterPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_center_about_us, "method 'skipToAboutUsPage'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipToAboutUsPage();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalCenterActivity target = this.target;
    // target is nulled on the first unbind, so this guard turns a repeated unbind into an
    // exception instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvPersonName = null;
    target.tvPersonPhone = null;

    // Listeners are cleared before the references are dropped, so the views stop holding the
    // anonymous listeners that capture the activity.
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    nameContentView.setOnClickListener(null);
    nameContentView = null;
    setPwdView.setOnClickListener(null);
    setPwdView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    versionCheckView.setOnClickListener(null);
    versionCheckView = null;
    helpCenterView.setOnClickListener(null);
    helpCenterView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
  }
}
