/*
 * Robolectric tests that drive MainActivity against items stored through Shop.stock and check the
 * row texts, the sold-out marking, the totals read from the "sellData" preferences, scrolling a
 * long list, the search filter and the path from a row picture to LargeImage. Each test builds the
 * activity with setup(), which runs onCreate and onResume, so the adapter is built from whatever
 * the database holds at that moment and data must be stored first.
 */
package com.zenravio.inventorymanager;

import static com.zenravio.inventorymanager.Shop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A 6 by 4 PNG encoded with NO_WRAP, the same string form NewItemActivity stores, so a test
     * can recognise it by its width 6 after decoding.
     */
    static String picture() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void startListsStockAndTotals() {
        // Three stock cases: 5 units in stock, a count of "0", and an empty count.
        stock("101", "5", "");
        stock("102", "0", "");
        stock("103", "", "");
        // commit writes synchronously, so the totals are in place before onResume reads them.
        app().getSharedPreferences("sellData", Context.MODE_PRIVATE).edit()
                .putInt("amount", 2400).putInt("quantity", 2).commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(3, ((ListView) main.findViewById(R.id.listView1)).getAdapter().getCount());
        View first = row(main, R.id.listView1, 0);
        assertEquals("101", text(first, R.id.productID_text));
        assertEquals("M101", text(first, R.id.model_text));
        assertEquals("D101", text(first, R.id.details_text));
        // Shop.stock stores "1500", and the row shows it with the currency sign and a thousands
        // separator as "₪1,500".
        assertEquals("₪1,500", text(first, R.id.priceBefore_text));
        assertEquals("₪1,200", text(first, R.id.priceAfter_text));
        assertEquals("5", text(first, R.id.count_text));
        assertEquals(View.GONE, first.findViewById(R.id.sold_out).getVisibility());
        assertNull(first.getBackground());

        View soldOut = row(main, R.id.listView1, 1);
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.sold_out).getVisibility());
        assertEquals(R.drawable.border_ui_disabled,
                shadowOf(soldOut.getBackground()).getCreatedFromResId());
        // a row without a stock count shows a dash and is sold out
        View noCount = row(main, R.id.listView1, 2);
        assertEquals("-", text(noCount, R.id.count_text));
        assertEquals(View.VISIBLE, noCount.findViewById(R.id.sold_out).getVisibility());

        // The total has no separator, "₪2400", because MainActivity appends the raw int to the
        // currency string.
        assertEquals("₪2400", text(main.getWindow().getDecorView(), R.id.amountValue));
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.quantityValue));
    }

    @Test
    public void listOfMoreThan500RowsScrollsBothWays() {
        // 501 rows, one more than 500.
        for (int i = 1; i <= 501; i++) {
            stock("" + i, "1", "");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listView1);

        // Position 500 is the 501st row; idling the main looper lets the list lay out before it
        // jumps back, and the first child must again show id "1".
        list.setSelection(500);
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(list.getChildAt(0), R.id.productID_text));
    }

    @Test
    public void searchMatchesIdModelOrDetailsAndKeepsTheImage() throws Exception {
        stock("101", "5", picture());
        stock("202", "5", "");
        stock("303", "5", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchView search = main.findViewById(R.id.txtSearch);
        ListView list = main.findViewById(R.id.listView1);

        // setQuery with submit false fires onQueryTextChange, which filters the adapter; settle
        // waits while the filter works on its own thread.
        search.setQuery("202", false);
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("202", text(row(main, R.id.listView1, 0), R.id.productID_text));

        // "M303" matches only the model and "D101" below only the details, so each field is
        // searched.
        search.setQuery("M303", false);
        settle();
        assertEquals("303", text(row(main, R.id.listView1, 0), R.id.productID_text));

        search.setQuery("D101", false);
        settle();
        assertEquals(1, list.getAdapter().getCount());
        // the found row still opens its picture
        row(main, R.id.listView1, 0).findViewById(R.id.image).performClick();
        // follow fails unless the tapped picture asked for LargeImage.
        follow(main, LargeImage.class);

        // An empty query brings back all three rows.
        search.setQuery("", false);
        settle();
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void rowImageOpensLargeImageAndCloseEndsIt() {
        stock("101", "5", picture());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        row(main, R.id.listView1, 0).findViewById(R.id.image).performClick();
        LargeImage large = follow(main, LargeImage.class);

        BitmapDrawable shown = (BitmapDrawable) ((ImageView) large.findViewById(R.id.imageLarge)).getDrawable();
        // Width 6 shows the picture made by picture() reached LargeImage intact.
        assertEquals(6, shown.getBitmap().getWidth());
        assertFalse(large.isFinishing());
        large.findViewById(R.id.close).performClick();
        assertTrue(large.isFinishing());
    }

    @Test
    public void largeImageWithoutFileSaysSoAndEnds() {
        // Started with no extras, LargeImage has nothing to show, so it must toast and finish at
        // once.
        LargeImage large = Robolectric.buildActivity(LargeImage.class).setup().get();
        assertEquals("Failed to load image", ShadowToast.getTextOfLatestToast());
        assertTrue(large.isFinishing());
    }
}
