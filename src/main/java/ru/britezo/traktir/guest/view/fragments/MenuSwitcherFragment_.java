/*
 * Fragment subclass for the restaurant/delivery mode switch: it injects title, icon and isDelivery
 * arguments, restores contentType and isDelivery after recreation, inflates fragment_menu_switch
 * when the superclass supplies no view, and wires both mode labels to one click handler before
 * calling init(). Creation goes through the builder, which stores arguments in a Bundle that
 * onCreate reads back before super.onCreate. The per-instance notifier links onViewCreated to
 * onViewChanged, where view fields are bound. contentView_ is the root that findViewById searches,
 * and is null outside the view's lifetime.
 */
package ru.britezo.traktir.guest.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.britezo.traktir.guest.R;

public final class MenuSwitcherFragment_
    extends MenuSwitcherFragment
    implements HasViews, OnViewChangedListener
{

    public static final String TITLE_RES_ARG = "titleRes";
    public static final String TITLE_ARG = "title";
    public static final String ICON_RES_ARG = "iconRes";
    public static final String SUB_TITLE_RES_ARG = "subTitleRes";
    public static final String SUB_TITLE_ARG = "subTitle";
    public static final String IS_DELIVERY_ARG = "isDelivery";
    /**
     * Holds only this fragment as listener, because registration happens while it is swapped in as
     * the current notifier during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is replaced around init_ and put back afterwards, so registration
        // lands here and nothing later registers on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only this fragment's root view; returns null before onCreateView or after
        // onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass returns null; attachToRoot is false since the fragment
            // manager attaches the view.
            contentView_ = inflater.inflate(R.layout.fragment_menu_switch, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference lets the old view hierarchy be released while the fragment
        // instance lives on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Order matters: arguments are injected first and saved state second, so saved values
        // override arguments with the same meaning.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super so the view is fully set up before fields are bound and init() runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MenuSwitcherFragment_.FragmentBuilder_ builder() {
        return new MenuSwitcherFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either lookup may return null when the layout lacks the id; the null checks below skip
        // attaching listeners in that case.
        restaurantMode = ((TextView) hasViews.findViewById(R.id.restaurant_mode));
        deliveryMode = ((TextView) hasViews.findViewById(R.id.delivery_mode));
        if (restaurantMode!= null) {
            restaurantMode.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Both labels call the same onClick with the clicked view, so that handler
                    // must tell restaurant and delivery apart by the view it gets.
                    MenuSwitcherFragment_.this.onClick(view);
                }

            }
            );
        }
        if (deliveryMode!= null) {
            deliveryMode.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MenuSwitcherFragment_.this.onClick(view);
                }

            }
            );
        }
        // init() runs only after both mode labels are bound and wired.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each field changes only if its key is present; absent keys keep the field's initial
            // value.
            if (args_.containsKey(SUB_TITLE_RES_ARG)) {
                subTitleRes = args_.getInt(SUB_TITLE_RES_ARG);
            }
            if (args_.containsKey(SUB_TITLE_ARG)) {
                subTitle = args_.getString(SUB_TITLE_ARG);
            }
            if (args_.containsKey(TITLE_RES_ARG)) {
                titleRes = args_.getInt(TITLE_RES_ARG);
            }
            if (args_.containsKey(ICON_RES_ARG)) {
                iconRes = args_.getInt(ICON_RES_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(IS_DELIVERY_ARG)) {
                isDelivery = args_.getBoolean(IS_DELIVERY_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("contentType", contentType);
        // isDelivery is saved alongside contentType, so a mode changed at runtime survives
        // recreation.
        outState.putBoolean("isDelivery", isDelivery);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            contentType = savedInstanceState.getInt("contentType");
            // Because this runs after argument injection, the saved value wins: built with
            // isDelivery(true) and later switched to false, the recreated fragment restores false.
            isDelivery = savedInstanceState.getBoolean("isDelivery");
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MenuSwitcherFragment_.FragmentBuilder_, MenuSwitcherFragment>
    {


        @Override
        public MenuSwitcherFragment build() {
            // A new instance receives the builder's Bundle as its arguments; onCreate copies them
            // into fields.
            MenuSwitcherFragment_ fragment_ = new MenuSwitcherFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MenuSwitcherFragment_.FragmentBuilder_ subTitleRes(int subTitleRes) {
            args.putInt(SUB_TITLE_RES_ARG, subTitleRes);
            return this;
        }

        public MenuSwitcherFragment_.FragmentBuilder_ subTitle(String subTitle) {
            args.putString(SUB_TITLE_ARG, subTitle);
            return this;
        }

        public MenuSwitcherFragment_.FragmentBuilder_ titleRes(int titleRes) {
            args.putInt(TITLE_RES_ARG, titleRes);
            return this;
        }

        public MenuSwitcherFragment_.FragmentBuilder_ iconRes(int iconRes) {
            args.putInt(ICON_RES_ARG, iconRes);
            return this;
        }

        public MenuSwitcherFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public MenuSwitcherFragment_.FragmentBuilder_ isDelivery(boolean isDelivery) {
            // Stored as a boolean so injectFragmentArguments_ can read it back with getBoolean
            // under the same key.
            args.putBoolean(IS_DELIVERY_ARG, isDelivery);
            return this;
        }

    }

}
