/*
 * Finds the hand-raise list screen's toolbar, title, member list, "down all" row and "down all"
 * button under a root view, stores them into the activity's fields, and routes clicks on that
 * button to the activity's handDownAll. The one-argument constructor uses the window's decor view
 * as the root, so it must run after the content layout is set. Any missing id or wrong view type
 * fails at construction. unbind reverses all of this once, and a second call throws
 * IllegalStateException.
 */
package cn.com.dalnevia.ultrameetingagora.ui.meeting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;

public class HandUpListActivity_ViewBinding implements Unbinder {
  private HandUpListActivity target;

  /**
   * Kept so unbind can detach the click listener even after the activity's own field has been
   * cleared.
   */
  private View tbnAllDownView;

  public HandUpListActivity_ViewBinding(HandUpListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HandUpListActivity_ViewBinding(final HandUpListActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.hand_up_list_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.hand_up_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.member_list_rv, "field 'recyclerView'", RecyclerView.class);
    target.llDownAll = Utils.findRequiredViewAsType(source, R.id.hand_ll_down_all, "field 'llDownAll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tbn_hand_down_all, "field 'tbnAllDown' and method 'handDownAll'");
    target.tbnAllDown = Utils.castView(view, R.id.tbn_hand_down_all, "field 'tbnAllDown'", TextView.class);
    tbnAllDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handDownAll();
      }
    });
  }

  @Override
  public void unbind() {
    HandUpListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.llDownAll = null;
    target.tbnAllDown = null;

    tbnAllDownView.setOnClickListener(null);
    tbnAllDownView = null;
  }
}
