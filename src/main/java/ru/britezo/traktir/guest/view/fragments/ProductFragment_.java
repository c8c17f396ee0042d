/*
 * Wraps ProductFragment so that its views, arguments, menu and saved state are supplied through
 * the AndroidAnnotations runtime. onCreate makes this fragment's notifier current and registers
 * it. It copies arguments such as productId and restaurantId into the base fields, enables the
 * options menu and restores contentType, all before the base onCreate. onViewCreated fires the
 * notifier, and onViewChanged finds seven widgets in the stored root view, routes clicks from the
 * favorite toggle, order button and product image to one shared onClick, and calls init().
 * FragmentBuilder_ is how callers supply the arguments, including the product and restaurant ids.
 */
package ru.britezo.traktir.guest.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.britezo.traktir.guest.R;
import ru.britezo.traktir.guest.view.widgets.FlowLayout;

public final class ProductFragment_
    extends ProductFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys used by both the builder setters and injectFragmentArguments_, so each value
     * written by one is found by the other.
     */
    public final static String ICON_RES_ARG = "iconRes";
    public final static String TITLE_ARG = "title";
    public final static String SUB_TITLE_ARG = "subTitle";
    public final static String SUB_TITLE_RES_ARG = "subTitleRes";
    public final static String TITLE_RES_ARG = "titleRes";
    public final static String PRODUCT_ID_ARG = "productId";
    public final static String RESTAURANT_ID_ARG = "restaurantId";
    /**
     * Root view from onCreateView; it is non-null only between onCreateView and onDestroyView, and
     * it is the only place findViewById searches.
     */
    private View contentView_;
    /**
     * Per-fragment notifier: it is current during onCreate so the registration reaches it, and it
     * is fired in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap is undone once super.onCreate returns, leaving the global current notifier as
        // it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Running init_ first means the base onCreate already sees productId, restaurantId and the
        // restored contentType.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups search only the fragment's root view and return null when that view does not
        // exist.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // fragment_product is inflated only when the base class returns no view of its own;
            // attachToRoot is false because the fragment manager attaches the view to container.
            contentView_ = inflater.inflate(R.layout.fragment_product, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that findViewById returns null once the view hierarchy is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Needed for onCreateOptionsMenu to be called, which is where the product menu is added.
        setHasOptionsMenu(true);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is set by now, so the lookups in onViewChanged resolve against the new
        // hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProductFragment_.FragmentBuilder_ builder() {
        return new ProductFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view is cast to the app's FlowLayout, so a view with that id of another type would
        // throw ClassCastException here.
        filtersLayout = ((FlowLayout) hasViews.findViewById(R.id.filters_layout));
        textViewDescription = ((TextView) hasViews.findViewById(R.id.product_description));
        buttonOrder = ((Button) hasViews.findViewById(R.id.to_order));
        imageViewProduct = ((ImageView) hasViews.findViewById(R.id.product_image));
        toggleFavorite = ((ImageView) hasViews.findViewById(R.id.toggle_favorite_product));
        textViewPrice = ((TextView) hasViews.findViewById(R.id.product_price));
        textViewName = ((TextView) hasViews.findViewById(R.id.product_name));
        // All three clickable widgets pass the clicked view to the same onClick, so the base class
        // tells them apart by that view; any widget missing from the layout simply gets no
        // listener.
        if (toggleFavorite!= null) {
            toggleFavorite.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductFragment_.this.onClick(view);
                }

            }
            );
        }
        if (buttonOrder!= null) {
            buttonOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductFragment_.this.onClick(view);
                }

            }
            );
        }
        if (imageViewProduct!= null) {
            imageViewProduct.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductFragment_.this.onClick(view);
                }

            }
            );
        }
        // init() runs once per view creation, after all seven fields are assigned, even if some of
        // them are null.
        init();
    }

    private void injectFragmentArguments_() {
        // A missing bundle skips all seven fields; otherwise productId and restaurantId are read
        // as longs, and any absent key leaves its field at the prior value rather than resetting
        // it.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(ICON_RES_ARG)) {
                iconRes = args.getInt(ICON_RES_ARG);
            }
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(SUB_TITLE_ARG)) {
                subTitle = args.getString(SUB_TITLE_ARG);
            }
            if (args.containsKey(SUB_TITLE_RES_ARG)) {
                subTitleRes = args.getInt(SUB_TITLE_RES_ARG);
            }
            if (args.containsKey(TITLE_RES_ARG)) {
                titleRes = args.getInt(TITLE_RES_ARG);
            }
            if (args.containsKey(PRODUCT_ID_ARG)) {
                productId = args.getLong(PRODUCT_ID_ARG);
            }
            if (args.containsKey(RESTAURANT_ID_ARG)) {
                restaurantId = args.getLong(RESTAURANT_ID_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the product menu first, then lets the base class add to it.
        inflater.inflate(R.menu.product, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Review and share are handled here and return true; every other id goes to the base
        // class, and its result is returned.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.action_review:
                setReview();
                break;
            case R.id.action_share:
                share();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // contentType is written on every save and read back only when onCreate receives a bundle.
        outState.putInt("contentType", contentType);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            // getInt yields 0 if the key was never written.
            contentType = savedInstanceState.getInt("contentType");
        }
    }

    /**
     * Chained setters fill the arguments bundle, so
     * builder().productId(42L).restaurantId(7L).build() gives a fragment whose productId is 42 and
     * restaurantId is 7 once onCreate has run.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ProductFragment_.FragmentBuilder_, ProductFragment>
    {


        @Override
        public ProductFragment build() {
            // Creates the subclass so the wiring above applies, even though callers receive it
            // typed as ProductFragment.
            ProductFragment_ fragment_ = new ProductFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ProductFragment_.FragmentBuilder_ iconRes(int iconRes) {
            args.putInt(ICON_RES_ARG, iconRes);
            return this;
        }

        public ProductFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public ProductFragment_.FragmentBuilder_ subTitle(String subTitle) {
            args.putString(SUB_TITLE_ARG, subTitle);
            return this;
        }

        public ProductFragment_.FragmentBuilder_ subTitleRes(int subTitleRes) {
            args.putInt(SUB_TITLE_RES_ARG, subTitleRes);
            return this;
        }

        public ProductFragment_.FragmentBuilder_ titleRes(int titleRes) {
            args.putInt(TITLE_RES_ARG, titleRes);
            return this;
        }

        public ProductFragment_.FragmentBuilder_ productId(long productId) {
            args.putLong(PRODUCT_ID_ARG, productId);
            return this;
        }

        public ProductFragment_.FragmentBuilder_ restaurantId(long restaurantId) {
            args.putLong(RESTAURANT_ID_ARG, restaurantId);
            return this;
        }

    }

}
