/*
 * Wraps OrderTotalFragment with lifecycle wiring from the AndroidAnnotations runtime. onCreate
 * makes this fragment's notifier current, registers it, injects the arguments and restores
 * contentType, all before the base onCreate. After onCreateView stores the root and onViewCreated
 * fires the notifier, onViewChanged binds the root view and the two total text views and routes
 * clicks on the root to onClickRootView. No options menu is enabled and no init() is called after
 * binding. FragmentBuilder_ writes the values that injectFragmentArguments_ reads back.
 */
package ru.britezo.traktir.guest.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.britezo.traktir.guest.R;

public final class OrderTotalFragment_
    extends OrderTotalFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_, so each value
     * written by one is found by the other.
     */
    public final static String TITLE_RES_ARG = "titleRes";
    public final static String SUB_TITLE_ARG = "subTitle";
    public final static String SUB_TITLE_RES_ARG = "subTitleRes";
    public final static String TITLE_ARG = "title";
    public final static String ICON_RES_ARG = "iconRes";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current for the duration of init_ and the base onCreate,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null whenever no root view exists, that is before onCreateView or after
        // onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order_info layout is inflated only if the base class supplies no view; attachToRoot
        // is false because the fragment manager attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.order_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that view lookups after destruction return null rather than stale widgets.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * No setHasOptionsMenu call is made here, so this fragment adds no menu items.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderTotalFragment_.FragmentBuilder_ builder() {
        return new OrderTotalFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // rootView is kept as a plain View, so it needs no cast; if R.id.root is missing it stays
        // null and gets no click listener.
        rootView = hasViews.findViewById(R.id.root);
        textViewTotalSum = ((TextView) hasViews.findViewById(R.id.total_sum));
        textViewTotalCount = ((TextView) hasViews.findViewById(R.id.total_count));
        if (rootView!= null) {
            rootView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Clicks on the root view go to the base class's onClickRootView, which
                    // receives no view argument.
                    OrderTotalFragment_.this.onClickRootView();
                }

            }
            );
        }
    }

    private void injectFragmentArguments_() {
        // If the bundle or a key is absent, the matching field is left unchanged.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(TITLE_RES_ARG)) {
                titleRes = args.getInt(TITLE_RES_ARG);
            }
            if (args.containsKey(SUB_TITLE_ARG)) {
                subTitle = args.getString(SUB_TITLE_ARG);
            }
            if (args.containsKey(SUB_TITLE_RES_ARG)) {
                subTitleRes = args.getInt(SUB_TITLE_RES_ARG);
            }
            if (args.containsKey(TITLE_ARG)) {
                title = args.getString(TITLE_ARG);
            }
            if (args.containsKey(ICON_RES_ARG)) {
                iconRes = args.getInt(ICON_RES_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only contentType survives recreation; it is read back under the same key when onCreate
        // gets a non-null bundle.
        outState.putInt("contentType", contentType);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            // getInt returns 0 when the key is absent.
            contentType = savedInstanceState.getInt("contentType");
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OrderTotalFragment_.FragmentBuilder_, OrderTotalFragment>
    {


        @Override
        public OrderTotalFragment build() {
            // Returns the subclass instance so that onCreate and onViewChanged above run for it.
            OrderTotalFragment_ fragment_ = new OrderTotalFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OrderTotalFragment_.FragmentBuilder_ titleRes(int titleRes) {
            args.putInt(TITLE_RES_ARG, titleRes);
            return this;
        }

        public OrderTotalFragment_.FragmentBuilder_ subTitle(String subTitle) {
            args.putString(SUB_TITLE_ARG, subTitle);
            return this;
        }

        public OrderTotalFragment_.FragmentBuilder_ subTitleRes(int subTitleRes) {
            args.putInt(SUB_TITLE_RES_ARG, subTitleRes);
            return this;
        }

        public OrderTotalFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public OrderTotalFragment_.FragmentBuilder_ iconRes(int iconRes) {
            args.putInt(ICON_RES_ARG, iconRes);
            return this;
        }

    }

}
