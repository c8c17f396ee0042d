/*
 * Extends ProductListFragment with the wiring that fills its fields over the lifecycle. During
 * onCreate it copies the launch arguments and then any saved state into the superclass fields.
 * Once the view exists, it looks up the search, filter, empty and grid views, attaches the search
 * click handler and calls init(). View binding goes through an OnViewChangedNotifier owned by this
 * instance, so onCreate must run before onViewCreated. Filters, scroll positions, search mode,
 * group id and keywords survive recreation, and FragmentBuilder_ packs the arguments that are read
 * back here.
 */
package ru.britezo.traktir.guest.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.britezo.traktir.guest.R;
import ru.britezo.traktir.guest.view.widgets.FlowLayout;

public final class ProductListFragment_
    extends ProductListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder setters and injectFragmentArguments_; if one string
     * changes on one side only, that value silently never arrives.
     */
    public final static String TITLE_ARG = "title";
    public final static String SUB_TITLE_RES_ARG = "subTitleRes";
    public final static String TITLE_RES_ARG = "titleRes";
    public final static String ICON_RES_ARG = "iconRes";
    public final static String SUB_TITLE_ARG = "subTitle";
    public final static String ONLY_FAVORITES_ARG = "onlyFavorites";
    /**
     * Holds the root view from onCreateView. It is null before creation and after onDestroyView,
     * and findViewById returns null in those windows.
     */
    private View contentView_;
    /**
     * Receives this fragment's registration during onCreate and later fires onViewChanged from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The library's static current notifier is swapped for this instance's own for the length
        // of creation, so the registration in init_ lands here; the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the superclass already sees arguments and restored state
        // in its fields.
        init_(savedInstanceState);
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
            // Fallback when the superclass supplies no view. attachToRoot is false because the
            // fragment manager adds the returned view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_product_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass teardown so later lookups find nothing instead of reaching
        // a detached hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments go in first and saved state second, so a restored value wins. With
        // onlyFavorites=true in the arguments and false saved, the fragment ends up with false.
        injectFragmentArguments_();
        setHasOptionsMenu(true);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the view fields; this works only because init_
        // registered with this notifier in onCreate.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProductListFragment_.FragmentBuilder_ builder() {
        return new ProductListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through findViewById above. An id missing from the layout yields null,
        // and a view of another type throws ClassCastException at the cast.
        searchTitle = ((TextView) hasViews.findViewById(R.id.search_title));
        filtersLayout = ((FlowLayout) hasViews.findViewById(R.id.filters_layout));
        emptyView = ((TextView) hasViews.findViewById(R.id.empty_view));
        listViewMenu = ((GridView) hasViews.findViewById(R.id.listview_menu));
        searchLayout = hasViews.findViewById(R.id.search_title_layout);
        // The search click handler is attached only when the layout contains this id.
        if (searchLayout!= null) {
            searchLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductListFragment_.this.onClickSearch();
                }

            }
            );
        }
        // Called after every view field is bound, so it runs once per view creation, not once per
        // fragment.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments every field keeps its current value. Each key is checked first so that
        // an absent one does not overwrite its field with 0, null or false.
        if (args_!= null) {
            if (args_.containsKey(TITLE_ARG)) {
                this.title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(SUB_TITLE_RES_ARG)) {
                this.subTitleRes = args_.getInt(SUB_TITLE_RES_ARG);
            }
            if (args_.containsKey(TITLE_RES_ARG)) {
                this.titleRes = args_.getInt(TITLE_RES_ARG);
            }
            if (args_.containsKey(ICON_RES_ARG)) {
                this.iconRes = args_.getInt(ICON_RES_ARG);
            }
            if (args_.containsKey(SUB_TITLE_ARG)) {
                this.subTitle = args_.getString(SUB_TITLE_ARG);
            }
            if (args_.containsKey(ONLY_FAVORITES_ARG)) {
                onlyFavorites = args_.getBoolean(ONLY_FAVORITES_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The products menu is inflated before super is called, so the superclass sees its items
        // already in the menu.
        menuInflater.inflate(R.menu.products, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case R.id.action_search:
                actionSearch();
                returnValue = true;
                break;
            default:
                // Any other item id goes to the superclass, and its result is returned unchanged.
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key written here must match the one read in restoreSavedInstanceState_.
        outState.putInt("contentType", contentType);
        outState.putBoolean("inSearchMode", inSearchMode);
        // The filter lists and the scroll map go in as Serializable, so their contents must be
        // serializable or saving the state fails.
        outState.putSerializable("excludeFilters", excludeFilters);
        outState.putSerializable("scrollStates", scrollStates);
        outState.putSerializable("includeFilters", includeFilters);
        outState.putBoolean("onlyFavorites", onlyFavorites);
        outState.putLong("productGroupId", productGroupId);
        outState.putString("keywords", keywords);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // The bundle is null on first creation, which leaves the defaults. When it is present, a
        // missing key reads back as 0, false or null.
        if (savedInstanceState!= null) {
            contentType = savedInstanceState.getInt("contentType");
            inSearchMode = savedInstanceState.getBoolean("inSearchMode");
            // These are raw casts, so element types are not checked here, only later when the
            // lists or the map are used.
            excludeFilters = ((ArrayList) savedInstanceState.getSerializable("excludeFilters"));
            scrollStates = ((HashMap) savedInstanceState.getSerializable("scrollStates"));
            includeFilters = ((ArrayList) savedInstanceState.getSerializable("includeFilters"));
            onlyFavorites = savedInstanceState.getBoolean("onlyFavorites");
            productGroupId = savedInstanceState.getLong("productGroupId");
            keywords = savedInstanceState.getString("keywords");
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProductListFragment_.FragmentBuilder_, ProductListFragment>
    {


        @Override
        public ProductListFragment build() {
            // The builder's args Bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads in onCreate.
            ProductListFragment_ fragment_ = new ProductListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores one key and returns the builder for chaining. For example,
         * builder().title(t).onlyFavorites(true).build() yields arguments with two keys, and every
         * unset key leaves its field untouched.
         */
        public ProductListFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public ProductListFragment_.FragmentBuilder_ subTitleRes(int subTitleRes) {
            args.putInt(SUB_TITLE_RES_ARG, subTitleRes);
            return this;
        }

        public ProductListFragment_.FragmentBuilder_ titleRes(int titleRes) {
            args.putInt(TITLE_RES_ARG, titleRes);
            return this;
        }

        public ProductListFragment_.FragmentBuilder_ iconRes(int iconRes) {
            args.putInt(ICON_RES_ARG, iconRes);
            return this;
        }

        public ProductListFragment_.FragmentBuilder_ subTitle(String subTitle) {
            args.putString(SUB_TITLE_ARG, subTitle);
            return this;
        }

        public ProductListFragment_.FragmentBuilder_ onlyFavorites(boolean onlyFavorites) {
            args.putBoolean(ONLY_FAVORITES_ARG, onlyFavorites);
            return this;
        }

    }

}
