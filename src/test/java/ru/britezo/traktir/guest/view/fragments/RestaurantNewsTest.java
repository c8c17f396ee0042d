/*
 * Drives the app through Robolectric. It picks a restaurant or news item from the options menu,
 * then checks the views and action bar title its fragment fills from the served data. It also
 * checks the intents and shared text that the address, link and share actions produce, and that
 * the review dialog refuses blank text but posts written text. Every test starts from launch() in
 * the @Before method.
 */
package ru.britezo.traktir.guest.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.britezo.traktir.guest.R;

/** A restaurant's page and a news item, opened from the options menu; the review dialog. */
public class RestaurantNewsTest extends AppHarness {

    @Before
    public void start() {
        launch();
    }

    private RestaurantFragment openRestaurant() {
        selectMenu("Трактир у реки");
        // Waiting for the type alone could return a fragment whose getView() is still null, and
        // the callers read its view fields at once, so the view is awaited too.
        await(() -> screen() instanceof RestaurantFragment && screen().getView() != null);
        return (RestaurantFragment) screen();
    }

    private NewsFragment openNews(String title) {
        selectMenu(title);
        await(() -> screen() instanceof NewsFragment && screen().getView() != null);
        return (NewsFragment) screen();
    }

    @Test
    public void aRestaurantShowsItsDetailsAndItsAddressOpensTheMap() {
        RestaurantFragment restaurant = openRestaurant();
        assertEquals("Трактир у реки", restaurant.restaurantName.getText().toString());
        assertEquals("Веранда с видом на реку.", restaurant.textViewDescription.getText().toString());
        assertEquals("Москва, Пречистенская наб., 5", restaurant.addressTextView.getText().toString());
        // Three children, of which only the one at index 1 is checked by text.
        assertEquals(3, restaurant.cuisinesLayout.getChildCount());
        assertEquals("Грузинская", ((TextView) restaurant.cuisinesLayout.getChildAt(1)).getText().toString());
        assertEquals("Трактир у реки", activity.getActionBar().getTitle());

        restaurant.addressTextView.performClick();
        // getNextStartedActivity takes the oldest started intent not yet taken, so each click is
        // matched with the intent it started.
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Uri gives the scheme-specific part decoded, so the Cyrillic address with its spaces
        // compares as plain text: "geo" + ":" + "0,0?q=Москва, …".
        assertEquals("geo:0,0?q=Москва, Пречистенская наб., 5", map.getData().getScheme() + ":" + map.getData().getSchemeSpecificPart());

        selectScreenMenu(R.id.action_share);
        assertEquals("Трактир у реки\nМосква, Пречистенская наб., 5", sharedText());
    }

    @Test
    public void aNewsItemShowsItsTitleDescriptionAndLink() {
        NewsFragment news = openNews("Открыта летняя веранда");
        // The action bar shows the item's kind, not its headline: "Новость" here and "Акция" for
        // the promotion below.
        assertEquals("Новость", activity.getActionBar().getTitle());
        assertEquals("Открыта летняя веранда", news.titleView.getText().toString());
        assertEquals("Ждём вас у реки каждый день с полудня.", news.descriptionView.getText().toString());
        assertEquals(View.VISIBLE, news.moreInfo.getVisibility());
        news.moreInfo.performClick();
        assertEquals("http://guestbrand.example/news/1", shadowOf(activity).getNextStartedActivity().getDataString());

        selectScreenMenu(R.id.action_share);
        assertEquals("Открыта летняя веранда\nhttp://guestbrand.example/news/1", sharedText());
    }

    @Test
    public void aPromotionWithNoUrlHidesTheLink() {
        NewsFragment news = openNews("Второй суп в подарок");
        assertEquals("Акция", activity.getActionBar().getTitle());
        // GONE rather than INVISIBLE, so the missing link takes no space either.
        assertEquals(View.GONE, news.moreInfo.getVisibility());
    }

    @Test
    public void anEmptyReviewIsRefusedAndAWrittenOneReachesTheServer() {
        openRestaurant();
        selectScreenMenu(R.id.action_review);
        // A single space counts as empty, so blank text is refused just like no text.
        answerDialog(" ");
        assertEquals(activity.getString(R.string.review_empty), ShadowToast.getTextOfLatestToast());
        selectScreenMenu(R.id.action_review);
        answerDialog("Очень вкусно");
        // Unlike the blank case, which is checked at once, this toast is awaited, since the
        // written review has to go to the server first.
        await(() -> activity.getString(R.string.review_sent).equals(ShadowToast.getTextOfLatestToast()));
        // Only one entry, so the blank review never reached the server.
        assertEquals(1, server.reviews.size());
        // The body is compared as the exact posted string, so the field order and spacing of the
        // JSON matter.
        assertEquals("{\"type\":\"restaurant\",\"id\":2,\"text\":\"Очень вкусно\"}", server.reviews.get(0));
    }
}
