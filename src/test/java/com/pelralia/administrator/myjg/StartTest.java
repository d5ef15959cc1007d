/*
 * Checks that MainActivity shows the clock, date, weekday and company name, and that the
 * company-name editor opens and saves. The name is kept in the shared preferences "wzy_value"
 * under MainActivity.COMPANY_NAME. Each test must assign controller itself, because tearDown
 * destroys whatever screen it holds.
 */
package com.pelralia.administrator.myjg;

import static com.pelralia.administrator.myjg.Screens.clock;
import static com.pelralia.administrator.myjg.Screens.text;
import static com.pelralia.administrator.myjg.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void showsTickingClockDateWeekdayAndSavedCompanyName() throws Exception {
        // commit writes the preference before it returns, so the value is already stored when the
        // screen reads it during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("wzy_value", Context.MODE_PRIVATE)
                .edit().putString(MainActivity.COMPANY_NAME, "城东项目").commit();
        // The clock is set before setup so the screen's first drawing shows this moment;
        // 2030-01-06 falls on a Sunday, hence 星期日.
        clock("2030-01-06 08:30:00");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertEquals("08:30:00", text(activity, R.id.data));
        assertEquals("01月06日", text(activity, R.id.month));
        assertEquals("星期日", text(activity, R.id.week));
        assertEquals("城东项目", text(activity, R.id.tv_show_result_company_info));
        // After the clock moves 5 s, waitFor keeps idling the looper for at most 500 tries, 20 ms
        // apart, until the shown time catches up.
        clock("2030-01-06 08:30:05");
        waitFor(() -> text(activity, R.id.data).equals("08:30:05"));
    }

    @Test
    public void twelveMenuKeysOpenTheEditorAndCenterKeySavesTheCompanyName() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        EditText editor = activity.findViewById(R.id.et_show_company_info);
        // Eleven presses must leave the editor hidden and the twelfth must show it, which pins the
        // count at exactly twelve.
        for (int i = 0; i < 11; i++) {
            activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        }
        assertEquals(View.GONE, editor.getVisibility());
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_show_result_company_info).getVisibility());

        editor.setText("西区工地");
        // The centre key ends editing: the editor hides, the name shows, and the value is stored
        // in the preferences.
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.GONE, editor.getVisibility());
        assertEquals("西区工地", text(activity, R.id.tv_show_result_company_info));
        assertEquals("西区工地", activity.getSharedPreferences("wzy_value", Context.MODE_PRIVATE)
                .getString(MainActivity.COMPANY_NAME, null));
    }
}
