/*
 * Keeps the bottom bar's dish count and sum in step with the current order. While resumed it is
 * the order's listener, and it redraws at once on resume to catch changes made while it was
 * paused. Tapping the bar opens the order's list.
 */
package ru.britezo.traktir.guest.view.fragments;

import android.view.View;
import android.widget.TextView;

import ru.britezo.traktir.guest.R;
import ru.britezo.traktir.guest.model.Order;

/** The bar at the bottom: how many dishes the order holds and its sum; a tap opens the order. */
public class OrderTotalFragment extends BaseFragment implements Order.OnChangeListener {

    View rootView;
    TextView textViewTotalSum;
    TextView textViewTotalCount;

    @Override
    public void onResume() {
        super.onResume();
        Order.current.listener = this;
        onOrderChanged(Order.current);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is cleared only if it is still this one, so a listener set by another
        // screen in the meantime is not dropped.
        if (Order.current.listener == this) {
            Order.current.listener = null;
        }
    }

    @Override
    public void onOrderChanged(Order order) {
        textViewTotalCount.setText(getString(R.string.total_count, order.count()));
        textViewTotalSum.setText(getString(R.string.total_sum, formatPrice(order.sum())));
    }

    void onClickRootView() {
        showFragment(OrderListFragment_.builder().titleRes(R.string.order).build());
    }
}
