/*
 * Assigns the role icon, name text and audio-state icon of one audio-mode list item to its holder,
 * searching under the item view passed in; there is no constructor that picks a root by itself.
 * unbind clears the three fields once.
 */
package cn.com.dalnevia.ultrameetingagora.ui.meeting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;

public class MeetingRoomActivity$AudioModeHolder_ViewBinding implements Unbinder {
  private MeetingRoomActivity.AudioModeHolder target;

  public MeetingRoomActivity$AudioModeHolder_ViewBinding(MeetingRoomActivity.AudioModeHolder target,
      View source) {
    this.target = target;

    target.ivRole = Utils.findRequiredViewAsType(source, R.id.item_audio_mode_role, "field 'ivRole'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_audio_mode_name, "field 'tvName'", TextView.class);
    // The field tvAudioState is cast as an ImageView, so the item layout must place an ImageView
    // at this id or binding fails.
    target.tvAudioState = Utils.findRequiredViewAsType(source, R.id.item_audio_mode_audio, "field 'tvAudioState'", ImageView.class);
  }

  @Override
  public void unbind() {
    MeetingRoomActivity.AudioModeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRole = null;
    target.tvName = null;
    target.tvAudioState = null;
  }
}
