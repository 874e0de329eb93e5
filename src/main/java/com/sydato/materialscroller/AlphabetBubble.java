package com.sydato.materialscroller;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Floating alphabet bubble text view.
 */
class AlphabetBubble extends AppCompatTextView {

  // The RecyclerView that this bubble monitors and shows the current category for.
  private RecyclerView recyclerView;
  private LinearLayoutManager layoutManager;
  // The adapter, if that adapter implements CategoryProvider.
  private CategoryProvider adapter;
  // Used to draw the bubble background.
  private Paint paint;
  // Used to draw the background of the bubble.
  private Path path = new Path();
  // Used to store the bubble's bounds when drawing.
  private RectF bounds = new RectF();
  // Used to store the bounds of the square corner that forms the bubble's tip.
  private RectF tipBounds = new RectF();
  // The corner radius.
  private int cornerRadius;
  // The margin to inset the bubble within its view.
  private int inset;
  // The current color of the bubble background. This is used to determine whether text should
  // be black or white.
  private int bubbleColor;
  // The visibility that the caller last requested.
  private int requestedVisibility = View.VISIBLE;
  /**
   * Updates the bubble text from the first fully visible row on every scroll.
   */
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    int firstVisiblePosition;

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
      firstVisiblePosition =
          layoutManager.findFirstCompletelyVisibleItemPosition();

      // Set the text.
      if (firstVisiblePosition >= 0 && adapter != null) {
        // Empty or null category text hides the bubble through setText.
        setText(adapter.getCategoryForPosition(firstVisiblePosition));
      }
    }
  };

  public AlphabetBubble(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Read the XML attributes.
    TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AlphabetBubble);
    int textColor = -1;
    try {
      // First we need the bubble color. If no color is set in the XML attributes, then we'll
      // use the default color.
      bubbleColor = attributes.getColor(R.styleable.AlphabetScroller_bubbleColor, -1);
      // A color of -1 is treated as unset, so a true white with full alpha cannot be chosen
      // through XML.
      if (bubbleColor == -1) {
        bubbleColor = Utils.getDefaultColor(context);
      }

      // Now we set the text color. If no color is set in the XML attributes, then we'll use
      // the white or black based on the background color.
      textColor = attributes.getColor(R.styleable.AlphabetScroller_bubbleTextColor, -1);
      if (textColor == -1) {
        updateTextColor();
      } else {
        setTextColor(textColor);
      }
    } finally {
      attributes.recycle();
    }

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(bubbleColor);
    // Shadow layers on a Paint need the software layer set just below to render.
    paint.setShadowLayer(Utils.dpToPx(context, 1),
                                  Utils.dpToPx(context, -1),
                                  Utils.dpToPx(context, 1),
                                  ContextCompat.getColor(context, R.color.shadow));
    setLayerType(LAYER_TYPE_SOFTWARE, paint);

    cornerRadius = Utils.dpToPx(context, 36);
    inset = Utils.dpToPx(context, 4);

    // Runs after the text color was set from XML, so the contrast color is applied only when no
    // XML text color was given.
    if (textColor == -1) {
      updateTextColor();
    }

    int horizontalPadding = Utils.dpToPx(context, 24);
    setPadding(horizontalPadding, 0, horizontalPadding, Utils.dpToPx(context, 4));
    setGravity(Gravity.CENTER);

    // 72dp content area plus the inset on both sides, matching the height forced in onLayout.
    setMinWidth(Utils.dpToPx(context, 72) + inset * 2);
    setMinHeight(Utils.dpToPx(context, 72) + inset * 2);
    setTextSize(48);
    setGravity(Gravity.CENTER);

    updatePath();
  }

  @Override
  public void invalidate() {
    // Rebuilds the path from the current size before every redraw request.
    updatePath();
    super.invalidate();
  }

  @Override
  public void setVisibility(int visibility) {
    // Showing is deferred while there is no text; the requested value is remembered for when text
    // arrives.
    if (visibility != View.VISIBLE || !TextUtils.isEmpty(getText())) {
      super.setVisibility(visibility);
    }
    requestedVisibility = visibility;
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    super.setText(text, type);
    if (TextUtils.isEmpty(text)) {
      super.setVisibility(GONE);
    } else {
      // Restores the visibility last asked for instead of forcing VISIBLE.
      super.setVisibility(requestedVisibility);
    }
  }

  public void setBubbleColor(int color) {
    bubbleColor = color;
    paint.setColor(color);
    invalidate();
  }

  @Override
  public void setTextColor(int color) {
    super.setTextColor(color);
  }

  /**
   * Attaches the bubble to the supplied list.
   */
  public void attachToRecyclerView(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    // The cast throws ClassCastException unless the list uses a LinearLayoutManager or a subclass.
    layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
    if (recyclerView.getAdapter() instanceof CategoryProvider) {
      adapter = (CategoryProvider) recyclerView.getAdapter();
    }
    this.recyclerView.addOnScrollListener(scrollListener);
  }

  public void detach() {
    if (recyclerView != null) {
      recyclerView.removeOnScrollListener(scrollListener);
    }
    // The layout manager and adapter stay set, so the scroll listener still works if reattached.
    recyclerView = null;
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    updatePath();
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (changed) {
      // Set the height.
      ViewGroup.LayoutParams params = getLayoutParams();
      params.height = Utils.dpToPx(getContext(), 72) + inset * 2;
      params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      setLayoutParams(params);
    }
    updatePath();
  }

  @Override protected void onDraw(Canvas canvas) {
    canvas.drawPath(path, paint);
    super.onDraw(canvas);
  }

  /**
   * Updates the path of the background.
   */
  private void updatePath() {
    // Guards against being called from super's constructor through invalidate before field
    // initializers have run.
    if (path == null) path = new Path();
    if (bounds == null) bounds = new RectF();
    if (tipBounds == null) tipBounds = new RectF();

    path.reset();
    bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
    // The square tip is in the bottom corner next to the scroller: bottom-left in RTL,
    // bottom-right otherwise.
    if (isRtl()) {
      tipBounds.set(inset,
                    getHeight() - inset,
                    inset + cornerRadius,
                    getHeight() - inset - cornerRadius);
    } else {
      tipBounds.set(getWidth() - cornerRadius - inset,
                    getHeight() - cornerRadius - inset,
                    getWidth() - inset,
                    getHeight() - inset);
    }
    path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    // Direction is reversed in RTL because those tip bounds have top and bottom swapped.
    path.addRect(tipBounds, isRtl() ? Path.Direction.CCW : Path.Direction.CW);
    path.close();
  }

  private void updateTextColor() {
    setTextColor(Utils.isLightColor(bubbleColor) ? Color.BLACK : Color.WHITE);
  }

  private boolean isRtl() {
    // Layout direction exists only from API 17; earlier versions are always treated as LTR.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
  }
}
