/*
 * Shows the current order's lines in a swipe list, sends the order and serves the screen's menu
 * actions. Every action reads or changes the shared Order.current, and each change to the lines is
 * followed by showItems, which builds a fresh adapter from the items. Sending runs the network
 * call in the background. On success it clears the order and opens the sent order by the id the
 * server returned.
 */
package ru.britezo.traktir.guest.view.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;

import ru.britezo.traktir.guest.R;
import ru.britezo.traktir.guest.api.Api;
import ru.britezo.traktir.guest.model.Data;
import ru.britezo.traktir.guest.model.Order;
import ru.britezo.traktir.guest.model.OrderItem;
import ru.britezo.traktir.guest.model.Restaurant;

/** The order being built: its lines (a swipe takes one out), sending it, and what the menu does with it. */
public class OrderListFragment extends BaseFragment {

    Button buttonCompleteOrder;
    TextView listViewEmptyView;
    SwipeListView listViewOrder;

    void init() {
        listViewOrder.setEmptyView(listViewEmptyView);
        // A swipe passes the row's position, which matches the index in Order.current.items
        // because showItems builds the adapter straight from that list. The list is redrawn after
        // the removal so later positions shift with it.
        listViewOrder.setOnDismissListener(position -> {
            Order.current.remove(position);
            showItems();
        });
        showItems();
    }

    void onClick(View view) {
        // The order and the API are taken on the main thread and captured, so the callback works
        // on the same order object the request sent.
        final Order order = Order.current;
        if (order.items.isEmpty()) {
            toast(R.string.empty_order);
            return;
        }
        final Api api = getApi();
        runInBackground(() -> api.sendOrder(order), orderId -> {
            // A null id means the send failed; the order is left as it was so the guest can try
            // again.
            if (orderId == null) {
                toast(R.string.order_failed);
                return;
            }
            // The id is kept before clearing so setReview can still name the sent order.
            order.lastSentId = orderId;
            order.clear();
            showFragment(OrderDetailListFragment_.builder().titleRes(R.string.order).orderId(orderId).build());
        });
    }

    void share() {
        StringBuilder text = new StringBuilder();
        for (OrderItem item : Order.current.items) {
            // Each line reads like "Пельмени: 1 × 420.00 руб. = 420.00 руб.", and the total
            // follows on its own line, as the order test expects.
            text.append(item.name).append(": ").append(formatOrderLine(item)).append('\n');
        }
        shareText(text.append(getString(R.string.total_sum, formatPrice(Order.current.sum()))).toString());
    }

    void setReview() {
        showReviewDialog("order", Order.current.lastSentId);
    }

    void showDialogAboutOrder() {
        Order order = Order.current;
        // Data.current may be null, and an unknown restaurant id gives no restaurant; in both
        // cases the name is left empty.
        Restaurant restaurant = Data.current == null ? null : Data.current.getRestaurant(order.restaurantId);
        String text = getString(R.string.about_order_text, restaurant == null ? "" : restaurant.name,
                getString(order.delivery ? R.string.delivery_mode : R.string.restaurant_mode),
                order.count(), getString(R.string.total_sum, formatPrice(order.sum())));
        new AlertDialog.Builder(getActivity()).setTitle(R.string.about_order).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    void cancelOrders() {
        // The order test shows the bottom total dropping to zero along with the list.
        Order.current.clear();
        showItems();
    }

    void openMenu() {
        getMainActivity().showMenu();
    }

    private void showItems() {
        listViewOrder.setAdapter(createOrderAdapter(Order.current.items));
    }
}
