package ru.britezo.traktir.guest.view.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ru.britezo.traktir.guest.MainActivity;
import ru.britezo.traktir.guest.R;
import ru.britezo.traktir.guest.api.Api;
import ru.britezo.traktir.guest.model.OrderItem;
import ru.britezo.traktir.guest.view.widgets.FlowLayout;

/**
 * What the screens share: the title on the action bar, showing another screen, sharing, the review
 * dialog and server work off the main thread. The fields are set by the generated subclasses from
 * the arguments (titles) and the saved state (contentType).
 */
public abstract class BaseFragment extends Fragment {

    protected int titleRes;
    protected String title;
    protected int iconRes;
    protected int subTitleRes;
    protected String subTitle;
    protected int contentType;

    @Override
    public void onResume() {
        super.onResume();
        ActionBar bar = getActivity().getActionBar();
        // The mode switcher and the order total have no title and leave the bar to the screen.
        if (bar == null || (title == null && titleRes == 0)) {
            return;
        }
        bar.setTitle(title != null ? title : getString(titleRes));
        bar.setSubtitle(subTitle != null ? subTitle : subTitleRes != 0 ? getString(subTitleRes) : null);
        if (iconRes != 0) {
            bar.setIcon(iconRes);
        }
    }

    protected MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    protected void showFragment(Fragment fragment) {
        getMainActivity().showFragment(fragment);
    }

    protected Api getApi() {
        return new Api(getActivity());
    }

    /** Runs server work off the main thread; the result (null on failure) comes back only while this screen is there. */
    protected <T> void runInBackground(Callable<T> work, final Api.Callback<T> callback) {
        Api.inBackground(work, result -> {
            if (isAdded()) {
                callback.done(result);
            }
        });
    }

    protected void toast(int textRes) {
        Toast.makeText(getActivity(), textRes, Toast.LENGTH_SHORT).show();
    }

    protected void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    /** Opens a web page, a map (geo:) and so on in the app that shows it. */
    protected void openUri(String uri) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /** Asks for a line of text; an empty one is refused with the given toast. */
    protected void showTextDialog(int titleRes, final int emptyRes, final Api.Callback<String> onText) {
        final EditText editText = new EditText(getActivity());
        new AlertDialog.Builder(getActivity())
                .setTitle(titleRes)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String text = editText.getText().toString().trim();
                    if (text.isEmpty()) {
                        toast(emptyRes);
                    } else {
                        onText.done(text);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The review dialog for a product, a restaurant or an order. */
    protected void showReviewDialog(final String type, final long id) {
        showTextDialog(R.string.review, R.string.review_empty, text -> {
            final Api api = getApi();
            runInBackground(() -> api.sendReview(type, id, text),
                    reviewId -> toast(reviewId != null ? R.string.review_sent : R.string.review_failed));
        });
    }

    protected void loadImage(final ImageView imageView, final String path) {
        if (path == null) {
            return;
        }
        final Api api = getApi();
        runInBackground(() -> api.loadImage(path), bitmap -> {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    protected TextView addLabel(FlowLayout layout, String text) {
        TextView label = new TextView(getActivity());
        int padding = Math.round(4 * getResources().getDisplayMetrics().density);
        label.setPadding(2 * padding, padding, 2 * padding, padding);
        label.setText(text);
        label.setBackgroundColor(getResources().getColor(R.color.label));
        layout.addView(label);
        return label;
    }

    protected String formatPrice(double price) {
        return getString(R.string.price, price);
    }

    /** Rows of two lines: the first line and the second of each. */
    protected SimpleAdapter createListAdapter(List<String[]> rows) {
        List<Map<String, String>> data = new ArrayList<>();
        for (String[] row : rows) {
            Map<String, String> map = new HashMap<>();
            map.put("text1", row[0]);
            map.put("text2", row[1]);
            data.add(map);
        }
        return new SimpleAdapter(getActivity(), data, android.R.layout.simple_list_item_2,
                new String[] {"text1", "text2"}, new int[] {android.R.id.text1, android.R.id.text2});
    }

    /** count × price = the line's sum. */
    protected String formatOrderLine(OrderItem item) {
        return getString(R.string.order_line, item.count, formatPrice(item.price), formatPrice(item.price * item.count));
    }

    /** An order's lines: the name above, the count, price and sum below. */
    protected SimpleAdapter createOrderAdapter(List<OrderItem> items) {
        List<String[]> rows = new ArrayList<>();
        for (OrderItem item : items) {
            rows.add(new String[] {item.name, formatOrderLine(item)});
        }
        return createListAdapter(rows);
    }
}
