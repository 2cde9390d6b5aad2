/*
 * Shows a weekly and a daily agenda of activities in scrolling panels, where the user can swipe
 * between weeks or days, tap an activity to open a sliding detail popup, and filter by one of four
 * categories. onResume calls loadSchedule. Its callback stores this week's and next week's
 * AgendaList for each category, syncs the header to the server date and calls refreshSchedules,
 * which wraps the active category's two lists in CellStyles and passes their layouts to the week
 * and day views. The DateSelector header drives view switches and moves, and its listener swaps
 * layouts into the views and then posts the slide animations. filterType, the two CellStyles and
 * the header's week number are shared state read by every lookup, and a CountDownTimer aligned to
 * five-second marks keeps the current-hour line moving.
 */
package agenda;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import agenda2.AgendaLoader;

import app.animation.SlideAnimations;
import app.fragments.ParamsChangeFragment;
import app.util.TimeOfDay;
import app.util2.UserPrefs;

import api.ApiResponse;

import filter.FilterDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.params.SelectedParameters;

import ui.calendar.DayGridView;
import ui.calendar.HourView;
import ui.calendar.AgendaDayView;
import ui.calendar.AgendaWeekView;

import app.util.MessageHelper;

import ui.calendar.AgendaList;
import ui.calendar.CellStyles;
import ui.calendar.DateSelector;
import ui.calendar.SelectionConfig;
import ui.calendar.TextLayout;

import app.session.SessionCodes;

import app.dialogs.MessageDialog;

/**
 * Subclass of ParamsChangeFragment, which calls onParamsChanged so the agenda reloads with fresh
 * user settings.
 */
public class AgendaFragment extends ParamsChangeFragment {
    private DateSelector calendarHeader;
    private ScrollView weeklyScroll, dailyScroll;
    private LinearLayout dayLinesLayout,dayRectLayout, dayHourLayout;
    private LinearLayout weekLinesLayout, weekRectLayout, weekHourLayout;
    private HourView weekHourView, dayHourView;
    private DayGridView weekLinesView, dayLinesView;
    private TextView detailText, detailTypeText;
    private ImageView detailIcon;
    /**
     * Static, so these heights are shared by every instance. onCreate resets them to 1200 and
     * 1500, and onCreateView then scales them by screen density before the layout listeners read
     * them.
     */
    private static int minPanelHeight = 800, minPanelHeightLarge = 1500;
    /**
     * Set by onDateChanged when the date rolls over while the daily view shows a week other than
     * 1. After the weekly panel finishes appearing, onWeeklyShown steps back one week and clears
     * the flag.
     */
    private boolean pendingWeekSwitch;

    /**
     * daySchedules wraps the lists for week number 1 and weekSchedules those for week 2. Both
     * views read them through getActivities and getDayActivities. They stay null until the first
     * refreshSchedules.
     */
    private CellStyles daySchedules, weekSchedules;

    private AgendaWeekView weekView;
    private AgendaDayView dayView;
    private ViewFlipper viewFlipper;

    /**
     * Each Schedule1 holds the list onAgendaLoaded delivers as this week's and each Schedule2 the
     * list it delivers as next week's. All eight stay null until a load succeeds.
     */
    private AgendaList horarioSchedule1, horarioSchedule2, saludSchedule1, saludSchedule2,
            finanzasSchedule1, finanzasSchedule2, bibliotecaSchedule1, bibliotecaSchedule2;

    // Filtros: 5 horario, 6 salud, 7 finanzas, 8 biblioteca
    private AgendaList getScheduleFor(int weekNumber) {
        // Week 1 picks the first list of each category and
        // any other value picks the second. Any filterType other than 6, 7 or 8 falls back to the
        // horario lists.
        switch (filterType) {
            case 6: return weekNumber == 1
                    ? saludSchedule1 : saludSchedule2;
            case 7: return weekNumber == 1
                    ? finanzasSchedule1 : finanzasSchedule2;
            case 8: return weekNumber == 1
                    ? bibliotecaSchedule1 : bibliotecaSchedule2;
            case 5:
            default: return weekNumber == 1
                    ? horarioSchedule1 : horarioSchedule2;
        }
    }

    /**
     * Set to 5 in onCreate and to 5, 6, 7 or 8 by filterListener. It picks both the lists in
     * getScheduleFor and the icon and label in showDetailFor.
     */
    private int filterType;

    /**
     * Only one timer runs at a time, because startRefreshTimer cancels the previous one before
     * creating a new one.
     */
    private CountDownTimer refreshTimer;
    /**
     * Length in seconds of the next countdown. onResume sets it to reach the next five-second
     * mark, and each finished countdown resets it to 5.
     */
    private int secondsRemaining;

    private static final int ANIM_DURATION = 250;

