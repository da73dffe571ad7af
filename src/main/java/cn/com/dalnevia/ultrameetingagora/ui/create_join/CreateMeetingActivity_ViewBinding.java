/*
 * Connects CreateMeetingActivity's annotated fields and click methods to the views of its layout,
 * and undoes that on unbind. The constructor finds each view by id, stores it in the activity, and
 * attaches click listeners that forward to clearPhoneText, createMeeting and
 * skipToMoreSettingPage. Unbind clears those fields and listeners so the views no longer reference
 * the activity. Construction must happen after the layout is set, and unbind may be called at most
 * once.
 */
package cn.com.dalnevia.ultrameetingagora.ui.create_join;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.weight.DotAlternatelyView;

public class CreateMeetingActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which uses its null value to detect a second call.
   */
  private CreateMeetingActivity target;

  /**
   * The views that received listeners are kept so that unbind can remove exactly those listeners.
   */
  private View view7f0800f1;

  private View view7f08005b;

  private View view7f080081;

  @UiThread
  public CreateMeetingActivity_ViewBinding(CreateMeetingActivity target) {
    // Looks views up from the window's decor view, so the content layout must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateMeetingActivity_ViewBinding(CreateMeetingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type, and the
    // message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.create_toolbar, "field 'toolbar'", Toolbar.class);
    target.rlMeetingContent = Utils.findRequiredViewAsType(source, R.id.create_rl_name_content, "field 'rlMeetingContent'", RelativeLayout.class);
    target.etMeetingName = Utils.findRequiredViewAsType(source, R.id.et_create_meeting_name, "field 'etMeetingName'", EditText.class);
    target.tvMeetingNameError = Utils.findRequiredViewAsType(source, R.id.create_error_name, "field 'tvMeetingNameError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_create_clear_meeting_name, "field 'ivClearMeetingName' and method 'clearPhoneText'");
    target.ivClearMeetingName = Utils.castView(view, R.id.iv_create_clear_meeting_name, "field 'ivClearMeetingName'", ImageView.class);
    view7f0800f1 = view;
    // Debouncing drops a second tap that arrives before the first is handled, so one press cannot
    // start two create requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhoneText();
      }
    });
    target.swIsFree = Utils.findRequiredViewAsType(source, R.id.create_user_switch_free, "field 'swIsFree'", Switch.class);
    target.tvSwitchText = Utils.findRequiredViewAsType(source, R.id.create_user_switch_text, "field 'tvSwitchText'", TextView.class);
    target.dotAlternatelyView = Utils.findRequiredViewAsType(source, R.id.create_loading, "field 'dotAlternatelyView'", DotAlternatelyView.class);
    view = Utils.findRequiredView(source, R.id.btn_create_commit, "method 'createMeeting'");
    view7f08005b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createMeeting();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_more_setting, "method 'skipToMoreSettingPage'");
    view7f080081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipToMoreSettingPage();
      }
    });
  }

  @Override
  public void unbind() {
    CreateMeetingActivity target = this.target;
    // A second unbind is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlMeetingContent = null;
    target.etMeetingName = null;
    target.tvMeetingNameError = null;
    target.ivClearMeetingName = null;
    target.swIsFree = null;
    target.tvSwitchText = null;
    target.dotAlternatelyView = null;

    // Listeners are removed because they capture target and would otherwise keep the activity
    // reachable.
    view7f0800f1.setOnClickListener(null);
    view7f0800f1 = null;
    view7f08005b.setOnClickListener(null);
    view7f08005b = null;
    view7f080081.setOnClickListener(null);
    view7f080081 = null;
  }
}
