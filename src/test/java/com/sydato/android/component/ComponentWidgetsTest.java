/*
 * Builds the app's own widgets on a plain AppCompatActivity and checks how they behave. It covers
 * the spinner's reselect mode, the expandable text's trim and toggle, and the delayed progress
 * overlay's timing. It also checks the colours a theme gives a tip box and a primary button when
 * they are inflated through AppThemeLayoutInflaterFactory. Each test makes its widget directly or
 * through the factory from a Robolectric attribute set, then reads back text, visibility or drawn
 * colours. Looper time is advanced by hand, so only the overlay's wall-clock timing depends on
 * real time passing.
 */
package com.sydato.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;

import com.sydato.android.R;
import com.sydato.android.themeable.AppThemeLayoutInflaterFactory;
import com.sydato.android.themeable.AppThemeLayoutInflaterFactoryTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComponentWidgetsTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // A new activity for each test, so widgets from one test never share a window with
        // another's.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void aSpinnerThatFiresOnReselectTellsTheListenerInsteadOfMoving() {
        ComponentSpinner spinner = new ComponentSpinner(activity, ComponentSpinner.SpinnerMode.DROPDOWN,
                Arrays.asList("Day 1", "Day 2", "Day 3"));
        final List<Integer> told = new ArrayList<>();
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                told.add(position);
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        // With the flag true, every selection is passed to the listener, even the current position
        // 0, while the shown position stays at 0 when 2 is chosen.
        spinner.setOnItemSelectedListener(listener, true);
        spinner.setSelection(0);
        spinner.setSelection(2);
        assertEquals(Arrays.asList(0, 2), told);
        assertEquals(0, spinner.getSelectedItemPosition());

        // With the flag false, a selection moves the spinner normally: position 1, item "Day 2".
        spinner.setOnItemSelectedListener(listener, false);
        spinner.setSelection(1);
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals("Day 2", spinner.getSelectedItem());
    }

    @Test
    public void anExpandableTextShowsItsStartUntilItsToggleIsTapped() {
        // trimLength 10 keeps the first ten characters, so "The keynote…" shows as "The keynot",
        // then a space, the expand string and a trailing space.
        ComponentExpandableTextView text = new ComponentExpandableTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.trimLength, "10").build());
        text.setText("The keynote starts at nine in the main hall.");
        String more = activity.getString(R.string.ELLIPSIZE_EXPAND);
        String less = activity.getString(R.string.ELLIPSIZE_COLLAPSE);

        assertEquals("The keynot " + more + " ", text.getText().toString());
        // Taps the first clickable span in the shown text, which is the expand or collapse link; a
        // second tap returns to the trimmed form.
        toggle(text);
        assertEquals("The keynote starts at nine in the main hall. " + less + " ", text.getText().toString());
        toggle(text);
        assertEquals("The keynot " + more + " ", text.getText().toString());

        // A text no longer than the trim length is shown as it is, with no link added.
        text.setText("Short.");
        assertEquals("Short.", text.getText().toString());
    }

    @Test
    public void anExpandableTextGivenInItsLayoutShowsItsStart() {
        // Text given through the layout's android:text attribute is trimmed in the same way as
        // text set later.
        ComponentExpandableTextView text = new ComponentExpandableTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.trimLength, "10").addAttribute(android.R.attr.text, "The keynote starts at nine.").build());
        assertEquals("The keynot " + activity.getString(R.string.ELLIPSIZE_EXPAND) + " ", text.getText().toString());
    }

    @Test
    public void aDelayedOverlayShownBeforeItIsAttachedCanBeShownAgain() {
        ComponentProgressIndeterminateOverlay overlay = new ComponentProgressIndeterminateOverlay(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.delayVisibilityChanges, "true").build());
        // Hidden and then shown before it has a window; once attached, showing it again and
        // running the looper must still leave it visible.
        overlay.setVisibility(View.GONE);
        overlay.setVisibility(View.VISIBLE);
        activity.setContentView(overlay);
        overlay.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void aTipBoxInflatedUnderAThemeDrawsItsBoxInTheCalloutColours() {
        // The theme sets the callout fill and border, and these win over the attribute set's own
        // calloutBackground of #000000, as the drawn colours show.
        AppThemeLayoutInflaterFactory factory = new AppThemeLayoutInflaterFactory(activity,
                AppThemeLayoutInflaterFactoryTest.theme("{\"callout_bgd\":\"#FFFDE7\",\"callout_border\":\"#F57F17\"}"));
        View tipBox = factory.onCreateView(null, "com.sydato.android.component.ComponentTipBox", activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.calloutBackground, "#000000").build());
        // A 200 by 80 layout gives the box a size, so draw has something to paint.
        tipBox.layout(0, 0, 200, 80);

        final List<Integer> drawn = new ArrayList<>();
        // Records the paint colour of each rounded rectangle drawn: the fill first, then the
        // border; "#FFFDE7" reads as 0xFFFFFDE7 with full alpha.
        tipBox.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                drawn.add(paint.getColor());
            }
        });
        assertEquals(Arrays.asList(0xFFFFFDE7, 0xFFF57F17), drawn);
    }

    @Test
    public void aDelayedOverlayStaysForItsMinimumTimeAndAQuickLoadNeverShowsIt() {
        ComponentProgressIndeterminateOverlay overlay = new ComponentProgressIndeterminateOverlay(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.delayVisibilityChanges, "true").build());
        activity.setContentView(overlay);

        // Shown and hidden at once, then 600 ms of looper time: the overlay ends up GONE.
        overlay.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, overlay.getVisibility());

        // The overlay times its showing by the wall clock and holds the hide on the looper's, so
        // the test adds the real time that passed since before the show to the looper time held.
        overlay.setVisibility(View.VISIBLE);
        // Taken just after the show, so shownFor below counts the real time the overlay has been
        // up.
        long beforeShow = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.setVisibility(View.GONE);
        long shownFor = System.currentTimeMillis() - beforeShow;
        long heldFor = 0;
        // Advances looper time in 10 ms steps, for up to 1000 ms, until the held hide lands.
        while (overlay.getVisibility() != View.GONE && heldFor < 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            heldFor += 10;
        }
        assertEquals(View.GONE, overlay.getVisibility());
        // The real time shown plus the looper time held must reach 500 ms, and the hold alone may
        // not pass 500. For example, if 30 ms of wall clock passed, the hold must be between 470
        // and 500 ms.
        assertTrue(shownFor + " ms shown, " + heldFor + " ms held", shownFor + heldFor >= 500 && heldFor <= 500);
    }

    @Test
    public void aPrimaryButtonInflatedUnderAThemeTakesItsPrimaryColoursAndItsSelectedTextColour() {
        // The theme gives the primary button's fill and text, and a secondary text colour that the
        // selected state is expected to take.
        AppThemeLayoutInflaterFactory factory = new AppThemeLayoutInflaterFactory(activity, AppThemeLayoutInflaterFactoryTest.theme(
                "{\"button_primary_bgd\":\"#8E24AA\",\"button_primary_text\":\"#FFFDE7\",\"button_secondary_text\":\"#2B2118\"}"));
        ComponentButton button = (ComponentButton) factory.onCreateView(null, "com.sydato.android.component.ComponentButton",
                activity, Robolectric.buildAttributeSet().setStyleAttribute("@style/Button.Primary").build());

        assertEquals(0xFFFFFDE7, button.getCurrentTextColor());
        assertEquals(0xFF8E24AA, fill(button));
        // Once selected, the text takes the button_secondary_text colour, 0xFF2B2118.
        button.setSelected(true);
        assertEquals(0xFF2B2118, button.getCurrentTextColor());
    }

    /**
     * The background is a LayerDrawable whose first layer is a StateListDrawable; the fill is the
     * paint colour of the ShapeDrawable for the current state.
     */
    private static int fill(ComponentButton button) {
        StateListDrawable states = (StateListDrawable) ((LayerDrawable) button.getBackground()).getDrawable(0);
        return ((ShapeDrawable) states.getCurrent()).getPaint().getColor();
    }

    private static void toggle(ComponentExpandableTextView text) {
        Spanned shown = (Spanned) text.getText();
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(text);
    }
}
