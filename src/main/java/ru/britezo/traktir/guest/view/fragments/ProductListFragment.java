/*
 * Builds the menu grid from Data.current.products. isShown decides which products pass the
 * delivery mode, the filters and the current level. refresh turns those into either group rows or
 * product rows and keeps items parallel to the rows, so a click maps back to its object. The
 * levels are the group list (productGroupId 0), one group, the favourites and a search. Each
 * change of level first saves the scroll position of the old one, and refresh restores that of the
 * new. Filter labels cycle through three states and redraw the grid at once.
 */
package ru.britezo.traktir.guest.view.fragments;

import android.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ru.britezo.traktir.guest.R;
import ru.britezo.traktir.guest.model.Data;
import ru.britezo.traktir.guest.model.Filter;
import ru.britezo.traktir.guest.model.Order;
import ru.britezo.traktir.guest.model.Product;
import ru.britezo.traktir.guest.model.ProductGroup;
import ru.britezo.traktir.guest.settings.Preferences;
import ru.britezo.traktir.guest.view.widgets.FlowLayout;

/**
 * The menu of the current mode (restaurant or delivery): its groups, then a group's products; or
 * the favourites, or what a search finds. Filters narrow the products shown.
 */
public class ProductListFragment extends BaseFragment {

    /** The scroll key of the search's level; the others are keyed by their group id (0: the groups). */
    private static final long SEARCH_LEVEL = -1;

    TextView searchTitle;
    FlowLayout filtersLayout;
    TextView emptyView;
    GridView listViewMenu;
    View searchLayout;
    boolean onlyFavorites;
    boolean inSearchMode;
    String keywords;
    long productGroupId;
    /**
     * includeFilters lists filters a product must all carry, excludeFilters those it must carry
     * none of; cycleFilter keeps each id in at most one of the two.
     */
    ArrayList<Long> includeFilters = new ArrayList<>();
    ArrayList<Long> excludeFilters = new ArrayList<>();
    /**
     * Scroll position per level, keyed as level() returns it; a level seen for the first time
     * starts at the top.
     */
    HashMap<Long, Integer> scrollStates = new HashMap<>();

    /** What the grid shows, in its order: groups or products. */
    private final List<Object> items = new ArrayList<>();

    void init() {
        listViewMenu.setEmptyView(emptyView);
        // The position indexes items, which refresh fills in the same order as the adapter's rows.
        listViewMenu.setOnItemClickListener((parent, view, position, id) -> onItemClick(items.get(position)));
        filtersLayout.removeAllViews();
        for (final Filter filter : Data.current.filters) {
            final TextView label = addLabel(filtersLayout, filter.name);
            markFilter(label, filter.id);
            // The label is recoloured before refresh so its colour and the grid agree.
            label.setOnClickListener(view -> {
                cycleFilter(filter.id);
                markFilter(label, filter.id);
                refresh();
            });
        }
        refresh();
    }

    void actionSearch() {
        showTextDialog(R.string.search, R.string.search_empty, text -> {
            // The old level's scroll is saved while inSearchMode is still false, so it is keyed by
            // the group id and not by SEARCH_LEVEL.
            saveScroll();
            inSearchMode = true;
            keywords = text;
            refresh();
        });
    }

