/*
 * Drives the library's custom widgets with synthetic touch events and clicks on a set-up Activity,
 * and checks what their listeners report. Helpers build MotionEvents and lay views out at exact
 * pixel sizes, so that row heights and touch zones are predictable. Covered are the code boxes,
 * the two-button message dialog, the letter index bar, the wheel picker, the swipe menu list and
 * the star bar.
 */
package com.ixdatro.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.ixdatro.common.R;
import com.ixdatro.common.widget.swipe.SwipeMenuItem;
import com.ixdatro.common.widget.swipe.SwipeMenuListView;
import com.ixdatro.common.widget.wheel.adapter.ArrayListAdapter;
import com.ixdatro.common.widget.wheelview.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Down time and event time share one timestamp, and meta state is 0.
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * EXACTLY specs force the given size, so the row sizes worked out in the tests hold.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void frameCodeViewReportsTheCodeOnlyWhenEveryBoxIsFilled() {
        FrameCodeView view = new FrameCodeView(activity);
        List<String> codes = new ArrayList<>();
        view.setInputCallBack(codes::add);
        EditText input = view.findViewById(R.id.widget_code_input);

        // Two digits leave the boxes unfilled, so nothing is reported. Appending four more reports
        // just "1234", because the input keeps four characters.
        input.setText("12");
        assertTrue(codes.isEmpty());
        input.append("3456");
        assertEquals(Arrays.asList("1234"), codes);

        // clear empties the input, so the same view can report a second full code.
        view.clear();
        assertEquals("", input.getText().toString());
        input.setText("9876");
        assertEquals(Arrays.asList("1234", "9876"), codes);
    }

    @Test
    public void messageDialogTellsWhichButtonClosedItAndReadsTheEmail() {
        MessageDialog dialog = new MessageDialog(activity);
        List<Boolean> results = new ArrayList<>();
        List<Boolean> cancels = new ArrayList<>();
        // Set with surrounding spaces; getEmail is expected to return the address trimmed.
        dialog.setEmail("  rider@example.com ");
        dialog.setOnResultListener(results::add);
        dialog.setOnMessageBtnClick(cancels::add);
        dialog.show();

        // Confirm closes the dialog and reports true to the result listener and false to the
        // button listener; cancel reports the opposite pair.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("rider@example.com", dialog.getEmail());
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals(Arrays.asList(true, false), results);
        assertEquals(Arrays.asList(false, true), cancels);

        // In single-button mode cancel is GONE, not just INVISIBLE, so it takes no space.
        dialog.showSingleButton();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void letterListReportsTheLetterUnderTheFingerOncePerChange() {
        MyLetterListView view = new MyLetterListView(activity);
        // 270 px over 27 letters gives 10 px rows: y 5 falls in row 0 ("#"), y 12 and 18 both in
        // row 1 ("A"), and y 269 in row 26 ("Z").
        layout(view, 40, 270); // 27 letters of 10px: "#", A..Z
        List<String> letters = new ArrayList<>();
        view.setOnTouchingLetterChangedListener(letters::add);

        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 5, 12));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 5, 18));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 5, 269));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 269));

        // The second move stays in row 1, so "A" is reported once, and the up event in row 26 adds
        // nothing.
        assertEquals(Arrays.asList("#", "A", "Z"), letters);
    }

    @Test
    public void wheelMovesOneItemPerRowDraggedAndClicksATappedRow() {
        // Five items shown three at a time in a 300 px view give 100 px rows.
        WheelView<String> wheel = new WheelView<>(activity);
        wheel.setWheelData(Arrays.asList("a", "b", "c", "d", "e"));
        wheel.setWheelAdapter(new ArrayListAdapter<>());
        wheel.setWheelSize(3);
        layout(wheel, 300, 300); // rows of 100px
        List<String> selected = new ArrayList<>();
        List<Integer> clicked = new ArrayList<>();
        wheel.setOnWheelItemSelectedListener((position, item) -> selected.add(item));
        wheel.setWheelClickable(true);
        wheel.setOnWheelItemClickListener((position, item) -> clicked.add(position));

        // The row height is read from the laid-out child rather than assumed.
        int row = wheel.getChildAt(0).getHeight();
        wheel.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 250));
        // Dragging up 2.2 rows from position 0 is expected to settle on position 2 ("c"), dropping
        // the extra fraction.
        wheel.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 250 - row * 2.2f));
        wheel.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50, 250 - row * 2.2f));
        assertEquals(2, wheel.getCurrentPosition());
        assertEquals("c", selected.get(selected.size() - 1));

        // the row under the middle one holds the next item
        wheel.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, row * 2.5f));
        // Down and up at the same point make a tap; at 2.5 rows it lands in the bottom of the
        // three visible rows.
        wheel.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50, row * 2.5f));
        assertEquals(Arrays.asList(3), clicked);

        // An index past the end is clamped to the last position, 4, and the selection listener
        // still receives "e".
        wheel.setSelection(9, false);
        assertEquals(4, wheel.getCurrentPosition());
        assertEquals("e", selected.get(selected.size() - 1));
    }

    @Test
    public void swipedRowShowsItsMenuAndReportsTheTappedButton() {
        // The creator gives every row one 100 px "Delete" button.
        SwipeMenuListView list = new SwipeMenuListView(activity);
        list.setMenuCreator(menu -> {
            SwipeMenuItem item = new SwipeMenuItem(activity);
            item.setBackground(new ColorDrawable(0xffe83f22));
            item.setWidth(100);
            item.setTitle("Delete");
            menu.addMenuItem(item);
        });
        List<int[]> taps = new ArrayList<>();
        list.setOnMenuItemClickListener((position, menu, index) -> {
            taps.add(new int[]{position, index});
            return false;
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("first", "second", "third")));
        // This widget is attached to the activity so its adapter builds real rows; the manual
        // layout and the looper idle settle them.
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 600));
        layout(list, 400, 600);
        ShadowLooper.idleMainLooper();

        ViewGroup row = (ViewGroup) list.getChildAt(1);
        // All touches run through the vertical middle of the second row.
        float y = row.getTop() + row.getHeight() / 2f;
        // A 150 px leftward drag, wider than the 100 px menu, is expected to open the menu of row
        // 1.
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 350, y));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 300, y));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200, y));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 200, y));

        // Each row is expected to be a group whose first child is the menu view.
        View menuView = row.getChildAt(0);
        assertEquals(View.VISIBLE, menuView.getVisibility());
        ((ViewGroup) menuView).getChildAt(0).performClick();
        // The tap reports row position 1 and button index 0, and it closes the menu again, leaving
        // it INVISIBLE.
        assertEquals(1, taps.size());
        assertEquals(1, taps.get(0)[0]);
        assertEquals(0, taps.get(0)[1]);
        assertEquals(View.INVISIBLE, menuView.getVisibility());
    }

    @Test
    public void starBarTurnsATouchIntoWholeStars() {
        MulaStarBar bar = new MulaStarBar(activity);
        // With integer marks the rating moves in whole stars only.
        bar.setIntegerMark(true);
        layout(bar, 1000, 100);
        List<Float> marks = new ArrayList<>();
        bar.setOnStarChangeListener(marks::add);
        // No touch yet, so the mark starts at zero.
        assertEquals(0f, bar.getStarMark(), 0f);

        // a touch at the very start still gives one star
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 10));
        assertEquals(1f, bar.getStarMark(), 0f);
        // An up near the right edge gives the full five stars; the listener saw exactly two
        // values, one per change.
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 999, 10));
        assertEquals(5f, bar.getStarMark(), 0f);
        assertEquals(Arrays.asList(1f, 5f), marks);
    }
}
