/*
 * Binds sold rows to list rows and lets a row's checkbox return its sold quantity to the
 * inventory. Rows are read by position from the static SoldActivity.itemsList, and the filter
 * writes its result back to that list, so getCount, getItem and getView follow the latest search.
 * Confirming a return adds the sold count to the item's stock through ItemDatabaseHandler, sets
 * the sold record's count to "0" and marks it taken. It then calls activity.onResume to rebuild
 * the list and lowers the remaining-total label by the returned count. Non-empty queries search
 * originalData, the list as it stood when the adapter was built.
 */
package com.zenravio.inventorymanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenravio.inventorymanager.db.ItemClass;
import com.zenravio.inventorymanager.db.ItemDatabaseHandler;
import com.zenravio.inventorymanager.db.SoldClass;
import com.zenravio.inventorymanager.db.SoldDatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class SoldAdapter extends BaseAdapter implements Filterable
{
	/**
	 * Reassigned on every getView call, so these refer only to the most recently inflated row.
	 */
	TextView productID;
	TextView count;
	CheckBox isTaken;
	
	SoldActivity activity;
	Context ctx;
	HashMap<String, String> map;
	/**
	 * Shallow copy of the list passed in; a later filter result assigned to itemsList does not
	 * change it.
	 */
	private ArrayList<HashMap<String, String>> originalData;
    /**
     * Set on the first filtering call to the itemsList of that moment, the same list object rather
     * than a copy, and returned for an empty query.
     */
    private ArrayList<HashMap<String, String>> copiedData;
    
    protected Filter filter;
	
	public SoldAdapter(SoldActivity activity, Context context, ArrayList<HashMap<String, String>> items, int resource, String[] from,
			int[] to) {
		this.activity = activity; 
		ctx = context; 
		this.originalData = (ArrayList<HashMap<String, String>>) items.clone();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	  	 final LayoutInflater layoutInflater = ((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		 // Declare View
		 final View row = layoutInflater.inflate(R.layout.sold_row, parent, false);
		 productID = (TextView) row.findViewById(R.id.productID_text);
		 count = (TextView) row.findViewById(R.id.count_text);
		 isTaken = (CheckBox) row.findViewById(R.id.checkBox1);
		 
		 // Set the text
		 productID.setText(SoldActivity.itemsList.get(position).get(SoldActivity.TAG_PRODUCTID).toString().isEmpty() ? "-" : SoldActivity.itemsList.get(position).get(SoldActivity.TAG_PRODUCTID).toString());
		 count.setText(SoldActivity.itemsList.get(position).get(SoldActivity.TAG_COUNT).toString().isEmpty() ? "-" : SoldActivity.itemsList.get(position).get(SoldActivity.TAG_COUNT).toString());
		 isTaken.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The checkbox is looked up from the captured row because the isTaken field may by
				// now point at another row.
				final CheckBox internal_isTaken = (CheckBox) row.findViewById(R.id.checkBox1);
				
				// Only checking the box opens the dialog; unchecking does nothing, and answering
				// No leaves the box checked.
				if(internal_isTaken.isChecked()){		
			
					AlertDialog alertDialog = new AlertDialog.Builder(activity)
				    .setTitle(R.string.heb_returntoinventory)
				    .setMessage(R.string.heb_shouldreturnproducttoinventory)
				    .setIcon(android.R.drawable.ic_dialog_alert)
				    .setPositiveButton(R.string.heb_yes, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton){
							String product_id = SoldActivity.itemsList.get(position).get(SoldActivity.TAG_PRODUCTID).toString();
							SoldDatabaseHandler sold_db = new SoldDatabaseHandler(ctx);
							SoldClass item = sold_db.getItemByProductID(Integer.parseInt(product_id));
							// Final so the Runnable below can capture it for the label update.
							final int removedCounter = Integer.parseInt(item.getCount());
							
							ItemDatabaseHandler db = new ItemDatabaseHandler(ctx);
							ItemClass curr_item = db.getItemByProductID(Integer.parseInt(product_id));
							
							// create counter for count of items to move to inventory
							String count = "" + ( Integer.parseInt(curr_item.getCount()) + Integer.parseInt(SoldActivity.itemsList.get(position).get(SoldActivity.TAG_COUNT).toString()) );
							
							// update count value
							curr_item.setCount(count);
							db.updateItem(curr_item);
							db.close();
							
							// remove from sold database
							item.setIsTaken("true");
							item.setCount("0");
							sold_db.updateItem(item);
							sold_db.close();
				    	
				    		internal_isTaken.setChecked(true);
				    		
							// So refresh the data
				    		activity.runOnUiThread(new Runnable(){

								@Override
								public void run() {
									SoldActivity.itemsList.clear();
						    		activity.onResume();
						    		
						    		TextView remainVal = (TextView) activity.findViewById(R.id.remainValue);
						    		// The label is adjusted in place rather than recomputed: "8"
						    		// with removedCounter 3 becomes "5".
						    		remainVal.setText(("" + ((Integer.parseInt(remainVal.getText().toString()))- removedCounter)));
								}
				    			
				    		});
				        }
				    })
				    .setNegativeButton(R.string.heb_no, null)
				    .show();
				   
				}
			}
			 
		 });
		 
		 return row;
	}
	
	@Override
	public int getCount() {
		return SoldActivity.itemsList.size();
	}

	@Override
	public Object getItem(int position) {
		return SoldActivity.itemsList.get(position);
	}

	@Override
	public long getItemId(int position) {	    
	    // Every row reports id 0.
	    return 0;
	}
	
	public Filter getFilter() {        
        // A new Filter is built on each call, while copiedData lives on the adapter across calls.
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(final CharSequence constraint,
                    final FilterResults results) {
                // publishResults runs on the UI thread after performFiltering, and swapping the
                // static list here changes what getCount and getView read.
                SoldActivity.itemsList = ((ArrayList<HashMap<String, String>>) results.values);
                notifyDataSetChanged();    
            }

			@Override
            protected FilterResults performFiltering(
                    final CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                final ArrayList<HashMap<String, String>> filteredData = new ArrayList<HashMap<String, String>>();
                if(copiedData==null){
                	copiedData = SoldActivity.itemsList; 
                }
                
                if (constraint == null || constraint.length() == 0) { // no
                                                                       // constraint
                                                                       // given,
                                                                       // just
                                                                       // return
                                                                       // all the data
                    filterResults.count = copiedData.size();
                    filterResults.values = copiedData;
                } else { // do the actual filtering
                    String query = constraint.toString();
                    // Matching rows are copied into new maps, so the result shares no map objects
                    // with originalData.
                    for (int i = 0; i < originalData.size(); ++i) {
                        final HashMap<String, String> row = originalData.get(i);                       
                        // The query matches anywhere in the product id
                        // and is case-sensitive, for example "12" matches "3120".
                        if(row.get(SoldActivity.TAG_PRODUCTID).toString().contains(query)){
                        	   
	                            map = new HashMap<String, String>();
		 						map.put(SoldActivity.TAG_PRODUCTID, "" + row.get(SoldActivity.TAG_PRODUCTID).toString());
		 						map.put(SoldActivity.TAG_COUNT, "" + row.get(SoldActivity.TAG_COUNT).toString());
		 						map.put(SoldActivity.TAG_ISTAKEN, "" + row.get(SoldActivity.TAG_ISTAKEN).toString());
		 						
		 						filteredData.add(map);
                        }
                    }
                    
                    filterResults.count = filteredData.size();
                    filterResults.values = filteredData;
                }
                return filterResults;
            }
        };
    }
	
	@Override
	public int getItemViewType(int position){
		// No row is handed to the recycler, however long the list is.
		return IGNORE_ITEM_VIEW_TYPE;
	}
	
	@Override
	public int getViewTypeCount(){
		// A single row layout, sold_row, is used for every position.
		return 1;
	}

}
