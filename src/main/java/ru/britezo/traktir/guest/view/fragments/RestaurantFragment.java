/*
 * Shows one restaurant, looked up by restaurantId in Data.current, with its cuisines as labels,
 * and offers map, share and review actions on it. init must run before the actions, which read the
 * restaurant it stores.
 */
package ru.britezo.traktir.guest.view.fragments;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.britezo.traktir.guest.model.Data;
import ru.britezo.traktir.guest.model.Restaurant;
import ru.britezo.traktir.guest.view.widgets.FlowLayout;

/** A restaurant: picture, name, address (a tap shows the map), cuisines, description. */
public class RestaurantFragment extends BaseFragment {

    TextView addressTextView;
    ImageView imageViewRestaurant;
    TextView textViewDescription;
    TextView restaurantName;
    FlowLayout cuisinesLayout;
    long restaurantId;

    private Restaurant restaurant;

    void init() {
        restaurant = Data.current.getRestaurant(restaurantId);
        restaurantName.setText(restaurant.name);
        textViewDescription.setText(restaurant.description);
        addressTextView.setText(restaurant.address);
        loadImage(imageViewRestaurant, restaurant.image);
        // Old labels are removed first so running init again does not duplicate them.
        cuisinesLayout.removeAllViews();
        for (String cuisine : restaurant.cuisines) {
            addLabel(cuisinesLayout, cuisine);
        }
    }

    void onClick(View view) {
        // The address becomes the map query, encoded so spaces and commas survive in the URI; the
        // 0,0 position leaves the place to the query.
        openUri("geo:0,0?q=" + Uri.encode(restaurant.address));
    }

    void share() {
        // The text is the name, a line break, then the address.
        shareText(restaurant.name + "\n" + restaurant.address);
    }

    void setReview() {
        showReviewDialog("restaurant", restaurantId);
    }
}
