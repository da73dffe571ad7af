/*
 * Binds JoinMeetingActivity's views to its fields by resource ID under ButterKnife's Unbinder
 * contract, and routes taps on the clear-name icon to the activity's clearPhoneText method. The
 * constructor does every lookup at once. unbind later nulls each bound field and detaches the
 * listener, and it may run only once per binding.
 */
package cn.com.dalnevia.ultrameetingagora.ui.create_join;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class JoinMeetingActivity_ViewBinding implements Unbinder {
  private JoinMeetingActivity target;

  private View clearNamClickView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public JoinMeetingActivity_ViewBinding(JoinMeetingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JoinMeetingActivity_ViewBinding(final JoinMeetingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.join_toolbar, "field 'toolbar'", Toolbar.class);
    target.etMeetingNo = Utils.findRequiredViewAsType(source, R.id.et_join_meeting_no, "field 'etMeetingNo'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_join_name, "field 'etUserName'", EditText.class);
    target.rlUserNameContent = Utils.findRequiredViewAsType(source, R.id.join_rl_name_content, "field 'rlUserNameContent'", RelativeLayout.class);
    target.tvMeetingNoError = Utils.findRequiredViewAsType(source, R.id.join_error_meeting_no, "field 'tvMeetingNoError'", TextView.class);
    target.tvUserNameError = Utils.findRequiredViewAsType(source, R.id.join_error_name, "field 'tvUserNameError'", TextView.class);
    // This view is both a field and a click target, so it is found once untyped, cast for the
    // field, and kept in clearNamClickView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_join_clear_name, "field 'ivClearName' and method 'clearPhoneText'");
    target.ivClearName = Utils.castView(view, R.id.iv_join_clear_name, "field 'ivClearName'", ImageView.class);
    clearNamClickView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a double tap clears the name once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhoneText();
      }
    });
    target.btnJoin = Utils.findRequiredViewAsType(source, R.id.btn_join_commit, "field 'btnJoin'", Button.class);
    target.checkBoxAudio = Utils.findRequiredViewAsType(source, R.id.join_cb_audio, "field 'checkBoxAudio'", CheckBox.class);
    target.checkBoxVideo = Utils.findRequiredViewAsType(source, R.id.join_cb_video, "field 'checkBoxVideo'", CheckBox.class);
    target.dotAlternatelyView = Utils.findRequiredViewAsType(source, R.id.join_loading, "field 'dotAlternatelyView'", DotAlternatelyView.class);
  }

  @Override
  public void unbind() {
    JoinMeetingActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from referring to its views after teardown.
    target.toolbar = null;
    target.etMeetingNo = null;
    target.etUserName = null;
    target.rlUserNameContent = null;
    target.tvMeetingNoError = null;
    target.tvUserNameError = null;
    target.ivClearName = null;
    target.btnJoin = null;
    target.checkBoxAudio = null;
    target.checkBoxVideo = null;
    target.dotAlternatelyView = null;

    // Removing the listener also drops the anonymous listener's reference to the activity.
    clearNamClickView.setOnClickListener(null);
    clearNamClickView = null;
  }
}
