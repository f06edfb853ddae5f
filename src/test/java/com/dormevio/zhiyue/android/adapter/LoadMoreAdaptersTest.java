/*
 * Tests three LoadMoreAdapter subclasses that share one loader and one callback. The loader
 * returns ten items for pages 0 and 1 and none after that. The callback records "page:count" for
 * each page or "failed" for an error. Each adapter requests page 0 as soon as it is built and
 * shows the loading view until the page arrives. LoadMoreListView.onScroll asks for the next page
 * when the visible rows reach the end of the list, and stops asking after an empty page.
 */
package com.dormevio.zhiyue.android.adapter;

import static com.dormevio.zhiyue.android.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.commen.CommonListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdaptersTest {
    /**
     * Instance fields, so JUnit builds a fresh activity, list and recorders for every test.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final LoadMoreListView listView = new LoadMoreListView(activity, null);
    final View loading = new View(activity);
    final List<Integer> pagesAsked = new CopyOnWriteArrayList<>();
    final List<String> loaded = new CopyOnWriteArrayList<>();

    /** Two pages of ten items, then none. */
    final CommonListAdapter.DataLoader<String> loader = page -> {
        pagesAsked.add(page);
        List<String> items = new ArrayList<>();
        // The check page < 2 sits in the loop condition, so page 2 returns an empty list. Page 1
        // gives "item 10" to "item 19".
        for (int i = 0; page < 2 && i < 10; i++) {
            items.add("item " + (page * 10 + i));
        }
        return items;
    };

    final LoadMoreAdapter.Callback callback = new LoadMoreAdapter.Callback() {
        public void onPageLoaded(int page, int count) {
            loaded.add(page + ":" + count);
        }

        public void onLoadFailed(Exception e) {
            loaded.add("failed");
        }
    };

    @Test
    public void productRowsLoadPageByPageAsTheListReachesItsEnd() throws Exception {
        ProductListAdapter<String> adapter = new ProductListAdapter<>(activity, R.layout.item_product, listView, loading, loader, callback);
        // Loading is already visible right after construction, because page 0 is requested from
        // the constructor.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(await(() -> adapter.getCount() == 10));
        assertEquals(View.GONE, loading.getVisibility());
        // First 0 plus 5 visible is below 10 items, so the end is not reached and no page is asked
        // for.
        listView.onScroll(listView, 0, 5, 10);
        assertEquals(List.of(0), pagesAsked);
        // 5 + 5 = 10 reaches the end of ten items, so page 1 is requested.
        listView.onScroll(listView, 5, 5, 10);
        assertTrue(await(() -> adapter.getCount() == 20));
        // 15 + 5 = 20 reaches the end again and asks for page 2, which comes back empty as "2:0".
        listView.onScroll(listView, 15, 5, 20);
        assertTrue(await(() -> loaded.size() == 3));
        // The same scroll after an empty page asks for nothing, so pagesAsked stays 0, 1, 2.
        listView.onScroll(listView, 15, 5, 20);
        assertEquals(List.of(0, 1, 2), pagesAsked);
        assertEquals(List.of("0:10", "1:10", "2:0"), loaded);

        View row = adapter.getView(0, null, listView);
        ProductListAdapter.ProductViewHolder holder = (ProductListAdapter.ProductViewHolder) row.getTag();
        // The holder in the row's tag keeps the order button, and passing the row back as
        // convertView reuses that same holder.
        assertEquals(row.findViewById(R.id.bt_isc_order), holder.orderButton);
        assertEquals(holder, adapter.getView(0, row, listView).getTag());
    }

    @Test
    public void reviewRowsKeepTheirHolders() throws Exception {
        ReviewListAdapter<String> adapter = new ReviewListAdapter<>(activity, R.layout.item_review, listView, loading, loader, callback);
        assertTrue(await(() -> adapter.getCount() == 10));
        View row = adapter.getView(3, null, listView);
        assertTrue(row.getTag() instanceof ReviewListAdapter.ReviewViewHolder);
    }

    @Test
    public void serviceAccountImageFramesAreSquaresOfTheItemWidth() throws Exception {
        ServiceAccountListAdapter<String> adapter = new ServiceAccountListAdapter<>(activity, R.layout.item_service_account,
                listView, loading, loader, callback);
        assertTrue(await(() -> adapter.getCount() == 10));
        float density = activity.getResources().getDisplayMetrics().density;
        // Item width is (screen width - 106dp) / 3, truncated to an int. For example, at density 1
        // and 320 px: (320 - 106) / 3 = 71.33, which gives 71.
        int expected = (int) ((activity.getResources().getDisplayMetrics().widthPixels - 106 * density) / 3f);
        assertEquals(expected, adapter.getItemWidth());
        View row = adapter.getView(0, null, listView);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Measures at the exact screen width with unspecified height, then lays out, so that
        // getWidth and getHeight return real sizes. Each of the three frames must be a square of
        // the item width.
        row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, width, row.getMeasuredHeight());
        for (int id : new int[]{R.id.fl_isa_image1, R.id.fl_isa_image2, R.id.fl_isa_image3}) {
            View frame = row.findViewById(id);
            assertEquals(expected, frame.getWidth());
            assertEquals(expected, frame.getHeight());
        }
    }
}
