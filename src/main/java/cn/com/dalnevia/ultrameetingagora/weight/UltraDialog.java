package cn.com.dalnevia.ultrameetingagora.weight;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog that shows the given layout in the given theme.
 */
public class UltraDialog extends Dialog {

    public UltraDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
