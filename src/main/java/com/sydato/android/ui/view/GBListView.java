/*
 * A ListView that can block touch scrolling and that scrolls to an item at a given offset from the
 * top using its own stepwise scroller. The scroller is a Runnable posted to the list. Each run
 * checks which rows are laid out, requests one smooth scroll step toward the target, and posts
 * itself again until it arrives, so one scroll spans several frames. Every pixel scroll goes
 * through smoothScrollBy, found by reflection in init. While a programmatic scroll runs on a list
 * whose touch scrolling is off, every touch is consumed until the scroll duration has passed.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GBListView extends ListView {

    private GBPositionScroller mGBPositionScroller;
    /**
     * Stays null if the lookup in init fails.
     */
    private Method mSmoothScrollByMethod;
    private Boolean mIsScrollEnabled= true;
    private Handler mHandler = new Handler();
    int mLastAction = -1;

    public GBListView(final Context context) {
        super(context);
        init();
    }

    public GBListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GBListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        try {
            // Looked up once here, then invoked by wrappedSmoothScrollBy for every scroll step.
            mSmoothScrollByMethod = ListView.class.getMethod("smoothScrollBy", new Class[]{int.class, int.class});
        } catch (NoSuchMethodException e) {
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Set to false only while a programmatic scroll runs on a list with touch scrolling off,
        // and every event is swallowed until it is reset.
        if (!mTouchEnabled) {
            return true;
        }
        if (!mIsScrollEnabled) {
            // Down, up and other non-move events still reach the list so that taps work, but
            // ACTION_MOVE is dropped so no drag scroll begins. Returning true claims every event.
            if (ev.getAction() != MotionEvent.ACTION_MOVE) {
                super.dispatchTouchEvent(ev);
            }
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * @return Whether touch events will be scrolled
     */
    public Boolean getScrollEnabled() {
        return mIsScrollEnabled;
    }

    /**
     * @param isScrollEnabled Enable touch scrolling on this ListView if set to true.
     */
    public void setScrollEnabled(Boolean isScrollEnabled) {
        mIsScrollEnabled = isScrollEnabled;
    }

    @Override
    public void smoothScrollToPositionFromTop(int position, int offset, int duration) {
        // Created on first use and then reused. Each start call first cancels any run still
        // pending.
        if (mGBPositionScroller == null) {
            mGBPositionScroller = new GBPositionScroller();
        }

        mGBPositionScroller.startWithOffset(position, offset, duration);

        // Touch is blocked for the requested duration counted from now, not until the scroller's
        // last step runs.
        if (!mIsScrollEnabled) {
            mTouchEnabled = false;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    mTouchEnabled = true;
                }
            };

            mHandler.postDelayed(runnable, duration);
        }
    }
    
    /**
     * Invokes smoothScrollBy through reflection, printing any reflection errors.
     * @param offset how far to scroll, in pixels
     * @param duration duration of the scroll animation
     */
    public void wrappedSmoothScrollBy(int offset, int duration) {
        try {
            // Calls the method found in init on this list. Reflection failures are printed and
            // that scroll step is skipped.
            mSmoothScrollByMethod.invoke(this, offset, duration);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read by dispatchTouchEvent and set back to true by a delayed runnable from
     * smoothScrollToPositionFromTop.
     */
    Boolean mTouchEnabled = true;

    /**
     * Moves the list toward a target position in one of five modes held in mMode. run handles the
     * current mode and posts itself again while more travel is needed.
     */
    class GBPositionScroller implements Runnable {

        private static final int SCROLL_DURATION = 400;
        private static final int MOVE_UP_POS = 2;
        private static final int MOVE_DOWN_POS = 1;
        private static final int MOVE_OFFSET = 5;
        private static final int MOVE_UP_BOUND = 4;
        private static final int MOVE_DOWN_BOUND = 3;

        private int mMode;
        private int mTargetPos;
        private int mScrollDuration;

        /**
         * The last position run acted on, or -1 before the first step. When the layout still shows
         * that position, the step waits for the next frame instead of scrolling again.
         */
        private int mLastSeenPos;
        private int mBoundPos;
        private int mOffsetFromTop;

        /**
         * The fade-edge length, used as a margin so that targets stop just inside the list edge.
         */
        private final int mExtraScroll = ViewConfiguration.get(getContext()).getScaledFadingEdgeLength();

        /**
         * Example: with rows 10 to 19 visible, position 4 gives 10 - 4 + 1 = 7 rows of upward
         * travel, mode MOVE_UP_POS, and steps of 400 / 7 = 57 ms. A position strictly between the
         * first and last visible rows needs no scroll and returns.
         */
        void start(int position) {
            stop();

            final int firstPos = getFirstVisiblePosition();
            final int lastPos = firstPos + getChildCount() - 1;

            int viewTravelCount;

            if (position <= firstPos) {
                viewTravelCount = (firstPos - position) + 1;
                mMode = MOVE_UP_POS;
            } else if (position >= lastPos) {
                viewTravelCount = (position - lastPos) + 1;
                mMode = MOVE_DOWN_POS;
            } else {
                return;
            }

            if (viewTravelCount > 0) {
                mScrollDuration = SCROLL_DURATION / viewTravelCount;
            } else {
                mScrollDuration = SCROLL_DURATION;
            }

            mTargetPos = position;
            mBoundPos = -1;
            mLastSeenPos = -1;

            GBListView.this.post(this);
        }

        /**
         * Like start(position), but it stops early if going further would push boundPosition off
         * screen. Example: with rows 10 to 19 visible, bound 16 and target 2, the bound is 3 rows
         * from the last, so only 2 rows may pass. Since 2 is less than the 9 rows to the target,
         * the mode is MOVE_UP_BOUND with 400 / 2 = 200 ms steps.
         */
        void start(int position, int boundPosition) {
            stop();

            if (boundPosition == -1) {
                start(position);
                return;
            }

            final int firstPos = getFirstVisiblePosition();
            final int lastPos = firstPos + getChildCount() - 1;

            int viewTravelCount;
            if (position <= firstPos) {
                final int boundPosFromLast = lastPos - boundPosition;
                if (boundPosFromLast < 1) {
                    // Moving would shift our bound position off the screen. Abort.
                    return;
                }

                final int posTravel = (firstPos - position) + 1;
                final int boundTravel = boundPosFromLast - 1;
                if (boundTravel < posTravel) {
                    viewTravelCount = boundTravel;
                    mMode = MOVE_UP_BOUND;
                } else {
                    viewTravelCount = posTravel;
                    mMode = MOVE_UP_POS;
                }
                
            } else if (position >= lastPos) {
                // Moving down, the bound must stay below the first visible row, and the same
                // choice between bound travel and target travel applies in mirror.
                final int boundPosFromFirst = boundPosition - firstPos;
                if (boundPosFromFirst < 1) {
                    // Moving would shift our bound position off the screen. Abort.
                    return;
                }

                final int posTravel = (position - lastPos) + 1;
                final int boundTravel = boundPosFromFirst - 1;
                if (boundTravel < posTravel) {
                    viewTravelCount = boundTravel;
                    mMode = MOVE_DOWN_BOUND;
                } else {
                    viewTravelCount = posTravel;
                    mMode = MOVE_DOWN_POS;
                }
            } else {
                return;
            }

            if (viewTravelCount > 0) {
                mScrollDuration = SCROLL_DURATION / viewTravelCount;
            } else {
                mScrollDuration = SCROLL_DURATION;
            }
            mTargetPos = position;
            mBoundPos = boundPosition;
            mLastSeenPos = -1;

            GBListView.this.post(this);
        }

        void startWithOffset(int position, int offset) {
            startWithOffset(position, offset, SCROLL_DURATION);
        }

        /**
         * A target already on screen gets one direct scroll that puts its top at the offset.
         * Otherwise run approaches it a screenful at a time.
         */
        void startWithOffset(int position, int offset, int duration) {
            stop();

            mTargetPos = position;
            mOffsetFromTop = offset;
            mBoundPos = -1;
            mLastSeenPos = -1;
            mMode = MOVE_OFFSET;

            final int firstPos = getFirstVisiblePosition();
            final int childCount = getChildCount();
            final int lastPos = firstPos + childCount - 1;

            int viewTravelCount;
            if (position < firstPos) {
                viewTravelCount = firstPos - position;
            } else if (position > lastPos) {
                viewTravelCount = position - lastPos;
            } else {
                // delta needed to put item at the requested offset from the top.
                final int targetTop = getChildAt(position - firstPos).getTop();
                final int delta = targetTop - mOffsetFromTop;
                wrappedSmoothScrollBy(delta, duration);
                return;
            }
            // Travel measured in screens of childCount rows. Example with a 400 ms duration and 10
            // rows shown: a target 31 rows away gives 3.1 screens and steps of 400 / 3.1 = 129 ms,
            // while 5 rows away gives 0.5 and 400 * 0.5 = 200 ms.
            final float screenTravelCount = (float) viewTravelCount / childCount;

            if (screenTravelCount < 1.f) {
                mScrollDuration = (int) (duration * screenTravelCount);
            } else {
                mScrollDuration = (int) (duration / screenTravelCount);
            }

            mLastSeenPos = -1;
            // Post GBPositionScroller to finish the scroll in
            GBListView.this.post(this);
        }

        void stop() {
            GBListView.this.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Each pass reads the current layout, so positions and pixel values reflect how far
            // the earlier steps have scrolled.
            final int listHeight = getHeight();
            final int firstPos = getFirstVisiblePosition();

            switch (mMode) {

                case MOVE_DOWN_POS: {
                    final int lastViewIndex = getChildCount() - 1;
                    final int lastPos = firstPos + lastViewIndex;

                    // With no children there is nothing to measure, so the scroller stops without
                    // posting again.
                    if (lastViewIndex >= 0) {
                        if (lastPos == mLastSeenPos) {
                            // No new views, let things keep going.
                            GBListView.this.post(this);
                            return;
                        }

                        final View lastView = getChildAt(lastViewIndex);
                        final int lastViewHeight = lastView.getHeight();
                        final int lastViewTop = lastView.getTop();
                        final int lastViewPixelsShowing = listHeight - lastViewTop;

                        // The hidden part of the last row, plus the fade margin unless it is the
                        // last item. Example: height 100 and top 950 in a 1000 px list leave 50 px
                        // showing, so it scrolls 50 plus the margin.
                        final int extraScroll = lastPos < getCount() - 1 ? mExtraScroll : 0;
                        final int scrollBy = lastViewHeight - lastViewPixelsShowing + extraScroll;
                        wrappedSmoothScrollBy(scrollBy, mScrollDuration);

                        mLastSeenPos = lastPos;
                        // Keeps stepping until the last visible row reaches the target.
                        if (lastPos < mTargetPos) {
                            GBListView.this.post(this);
                        }
                    }
                    break;
                }

                case MOVE_DOWN_BOUND: {
                    final int nextViewIndex = 1;
                    final int childCount = getChildCount();

                    // Stops when the bound has reached the top, when there is no second row, or
                    // when the end of the list is already laid out.
                    if (firstPos == mBoundPos || childCount <= nextViewIndex || firstPos + childCount >= getCount()) {
                        return;
                    }
                    final int nextPos = firstPos + nextViewIndex;

                    if (nextPos == mLastSeenPos) {
                        // No new views, let things keep going.
                        GBListView.this.post(this);
                        return;
                    }

                    final View nextView = getChildAt(nextViewIndex);
                    final int nextViewHeight = nextView.getHeight();
                    final int nextViewTop = nextView.getTop();
                    final int extraScroll = mExtraScroll;

                    // Before the bound, the second row scrolls up until its bottom lies at the
                    // fade margin, and the next pass continues. Once that row is the bound, its
                    // top is brought to the margin and the scroller stops.
                    if (nextPos < mBoundPos) {
                        wrappedSmoothScrollBy(Math.max(0, nextViewHeight + nextViewTop - extraScroll), mScrollDuration);
                        mLastSeenPos = nextPos;
                        GBListView.this.post(this);
                    } else {
                        if (nextViewTop > extraScroll) {
                            wrappedSmoothScrollBy(nextViewTop - extraScroll, mScrollDuration);
                        }
                    }
                    break;
                }

                case MOVE_UP_BOUND: {
                    // Works from the second-to-last row, so with fewer than two children the
                    // scroller stops.
                    final int lastViewIndex = getChildCount() - 2;
                    if (lastViewIndex < 0) {
                        return;
                    }

                    final int lastPos = firstPos + lastViewIndex;
                    if (lastPos == mLastSeenPos) {
                        // No new views, let things keep going.
                        GBListView.this.post(this);
                        return;
                    }

                    final View lastView = getChildAt(lastViewIndex);
                    final int lastViewHeight = lastView.getHeight();
                    final int lastViewTop = lastView.getTop();
                    final int lastViewPixelsShowing = listHeight - lastViewTop;

                    mLastSeenPos = lastPos;

                    // While that row is past the bound, the list scrolls up by its visible part
                    // less the margin and repeats. At the bound, the row's bottom is moved down to
                    // the margin line above the list bottom, if it sits higher, and the scroller
                    // stops.
                    if (lastPos > mBoundPos) {
                        wrappedSmoothScrollBy(-(lastViewPixelsShowing - mExtraScroll), mScrollDuration);
                        GBListView.this.post(this);
                    } else {
                        final int bottom = listHeight - mExtraScroll;
                        final int lastViewBottom = lastViewTop + lastViewHeight;
                        if (bottom > lastViewBottom) {
                            wrappedSmoothScrollBy(-(bottom - lastViewBottom), mScrollDuration);
                        }
                    }
                    break;
                }

                case MOVE_UP_POS: {
                    if (firstPos == mLastSeenPos) {
                        // Nothing new appeared on the screen
                        GBListView.this.post(this);
                        return;
                    }

                    final View firstView = getChildAt(0);
                    if (firstView == null) {
                        return;
                    } else {
                        final int firstViewTop = firstView.getTop();
                    // Puts the first row's top at the fade margin, which brings the rows above it
                    // into view. This repeats until the first visible row is at or before the
                    // target.
                    wrappedSmoothScrollBy(firstViewTop - mExtraScroll, mScrollDuration);
                    mLastSeenPos = firstPos;

                    if (firstPos > mTargetPos) {
                        GBListView.this.post(this);
                    }
                    }
                    break;
                }

                case MOVE_OFFSET: {

                    if (mLastSeenPos == firstPos) {
                        // No new views, let things keep going.
                        GBListView.this.post(this);
                        return;
                    }

                    mLastSeenPos = firstPos;

                    final int childCount = getChildCount();
                    final int position = mTargetPos;
                    final int lastPos = firstPos + childCount - 1;

                    // Going up counts one row more than going down, as in start(position).
                    int viewTravelCount = 0;
                    if (position < firstPos) {
                        viewTravelCount = (firstPos - position) + 1;
                    } else if (position > lastPos) {
                        viewTravelCount = position - lastPos;
                    }

                    // move no more than one screen
                    final float screenTravelCount = Math.min(Math.abs((float) viewTravelCount / childCount), 1.f);
                    // An off-screen target scrolls by a fraction of the list height, at most the
                    // whole height, and the scroller posts again. An on-screen target gets one
                    // last scroll to its offset, with a duration scaled by that distance over the
                    // list height.
                    if (position < firstPos) {
                        wrappedSmoothScrollBy((int) (-listHeight * screenTravelCount), mScrollDuration);
                        GBListView.this.post(this);
                    } else if (position > lastPos) {
                        wrappedSmoothScrollBy((int) (listHeight * screenTravelCount), mScrollDuration);
                        GBListView.this.post(this);
                    } else {
                        // On-screen, just scroll.
                        final int targetTop = getChildAt(position - firstPos).getTop();
                        final int delta = targetTop - mOffsetFromTop;
                        wrappedSmoothScrollBy(delta, (int) (mScrollDuration * ((float) delta / listHeight)));
                    }
                }
                    break;
            }
        }
    }
}
