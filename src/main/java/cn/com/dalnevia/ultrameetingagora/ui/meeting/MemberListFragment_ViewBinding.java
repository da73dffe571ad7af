/*
 * Binds MemberListFragment's views from a root view and wires four of them to click handlers: two
 * meeting-mode switches, the lock control and the hand-raise bar. The four clickable views are
 * also kept in fields here, so unbind can remove their listeners after clearing the fragment's
 * fields.
 */
package cn.com.dalnevia.ultrameetingagora.ui.meeting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;

public class MemberListFragment_ViewBinding implements Unbinder {
  private MemberListFragment target;

  private View freeSwitchClickView;

  private View handSwitchClickView;

  private View lockContentClickView;

  private View handBarClickView;

  /**
   * source must be the fragment's inflated layout root; each required lookup throws if an id is
   * absent or has the wrong type.
   */
  public MemberListFragment_ViewBinding(MemberListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.member_list_rv, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The view is fetched once as a plain View so the same reference can be both cast into the
    // field and kept for removing its listener later.
    view = Utils.findRequiredView(source, R.id.member_list_sw_free, "field 'tvSwitchFree' and method 'changeMeetingMode'");
    target.tvSwitchFree = Utils.castView(view, R.id.member_list_sw_free, "field 'tvSwitchFree'", TextView.class);
    freeSwitchClickView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous debounced
    // click has been re-enabled by a posted task, and this gate is shared by all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both mode switches call the same handler with the clicked view, so changeMeetingMode has
        // to tell free mode from hand mode by which view it received.
        target.changeMeetingMode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_list_sw_hand, "field 'tvSwitchHand' and method 'changeMeetingMode'");
    target.tvSwitchHand = Utils.castView(view, R.id.member_list_sw_hand, "field 'tvSwitchHand'", TextView.class);
    handSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMeetingMode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_list_lock_content, "field 'llLockContent' and method 'lockedMeeting'");
    target.llLockContent = Utils.castView(view, R.id.member_list_lock_content, "field 'llLockContent'", LinearLayout.class);
    lockContentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockedMeeting();
      }
    });
    // The lock label, lock icon and admin container are bound for display only, with no click
    // handlers.
    target.tvLockMode = Utils.findRequiredViewAsType(source, R.id.member_list_btn_lock, "field 'tvLockMode'", TextView.class);
    target.ivLocked = Utils.findRequiredViewAsType(source, R.id.member_list_iv_lock, "field 'ivLocked'", ImageView.class);
    target.llAdminContent = Utils.findRequiredViewAsType(source, R.id.member_list_btn_content, "field 'llAdminContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.member_list_hand_bar, "field 'llHandBar' and method 'skipToHandList'");
    target.llHandBar = Utils.castView(view, R.id.member_list_hand_bar, "field 'llHandBar'", LinearLayout.class);
    handBarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipToHandList();
      }
    });
    target.tvHandNum = Utils.findRequiredViewAsType(source, R.id.member_list_hand_num, "field 'tvHandNum'", TextView.class);
  }

  /**
   * Throws on a second call. Otherwise it clears every bound field, then detaches and drops the
   * four listeners.
   */
  @Override
  public void unbind() {
    MemberListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvSwitchFree = null;
    target.tvSwitchHand = null;
    target.llLockContent = null;
    target.tvLockMode = null;
    target.ivLocked = null;
    target.llAdminContent = null;
    target.llHandBar = null;
    target.tvHandNum = null;

    // Removing the listeners drops their references to the fragment held through target, so the
    // views no longer call into it after unbind.
    freeSwitchClickView.setOnClickListener(null);
    freeSwitchClickView = null;
    handSwitchClickView.setOnClickListener(null);
    handSwitchClickView = null;
    lockContentClickView.setOnClickListener(null);
    lockContentClickView = null;
    handBarClickView.setOnClickListener(null);
    handBarClickView = null;
  }
}
