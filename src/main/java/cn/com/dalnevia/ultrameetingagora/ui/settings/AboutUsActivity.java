package cn.com.dalnevia.ultrameetingagora.ui.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.base.BaseActivity;
import cn.com.dalnevia.ultrameetingagora.utils.CommonUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StatusBarUtil;

/**
 * Static page with the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.about_us_toolbar)
    Toolbar toolbar;

    @BindView(R.id.about_us_version)
    TextView tvVersion;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, 0);
        tvVersion.setText("V " + CommonUtil.versionName(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {}

    @Override
    protected void initEvent() {
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}
}
