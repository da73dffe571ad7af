/*
 * Connects nine clickable views of the meeting room screen to the activity's handlers without
 * storing any of them in the activity's fields. Five navigation items share navToolsClick, which
 * receives the tapped view, while the close button, description icon, camera switch and main
 * content area each call their own no-argument method. Each view is kept in a private field only
 * so unbind can remove its listener; unbind works once and throws IllegalStateException on a
 * second call.
 */
package cn.com.dalnevia.ultrameetingagora.ui.meeting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dalnevia.ultrameetingagora.R;

public class MeetingRoomActivity_ViewBinding implements Unbinder {
  private MeetingRoomActivity target;

  /**
   * These nine references exist solely for unbind; the activity never receives them.
   */
  private View navAudioView;

  private View navVideoView;

  private View navHandView;

  private View navMemberView;

  private View navMoreView;

  private View closeMeetingView;

  private View descriptionView;

  private View cameraSwitchView;

  private View mainContentView;

  public MeetingRoomActivity_ViewBinding(MeetingRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeetingRoomActivity_ViewBinding(final MeetingRoomActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message raised when this id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.nav_audio, "method 'navToolsClick'");
    navAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through so the shared handler can tell the five navigation
        // items apart, for example by id.
        target.navToolsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_video, "method 'navToolsClick'");
    navVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.navToolsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_hand, "method 'navToolsClick'");
    navHandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.navToolsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_member, "method 'navToolsClick'");
    navMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.navToolsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_more, "method 'navToolsClick'");
    navMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.navToolsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.meeting_room_tbn_close, "method 'closeMeeting'");
    closeMeetingView = view;
    // The listeners capture the constructor's target parameter, not the field, so nulling the
    // field in unbind does not stop them; removing each listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeMeeting();
      }
    });
    view = Utils.findRequiredView(source, R.id.meeting_iv_description, "method 'skipToDescription'");
    descriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.skipToDescription();
      }
    });
    view = Utils.findRequiredView(source, R.id.meeting_room_camera_switch, "method 'switchCamera'");
    cameraSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchCamera();
      }
    });
    // The main content container itself is made clickable and calls testTool.
    view = Utils.findRequiredView(source, R.id.meeting_main_content, "method 'testTool'");
    mainContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.testTool();
      }
    });
  }

  @Override
  public void unbind() {
    // This unbind works on the field directly, since it has no activity fields to clear and needs
    // no local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its reference is dropped; the order among the nine views
    // does not matter.
    navAudioView.setOnClickListener(null);
    navAudioView = null;
    navVideoView.setOnClickListener(null);
    navVideoView = null;
    navHandView.setOnClickListener(null);
    navHandView = null;
    navMemberView.setOnClickListener(null);
    navMemberView = null;
    navMoreView.setOnClickListener(null);
    navMoreView = null;
    closeMeetingView.setOnClickListener(null);
    closeMeetingView = null;
    descriptionView.setOnClickListener(null);
    descriptionView = null;
    cameraSwitchView.setOnClickListener(null);
    cameraSwitchView = null;
    mainContentView.setOnClickListener(null);
    mainContentView = null;
  }
}
