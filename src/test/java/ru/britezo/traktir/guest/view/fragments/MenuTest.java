/*
 * Drives the menu screens of the launched app through their views, with data from the local test
 * server, and checks grid rows, filters, search, favourites and what a dish adds to the order.
 * Each test starts at the group list in restaurant mode with an empty order, as the harness resets
 * it. Grid positions depend on the server's data: the first group holds the soups, and its first
 * product is the borscht.
 */
package ru.britezo.traktir.guest.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.britezo.traktir.guest.R;
import ru.britezo.traktir.guest.model.Order;

/** The menu: mode switcher, groups and products, filters, search, a dish, favourites. */
public class MenuTest extends AppHarness {

    @Before
    public void start() {
        launch();
    }

    private ProductListFragment menu() {
        return (ProductListFragment) screen();
    }

    /**
     * The click passes no view, which ProductListFragment's listener does not need since it uses
     * only the position; idling the looper runs what the click posted.
     */
    private void tap(int position) {
        menu().listViewMenu.performItemClick(null, position, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private ProductFragment openBorscht() {
        // The first tap opens the first group, the second opens the first dish in it.
        tap(0);
        tap(0);
        await(() -> screen() instanceof ProductFragment);
        return (ProductFragment) screen();
    }

    @Test
    public void deliveryModeListsOnlyDeliveryProducts() {
        MenuSwitcherFragment switcher = (MenuSwitcherFragment) activity.getFragmentManager().findFragmentById(R.id.menu_switcher);
        assertTrue(switcher.restaurantMode.isSelected());
        switcher.deliveryMode.performClick();
        // The test waits until a menu screen with its grid is there before tapping.
        await(() -> screen() != null && menu().listViewMenu != null);
        assertTrue(switcher.deliveryMode.isSelected());
        assertFalse(switcher.restaurantMode.isSelected());
        assertTrue(Order.current.delivery);
        // The first group in delivery mode lists only the dishes marked for delivery.
        tap(0);
        assertEquals(Arrays.asList("Борщ", "Харчо"), rows(menu().listViewMenu.getAdapter()));
    }

    @Test
    public void aGroupListsItsProductsAndUpReturnsToTheGroups() {
        // Position 1 is the second group; going up shows both groups again.
        tap(1);
        assertEquals(Arrays.asList("Пельмени", "Овощи гриль", "Аджапсандали"), rows(menu().listViewMenu.getAdapter()));
        selectScreenMenu(android.R.id.home);
        assertEquals(Arrays.asList("Супы", "Горячее"), rows(menu().listViewMenu.getAdapter()));
    }

    @Test
    public void aFilterCyclesFromIncludedToExcludedToOff() {
        // Inside the second group, the first tap on this label includes its filter, giving two
        // rows, and the second tap excludes it, leaving the other row. Including the next label as
        // well then empties the grid, and a third tap turns the first off again.
        View vegetarian = menu().filtersLayout.getChildAt(0);
        tap(1);
        vegetarian.performClick();
        assertEquals(Arrays.asList("Овощи гриль", "Аджапсандали"), rows(menu().listViewMenu.getAdapter()));
        vegetarian.performClick();
        assertEquals(Collections.singletonList("Пельмени"), rows(menu().listViewMenu.getAdapter()));
        menu().filtersLayout.getChildAt(1).performClick();
        assertEquals(Collections.emptyList(), rows(menu().listViewMenu.getAdapter()));
        vegetarian.performClick();
        assertEquals(Collections.singletonList("Аджапсандали"), rows(menu().listViewMenu.getAdapter()));
    }

    @Test
    public void searchFindsNameOrDescriptionInAnyCaseAndTheTitleLeavesIt() {
        selectScreenMenu(R.id.action_search);
        // Upper-case keywords still match, since isShown lower-cases both sides, and the results
        // span groups.
        answerDialog("СМЕТАН");
        assertEquals(Arrays.asList("Борщ", "Пельмени"), rows(menu().listViewMenu.getAdapter()));
        assertEquals(View.VISIBLE, menu().searchLayout.getVisibility());
        assertTrue(menu().searchTitle.getText().toString().contains("СМЕТАН"));
        // Tapping the search bar leaves the search and returns to the group list.
        menu().searchLayout.performClick();
        assertEquals(Arrays.asList("Супы", "Горячее"), rows(menu().listViewMenu.getAdapter()));
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyViewAndAnEmptyOneIsRefused() {
        selectScreenMenu(R.id.action_search);
        // Blank text is refused with a toast, and search mode stays off.
        answerDialog("  ");
        assertEquals(activity.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(menu().inSearchMode);
        selectScreenMenu(R.id.action_search);
        answerDialog("пицца");
        // A search with no match leaves the grid empty, so its empty view shows.
        assertEquals(View.VISIBLE, menu().emptyView.getVisibility());
    }

    @Test
    public void aFavouriteShowsInTheFavourites() {
        ProductFragment product = openBorscht();
        product.toggleFavorite.performClick();
        // After the toggle, the star's resource shows the stored state.
        assertEquals(android.R.drawable.btn_star_big_on, shadowOf(product.toggleFavorite.getDrawable()).getCreatedFromResId());
        selectMenu("Избранное");
        await(() -> screen() instanceof ProductListFragment && menu().onlyFavorites);
        assertEquals(Collections.singletonList("Борщ"), rows(menu().listViewMenu.getAdapter()));
    }

    @Test
    public void toOrderAddsTheDishToTheOrderAndTheTotal() {
        ProductFragment product = openBorscht();
        product.buttonOrder.performClick();
        product.buttonOrder.performClick();
        // Both taps add the same dish, so the count is 2 and the sum 2 × 350.
        assertEquals(2, Order.current.count());
        assertEquals(700, Order.current.sum(), 0.001);
        OrderTotalFragment total = (OrderTotalFragment) activity.getFragmentManager().findFragmentById(R.id.order_total);
        assertEquals("Блюд: 2", total.textViewTotalCount.getText().toString());
    }

    @Test
    public void shareSendsTheDishText() {
        openBorscht();
        selectScreenMenu(R.id.action_share);
        assertEquals("Борщ, 350.00 руб.\nСо сметаной и пампушками.", sharedText());
    }

    @Test
    public void theMenuKeepsItsGroupAndFiltersWhenTheActivityIsRecreated() {
        tap(1);
        menu().filtersLayout.getChildAt(0).performClick();
        // Recreating the activity must keep the open group and the included filter, so the grid
        // still shows that group's filtered dishes.
        controller.recreate();
        activity = controller.get();
        await(() -> screen() != null && menu().listViewMenu != null);
        assertEquals(Arrays.asList("Овощи гриль", "Аджапсандали"), rows(menu().listViewMenu.getAdapter()));
    }
}