    /**
     * Its clickable state is turned on while week or day transitions run and turned off by their
     * completion callbacks, by onBounceEnd and by refreshSchedules.
     */
    private View touchOverlay;
    private ConstraintLayout detailPopup;

    private String rut;
    private SessionCodes sessionCodes;

    private Date selectedDate;

    /**
     * Picks the CellStyles for the header's current week (1 gives daySchedules, anything else
     * weekSchedules) and returns its extra layouts, the set the week view draws and onWeekTouch
     * hit-tests. Returns null before the first refreshSchedules, and every caller checks for that.
     */
    private ArrayList<TextLayout> getActivities() {
        CellStyles schedules = calendarHeader.getWeekNumber() == 1
                ? daySchedules : weekSchedules;
        return schedules == null ? null : schedules.getExtraLayouts();
    }

    /**
     * Touch state shared by onDayTouch and onWeekTouch: the down position is saved on ACTION_DOWN
     * and compared with the up position on ACTION_UP.
     */
    private float touchStartX, touchEndX, touchStartY, touchEndY;
    private float scrollOffset;
    /**
     * Both slops are 100 pixels. A gesture with more than 100 horizontal and under 100 vertical
     * movement counts as a swipe, and one under 100 on both axes counts as a tap.
     */
    private final int touchSlopX = 100, touchSlopY = touchSlopX;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agenda_fragment_horario_clases, container, false);
        // Worked example: a density of 2.0 gives scale 1.5, so the week panels get a minimum of
        // 1800 px and the day panels 2250 px.
        final float scale = (float) (getResources().getDisplayMetrics().density * 0.75);

        minPanelHeight = (int) (1200 * scale);
        minPanelHeightLarge = (int) (1500 * scale);

        int hoursArrayEspecifico[];
        int hoursArraySemanal[];

        View headerView = view.findViewById(R.id.header_calendario);

        this.dailyScroll = view.findViewById(R.id.sv_diario);
        this.weeklyScroll = view.findViewById(R.id.sv_semanal);

        this.weekLinesLayout = this.weeklyScroll.findViewById(R.id.view_lines);
        this.weekRectLayout = this.weeklyScroll.findViewById(R.id.view_rect);
        this.weekHourLayout = this.weeklyScroll.findViewById(R.id.view_hour);

        this.dayLinesLayout = this.dailyScroll.findViewById(R.id.view_lines);
        this.dayRectLayout = this.dailyScroll.findViewById(R.id.view_rect);
        this.dayHourLayout = this.dailyScroll.findViewById(R.id.view_hour);

        this.detailPopup = view.findViewById(R.id.cl_detail_container);
        this.detailTypeText = view.findViewById(R.id.tv_tipo);
        this.detailText = view.findViewById(R.id.tv_detail);
        this.detailIcon = view.findViewById(R.id.iv_icon);

        view.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);

        this.touchOverlay = view.findViewById(R.id.v_touch);
        // The overlay starts non-clickable. The header listener enables it only while an animated
        // transition runs.
        this.touchOverlay.setClickable(false);

        // Each callback stores its category code and rebuilds both CellStyles through
        // refreshSchedules, which also hides any open detail popup.
        this.filterListener = new FilterDialogFragment.FilterListener() {
            @Override
            public void onSalud() {
                filterType = 6;
                refreshSchedules();
            }

            @Override
            public void onFinanzas() {
                filterType = 7;
                refreshSchedules();
            }

            @Override
            public void onHorario() {
                filterType = 5;
                refreshSchedules();
            }

            @Override
            public void onBiblioteca() {
                filterType = 8;
                refreshSchedules();
            }
        };
        view.findViewById(R.id.btn_filter).setOnClickListener(this::onFilterClick);

        // Crea y configura los vectores
        hoursArraySemanal = new int[13];
        int lineStep = TimeOfDay.hoursMinutesToSeconds(1, 0);
        hoursArraySemanal[0] = TimeOfDay.hoursMinutesToSeconds(8, 0);

        // Estas filas indican las líneas
        for (int i = 1; i < hoursArraySemanal.length; i++)
            hoursArraySemanal[i] = hoursArraySemanal[i - 1] + lineStep;

        // Twenty-five entries: the 8:00 start plus twenty-four half-hour steps over the same span,
        // so the day grid draws twice as many lines as the week grid.
        hoursArrayEspecifico = new int[25];
        lineStep = TimeOfDay.hoursMinutesToSeconds(0, 30);
        hoursArrayEspecifico[0] = TimeOfDay.hoursMinutesToSeconds(8, 0);

        for (int i = 1; i < hoursArrayEspecifico.length; i++)
            hoursArrayEspecifico[i] = hoursArrayEspecifico[i - 1] + lineStep;

        final int earlyHour = TimeOfDay.hoursMinutesToSeconds(8, 0);
        final int lateHour = TimeOfDay.hoursMinutesToSeconds(20, 0);

        // All six custom views share the same earlyHour and lateHour range, so the week's
        // activities, grid lines and hour marker line up vertically. The day views share that
        // range in the same way.
        this.weekView = new AgendaWeekView(requireContext(), earlyHour, lateHour);
        this.dayView = new AgendaDayView(requireContext(), earlyHour, lateHour);
        // The week grid gets 7 columns and the day grid 1.
        this.weekLinesView = new DayGridView(requireContext(), earlyHour, lateHour, hoursArraySemanal, 7);
        this.dayLinesView = new DayGridView(requireContext(), earlyHour, lateHour, hoursArrayEspecifico, 1);
        this.weekHourView = new HourView(requireContext(), earlyHour, lateHour);
        this.dayHourView = new HourView(requireContext(), earlyHour, lateHour);

        // Entrega lo necesario a calendario
        this.calendarHeader = new DateSelector(requireContext(), requireActivity(), headerView);
        // initialize runs before setListener, so no listener callback sees a header that has not
        // been set up.
        this.calendarHeader.initialize();
        this.calendarHeader.setListener(new DateSelector.DateSelectorListener() {
            @Override
            public void onBounceEnd() {
                touchOverlay.setClickable(false);
            }

            @Override
            public void onWeeklySelected() {
                // Does nothing until refreshSchedules has built the CellStyles. Otherwise it
                // closes the popup, loads the layouts and defers the transition.
                if (getActivities() != null) {
                    hideDetail();
                    weekView.setSelectionActividades(getActivities());
                    // Posting to the main looper runs finishWeeklyEnd after this callback has
                    // returned, so the new layouts are set before the panels swap and redraw.
                    new Handler(Looper.getMainLooper())
                            .post(this::finishWeeklyEnd);
                }
            }

            @Override
            public void onDailySelected() {
                if (getDayActivities(
                        calendarHeader.getSelectedDay()) != null) {
                    hideDetail();
                    dayView.setSelectionActividades(getDayActivities(
                            calendarHeader.getSelectedDay()));
                    new Handler(Looper.getMainLooper())
                            .post(this::finishDailySelected);
                }
            }

            @Override
            public void onDayMoved(boolean nextDay) {
                // Unlike the other callbacks, this one does not check for null, so the day view
                // may receive a null list before the first load.
                dayView.setSelectionActividades(getDayActivities(
                        calendarHeader.getSelectedDay()));
                new Handler(Looper.getMainLooper())
                        .post(() -> finishDayMove(nextDay));
            }

            @Override
            public void onBoundaryReached() {
                // Paired with onBounceEnd: the overlay is clickable from the moment the header
                // reports a boundary until its bounce ends.
                touchOverlay.setClickable(true);
            }

            // Refreshes the week layouts when they exist, but always hides the detail and posts
            // the slide, so the animation runs even before data arrives.
            @Override
            public void onWeekMoved(boolean isNext) {
                if (getActivities() != null)
                    weekView.setSelectionActividades(getActivities());

                hideDetail();

                new Handler(Looper.getMainLooper()).post(() -> finishWeekMove(isNext));
            }

            private void disableTouchAfterWeekHide() {
                touchOverlay.setClickable(false);
            }

            private void disableTouchAfterWeekShow() {
                touchOverlay.setClickable(false);
            }

            private void disableTouchAfterWeekSlide() {
                touchOverlay.setClickable(false);
            }

            private void disableTouchAfterDayHide() {
                touchOverlay.setClickable(false);
            }

            private void disableTouchAfterDayShow() {
                touchOverlay.setClickable(false);
            }

            // The overlay is made clickable before the animation starts, and each completion
            // callback makes it non-clickable again. A next move animates in, a previous move
            // animates out.
            private void finishWeekMove(boolean isNext) {
                touchOverlay.setClickable(true);
                if (isNext)
                    weekView.animateIn(this::disableTouchAfterWeekShow);
                else
                    weekView.animateOut(this::disableTouchAfterWeekHide);
            }

            // Invalidating first makes the day view draw its new layouts. Then the weekly panel
            // slides down out of sight while the daily panel slides up into view.
            private void finishDailySelected() {
                dayView.invalidate();
                touchOverlay.setClickable(true);
                SlideAnimations.slideDownHide(weeklyScroll);
                SlideAnimations.slideUpShow(dailyScroll, this::disableTouchAfterWeekSlide);
            }

            // Runs once the weekly panel is shown. It applies the week change that onDateChanged
            // deferred and then clears the flag, so the change happens only once.
            private void onWeeklyShown() {
                touchOverlay.setClickable(false);
                if (pendingWeekSwitch) {
                    calendarHeader.selectPreviousWeek();
                    pendingWeekSwitch = false;
                }
            }

            // Unlike the daily switch, this swap uses in-place hide and show instead of vertical
            // slides. The completion callback also applies any pending week switch.
            private void finishWeeklyEnd() {
                weekView.invalidate();
                touchOverlay.setClickable(true);
                SlideAnimations.hideInPlace(dailyScroll);
                SlideAnimations.showInPlace(weeklyScroll, this::onWeeklyShown);
            }

            private void finishDayMove(boolean isNext) {
                hideDetail();
                touchOverlay.setClickable(true);

                if (isNext)
                    dayView.animateIn(this::disableTouchAfterDayShow);
                else
                    dayView.animateOut(this::disableTouchAfterDayHide);
            }
        });

        // The custom views are attached only once their container panels have been laid out,
        // because each one needs its container's measured width.
        this.setupLayoutListeners();

        this.weeklyScroll
                .setOnTouchListener(this::onWeekTouch);

        this.dailyScroll
                .setOnTouchListener(this::onDayTouch);

        this.viewFlipper = view.findViewById(R.id.view_flipper);

        view.findViewById(R.id.no_internet_bt)
                .setOnClickListener(this::onRetryClick);

        // The root view must be focusable and hold focus for the key listener below to receive the
        // Back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(this::onBackKey);

        return view;
    }

    /**
     * Reacts only to Back on ACTION_DOWN, so the matching ACTION_UP is not consumed here. Back
     * from the daily view returns to the weekly view. Back from the weekly view asks MainActivity
     * to select its start tab. The event is consumed in both cases.
     */
    private boolean onBackKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        if (calendarHeader.isDailyChecked())
            calendarHeader.selectWeekly();
        else
            ((MainActivity)requireActivity()).selectInicioTab();
        return true;
    }

    /**
     * Switches the flipper to child 3 and starts a fresh load. Success then shows child 0 through
     * showContent, and failure shows child 2.
     */
    private void onRetryClick(View v) {
        requireActivity().runOnUiThread(this::showNoInternet);
        loadSchedule();
    }

    /**
     * ACTION_DOWN is consumed so the ACTION_UP arrives here. A horizontal swipe moves the selected
     * day, and a tap hit-tests the selected day's layouts. A gesture of exactly 100 px, or with
     * 100 px or more of vertical movement, falls out of the switch and returns false, so the
     * ScrollView can still scroll.
     */
    private boolean onDayTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                touchEndX = event.getX();
                touchEndY = event.getY();

                // Layout bounds are in content coordinates, so the current scroll offset is added
                // to the touch's y below.
                scrollOffset = dailyScroll.getScrollY();

                final float tdx = Math.abs(touchEndX - touchStartX);
                final float tdy = Math.abs(touchEndY - touchStartY);

                // Worked example: going from x=300 to x=150 gives tdx=150 > 100, and since the
                // start lies right of the end (a leftward swipe) the next day is selected.
                if (tdx > touchSlopX && tdy < touchSlopY) {
                    // Deslizar
                    if (touchStartX > touchEndX)
                        calendarHeader.selectNextDay();
                    else
                        calendarHeader.selectPreviousDay();

                    return true;
                }

                if (tdx < touchSlopX && tdy < touchSlopY) {
                    // Clic
                    if (getDayActivities(calendarHeader.getSelectedDay()) == null)
                        return false;

                    TextLayout actividadSeleccionada = null;

                    // Worked example: a tap at y=200 with the panel scrolled by 500 is tested at
                    // content y=700. x is shifted left by the week view's start margin.
                    final float x = event.getX() - weekView.getMarginStart();
                    final float y = event.getY() + scrollOffset;

                    // Determina si se clickeó uno de los layouts
                    for (TextLayout layout : getDayActivities(calendarHeader.getSelectedDay()))
                        if (layout.getBounds().left <= x && x <= layout.getBounds().right &&
                            layout.getBounds().top <= y && y <= layout.getBounds().bottom) {
                            actividadSeleccionada = layout;
                            break;
                        }

                    if (actividadSeleccionada != null) {
                        // The layout's index and the selected day pick the entry from the active
                        // category's list for the current week. A null result closes the popup
                        // instead of opening it.
                        SelectionConfig seleccion = getScheduleFor(calendarHeader.getWeekNumber())
                                .getSelectionAtDay(actividadSeleccionada.getIndex(),
                                calendarHeader.getSelectedDay());

                        if (seleccion != null)
                            showDetailFor(seleccion);
                        else
                            hideDetail();
                    } else
                        hideDetail();

                    return true;
                }
        }

        return false;
    }

    /**
     * Mirrors onDayTouch, but swipes change the week and taps look up the entry by index alone
     * with getSelectionAt. An ACTION_UP that is neither a swipe nor a tap falls through to default
     * and returns false.
     */
    private boolean onWeekTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                touchEndX = event.getX();
                touchEndY = event.getY();

                scrollOffset = weeklyScroll.getScrollY();

                final float tdx = Math.abs(touchEndX - touchStartX);
                final float tdy = Math.abs(touchEndY - touchStartY);

                if (tdx > touchSlopX && tdy < touchSlopY) {
                    // Slide
                    if (touchStartX > touchEndX)
                        calendarHeader.selectNextWeek();
                    else
                        calendarHeader.selectPreviousWeek();

                    return true;
                }

                if (tdx < touchSlopX && tdy < touchSlopY) {
                    // Click
                    if (getActivities() == null)
                        return false;

                    TextLayout actividadSeleccionada = null;

                    final float x = event.getX() - weekView.getMarginStart();
                    final float y = event.getY() + scrollOffset;

                    for (TextLayout layout : getActivities()) {
                        if (layout.getBounds().left <= x && x <= layout.getBounds().right &&
                            layout.getBounds().top <= y && y <= layout.getBounds().bottom) {
                            actividadSeleccionada = layout;
                            break;
                        }
                    }

                    if (actividadSeleccionada != null) {
                        SelectionConfig seleccion = getScheduleFor(calendarHeader.getWeekNumber())
                                .getSelectionAt(actividadSeleccionada.getIndex());

                        if (seleccion != null)
                            showDetailFor(seleccion);
                        else
                            hideDetail();
                    } else
                        hideDetail();

                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * Registers six one-shot global layout listeners, one per panel. Each raises its panel to the
     * minimum height when it is shorter, sizes the custom view to the panel's width and the larger
     * of its height and the minimum, removes itself so it runs once, and then adds the view. The
     * height right after setLayoutParams may still be the old value, so Math.max supplies the
     * minimum. Week panels use minPanelHeight and day panels use minPanelHeightLarge.
     */
    private void setupLayoutListeners() {
        ViewTreeObserver viewTreeObserver = this.weekRectLayout.getViewTreeObserver();

        if (viewTreeObserver.isAlive())
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (weekRectLayout.getHeight() < minPanelHeight) {
                        ViewGroup.LayoutParams layoutParams = weekRectLayout.getLayoutParams();

                        layoutParams.height = minPanelHeight;

                        weekRectLayout.setLayoutParams(layoutParams);
                    }

                    weekView.setSize(weekRectLayout.getWidth(),
                            Math.max(weekRectLayout.getHeight(), minPanelHeight));

                    weekRectLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    weekRectLayout.addView(weekView);
                }
            });

        viewTreeObserver = this.dayRectLayout.getViewTreeObserver();

        if (viewTreeObserver.isAlive()) {

            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (dayRectLayout.getHeight() < minPanelHeightLarge) {
                        ViewGroup.LayoutParams layoutParams = dayRectLayout.getLayoutParams();

                        layoutParams.height = minPanelHeightLarge;

                        dayRectLayout.setLayoutParams(layoutParams);
                    }

                    dayView.setSize(dayRectLayout.getWidth(),
                            Math.max(dayRectLayout.getHeight(), minPanelHeightLarge));

                    dayRectLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    dayRectLayout.addView(dayView);
                }
            });
        }

        viewTreeObserver = this.weekLinesLayout.getViewTreeObserver();

        if (viewTreeObserver.isAlive()) {

            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (weekLinesLayout.getHeight() < minPanelHeight) {
                        ViewGroup.LayoutParams layoutParams = weekLinesLayout.getLayoutParams();

                        layoutParams.height = minPanelHeight;

                        weekLinesLayout.setLayoutParams(layoutParams);
                    }

                    weekLinesView.setSize(weekLinesLayout.getWidth(),
                            Math.max(weekLinesLayout.getHeight(), minPanelHeight));

                    weekLinesLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    weekLinesLayout.addView(weekLinesView);
                }
            });
        }

        viewTreeObserver = this.dayLinesLayout.getViewTreeObserver();

        if (viewTreeObserver.isAlive())
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (dayLinesLayout.getHeight() < minPanelHeightLarge) {
                        ViewGroup.LayoutParams layoutParams = dayLinesLayout.getLayoutParams();

                        layoutParams.height = minPanelHeightLarge;

                        dayLinesLayout.setLayoutParams(layoutParams);
                    }

                    dayLinesView.setSize(dayLinesLayout.getWidth(),
                            Math.max(dayLinesLayout.getHeight(), minPanelHeightLarge));

                    dayLinesLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    dayLinesLayout.addView(dayLinesView);
                }
            });

        viewTreeObserver = this.weekHourLayout.getViewTreeObserver();

        if (viewTreeObserver.isAlive())
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (weekHourLayout.getHeight() < minPanelHeight) {
                        ViewGroup.LayoutParams layoutParams = weekHourLayout.getLayoutParams();
                        layoutParams.height = minPanelHeight;
                        weekHourLayout.setLayoutParams(layoutParams);
                    }

                    weekHourView.setSize(weekHourLayout.getWidth(),
                            Math.max(weekHourLayout.getHeight(), minPanelHeight));

                    weekHourLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The marker is positioned at the current time before it is first attached.
                    // From then on the refresh timer moves it.
                    weekHourView.setHour(TimeOfDay.currentTimeSeconds());
                    weekHourLayout.addView(weekHourView);
                }
            });

        viewTreeObserver = this.dayHourLayout.getViewTreeObserver();

        if (viewTreeObserver.isAlive())
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (dayHourLayout.getHeight() < minPanelHeightLarge) {
                        ViewGroup.LayoutParams layoutParams = dayHourLayout.getLayoutParams();
                        layoutParams.height = minPanelHeightLarge;
                        dayHourLayout.setLayoutParams(layoutParams);
                    }

                    dayHourView.setSize(dayHourLayout.getWidth(),
                            Math.max(dayHourLayout.getHeight(), minPanelHeightLarge));

                    dayHourLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    dayHourView.setHour(TimeOfDay.currentTimeSeconds());
                    dayHourLayout.addView(dayHourView);
                }
            });
    }

    /**
     * Same week selection as getActivities, but it returns the layouts for one day index of the
     * header. Null before the first refreshSchedules.
     */
    private ArrayList<TextLayout> getDayActivities(int dayIndex) {
        CellStyles schedules = calendarHeader.getWeekNumber() == 1
                ? daySchedules : weekSchedules;

        return schedules == null ? null : schedules.getLayouts(dayIndex);
    }

    /**
     * Builds a slide-down animation that moves the popup by its own full height. It plays only
     * when the popup is not already GONE, so closing an already hidden popup does not animate.
     * Clickability is dropped at once, and visibility changes on the UI thread.
     */
    private void hideDetail() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

        animation.setDuration(ANIM_DURATION);
        // Keeps the popup at its end position after the animation finishes.
        animation.setFillAfter(true);

        final boolean playAnim = detailPopup.getVisibility() != View.GONE;

        detailPopup.setClickable(false);
        requireActivity().runOnUiThread(() -> applyHideDetail(playAnim, animation));
    }

    private void applyHideDetail(boolean playAnim, TranslateAnimation animation) {
        if (playAnim)
            detailPopup.startAnimation(animation);

        detailPopup.setVisibility(View.GONE);
    }

    private void onCloseClick(View v) {
        hideDetail();
    }

    private void onFilterClick(View v) {
        showFilterDialog();
    }

    /**
     * Flipper child 3 is shown during a retry. Children 0 and 2 are set by showContent and by the
     * failure handler.
     */
    private void showNoInternet() {
        viewFlipper.setDisplayedChild(3);
    }

    /**
     * Makes the popup visible and fills its text, icon and label before starting the slide-up, so
     * the animation moves the filled-in content.
     */
    private void applyShowDetail(StringBuilder stringBuilder, int imageId, String typetext, TranslateAnimation animation) {
        detailPopup.setVisibility(View.VISIBLE);
        detailText.setText(Html.fromHtml(stringBuilder.toString()));
        detailIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), imageId));
        detailTypeText.setText(typetext);
        detailPopup.startAnimation(animation);
    }

    /**
     * Redraws only the view of the mode the header currently shows.
     */
    private void showContent() {
        viewFlipper.setDisplayedChild(0);

        if (calendarHeader.isWeeklyChecked())
            weekView.invalidate();
        else
            dayView.invalidate();
    }

    /**
     * Joins the hints into HTML, wrapping a hint in bold tags when its flag at the same index is
     * set and separating hints with line breaks. Worked example: hints A and B with flags true and
     * false give "<b>A</b><br>B". The flag array must be at least as long as the hint array.
     */
    private void showDetailFor(SelectionConfig config) {
        final String[] hints = config.getHints();
        final boolean[] bold = config.getHintFlags();
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < hints.length; i++) {
            String hint = hints[i];

            if (bold[i])
                hint = "<b>" + hint + "</b>";

            builder.append(hint);

            if (i < hints.length - 1)
                builder.append("<br>");
        }

        int icono = 0;
        String typetext = "";

        // The category picks the icon and label. filterType only takes the values 5 to 8 here, so
        // one case always matches.
        switch (filterType) {
            case 5:
                icono = R.drawable.ic_cell_horario_black_50dp;
                typetext = getString(R.string.agenda_msj_horario); break;
            case 8:
                icono = R.drawable.ic_cell_biblioteca_black_50dp;
                typetext = getString(R.string.agenda_msj_biblioteca); break;
            case 6:
                icono = R.drawable.ic_cell_salud_black_50dp;
                typetext = getString(R.string.agenda_msj_salud); break;
            case 7:
                icono = R.drawable.ic_cell_finanzas_black_50dp;
                typetext = getString(R.string.agenda_msj_finanzas); break;
        }

        // Mirror of the hide animation: the popup starts one full height below its place and
        // slides up to it.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        animation.setDuration(ANIM_DURATION);
        animation.setFillAfter(true);

        detailPopup.setClickable(true);

        // Effectively final copies so the lambda can capture them.
        int finalIcono = icono;
        String finalTypetext = typetext;
        requireActivity().runOnUiThread(() -> applyShowDetail(builder, finalIcono, finalTypetext, animation));
    }

    private FilterDialogFragment.FilterListener filterListener;

    /**
     * A dialog is created only when none exists under the same tag, so repeated taps do not stack
     * dialogs. The current filter code is passed as the "selected" argument.
     */
    private void showFilterDialog() {
        FilterDialogFragment fragment = (FilterDialogFragment) requireActivity().getSupportFragmentManager()
                .findFragmentByTag("agenda_PopUpFiltros");

        if (fragment == null) {
            fragment = new FilterDialogFragment(this.filterListener);
            Bundle args = new Bundle();

            args.putInt("selected", this.filterType);

            fragment.setArguments(args);
            fragment.show(requireActivity().getSupportFragmentManager(), "agenda_PopUpFiltros");
        }
    }

    /**
     * Shows the loading dialog and asks AgendaLoader for every category's agenda. It reads rut and
     * sessionCodes, so loadUserSettings must have run first. Both error callbacks switch to
     * flipper child 2 and close the dialog. On success the dialog is closed by refreshSchedules.
     */
    private void loadSchedule() {
        getLoadingDialog().show();
        AgendaLoader.loadAgenda(this, requireContext(),
                this.rut, this.sessionCodes.getCrrCodigo(),
                this.sessionCodes.getPcaCodigo(), this.sessionCodes.getAlcAnoIngreso(),
                this.sessionCodes.getAlcPeriodoIngreso(), this.sessionCodes.getAnoConfiguracion(),
                this.sessionCodes.getPeriodoConfiguracion(), new AgendaLoader.AgendaCallback() {
                    @Override
                    public void onError() {
                        requireActivity().runOnUiThread(this::showFailedState);
                    }

                    @Override
                    public void onServerError(String msj) {
                        requireActivity().runOnUiThread(this::showFailedState);
                    }

                    private void showFailedState() {
                        viewFlipper.setDisplayedChild(2);
                        getLoadingDialog().dismiss();
                    }

                    @Override
                    public void onAgendaLoaded(AgendaList horarioThisWeek, AgendaList horarioNextWeek,
                                               AgendaList saludThisWeek, AgendaList saludNextWeek,
                                               AgendaList finanzasThisWeek, AgendaList finanzasNextWeek,
                                               AgendaList bibliotecaThisWeek, AgendaList bibliotecaNextWeek,
                                               ApiResponse apiResponse, Date serverDate) {
                        horarioSchedule1 = horarioThisWeek;
                        horarioSchedule2 = horarioNextWeek;
                        bibliotecaSchedule2 = bibliotecaNextWeek;
                        bibliotecaSchedule1 = bibliotecaThisWeek;
                        saludSchedule1 = saludThisWeek;
                        saludSchedule2 = saludNextWeek;
                        finanzasSchedule1 = finanzasThisWeek;
                        finanzasSchedule2 = finanzasNextWeek;

                        // An unsuccessful ApiResponse only shows its message in a dialog. The
                        // lists already stored are still used to sync the date and rebuild.
                        if (!apiResponse.isSuccess())
                            requireActivity().runOnUiThread(() -> showApiError(apiResponse));

                        // The date is synced before rebuilding, so the layouts follow the header's
                        // updated week and day.
                        onDateChanged(serverDate);
                        refreshSchedules();
                    }

                    private void showApiError(ApiResponse apiResponse) {
                        new MessageDialog(requireContext())
                                .info(apiResponse.getMsj(), null)
                                .show();
                    }
                });
    }

    private void cancelRefreshTimer() {
        if (this.refreshTimer != null)
            this.refreshTimer.cancel();
    }

    private void startRefreshTimer() {
        cancelRefreshTimer();
        // Counts down secondsRemaining seconds with an unused one-second tick. When it finishes it
        // schedules the next five-second countdown and moves the hour line. A zero-length
        // countdown finishes right away.
        this.refreshTimer = new CountDownTimer(this.secondsRemaining * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                secondsRemaining = 5;
                startRefreshTimer();
                updateHourLine();
            }
        }.start();
    }

    /**
     * Updates only the marker of the visible mode and redraws it through a main-looper post.
     */
    private void updateHourLine() {
        if (calendarHeader.isDailyChecked()) {
            dayHourView.setHour(TimeOfDay.currentTimeSeconds());
            new Handler(Looper.getMainLooper()).post(this::refreshDayHour);
        } else {
            weekHourView.setHour(TimeOfDay.currentTimeSeconds());
            new Handler(Looper.getMainLooper()).post(this::refreshWeekHour);
        }
    }

    private void refreshWeekHour() {
        weekHourView.invalidate();
    }

    private void refreshDayHour() {
        dayHourView.invalidate();
    }

    /**
     * The first call adopts the server date. Later calls act only when the server date falls on a
     * different calendar day, where both year and day of year are compared. In that case the
     * header is reset to that date, the view returns to weekly week 1, and the schedule reloads.
     * The reload calls back here with the same day, so it stops there.
     */
    private void onDateChanged(Date serverDate) {
        if (selectedDate == null) {
            selectedDate = serverDate;
            this.calendarHeader.setDate(serverDate);
        } else {
            Calendar oc = Calendar.getInstance();
            Calendar nc = Calendar.getInstance();

            oc.setTime(selectedDate);
            nc.setTime(serverDate);

            if (!(oc.get(Calendar.YEAR) == nc.get(Calendar.YEAR) &&
                  oc.get(Calendar.DAY_OF_YEAR) == nc.get(Calendar.DAY_OF_YEAR))) {
                selectedDate = serverDate;
                this.calendarHeader.setDate(serverDate);

                // From the daily view a non-first week cannot be stepped back until the weekly
                // panel is shown, so the step is deferred through pendingWeekSwitch.
                if (this.calendarHeader.isDailyChecked()) {
                    if (calendarHeader.getWeekNumber() != 1)
                        pendingWeekSwitch = true;
                    this.calendarHeader.selectWeekly();
                } else if (calendarHeader.getWeekNumber() != 1)
                    calendarHeader.selectPreviousWeek();

                loadSchedule();
            }
        }
    }

    /**
     * Rebuilds both CellStyles from the active category's week-1 and week-2 lists, then pushes the
     * layouts for the header's current week and selected day into the views. It also closes the
     * detail popup, shows the content page, resets the overlay and dismisses the loading dialog.
     */
    private void refreshSchedules() {
        this.hideDetail();

        daySchedules = new CellStyles(getScheduleFor(1),
                this.dayView, this.weekView);
        weekSchedules = new CellStyles(getScheduleFor(2),
                this.dayView, this.weekView);

        this.weekView.setNewListActividades(getActivities());
        this.dayView.setNewListActividades(getDayActivities(calendarHeader.getSelectedDay()));

        requireActivity().runOnUiThread(this::showContent);

        this.touchOverlay.setClickable(false);

        getLoadingDialog().dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Worked example: at second 42, (60 - 42) % 5 = 3, so the first tick lands on second 45
        // and later ones every 5 seconds. At second 0 the result is 0 and the timer finishes
        // immediately.
        this.secondsRemaining = (60 - Calendar.getInstance().get(Calendar.SECOND)) % 5;
        this.updateHourLine();
        this.startRefreshTimer();
        this.loadSchedule();
        // Runs after the timer and load have started. The title is set each time the fragment
        // resumes.
        MessageHelper.setTitle(this.getActivity(),
                R.string.agenda_title);
    }

    /**
     * Stops the hour refresh while the fragment is not visible. onResume starts a new, realigned
     * timer.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.cancelRefreshTimer();
    }

    /**
     * Reads the identifier and session codes from UserPrefs. These are the inputs loadSchedule
     * sends to AgendaLoader.
     */
    public void loadUserSettings() {
        this.rut = UserPrefs.getRut(requireContext());
        this.sessionCodes = UserPrefs.getSessionCodes(requireContext());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults that onCreateView replaces with density-scaled values before any layout
        // listener reads them.
        minPanelHeight = 1200;
        minPanelHeightLarge = 1500;
        this.loadUserSettings();
        this.filterType = 5;
        // Adds the agenda value stored in UserPrefs to the shared SelectedParameters instance.
        SelectedParameters.getInstance().add(UserPrefs.getAgenda(requireContext()));
    }

    @Override
    public void onParamsChanged() {
        this.loadUserSettings();
        this.loadSchedule();
    }
}
