/*
 * Settings screen with two switches whose states persist in ShareUtil: "audio_key" defaults to on
 * and "video_key" to off when nothing is stored. initView shows the stored values, and initData
 * attaches listeners that write each change back at once, so there is no save step. The screen
 * makes no requests and has no presenter, so its loading hooks are empty.
 */
package cn.com.dalnevia.ultrameetingagora.ui.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.base.BaseActivity;
import cn.com.dalnevia.ultrameetingagora.utils.ShareUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StatusBarUtil;

public class RoutineSettingActivity extends BaseActivity
         {

    @BindView(R.id.routine_setting_toolbar)
    Toolbar toolbar;

    @BindView(R.id.routine_sh_audio)
    Switch  routineShAudio;


    @BindView(R.id.routine_sh_video)
    Switch routineShVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_routine_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarUtil.setStatusBarColor(this,
                Color.WHITE,
                0);
        // The Boolean cast relies on a Boolean being stored under this key, or on the Boolean
        // default being returned when the key is absent.
        routineShAudio.setChecked(
                (Boolean)ShareUtil.get(this,
                        "audio_key",true));

        routineShVideo.setChecked(
                (Boolean)ShareUtil.get(this,
                        "video_key",false));

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each toggle is saved as soon as it changes; the lambda's this is the activity, which
        // ShareUtil.put uses as its context.
        routineShAudio.setOnCheckedChangeListener(
                (v,isChecked)->{
                    ShareUtil.put(this,
                            "audio_key",
                            isChecked);
                });
        routineShVideo.setOnCheckedChangeListener(
                (v,isChecked)->{
                    ShareUtil.put(this,
                            "video_key",
                            isChecked);
                });
    }

    @Override
    protected void initEvent() {
        toolbar.setNavigationOnClickListener(v-> finish());

    }

             @Override
             public void showLoading() {

             }

             @Override
             public void hideLoading() {

             }
         }
