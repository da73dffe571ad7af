/*
 * Lays out the adapter's cells on a horizontal GridLayoutManager whose span count is the row
 * count, so positions fill one column top to bottom before the next, and every `columns` columns
 * make a page. PageAdapter pads the data to whole pages and maps each position to a row-by-row
 * data index. An item decoration adds pageMargin after each page's last column. fling and
 * onScrollStateChanged snap to page boundaries worked out from the first attached child. Layouts
 * and idle scrolls push the page count and the current page to the PageIndicatorView. Touches that
 * no member cell takes feed a gesture detector that reports taps through EmptyClickCallback.
 */
package cn.com.dalnevia.ultrameetingagora.weight;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.com.dalnevia.ultrameetingagora.bean.ScreenVideoMember;

/**
 * Grid of rows x columns cells per page; pages scroll horizontally and snap page by page.
 * Within a page the cells are filled row by row.
 */
public class UltraRecyclerView extends RecyclerView {

    /**
     * PageAdapter delegates holder creation and binding to this and wires the gestures itself, so
     * implementations see data indices, not adapter positions.
     */
    public interface CallBack {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

        /** Binds a cell that only pads the last page. */
        void onBindViewHolder2(RecyclerView.ViewHolder holder, int position);

        /** Receives the current mode, not a position. */
        int getItemViewType(int mode);

        /**
         * Called only for cells whose data index is below the data size, with that index.
         */
        void onDoubleClick(View view, int position);

        /**
         * Called from the cell's click listener when the cell holds a member.
         */
        void onSingleClick();
    }

    /** A tap on an area without a member. */
    public interface EmptyClickCallback {
        /**
         * Fires for a tap handled by the view's own onTouchEvent, or for a click on a padding
         * cell.
         */
        void onEmptyClick();
    }

    /**
     * rows and columns must stay positive, because pageCount, dataIndex and getItemCount divide by
     * rows * columns.
     */
    private int rows = 1;
    private int columns = 1;
    /**
     * Only passed to CallBack.getItemViewType, so at any moment every cell shares one view type.
     */
    private int currentMode;
    private int pageMargin;
    private PageIndicatorView indicator;
    private EmptyClickCallback callback;
    private GestureDetector emptyTapDetector;
    /**
     * Set from a gesture's ACTION_DOWN to its ACTION_UP or ACTION_CANCEL, so emptyTapDetector sees
     * whole gestures only.
     */
    private boolean emptyTouch;

    public UltraRecyclerView(Context context) {
        super(context);
        init();
    }

