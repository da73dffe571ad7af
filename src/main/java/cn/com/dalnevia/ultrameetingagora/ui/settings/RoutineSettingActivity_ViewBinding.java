/*
 * Binds three views of the routine-settings screen to the activity's fields and clears them again.
 * The constructor must run before the fields are read, and unbind may be called only once.
 */
package cn.com.dalnevia.ultrameetingagora.ui.settings;

import android.view.View;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;

public class RoutineSettingActivity_ViewBinding implements Unbinder {
  private RoutineSettingActivity target;

  public RoutineSettingActivity_ViewBinding(RoutineSettingActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public RoutineSettingActivity_ViewBinding(RoutineSettingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.routine_setting_toolbar, "field 'toolbar'", Toolbar.class);
    target.routineShAudio = Utils.findRequiredViewAsType(source, R.id.routine_sh_audio, "field 'routineShAudio'", Switch.class);
    target.routineShVideo = Utils.findRequiredViewAsType(source, R.id.routine_sh_video, "field 'routineShVideo'", Switch.class);
  }

  @Override
  public void unbind() {
    RoutineSettingActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.routineShAudio = null;
    target.routineShVideo = null;
  }
}
