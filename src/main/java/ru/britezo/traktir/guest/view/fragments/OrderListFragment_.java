/*
 * Wraps OrderListFragment so that its views, arguments, options menu and saved state are wired up
 * through the AndroidAnnotations runtime. In onCreate the fragment makes its own
 * OnViewChangedNotifier current and registers itself. It then copies the arguments into the base
 * class fields and restores contentType, all before the base onCreate runs. onCreateView keeps the
 * root view in contentView_, and onViewCreated fires the notifier, which calls onViewChanged to
 * find the widgets inside that root, attach the click listener and call init(). FragmentBuilder_
 * stores values under the argument keys so that injectFragmentArguments_ can read them back at
 * creation.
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
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.britezo.traktir.guest.R;

public final class OrderListFragment_
    extends OrderListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The argument keys, written by FragmentBuilder_ and read by injectFragmentArguments_.
     */
    public final static String TITLE_ARG = "title";
    public final static String SUB_TITLE_ARG = "subTitle";
    public final static String TITLE_RES_ARG = "titleRes";
    public final static String ICON_RES_ARG = "iconRes";
    public final static String SUB_TITLE_RES_ARG = "subTitleRes";
    /**
     * Root view returned from onCreateView, and the only place findViewById searches; it is
     * cleared in onDestroyView, so lookups after that return null.
     */
    private View contentView_;
    /**
     * Notifier owned by this fragment: onCreate makes it the current one so the registration in
     * init_ lands here, and onViewCreated uses it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier and returns the old one, which is put
        // back once super.onCreate returns so that other components' notifiers are left as they
        // were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the base class already sees the injected arguments
        // and the restored contentType in its own onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Widget lookups go through the fragment's own root view; before onCreateView or after
        // onDestroyView this returns null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the base class takes precedence, and fragment_order is inflated only
        // when it returns null; attachToRoot is false because the fragment manager adds the view
        // to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_order, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference drops the destroyed view hierarchy and makes findViewById return
        // null until the next onCreateView.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to this
        // fragment's own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Without this the system never asks the fragment for its menu, so the order menu and the
        // item handler below would stay unused.
        setHasOptionsMenu(true);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated, by which time contentView_ is set, so the lookups in
        // onViewChanged find the widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderListFragment_.FragmentBuilder_ builder() {
        return new OrderListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the layout; a missing button simply
        // gets no listener, and init() is still called once all three fields are assigned.
        buttonCompleteOrder = ((Button) hasViews.findViewById(R.id.complete_order));
        listViewEmptyView = ((TextView) hasViews.findViewById(R.id.empty_view));
        listViewOrder = ((SwipeListView) hasViews.findViewById(R.id.listview_orders));
        if (buttonCompleteOrder!= null) {
            buttonCompleteOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Forwards the clicked view to the base class handler.
                    OrderListFragment_.this.onClick(view);
                }

            }
            );
        }
        init();
    }

    private void injectFragmentArguments_() {
        // With no arguments bundle nothing is injected, and an absent key leaves its field at the
        // current value, so only values set through the builder replace the defaults.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(SUB_TITLE_ARG)) {
                subTitle = args.getString(SUB_TITLE_ARG);
            }
            if (args.containsKey(TITLE_RES_ARG)) {
                titleRes = args.getInt(TITLE_RES_ARG);
            }
            if (args.containsKey(ICON_RES_ARG)) {
                iconRes = args.getInt(ICON_RES_ARG);
            }
            if (args.containsKey(SUB_TITLE_RES_ARG)) {
                subTitleRes = args.getInt(SUB_TITLE_RES_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the order menu first, then lets the base class add to it.
        inflater.inflate(R.menu.order, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the five handled ids counts as consumed and returns true; any other id goes to
        // the base implementation, and its result is returned.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.action_share:
                share();
                break;
            case R.id.action_review:
                setReview();
                break;
            case R.id.action_about_order:
                showDialogAboutOrder();
                break;
            case R.id.action_cancel_order_items:
                cancelOrders();
                break;
            case R.id.action_open_menu:
                openMenu();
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
        // contentType is the only extra state kept across recreation, and
        // restoreSavedInstanceState_ reads it back under the same key.
        outState.putInt("contentType", contentType);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so contentType keeps its initial value; if the key is
        // missing, getInt yields 0.
        if (savedInstanceState!= null) {
            contentType = savedInstanceState.getInt("contentType");
        }
    }

    /**
     * Fluent builder: each setter stores one value under its argument key and returns this, so
     * builder().title("Orders").build() yields a fragment whose title field is "Orders" after
     * onCreate.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<OrderListFragment_.FragmentBuilder_, OrderListFragment>
    {


        @Override
        public OrderListFragment build() {
            // Creates the concrete subclass so the wiring above runs, even though callers receive
            // it typed as OrderListFragment.
            OrderListFragment_ fragment_ = new OrderListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OrderListFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public OrderListFragment_.FragmentBuilder_ subTitle(String subTitle) {
            args.putString(SUB_TITLE_ARG, subTitle);
            return this;
        }

        public OrderListFragment_.FragmentBuilder_ titleRes(int titleRes) {
            args.putInt(TITLE_RES_ARG, titleRes);
            return this;
        }

        public OrderListFragment_.FragmentBuilder_ iconRes(int iconRes) {
            args.putInt(ICON_RES_ARG, iconRes);
            return this;
        }

        public OrderListFragment_.FragmentBuilder_ subTitleRes(int subTitleRes) {
            args.putInt(SUB_TITLE_RES_ARG, subTitleRes);
            return this;
        }

    }

}
