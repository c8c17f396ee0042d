package ru.britezo.traktir.guest.view.fragments;

import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.britezo.traktir.guest.api.Api;

/** A sent order as the server keeps it. */
public class OrderDetailListFragment extends BaseFragment {

    TextView emptyView;
    ListView listViewOrder;
    long orderId;

    void init() {
        final Api api = getApi();
        runInBackground(() -> api.getOrderItems(orderId), items -> {
            // Until the answer comes, neither the list nor "not found" shows.
            listViewOrder.setEmptyView(emptyView);
            listViewOrder.setAdapter(createOrderAdapter(items != null ? items : new ArrayList<>()));
        });
    }
}
