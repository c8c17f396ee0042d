/*
 * Shows two tabs for the menu mode, starting from the isDelivery argument; a click stores the mode
 * in Order.current.delivery, marks the tabs and shows the menu again.
 */
package ru.britezo.traktir.guest.view.fragments;

import android.view.View;
import android.widget.TextView;

import ru.britezo.traktir.guest.model.Order;

/** The two tabs on top: the menu in the restaurant, or for delivery. */
public class MenuSwitcherFragment extends BaseFragment {

    TextView restaurantMode;
    TextView deliveryMode;
    boolean isDelivery;

    void init() {
        markMode();
    }

    void onClick(View view) {
        // Any clicked view other than deliveryMode selects the restaurant mode.
        isDelivery = view == deliveryMode;
        Order.current.delivery = isDelivery;
        markMode();
        getMainActivity().showMenu();
    }

    private void markMode() {
        restaurantMode.setSelected(!isDelivery);
        deliveryMode.setSelected(isDelivery);
    }
}
