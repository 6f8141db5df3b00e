/*
 * Shows the sold records as a searchable list beside three totals: the summed count of every sold
 * record, and the gift and exchange amounts kept in the "sellData" preferences. onCreate computes
 * the totals once and wires the reset and back buttons. onResume reloads the records with a
 * positive count into the static itemsList and builds a fresh SoldAdapter over it, so calling
 * onResume again rebuilds the list. SoldAdapter reads rows straight from itemsList and its filter
 * replaces that list, so the two classes share it.
 */
package com.zenravio.inventorymanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zenravio.inventorymanager.db.SoldClass;
import com.zenravio.inventorymanager.db.SoldDatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SoldActivity extends Activity{
	
	public static BaseAdapter adapter;
	/**
	 * Rows backing the list; after a search the filter assigns the matching rows here.
	 */
	public static ArrayList<HashMap<String, String>> itemsList;
	
	// Items
    HashMap<String, String> items_map;
    SoldDatabaseHandler db;
	
    ListView list;
    SearchView inputSearch;

	Button btnClearAll;
	Button btnBack;
	TextView remainVal;
	TextView giftsVal;
	TextView exchangesVal;
	
	// Shared Preferences
	SharedPreferences sharedPrefs;
	/**
	 * Sum of counts over all sold records, zero counts included; built only in onCreate and not
	 * recomputed on later resumes.
	 */
	int remainValueCounter = 0;
	
	public boolean isRTL = false;
	
	// Map keys
	public static final String TAG_PRODUCTID = "product_id";
	public static final String TAG_COUNT = "count";
	public static final String TAG_ISTAKEN = "isTaken";
	
	private void forceRTLIfSupported(){
		getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
	}
	
	private void forceLTRIfSupported(){
		getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
	}	
		
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);	
		
		// When the default locale lays out left to right the decor view is set to RTL and isRTL
		// stays false; otherwise it is set to LTR and the Hebrew locale below is applied.
		if(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR){
			forceRTLIfSupported();
			isRTL = false;
		}else{
			forceLTRIfSupported();
			isRTL = true;
		}
		
		if(isRTL){
			// Changes the process-wide default locale and the resources configuration before
			// setContentView, so the layout and strings inflate from Hebrew resources.
			Locale locale = new Locale("he");
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}		
		
		setContentView(R.layout.sold);

		// Buttons
		btnClearAll = (Button) findViewById(R.id.btnClearAll);
		btnBack = (Button) findViewById(R.id.btnBack);
		
		// Values
		remainVal = (TextView) findViewById(R.id.remainValue);
		giftsVal = (TextView) findViewById(R.id.giftsValue);
		exchangesVal = (TextView) findViewById(R.id.exchangesValue);
		
		list = (ListView) findViewById(R.id.listView2);
		inputSearch = (SearchView) findViewById(R.id.txtSearch);
		
		// Get Sold counter
		db = new SoldDatabaseHandler(getBaseContext());
		// Reading all items
		List<SoldClass> items = db.getAllItems(); 
		// Counts are stored as strings, so a non-numeric or empty count makes parseInt throw;
		// counts "3", "0" and "5" give 8.
		for(SoldClass ic : items){		
			remainValueCounter += Integer.parseInt(ic.getCount());			
		}
		if(db!=null){
			db.close();
		}
		
		// Concatenating with "" passes text; setText with a bare int would be taken as a resource
		// id.
		remainVal.setText("" + remainValueCounter);
		
		sharedPrefs = getSharedPreferences("sellData", Context.MODE_PRIVATE);
		// A default of 0 covers the case where the key has never been written.
		int giftAmount = sharedPrefs.getInt("gift_amount", 0);
		int exchangeAmount = sharedPrefs.getInt("exchange_amount", 0);
		giftsVal.setText("" + giftAmount);
		exchangesVal.setText("" + exchangeAmount);
		
		/* When one clicks on Clear Button */
		btnClearAll.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(SoldActivity.this)
			    .setTitle(R.string.heb_salesreset)
			    .setMessage(R.string.heb_shouldresetsales)
			    .setIcon(android.R.drawable.ic_dialog_alert)
			    .setPositiveButton(R.string.heb_yes, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton){
							// Erases the sold records and lists the now empty table; the stored
							// counters and labels go back to zero.
							new SoldDatabaseHandler(getBaseContext()).dropTable();
							onResume();
							SharedPreferences.Editor editor = sharedPrefs.edit();
							// "amount" and "quantity" are zeroed with the two shown counters even
							// though this activity never reads them.
							editor.putInt("amount", 0);
							editor.putInt("quantity", 0);
							editor.putInt("gift_amount", 0);
							editor.putInt("exchange_amount", 0);
							editor.commit();
							// The labels are set by hand because the totals are computed only in
							// onCreate, which does not rerun here.
							remainVal.setText("0");
							giftsVal.setText("0");
							exchangesVal.setText("0");
			        }
			    })
			    .setNegativeButton(R.string.heb_no, null)
			    .show();
			}
			
		});
		
		/* When one clicks on Back Button */
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Close current activity
				finish();
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reading all items
		db = new SoldDatabaseHandler(getBaseContext());
		List<SoldClass> items = db.getAllItems();
		itemsList = new ArrayList<HashMap<String, String>>();
		for(SoldClass ic : items){
			items_map = new HashMap<String, String>();
			
			items_map.put(TAG_PRODUCTID, ic.getProductID());
			items_map.put(TAG_COUNT, ic.getCount());
			items_map.put(TAG_ISTAKEN, ic.getIsTaken());
			
			// Records returned to inventory by SoldAdapter keep a count of "0" in the table, and
			// this check leaves them out of the list.
			if (Integer.parseInt(ic.getCount())>0){
				// Adding item into an ArrayList
				itemsList.add(items_map);
			}
		}
		if(db!=null){
			db.close();
		}
		
		// Getting adapter by passing xml data
		adapter = new SoldAdapter(SoldActivity.this, getBaseContext(),
				itemsList, R.layout.sold_row, new String[]{TAG_PRODUCTID, TAG_COUNT },
				new int[]{R.id.productID_text, R.id.count_text });
		
		list.setAdapter(adapter);
		
		SearchManager searchManager = (SearchManager)getSystemService(SEARCH_SERVICE);
		
		// Links the SearchView to the searchable configuration declared for this activity.
		inputSearch.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		
		// Search functionality
		inputSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
		    @Override
		    public boolean onQueryTextChange(String text) {
		        ((SoldAdapter)adapter).getFilter().filter(text);
		        return true;
		    }

		    @Override
		    public boolean onQueryTextSubmit(String query) { 
		        return false;
		    }
		});
	}
	
}
