/*
 * Looks up the seven child views of a member-list row by resource id, stores them in the matching
 * MemberViewHolder fields, and clears those fields again when unbind is called.
 */
package cn.com.dalnevia.ultrameetingagora.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;

public class MemberAdapter$MemberViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind sets it to null, and that is how a second unbind is
   * detected.
   */
  private MemberAdapter.MemberViewHolder target;

  @UiThread
  public MemberAdapter$MemberViewHolder_ViewBinding(MemberAdapter.MemberViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view is not of the requested
    // class, and the quoted field name is used in that error message.
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.item_member_list_header_icon, "field 'ivUserIcon'", ImageView.class);
    target.ivRole = Utils.findRequiredViewAsType(source, R.id.item_member_list_header_role, "field 'ivRole'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.item_member_list_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserRole = Utils.findRequiredViewAsType(source, R.id.item_member_list_user_role, "field 'tvUserRole'", TextView.class);
    target.ivAudio = Utils.findRequiredViewAsType(source, R.id.item_member_list_iv_audio, "field 'ivAudio'", ImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.item_member_list_iv_video, "field 'ivVideo'", ImageView.class);
    target.ivHandOrShare = Utils.findRequiredViewAsType(source, R.id.item_member_list_iv_hand, "field 'ivHandOrShare'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this version so the holder's fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MemberAdapter.MemberViewHolder target = this.target;
    // A second call fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so any later call hits the check above.
    this.target = null;

    target.ivUserIcon = null;
    target.ivRole = null;
    target.tvUserName = null;
    target.tvUserRole = null;
    target.ivAudio = null;
    target.ivVideo = null;
    target.ivHandOrShare = null;
  }
}
