/*
 * Fragment subclass that supplies the about screen's layout, copies builder arguments and saved
 * state into inherited fields, binds views and click handlers, then calls init(). The builder
 * packs arguments into a Bundle, and onCreate unpacks them before the superclass runs.
 * onCreateView falls back to fragment_about, and onViewCreated fires a notifier whose listener is
 * this fragment, so view fields are rebound for every new view. contentView_ backs findViewById
 * and is cleared in onDestroyView.
 */
package ru.britezo.traktir.guest.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import ru.britezo.traktir.guest.R;

public final class AboutFragment_
    extends AboutFragment
    implements HasViews, OnViewChangedListener
{

    public static final String TITLE_RES_ARG = "titleRes";
    public static final String TITLE_ARG = "title";
    public static final String ICON_RES_ARG = "iconRes";
    public static final String SUB_TITLE_RES_ARG = "subTitleRes";
    public static final String SUB_TITLE_ARG = "subTitle";
    /**
     * Per-instance notifier; only listeners registered while it is the current notifier, here this
     * fragment, are told when the view is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before that call and after onDestroyView, so findViewById
     * returns null in those windows.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier before init_ makes registerOnViewChangedListener attach this
        // fragment to its own notifier rather than to whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and saved state are read before super.onCreate, so the superclass already sees
        // the injected title, icon and contentType values.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may build its own view; fragment_about is inflated only when it returns
        // null, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_about, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged after the superclass has handled the new view, so view fields and
        // init() are refreshed each time the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AboutFragment_.FragmentBuilder_ builder() {
        return new AboutFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the layout lacks that id; fields are assigned regardless, and
        // click listeners below are attached only to views that exist.
        checkBoxLocalServer = ((CheckBox) hasViews.findViewById(R.id.check_local_server));
        editTextServer = ((EditText) hasViews.findViewById(R.id.server));
        dataLayout = hasViews.findViewById(R.id.data_container);
        editTextBrandPassword = ((EditText) hasViews.findViewById(R.id.brand_password));
        editTextBrandName = ((EditText) hasViews.findViewById(R.id.brand_login));
        serverLayout = hasViews.findViewById(R.id.server_container);
        bidForApp = ((TextView) hasViews.findViewById(R.id.bid_for_application));
        if (checkBoxLocalServer!= null) {
            checkBoxLocalServer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutFragment_.this.toggleCheckBoxLocalServer();
                }

            }
            );
        }
        View view_confirm = hasViews.findViewById(R.id.confirm);
        if (view_confirm!= null) {
            view_confirm.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AboutFragment_.this.confirm();
                }

            }
            );
        }
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Only keys present in the Bundle overwrite fields; builder().title("A").build() sets
        // title and leaves titleRes, iconRes, subTitleRes and subTitle untouched.
        if (args_!= null) {
            if (args_.containsKey(TITLE_RES_ARG)) {
                titleRes = args_.getInt(TITLE_RES_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(ICON_RES_ARG)) {
                iconRes = args_.getInt(ICON_RES_ARG);
            }
            if (args_.containsKey(SUB_TITLE_RES_ARG)) {
                subTitleRes = args_.getInt(SUB_TITLE_RES_ARG);
            }
            if (args_.containsKey(SUB_TITLE_ARG)) {
                subTitle = args_.getString(SUB_TITLE_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only contentType survives recreation this way; the title and icon fields come back from
        // the arguments instead.
        outState.putInt("contentType", contentType);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On a fresh start the Bundle is null and contentType keeps its initial value; on
        // recreation getInt gives 0 if the key is absent.
        if (savedInstanceState != null) {
            contentType = savedInstanceState.getInt("contentType");
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AboutFragment_.FragmentBuilder_, AboutFragment>
    {


        @Override
        public AboutFragment build() {
            AboutFragment_ fragment_ = new AboutFragment_();
            // The builder's accumulated Bundle becomes the fragment's arguments, read later in
            // onCreate; calling a setter twice keeps the last value because put replaces the key.
            fragment_.setArguments(args);
            return fragment_;
        }

        public AboutFragment_.FragmentBuilder_ titleRes(int titleRes) {
            args.putInt(TITLE_RES_ARG, titleRes);
            return this;
        }

        public AboutFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public AboutFragment_.FragmentBuilder_ iconRes(int iconRes) {
            args.putInt(ICON_RES_ARG, iconRes);
            return this;
        }

        public AboutFragment_.FragmentBuilder_ subTitleRes(int subTitleRes) {
            args.putInt(SUB_TITLE_RES_ARG, subTitleRes);
            return this;
        }

        public AboutFragment_.FragmentBuilder_ subTitle(String subTitle) {
            args.putString(SUB_TITLE_ARG, subTitle);
            return this;
        }

    }

}