    void onClickSearch() {
        saveScroll();
        // Leaving the search keeps productGroupId, so the guest returns to the level the search
        // was started from.
        inSearchMode = false;
        keywords = null;
        refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled only at a group's products; on the group list it goes to the superclass.
        if (item.getItemId() == android.R.id.home && productGroupId != 0) {
            saveScroll();
            productGroupId = 0;
            refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        saveScroll();
    }

    /** The up arrow belongs to a group's products: the next screen starts without it. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActionBar bar = getActivity().getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(false);
        }
    }

    private void onItemClick(Object item) {
        if (item instanceof ProductGroup) {
            saveScroll();
            productGroupId = ((ProductGroup) item).id;
            refresh();
        } else {
            Product product = (Product) item;
            // The product screen gets the order's current restaurant, which ProductFragment writes
            // back into the order when the dish is added.
            showFragment(ProductFragment_.builder().title(product.name)
                    .productId(product.id).restaurantId(Order.current.restaurantId).build());
        }
    }

    /** A filter goes from off to included, to excluded, and off again. */
    private void cycleFilter(Long filterId) {
        // remove reports whether the id was there, and that drives the cycle: an included id moves
        // to excluded, an excluded one is only removed, and one in neither list is added to
        // included.
        if (includeFilters.remove(filterId)) {
            excludeFilters.add(filterId);
        } else if (!excludeFilters.remove(filterId)) {
            includeFilters.add(filterId);
        }
    }

    private void markFilter(TextView label, Long filterId) {
        int color = includeFilters.contains(filterId) ? R.color.label_included
                : excludeFilters.contains(filterId) ? R.color.label_excluded : R.color.label;
        label.setBackgroundColor(getResources().getColor(color));
    }

    /** Whether the product belongs in the grid: its mode, the filters and the level shown. */
    private boolean isShown(Product product, Preferences preferences) {
        // In delivery mode only delivery dishes pass, whatever level is shown.
        if (Order.current.delivery && !product.delivery) {
            return false;
        }
        // Every included filter must be on the product and no excluded one may be; with both lists
        // empty every product passes this check.
        if (!product.filters.containsAll(includeFilters) || !Collections.disjoint(product.filters, excludeFilters)) {
            return false;
        }
        // Favourites take precedence over search and group, so in that view the group is ignored.
        if (onlyFavorites) {
            return preferences.isFavorite(product.id);
        }
        if (inSearchMode) {
            // Both sides are lower-cased with the default locale, so "СМЕТАН" finds a lower-case
            // match; keywords must be set whenever inSearchMode is, as actionSearch does.
            String query = keywords.toLowerCase();
            return product.name.toLowerCase().contains(query) || product.description.toLowerCase().contains(query);
        }
        // At the group list every product passes, so refresh can tell which groups still have
        // something to show.
        return productGroupId == 0 || product.groupId == productGroupId;
    }

    private void refresh() {
        Data data = Data.current;
        Preferences preferences = new Preferences(getActivity());
        List<Product> products = new ArrayList<>();
        for (Product product : data.products) {
            if (isShown(product, preferences)) {
                products.add(product);
            }
        }
        items.clear();
        List<String[]> rows = new ArrayList<>();
        // Each of these levels lists products; only the plain group list shows groups.
        if (onlyFavorites || inSearchMode || productGroupId != 0) {
            for (Product product : products) {
                items.add(product);
                rows.add(new String[] {product.name, formatPrice(product.price)});
            }
        } else {
            // A group is listed only if at least one shown product belongs to it, and the break
            // keeps it to one row. A filter that no dish of a group carries therefore hides that
            // group.
            for (ProductGroup group : data.groups) {
                for (Product product : products) {
                    if (product.groupId == group.id) {
                        items.add(group);
                        rows.add(new String[] {group.name, ""});
                        break;
                    }
                }
            }
        }
        listViewMenu.setAdapter(createListAdapter(rows));
        Integer scroll = scrollStates.get(level());
        // A level with no saved position starts at the top.
        listViewMenu.setSelection(scroll == null ? 0 : scroll);
        searchLayout.setVisibility(inSearchMode ? View.VISIBLE : View.GONE);
        if (inSearchMode) {
            searchTitle.setText(getString(R.string.search_title, keywords));
        }
        ActionBar bar = getActivity().getActionBar();
        if (bar != null) {
            // The up arrow shows only inside a group, which matches what onOptionsItemSelected
            // handles.
            bar.setDisplayHomeAsUpEnabled(productGroupId != 0);
        }
    }

    private long level() {
        // Search has its own key so its scroll does not overwrite the position of the level it was
        // started from.
        return inSearchMode ? SEARCH_LEVEL : productGroupId;
    }

    private void saveScroll() {
        // Without a grid there is no position to save.
        if (listViewMenu != null) {
            scrollStates.put(level(), listViewMenu.getFirstVisiblePosition());
        }
    }
}
