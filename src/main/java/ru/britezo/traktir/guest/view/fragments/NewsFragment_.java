/*
 * Fragment subclass for one news item that reads its title, icon, newsType and newsId from
 * arguments, restores contentType after recreation, inflates fragment_news when the superclass
 * supplies no view, and adds a share action to the options menu. The builder fills an arguments
 * Bundle, and onCreate copies it into inherited fields and enables the options menu before
 * super.onCreate runs. After the view exists, the notifier makes onViewChanged bind the title,
 * description, image and more-info views, then call init(). Menu inflation and selection are
 * routed through the two options-menu overrides.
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

public final class NewsFragment_
    extends NewsFragment
    implements HasViews, OnViewChangedListener
{

    public static final String SUB_TITLE_RES_ARG = "subTitleRes";
    public static final String SUB_TITLE_ARG = "subTitle";
    public static final String ICON_RES_ARG = "iconRes";
    public static final String TITLE_RES_ARG = "titleRes";
    public static final String TITLE_ARG = "title";
    public static final String NEWS_TYPE_ARG = "newsType";
    public static final String NEWS_ID_ARG = "newsId";
    /**
     * Current notifier only while onCreate runs init_, so this fragment is its only registered
     * listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap ensures registerOnViewChangedListener in init_ targets this instance's
        // notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null whenever contentView_ is unset, so lookups before the view exists or after
        // it is destroyed yield null instead of throwing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The superclass gets first chance to create the view; fragment_news is the fallback
            // and is not attached to the container here.
            contentView_ = inflater.inflate(R.layout.fragment_news, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so findViewById stops returning views of a hierarchy being torn
        // down.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The options menu is requested during creation, so onCreateOptionsMenu below is invoked
        // once the fragment is shown.
        setHasOptionsMenu(true);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies listeners after super, binding the four view fields and running init() for each
        // new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewsFragment_.FragmentBuilder_ builder() {
        return new NewsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are plain lookups with no listeners; a missing id leaves the matching field null.
        descriptionView = ((TextView) hasViews.findViewById(R.id.description));
        imageViewNews = ((ImageView) hasViews.findViewById(R.id.news_image));
        moreInfo = ((TextView) hasViews.findViewById(R.id.more_info));
        titleView = ((TextView) hasViews.findViewById(R.id.title));
        // init() runs after every view field is bound.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Keys missing from the Bundle leave fields as they are; newsId, for example, keeps
            // its initial value unless builder().newsId(...) was called.
            if (args_.containsKey(SUB_TITLE_RES_ARG)) {
                subTitleRes = args_.getInt(SUB_TITLE_RES_ARG);
            }
            if (args_.containsKey(SUB_TITLE_ARG)) {
                subTitle = args_.getString(SUB_TITLE_ARG);
            }
            if (args_.containsKey(ICON_RES_ARG)) {
                iconRes = args_.getInt(ICON_RES_ARG);
            }
            if (args_.containsKey(TITLE_RES_ARG)) {
                titleRes = args_.getInt(TITLE_RES_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(NEWS_TYPE_ARG)) {
                newsType = args_.getInt(NEWS_TYPE_ARG);
            }
            if (args_.containsKey(NEWS_ID_ARG)) {
                // Read with getLong to match the builder, which stores newsId as a long.
                newsId = args_.getLong(NEWS_ID_ARG);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The news menu is inflated before super, so the superclass can still add to or change it.
        inflater.inflate(R.menu.news, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to handled; only items other than action_share fall through to the superclass,
        // whose result is returned instead.
        boolean handled = true;
        if (item.getItemId() == R.id.action_share) {
            share();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only contentType is saved; newsId and newsType come back from the arguments on
        // recreation.
        outState.putInt("contentType", contentType);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Skipped on a fresh start when the Bundle is null; on recreation a missing key reads
            // as 0.
            contentType = savedInstanceState.getInt("contentType");
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewsFragment_.FragmentBuilder_, NewsFragment>
    {


        @Override
        public NewsFragment build() {
            // The builder's Bundle is attached as arguments, so each call to build() with
            // different setters yields a fragment showing different news.
            NewsFragment_ fragment_ = new NewsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public NewsFragment_.FragmentBuilder_ subTitleRes(int subTitleRes) {
            args.putInt(SUB_TITLE_RES_ARG, subTitleRes);
            return this;
        }

        public NewsFragment_.FragmentBuilder_ subTitle(String subTitle) {
            args.putString(SUB_TITLE_ARG, subTitle);
            return this;
        }

        public NewsFragment_.FragmentBuilder_ iconRes(int iconRes) {
            args.putInt(ICON_RES_ARG, iconRes);
            return this;
        }

        public NewsFragment_.FragmentBuilder_ titleRes(int titleRes) {
            args.putInt(TITLE_RES_ARG, titleRes);
            return this;
        }

        public NewsFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public NewsFragment_.FragmentBuilder_ newsType(int newsType) {
            // newsType is stored as an int and read back with getInt, so the types must stay
            // matched.
            args.putInt(NEWS_TYPE_ARG, newsType);
            return this;
        }

        public NewsFragment_.FragmentBuilder_ newsId(long newsId) {
            args.putLong(NEWS_ID_ARG, newsId);
            return this;
        }

    }

}
