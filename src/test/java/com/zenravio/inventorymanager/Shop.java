package com.zenravio.inventorymanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenravio.inventorymanager.db.ItemClass;
import com.zenravio.inventorymanager.db.ItemDatabaseHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: stores items and walks the screens as a user would. */
final class Shop {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores an item priced 1500 before and 1200 after discount. */
    static void stock(String productId, String count, String image) {
        ItemDatabaseHandler db = new ItemDatabaseHandler(app());
        db.addItem(new ItemClass(productId, "M" + productId, "230", "16", "10", "5", "3", "1", "2",
                "D" + productId, "1500", "1200", count, image));
        db.close();
    }

    static ItemClass stored(String productId) {
        // Looks the id up as an int, as the app does.
        return new ItemDatabaseHandler(app()).getItemByProductID(Integer.parseInt(productId));
    }

    static int pref(String key) {
        return app().getSharedPreferences("sellData", Context.MODE_PRIVATE).getInt(key, 0);
    }

    /** The row view that the list shows at this position. */
    static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // convertView is null, so a fresh view is built even for rows off screen.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    /** Starts the activity that the given one asked for last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails the test if a different screen was started.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Lets a filter's worker thread hand its result to the main looper. */
    static void settle() throws InterruptedException {
        // 50 rounds of 10 ms give a filter about half a second to finish.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Shop() {
    }
}
