/*
 * Presents a form of item fields that either creates a new stored item or, when started with the
 * "itemID" extra, loads that item by its numeric product id, fills the fields and picture from it,
 * and later writes the changes back with updateItem. A camera picture comes back through
 * onActivityResult, is compressed to JPEG and kept in the image field as a Base64 string, which
 * the save step stores with the item. Saving checks the product id format and a non-empty count,
 * refuses a new id that is already stored, then closes the database and finishes so MainActivity's
 * onResume rebuilds its list.
 */
package com.zenravio.inventorymanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenravio.inventorymanager.db.ItemClass;
import com.zenravio.inventorymanager.db.ItemDatabaseHandler;

import java.io.ByteArrayOutputStream;

/**
 * Form that adds a new item, or edits the item whose product id comes in the extra "itemID".
 */
public class NewItemActivity extends Activity {

    /**
     * Request code that onActivityResult matches to tell the camera's result apart from any other
     * result this activity receives.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;

    EditText productID, model, voltage, amps, length, width, height, polesRight, polesLeft, details,
            priceBefore, priceAfter, count;

    ImageView itemImage;

    Button btnImage, btnSave;

    // Base64 of the chosen picture, the form ItemsAdapter and LargeImage decode
    String image = "";

    // null when adding a new item
    String itemID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_item);

        itemImage = (ImageView) findViewById(R.id.imgItem);
        btnImage = (Button) findViewById(R.id.btnImage);
        btnSave = (Button) findViewById(R.id.btnSave);
        productID = (EditText) findViewById(R.id.txtProductID);
        model = (EditText) findViewById(R.id.txtModel);
        voltage = (EditText) findViewById(R.id.txtVoltage);
        amps = (EditText) findViewById(R.id.txtAmps);
        length = (EditText) findViewById(R.id.txtLength);
        width = (EditText) findViewById(R.id.txtWidth);
        height = (EditText) findViewById(R.id.txtHeight);
        polesRight = (EditText) findViewById(R.id.txtPolesRight);
        polesLeft = (EditText) findViewById(R.id.txtPolesLeft);
        details = (EditText) findViewById(R.id.txtDetails);
        priceBefore = (EditText) findViewById(R.id.txtPriceBefore);
        priceAfter = (EditText) findViewById(R.id.txtPriceAfter);
        count = (EditText) findViewById(R.id.txtCount);

        // The extra is parsed with Integer.parseInt below, so it must be decimal digits within int
        // range or parseInt throws NumberFormatException.
        itemID = getIntent().getStringExtra("itemID");
        if (itemID != null) {
            ItemDatabaseHandler db = new ItemDatabaseHandler(this);
            ItemClass ic = db.getItemByProductID(Integer.parseInt(itemID));
            // The handler is closed right after the read because every value is copied into the
            // fields before any later use.
            db.close();
            productID.setText(ic.getProductID());
            // Updates go by product id, so the key of an edited item stays as it is.
            productID.setEnabled(false);
            model.setText(ic.getModel());
            voltage.setText(ic.getVoltage());
            amps.setText(ic.getAmps());
            length.setText(ic.getLength());
            width.setText(ic.getWidth());
            height.setText(ic.getHeight());
            polesRight.setText(ic.getPolesRight());
            polesLeft.setText(ic.getPolesLeft());
            details.setText(ic.getDetails());
            priceBefore.setText(ic.getPriceBefore());
            priceAfter.setText(ic.getPriceAfter());
            count.setText(ic.getCount());
            // Copying the stored string into image means a save without a new picture writes the
            // old picture back; when there is none, image stays "" and the ImageView keeps its
            // layout's default.
            if (ic.getImage() != null && !ic.getImage().isEmpty()) {
                image = ic.getImage();
                // NO_WRAP matches the flag used when the string is made in onActivityResult.
                byte[] data = Base64.decode(image, Base64.NO_WRAP);
                itemImage.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
            }
        }

        // The camera returns a thumbnail in the result's extra "data".
        btnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No output location is passed with the intent, so the camera returns only a small
                // bitmap under the result extra "data".
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                        REQUEST_IMAGE_CAPTURE);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rest of the app parses the product id and the count as int, and finds the id
                // as the int prints, so an id such as "042" or one past int could not be found.
                if (!productID.getText().toString().matches("0|[1-9][0-9]{0,8}")
                        || count.getText().toString().isEmpty()) {
                    Toast.makeText(NewItemActivity.this, R.string.heb_fillproductidandcount,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Untouched fields are stored as "" rather than null, and image is "" unless a
                // picture was loaded or taken.
                ItemClass ic = new ItemClass(productID.getText().toString(),
                        model.getText().toString(), voltage.getText().toString(),
                        amps.getText().toString(), length.getText().toString(),
                        width.getText().toString(), height.getText().toString(),
                        polesRight.getText().toString(), polesLeft.getText().toString(),
                        details.getText().toString(), priceBefore.getText().toString(),
                        priceAfter.getText().toString(), count.getText().toString(), image);
                ItemDatabaseHandler db = new ItemDatabaseHandler(NewItemActivity.this);
                // When editing, the id field is disabled, so ic carries the loaded product id and
                // updateItem changes that same row.
                if (itemID != null) {
                    db.updateItem(ic);
                } else if (db.isItemExist(ic.getProductID()) > 0) {
                    // A second row with this product id could never be read or updated.
                    db.close();
                    // The form stays open so the user can pick a different id and save again.
                    Toast.makeText(NewItemActivity.this, R.string.heb_productexists,
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    db.addItem(ic);
                }
                db.close();
                // Finishing returns to the list screen, whose onResume reads the database again
                // and shows the saved item.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture gives a result other than RESULT_OK, so image and the preview keep
        // their earlier values.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality 100 is the JPEG setting; NO_WRAP then gives a single line with no newlines,
            // the same form the decoders in this app expect.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            image = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            itemImage.setImageBitmap(bitmap);
        }
    }
}
