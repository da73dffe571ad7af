/*
 * Looks up the meeting info screen's toolbar and description text under a root view and assigns
 * them to the activity; the one-argument form uses the window's decor view. unbind clears both
 * fields once and throws IllegalStateException if called again.
 */
package cn.com.dalnevia.ultrameetingagora.ui.meeting;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;

public class MeetingInfoActivity_ViewBinding implements Unbinder {
  private MeetingInfoActivity target;

  public MeetingInfoActivity_ViewBinding(MeetingInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeetingInfoActivity_ViewBinding(MeetingInfoActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.meeting_info_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.meeting_info_tv_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    MeetingInfoActivity target = this.target;
    // Nulling target first makes any second unbind fail fast instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvDescription = null;
  }
}
