package com.zenravio.inventorymanager;

import static com.zenravio.inventorymanager.Shop.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

    static String picture() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void startListsStockAndTotals() {
        stock("101", "5", "");
        stock("102", "0", "");
        app().getSharedPreferences("sellData", Context.MODE_PRIVATE).edit()
                .putInt("amount", 2400).putInt("quantity", 2).commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(2, ((ListView) main.findViewById(R.id.listView1)).getAdapter().getCount());
        View first = row(main, R.id.listView1, 0);
        assertEquals("101", text(first, R.id.productID_text));
        assertEquals("M101", text(first, R.id.model_text));
        assertEquals("D101", text(first, R.id.details_text));
        assertEquals("₪1,500", text(first, R.id.priceBefore_text));
        assertEquals("₪1,200", text(first, R.id.priceAfter_text));
        assertEquals("5", text(first, R.id.count_text));
        assertEquals(View.GONE, first.findViewById(R.id.sold_out).getVisibility());
        assertNull(first.getBackground());

        View soldOut = row(main, R.id.listView1, 1);
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.sold_out).getVisibility());
        assertEquals(R.drawable.border_ui_disabled,
                shadowOf(soldOut.getBackground()).getCreatedFromResId());

        assertEquals("₪2400", text(main.getWindow().getDecorView(), R.id.amountValue));
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.quantityValue));
    }
}
