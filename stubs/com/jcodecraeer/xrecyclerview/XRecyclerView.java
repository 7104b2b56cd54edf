// Stand-in for XRecyclerView: a RecyclerView with a pull-to-refresh header row at position 0,
// a load-more footer row and an empty view. Only the platform spinner is drawn.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    /**
     * The two lowest ints are reserved and inner view types are not checked against them, unlike
     * the library, which reserves its own range and throws when the adapter uses it.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final LinearLayout header;
    private final ImageView arrow;
    private final ProgressBar spinner;
    private final TextView headerText;
    private final TextView footer;
    private final int refreshHeight;
    private final WrapAdapter wrap = new WrapAdapter();
    private Adapter inner;
    private LoadingListener listener;
    private View emptyView;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true;
    private boolean refreshing, loadingMore, noMore;
    private float lastY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    // Callers already count the header (they notify pos + 1), so the user adapter's
    // notifications pass through unchanged.
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrap.notifyDataSetChanged();
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            wrap.notifyItemRangeChanged(start, count);
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            wrap.notifyItemRangeChanged(start, count, payload);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            wrap.notifyItemRangeInserted(start, count);
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            wrap.notifyItemRangeRemoved(start, count);
            checkEmpty();
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            wrap.notifyItemMoved(from, to);
        }
    };

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        spinner.setVisibility(GONE);
        headerText = new TextView(context);
        headerText.setPadding(refreshHeight / 6, 0, 0, 0);
        header.addView(arrow);
        header.addView(spinner);
        header.addView(headerText);
        header.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
        footer.setVisibility(GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled != enabled) {
            loadingMoreEnabled = enabled;
            wrap.notifyDataSetChanged();
        }
    }

    /** Any style draws the platform spinner. */
    public void setRefreshProgressStyle(int style) {
    }

    /** Any style draws the platform spinner. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        arrow.setImageResource(resId);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    public void refreshComplete() {
        refreshing = false;
        spinner.setVisibility(GONE);
        arrow.setVisibility(VISIBLE);
        setHeaderHeight(0);
        // A refresh starts paging over.
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        footer.setVisibility(noMore ? VISIBLE : GONE);
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        footer.setText("没有更多了");
        footer.setVisibility(noMore ? VISIBLE : GONE);
    }

    public void reset() {
        loadMoreComplete();
        refreshComplete();
    }

    public void release() {
        if (inner != null) {
            inner.unregisterAdapterDataObserver(observer);
        }
        listener = null;
        emptyView = null;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) {
            inner.unregisterAdapterDataObserver(observer);
        }
        inner = adapter;
        if (inner != null) {
            inner.registerAdapterDataObserver(observer);
        }
        super.setAdapter(inner == null ? null : wrap);
        wrap.notifyDataSetChanged();
        checkEmpty();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrap.isInner(position) ? old.getSpanSize(position - 1) : grid.getSpanCount();
                }
            });
        }
        super.setLayoutManager(layout);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastY = e.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dy = e.getRawY() - lastY;
            lastY = e.getRawY();
            int h = header.getLayoutParams().height;
            if (pullRefreshEnabled && !refreshing && listener != null && headerAtTop() && (dy > 0 || h > 0)) {
                h = Math.max(0, h + (int) (dy / 2));
                setHeaderHeight(h);
                arrow.setRotation(h >= refreshHeight ? 180 : 0);
                headerText.setText(h >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastY = -1;
            if (!refreshing && header.getLayoutParams().height > 0) {
                if (header.getLayoutParams().height >= refreshHeight) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    arrow.setVisibility(GONE);
                    spinner.setVisibility(VISIBLE);
                    headerText.setText("正在刷新...");
                    listener.onRefresh();
                } else {
                    setHeaderHeight(0);
                }
                // The pull was ours: end the list's own gesture without a fling.
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only LinearLayoutManager and its subclasses can trigger loading more, so a
        // StaggeredGridLayoutManager never calls onLoadMore here, unlike the library, which
        // handles staggered grids too.
        if (state != SCROLL_STATE_IDLE || listener == null || !loadingMoreEnabled || loadingMore
                || noMore || refreshing || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // Outer position inner.getItemCount() is the last user row (the footer has no height).
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Loading starts even when every row fits on screen, unlike the library, which also
        // requires more items than laid-out children.
        if (inner.getItemCount() > 0 && last >= inner.getItemCount()) {
            loadingMore = true;
            footer.setText("正在加载...");
            footer.setVisibility(VISIBLE);
            listener.onLoadMore();
        }
    }

    /** canScrollVertically misses the zero-height header, so look at its row instead. */
    private boolean headerAtTop() {
        View row = (View) header.getParent();
        return row != null && row.getParent() == this && row.getTop() >= getPaddingTop();
    }

    private void setHeaderHeight(int h) {
        header.getLayoutParams().height = h;
        header.requestLayout();
    }

    private void checkEmpty() {
        if (emptyView == null || inner == null) {
            return;
        }
        boolean empty = inner.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    /** Moves the single header or footer view into the row now showing it. */
    private static void adopt(ViewGroup row, View v) {
        if (v.getParent() == row) {
            return;
        }
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        row.addView(v);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        boolean isInner(int position) {
            return position > 0 && inner != null && position <= inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner == null ? 0 : inner.getItemCount() + (loadingMoreEnabled ? 2 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            return isInner(position) ? inner.getItemViewType(position - 1) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                FrameLayout row = new FrameLayout(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(row) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int type = holder.getItemViewType();
            if (type == TYPE_HEADER) {
                adopt((ViewGroup) holder.itemView, header);
            } else if (type == TYPE_FOOTER) {
                adopt((ViewGroup) holder.itemView, footer);
            } else {
                inner.onBindViewHolder(holder, position - 1, payloads);
            }
        }
    }
}
