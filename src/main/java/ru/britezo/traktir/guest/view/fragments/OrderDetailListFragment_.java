/*
 * Fragment subclass for an order's detail list that injects title, icon and orderId arguments,
 * restores contentType after recreation, and inflates list_orders_history when the superclass
 * supplies no view. The builder creates the fragment with an arguments Bundle, and onCreate copies
 * it into inherited fields before super.onCreate. Once the view exists, the notifier makes
 * onViewChanged bind the list and empty-state views and then call init(). contentView_ is shared
 * by findViewById and lives only between onCreateView and onDestroyView.
 */
package ru.britezo.traktir.guest.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.britezo.traktir.guest.R;

public final class OrderDetailListFragment_
    extends OrderDetailListFragment
    implements HasViews, OnViewChangedListener
{

    public static final String SUB_TITLE_RES_ARG = "subTitleRes";
    public static final String ICON_RES_ARG = "iconRes";
    public static final String TITLE_ARG = "title";
    public static final String SUB_TITLE_ARG = "subTitle";
    public static final String TITLE_RES_ARG = "titleRes";
    public static final String ORDER_ID_ARG = "orderId";
    /**
     * Receives this fragment as its one listener during onCreate, which is why onViewCreated can
     * fire it directly.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is made current around init_ so registration goes to this instance; the
        // previous notifier is restored even when it was null.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through contentView_, so calls outside the view's lifetime return null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback layout when super.onCreateView returns null; attachToRoot is false because
            // the fragment manager adds the view.
            contentView_ = inflater.inflate(R.layout.list_orders_history, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Releases the old hierarchy reference; a later onCreateView sets it again.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before saved state is restored, and both finish before the
        // superclass's onCreate.
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super so emptyView and listViewOrder are bound before init() runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderDetailListFragment_.FragmentBuilder_ builder() {
        return new OrderDetailListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; the list and empty view are not checked here, so
        // init() receives whatever the layout holds.
        emptyView = ((TextView) hasViews.findViewById(R.id.empty_view));
        listViewOrder = ((ListView) hasViews.findViewById(R.id.listview_orders));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each key is optional; only those the builder set overwrite the fields.
            if (args_.containsKey(SUB_TITLE_RES_ARG)) {
                subTitleRes = args_.getInt(SUB_TITLE_RES_ARG);
            }
            if (args_.containsKey(ICON_RES_ARG)) {
                iconRes = args_.getInt(ICON_RES_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(SUB_TITLE_ARG)) {
                subTitle = args_.getString(SUB_TITLE_ARG);
            }
            if (args_.containsKey(TITLE_RES_ARG)) {
                titleRes = args_.getInt(TITLE_RES_ARG);
            }
            if (args_.containsKey(ORDER_ID_ARG)) {
                // orderId is read as a long to match the builder's putLong; without the key it
                // keeps its initial value.
                orderId = args_.getLong(ORDER_ID_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // contentType is written after super, under the same key that restoreSavedInstanceState_
        // reads.
        outState.putInt("contentType", contentType);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // With no saved Bundle contentType is left as is; a Bundle without the key gives 0.
            contentType = savedInstanceState.getInt("contentType");
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OrderDetailListFragment_.FragmentBuilder_, OrderDetailListFragment>
    {


        @Override
        public OrderDetailListFragment build() {
            // Each build() creates a fresh instance bound to the builder's current Bundle, read
            // back in onCreate.
            OrderDetailListFragment_ fragment_ = new OrderDetailListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OrderDetailListFragment_.FragmentBuilder_ subTitleRes(int subTitleRes) {
            args.putInt(SUB_TITLE_RES_ARG, subTitleRes);
            return this;
        }

        public OrderDetailListFragment_.FragmentBuilder_ iconRes(int iconRes) {
            args.putInt(ICON_RES_ARG, iconRes);
            return this;
        }

        public OrderDetailListFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public OrderDetailListFragment_.FragmentBuilder_ subTitle(String subTitle) {
            args.putString(SUB_TITLE_ARG, subTitle);
            return this;
        }

        public OrderDetailListFragment_.FragmentBuilder_ titleRes(int titleRes) {
            args.putInt(TITLE_RES_ARG, titleRes);
            return this;
        }

        public OrderDetailListFragment_.FragmentBuilder_ orderId(long orderId) {
            // Setting orderId twice keeps the later value, since putLong replaces the key.
            args.putLong(ORDER_ID_ARG, orderId);
            return this;
        }

    }

}
