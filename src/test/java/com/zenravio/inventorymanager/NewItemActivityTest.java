/*
 * Robolectric tests that reach NewItemActivity as a user does, from MainActivity's add button or a
 * row's edit button, type into the form and save, then check the stored item through Shop.stored
 * and the list after a pause and resume. They cover adding, editing, the refusals for an empty,
 * zero-padded or taken product id, and taking a picture through the camera intent.
 */
package com.zenravio.inventorymanager;

import static com.zenravio.inventorymanager.Shop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zenravio.inventorymanager.db.ItemDatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewItemActivityTest {

    /**
     * One controller per test: openAddForm runs setup on it, and tests later call pause().resume()
     * on the same controller so MainActivity reloads its list from the database.
     */
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);

    NewItemActivity openAddForm() {
        main.setup().get().findViewById(R.id.btnAddItem).performClick();
        // follow checks that the add button asked for NewItemActivity and then starts it with that
        // intent.
        return follow(main.get(), NewItemActivity.class);
    }

    static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    static int itemsCount() {
        return new ItemDatabaseHandler(app()).getItemsCount();
    }

    @Test
    public void addSavesTheFormAndTheListShowsIt() {
        NewItemActivity form = openAddForm();
        type(form, R.id.txtProductID, "404");
        type(form, R.id.txtModel, "Breaker");
        type(form, R.id.txtPriceAfter, "90");
        type(form, R.id.txtCount, "3");
        form.findViewById(R.id.btnSave).performClick();

        // The form only finishes after a save that passed validation.
        assertTrue(form.isFinishing());
        assertEquals("Breaker", stored("404").getModel());
        assertEquals("90", stored("404").getPriceAfter());
        // A field never typed into is stored as an empty string.
        assertEquals("", stored("404").getVoltage());
        // Pause then resume runs onResume again, which rebuilds the adapter from the database.
        main.pause().resume();
        assertEquals(1, ((ListView) main.get().findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals("Breaker", text(row(main.get(), R.id.listView1, 0), R.id.model_text));
    }

    @Test
    public void editFillsTheFormAndUpdatesTheItem() {
        stock("101", "5", "");
        main.setup();
        row(main.get(), R.id.listView1, 0).findViewById(R.id.btnEdit).performClick();
        // The form holds "M101" only because the edit button passed that row's product id to it.
        NewItemActivity form = follow(main.get(), NewItemActivity.class);

        assertEquals("M101", ((EditText) form.findViewById(R.id.txtModel)).getText().toString());
        type(form, R.id.txtModel, "Switch");
        type(form, R.id.txtCount, "9");
        form.findViewById(R.id.btnSave).performClick();

        assertTrue(form.isFinishing());
        // Still one item, so saving an edited item updates it instead of adding a second row.
        assertEquals(1, itemsCount());
        assertEquals("Switch", stored("101").getModel());
        assertEquals("9", stored("101").getCount());
        // The price before was never typed, so "1500" comes from the loaded item.
        assertEquals("1500", stored("101").getPriceBefore());
    }

    @Test
    public void emptyOrTakenProductIdStoresNothing() {
        stock("101", "5", "");
        NewItemActivity form = openAddForm();
        // A count with no product id gets the first toast and leaves the form open.
        type(form, R.id.txtCount, "3");
        form.findViewById(R.id.btnSave).performClick();
        assertFalse(form.isFinishing());
        assertEquals(app().getString(R.string.heb_fillproductidandcount), ShadowToast.getTextOfLatestToast());
        // every row action looks the id up as an int, so "042" would never be found again
        type(form, R.id.txtProductID, "042");
        form.findViewById(R.id.btnSave).performClick();
        assertFalse(form.isFinishing());
        assertEquals(1, itemsCount());

        // "101" is already stored, so the save shows the exists toast and the typed model "Other"
        // is not written.
        type(form, R.id.txtProductID, "101");
        type(form, R.id.txtModel, "Other");
        form.findViewById(R.id.btnSave).performClick();
        assertFalse(form.isFinishing());
        assertEquals(app().getString(R.string.heb_productexists), ShadowToast.getTextOfLatestToast());
        assertEquals(1, itemsCount());
        assertEquals("M101", stored("101").getModel());
    }

    @Test
    public void chosenImageIsStoredAsBase64AndTheRowShowsIt() {
        NewItemActivity form = openAddForm();
        form.findViewById(R.id.btnImage).performClick();
        // The intent is only recorded, not run; receiveResult then feeds back an 8 by 5 bitmap
        // under "data" as a camera would.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888)));
        type(form, R.id.txtProductID, "505");
        type(form, R.id.txtCount, "1");
        form.findViewById(R.id.btnSave).performClick();

        // Decoding the stored string back to a width of 8 shows the JPEG and Base64 round trip
        // kept the picture.
        byte[] data = Base64.decode(stored("505").getImage(), Base64.NO_WRAP);
        assertEquals(8, BitmapFactory.decodeByteArray(data, 0, data.length).getWidth());
        main.pause().resume();
        // After resume the row's button shows the same 8-wide picture.
        ImageButton image = row(main.get(), R.id.listView1, 0).findViewById(R.id.image);
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
