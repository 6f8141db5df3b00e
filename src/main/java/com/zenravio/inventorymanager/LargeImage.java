/*
 * Full-screen viewer that loads the picture ItemsAdapter last wrote to the app-private file
 * "myImage" and shows it, with a button that closes the screen.
 */
package com.zenravio.inventorymanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.InputStream;

public class LargeImage extends Activity {

    ImageView largeImage;

    ImageButton close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.large_image);
        largeImage = (ImageView) findViewById(R.id.imageLarge);
        close = (ImageButton) findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {

            // The file is read by name only, so it shows whatever picture was written last.
            // Failure to open or read it shows a toast and closes the screen.
            InputStream in = getBaseContext().openFileInput("myImage");
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            largeImage.setImageBitmap(bitmap);

        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "Failed to load image",
                    Toast.LENGTH_SHORT).show();
            finish();

        }

    }
}
