/*
 * Runs one Robolectric test that drives a single SoldDatabaseHandler through add, count, read,
 * update, lookup, existence check, delete and drop, where each assertion depends on the rows left
 * by the steps before it.
 */
package com.zenravio.inventorymanager.db;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoldDatabaseHandlerTest {

    @Test
    public void storesReadsUpdatesDeletesAndDrops() {
        SoldDatabaseHandler db = new SoldDatabaseHandler(RuntimeEnvironment.getApplication());
        db.addItem(new SoldClass("101", "2", "false"));
        db.addItem(new SoldClass("202", "1", "false"));

        assertEquals(2, db.getItemsCount());
        List<SoldClass> all = db.getAllItems();
        assertEquals("101", all.get(0).getProductID());
        assertEquals("2", all.get(0).getCount());
        assertEquals("false", all.get(0).getIsTaken());
        // Passes the stored ID of the second row, so the test also expects getAllItems to return
        // rows in insertion order.
        assertEquals("202", db.getItem(all.get(1).getID()).getProductID());

        // The new object carries no ID, yet one row is expected to change; the following read by
        // product ID 101 confirms which row it was.
        assertEquals(1, db.updateItem(new SoldClass("101", "0", "true")));
        SoldClass read = db.getItemByProductID(101);
        assertEquals("0", read.getCount());
        assertEquals("true", read.getIsTaken());
        assertNull(db.getItemByProductID(999));
        assertNull(db.getItem(999));

        assertEquals(1, db.isItemExist("202"));
        assertEquals(0, db.isItemExist("999"));
        // A null product ID is expected to report 0, not throw.
        assertEquals(0, db.isItemExist(null));

        // Deletes the object read back from the store, so it carries the row's stored ID.
        db.deleteItem(read);
        assertEquals(1, db.getItemsCount());

        db.dropTable();
        assertEquals(0, db.getItemsCount());
        // the table is built again, so the store keeps working
        db.addItem(new SoldClass("303", "1", "false"));
        assertEquals(1, db.getItemsCount());
    }
}
