/*
 * A FrameLayout that puts a narrow Scroller track on its end edge and an AlphabetBubble beside it,
 * and moves the bubble from the scroller's tip events. The Scroller reports the finger's Y through
 * TipListener, and the bubble is placed so that its bottom edge sits OFFSET above the finger, kept
 * inside this layout with tipMargin above and below. setRecyclerView connects both children to the
 * same list, and detach disconnects both.
 */
package com.sydato.materialscroller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class AlphabetScroller extends FrameLayout implements Scroller.TipListener {

  private final Scroller scroller;
  private final AlphabetBubble bubble;
  /**
   * Gap in pixels between the touch point and the bottom edge of the bubble, so the finger doesn't
   * cover it.
   */
  private final int OFFSET = Utils.dpToPx(getContext(), 28);
  private final int tipMargin;

  public AlphabetScroller(Context context, AttributeSet attrs) {
    super(context, attrs);

    scroller = new Scroller(context, attrs);
    LayoutParams scrollerParams = new LayoutParams(Utils.dpToPx(context, 18), LayoutParams.MATCH_PARENT);
    scrollerParams.gravity = Gravity.END;
    scroller.setListener(this);

    tipMargin =  Utils.dpToPx(context, 8);

    // The bubble gets this layout's attributes, so bubble and text colors set in XML on the
    // scroller reach it.
    bubble = new AlphabetBubble(context, attrs);
    bubble.setVisibility(View.GONE);
    LayoutParams bubbleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    bubbleParams.gravity = Gravity.TOP | Gravity.END;
    bubbleParams.topMargin = tipMargin;
    bubbleParams.bottomMargin = tipMargin;
    // Both side margins equal the track width, so the bubble never overlaps the track at either
    // end.
    bubbleParams.leftMargin = scrollerParams.width;
    bubbleParams.rightMargin = scrollerParams.width;

    // FrameLayout draws children in the order they are added, so the track is drawn on top of the
    // bubble.
    addView(bubble, bubbleParams);
    addView(scroller, scrollerParams);
  }

  public void setGrabberColor(int color) {
    scroller.setGrabberColor(color);
  }

  public void setTrackColor(int color) {
    scroller.setTrackColor(color);
  }

  public void setBubbleColor(int color) {
    bubble.setBubbleColor(color);
  }

  public void setTextColor(int color) {
    bubble.setTextColor(color);
  }

  /**
   * This sets the RecyclerView to use with this scroller. In addition to changing the scroll
   * position, it will use the RecyclerView's adapter to show the current category in the bubble.
   */
  public void setRecyclerView(RecyclerView recyclerView) {
    scroller.setRecyclerView(recyclerView);
    bubble.attachToRecyclerView(recyclerView);
  }

  /**
   * Detaches the scroller and the bubble from the RecyclerView.
   */
  public void detach() {
    scroller.detach();
    bubble.detach();
  }

  @Override
  public void onShowTip(float touchY) {
    bubble.setY(touchYToTipY(touchY));
    bubble.setVisibility(View.VISIBLE);
  }

  @Override
  public void onHideTip() {
    bubble.setVisibility(View.GONE);
  }

  @Override
  public void onMoveTip(float touchY) {
    bubble.setY(touchYToTipY(touchY));
  }

  public Scroller getScroller() {
    return scroller;
  }

  public AlphabetBubble getAlphabetBubble() {
    return bubble;
  }

  /**
   * Example with 28 px offset, 80 px bubble, 8 px margin and a 500 px layout: a touch at 300 gives
   * 300-28-80 = 192, inside [8, 412]; a touch at 50 gives -58 and is pinned to 8.
   */
  private float touchYToTipY(float touchY) {
    return clamp(touchY - OFFSET - bubble.getHeight(),
                 tipMargin,
                 getHeight() - bubble.getHeight() - tipMargin);
  }

  private float clamp(float value, float min, float max) {
    return Math.max(min, Math.min(value, max));
  }
}
