package com.zenravio.inventorymanager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the separate SoldInventory database, versioned independently of the items database.
 */
public class SoldDatabaseHandler extends SQLiteOpenHelper {
	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 4;
 
	// Database Name
	private static final String DATABASE_NAME = "SoldInventory";

    // Sold table name
    private static final String TABLE_SOLD = "Sold";

    // Sold Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_PRODUCTID = "product_id";
    private static final String KEY_COUNT = "count";
    private static final String KEY_ISTAKEN = "is_taken";

 
	public SoldDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
 
	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_SOLD_TABLE = "CREATE TABLE " + TABLE_SOLD + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY,"+KEY_PRODUCTID+" TEXT,"+ KEY_COUNT + " TEXT," + KEY_ISTAKEN + " TEXT)";
		db.execSQL(CREATE_SOLD_TABLE);
	}
 
	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drop older table if existed
        String DROP_SOLD_TABLE = "DROP TABLE IF EXISTS " + TABLE_SOLD;
		// Any version change drops the Sold table, so every sold record is lost on upgrade.
		db.execSQL(DROP_SOLD_TABLE);

		// Create tables again
		onCreate(db);
	}

    /**
     * Erases all sold records and rebuilds an empty table with the current schema.
     */
    public void dropTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        String DROP_SOLD_TABLE = "DROP TABLE IF EXISTS " + TABLE_SOLD;
		db.execSQL(DROP_SOLD_TABLE);

        // Create tables again
        onCreate(db);
    }
	
	/**
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */
	
	// Adding new product
	public void addItem(SoldClass ic) {
		// The id is left out so SQLite assigns it; the connection is closed afterwards.
		SQLiteDatabase db = this.getWritableDatabase();

		// ContentValues object is used to store a set of values. It stores values as key-value pairs... (key = column name / field)
		ContentValues values = new ContentValues();
		values.put(KEY_PRODUCTID, ic.getProductID());
		values.put(KEY_COUNT, ic.getCount());
		values.put(KEY_ISTAKEN, ic.getIsTaken());
		
		// Inserting Row
		db.insert(TABLE_SOLD, null, values);
		
		// Closing database connection
		db.close();
	}
	
	// Getting single product 
	public SoldClass getItem(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor=db.query(TABLE_SOLD, new String[] { KEY_ID, KEY_PRODUCTID, KEY_COUNT, KEY_ISTAKEN }, KEY_ID + "=?",new String[] { String.valueOf(id) }, null, null, null, null);
		// No row with this id: report not found with null.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		
		SoldClass ic = new SoldClass(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3));
		cursor.close();
		// return product
		return ic;
	}
	
	// Getting All Products
	public List<SoldClass> getAllItems() {
		List<SoldClass> list = new ArrayList<SoldClass>();
		// A writable handle is taken though this only reads; rows come back in positions 0 to 3.
		SQLiteDatabase db = this.getWritableDatabase();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_SOLD;
		Cursor cursor = db.rawQuery(selectQuery, null);
		// Loop through all rows and add to list
		if (cursor.moveToFirst()) {
			do {
				SoldClass ic = new SoldClass();
				ic.setID(Integer.parseInt(cursor.getString(0)));
				ic.setProductID(cursor.getString(1));
				ic.setCount(cursor.getString(2));
				ic.setIsTaken(cursor.getString(3));
				// Adding to list
				list.add(ic);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Empty list when the table has no rows.
		return list;
	}

	// Updating single product
	public int updateItem(SoldClass ic) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_PRODUCTID, ic.getProductID());
		values.put(KEY_COUNT, ic.getCount());
		values.put(KEY_ISTAKEN, ic.getIsTaken());
		// updating row
		return db.update(TABLE_SOLD, values, KEY_PRODUCTID + " = ?",
				new String[] { String.valueOf(ic.getProductID()) });
	}
	
	// Getting single product using product_id
	public SoldClass getItemByProductID(int product_id) {
		SQLiteDatabase db = this.getReadableDatabase();
		// The int is compared as text, so it must equal the stored product_id string exactly; with
		// no match null is returned.
		Cursor cursor=db.query(TABLE_SOLD, new String[] { KEY_ID, KEY_PRODUCTID, KEY_COUNT, KEY_ISTAKEN }, KEY_PRODUCTID + "=?",new String[] { String.valueOf(product_id) }, null, null, null, null);
		// No row with this id: report not found with null.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		SoldClass ic = new SoldClass(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3));
		cursor.close();
		// return product
		return ic;
	}
	
	// Deleting single product
	public void deleteItem(SoldClass ic) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes only the row with this id; an item never read from the database has id 0 and
		// deletes nothing.
		db.delete(TABLE_SOLD, KEY_ID + " = ?",
				new String[] { String.valueOf(ic.getID()) });
		db.close();
	}

	// Getting products Count
	public int getItemsCount() {
		String countQuery = "SELECT  * FROM " + TABLE_SOLD;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		// Counts by loading every row.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	// Check from database if passed item is exist
	public int isItemExist(String product_id) {
		// a null id matches no row
		if (product_id == null)
			return 0;
		String countQuery = "SELECT  * FROM " + TABLE_SOLD + " WHERE product_id = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, new String[] { product_id });
        // Number of sold rows for this product_id, 0 when none.
        int count = cursor.getCount();
		cursor.close();
		return count;
	}

	
}
