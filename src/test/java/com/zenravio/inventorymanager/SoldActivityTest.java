/*
 * Robolectric tests for SoldActivity opened from MainActivity's sold button, each starting from
 * two stocked items, three sold rows and preset totals in "sellData". They check which rows are
 * listed, the remaining, gifts and exchanges labels, search, going back, a long list, returning a
 * checked row to stock and clearing all sales.
 */
package com.zenravio.inventorymanager;

import static com.zenravio.inventorymanager.Shop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SearchView;

import com.zenravio.inventorymanager.db.SoldClass;
import com.zenravio.inventorymanager.db.SoldDatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoldActivityTest {

    @Before
    public void sales() {
        stock("101", "5", "");
        stock("303", "1", "");
        SoldDatabaseHandler db = new SoldDatabaseHandler(app());
        // Sold rows: "101" with 2 units, "202" with 0 units and taken "true", and "303" with 4
        // units.
        db.addItem(new SoldClass("101", "2", "false"));
        db.addItem(new SoldClass("202", "0", "true"));
        db.addItem(new SoldClass("303", "4", "false"));
        app().getSharedPreferences("sellData", Context.MODE_PRIVATE).edit()
                .putInt("amount", 9000).putInt("quantity", 6)
                .putInt("gift_amount", 1).putInt("exchange_amount", 2).commit();
    }

    static SoldActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnSoldItems).performClick();
        return follow(main, SoldActivity.class);
    }

    static int rows(SoldActivity sold) {
        return ((ListView) sold.findViewById(R.id.listView2)).getAdapter().getCount();
    }

    static String label(SoldActivity sold, int id) {
        return text(sold.getWindow().getDecorView(), id);
    }

    @Test
    public void listsSoldRowsWithTotalsSearchesAndGoesBack() throws Exception {
        SoldActivity sold = open();
        // Two rows are listed: the taken "202" row with count 0 is left out and "303" comes
        // second.
        assertEquals(2, rows(sold));
        assertEquals("303", text(row(sold, R.id.listView2, 1), R.id.productID_text));
        assertEquals("4", text(row(sold, R.id.listView2, 1), R.id.count_text));
        // Remaining shows 6 here, and after the 4 units of "303" go back it shows 2.
        assertEquals("6", label(sold, R.id.remainValue));
        assertEquals("1", label(sold, R.id.giftsValue));
        assertEquals("2", label(sold, R.id.exchangesValue));

        ((SearchView) sold.findViewById(R.id.txtSearch)).setQuery("30", false);
        settle();
        assertEquals(1, rows(sold));
        assertEquals("303", text(row(sold, R.id.listView2, 0), R.id.productID_text));
        ((SearchView) sold.findViewById(R.id.txtSearch)).setQuery("", false);
        settle();
        assertEquals(2, rows(sold));

        sold.findViewById(R.id.btnBack).performClick();
        assertTrue(sold.isFinishing());
    }

    @Test
    public void listOfMoreThan500RowsScrollsBothWays() {
        SoldDatabaseHandler db = new SoldDatabaseHandler(app());
        // 501 more rows plus the two listed ones make 503, so position 502 is the last row.
        for (int i = 1000; i <= 1500; i++) {
            db.addItem(new SoldClass("" + i, "1", "false"));
        }
        ListView list = open().findViewById(R.id.listView2);

        list.setSelection(502);
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Back at the top the first child must again be "101".
        assertEquals("101", text(list.getChildAt(0), R.id.productID_text));
    }

    @Test
    public void checkedRowReturnsToInventory() {
        SoldActivity sold = open();
        // Row 1 is "303"; its checkbox opens an alert that confirmLatest accepts.
        row(sold, R.id.listView2, 1).findViewById(R.id.checkBox1).performClick();
        RowActionsTest.confirmLatest();

        // Stock "303" goes from 1 to 5 with the 4 returned units; its sold row stays with count
        // "0" and taken "true", so it drops out of the list.
        assertEquals("5", stored("303").getCount());
        SoldClass returned = new SoldDatabaseHandler(app()).getItemByProductID(303);
        assertEquals("0", returned.getCount());
        assertEquals("true", returned.getIsTaken());
        assertEquals(1, rows(sold));
        assertEquals("101", text(row(sold, R.id.listView2, 0), R.id.productID_text));
        assertEquals("2", label(sold, R.id.remainValue));
    }

    @Test
    public void clearAllResetsSales() {
        SoldActivity sold = open();
        // Clear all also asks for confirmation first.
        sold.findViewById(R.id.btnClearAll).performClick();
        RowActionsTest.confirmLatest();

        for (String key : new String[] {"amount", "quantity", "gift_amount", "exchange_amount"}) {
            assertEquals(0, pref(key));
        }
        assertEquals("0", label(sold, R.id.remainValue));
        assertEquals("0", label(sold, R.id.giftsValue));
        assertEquals("0", label(sold, R.id.exchangesValue));
        assertEquals(0, rows(sold));
        // A freshly opened screen still shows 0, so the reset was stored and not only shown on the
        // labels.
        assertEquals("0", label(open(), R.id.remainValue));
    }
}
