/*
 * Hosts the guest app's single screen. onCreate places the mode switcher and the order total once;
 * loadData then fetches the brand's data on a background thread and, back on the main thread,
 * stores it in Data.current and shows the menu. showFragment is the one way screens change in the
 * middle pane, used both here and by the fragments. The options menu is rebuilt from Data.current
 * after each load, and onOptionsItemSelected maps its items back to the same lists by index, so
 * both must see the same data.
 */
package ru.britezo.traktir.guest;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.Toast;

import ru.britezo.traktir.guest.api.Api;
import ru.britezo.traktir.guest.model.Data;
import ru.britezo.traktir.guest.model.News;
import ru.britezo.traktir.guest.model.Order;
import ru.britezo.traktir.guest.model.Restaurant;
import ru.britezo.traktir.guest.view.fragments.AboutFragment;
import ru.britezo.traktir.guest.view.fragments.AboutFragment_;
import ru.britezo.traktir.guest.view.fragments.MenuSwitcherFragment_;
import ru.britezo.traktir.guest.view.fragments.NewsFragment_;
import ru.britezo.traktir.guest.view.fragments.OrderListFragment_;
import ru.britezo.traktir.guest.view.fragments.OrderTotalFragment_;
import ru.britezo.traktir.guest.view.fragments.ProductListFragment_;
import ru.britezo.traktir.guest.view.fragments.RestaurantFragment_;

/**
 * The start: the mode switcher on top, the current screen in the middle, the order's total at the
 * bottom. The options menu reaches every screen.
 */
public class MainActivity extends Activity {

    private static final int ITEM_MENU = 1;
    private static final int ITEM_FAVORITES = 2;
    private static final int ITEM_ORDER = 3;
    private static final int ITEM_ABOUT = 4;
    /**
     * Top-level items stay in group Menu.NONE (0), while restaurant and news items use their list
     * index as item id, so ids such as 1 repeat across groups.
     */
    private static final int GROUP_RESTAURANTS = 1;
    private static final int GROUP_NEWS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.menu_switcher, MenuSwitcherFragment_.builder().isDelivery(Order.current.delivery).build())
                    .add(R.id.order_total, OrderTotalFragment_.builder().build())
                    .commit();
            // Runs only on first creation; a recreated activity neither re-adds the fragments nor
            // reloads.
            loadData();
        }
    }

    /**
     * Loads the brand's data off the main thread, then shows the menu; when the server can't be
     * reached, says so and shows About, where the server is set.
     */
    public void loadData() {
        final Api api = new Api(this);
        Api.inBackground(api::loadData, data -> {
            // The answer can arrive after the activity is gone, and its fragment manager and menu
            // are then left alone.
            if (isDestroyed()) {
                return;
            }
            // null stands for any failure in the request or in parsing, because inBackground turns
            // exceptions into null.
            if (data == null) {
                Toast.makeText(this, R.string.server_unavailable, Toast.LENGTH_LONG).show();
                // When About is already shown, for example after confirm() with an unreachable
                // server, it stays instead of being pushed again onto the back stack.
                if (!(getFragmentManager().findFragmentById(R.id.content) instanceof AboutFragment)) {
                    showFragment(AboutFragment_.builder().titleRes(R.string.about).build());
                }
                return;
            }
            Data.current = data;
            Order order = Order.current;
            // Keeps the order's restaurant valid for the new data: a fresh Order has restaurantId
            // 0, so unless some restaurant has id 0 the first one is picked; with no restaurants
            // the id is left as is.
            if (data.getRestaurant(order.restaurantId) == null && !data.restaurants.isEmpty()) {
                order.restaurantId = data.restaurants.get(0).id;
            }
            // Rebuilds the options menu so the restaurants and news submenus appear.
            invalidateOptionsMenu();
            showMenu();
        });
    }

    /** Puts the screen in the middle; the one it replaces goes on the back stack. */
    public void showFragment(Fragment fragment) {
        FragmentManager manager = getFragmentManager();
        // The very first screen isn't put on the back stack, so Back from it leaves the activity
        // instead of showing an empty middle.
        boolean first = manager.findFragmentById(R.id.content) == null;
        FragmentTransaction transaction = manager.beginTransaction().replace(R.id.content, fragment);
        if (!first) {
            transaction.addToBackStack(null);
        }
        // Allows state loss because this runs from background callbacks that can arrive after the
        // activity saved its state, when commit() would throw.
        transaction.commitAllowingStateLoss();
    }

    /** The menu for the current mode, once the brand's data is loaded. */
    public void showMenu() {
        // Before the first successful load there is nothing to list, so a tab switch does nothing
        // then.
        if (Data.current != null) {
            showFragment(ProductListFragment_.builder().titleRes(R.string.menu).build());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Data data = Data.current;
        // Without data only About is offered, the screen where the server is set.
        if (data != null) {
            menu.add(Menu.NONE, ITEM_MENU, Menu.NONE, R.string.menu);
            menu.add(Menu.NONE, ITEM_FAVORITES, Menu.NONE, R.string.favorites);
            menu.add(Menu.NONE, ITEM_ORDER, Menu.NONE, R.string.order);
            SubMenu restaurants = menu.addSubMenu(R.string.restaurants);
            // Item id i is the index into data.restaurants, read back in onOptionsItemSelected.
            for (int i = 0; i < data.restaurants.size(); i++) {
                restaurants.add(GROUP_RESTAURANTS, i, Menu.NONE, data.restaurants.get(i).name);
            }
            SubMenu news = menu.addSubMenu(R.string.news);
            for (int i = 0; i < data.news.size(); i++) {
                news.add(GROUP_NEWS, i, Menu.NONE, data.news.get(i).title);
            }
        }
        menu.add(Menu.NONE, ITEM_ABOUT, Menu.NONE, R.string.about);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Groups are checked before ids: the second restaurant has id 1, the same as ITEM_MENU,
        // and only its group tells them apart.
        if (item.getGroupId() == GROUP_RESTAURANTS) {
            // Reads by menu index, so it relies on the menu having been built from the Data now in
            // Data.current.
            Restaurant restaurant = Data.current.restaurants.get(id);
            showFragment(RestaurantFragment_.builder().title(restaurant.name).restaurantId(restaurant.id).build());
        } else if (item.getGroupId() == GROUP_NEWS) {
            News news = Data.current.news.get(id);
            showFragment(NewsFragment_.builder().newsId(news.id).newsType(news.type).build());
        } else if (id == ITEM_MENU) {
            showMenu();
        } else if (id == ITEM_FAVORITES) {
            showFragment(ProductListFragment_.builder().titleRes(R.string.favorites).onlyFavorites(true).build());
        } else if (id == ITEM_ORDER) {
            showFragment(OrderListFragment_.builder().titleRes(R.string.order).build());
        } else if (id == ITEM_ABOUT) {
            showFragment(AboutFragment_.builder().titleRes(R.string.about).build());
        } else {
            // The screens' own items (share, review, up and so on) go on to the fragments.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
