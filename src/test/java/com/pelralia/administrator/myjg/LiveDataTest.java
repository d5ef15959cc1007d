/*
 * Runs each screen against a local DataServer that answers from the JSON files in a temporary
 * folder, and checks what arrives over the WebSocket. setUp writes total.json and weather.json
 * before it starts the server and before it builds the activity, so the files exist for the first
 * request. Screens.network switches the device network on or off, and waitFor polls until a
 * condition holds. The tests cover the banner and status icon, the digit rows and temperature
 * chart, the weather, reconnecting, and a fresh request at a clock tick.
 */
package com.pelralia.administrator.myjg;

import static com.pelralia.administrator.myjg.Screens.clock;
import static com.pelralia.administrator.myjg.Screens.digits;
import static com.pelralia.administrator.myjg.Screens.network;
import static com.pelralia.administrator.myjg.Screens.text;
import static com.pelralia.administrator.myjg.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import stubserver.DataServer;

/** The WebSocket link to the stand-in data server, on both screens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LiveDataTest {
    private static final String TOTAL = "{\"projectName\":\"城东项目\",\"temperatureData\":{\"coldCont\":2,\"normalCount\":45,\"feverCount\":1},"
            + "\"countMap\":{\"inCount\":7,\"outCount\":35,\"surplusCount\":1234,\"totalCount\":12},\"workTypeMap\":[]}";
    /**
     * newVersionFlag 1 is not above the installed versionCode in this build, so no update dialog
     * may appear.
     */
    private static final String WEATHER = "{\"weather\":\"晴\",\"temperature\":\"18\",\"newVersionFlag\":1,\"mContext\":\"\",\"apkUrl\":\"\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Class<? extends Activity> screen;
    private DataServer server;
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    public LiveDataTest(Class<? extends Activity> screen, int keptWorkers, String apkName) {
        this.screen = screen;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Screens.both();
    }

    @Before
    public void setUp() throws Exception {
        write("total.json", TOTAL);
        write("weather.json", WEATHER);
        Context app = RuntimeEnvironment.getApplication();
        // The server listens on the port of the app's own websocket_url, so the app reaches it
        // without any other setting.
        server = new DataServer(URI.create(app.getString(R.string.websocket_url)).getPort(), folder.getRoot());
        server.start();
        controller = Robolectric.buildActivity(screen).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        server.stop();
    }

    private void write(String name, String json) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private boolean working() {
        // The status icon counts as working when its background was made from icon_working.
        return shadowOf(activity.findViewById(R.id.iv_ws_working_status).getBackground()).getCreatedFromResId() == R.drawable.icon_working;
    }

    @Test
    public void connectedNetworkHidesBannerAndOpensOneSocket() throws Exception {
        // The no-network banner shows until network(true) is called.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_net_statues).getVisibility());
        network(true);
        waitFor(this::working);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_net_statues).getVisibility());
        // Exactly one connection: the screen must not open a second socket once one is open.
        assertEquals(1, server.getConnections().size());
    }

    @Test
    public void totalDataFillsDigitRowsAndTemperatureCheck() throws Exception {
        network(true);
        waitFor(() -> text(activity, R.id.end).equals("7"));
        // digits joins the texts of the boxes. Numbers are padded with zeros on the left to the
        // number of boxes: 7 in three boxes is "007", and 12 in four is "0012".
        assertEquals("007", digits(activity, R.id.start, R.id.middle, R.id.end));
        assertEquals("035", digits(activity, R.id.scene_start, R.id.scene_middle, R.id.scene_end));
        assertEquals("000", digits(activity, R.id.departure_start, R.id.departure_middle, R.id.departure_end));
        assertEquals("0012", digits(activity, R.id.total_start, R.id.total_middle, R.id.total_end, R.id.total_last));
        if (activity instanceof MainActivity) {
            assertEquals("城东项目", text(activity, R.id.tv_show_result_company_info));
            // MainActivity also saves the project name in the wzy_value preferences under
            // COMPANY_NAME.
            assertEquals("城东项目", activity.getSharedPreferences("wzy_value", Context.MODE_PRIVATE)
                    .getString(MainActivity.COMPANY_NAME, null));
            assertEquals("45", text(activity, R.id.tv_show_normal));
            assertEquals("2", text(activity, R.id.tv_show_low));
            assertEquals("1", text(activity, R.id.tv_show_high));
            PieDataSet slices = ((PieChart) activity.findViewById(R.id.chart_temperature_info)).getData().getDataSet();
            List<String> labels = new ArrayList<>();
            List<Integer> colours = new ArrayList<>();
            for (int i = 0; i < slices.getEntries().size(); i++) {
                labels.add(slices.getEntries().get(i).getLabel());
                colours.add(slices.getColor(i));
            }
            // Slices are shares of 2 + 45 + 1 = 48 people, in the order cold, normal, fever: 2/48
            // = 4.17%, 45/48 = 93.75% and 1/48 = 2.08%.
            assertEquals("[4.17%, 93.75%, 2.08%]", labels.toString());
            assertEquals(List.of(Color.rgb(241, 166, 43), Color.rgb(76, 184, 94), Color.rgb(241, 44, 60)), colours);
        }
    }

    @Test
    public void weatherDataShowsWeatherAndNoUpdateWhenUpToDate() throws Exception {
        network(true);
        // The temperature is shown with "℃" after it.
        waitFor(() -> text(activity, R.id.weather).equals("18℃"));
        assertEquals("晴", text(activity, R.id.temperature));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void lostNetworkClosesSocketAndReturningNetworkReconnects() throws Exception {
        network(true);
        waitFor(this::working);
        network(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_net_statues).getVisibility());
        // Waits until both the icon and the server's side of the socket have dropped, so the next
        // step needs a new connection.
        waitFor(() -> !working() && server.getConnections().isEmpty());
        network(true);
        waitFor(this::working);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_net_statues).getVisibility());
        assertEquals(1, server.getConnections().size());
    }

    @Test
    public void tickAtTenSecondsPastMidnightShowsTheServersFreshAnswer() throws Exception {
        network(true);
        waitFor(() -> text(activity, R.id.end).equals("7"));
        // The file changes after the first answer has shown, so the 9 can only come from a new
        // request.
        write("total.json", TOTAL.replace("\"inCount\":7", "\"inCount\":9"));
        // Moving the clock to ten seconds past midnight triggers the screen's tick, which asks the
        // server again.
        clock("2030-01-06 00:00:10");
        waitFor(() -> text(activity, R.id.end).equals("9"));
    }
}
