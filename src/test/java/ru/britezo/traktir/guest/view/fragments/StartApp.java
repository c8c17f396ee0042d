package ru.britezo.traktir.guest.view.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start for a person, not part of the test run (its name matches no test pattern):
 * mvn -q test -Dtest=StartApp starts the brand's server stand-in from stubs/ on a free port,
 * launches MainActivity pointed at it, waits for the data and prints what the opening screen shows.
 */
public class StartApp extends AppHarness {

    @Test
    public void start() {
        launch();
        System.out.println("Screen: " + activity.getActionBar().getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
