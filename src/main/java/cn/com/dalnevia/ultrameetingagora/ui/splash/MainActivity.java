/*
 * Splash screen that checks the stored login token and then opens the home page. initView builds
 * the presenter, attaches this view and registers the model. initData reads the token and hands it
 * to the presenter, which answers through correctToken or errorToken. Both answers open
 * HomePageActivity after a 1500 ms delay and close the splash; they differ only in the has_login
 * extra.
 */
package cn.com.dalnevia.ultrameetingagora.ui.splash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.base.BaseActivity;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.utils.ShareUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StatusBarUtil;

import okhttp3.FormBody;

/**
 * 启动页面
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.IMainView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Lays content out behind the status bar and asks for dark status-bar icons, which suit
        // the white bar colour set next.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, 0);
        //presenter
        mPresenter = new MainPresenter();
        //attach
        mPresenter.attachView(this);
        //model
        mPresenter.registerModel(new MainModel());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String user_token = (String) ShareUtil.get(MainActivity.this, "user_token", "");
        // A missing token falls back to the default and is still posted, so verification runs on
        // every launch.
        FormBody body = new FormBody.Builder()
                .add("user_token", user_token)
                .build();
        // mPresenter must already be created, attached and given a model, since the presenter
        // calls both mModel and getView().
        mPresenter.userTokenVerity(body);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void correctToken() {
        Intent intent = new Intent(MainActivity.this, HomePageActivity.class);
        intent.putExtra("has_login", true);
        // The no-argument Handler posts to the calling thread's looper. After 1500 ms the home
        // page starts and the splash finishes, so Back does not return to it.
        new Handler().postDelayed(() -> {
            MainActivity.this.startActivity(intent);
            MainActivity.this.finish();
        }, 1500);
    }

    @Override
    public void errorToken(String message) {
        Intent intent = new Intent(MainActivity.this, HomePageActivity.class);
        intent.putExtra("has_login", false);
        new Handler().postDelayed(() -> {
            MainActivity.this.startActivity(intent);
            MainActivity.this.finish();
        }, 1500);
    }
}
