/*
 * Shows the current meeting's description under a toolbar whose back arrow closes the screen, with
 * a white status bar. The text comes from the static MeetingControlConstant.currMeetingSubName,
 * read when initData runs, so it reflects whatever was stored there before that point.
 */
package cn.com.dalnevia.ultrameetingagora.ui.meeting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.base.BaseActivity;
import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.utils.StatusBarUtil;

public class MeetingInfoActivity extends BaseActivity {

    @BindView(R.id.meeting_info_toolbar)
    Toolbar toolbar;

    @BindView(R.id.meeting_info_tv_description)
    TextView tvDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_meeting_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Lets the layout draw under the status bar and asks for dark status-bar icons, which
        // keeps them readable on the white color set next.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // 状态栏设置为白色，字体为黑色
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tvDescription.setText(MeetingControlConstant.currMeetingSubName);
    }

    @Override
    protected void initEvent() {
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * This screen has no loading state, so both loading hooks do nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
