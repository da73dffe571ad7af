/*
 * Gathers fixed app-wide values: the request base address, a messaging app key, mode codes for the
 * account screens, theme colour strings, the video panel count, audio route codes and a device
 * flag.
 */
package cn.com.dalnevia.ultrameetingagora.constant;

public class UltraConstant {

    public static final String BASE_URL = "http://meeting.example/api/";

    //环信APP_KEY
    public static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * The four mode codes are distinct ints from 0 to 3, so a single int can select exactly one
     * account flow.
     */
    public static final int REGISTER_MODE = 0;//注册模式
    public static final int RESET_PWD_MODE = 1;//重置密码
    public static final int MODIFY_PWD_MODE = 2;//修改密码
    public static final int MODIFY_NAME_MODE = 3;//（在首页）修改名称

    //聊天室主题色
    public static final String MEETING_THEME_BLUE = "#064994";
    public static final String MEETING_THEME_BLACK = "#272726";
    public static final String MEETING_THEME_GREEN = "#455424";
    public static final String MEETING_THEME_RED = "#B32D00";

    //跳过类别（如跳过版本检查/跳过电话权限（在WARN和INFO端））
    public static final String SKIP_MODE = "skip_mode";

    public static final int AV_COUNT = 16;//视频面板数量

    //点击扬声器的新的路由
    public static final int AUDIO_ROUTE_SPEAKERPHONNE = 0;
    public static final int AUDIO_ROUTE_EARPIECE = 1;
    public static final int AUDIO_ROUTE_HEADSET = 2;

    public static final boolean IS_BOX = false;//当前是否在机顶盒端运行（由于机顶盒的问题较多，因此在不同的端运行需要修改此变量）
}
