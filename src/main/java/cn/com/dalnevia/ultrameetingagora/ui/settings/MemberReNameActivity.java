package cn.com.dalnevia.ultrameetingagora.ui.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.agora.AgoraSDKManager;
import cn.com.dalnevia.ultrameetingagora.base.BaseActivity;
import cn.com.dalnevia.ultrameetingagora.bean.CheckVersion;
import cn.com.dalnevia.ultrameetingagora.bean.ScreenVideoMember;
import cn.com.dalnevia.ultrameetingagora.constant.GlobalConstant;
import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.message.MeetingMessage;
import cn.com.dalnevia.ultrameetingagora.message.MsgNameChange;
import cn.com.dalnevia.ultrameetingagora.utils.CommonUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StatusBarUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StringUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ToastUtil;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;

import okhttp3.FormBody;

/**
 * Renames the current user inside the meeting: the server first, then the local lists, then the
 * other members through cmd 201.
 */
public class MemberReNameActivity extends BaseActivity<PersonalCenterPresenter> implements PersonalCenterContract.IPersonalCenterView {

    @BindView(R.id.member_rename_toolbar)
    Toolbar toolbar;

    @BindView(R.id.member_rename_et_name)
    EditText etName;

    @BindView(R.id.member_rename_error_name)
    TextView tvNameError;

    @BindView(R.id.member_rename_btn_commit)
    Button btnCommit;

    private int memberId;
    private String newName;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_member_rename;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, 0);
        mPresenter = new PersonalCenterPresenter();
        mPresenter.attachView(this);
        mPresenter.registerModel(new PersonalCenterModel());
        memberId = getIntent().getIntExtra("memberId", MeetingControlConstant.currUserId);
        etName.setText(getIntent().getStringExtra("oldName"));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {}

    @Override
    protected void initEvent() {
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @OnClick(R.id.member_rename_btn_commit)
    public void commit() {
        newName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            CommonUtil.showEtError(etName, tvNameError, true, "请输入姓名");
            return;
        } else if (StringUtil.checkStringLength(newName) > 12) {
            CommonUtil.showEtError(etName, tvNameError, true, "姓名长度不能超过12个字符");
            return;
        }
        CommonUtil.showEtError(etName, tvNameError, false, "");
        FormBody body = new FormBody.Builder()
                .add("user_token", MeetingControlConstant.currUserToken)
                .add("meeting_no", MeetingControlConstant.currMeetingNo + "")
                .add("user_name", newName)
                .build();
        mPresenter.memberRename(body);
    }

    @Override
    public void memberRenameSuccess() {
        MeetingControlConstant.currUserName = newName;
        ScreenVideoMember member = GlobalConstant.getMemberById(memberId);
        if (member != null) {
            member.setUser_name(newName);
        }
        ScreenVideoMember screenMember = GlobalConstant.getMemberById2(memberId);
        if (screenMember != null) {
            screenMember.setUser_name(newName);
        }
        if (GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == memberId) {
            GlobalConstant.bigViewMember.setUser_name(newName);
        }
        MeetingMessage<MsgNameChange> change = new MeetingMessage<>();
        change.setCmd(201);
        MsgNameChange nameChange = new MsgNameChange();
        nameChange.setUser_id(memberId);
        nameChange.setUser_name(newName);
        change.setData(nameChange);
        AgoraSDKManager.getInstance().sendChannelMessage(change);
        MeetingControlConstant.isReName = true;
        finish();
    }

    @Override
    public void memberRenameFailed(String message) {
        UltraLog.e("member rename failed: " + message);
        ToastUtil.makeText(this, "修改失败");
    }

    @Override
    public void userLogoutSuccess() {}

    @Override
    public void userLogoutFailed(String message) {}

    @Override
    public void checkVersionHasNew(CheckVersion checkVersion) {}

    @Override
    public void checkVersionFailed(String errorCode) {}

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}
}
