package ru.britezo.traktir.guest.view.fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Adapter;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.britezo.traktir.guest.MainActivity;
import ru.britezo.traktir.guest.R;
import ru.britezo.traktir.guest.model.Data;
import ru.britezo.traktir.guest.model.Order;
import ru.britezo.traktir.guest.settings.Preferences;
import stubs.server.BrandServer;

/** Runs the app under Robolectric against the brand's server stand-in on a free local port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    static BrandServer server;

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new BrandServer(0, Paths.get("stubs/data"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app's memory outlives a test: each one starts with no data and an empty order. */
    @Before
    public void resetApp() {
        Data.current = null;
        Order order = Order.current;
        order.listener = null;
        order.clear();
        order.delivery = false;
        order.restaurantId = 0;
        order.lastSentId = 0;
        server.orders.clear();
        server.reviews.clear();
        pointAt(server.getPort());
    }

    static void pointAt(int port) {
        new Preferences(RuntimeEnvironment.getApplication()).save(true, "127.0.0.1:" + port, "guestbrand", "secret");
    }

    static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Starts the app and waits for its first screen. */
    void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        await(() -> screen() != null);
    }

    /** Runs what background work posts to the main thread until the condition holds. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen in the middle. */
    Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.content);
    }

    /** Shows the screen as the app does and waits until it is there. */
    <T extends Fragment> T show(final T fragment) {
        activity.showFragment(fragment);
        await(() -> screen() == fragment && fragment.getView() != null);
        return fragment;
    }

    /** Picks an item of the activity's options menu, sub-menus included, by its title. */
    void selectMenu(String title) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem item = find(menu, title);
        assertNotNull(title, item);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MenuItem find(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                return item;
            }
            MenuItem inSubMenu = item.hasSubMenu() ? find(item.getSubMenu(), title) : null;
            if (inSubMenu != null) {
                return inSubMenu;
            }
        }
        return null;
    }

    /** Picks an item that a screen adds to the options menu. */
    void selectScreenMenu(int id) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first line of each row of a list or grid. */
    static List<String> rows(Adapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(((Map<?, ?>) adapter.getItem(i)).get("text1").toString());
        }
        return rows;
    }

    /** Types the text into the latest text dialog and presses OK. */
    static void answerDialog(String text) {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text the app last handed to the share chooser. */
    String sharedText() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
