/*
 * Asks for a quantity of one product and, once confirmed, records that many single-unit sales in
 * the item database, the sold database and the "sellData" preferences. The constructor takes the
 * host MainActivity and the product id as a string. onCreate wires the two buttons, and onClick
 * does the work. Each unit is a full pass: stock goes down by one, the sold record goes up by one
 * or is created, the revenue and quantity counters advance, and then the shared list adapter and
 * the activity are refreshed.
 */
package com.zenravio.inventorymanager;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenravio.inventorymanager.db.ItemClass;
import com.zenravio.inventorymanager.db.ItemDatabaseHandler;
import com.zenravio.inventorymanager.db.SoldClass;
import com.zenravio.inventorymanager.db.SoldDatabaseHandler;

public class CustomSellDialogClass extends Dialog implements
        android.view.View.OnClickListener {

    public MainActivity activity;
    public Dialog d;
    public Button yes, no;
    EditText quantity;
    String product_id;

    SharedPreferences sharedPrefs;

    public CustomSellDialogClass(MainActivity activity, String product_id) {
        super(activity);
        this.activity = activity;
        this.product_id = product_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_sell_dialog);
        yes = (Button) findViewById(R.id.btn_yes);
        no = (Button) findViewById(R.id.btn_no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        quantity = (EditText) findViewById(R.id.txt_quantity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                String q = quantity.getText().toString();
                // Empty text and exactly "0" skip the sale. Text such as "00" or "-2" passes this
                // check but parses to a number for which the loop runs zero times, and the toast
                // is still shown. parseInt throws on text that is not a whole number.
                if (!q.isEmpty() && !q.equals("0")) {
                    int amount = Integer.parseInt(q);
                    for (int i = 0; i < amount; i++) {
                        // Preferences are reread on every pass, so each unit builds on the totals
                        // the previous pass committed. Example: quantity "3", stock "10",
                        // price_after "250", stored amount 1000 and stored quantity 4 end as stock
                        // 7, amount 1750 and quantity 7.
                        sharedPrefs = activity.getSharedPreferences("sellData",
                                Context.MODE_PRIVATE);
                        int sold_amount = sharedPrefs.getInt("amount", 0);
                        int sold_quantity = sharedPrefs.getInt("quantity", 0);
                        SoldDatabaseHandler soldDatabase = new SoldDatabaseHandler(
                                activity);
                        ItemDatabaseHandler itemsDatabase = new ItemDatabaseHandler(
                                activity);

                        ItemClass currentItem = itemsDatabase
                                .getItemByProductID(Integer.parseInt(product_id));

                        // Stock is stored as text, so it is parsed, lowered by one and written
                        // back as text; "10" becomes "9".
                        currentItem
                                .setCount(""
                                        + (Integer.parseInt(currentItem
                                        .getCount()) - 1));
                        itemsDatabase.updateItem(currentItem);

                        if (soldDatabase.isItemExist(product_id) > 0) {
                            SoldClass currentSoldItem = soldDatabase
                                    .getItemByProductID(Integer
                                            .parseInt(product_id));
                            currentSoldItem
                                    .setCount(""
                                            + (Integer
                                            .parseInt(currentSoldItem
                                                    .getCount()) + 1));
                            currentSoldItem.setIsTaken("false");
                            soldDatabase.updateItem(currentSoldItem);
                        } else {
                            // For the first sale of this product, a sold record is created with
                            // count "1" and taken flag "false".
                            soldDatabase.addItem(new SoldClass(product_id, "1",
                                    "false"));
                        }
                        SharedPreferences.Editor prefEditor = sharedPrefs
                                .edit();
                        // Revenue is the price_after value parsed as an int, added once per unit.
                        prefEditor.putInt("amount", sold_amount
                                + Integer.parseInt(currentItem.getPriceAfter()));
                        prefEditor.putInt("quantity", sold_quantity + 1);
                        // commit writes synchronously, so the next pass of the loop reads the
                        // updated values.
                        prefEditor.commit();

                        soldDatabase.close();
                        itemsDatabase.close();
                        MainActivity.adapter.notifyDataSetChanged();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.onResume();
                            }
                        });

                    }
                    Toast.makeText(activity, R.string.heb_productsignesassold, Toast.LENGTH_SHORT)
                            .show();
                }

                break;
            case R.id.btn_no:
                dismiss();
                break;
            default:
                break;
        }
        // This runs after every branch, so confirming also closes the dialog.
        dismiss();
    }
}
