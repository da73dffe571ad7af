/*
 * Adds nothing to LinearLayout. Each constructor only forwards to its super constructor, so the
 * view can be built in code or inflated from XML.
 */
package cn.com.dalnevia.ultrameetingagora.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The meeting room's main content area; a plain LinearLayout.
 */
public class UltraLinearLayout extends LinearLayout {

    public UltraLinearLayout(Context context) {
        super(context);
    }

    public UltraLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UltraLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
