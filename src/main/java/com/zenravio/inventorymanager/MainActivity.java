package com.zenravio.inventorymanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zenravio.inventorymanager.db.ItemClass;
import com.zenravio.inventorymanager.db.ItemDatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Launcher screen: lists the items in stock, shows the sales totals and opens the add and sold
 * screens.
 */
public class MainActivity extends Activity{

	/**
	 * Static so ItemsAdapter and its filter can read and replace the shown rows.
	 */
	public static BaseAdapter adapter;
	/**
	 * Rebuilt from the database on every onResume; ItemsAdapter and its filter work on these rows.
	 */
	public static ArrayList<HashMap<String, String>> itemsList;

	ItemDatabaseHandler db;

	ListView list;
	SearchView inputSearch;

	Button btnAddItem;
	Button btnSoldItems;
	TextView amountVal;
	TextView quantityVal;

	// Shared Preferences
	SharedPreferences sharedPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Buttons
		btnAddItem = (Button) findViewById(R.id.btnAddItem);
		btnSoldItems = (Button) findViewById(R.id.btnSoldItems);

		// Values
		amountVal = (TextView) findViewById(R.id.amountValue);
		quantityVal = (TextView) findViewById(R.id.quantityValue);

		list = (ListView) findViewById(R.id.listView1);
		inputSearch = (SearchView) findViewById(R.id.txtSearch);

		// Search functionality; it filters whichever adapter onResume built last
		inputSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextChange(String text) {
				((ItemsAdapter)adapter).getFilter().filter(text);
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}
		});

		/* When one clicks on Add Button, the form opens with no item */
		btnAddItem.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, NewItemActivity.class));
			}
		});

		/* When one clicks on Sold Button */
		btnSoldItems.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SoldActivity.class));
			}
		});
	}

	/**
	 * Reloads the items and the totals; the sell dialog and the row actions call it after a change.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Reading all items
		db = new ItemDatabaseHandler(getBaseContext());
		List<ItemClass> items = db.getAllItems();
		itemsList = new ArrayList<HashMap<String, String>>();
		for(ItemClass ic : items){
			HashMap<String, String> items_map = new HashMap<String, String>();
			items_map.put("product_id", ic.getProductID());
			items_map.put("model", ic.getModel());
			items_map.put("voltage", ic.getVoltage());
			items_map.put("amps", ic.getAmps());
			items_map.put("length", ic.getLength());
			items_map.put("width", ic.getWidth());
			items_map.put("height", ic.getHeight());
			items_map.put("poles_right", ic.getPolesRight());
			items_map.put("poles_left", ic.getPolesLeft());
			items_map.put("details", ic.getDetails());
			items_map.put("price_before", ic.getPriceBefore());
			items_map.put("price_after", ic.getPriceAfter());
			items_map.put("count", ic.getCount());
			items_map.put("image", ic.getImage());
			itemsList.add(items_map);
		}
		db.close();

		// Replaces the static adapter that the search listener reads.
		adapter = new ItemsAdapter(MainActivity.this, getBaseContext(),
				itemsList, R.layout.item_row, null, null);

		list.setAdapter(adapter);

		// Totals written by the sell dialog and reset on the sold screen
		sharedPrefs = getSharedPreferences("sellData", Context.MODE_PRIVATE);
		// Missing keys read as 0, so a first run shows the currency sign then 0. The total is not
		// grouped: 2400 shows as "₪2400".
		amountVal.setText(getString(R.string.heb_currency) + sharedPrefs.getInt("amount", 0));
		quantityVal.setText("" + sharedPrefs.getInt("quantity", 0));
	}

}
