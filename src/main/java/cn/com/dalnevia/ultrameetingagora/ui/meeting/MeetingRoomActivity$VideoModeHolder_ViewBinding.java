/*
 * Assigns eleven views of one video-mode list item to its holder, searching under the given item
 * view: a background image, a LinearLayout group with a FrameLayout container plus role, name,
 * platform and audio views, and a RelativeLayout group with its own role, name and audio views.
 * Each lookup is required, so an item layout lacking any id or holding another view type fails
 * when the holder is bound. unbind clears all eleven fields once and throws IllegalStateException
 * on a repeat call.
 */
package cn.com.dalnevia.ultrameetingagora.ui.meeting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;

public class MeetingRoomActivity$VideoModeHolder_ViewBinding implements Unbinder {
  private MeetingRoomActivity.VideoModeHolder target;

  public MeetingRoomActivity$VideoModeHolder_ViewBinding(MeetingRoomActivity.VideoModeHolder target,
      View source) {
    this.target = target;

    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.item_video_view_logo, "field 'bgImageView'", ImageView.class);
    target.rlHasVideo = Utils.findRequiredViewAsType(source, R.id.item_video_model_user, "field 'rlHasVideo'", LinearLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.item_view_rtc_view, "field 'frameLayout'", FrameLayout.class);
    target.tvUserRole = Utils.findRequiredViewAsType(source, R.id.item_view_rtc_role, "field 'tvUserRole'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.item_view_rtc_name, "field 'tvUserName'", TextView.class);
    target.ivUserPlat = Utils.findRequiredViewAsType(source, R.id.item_view_rtc_plat, "field 'ivUserPlat'", ImageView.class);
    target.ivUserAudio = Utils.findRequiredViewAsType(source, R.id.item_view_rtc_audio, "field 'ivUserAudio'", ImageView.class);
    // This second group repeats role, name and audio views under distinct ids, so each group has
    // its own fields; setting one group leaves the other untouched.
    target.rlNoVideo = Utils.findRequiredViewAsType(source, R.id.item_model_no_video, "field 'rlNoVideo'", RelativeLayout.class);
    target.tvNVRole = Utils.findRequiredViewAsType(source, R.id.item_video_model_role, "field 'tvNVRole'", TextView.class);
    target.tvNVName = Utils.findRequiredViewAsType(source, R.id.item_video_model_name, "field 'tvNVName'", TextView.class);
    target.ivNVAudio = Utils.findRequiredViewAsType(source, R.id.item_video_model_audio, "field 'ivNVAudio'", ImageView.class);
  }

  @Override
  public void unbind() {
    MeetingRoomActivity.VideoModeHolder target = this.target;
    // Reading target into a local first lets the fields be cleared after the instance field has
    // been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImageView = null;
    target.rlHasVideo = null;
    target.frameLayout = null;
    target.tvUserRole = null;
    target.tvUserName = null;
    target.ivUserPlat = null;
    target.ivUserAudio = null;
    target.rlNoVideo = null;
    target.tvNVRole = null;
    target.tvNVName = null;
    target.ivNVAudio = null;
  }
}
