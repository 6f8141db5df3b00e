/*
 * Builds the inventory list rows from the static MainActivity.itemsList, where each row is a map
 * of string fields. Each row gets its actions: opening the picture full size, editing, selling
 * through CustomSellDialogClass, and recording a gift or an exchange. getCount, getItem and
 * getView all read MainActivity.itemsList, and the filter replaces that list in publishResults, so
 * a search changes what the list shows. Searches always run over originalData, the snapshot taken
 * in the constructor, while copiedData holds the list restored when the query is emptied. The
 * picture reaches LargeImage through a private file named "myImage", written by
 * createImageFromBitmap.
 */
package com.zenravio.inventorymanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenravio.inventorymanager.db.ItemClass;
import com.zenravio.inventorymanager.db.ItemDatabaseHandler;
import com.zenravio.inventorymanager.db.SoldClass;
import com.zenravio.inventorymanager.db.SoldDatabaseHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ItemsAdapter extends BaseAdapter implements Filterable {

    /**
     * Shallow clone of the list given to the constructor. The filter searches only this, so
     * entries added to the passed list after construction are never found by a search.
     */
    private ArrayList<HashMap<String, String>> originalData;
    /**
     * Set to MainActivity.itemsList the first time filtering runs while this is null, and returned
     * for an empty or null query. Nothing resets it, so clearing a search restores the list as it
     * stood at the first search.
     */
    private ArrayList<HashMap<String, String>> copiedData;

    Context ctx;

    MainActivity activity;

    /**
     * These point at the views of the row most recently built by getView, since allViews reassigns
     * them on every call; getView reads them only within that same call.
     */
    TextView productID, model, voltage, amps, length, width, height, polesRight, polesLeft, details, priceBefore,
            priceAfter, count;

    /**
     * Reused by the filter as the copy for each matching row.
     */
    HashMap<String, String> map;

    SharedPreferences sharedPrefs;

    DecimalFormat formatter;

    protected Filter filter;

    public ItemsAdapter(MainActivity activity, Context context,
                        ArrayList<HashMap<String, String>> d, int layout, String[] from, int[] to) {
        this.activity = activity;
        ctx = context;
        // Cloning keeps later changes to the passed list's membership out of what the filter
        // searches; the row maps themselves are shared.
        originalData = (ArrayList<HashMap<String, String>>) d.clone();
        // Groups thousands with commas and shows no decimals, so 1234567 becomes "1,234,567".
        formatter = new DecimalFormat("#,###,###");

    }

    @Override
    public int getCount() {
        // Counts the static list, not originalData, so a published filter result changes the row
        // count.
        return MainActivity.itemsList.size();
    }

    @Override
    public Object getItem(int position) {
        return MainActivity.itemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    // no row is handed to the recycler, so rows are never recycled
    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so each call inflates a fresh row.
        View view = inflater.inflate(R.layout.item_row, parent, false);

        Button edit = (Button) view.findViewById(R.id.btnEdit);
        Button sold = (Button) view.findViewById(R.id.btnSold);
        Button gift = (Button) view.findViewById(R.id.btnGift);
        Button exchange = (Button) view.findViewById(R.id.btnExchange);

        ImageView outOfStock = (ImageView) view.findViewById(R.id.sold_out);

        // This must run before the setText calls below, because it points the shared text-view
        // fields at this row.
        allViews(view);



        ImageButton itemImage = (ImageButton) view.findViewById(R.id.image);


        // The font is loaded from the assets on every getView call and applied to the four action
        // buttons.
        Typeface font = Typeface.createFromAsset(ctx.getAssets(),
                "fontawesome-webfont.ttf");
        edit.setTypeface(font);
        sold.setTypeface(font);
        gift.setTypeface(font);
        exchange.setTypeface(font);

        // Each text field shows "-" when the stored string is empty. A missing key makes toString
        // throw, so every row map needs all of these keys.
        productID.setText(MainActivity.itemsList.get(position).get("product_id")
                .toString().isEmpty() ? "-"
                : MainActivity.itemsList.get(position).get("product_id")
                .toString());

        model.setText(MainActivity.itemsList.get(position).get("model")
                .toString().isEmpty() ? "-"
                : MainActivity.itemsList.get(position).get("model").toString());

        voltage.setText(MainActivity.itemsList.get(position).get("voltage")
                .toString().isEmpty() ? "-"
                : MainActivity.itemsList.get(position).get("voltage")
                .toString());

        amps.setText(MainActivity.itemsList.get(position).get("amps")
                .toString().isEmpty() ? "-"
                : MainActivity.itemsList.get(position).get("amps").toString());

        length.setText(MainActivity.itemsList.get(position).get("length")
                .toString().isEmpty() ? "-"
                : MainActivity.itemsList.get(position).get("length").toString());

        width.setText(MainActivity.itemsList.get(position).get("width")
                .toString().isEmpty() ? "-"
                : MainActivity.itemsList.get(position).get("width").toString());

        height.setText(MainActivity.itemsList.get(position).get("height")
                .toString().isEmpty() ? "-"
                : MainActivity.itemsList.get(position).get("height").toString());

        polesRight.setText(MainActivity.itemsList.get(position)
                .get("poles_right").toString().isEmpty() ? "-"
                : MainActivity.itemsList.get(position).get("poles_right")
                .toString());

        polesLeft.setText(MainActivity.itemsList.get(position).get("poles_left")
                .toString().isEmpty() ? "-"
                : MainActivity.itemsList.get(position).get("poles_left")
                .toString());

        details.setText(MainActivity.itemsList.get(position).get("details")
                .toString().isEmpty() ? "-"
                : MainActivity.itemsList.get(position).get("details").toString());

        // The image field is Base64 text without line breaks. An exception while decoding is
        // swallowed, and the button keeps what the layout gave it.
        try {
            byte[] data = Base64.decode(MainActivity.itemsList.get(position)
                    .get("image").toString(), Base64.NO_WRAP);
            itemImage.setImageBitmap(BitmapFactory.decodeByteArray(data, 0,
                    data.length));
        } catch (Exception e) {

        }

        // The raw price is set first, then overwritten below with the grouped form whenever the
        // price is not empty. For example, "15000" shows as the currency string followed by
        // "15,000", and an empty price stays "-".
        priceBefore.setText(MainActivity.itemsList.get(position)
                .get("price_before").toString().isEmpty() ? "-"
                : activity.getString(R.string.heb_currency)
                + MainActivity.itemsList.get(position).get("price_before")
                .toString());

        // parseInt throws for a non-empty price that is not a whole number.
        if (!MainActivity.itemsList.get(position).get("price_before")
                .toString().isEmpty())
            priceBefore.setText(
                    activity.getString(R.string.heb_currency)
                            + formatter.format(Integer.parseInt(MainActivity.itemsList
                            .get(position).get("price_before")
                            .toString())));

        priceAfter.setText(MainActivity.itemsList.get(position)
                .get("price_after").toString().isEmpty() ? "-"
                : activity.getString(R.string.heb_currency)
                + MainActivity.itemsList.get(position).get("price_after")
                .toString());
        if (!MainActivity.itemsList.get(position).get("price_after")
                .toString().isEmpty())
            priceAfter
                    .setText(activity.getString(R.string.heb_currency)
                            + formatter.format(Integer.parseInt(MainActivity.itemsList
                            .get(position).get("price_after").toString())));

        count.setText(MainActivity.itemsList.get(position).get("count")
                .toString().isEmpty() ? "-"
                : MainActivity.itemsList.get(position).get("count").toString());

        itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At click time the picture is decoded again from the row data rather than taken
                // from the button.
                Intent i = new Intent(activity, LargeImage.class);
                byte[] data = Base64.decode(MainActivity.itemsList.get(position)
                        .get("image").toString(), Base64.NO_WRAP);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
                        data.length);
                // A picture that cannot be decoded or written opens nothing, so no earlier
                // picture is shown for this row.
                if (createImageFromBitmap(bitmap) != null)
                    activity.startActivity(i);
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, NewItemActivity.class);
                // The product id string is passed to the edit screen under the "itemID" extra.
                i.putExtra("itemID",
                        MainActivity.itemsList.get(position).get("product_id")
                                .toString());

                activity.startActivity(i);

            }
        });

        sold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when the button is pressed, from whatever list is current at that
                // position.
                String product_id = MainActivity.itemsList.get(position)
                        .get("product_id").toString();
                CustomSellDialogClass cdd = new CustomSellDialogClass(activity,
                        product_id);
                cdd.show();

            }
        });

        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final because the dialog's inner listener captures it.
                final String product_id = MainActivity.itemsList.get(position)
                        .get("product_id").toString();
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.heb_bonus)
                        .setMessage(R.string.heb_giveproductasbonus)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(R.string.heb_yes,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                        // This makes the same stock change as one sold unit: stock
                                        // goes down by one, and the sold record goes up by one (or
                                        // is created at "1") with taken set to "false". Unlike a
                                        // sale, no revenue or sold quantity is added; only the
                                        // gift_amount counter advances.
                                        SoldDatabaseHandler soldDatabase = new SoldDatabaseHandler(
                                                ctx);
                                        ItemDatabaseHandler itemsDatabase = new ItemDatabaseHandler(
                                                ctx);

                                        ItemClass currentItem = itemsDatabase
                                                .getItemByProductID(Integer
                                                        .parseInt(product_id));

                                        // Example: stock "5" is written back as "4".
                                        currentItem.setCount(""
                                                + (Integer.parseInt(currentItem
                                                .getCount()) - 1));
                                        itemsDatabase.updateItem(currentItem);

                                        // A positive result from isItemExist updates the existing
                                        // sold record; otherwise a new record starting at "1" is
                                        // added.
                                        if (soldDatabase
                                                .isItemExist(product_id) > 0) {
                                            SoldClass currentSoldItem = soldDatabase
                                                    .getItemByProductID(Integer
                                                            .parseInt(product_id));
                                            currentSoldItem
                                                    .setCount(""
                                                            + (Integer
                                                            .parseInt(currentSoldItem
                                                                    .getCount()) + 1));
                                            currentSoldItem.setIsTaken("false");
                                            soldDatabase
                                                    .updateItem(currentSoldItem);
                                        } else {
                                            soldDatabase.addItem(new SoldClass(
                                                    product_id, "1", "false"));
                                        }
                                        Toast.makeText(ctx,
                                                R.string.heb_productsignedasbonus,
                                                Toast.LENGTH_SHORT).show();

                                        // Both databases are closed here; the steps after this
                                        // touch only preferences and the list.
                                        soldDatabase.close();
                                        itemsDatabase.close();

                                        // The counter lives in the same "sellData" preferences the
                                        // sell dialog updates, under its own key.
                                        sharedPrefs = ctx
                                                .getSharedPreferences(
                                                        "sellData",
                                                        Context.MODE_PRIVATE);
                                        int gift_amount = sharedPrefs.getInt(
                                                "gift_amount", 0);

                                        SharedPreferences.Editor prefEditor = sharedPrefs
                                                .edit();

                                        // A stored gift_amount of 4 becomes 5; an absent key
                                        // counts from 0.
                                        prefEditor.putInt("gift_amount",
                                                gift_amount + 1);

                                        prefEditor.commit();

                                        MainActivity.adapter.notifyDataSetChanged();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.onResume();
                                            }
                                        });

                                    }
                                }).setNegativeButton(R.string.heb_no, null).show();

            }
        });

        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String product_id = MainActivity.itemsList.get(position)
                        .get("product_id").toString();
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.heb_replace)
                        .setMessage(R.string.heb_givereplaceingproduct)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(R.string.heb_yes,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                        // Follows the gift flow step for step; only the message
                                        // and the counter key, exchange_amount, differ.
                                        SoldDatabaseHandler soldDatabase = new SoldDatabaseHandler(
                                                ctx);
                                        ItemDatabaseHandler itemsDatabase = new ItemDatabaseHandler(
                                                ctx);

                                        ItemClass currentItem = itemsDatabase
                                                .getItemByProductID(Integer
                                                        .parseInt(product_id));

                                        currentItem.setCount(""
                                                + (Integer.parseInt(currentItem
                                                .getCount()) - 1));
                                        itemsDatabase.updateItem(currentItem);

                                        if (soldDatabase
                                                .isItemExist(product_id) > 0) {
                                            SoldClass currentSoldItem = soldDatabase
                                                    .getItemByProductID(Integer
                                                            .parseInt(product_id));
                                            currentSoldItem
                                                    .setCount(""
                                                            + (Integer
                                                            .parseInt(currentSoldItem
                                                                    .getCount()) + 1));
                                            currentSoldItem.setIsTaken("false");
                                            soldDatabase
                                                    .updateItem(currentSoldItem);
                                        } else {
                                            soldDatabase.addItem(new SoldClass(
                                                    product_id, "1", "false"));
                                        }
                                        Toast.makeText(
                                                ctx,
                                                R.string.heb_producsignedasreplacement,
                                                Toast.LENGTH_SHORT).show();

                                        soldDatabase.close();
                                        itemsDatabase.close();
                                        sharedPrefs = ctx
                                                .getSharedPreferences(
                                                        "sellData",
                                                        Context.MODE_PRIVATE);
                                        int exchange_amount = sharedPrefs
                                                .getInt("exchange_amount", 0);

                                        SharedPreferences.Editor prefEditor = sharedPrefs
                                                .edit();

                                        // A stored exchange_amount of 2 becomes 3; an absent key
                                        // counts from 0.
                                        prefEditor.putInt("exchange_amount",
                                                exchange_amount + 1);

                                        prefEditor.commit();

                                        MainActivity.adapter.notifyDataSetChanged();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.onResume();
                                            }
                                        });
                                    }
                                }).setNegativeButton(R.string.heb_no, null).show();

            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // Stock below 1, or no stock count ("-"), marks the row sold out and makes the row and the
        // sell, gift and exchange buttons unclickable; edit stays active.
        if (count.getText().toString().equals("-") || Integer.parseInt(count.getText().toString()) < 1) {
            outOfStock.setVisibility(View.VISIBLE);
            view.setClickable(false);
            sold.setClickable(false);
            gift.setClickable(false);
            exchange.setClickable(false);
            // The disabled border replaces the row background only for rows marked sold out.
            view.setBackground(ctx.getResources().getDrawable(R.drawable.border_ui_disabled));
        }

        return view;
    }

    /**
     * Call this on the row just inflated. It rebinds every shared text-view field to that row.
     */
    private void allViews(View view) {

        productID = (TextView) view.findViewById(R.id.productID_text);
        model = (TextView) view.findViewById(R.id.model_text);
        voltage = (TextView) view.findViewById(R.id.voltage_text);
        amps = (TextView) view.findViewById(R.id.amps_text);
        length = (TextView) view.findViewById(R.id.length_text);
        width = (TextView) view.findViewById(R.id.width_text);
        height = (TextView) view.findViewById(R.id.height_text);
        polesRight = (TextView) view.findViewById(R.id.polesRight_text);
        polesLeft = (TextView) view.findViewById(R.id.polesLeft_text);
        details = (TextView) view.findViewById(R.id.details_text);
        priceBefore = (TextView) view.findViewById(R.id.priceBefore_text);
        priceAfter = (TextView) view.findViewById(R.id.priceAfter_text);
        count = (TextView) view.findViewById(R.id.count_text);

    }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on every call. Android's Filter runs performFiltering on a
        // worker thread and publishResults on the UI thread.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Swaps the static list that getCount, getItem and getView read, so the shown rows
                // change while originalData stays as it was.
                MainActivity.itemsList = (ArrayList<HashMap<String, String>>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<HashMap<String, String>> filteredData = new ArrayList<HashMap<String, String>>();
                if (copiedData == null)
                    copiedData = MainActivity.itemsList;
                // Matching is a case-sensitive substring test on product_id, model and details.
                // For example, query "12" matches product_id "1200" or model "AB12", but "ab" does
                // not match "AB12".
                if (constraint != null && constraint.length() != 0) {
                    String query = constraint.toString();
                    for (int i = 0; i < originalData.size(); i++) {
                        HashMap<String, String> d = originalData.get(i);
                        if (d.get("product_id").toString().contains(query)
                                || d.get("model").toString().contains(query)
                                || d.get("details").toString().contains(query)) {
                            // The copy keeps the "image" key, so a found row shows and opens
                            // its picture.
                            map = new HashMap<String, String>();
                            // Each matching row is copied field by field into a new map. A key
                            // missing from the source map makes toString throw here.
                            map.put("product_id",
                                    "" + d.get("product_id").toString());
                            map.put("model", "" + d.get("model").toString());
                            map.put("voltage",
                                    "" + d.get("voltage").toString());
                            map.put("amps", "" + d.get("amps").toString());
                            map.put("length",
                                    "" + d.get("length").toString());
                            map.put("width", "" + d.get("width").toString());
                            map.put("height",
                                    "" + d.get("height").toString());
                            map.put("poles_right", ""
                                    + d.get("poles_right").toString());
                            map.put("poles_left",
                                    "" + d.get("poles_left").toString());
                            map.put("details",
                                    "" + d.get("details").toString());
                            map.put("price_before",
                                    "" + d.get("price_before").toString());
                            map.put("price_after",
                                    "" + d.get("price_after").toString());
                            map.put("count", "" + d.get("count").toString());
                            map.put("image", d.get("image"));
                            filteredData.add(map);
                        }
                    }

                    // The count is the number of matching rows, 0 when nothing matches.
                    results.count = filteredData.size();
                    results.values = filteredData;

                } else {
                    // An empty or null query shows copiedData, the list captured at the first
                    // filtering.
                    results.count = copiedData.size();
                    results.values = copiedData;
                }

                return results;
            }
        };
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and writes it to the app-private file
     * "myImage", replacing any earlier contents. It returns that name on success and null on any
     * exception, including the one a null bitmap from undecodable data causes at compress.
     */
    public String createImageFromBitmap(Bitmap bitmap) {

        String fileName = "myImage";

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            // LargeImage opens this same fixed name, so both sides must use the same string.
            FileOutputStream fo = activity.openFileOutput(fileName, Context.MODE_PRIVATE);

            fo.write(bytes.toByteArray());
            fo.close();

        } catch (Exception e) {
            e.printStackTrace();
            fileName = null;

        }
        return fileName;
    }

}
