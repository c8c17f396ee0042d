/*
 * Shows one news item found in Data.current by newsId, titles the action bar from the news_types
 * string array at index newsType, loads the image in the background and offers the link when there
 * is one; share sends the title, with the url on a second line when present.
 */
package ru.britezo.traktir.guest.view.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.britezo.traktir.guest.R;
import ru.britezo.traktir.guest.model.Data;
import ru.britezo.traktir.guest.model.News;

/** A news item or a promotion (newsType picks the screen's title), with a link to read more. */
public class NewsFragment extends BaseFragment {

    TextView descriptionView;
    ImageView imageViewNews;
    TextView moreInfo;
    TextView titleView;
    int newsType;
    long newsId;

    private News news;

    void init() {
        news = Data.current.getNews(newsId);
        // newsType indexes the array directly, so type 0 takes its first entry.
        title = getResources().getStringArray(R.array.news_types)[newsType];
        titleView.setText(news.title);
        descriptionView.setText(news.description);
        loadImage(imageViewNews, news.image);
        moreInfo.setVisibility(news.url == null ? View.GONE : View.VISIBLE);
        moreInfo.setOnClickListener(view -> openUri(news.url));
    }

    void share() {
        shareText(news.url == null ? news.title : news.title + "\n" + news.url);
    }
}
