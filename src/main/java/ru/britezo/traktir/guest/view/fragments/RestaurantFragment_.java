/*
 * Extends RestaurantFragment with lifecycle wiring. During onCreate it copies the launch
 * arguments, including the restaurant id, into superclass fields and restores the saved content
 * type. After the view exists, it binds the address, image, description, title and cuisines views,
 * makes the address clickable and calls init(). Binding depends on onCreate registering this
 * fragment with its own OnViewChangedNotifier before onViewCreated fires it. The share and review
 * menu items are routed to share() and setReview(), and FragmentBuilder_ writes the arguments that
 * are read back here.
 */
package ru.britezo.traktir.guest.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.britezo.traktir.guest.R;
import ru.britezo.traktir.guest.view.widgets.FlowLayout;

public final class RestaurantFragment_
    extends RestaurantFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These argument keys are used by both the builder and injectFragmentArguments_, so both sides
     * must agree on each string.
     */
    public final static String TITLE_ARG = "title";
    public final static String SUB_TITLE_ARG = "subTitle";
    public final static String TITLE_RES_ARG = "titleRes";
    public final static String ICON_RES_ARG = "iconRes";
    public final static String SUB_TITLE_RES_ARG = "subTitleRes";
    public final static String RESTAURANT_ID_ARG = "restaurantId";
    /**
     * Set in onCreateView and cleared in onDestroyView; findViewById answers null whenever it is
     * null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily installs this instance's notifier as the library's current one, so
        // registerOnViewChangedListener in init_ attaches to it; the old notifier is restored
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Superclass creation runs only after the arguments and state are already injected.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used when the superclass returns no view. It is not attached here because the
            // fragment manager attaches it.
            contentView_ = inflater.inflate(R.layout.fragment_restaurant, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass teardown, so findViewById returns null from here on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        setHasOptionsMenu(true);
        // Only contentType is saved, so it is the only field restored. The restaurant id and
        // titles come back through the arguments, which the fragment keeps across recreation.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views below.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RestaurantFragment_.FragmentBuilder_ builder() {
        return new RestaurantFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when its id is absent and throws ClassCastException when the
        // view has a different type.
        addressTextView = ((TextView) hasViews.findViewById(R.id.address));
        imageViewRestaurant = ((ImageView) hasViews.findViewById(R.id.restaurant_image));
        textViewDescription = ((TextView) hasViews.findViewById(R.id.description));
        restaurantName = ((TextView) hasViews.findViewById(R.id.title));
        cuisinesLayout = ((FlowLayout) hasViews.findViewById(R.id.layout_cuisines));
        // The listener is attached only when the address view exists, and a click passes the
        // clicked view to the superclass onClick.
        if (addressTextView!= null) {
            addressTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RestaurantFragment_.this.onClick(view);
                }

            }
            );
        }
        // Runs after binding, once per view creation.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Each key is checked so that an absent one leaves its field unchanged rather than setting
        // it to 0 or null. restaurantId uses getLong to match putLong in the builder; a key stored
        // as an int would read back as 0.
        if (args_!= null) {
            if (args_.containsKey(TITLE_ARG)) {
                this.title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(SUB_TITLE_ARG)) {
                this.subTitle = args_.getString(SUB_TITLE_ARG);
            }
            if (args_.containsKey(TITLE_RES_ARG)) {
                this.titleRes = args_.getInt(TITLE_RES_ARG);
            }
            if (args_.containsKey(ICON_RES_ARG)) {
                this.iconRes = args_.getInt(ICON_RES_ARG);
            }
            if (args_.containsKey(SUB_TITLE_RES_ARG)) {
                this.subTitleRes = args_.getInt(SUB_TITLE_RES_ARG);
            }
            if (args_.containsKey(RESTAURANT_ID_ARG)) {
                restaurantId = args_.getLong(RESTAURANT_ID_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The restaurant menu is inflated before super is called, so the superclass sees the share
        // and review items.
        menuInflater.inflate(R.menu.restaurant, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case R.id.action_share:
                share();
                returnValue = true;
                break;
            case R.id.action_review:
                setReview();
                returnValue = true;
                break;
            default:
                // Items other than share and review fall through to the superclass, and its result
                // is returned.
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must use the same key that restoreSavedInstanceState_ reads.
        outState.putInt("contentType", contentType);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The bundle is null on first launch; when it is present but lacks the key, contentType
        // becomes 0.
        if (savedInstanceState!= null) {
            contentType = savedInstanceState.getInt("contentType");
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RestaurantFragment_.FragmentBuilder_, RestaurantFragment>
    {


        @Override
        public RestaurantFragment build() {
            // Passes the builder's args Bundle to the new fragment, which copies the values into
            // its fields during onCreate.
            RestaurantFragment_ fragment_ = new RestaurantFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public RestaurantFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public RestaurantFragment_.FragmentBuilder_ subTitle(String subTitle) {
            args.putString(SUB_TITLE_ARG, subTitle);
            return this;
        }

        public RestaurantFragment_.FragmentBuilder_ titleRes(int titleRes) {
            args.putInt(TITLE_RES_ARG, titleRes);
            return this;
        }

        public RestaurantFragment_.FragmentBuilder_ iconRes(int iconRes) {
            args.putInt(ICON_RES_ARG, iconRes);
            return this;
        }

        public RestaurantFragment_.FragmentBuilder_ subTitleRes(int subTitleRes) {
            args.putInt(SUB_TITLE_RES_ARG, subTitleRes);
            return this;
        }

        /**
         * Stored as a long. For example, builder().restaurantId(42).build() gives a fragment whose
         * restaurantId becomes 42 in onCreate.
         */
        public RestaurantFragment_.FragmentBuilder_ restaurantId(long restaurantId) {
            args.putLong(RESTAURANT_ID_ARG, restaurantId);
            return this;
        }

    }

}
