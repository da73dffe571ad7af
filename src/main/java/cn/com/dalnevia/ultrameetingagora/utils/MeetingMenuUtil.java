package cn.com.dalnevia.ultrameetingagora.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import cn.com.dalnevia.ultrameetingagora.bean.ScreenVideoMember;
import cn.com.dalnevia.ultrameetingagora.callback.MeetingMoreCallback;
import cn.com.dalnevia.ultrameetingagora.callback.MemberCallback;
import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议中的对话框和菜单。按钮点击后先回调再关闭对话框；"取消"只关闭。
 * The member menu calls the one MemberCallback registered through setCallback.
 */
public final class MeetingMenuUtil {

    private static MemberCallback memberCallback;

    private MeetingMenuUtil() {
    }

    //单个无参回调（确认、重试）
    public interface DialogCallback {
        void onConfirm();
    }

    public interface TripleCallback {
        void onCLickPositive();

        void onClickNeutral();
    }

    public interface UpdateDialogCallback {
        void onCancel();

        void onUpdate();
    }

    public static void setCallback(MemberCallback callback) {
        memberCallback = callback;
    }

    /**
     * type 1：只有确认按钮，必须点击确认关闭；type 2：确认 + 取消。标题为空时不显示标题。
     */
    public static void showUltraDialog(Context context, String title, String content, String confirmText,
                                       int type, DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(confirmText, (dialog, which) -> callback.onConfirm());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (type == 2) {
            builder.setNegativeButton("取消", null);
        } else {
            builder.setCancelable(false);
        }
        builder.show();
    }

    //确认 + 取消两个按钮
    public static void showUltraDialog2(Context context, String title, String content, String confirmText,
                                        DialogCallback callback) {
        showUltraDialog(context, title, content, confirmText, 2, callback);
    }

    //三个按钮：positive、neutral、取消
    public static void showUltraTripleDialog(Context context, String title, String content, String positiveText,
                                             String neutralText, TripleCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(positiveText, (dialog, which) -> callback.onCLickPositive())
                .setNeutralButton(neutralText, (dialog, which) -> callback.onClickNeutral())
                .setNegativeButton("取消", null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * 版本更新提示，只能通过按钮关闭（强制更新时取消即退出）。
     */
    public static void showUpdateDialog(Context context, String cancelText, String version, String content,
                                        UpdateDialogCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 V " + version)
                .setMessage(content)
                .setCancelable(false)
                .setNegativeButton(cancelText, (dialog, which) -> callback.onCancel())
                .setPositiveButton("更新", (dialog, which) -> callback.onUpdate())
                .show();
    }

    public static void showUpdateDialogFailed(Context context, DialogCallback retryCallback) {
        new AlertDialog.Builder(context)
                .setTitle("下载失败")
                .setMessage("安装包下载失败，请检查网络后重试")
                .setNegativeButton("取消", null)
                .setPositiveButton("重试", (dialog, which) -> retryCallback.onConfirm())
                .show();
    }

    public static void showCurrVersionNew(Context context, String versionName) {
        new AlertDialog.Builder(context)
                .setMessage("当前版本 V " + versionName + " 已是最新版本")
                .setPositiveButton("我知道了", null)
                .show();
    }

    //会议中"更多"菜单
    public static void showMeetingMoreMenu(Context context, MeetingMoreCallback callback) {
        new AlertDialog.Builder(context)
                .setItems(new String[]{"邀请信息", "设置"}, (dialog, which) -> {
                    if (which == 0) {
                        callback.showInviteInfo();
                    } else {
                        callback.skipToSettingPage();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 成员菜单。自己：改名、开关麦克风；主持人对其他成员：禁言/取消禁言、设为/取消主讲、
     * 移交(创建者为设为)/收回主持人、举手时放下手、移出会议；非主持人的创建者可收回主持人；
     * 其他情况没有可用操作，不弹出菜单。
     */
    public static void showMeetingMenu(Activity activity, int currUserId, boolean isCreator, boolean isAdmin,
                                       ScreenVideoMember member) {
        if (memberCallback == null) {
            return;
        }
        MemberCallback callback = memberCallback;
        List<String> labels = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        if (member.getUser_id() == currUserId) {
            labels.add("改名");
            actions.add(callback::reName);
            labels.add(MeetingControlConstant.isOpenAudio ? "静音" : "解除静音");
            actions.add(callback::userAudioChange);
        } else if (isAdmin) {
            labels.add(member.isIs_audio_enable() ? "禁言" : "取消禁言");
            actions.add(callback::muteRemoteAudio);
            labels.add(member.isIs_video_main() ? "取消主讲" : "设为主讲");
            actions.add(callback::bigViewChange);
            labels.add(member.isIs_admin() ? "收回主持人" : (isCreator ? "设为主持人" : "移交主持人"));
            actions.add(callback::setAdmin);
            if (member.isIs_hand_up()) {
                labels.add("放下手");
                actions.add(callback::handDown);
            }
            labels.add("移出会议");
            actions.add(callback::tickUser);
        } else if (isCreator && member.isIs_admin()) {
            labels.add("收回主持人");
            actions.add(callback::setAdmin);
        }
        if (labels.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(member.getUser_name())
                .setItems(labels.toArray(new String[0]), (dialog, which) -> actions.get(which).run())
                .setNegativeButton("取消", null)
                .show();
    }
}
