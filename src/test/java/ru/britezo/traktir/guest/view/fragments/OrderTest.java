/*
 * Builds orders by opening dish screens and tapping their order button. It then checks the bottom
 * total, the order list, sending to the local test server and the order screen's menu. Each test
 * starts from an empty order. total is the bottom-bar fragment the activity keeps for the whole
 * test.
 */
package ru.britezo.traktir.guest.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.britezo.traktir.guest.R;
import ru.britezo.traktir.guest.model.Order;

/** The order: its total, its lines, sending it and the sent order. */
public class OrderTest extends AppHarness {

    private OrderTotalFragment total;

    @Before
    public void start() {
        launch();
        total = (OrderTotalFragment) activity.getFragmentManager().findFragmentById(R.id.order_total);
    }

    private void addToOrder(long productId) {
        // Each dish is opened as restaurant 2, so the order's restaurant becomes 2.
        show(ProductFragment_.builder().productId(productId).restaurantId(2).build()).buttonOrder.performClick();
    }

    private OrderListFragment openOrder() {
        total.rootView.performClick();
        await(() -> screen() instanceof OrderListFragment && screen().getView() != null);
        return (OrderListFragment) screen();
    }

    @Test
    public void twoDishesGiveTheTotalsCountAndSum() {
        addToOrder(1);
        // Dish 1 costs 350 and dish 2 costs 320 in the test data, so the sum is 670.
        addToOrder(2);
        assertEquals("Блюд: 2", total.textViewTotalCount.getText().toString());
        assertEquals("Итого: 670.00 руб.", total.textViewTotalSum.getText().toString());
        assertEquals(2, Order.current.restaurantId);
    }

    @Test
    public void aSwipeRemovesTheLine() {
        addToOrder(1);
        addToOrder(2);
        OrderListFragment order = openOrder();
        // A swipe is faked as a down, a move and an up across the middle of the first row, from x
        // 10 to 300, which the swipe list treats as a dismiss.
        View row = order.listViewOrder.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        order.listViewOrder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        order.listViewOrder.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 150, y, 0));
        order.listViewOrder.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 300, y, 0));
        // The first line is gone, dish 2 remains, and the bar drops to one dish.
        assertEquals(Collections.singletonList("Грибной суп"), rows(order.listViewOrder.getAdapter()));
        assertEquals("Блюд: 1", total.textViewTotalCount.getText().toString());
    }

    @Test
    public void completingSendsTheOrderAndShowsItAsSent() {
        addToOrder(1);
        // The same dish twice makes one line with count 2, which the server receives together with
        // the restaurant id.
        addToOrder(1);
        openOrder().buttonCompleteOrder.performClick();
        await(() -> screen() instanceof OrderDetailListFragment && ((OrderDetailListFragment) screen()).listViewOrder.getAdapter() != null);
        OrderDetailListFragment sent = (OrderDetailListFragment) screen();
        assertEquals(Collections.singletonList("Борщ"), rows(sent.listViewOrder.getAdapter()));
        assertEquals(1, server.orders.size());
        assertTrue(server.orders.get(0), server.orders.get(0).contains("\"restaurantId\":2"));
        assertTrue(server.orders.get(0), server.orders.get(0).contains("\"count\":2"));
        // After a send the order is empty and remembers the id the server gave, here 1.
        assertTrue(Order.current.items.isEmpty());
        assertEquals(1, Order.current.lastSentId);
    }

    @Test
    public void anEmptyOrderOrADownServerSendsNothingAndKeepsTheOrder() throws Exception {
        OrderListFragment order = openOrder();
        // With no lines nothing is sent, and a toast says why.
        order.buttonCompleteOrder.performClick();
        assertEquals(activity.getString(R.string.empty_order), ShadowToast.getTextOfLatestToast());

        addToOrder(1);
        // Pointing the app at a port nothing listens on makes the send fail, which must leave the
        // order and the screen as they were.
        pointAt(closedPort());
        final OrderListFragment again = openOrder();
        again.buttonCompleteOrder.performClick();
        await(() -> activity.getString(R.string.order_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.orders.size());
        assertEquals(1, Order.current.count());
        assertTrue(screen() == again);
    }

    @Test
    public void anUnknownOrderShowsTheEmptyView() {
        // Id 99 is not on the server, so the sent-order screen ends up showing its empty view.
        final OrderDetailListFragment sent = show(OrderDetailListFragment_.builder().orderId(99).build());
        await(() -> sent.emptyView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theOrdersMenuTellsSharesCancelsAndOpensTheMenu() {
        addToOrder(4);
        openOrder();
        // The about dialog joins restaurant, mode, dish count and total, and share gives one line
        // per dish plus the total. Cancel empties both the list and the bar, and open menu returns
        // to the group list.
        selectScreenMenu(R.id.action_about_order);
        assertEquals("Ресторан: Трактир у реки\nРежим: В ресторане\nБлюд: 1\nИтого: 420.00 руб.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        selectScreenMenu(R.id.action_share);
        assertEquals("Пельмени: 1 × 420.00 руб. = 420.00 руб.\nИтого: 420.00 руб.", sharedText());
        selectScreenMenu(R.id.action_cancel_order_items);
        assertEquals("Блюд: 0", total.textViewTotalCount.getText().toString());
        assertEquals(Collections.emptyList(), rows(((OrderListFragment) screen()).listViewOrder.getAdapter()));
        selectScreenMenu(R.id.action_open_menu);
        assertEquals(Arrays.asList("Супы", "Горячее"), rows(((ProductListFragment) screen()).listViewMenu.getAdapter()));
    }
}
