/*
 * Checks how the app starts and what the About screen does. With the server reachable, launch()
 * leaves the menu groups in ProductListFragment and sets the current order's restaurant. Pointed
 * at a closed port, it lands on AboutFragment with a toast. The About tests start that way, then
 * drive the form: saving the running server's address reloads the menu, blank required fields are
 * marked and nothing is saved, and the check box swaps which field group is visible.
 */
package ru.britezo.traktir.guest.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.britezo.traktir.guest.R;
import ru.britezo.traktir.guest.model.Order;
import ru.britezo.traktir.guest.settings.Preferences;

/** The start, the brand's data from the server, and the About screen. */
public class StartTest extends AppHarness {

    @Test
    public void startLoadsTheDataAndShowsTheMenuGroups() {
        launch();
        // There is no await, so the test relies on launch() returning with the menu already shown.
        ProductListFragment menu = (ProductListFragment) screen();
        assertEquals(Arrays.asList("Супы", "Горячее"), rows(menu.listViewMenu.getAdapter()));
        assertEquals("Меню", activity.getActionBar().getTitle());
        assertEquals(1, Order.current.restaurantId);
    }

    @Test
    public void startWithNoServerShowsAboutAndSaysSo() throws Exception {
        // pointAt comes before launch(), so the start already uses the new address.
        pointAt(closedPort());
        launch();
        assertTrue(screen() instanceof AboutFragment);
        assertEquals(activity.getString(R.string.server_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutSavesALocalServerAndReloadsTheMenu() throws Exception {
        pointAt(closedPort());
        launch();
        AboutFragment about = (AboutFragment) screen();
        about.editTextServer.setText("127.0.0.1:" + server.getPort());
        about.getView().findViewById(R.id.confirm).performClick();
        // Reaching the menu shows that the saved address worked and the data was reloaded.
        await(() -> screen() instanceof ProductListFragment);
        Preferences preferences = new Preferences(activity);
        assertTrue(preferences.isLocalServer());
        assertEquals("127.0.0.1:" + server.getPort(), preferences.getServer());
    }

    @Test
    public void aboutRefusesAnEmptyRequiredFieldAndSavesNothing() throws Exception {
        pointAt(closedPort());
        launch();
        AboutFragment about = (AboutFragment) screen();
        // Read before the edits, so the last assertion can show that the refused confirms changed
        // nothing.
        String saved = new Preferences(activity).getServer();
        about.editTextServer.setText("");
        about.confirm();
        assertEquals(activity.getString(R.string.field_required), about.editTextServer.getError().toString());

        // Clearing the check box shows the brand fields, yet the preference read below still says
        // local server, since the refused confirm stored nothing.
        about.checkBoxLocalServer.performClick();
        // A single space is marked as required, the same as an empty field.
        about.editTextBrandName.setText(" ");
        about.confirm();
        assertEquals(activity.getString(R.string.field_required), about.editTextBrandName.getError().toString());
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        assertTrue(preferences.isLocalServer());
        assertEquals(saved, preferences.getServer());
    }

    @Test
    public void aboutShowsTheServerFieldsOfTheCheckBoxAndLinksToTheBid() throws Exception {
        pointAt(closedPort());
        launch();
        AboutFragment about = (AboutFragment) screen();
        // After a failed start the local-server box is ticked, which shows the server fields and
        // hides the data fields.
        assertTrue(about.checkBoxLocalServer.isChecked());
        assertEquals(View.VISIBLE, about.serverLayout.getVisibility());
        assertEquals(View.GONE, about.dataLayout.getVisibility());

        about.checkBoxLocalServer.performClick();
        assertEquals(View.GONE, about.serverLayout.getVisibility());
        assertEquals(View.VISIBLE, about.dataLayout.getVisibility());

        // The bid link opens the brand's page as a plain VIEW intent.
        about.bidForApp.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://guestbrand.example", intent.getDataString());
    }
}
