/*
 * Layout whose slider child, named by the slider attribute, is dragged vertically. Released above
 * the threshold y, it snaps to the top padding and calls Listener.onTargetHit; otherwise it slides
 * back to where the drag began. Touch handling is a state machine: IDLE waits for a down inside
 * the slider, DRAGGING moves the slider with the finger, and SETTLING swallows touches until the
 * snap animation's listener sets IDLE again. While the slider is idle, a looping animation draws a
 * fading bitmap copy of it rising to the top. The loop stops when the slider is grabbed and
 * restarts once it is back home.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.sydato.android.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class SliderToggle extends RelativeLayout {
    private final int sliderId;
    private final int threshold;

    private View sliderView;
    private Shadow shadow;
    private ShadowAnimation shadowAnimation;

    private float dragStart;
    private float basePosition;

    private STATE state = STATE.IDLE;
    private Listener listener;

    public interface Listener {
        void onTargetHit();
    }

    private enum STATE {
        IDLE, DRAGGING, SETTLING
    }

    public SliderToggle(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SliderToggle);

        // Both attributes are read once. Without a threshold attribute it is Integer.MAX_VALUE, so
        // every release counts as past the threshold.
        sliderId = a.getResourceId(R.styleable.SliderToggle_slider, 0);
        threshold = a.getDimensionPixelSize(R.styleable.SliderToggle_threshold, Integer.MAX_VALUE);
    }

    public View getSlider() {
        return sliderView;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every later touch, draw and animation step uses this view. It is made non-clickable so
        // touches on it fall through to this layout's onTouchEvent.
        sliderView = findViewById(sliderId);
        sliderView.setClickable(false);

        /*
         * Required to create drawing cache for shadow.
         */
        sliderView.buildDrawingCache();

        // dispatchDraw draws the shadow after the children on every frame, so it appears above
        // them.
        shadow = new Shadow(sliderView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (state) {
            case IDLE:
                return idleTouch(event);
            case DRAGGING:
                return dragTouch(event);
            case SETTLING:
                return settlingTouch(event);
        }

        return super.onTouchEvent(event);
    }

    /*
     * Start the shadow animation once the slider is laid out.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass, but animateShadow starts a loop only when none is running.
        animateShadow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        shadow.draw(canvas);
    }

    private boolean idleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The base class still sees the down event. The gesture is claimed only when the
                // touch lands inside the slider's hit rect; returning false otherwise lets the
                // rest of the gesture go elsewhere.
                super.onTouchEvent(event);

                Rect hitArea = new Rect();
                sliderView.getHitRect(hitArea);

                if (hitArea.contains((int) event.getX(), (int) event.getY())) {
                    // basePosition is both the origin of the drag and the home y that
                    // animateToHome returns to.
                    basePosition = sliderView.getY();
                    dragStart = event.getY();

                    state = STATE.DRAGGING;

                    Drawable drawable = sliderView.getBackground();
                    if (drawable != null) {
                        // The slider is not clickable, so its background's pressed look is set
                        // here by hand and cleared in release.
                        drawable.setState(new int[]{android.R.attr.state_pressed});
                    }

                    stopAnimateShadow();
                    return true;
                }

                return false;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean dragTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            // Any of these ends the drag, including a second finger lifting.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                release();
                super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move is applied with zero duration at the base position plus the finger's
                // travel. For example, base 300, grab at 320 and finger now at 200 puts the slider
                // at 180. Moves with no historical samples are skipped.
                if (event.getHistorySize() != 0){
                    ObjectAnimator.ofFloat(sliderView, "y", basePosition + event.getY() - dragStart).setDuration(0).start();
                }
                break;
            default:
                return super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * Touches are swallowed while the slider animates, so a new drag cannot start partway through.
     */
    private boolean settlingTouch(MotionEvent event) {
        return true;
    }

    private void release() {
        Drawable drawable = sliderView.getBackground();
        if (drawable != null) {
            drawable.setState(new int[0]);
        }

        if (passedThreshold()) {
            animateToTarget();
        } else {
            animateToHome();
        }
    }

    private boolean passedThreshold() {
        // A smaller y is higher on screen, so the slider must be dragged above the threshold line
        // to count.
        return sliderView.getY() < threshold;
    }

    private void animateShadow() {
        if (shadowAnimation == null) {
            shadowAnimation = new ShadowAnimation();
            shadowAnimation.start();
        }
    }

    private void stopAnimateShadow() {
        if (shadowAnimation != null) {
            shadowAnimation.stop();
            shadowAnimation = null;
        }
    }

    /**
     * HomeListener sets SETTLING during the 250 ms slide and IDLE at its end, then restarts the
     * shadow loop.
     */
    private void animateToHome() {
        ObjectAnimator moveToHome = ObjectAnimator.ofFloat(sliderView, "y", basePosition);
        moveToHome.setDuration(250);
        moveToHome.setInterpolator(new DecelerateInterpolator());
        moveToHome.addListener(new HomeListener());
        moveToHome.start();
    }

    private void animateToTarget() {
        // The target is the top padding. TargetListener sets IDLE before calling onTargetHit, and
        // the shadow loop is not restarted here.
        ObjectAnimator moveToTarget = ObjectAnimator.ofFloat(sliderView, "y", getPaddingTop());
        moveToTarget.setDuration(100);
        moveToTarget.setInterpolator(new DecelerateInterpolator());
        moveToTarget.addListener(new TargetListener());
        moveToTarget.start();
    }

    /**
     * Each cycle holds the shadow at the slider's top for 2000 ms, raises it to y 0 over 600 ms,
     * then fades alpha from 100 to 0 at the default duration. onAnimationEnd restarts the whole
     * set while running stays true.
     */
    private class ShadowAnimation implements Animator.AnimatorListener {
        final private AnimatorSet set = new AnimatorSet();
        private boolean running = true;

        public ShadowAnimation() {
            // The top is captured once, when the loop is created.
            float top = sliderView.getTop();

            ObjectAnimator cutAnimator = ObjectAnimator.ofFloat(shadow, "top", top, top);
            cutAnimator.setDuration(2000);

            ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(shadow, "top", top, 0);
            shadowAnimator.setDuration(600);
            shadowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(shadow, "alpha", 100, 0);

            set.playSequentially(cutAnimator, shadowAnimator, alphaAnimator);
            set.addListener(this);
        }

        public void start() {
            set.start();
        }

        public void stop() {
            // running is cleared before cancel, so the end callback that follows a cancel does not
            // restart the set.
            running = false;
            set.cancel();
            shadow.setAlpha(0);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Each cycle takes a fresh snapshot of the slider and restores the alpha that the
            // previous fade took to 0.
            shadow.buildShadow();
            shadow.setAlpha(100);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (running) {
                set.start();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    private class Shadow {
        private float top = 0;
        private final View view;

        /**
         * Starting alpha is 100 out of 255, about 40% opacity.
         */
        private final Paint paint = new Paint() {{
            setAlpha(100);
        }};

        private Bitmap shadow;

        private Shadow(View view) {
            this.view = view;
        }

        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidate();
        }

        public void setTop(float top) {
            // Only a real change redraws. This layout is invalidated, not the slider, because the
            // shadow is drawn in dispatchDraw.
            if (this.top != top) {
                invalidate();
            }

            this.top = top;
        }

        public void buildShadow() {
            // Destroying the cache first forces a fresh one, and the copy keeps the bitmap apart
            // from later cache rebuilds.
            view.destroyDrawingCache();
            view.buildDrawingCache();
            shadow = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        }

        public void draw(Canvas canvas) {
            if (shadow == null) {
                buildShadow();
            }

            // Drawn at x 0 and at the animated top.
            canvas.drawBitmap(shadow, 0, top, paint);
        }
    }

    private class HomeListener extends SettlingListener {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            animateShadow();
        }
    }

    private class TargetListener extends SettlingListener {

        @Override
        public void onAnimationEnd(Animator animation) {
            // The state is already IDLE when the listener is called.
            super.onAnimationEnd(animation);

            if (listener != null) {
                listener.onTargetHit();
            }
        }
    }

    private class SettlingListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            // Starting either snap animation blocks touches through settlingTouch until it ends.
            state = STATE.SETTLING;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            state = STATE.IDLE;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
