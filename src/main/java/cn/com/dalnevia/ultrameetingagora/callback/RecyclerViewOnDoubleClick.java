/*
 * Touch listener that stores a MemberDoubleCallback and builds a GestureDetector with a double-tap
 * override. onTouch returns false, so the touch is left unconsumed and the view's other touch
 * handling still runs.
 */
package cn.com.dalnevia.ultrameetingagora.callback;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerViewOnDoubleClick implements View.OnTouchListener {

    private Context context;
    private GestureDetector gestureDetector;
    private MemberDoubleCallback callback;
    public RecyclerViewOnDoubleClick(MemberDoubleCallback memberDoubleCallback) {
        this.callback = memberDoubleCallback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // SimpleOnGestureListener's default returns false, so the double tap is reported
                // as not handled.
                return super.onDoubleTap(e);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
