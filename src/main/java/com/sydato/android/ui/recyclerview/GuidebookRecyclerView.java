/*
 * A vertical RecyclerView that can show two optional dividers: one between items and one under the
 * last item. Each setter removes the decoration it added before and installs a new one. The color
 * setters tint the shared divider resource and wrap it in horizontal insets. At construction, init
 * reads XML attributes and calls these setters, then the view switches to a layout manager that
 * pins smooth-scroll targets to the top.
 */
package com.sydato.android.ui.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.sydato.android.R;

public class GuidebookRecyclerView extends RecyclerView {

    /**
     * The currently installed decorations, kept so the next setter call can remove them before
     * adding a replacement.
     */
    protected DividerItemDecoration dividerItemDecoration;
    protected LastDividerItemDecoration lastDividerItemDecoration;

    /**
     * Default insets for setDivider(int). init reads its insets into locals of the same names, so
     * these fields stay 0 unless a subclass assigns them.
     */
    protected int dividerInsetStart = 0;
    protected int dividerInsetEnd = 0;

    /**
     * Default insets for setLastDivider(int), kept the same way as the divider insets above.
     */
    protected int lastDividerInsetStart = 0;
    protected int lastDividerInsetEnd = 0;

    public GuidebookRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs before the layout manager is set, so divider decorations are added first.
        init(attrs);

        TopPinnedLinearLayoutManager topPinnedLinearLayoutManager = new TopPinnedLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(topPinnedLinearLayoutManager);
    }

    public void setDivider(Drawable divider) {
        // Remove previously set divider
        if (dividerItemDecoration != null) {
            // Removed first so that repeated calls never stack two divider decorations.
            removeItemDecoration(dividerItemDecoration);
        }

        // Create new divider
        if (divider != null) {
            // A null drawable only removes the divider; no new decoration is added.
            dividerItemDecoration = new DividerItemDecoration(divider);
            addItemDecoration(dividerItemDecoration);
        }
    }

    public void setDivider(int color, int insetStart, int insetEnd) {
        // Remove previously set divider
        if (dividerItemDecoration != null) {
            removeItemDecoration(dividerItemDecoration);
        }

        // mutate gives this divider its own state, so the color filter does not tint other users
        // of the same resource.
        Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.divider).mutate();
        // SRC_ATOP replaces the drawable's color while keeping its shape and alpha.
        dividerDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        // The insets go in as left and right; RTL callers must pass them already swapped, as init
        // does.
        InsetDrawable divider = new InsetDrawable(dividerDrawable, insetStart, 0, insetEnd, 0);

        // Create new divider
        dividerItemDecoration = new DividerItemDecoration(divider);
        addItemDecoration(dividerItemDecoration);
    }

    /**
     * Uses the inset fields, which are 0 unless a subclass has set them.
     */
    public void setDivider(int color) {
        setDivider(color, dividerInsetStart, dividerInsetEnd);
    }

    public void setLastDivider(Drawable lastDivider) {
        // Remove previously set divider
        if (lastDividerItemDecoration != null) {
            removeItemDecoration(lastDividerItemDecoration);
        }

        // Create new divider
        if (lastDivider != null) {
            // A null drawable only removes the last divider; no new decoration is added.
            lastDividerItemDecoration = new LastDividerItemDecoration(lastDivider);
            addItemDecoration(lastDividerItemDecoration);
        }
    }

    public void setLastDivider(int color, int insetStart, int insetEnd) {
        // Remove previously set divider
        if (lastDividerItemDecoration != null) {
            removeItemDecoration(lastDividerItemDecoration);
        }

        // mutate keeps this tint separate from the one set by setDivider, although both load the
        // same resource.
        Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.divider).mutate();
        dividerDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        InsetDrawable divider = new InsetDrawable(dividerDrawable, insetStart, 0, insetEnd, 0);

        // Create new divider
        lastDividerItemDecoration = new LastDividerItemDecoration(divider);
        addItemDecoration(lastDividerItemDecoration);
    }

    public void setLastDivider(int color) {
        // Uses the last-divider inset fields, which are 0 unless a subclass has set them.
        setLastDivider(color, lastDividerInsetStart, lastDividerInsetEnd);
    }

    /**
     * Drawable attributes are applied before color attributes. If both are given, the color setter
     * removes the drawable decoration and replaces it, so the color wins.
     */
    protected void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.GuidebookRecyclerView);

        Drawable lastDivider = ta.getDrawable(R.styleable.GuidebookRecyclerView_lastDividerDrawable);
        if (lastDivider != null)
            setLastDivider(lastDivider);

        Drawable divider = ta.getDrawable(R.styleable.GuidebookRecyclerView_dividerDrawable);
        if (divider != null) {
            setDivider(divider);
        }

        Integer dividerColor = null;
        if (ta.hasValue(R.styleable.GuidebookRecyclerView_dividerColor)) {
            // The fallback of -1 is never used, because the value is read only after hasValue
            // confirms it exists; a null color means the attribute was absent.
            dividerColor = ta.getColor(R.styleable.GuidebookRecyclerView_dividerColor, -1);
        }

        Integer lastDividerColor = null;
        if (ta.hasValue(R.styleable.GuidebookRecyclerView_lastDividerColor)) {
            lastDividerColor = ta.getColor(R.styleable.GuidebookRecyclerView_lastDividerColor, -1);
        }

        int dividerInsetStart = ta.getDimensionPixelSize(R.styleable.GuidebookRecyclerView_dividerInsetStart, 0);
        int dividerInsetEnd = ta.getDimensionPixelSize(R.styleable.GuidebookRecyclerView_dividerInsetEnd, 0);

        int lastDividerInsetStart = ta.getDimensionPixelSize(R.styleable.GuidebookRecyclerView_lastDividerInsetStart, 0);
        int lastDividerInsetEnd = ta.getDimensionPixelSize(R.styleable.GuidebookRecyclerView_lastDividerInsetEnd, 0);

        if (dividerColor != null) {
            // Start and end are mapped to the physical sides. For example, with insetStart 16 and
            // insetEnd 0 in RTL, the InsetDrawable gets left 0 and right 16, so the gap stays on
            // the reading-start side.
            setDivider(dividerColor , isRtl() ? dividerInsetEnd: dividerInsetStart, isRtl() ? dividerInsetStart: dividerInsetEnd);
        }

        if (lastDividerColor != null) {
            setLastDivider(lastDividerColor, isRtl() ? lastDividerInsetEnd: lastDividerInsetStart, isRtl() ? lastDividerInsetStart: lastDividerInsetEnd);
        }

        // The TypedArray is recycled only after every attribute has been read.
        ta.recycle();
    }

    private boolean isRtl() {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }
}
