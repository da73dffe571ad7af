/*
 * Binds MeetingMsgActivity's views to its fields by resource ID and routes two taps to activity
 * methods: the clear label to clearDescription and the submit button to createMeeting. All lookups
 * and listeners are set in the constructor. unbind nulls the fields and detaches both listeners,
 * and may run only once.
 */
package cn.com.dalnevia.ultrameetingagora.ui.create_join;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.weight.DotAlternatelyView;

public class MeetingMsgActivity_ViewBinding implements Unbinder {
  private MeetingMsgActivity target;

  private View clearDescClickView;

  private View createMeetingClickView;

  public MeetingMsgActivity_ViewBinding(MeetingMsgActivity target) {
    // Looks views up from the window's decor view, so the content layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public MeetingMsgActivity_ViewBinding(final MeetingMsgActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is missing or the view has another type; the quoted
    // text names the field in the error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.meeting_msg_toolbar, "field 'toolbar'", Toolbar.class);
    target.etSubTitle = Utils.findRequiredViewAsType(source, R.id.et_meeting_msg_subtitle, "field 'etSubTitle'", EditText.class);
    target.tvSubTitleError = Utils.findRequiredViewAsType(source, R.id.meeting_msg_error_name, "field 'tvSubTitleError'", TextView.class);
    target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.create_more_des_count, "field 'tvTextCount'", TextView.class);
    // The clear label is both a bound field and a click target, so it is kept in
    // clearDescClickView for unbind.
    view = Utils.findRequiredView(source, R.id.create_more_description_clear, "field 'tbnClear' and method 'clearDescription'");
    target.tbnClear = Utils.castView(view, R.id.create_more_description_clear, "field 'tbnClear'", TextView.class);
    clearDescClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearDescription();
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.meeting_msg_radio_group, "field 'radioGroup'", RadioGroup.class);
    target.dotAlternatelyView = Utils.findRequiredViewAsType(source, R.id.create_more_loading, "field 'dotAlternatelyView'", DotAlternatelyView.class);
    // The submit button has no field and is held only in createMeetingClickView. Its debounced
    // listener ignores repeated taps until the first is handled, so a quick double tap sends one
    // create request.
    view = Utils.findRequiredView(source, R.id.btn_meeting_msg_commit, "method 'createMeeting'");
    createMeetingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createMeeting();
      }
    });
  }

  @Override
  public void unbind() {
    MeetingMsgActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etSubTitle = null;
    target.tvSubTitleError = null;
    target.tvTextCount = null;
    target.tbnClear = null;
    target.radioGroup = null;
    target.dotAlternatelyView = null;

    // Removing both listeners drops their references to the activity.
    clearDescClickView.setOnClickListener(null);
    clearDescClickView = null;
    createMeetingClickView.setOnClickListener(null);
    createMeetingClickView = null;
  }
}
