/*
 * Checks the app's custom controls under Robolectric: menu tiles inflated from real fragment
 * layouts and built from attribute sets, the coloured status pill, and the countdown wedge. Each
 * test gets a fresh activity from setUp. It inflates a layout through show, which runs pending
 * main-looper work before any view is looked up by id. The timer test pauses the choreographer so
 * animation frames advance only when the main-looper clock is idled forward. It reads the wedge by
 * drawing it onto a recording canvas rather than by inspecting the view's fields.
 */
package com.renlenia.yosoyubb.utilidades.user_interface.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlenia.yosoyubb.R;

import app.json.JsonMapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import tags.ColoredTag;

/** The menu tiles, the status pill and the timer wedge, inflated from the app's layouts where one uses them. */
@RunWith(RobolectricTestRunner.class)
public class UiControlsTest {

    /**
     * Created fresh for every test; show replaces its content view.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() drives create, start and resume, so the activity can host content views at once.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns android.R.id.content rather than the inflated root, so later lookups search the
     * whole layout, including included tiles.
     */
    private View show(int layout) {
        activity.setContentView(layout);
        // Idling the main looper runs work posted during inflation before the assertions read view
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Reads the title's ConstraintLayout vertical bias; the tests expect 0.5 when a tile has no
     * comment and 1.0 when it has one.
     */
    private static float titleBias(View button) {
        return ((ConstraintLayout.LayoutParams) button.findViewById(R.id.tv_text).getLayoutParams()).verticalBias;
    }

    @Test
    public void menuButtonShowsItsTileAndForwardsClicks() {
        // The tile comes from a fragment layout as the app inflates it, so its title comes from
        // that layout's string resource.
        MenuButton finance = show(R.layout.finanzas_fragment_main).findViewById(R.id.btn_bienestar);
        assertEquals(activity.getString(R.string.finanzas_menu_bienestar),
                ((TextView) finance.findViewById(R.id.tv_text)).getText().toString());
        assertEquals("no comment: the title is centred", View.GONE, finance.findViewById(R.id.tv_comment).getVisibility());
        assertEquals(0.5f, titleBias(finance), 0f);
        List<View> clicks = new ArrayList<>();
        // The listener is set on the MenuButton itself but fires when the inner view R.id.view is
        // clicked, so the control must forward clicks from its tile.
        finance.setOnClickListener(clicks::add);
        View tile = finance.findViewById(R.id.view);
        tile.performClick();
        assertEquals(1, clicks.size());
        assertNotNull("the tile rises when pressed", tile.getStateListAnimator());

        // Builds attributes directly to exercise the constructor that reads icon, title and
        // comment; a non-empty comment is what makes tv_comment visible.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.menuIcon, "@drawable/background_status")
                .addAttribute(R.attr.menuTitle, "Becas")
                .addAttribute(R.attr.menuComment, "Postula a beneficios")
                .build();
        MenuButton withComment = new MenuButton(activity, attrs);
        TextView comment = withComment.findViewById(R.id.tv_comment);
        assertEquals(View.VISIBLE, comment.getVisibility());
        assertEquals("Postula a beneficios", comment.getText().toString());
        assertEquals("Becas", ((TextView) withComment.findViewById(R.id.tv_text)).getText().toString());
        assertEquals(1.0f, titleBias(withComment), 0f);
        assertNotNull(withComment.findViewById(R.id.iv_icon).getBackground());
        // setOnClick is a second way to attach a listener; the same list counts clicks from both
        // tiles, hence 2 after this click.
        withComment.setOnClick(clicks::add);
        withComment.findViewById(R.id.view).performClick();
        assertEquals(2, clicks.size());
    }

    @Test
    public void disabledMenuButtonIsGreyedAndStillAnswersClicks() {
        // Taken from the health menu layout, where this disabled variant is used.
        MenuButtonDisabled booking = show(R.layout.salud_fragment_menu).findViewById(R.id.btn_reserva);
        TextView title = booking.findViewById(R.id.tv_text);
        assertEquals(activity.getString(R.string.salud_menu_reserva), title.getText().toString());
        // The title's current text colour must equal the resolved integer of the disabled-grey
        // colour resource.
        assertEquals(activity.getResources().getColor(R.color.toggle_gray_disabled), title.getCurrentTextColor());
        assertEquals(View.GONE, booking.findViewById(R.id.tv_comment).getVisibility());
        List<View> clicks = new ArrayList<>();
        booking.setOnClickListener(clicks::add);
        // Disabled here only means greyed: a click on the inner tile still reaches the listener.
        booking.findViewById(R.id.view).performClick();
        assertEquals("the health menu answers with its update notice", 1, clicks.size());
    }

    @Test
    public void tagViewColoursEachPillFromItsTag() throws Exception {
        // One pill comes from a real row layout and the other is built in code with no attributes,
        // so both construction paths are covered.
        View row = show(R.layout.asistencia_cell_clase_single);
        TagView present = row.findViewById(R.id.tv_estado);
        TagView absent = new TagView(activity, null);
        JsonMapper json = new JsonMapper();
        // Tags are parsed from JSON using the field names ColoredTag reads: texto is the label,
        // color_fondo the fill and color_texto the text colour.
        present.setTag(json.fromJson("{\"texto\":\"Presente\",\"color_fondo\":\"#2E7D32\",\"color_texto\":\"#FFFFFF\"}", ColoredTag.class));
        absent.setTag(json.fromJson("{\"texto\":\"Ausente\",\"color_fondo\":\"#C62828\",\"color_texto\":\"#000000\"}", ColoredTag.class));
        assertEquals("Presente", present.getText().toString());
        assertEquals(Color.WHITE, present.getCurrentTextColor());
        assertEquals(Color.BLACK, absent.getCurrentTextColor());
        // The fill is read back from the GradientDrawable background; checking present after
        // absent was set catches a drawable shared between pills.
        assertEquals(Color.parseColor("#C62828"), ((GradientDrawable) absent.getBackground()).getColor().getDefaultColor());
        assertEquals("each pill keeps its own colour", Color.parseColor("#2E7D32"),
                ((GradientDrawable) present.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void timerWedgeShrinksToNothing() {
        // The drawn oval is 40 × density pixels square, which is what drawnSweep is told to
        // expect.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.timerSize, "40").build();
        UITimerViewPass timer = new UITimerViewPass(activity, attrs);
        activity.setContentView(timer);
        float density = activity.getResources().getDisplayMetrics().density;
        // Before any timer starts, the full wedge is drawn with a 270-degree sweep.
        assertEquals(270f, drawnSweep(timer, 40 * density), 0.01f);

        ShadowChoreographer.setPaused(true); // animation frames follow the clock
        // With 1 of 4 seconds remaining, the sweep is 360 × 1/4 = 90 degrees.
        timer.startTimer(4, 1);
        assertEquals("1 of 4 s left: a quarter", 90f, drawnSweep(timer, 40 * density), 0.5f);
        // After 500 ms, half a second remains, giving 360 × 0.5/4 = 45 degrees; the 2-degree
        // tolerance absorbs frame timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(45f, drawnSweep(timer, 40 * density), 2f);
        // Another 600 ms passes the remaining second, so the animation has ended at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0f, drawnSweep(timer, 40 * density), 0.01f);
    }

    /** Draws the view on a canvas that records its wedge; checks the wedge's box and returns its sweep. */
    private static float drawnSweep(UITimerViewPass timer, float size) {
        // A one-element array lets the anonymous canvas write the value back; NaN stays if drawArc
        // is never called, so the caller's comparison fails.
        float[] sweep = {Float.NaN};
        timer.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                // The oval must run from the view's top-left corner to size by size.
                assertEquals(new RectF(0, 0, size, size), oval);
                assertEquals("drawn from the top", 270f, startAngle, 0f);
                sweep[0] = sweepAngle;
            }
        });
        return sweep[0];
    }
}
