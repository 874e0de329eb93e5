/*
 * The view keeps two Calendars: shownMonth, held on the 1st of the displayed month, and selected.
 * goTo and taps change them; onDraw walks 42 days from firstCell, which starts the grid on the
 * locale's first day of the week, and dayAt maps a touch to the same cell numbering. Touches go to
 * a GestureDetector, and only selections made by a tap reach the listener. Theme colours are only
 * stored, so they show at the next draw.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.DimensionUtil;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A month of days in a 7 x 6 grid under the weekday initials. A tap selects a day, a double tap
 * also reports it as opened, and the listener decides which days carry an event dot. The selection
 * and the dots take the theme's picker colours (resource defaults until applyTheme).
 */
public class CalendarView extends View implements AppThemeThemeable {

    public interface CalendarViewListener {
        void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth);

        void onDayDoubleTap(CalendarView view, int year, int month, int dayOfMonth);

        /**
         * Boolean rather than boolean: onDraw treats a null answer like false.
         */
        Boolean isDateMarked(CalendarView view, int year, int month, int dayOfMonth);
    }

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    /**
     * Kept on day 1 by the constructor and goTo; firstCell and the in-month tests rely on that.
     */
    private final Calendar shownMonth = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private CalendarViewListener listener;
    /**
     * Text colour of the selected day; its circle uses markPaint, the same paint as the event
     * dots.
     */
    private int textSelected;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DimensionUtil.dpToPx(context, 14));
        markPaint.setColor(ContextCompat.getColor(context, R.color.picker_bgd_selected));
        textSelected = ContextCompat.getColor(context, R.color.picker_text_selected);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector see the rest of the gesture
                // and report taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The detector calls this only once a double tap is ruled out; a tap on the header
                // or a day of another month returns false and selects nothing.
                Calendar day = dayAt(e.getX(), e.getY());
                if (day != null) select(day);
                return day != null;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                if (day == null) return false;
                // The day is selected first, so onSelectedDayChange reaches the listener before
                // onDayDoubleTap.
                select(day);
                if (listener != null) {
                    listener.onDayDoubleTap(CalendarView.this, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
                }
                return true;
            }
        });
        // Calendar.getInstance gives the current month; from here on shownMonth stays on its 1st.
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        markPaint.setColor(theme.get(ThemeColor.PICKER_BGD_SELECTED));
        textSelected = theme.get(ThemeColor.PICKER_TEXT_SELECTED);
    }

    public void setCalendarViewListener(CalendarViewListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the month of date. With setSelected the date also becomes the selected day (without a
     * callback, since the caller chose it). A month already shown is redrawn only with forceScroll;
     * animate fades the new month in.
     */
    public void goTo(Calendar date, boolean animate, boolean setSelected, boolean forceScroll) {
        if (setSelected) {
            // The whole instant is copied, but drawing compares only year and day of year, so the
            // time of day does not matter.
            selected.setTimeInMillis(date.getTimeInMillis());
        }
        // Only year and month are compared, so goTo within the shown month can change at most the
        // selection unless forceScroll is set.
        boolean sameMonth = shownMonth.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                && shownMonth.get(Calendar.MONTH) == date.get(Calendar.MONTH);
        if (!sameMonth || forceScroll) {
            shownMonth.setTimeInMillis(date.getTimeInMillis());
            shownMonth.set(Calendar.DAY_OF_MONTH, 1);
            if (animate) {
                // The fade starts from fully transparent and uses the default duration of
                // View.animate.
                setAlpha(0f);
                animate().alpha(1f);
            }
        }
        // Redrawn in every case, so a new selection in the same month shows at once.
        invalidate();
    }

    private void select(Calendar day) {
        selected.setTimeInMillis(day.getTimeInMillis());
        invalidate();
        if (listener != null) {
            listener.onSelectedDayChange(this, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        }
    }

    /** The first cell's day: the start of the week holding the 1st of the shown month. */
    private Calendar firstCell() {
        // e.g. the 1st on a Wednesday (4) with weeks from Sunday (1) gives offset (4 - 1 + 7) % 7
        // = 3, so the grid opens on the Sunday before; adding 7 keeps it non-negative, as for a
        // Sunday 1st with weeks from Monday (2): (1 - 2 + 7) % 7 = 6.
        Calendar first = (Calendar) shownMonth.clone();
        int offset = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + COLUMNS) % COLUMNS;
        first.add(Calendar.DAY_OF_MONTH, -offset);
        return first;
    }

    private float cellWidth() {
        return getWidth() / (float) COLUMNS;
    }

    private float cellHeight() {
        // One extra row holds the weekday initials.
        return getHeight() / (float) (ROWS + 1);
    }

    /** The day of the shown month under x, y; null over the header or another month's day. */
    private Calendar dayAt(float x, float y) {
        // The first row of cells is the header, hence minus 1; e.g. a view 700 high has cells 100
        // high, so y = 250 gives row 1, the second week.
        int row = (int) (y / cellHeight()) - 1;
        int column = (int) (x / cellWidth());
        if (row < 0 || row >= ROWS || column < 0 || column >= COLUMNS) return null;
        Calendar day = firstCell();
        // Cells are counted row by row, in the same order onDraw draws them; days of the
        // neighbouring months give null, so they cannot be selected.
        day.add(Calendar.DAY_OF_MONTH, row * COLUMNS + column);
        return day.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH) ? day : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = cellWidth();
        float height = cellHeight();
        // ascent is negative, so subtracting half of descent plus ascent from the centre line puts
        // the text's middle on it.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;

        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int firstDay = shownMonth.getFirstDayOfWeek();
        textPaint.setColor(Color.GRAY);
        for (int column = 0; column < COLUMNS; column++) {
            // Calendar weekday numbers run 1 to 7 and index getShortWeekdays, whose index 0 is
            // unused; e.g. firstDay 2 (Monday) at column 6 gives (1 + 6) % 7 + 1 = 1, Sunday.
            String name = weekdays[(firstDay - 1 + column) % COLUMNS + 1];
            canvas.drawText(name.substring(0, 1), width * (column + 0.5f), height / 2 - textOffset, textPaint);
        }

        Calendar day = firstCell();
        for (int cell = 0; cell < ROWS * COLUMNS; cell++) {
            float cx = width * (cell % COLUMNS + 0.5f);
            // The + 1.5 skips the header row and centres the text in its cell; e.g. cell 8 is in
            // row 1 and is drawn at 2.5 cell heights.
            float cy = height * (cell / COLUMNS + 1.5f);
            boolean inMonth = day.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH);
            int year = day.get(Calendar.YEAR);
            int month = day.get(Calendar.MONTH);
            int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
            // inMonth keeps a selected date that shows greyed as a neighbouring month's day from
            // being circled; year plus day of year pins one date.
            boolean isSelected = inMonth && year == selected.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == selected.get(Calendar.DAY_OF_YEAR);

            if (isSelected) {
                canvas.drawCircle(cx, cy, Math.min(width, height) * 0.4f, markPaint);
            }
            textPaint.setColor(isSelected ? textSelected : inMonth ? Color.BLACK : Color.LTGRAY);
            canvas.drawText(String.valueOf(dayOfMonth), cx, cy - textOffset, textPaint);
            // The listener is asked once per day of the shown month on every draw, and the
            // selected day never gets a dot.
            if (inMonth && !isSelected && listener != null
                    && Boolean.TRUE.equals(listener.isDateMarked(this, year, month, dayOfMonth))) {
                canvas.drawCircle(cx, cy + height * 0.3f, DimensionUtil.dpToPx(getContext(), 2), markPaint);
            }
            // One day per cell; the Calendar rolls over month and year ends on its own.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
