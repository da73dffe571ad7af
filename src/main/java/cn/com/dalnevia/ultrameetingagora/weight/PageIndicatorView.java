/*
 * Draws a centred row of dots, white for the current page and grey for the rest. UltraRecyclerView
 * pushes the page count and current page through setPages, which repaints only when either value
 * changes.
 */
package cn.com.dalnevia.ultrameetingagora.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page, the current page's dot highlighted. Draws nothing for at most one page.
 */
public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Package-private and cheap to call repeatedly: the recycler calls it after every layout and
     * scroll stop, so skipping invalidate when nothing changed avoids needless redraws.
     */
    void setPages(int count, int current) {
        if (count != pageCount || current != currentPage) {
            pageCount = count;
            currentPage = current;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 1) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float step = radius * 4;
        // The radius is 3dp and the step 12dp. x is the first dot's centre, chosen so the row is
        // centred: a 300px view at density 1 with 4 pages gives (300 - 36) / 2 = 132.
        float x = (getWidth() - step * (pageCount - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            // A currentPage outside 0..pageCount-1 leaves every dot grey.
            paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }
}
