/*
 * Robolectric test of ItemDatabaseHandler alone: it adds two items, reads them back by list order,
 * row id and product id, updates and deletes them, and checks what each method returns for keys
 * that are not stored.
 */
package com.zenravio.inventorymanager.db;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemDatabaseHandlerTest {

    /**
     * Every field is derived from the product id so a read can be matched to the item it came
     * from.
     */
    static ItemClass item(String productId, String count) {
        return new ItemClass(productId, "M" + productId, "230", "16", "10", "5", "3", "1", "2",
                "D" + productId, "1500", "1200", count, "img" + productId);
    }

    @Test
    public void storesReadsUpdatesAndDeletesByTheirKeys() {
        ItemDatabaseHandler db = new ItemDatabaseHandler(RuntimeEnvironment.getApplication());
        db.addItem(item("101", "5"));
        db.addItem(item("202", "7"));

        assertEquals(2, db.getItemsCount());
        List<ItemClass> all = db.getAllItems();
        ItemClass first = all.get(0);
        assertEquals("101", first.getProductID());
        assertEquals("M101", first.getModel());
        assertEquals("2", first.getPolesLeft());
        assertEquals("1200", first.getPriceAfter());
        assertEquals("img101", first.getImage());
        // getID on an item read back from the list is its row id, which getItem takes.
        assertEquals("202", db.getItem(all.get(1).getID()).getProductID());

        ItemClass changed = item("202", "6");
        changed.setModel("X");
        // updateItem matches by product id and returns the number of rows changed: 1 for "202", 0
        // for "999".
        assertEquals(1, db.updateItem(changed));
        ItemClass read = db.getItemByProductID(202);
        assertEquals("X", read.getModel());
        assertEquals("6", read.getCount());
        assertEquals(0, db.updateItem(item("999", "1")));
        assertNull(db.getItemByProductID(999));
        assertNull(db.getItem(999));

        assertEquals(1, db.isItemExist("101"));
        assertEquals(0, db.isItemExist("999"));
        // A null product id counts as not stored and gives 0.
        assertEquals(0, db.isItemExist(null));

        db.deleteItem(first);
        assertEquals(1, db.getItemsCount());
        assertEquals(0, db.isItemExist("101"));
        // an item that was never read back has id 0 and deletes nothing
        db.deleteItem(item("202", "6"));
        // The count stays at 1 because the fresh item's id 0 matches no row.
        assertEquals(1, db.getItemsCount());
    }
}
