/*
 * Robolectric tests for MainActivity's row buttons: sell opens CustomSellDialogClass to ask for a
 * quantity, while gift and exchange open an alert that must be confirmed. Each action moves units
 * from the item's stock count into the sold table and the "sellData" totals, after which the list
 * shows the new count. Every test starts with one item "101" holding 5 units priced 1200 after
 * discount.
 */
package com.zenravio.inventorymanager;

import static com.zenravio.inventorymanager.Shop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.zenravio.inventorymanager.db.SoldDatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RowActionsTest {

    static MainActivity start() {
        stock("101", "5", "");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void sell(MainActivity main, String quantity) {
        row(main, R.id.listView1, 0).findViewById(R.id.btnSold).performClick();
        // The dialog opened by the row's sell button, which the test fills and confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomSellDialogClass);
        ((EditText) dialog.findViewById(R.id.txt_quantity)).setText(quantity);
        dialog.findViewById(R.id.btn_yes).performClick();
        // The dialog must close after yes even when the quantity is empty or 0.
        assertFalse(dialog.isShowing());
    }

    /**
     * Reads the units recorded for the product in the sold table, looked up by its int product id.
     */
    static int sold(String productId) {
        return Integer.parseInt(new SoldDatabaseHandler(app())
                .getItemByProductID(Integer.parseInt(productId)).getCount());
    }

    /** Taps the row's button and confirms the dialog that it opens. */
    static void confirm(MainActivity main, int button) {
        row(main, R.id.listView1, 0).findViewById(button).performClick();
        confirmLatest();
    }

    static void confirmLatest() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the test reads the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sellTakesTheQuantityFromStockIntoSoldAndTotals() {
        MainActivity main = start();
        sell(main, "3");
        assertEquals("2", stored("101").getCount());
        assertEquals(3, sold("101"));
        // 3 units at the after-discount price of 1200 give an amount of 3600.
        assertEquals(3600, pref("amount"));
        assertEquals(3, pref("quantity"));
        assertEquals("2", text(row(main, R.id.listView1, 0), R.id.count_text));
        assertEquals("₪3600", text(main.getWindow().getDecorView(), R.id.amountValue));
        assertEquals("3", text(main.getWindow().getDecorView(), R.id.quantityValue));

        // the second sale adds to the same sold row
        sell(main, "1");
        // 3 plus 1 gives 4, kept in the single sold row for this product.
        assertEquals(4, sold("101"));
        assertEquals(1, new SoldDatabaseHandler(app()).getItemsCount());

        // An empty or "0" quantity changes nothing: stock stays at 5 - 3 - 1 = 1 and quantity at
        // 4.
        sell(main, "");
        sell(main, "0");
        assertEquals("1", stored("101").getCount());
        assertEquals(4, pref("quantity"));
    }

    @Test
    public void giftTakesOneUnitIntoGifts() {
        MainActivity main = start();
        confirm(main, R.id.btnGift);
        // A gift takes one unit, 5 to 4, and adds 1 to gift_amount while the money amount stays 0.
        assertEquals("4", stored("101").getCount());
        assertEquals(1, sold("101"));
        assertEquals(1, pref("gift_amount"));
        assertEquals(0, pref("amount"));
        assertEquals("4", text(row(main, R.id.listView1, 0), R.id.count_text));
    }

    @Test
    public void exchangeTakesOneUnitIntoExchanges() {
        MainActivity main = start();
        confirm(main, R.id.btnExchange);
        // Two confirmed exchanges take 5 down to 3 and add 2 to exchange_amount, leaving
        // gift_amount at 0.
        confirm(main, R.id.btnExchange);
        assertEquals("3", stored("101").getCount());
        assertEquals(2, sold("101"));
        assertEquals(2, pref("exchange_amount"));
        assertEquals(0, pref("gift_amount"));
        assertEquals("3", text(row(main, R.id.listView1, 0), R.id.count_text));
    }
}
