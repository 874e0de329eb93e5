/*
 * Draws a vertical track with a tapered grabber on this view's end edge, moves the grabber to
 * follow a RecyclerView's scroll offset, and scrolls the list while the grabber is dragged. The
 * list offset is mapped to the grabber's top, yOffset, as a fraction of range (view height minus
 * grabber height); a drag does the reverse and calls scrollBy with the difference. invalidate()
 * recomputes range, the track rect and the grabber path before redrawing, so state changes take
 * effect through it. A ValueAnimator widens the grabber on the first drag move and narrows it on
 * release, and a TipListener gets show, move and hide calls for the bubble.
 */
package com.sydato.materialscroller;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class Scroller extends View implements View.OnTouchListener {

  /**
   * Milliseconds for the grabber to widen or narrow.
   */
  private static final int ANIMATION_DURATION = 150;

  // Drawing
  private final Paint grabberPaint;
  private final Paint trackPaint;
  /**
   * Grabber height, also the vertical span a touch must land in to start a drag.
   */
  private final int grabberHeight;
  // The apex width, a.k.a. the width of the middle of the grabber.
  private final int apexWidth;
  /**
   * Width of the middle as drawn; the animation moves it between apexWidth and selectedWidth.
   */
  private int currentApexWidth;
  // The taper width is the width at the top and bottom ends of the grabber.
  private final int taperWidth;
  /**
   * End width as drawn, also the track width; it moves between taperWidth and selectedWidth.
   */
  private int currentTaperWidth;
  /**
   * When the animation completes, both widths equal this, so the grabber's inner edge becomes a
   * straight line.
   */
  private final int selectedWidth;
  private final Path grabberPath = new Path();
  private final RectF trackRect = new RectF();

  // Handle touch events
  private TipListener listener;
  /**
   * Hides the scroller when the content fits in the list and shows it otherwise; the grabber only
   * follows the list while not dragged, so scrolls caused by a drag don't move it back.
   */
  private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
      if (view.computeVerticalScrollRange() <= view.getHeight()) {
        setVisibility(INVISIBLE);
        invalidate();
      } else {
        setVisibility(VISIBLE);
        invalidate();
      }
      if (!isSelected) {
        // Example: offset 500, scroll range 2500, visible height 1000 gives 500/1500, placing the
        // grabber a third of the way down its range.
        setScrollPercentage((float) view.computeVerticalScrollOffset() /
            (view.computeVerticalScrollRange() - getHeightWithPadding()));
      }
    }
  };

  // Animation
  private ValueAnimator animator;

  // This holds the list being scrolled.
  private RecyclerView recyclerView;

  // Usable range of the component.
  private int range = 0;

  // Coordinates of current touch event.
  private float lastX = 0;
  /**
   * Coordinates of the previous down or move, used to spot a move that is purely horizontal.
   */
  private float lastY = 0;
  // Offset of the touch within the grabber, and the grabber's top position.
  private float touchOffset = 0;
  /**
   * yOffset is the grabber's top in this view's pixels, held in [0, range]; touchOffset is where
   * the finger sat inside the grabber at down, so the grabber doesn't jump to the finger.
   */
  private float yOffset = 0;
  // Whether or not the grabber is selected.
  private boolean isSelected = false;
  // Whether or not we're showing the tip.
  private boolean expanded = false;
  /**
   * Set when a down lands on the grabber and cleared once the widening starts or on release.
   */
  private boolean needsAnimation = false;

  public Scroller(Context context, AttributeSet attrs) {
    super(context, attrs);

    grabberHeight = Utils.dpToPx(context, 72);
    apexWidth = Utils.dpToPx(context, 9.14f);
    currentApexWidth = apexWidth;
    taperWidth = Utils.dpToPx(context, 5.14f);
    currentTaperWidth = taperWidth;
    selectedWidth = Utils.dpToPx(context, 10);

    grabberPaint = new Paint();
    grabberPaint.setStyle(Paint.Style.FILL);
    grabberPaint.setAntiAlias(true);

    trackPaint = new Paint();
    trackPaint.setAntiAlias(true);

    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Scroller);
    try {
      // Falls back to the default colors when XML sets none.
      int grabberColor = attributes.getColor(R.styleable.Scroller_grabberColor, Utils.getDefaultColor(context));
      int trackColor = attributes.getColor(R.styleable.Scroller_trackColor,
                                               ContextCompat.getColor(context, R.color.trackColor));
      grabberPaint.setColor(grabberColor);
      trackPaint.setColor(trackColor);
    } finally {
      attributes.recycle();
    }

    // Only the animated fraction is read in the update listener, so this animator serves as a
    // 0-to-1 timer; reverse() runs it back toward 0.
    animator = ValueAnimator.ofInt(taperWidth, selectedWidth);
    animator.setDuration(ANIMATION_DURATION);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        Scroller.this.onAnimationUpdate(animator.getAnimatedFraction());
      }
    });

    // Hidden until an attached list reports content taller than itself.
    setVisibility(INVISIBLE);
    setOnTouchListener(this);
  }

  public void setGrabberColor(int color) {
    grabberPaint.setColor(color);
    invalidate();
  }

  public void setTrackColor(int color) {
    trackPaint.setColor(color);
    invalidate();
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Actions not handled below are consumed only while a drag is in progress.
    boolean returnStatus = isSelected;

    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        returnStatus = onDown(event);
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        // A cancelled gesture is handled like a lift, so the grabber still narrows and the tip is
        // hidden.
        returnStatus = onUp();
        break;
      case MotionEvent.ACTION_MOVE:
        returnStatus = onMotion(event.getX(), event.getY());
        break;
    }

    // Returning true consumes the touch event; returning false lets it pass on.
    return returnStatus;
  }

  @Override
  public void invalidate() {
    // The usable range is our height, minus the grabber height.
    range = getHeight() - grabberHeight;

    // Update the track rect, used to draw the background track.
    updateTrackRect();

    // Update the grabber's path, used to draw the grabber.
    updateGrabberPath();

    // Since range and both shapes depend on the current height and offset, they are refreshed on
    // every redraw request.
    super.invalidate();
  }

  /**
   * This sets the RecyclerView that this scroller scrolls and follows.
   */
  public void setRecyclerView(RecyclerView recyclerView) {
    if (this.recyclerView != null) {
      this.recyclerView.removeOnScrollListener(onScrollListener);
    }
    this.recyclerView = recyclerView;
    // The old list's listener was removed first, so switching lists never leaves two lists driving
    // this view.
    recyclerView.addOnScrollListener(onScrollListener);
    setScrollPercentage(
        (float) recyclerView.computeVerticalScrollOffset() /
            (recyclerView.computeVerticalScrollRange() - getHeightWithPadding()));
    // A zero-delta call sets the initial visibility from the new list's content size.
    onScrollListener.onScrolled(recyclerView, 0, 0);
  }

  public void detach() {
    if (recyclerView != null) {
      recyclerView.removeOnScrollListener(onScrollListener);
    }
    recyclerView = null;
    setVisibility(INVISIBLE);
  }

  public void setListener(TipListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.drawRect(trackRect, trackPaint);
    canvas.drawPath(grabberPath, grabberPaint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    invalidate();
  }

  private boolean onUp() {
    isSelected = false;

    // Start animating the grabber. Note that we want to reverse the animation.
    if (expanded) {
      // Reversing from the current fraction narrows the grabber back to its resting shape.
      animator.reverse();
      needsAnimation = false;
      expanded = false;

      // Notify the listener that we're hiding section tips now.
      if (listener != null) {
        listener.onHideTip();
      }
    }

    // Lifts and cancels are always consumed.
    return true;
  }

  private boolean onDown(MotionEvent event) {
    boolean returnStatus = false;

    // Only a down within the grabber's vertical span starts a drag; otherwise false lets the touch
    // pass on.
    if (isTouchingGrabber(event.getY())) {
      returnStatus = true;
      isSelected = true;
      needsAnimation = true;
      // Example: grabber top 200 and finger 230 give touchOffset 30, so a later move to 330 puts
      // the top at 300.
      touchOffset = event.getY() - yOffset;
      lastX = event.getX();
      lastY = event.getY();
    }

    return returnStatus;
  }

  private void onAnimationUpdate(float percentage) {
    // Example: taper 5, selected 10, fraction 0.5 gives 7.5, truncated to 7.
    currentTaperWidth = (int) (taperWidth + (selectedWidth - taperWidth) * percentage);
    currentApexWidth = (int) (apexWidth + (selectedWidth - apexWidth) * percentage);

    invalidate();
  }

  private void setScrollPercentage(float percentage) {
    // Example: range 400 and percentage 0.25 put the top at 100; values outside [0, 1] pin the
    // grabber to an end.
    yOffset = (int) (clamp(percentage, 0, 1) * range);
    invalidate();
  }

  private boolean onMotion(float x, float y) {
    boolean returnStatus = false;

    // A purely horizontal move before the tip is shown releases the grabber.
    if (y == lastY && x != lastX && !expanded) {
      // A sideways move with no vertical change releases the grabber, but only before the tip is
      // shown.
      onUp();
    } else {
      lastX = x;
      lastY = y;

      if (yOffset >= 0 && yOffset <= range) {
        yOffset = y - touchOffset;
        // Make sure the grabber doesn't go off screen.
        yOffset = clamp(yOffset, 0, range);

        // Uses the unclamped position, so the tip appears on the first move that keeps the grabber
        // strictly inside its range; needsAnimation then stops repeat calls.
        if (needsAnimation && y - touchOffset > 0 && y - touchOffset < range) {
          if (!expanded) {
            animator.start();
            needsAnimation = false;
            expanded = true;
          }

          if (listener != null) {
            listener.onShowTip(y);
          }
        }

        if (listener != null) {
          listener.onMoveTip(y);
        }

        // Example: top 200 of range 400 is 0.5; scroll range 3000 minus visible height 1000 gives
        // a target of 1000, so from offset 700 the list scrolls by 300.
        recyclerView.scrollBy(
            0, percentageToListY(grabberPositionToPercentage()) - recyclerView.computeVerticalScrollOffset());

        invalidate();
      }
      returnStatus = true;
    }

    return returnStatus;
  }

  private float grabberPositionToPercentage() {
    // Fraction of the track the grabber has travelled, from 0 at the top to 1 at the bottom.
    return yOffset / range;
  }

  private int percentageToListY(float percentage) {
    return recyclerView == null
           ? 0
           : (int) ((recyclerView.computeVerticalScrollRange() - getHeightWithPadding()) * percentage);
  }

  private int getHeightWithPadding() {
    // Visible content height between the list's top and bottom padding; subtracting it from the
    // scroll range makes 1.0 mean scrolled to the end.
    return recyclerView.getHeight() - recyclerView.getPaddingBottom() - recyclerView.getPaddingTop();
  }

  /**
   * Updates the path that draws the grabber as a single closed shape that pokes out
   * towards the list.
   */
  private void updateGrabberPath() {
    grabberPath.reset();

    // RTL mirrors the shape to the left edge, starting at x 0 and reaching right.
    if (isRtl()) {
      grabberPath.moveTo(0, yOffset);
      grabberPath.rLineTo(0, grabberHeight);
      grabberPath.rLineTo(currentTaperWidth, 0);
      // The control point sits halfway down and apex-minus-taper past the end edges, so a
      // quadratic curve bulges toward the list by half that difference at its middle; when both
      // widths are equal it is straight.
      grabberPath.rQuadTo(currentApexWidth - currentTaperWidth, -grabberHeight / 2, 0, -grabberHeight);
      grabberPath.rLineTo(-currentTaperWidth, 0);
    } else {
      // LTR starts at the view's right edge, at the grabber's top.
      grabberPath.moveTo(getWidth(), yOffset);
      grabberPath.rLineTo(0, grabberHeight);
      grabberPath.rLineTo(-currentTaperWidth, 0);
      grabberPath.rQuadTo(currentTaperWidth - currentApexWidth, -grabberHeight / 2, 0, -grabberHeight);
      grabberPath.rLineTo(currentTaperWidth, 0);
    }

    grabberPath.close();
  }

  private void updateTrackRect() {
    // The track spans the full height and is as wide as the grabber's ends, so it widens along
    // with them.
    trackRect.top = 0;
    trackRect.bottom = getHeight();
    if (isRtl()) {
      trackRect.left = 0;
      trackRect.right = currentTaperWidth;
    } else {
      trackRect.left = getWidth() - currentTaperWidth;
      trackRect.right = getWidth();
    }
  }

  private boolean isTouchingGrabber(float y) {
    // Both grabber edges count as touching.
    return y >= yOffset && y <= yOffset + grabberHeight;
  }

  private float clamp(float value, float min, float max) {
    return Math.max(min, Math.min(value, max));
  }

  /**
   * Layout direction is only read from API 17 on; below that the view is always treated as LTR.
   */
  private boolean isRtl() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
  }

  /**
   * Receives finger Y in this view's coordinates: onShowTip when a drag first moves the grabber
   * into range, onMoveTip on each handled move, onHideTip on release after the grabber widened.
   */
  public interface TipListener {
    void onShowTip(float y);

    void onHideTip();

    void onMoveTip(float y);
  }
}
