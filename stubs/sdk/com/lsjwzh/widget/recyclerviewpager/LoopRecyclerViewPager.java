// Replacement for the library's LoopRecyclerViewPager, which is not served (only
// com.lsjwzh:recyclerviewpager:1.0.8 is). Built on the real RecyclerViewPager: an endless pager over
// the caller's adapter, plus the auto-rolling timer the app uses.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions (getCurrentPosition, scrollToPosition, the listener arguments) are looped positions in
 * a very long virtual list. getActualCurrentPosition() is the matching index into the adapter given
 * to setAdapter, which is also what getAdapter() returns.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {

    private static final int LOOP_COUNT = Integer.MAX_VALUE / 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRoll = new Runnable() {
        @Override
        public void run() {
            roll();
        }
    };
    private final List<PageListener> mListeners = new ArrayList<>();
    /** While above 0, getAdapter() returns the looping adapter, so the base class clamps targets to the looped count. */
    private int mInternal;
    /** Set by scrollToPosition until the next layout shows it. */
    private int mPending = NO_POSITION;
    private int mLastKnown = NO_POSITION;
    /** Set by scrollToPosition until a layout shows a page: the listeners are then told (mTellFrom, page now). */
    private boolean mTell;
    private int mTellFrom;
    private final ViewTreeObserver.OnGlobalLayoutListener mTeller = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (getChildCount() == 0) return;
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mTell = false;
            int to = getCurrentPosition();
            for (PageListener listener : new ArrayList<>(mListeners)) listener.OnPageChanged(mTellFrom, to);
        }
    };
    private long mDelay;
    /** Rolls left before the timer stops; negative means no limit. */
    private int mRollsLeft;

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = super.getAdapter();
        if (old instanceof LoopAdapter) ((LoopAdapter) old).release();
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        mPending = mLastKnown = NO_POSITION;
        if (realCount() > 0) scrollToPosition(middle());
    }

    /** The adapter given to setAdapter, not the looping wrapper. */
    @Override
    public Adapter getAdapter() {
        Adapter a = super.getAdapter();
        return mInternal == 0 && a instanceof LoopAdapter ? ((LoopAdapter) a).mAdapter : a;
    }

    @Override
    public void onScrollStateChanged(int state) {
        mInternal++;
        try {
            super.onScrollStateChanged(state);
        } finally {
            mInternal--;
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        mInternal++;
        try {
            return super.fling(velocityX, velocityY);
        } finally {
            mInternal--;
        }
    }

    /**
     * Jumps to a looped position. As the library does, the page-changed listeners are told once the
     * next layout shows the page, with (page before, page now); jumps before that layout are told as one.
     */
    @Override
    public void scrollToPosition(int position) {
        int n = realCount();
        if (n > 0 && (position < 0 || position >= LOOP_COUNT)) position = middle() + mod(position, n);
        int from = getCurrentPosition();
        mLastKnown = position;
        if (getLayoutManager() != null && !isLayoutFrozen()) {
            mPending = position;
            if (!mTell) {
                mTellFrom = from;
                mTell = true;
                getViewTreeObserver().addOnGlobalLayoutListener(mTeller);
            }
        }
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPending != NO_POSITION) {
            int shown = getLayoutManager() == null ? NO_POSITION : super.getCurrentPosition();
            mLastKnown = shown >= 0 ? shown : mPending;
            mPending = NO_POSITION;
        }
    }

    /** Pages take the pager's size when bound, so the looped pages are held back until it has one. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if ((oldw == 0 || oldh == 0) && super.getAdapter() instanceof LoopAdapter) {
            super.getAdapter().notifyDataSetChanged();
            if (realCount() > 0) scrollToPosition(middle());
        }
    }

    /** The looped position of the current page, or NO_POSITION when there are no items. */
    @Override
    public int getCurrentPosition() {
        if (realCount() == 0) return NO_POSITION;
        if (mPending != NO_POSITION) return mPending;
        int shown = getLayoutManager() == null ? NO_POSITION : super.getCurrentPosition();
        return shown >= 0 ? shown : mLastKnown;
    }

    /** The current page as an index into the adapter's items, or NO_POSITION when there are none. */
    public int getActualCurrentPosition() {
        int n = realCount();
        int position = getCurrentPosition();
        return n == 0 || position < 0 ? NO_POSITION : position % n;
    }

    @Override
    public void addOnPageChangedListener(OnPageChangedListener listener) {
        PageListener wrapper = new PageListener(listener);
        mListeners.add(wrapper);
        super.addOnPageChangedListener(wrapper);
    }

    @Override
    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        for (PageListener wrapper : new ArrayList<>(mListeners)) {
            if (wrapper.mTarget == listener) {
                mListeners.remove(wrapper);
                super.removeOnPageChangedListener(wrapper);
            }
        }
    }

    @Override
    public void clearOnPageChangedListeners() {
        mListeners.clear();
        super.clearOnPageChangedListeners();
    }

    /** Moves to the next page every delayMs until cancelTimer(). tickMs is accepted for the library's signature only. */
    public void setCountDownTimer(long delayMs, long tickMs) {
        startTimer(delayMs, -1);
    }

    /** As setCountDownTimer(long, long), but stops after count moves. */
    public void setCountDownTimer(long delayMs, long tickMs, int count) {
        startTimer(delayMs, Math.max(count, 0));
    }

    public void cancelTimer() {
        mHandler.removeCallbacks(mRoll);
    }

    private void startTimer(long delayMs, int count) {
        cancelTimer();
        mDelay = delayMs;
        mRollsLeft = count;
        if (delayMs > 0 && count != 0) mHandler.postDelayed(mRoll, delayMs);
    }

    private void roll() {
        // With fewer than two items, or while the user is scrolling, this tick is skipped.
        boolean move = realCount() > 1 && getScrollState() == SCROLL_STATE_IDLE;
        if (move && mRollsLeft > 0) mRollsLeft--;
        if (mRollsLeft != 0) mHandler.postDelayed(mRoll, mDelay);
        if (!move) return;
        // A jump, not a smooth scroll: the listeners hear of it when the next layout shows the page.
        scrollToPosition(getCurrentPosition() + 1);
    }

    private int realCount() {
        Adapter a = super.getAdapter();
        if (a instanceof LoopAdapter) a = ((LoopAdapter) a).mAdapter;
        return a == null ? 0 : a.getItemCount();
    }

    /** The middle of the looped range, on a multiple of the item count so it shows item 0. */
    private int middle() {
        int half = LOOP_COUNT / 2;
        return half - half % realCount();
    }

    private static int mod(int position, int n) {
        return ((position % n) + n) % n;
    }

    /** Calls the app's listener with getAdapter() returning the app's adapter. */
    private final class PageListener implements OnPageChangedListener {
        final OnPageChangedListener mTarget;

        PageListener(OnPageChangedListener target) {
            mTarget = target;
        }

        @Override
        public void OnPageChanged(int oldPosition, int newPosition) {
            int internal = mInternal;
            mInternal = 0;
            try {
                mTarget.OnPageChanged(oldPosition, newPosition);
            } finally {
                mInternal = internal;
            }
        }
    }

    /** Presents the caller's items repeated LOOP_COUNT times in all. */
    @SuppressWarnings("unchecked")
    private final class LoopAdapter extends Adapter<ViewHolder> {
        final Adapter mAdapter;
        private boolean mEmpty;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changed();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changed();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                changed();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                changed();
            }
        };

        LoopAdapter(Adapter adapter) {
            mAdapter = adapter;
            mEmpty = adapter.getItemCount() == 0;
            adapter.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        // Any change to the caller's items may move every looped copy, so the whole list is redone.
        private void changed() {
            boolean wasEmpty = mEmpty;
            mEmpty = mAdapter.getItemCount() == 0;
            notifyDataSetChanged();
            if (wasEmpty && !mEmpty && LoopRecyclerViewPager.super.getAdapter() == this) scrollToPosition(middle());
        }

        @Override
        public int getItemCount() {
            // Zero until the pager has a size, unlike the library's looping adapter, which reports
            // Integer.MAX_VALUE items whenever the wrapped adapter has any.
            return mAdapter.getItemCount() == 0 || getWidth() == 0 || getHeight() == 0 ? 0 : LOOP_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position % mAdapter.getItemCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            mAdapter.onBindViewHolder(holder, position % mAdapter.getItemCount());
        }
    }
}