    public UltraRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UltraRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In a horizontal grid the spans run down a column, so the span count is the row count.
        // setPageSize keeps the two in step.
        setLayoutManager(new GridLayoutManager(getContext(), rows, HORIZONTAL, false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int position = parent.getChildLayoutPosition(view);
                // position / rows is the grid column, and the last column of each page gets the
                // margin. With rows 2 and columns 3, position 11 is column 5, and 5 % 3 == 2 makes
                // it the end of the second page.
                if (position != NO_POSITION && position / rows % columns == columns - 1) {
                    outRect.right = pageMargin;
                }
            }
        });
        emptyTapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (callback != null) {
                    callback.onEmptyClick();
                }
                // Consumes the tap even when no callback is set.
                return true;
            }
        });
        // Removes double-tap handling, so every tap, even a quick second one, is reported through
        // onSingleTapUp.
        emptyTapDetector.setOnDoubleTapListener(null);
    }

    public void setIndicator(PageIndicatorView indicator) {
        this.indicator = indicator;
        updateIndicator();
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        // Makes getItemOffsets run again so the new margin takes effect.
        invalidateItemDecorations();
    }

    public void setPageSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        ((GridLayoutManager) getLayoutManager()).setSpanCount(rows);
        // Old positions now fall on different pages, so the view returns to the first one.
        scrollToPosition(0);
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    public void setCallback(EmptyClickCallback callback) {
        this.callback = callback;
    }

    /** Touches that no cell takes land here: a tap reports an empty-area click. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            emptyTouch = true;
        }
        if (emptyTouch) {
            emptyTapDetector.onTouchEvent(e);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            emptyTouch = false;
        }
        // super still scrolls and flings. Returning true keeps this view receiving the rest of the
        // gesture.
        super.onTouchEvent(e);
        return true;
    }

    private int pageCount() {
        // With PageAdapter the item count is a whole number of pages, so the division drops
        // nothing. Returns 0 when there is no adapter.
        return getAdapter() == null ? 0 : getAdapter().getItemCount() / (rows * columns);
    }

    private int pageWidth() {
        View first = getChildAt(0);
        // Takes the first child's width as every cell's width. Returns 0 before any child is laid
        // out, and callers read that as no paging yet.
        return first == null ? 0 : columns * first.getWidth() + pageMargin;
    }

    private int scrollOffset() {
        View first = getChildAt(0);
        // Adds the start of the first child's column (whole pages plus earlier cells on its page),
        // then subtracts how far the child's left edge sits past the padding. Example: rows 1,
        // columns 2, cell 100, margin 20, first child at position 3 with left -30 gives 1*220 +
        // 1*100 + 30 = 350. Math.max turns NO_POSITION into 0. Callers check pageWidth first, so a
        // first child exists.
        int column = Math.max(getChildLayoutPosition(first), 0) / rows;
        return column / columns * pageWidth() + column % columns * first.getWidth()
                - (first.getLeft() - getPaddingLeft());
    }

    private void updateIndicator() {
        if (indicator == null) {
            return;
        }
        int pages = pageCount();
        int stride = pageWidth();
        // Rounds to the nearest page, then clamps into 0..pages-1. With no pages, max(0, min(x,
        // -1)) gives 0.
        int current = stride == 0 ? 0 : Math.round((float) scrollOffset() / stride);
        indicator.setPages(pages, Math.max(0, Math.min(current, pages - 1)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateIndicator();
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int stride = pageWidth();
        // A slow fling, or one with no cells laid out, returns false. Nothing is flung, and the
        // idle callback does the snap.
        if (stride == 0 || Math.abs(velocityX) < getMinFlingVelocity()) {
            return false;
        }
        int offset = scrollOffset();
        // offset / stride is the page holding the left edge. A positive velocity moves one page
        // on, a negative one returns to that page's start. The result is capped at the last page
        // and floored at 0. Example: stride 220, offset 350, positive velocity gives page 2 and a
        // scroll of 440 - 350 = 90, if a third page exists.
        int page = Math.min(offset / stride + (velocityX > 0 ? 1 : 0), pageCount() - 1);
        smoothScrollBy(Math.max(page, 0) * stride - offset, 0);
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        int stride = pageWidth();
        if (stride > 0) {
            int offset = scrollOffset();
            // Distance to the nearest page boundary: with stride 220 and offset 350, round(1.59) =
            // 2, so dx = 440 - 350 = 90.
            int dx = Math.round((float) offset / stride) * stride - offset;
            // A snap is started only if the list can still move that way. Once it starts, the
            // indicator updates when that scroll goes idle.
            if (dx != 0 && canScrollHorizontally(dx)) {
                smoothScrollBy(dx, 0);
                return;
            }
        }
        updateIndicator();
    }

    /**
     * An inner class that reads rows, columns, currentMode and callback from the enclosing view,
     * so it belongs on the view that created it.
     */
    public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<ScreenVideoMember> data;
        private final CallBack callBack;

        public PageAdapter(List<ScreenVideoMember> data, CallBack callBack) {
            this.data = data;
            this.callBack = callBack;
        }

        /** Maps an adapter position (column by column) to a data index (row by row within a page). */
        private int dataIndex(int position) {
            // cell is the slot within the page, counted column by column. The return keeps the
            // page base and turns the slot into row * columns + column. With rows 2, columns 3 and
            // position 9: cell 3 is column 1, row 1, giving 6 + 3 + 1 = 10.
            int cell = position % (rows * columns);
            return position - cell + cell % rows * columns + cell / rows;
        }

        private boolean isMember(RecyclerView.ViewHolder holder) {
            // Reads the current adapter position, not the bound one. NO_POSITION counts as not a
            // member.
            int position = holder.getAdapterPosition();
            return position != NO_POSITION && dataIndex(position) < data.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = callBack.onCreateViewHolder(parent, viewType);
            // One detector per holder, made once and reused across rebinds.
            GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Runs only after the double-tap timeout. It goes through performClick, so the
                    // click listener decides between member and padding.
                    holder.itemView.performClick();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (isMember(holder)) {
                        callBack.onDoubleClick(holder.itemView, dataIndex(holder.getAdapterPosition()));
                    }
                    return true;
                }
            });
            // A member cell takes its touches; a padding cell lets them become a plain click.
            holder.itemView.setOnTouchListener((v, e) -> {
                if (!isMember(holder)) {
                    return false;
                }
                detector.onTouchEvent(e);
                // Consuming every event stops the view's own onTouchEvent from also clicking, so
                // member taps reach the listeners only through the detector.
                return true;
            });
            holder.itemView.setOnClickListener(v -> {
                if (isMember(holder)) {
                    callBack.onSingleClick();
                } else if (callback != null) {
                    callback.onEmptyClick();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int index = dataIndex(position);
            if (index < data.size()) {
                callBack.onBindViewHolder(holder, index);
            } else {
                // Here index is at or past data.size(): the padding cell's would-be index.
                callBack.onBindViewHolder2(holder, index);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return callBack.getItemViewType(currentMode);
        }

        @Override
        public int getItemCount() {
            int perPage = rows * columns;
            // Rounds up to whole pages: 7 members at 2x3 give (7 + 5) / 6 * 6 = 12 cells, five of
            // them padding. Empty data gives 0.
            return (data.size() + perPage - 1) / perPage * perPage;
        }
    }
}
