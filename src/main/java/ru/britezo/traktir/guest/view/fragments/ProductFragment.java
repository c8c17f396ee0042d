/*
 * Shows one dish, looked up by productId in Data.current, and lets the guest mark it a favourite,
 * add it to the current order, enlarge its picture, share it or review it. init must run with the
 * view fields set and productId present in the data. It keeps the product for the later actions.
 */
package ru.britezo.traktir.guest.view.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ru.britezo.traktir.guest.model.Data;
import ru.britezo.traktir.guest.model.Filter;
import ru.britezo.traktir.guest.model.Order;
import ru.britezo.traktir.guest.model.Product;
import ru.britezo.traktir.guest.settings.Preferences;
import ru.britezo.traktir.guest.view.widgets.FlowLayout;

/** A dish: its picture, name, price, filters and description; a favourite, and into the order. */
public class ProductFragment extends BaseFragment {

    FlowLayout filtersLayout;
    TextView textViewDescription;
    Button buttonOrder;
    ImageView imageViewProduct;
    ImageView toggleFavorite;
    TextView textViewPrice;
    TextView textViewName;
    long productId;
    long restaurantId;

    private Product product;

    void init() {
        product = Data.current.getProduct(productId);
        textViewName.setText(product.name);
        textViewPrice.setText(formatPrice(product.price));
        textViewDescription.setText(product.description);
        loadImage(imageViewProduct, product.image);
        filtersLayout.removeAllViews();
        // Labels follow the order of Data.current.filters, not the product's own list, and only
        // filters the product carries get one.
        for (Filter filter : Data.current.filters) {
            if (product.filters.contains(filter.id)) {
                addLabel(filtersLayout, filter.name);
            }
        }
        showFavorite(new Preferences(getActivity()).isFavorite(productId));
    }

    void onClick(View view) {
        if (view == toggleFavorite) {
            // toggleFavorite returns the new state, so the star is drawn from what was stored.
            showFavorite(new Preferences(getActivity()).toggleFavorite(productId));
        } else if (view == buttonOrder) {
            // The restaurant is set before adding, so the order records where its dishes come
            // from; the tests send restaurantId 2 after adding dishes opened with it.
            Order.current.restaurantId = restaurantId;
            Order.current.add(product);
        } else if (view == imageViewProduct && imageViewProduct.getDrawable() != null) {
            ImageView large = new ImageView(getActivity());
            large.setImageDrawable(imageViewProduct.getDrawable());
            new AlertDialog.Builder(getActivity()).setView(large).show();
        }
    }

    void share() {
        // Gives, for example, "Борщ, 350.00 руб.\nСо сметаной и пампушками.", as the menu test
        // expects.
        shareText(product.name + ", " + formatPrice(product.price) + "\n" + product.description);
    }

    void setReview() {
        showReviewDialog("product", productId);
    }

    private void showFavorite(boolean favorite) {
        toggleFavorite.setImageResource(favorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }
}
