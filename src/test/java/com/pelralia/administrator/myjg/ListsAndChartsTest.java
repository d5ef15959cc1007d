/*
 * Feeds TotalData JSON straight into each screen's MyWebSocket.callBack and checks the ring, the
 * work-type list, the worker list and the team chart pager. The runner makes one instance per
 * screen from Screens.both, and the constructor keeps the screen class and how many workers that
 * screen keeps. send builds a message and lets posted UI work run; texts reads the visible rows of
 * a list. Two tests destroy the activity themselves and set the controller to null so that
 * tearDown skips it.
 */
package com.pelralia.administrator.myjg;

import static com.pelralia.administrator.myjg.Screens.idle;
import static com.pelralia.administrator.myjg.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelralia.administrator.myjg.View.CircularView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.ColumnChartData;

/** What a TotalData message puts in the ring, the lists and the team charts, on both screens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ListsAndChartsTest {
    private final Class<? extends Activity> screen;
    private final int keptWorkers;
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    public ListsAndChartsTest(Class<? extends Activity> screen, int keptWorkers, String apkName) {
        this.screen = screen;
        this.keptWorkers = keptWorkers;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Screens.both();
    }

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(screen).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Sends a TotalData message with these fields and the given work types. */
    private void send(String fields, String... workTypes) {
        // A non-empty fields string must end with a comma because workTypeMap follows it directly;
        // send("") gives {"workTypeMap":[]}.
        StringBuilder json = new StringBuilder("{" + fields + "\"workTypeMap\":[");
        for (int i = 0; i < workTypes.length; i++) {
            // Each share is 1 divided by the number of types, e.g. 0.25 for four, so the shares
            // add up to one.
            json.append(i > 0 ? "," : "").append("{\"workTypeName\":\"").append(workTypes[i])
                    .append("\",\"percentage\":").append(1.0 / workTypes.length).append("}");
        }
        ((MyWebSocket) activity).callBack(json + "]}");
        // Gives the main looper 100 ms to run what the callback posts, so the checks see updated
        // views.
        idle(100);
    }

    private List<String> texts(int listId, int textId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Only rows the RecyclerView has laid out are children, so this reads what is on screen,
        // not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void workTypesGiveRingSectorsAndRowsInMatchingColours() {
        send("", "木工", "电工", "瓦工", "焊工");
        CircularView ring = activity.findViewById(R.id.circular);
        // Both fields are read by reflection. Four equal shares of 0.25 give four sectors of 90, a
        // quarter of 360 degrees each.
        List<String> colours = ReflectionHelpers.getField(ring, "mColor");
        assertEquals("[90, 90, 90, 90]", ReflectionHelpers.getField(ring, "mList").toString());
        RecyclerView rows = activity.findViewById(R.id.rl);
        assertEquals(4, rows.getChildCount());
        for (int i = 0; i < 4; i++) {
            View row = rows.getChildAt(i);
            // Child order need not follow adapter order, so each row's adapter position picks the
            // colour to compare with.
            int position = rows.getChildAdapterPosition(row);
            assertEquals(Color.parseColor("#" + colours.get(position)),
                    ((ColorDrawable) row.findViewById(R.id.item_color).getBackground()).getColor());
            assertEquals("25%", ((TextView) row.findViewById(R.id.item_percent)).getText().toString());
        }
        assertEquals("[木工, 电工, 瓦工, 焊工]", texts(R.id.rl, R.id.item_name).toString());

        // An empty workTypeMap must clear the ring's colours and the rows. colours is the ring's
        // own list object, so its size reflects the clearing.
        send("");
        assertEquals(0, colours.size());
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void arrivedWorkersKeepTheLatestOnes() {
        for (String name : new String[]{"张一", "张二", "张三", "张四"}) {
            send("\"userMap\":{\"userName\":\"" + name + "\",\"workTypeName\":\"木工\"},");
        }
        // Four workers arrive one per message; a screen that keeps two shows the last two and one
        // that keeps three the last three, oldest first.
        List<String> latest = keptWorkers == 2 ? List.of("张三", "张四") : List.of("张二", "张三", "张四");
        assertEquals(latest, texts(R.id.rlWorker, R.id.worker_name));
    }

    /** Sends a TotalData message with this many teams. */
    private void sendTeams(int count) {
        StringBuilder teams = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            // Team i gets i persons and a name of "班组", i and "号长名", so names have six characters
            // for i below 10.
            teams.append(i > 1 ? "," : "").append("{\"teamName\":\"班组").append(i).append("号长名\",\"personCount\":").append(i).append("}");
        }
        send("\"teamMap\":[" + teams + "],");
    }

    @Test
    public void teamsFillPagesOfSevenThatTurnEveryFiveSecondsUntilTheScreenIsDestroyed() {
        sendTeams(15);
        assertEquals("班组总数量: 15", text(activity, R.id.num));
        List<ColumnChartData> pages = ReflectionHelpers.getField(activity, "list");
        // Fifteen teams in pages of seven give three pages of 7, 7 and 1 columns.
        assertEquals(3, pages.size());
        assertEquals(7, pages.get(1).getColumns().size());
        assertEquals(1, pages.get(2).getColumns().size());
        // X values restart at 0 on each page, and the first column of page 1 is team 8. Its name
        // "班组8号长名" is cut to its first four characters plus "...".
        AxisValue first = pages.get(1).getAxisXBottom().getValues().get(0);
        assertEquals(0f, first.getValue(), 0f);
        assertEquals("班组8号...", new String(first.getLabelAsChars()));
        ViewPager pager = activity.findViewById(R.id.viewPager);

        send("");
        // An empty message must leave the pager with no pages and no child views.
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(0, pager.getChildCount());

        sendTeams(14);
        assertEquals(2, pages.size());
        // After a second team message only one page-change listener may be registered, so handling
        // another message must not add listeners.
        assertEquals(1, ReflectionHelpers.<List<?>>getField(pager, "mOnPageChangeListeners").size());
        assertEquals(0, pager.getCurrentItem());
        idle(5000);
        // After five seconds the pager turns to the next page. After the screen is destroyed the
        // page stays at 1 through another five seconds, so the timer stops with the screen.
        assertEquals(1, pager.getCurrentItem());
        controller.pause().stop().destroy();
        controller = null;
        idle(5000);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void listScrollsByItselfUntilTheScreenIsDestroyed() {
        // Ten rows make the list taller than its view so it has room to scroll.
        send("", "木工", "电工", "瓦工", "焊工", "钢筋工", "水泥工", "架子工", "油漆工", "杂工", "电焊工");
        RecyclerView rows = activity.findViewById(R.id.rl);
        int start = rows.computeVerticalScrollOffset();
        idle(2000);
        int scrolled = rows.computeVerticalScrollOffset();
        assertNotEquals(start, scrolled);
        controller.pause().stop().destroy();
        controller = null;
        idle(2000);
        // The list moves on its own while the screen lives; after destroy the offset must stay
        // where it was.
        assertEquals(scrolled, rows.computeVerticalScrollOffset());
    }
}
