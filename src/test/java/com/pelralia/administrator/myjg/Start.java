/*
 * Runs one screen in real time against a local data server and reports what it ends up showing.
 * The server starts first, then the screen is built and resumed, then connectivity is announced.
 * After that the main looper is advanced in step with the wall clock until the run time ends, so
 * that work posted by the server's socket traffic and the screen's own timers both get run.
 * Finally the window's view tree is printed and drawn into a PNG, and the screen is torn down
 * before the server stops.
 */
package com.pelralia.administrator.myjg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.time.Instant;

import stubserver.DataServer;

/**
 * Starts a screen as the box would: the stand-in data server serves stubs/data, Android announces
 * the network as connected, the screen runs for -Dseconds (8), then what it shows is printed and
 * a screenshot is written to target/screen-NAME.png. -Dscreen=MainActivity1 starts the other one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The port comes from the app's own websocket_url resource, so the screen reaches this
        // server without any change to its settings.
        DataServer server = new DataServer(URI.create(app.getString(R.string.websocket_url)).getPort(), new File("stubs/data"));
        server.start();
        // Android's clock here moves only when the looper is idled, so it is first set to the wall
        // clock; the time and date the screen shows then match the moment of the run.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        String name = System.getProperty("screen", "MainActivity");
        Class<? extends Activity> screen = name.equals("MainActivity1") ? MainActivity1.class : MainActivity.class;
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();

        // This is announced after setup, so that any receiver the screen registered while starting
        // gets the connectivity broadcast.
        Screens.network(true);

        // Long.getLong reads the system property "seconds" and falls back to 8 when it is absent
        // or not a number.
        Instant end = Instant.now().plusSeconds(Long.getLong("seconds", 8));
        // Each pass sleeps 50 ms of real time and then advances Android's time by 50 ms, so both
        // clocks run at about the same pace; the default 8 s gives about 160 passes.
        while (Instant.now().isBefore(end)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View root = controller.get().getWindow().getDecorView();
        System.out.println("== " + name + " shows:");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Walks the tree depth first and prints one line per visible view of a known kind. A view that
     * is not visible ends its whole subtree, but rl_net_statues still reports its hidden state.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            if (view.getId() == R.id.rl_net_statues) {
                System.out.println("rl_net_statues: hidden (online)");
            }
            return;
        }
        // A view without an id (View.NO_ID is -1) prints with an empty name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view.getId() == R.id.rl_net_statues) {
            System.out.println("rl_net_statues: shown (offline)");
        } else if (view.getId() == R.id.iv_ws_working_status) {
            // This goes by the resource the background was created from, so any other drawable,
            // including one not made from a resource, prints as icon_unworking.
            System.out.println("iv_ws_working_status: " + (shadowOf(view.getBackground()).getCreatedFromResId() == R.drawable.icon_working ? "icon_working" : "icon_unworking"));
        } else if (view instanceof TextView) {
            System.out.println(id + ": " + ((TextView) view).getText());
        } else if (view instanceof RecyclerView) {
            System.out.println(id + ": " + ((RecyclerView) view).getAdapter().getItemCount() + " rows");
        } else if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            // getCurrentItem is zero-based, so item 0 of a 3-page adapter prints "page 1 of 3".
            System.out.println(id + ": page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount());
        }
        // The pager's children are not walked, so its pages' views never print; only the page line
        // above does.
        if (view instanceof ViewGroup && !(view instanceof ViewPager)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
