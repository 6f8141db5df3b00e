/*
 * Stores inventory items in a local SQLite table and converts between its rows and ItemClass
 * objects. SQLiteOpenHelper opens the database on the first getReadableDatabase or
 * getWritableDatabase call. It creates the table through onCreate, or runs onUpgrade when the
 * stored version is older than DATABASE_VERSION. Every read method fills ItemClass by column
 * position, so the column order in onCreate and in the query projections must stay aligned.
 * deleteItem and getItem address rows by the numeric id, while updateItem, getItemByProductID and
 * isItemExist use the product_id text.
 */
package com.zenravio.inventorymanager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ItemDatabaseHandler extends SQLiteOpenHelper {
	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 5;
 
	// Database Name
	private static final String DATABASE_NAME = "ItemsInventory";

    // Items table name
    private static final String TABLE_ITEMS = "Items";

    // Items Table Columns names
    private static final String KEY_ID = "id";
    /**
     * Column names shared by onCreate, the ContentValues keys and the queries. Renaming one also
     * needs the stored schema changed, and onUpgrade only ever adds the image column.
     */
    private static final String KEY_PRODUCTID = "product_id";
    private static final String KEY_MODEL = "model";
    private static final String KEY_VOLTAGE = "voltage";
    private static final String KEY_AMPS = "amps";
    private static final String KEY_LENGTH = "length";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_POLESRIGHT = "poles_right";
    private static final String KEY_POLESLEFT = "poles_left";
    private static final String KEY_DETAILS = "details";
    private static final String KEY_PRICEBEFORE = "price_before";
    private static final String KEY_PRICEAFTER = "price_after";
    private static final String KEY_COUNT = "count";
    private static final String KEY_IMAGE_BASE64 = "image";
 
	public ItemDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
 
	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// INTEGER PRIMARY KEY makes id the SQLite row id, so inserts that omit it get a new id
		// automatically. The column order here fixes the indexes 0 to 14 that getAllItems reads
		// from SELECT *.
		String CREATE_Items_TABLE = "CREATE TABLE " + TABLE_ITEMS + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY,"+KEY_PRODUCTID+" TEXT,"+ KEY_MODEL + " TEXT," +KEY_VOLTAGE+ " TEXT," +KEY_AMPS+" TEXT,"+ KEY_LENGTH + " TEXT," +KEY_WIDTH+ " TEXT," +KEY_HEIGHT + " TEXT," +KEY_POLESRIGHT+ " TEXT," +KEY_POLESLEFT + " TEXT," +KEY_DETAILS + " TEXT," +KEY_PRICEBEFORE + " TEXT," +KEY_PRICEAFTER + " TEXT," +KEY_COUNT + " TEXT," +KEY_IMAGE_BASE64 +" TEXT)";
		db.execSQL(CREATE_Items_TABLE);
	}
 
	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade, from any older version, tries the same single change: appending the image
        // column as the last column.
        if (newVersion > oldVersion) {
            // Add the new column here
            try{
                String ALTER_TABLE = "ALTER TABLE " + TABLE_ITEMS + " ADD COLUMN "+KEY_IMAGE_BASE64+" TEXT";
                // If the column already exists, this statement throws, and the empty catch lets
                // the upgrade finish with the table unchanged.
                db.execSQL(ALTER_TABLE);
            }catch (Exception e){

            }
        }
    }
	
	/**
	 * All CRUD(Create, Read, Update, Delete) Operations
	 */
	
	// Adding new product
	public void addItem(ItemClass ic) {
		SQLiteDatabase db = this.getWritableDatabase();

		// ContentValues object is used to store a set of values. It stores values as key-value pairs... (key = column name / field)
		ContentValues values = new ContentValues();
		// No id is put, so SQLite assigns the next row id, and the passed object's _id is not
		// updated.
		values.put(KEY_PRODUCTID, ic.getProductID());
		values.put(KEY_MODEL, ic.getModel());
		values.put(KEY_VOLTAGE, ic.getVoltage());
		values.put(KEY_AMPS, ic.getAmps());
		values.put(KEY_LENGTH, ic.getLength());
		values.put(KEY_WIDTH, ic.getWidth());
		values.put(KEY_HEIGHT, ic.getHeight());
		values.put(KEY_POLESRIGHT, ic.getPolesRight());
		values.put(KEY_POLESLEFT, ic.getPolesLeft());
		values.put(KEY_DETAILS, ic.getDetails());
		values.put(KEY_PRICEBEFORE, ic.getPriceBefore());
		values.put(KEY_PRICEAFTER, ic.getPriceAfter());
		values.put(KEY_COUNT, ic.getCount());
		values.put(KEY_IMAGE_BASE64, ic.getImage());
		
		// Inserting Row
		db.insert(TABLE_ITEMS, null, values);
		
		// Closing database connection
		db.close();
	}
	
	// Getting single product 
	public ItemClass getItem(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Selects by row id. The projection lists all 15 columns in table order, so indexes 0 to
		// 14 below match the constructor's parameters.
		Cursor cursor=db.query(TABLE_ITEMS, new String[] { KEY_ID, KEY_PRODUCTID, KEY_MODEL, KEY_VOLTAGE, KEY_AMPS, KEY_LENGTH, KEY_WIDTH, KEY_HEIGHT, KEY_POLESRIGHT, KEY_POLESLEFT, KEY_DETAILS, KEY_PRICEBEFORE, KEY_PRICEAFTER, KEY_COUNT, KEY_IMAGE_BASE64 }, KEY_ID + "=?",new String[] { String.valueOf(id) }, null, null, null, null);
		// No row with this id: report not found with null.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		
		// getString on the integer id column returns its text form, which parseInt turns back into
		// an int. Only the first matching row is used.
		ItemClass ic = new ItemClass(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14));
		cursor.close();
		// return product
		return ic;
	}
	
	// Getting All Products
	public List<ItemClass> getAllItems() {
		List<ItemClass> list = new ArrayList<ItemClass>();
		SQLiteDatabase db = this.getWritableDatabase();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_ITEMS;
		// SELECT * returns columns in table order, so the fixed indexes below depend on the CREATE
		// statement and on the image column staying last.
		Cursor cursor = db.rawQuery(selectQuery, null);
		// Loop through all rows and add to list
		if (cursor.moveToFirst()) {
			// On an empty table moveToFirst is false, so the method returns an empty list rather
			// than null.
			do {
				ItemClass ic = new ItemClass();
				ic.setID(Integer.parseInt(cursor.getString(0)));
				ic.setProductID(cursor.getString(1));
				ic.setModel(cursor.getString(2));
				ic.setVoltage(cursor.getString(3));
				ic.setAmps(cursor.getString(4));
				ic.setLength(cursor.getString(5));
				ic.setWidth(cursor.getString(6));
				ic.setHeight(cursor.getString(7));
				ic.setPolesRight(cursor.getString(8));
				ic.setPolesLeft(cursor.getString(9));
				ic.setDetails(cursor.getString(10));
				ic.setPriceBefore(cursor.getString(11));
				ic.setPriceAfter(cursor.getString(12));
				ic.setCount(cursor.getString(13));
				ic.setImage(cursor.getString(14));
				// Adding to list
				list.add(ic);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	// Updating single product
	public int updateItem(ItemClass ic) {
		// Matches rows by product_id, not id, and returns how many rows changed. That is 0 if none
		// match, and more than 1 if the product id is duplicated, in which case every matching row
		// gets the same values.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// A null product id is stored as NULL here, but String.valueOf turns the WHERE argument
		// into the text "null", so only rows holding that literal text would match.
		values.put(KEY_PRODUCTID, ic.getProductID());
		values.put(KEY_MODEL, ic.getModel());
		values.put(KEY_VOLTAGE, ic.getVoltage());
		values.put(KEY_AMPS, ic.getAmps());
		values.put(KEY_LENGTH, ic.getLength());
		values.put(KEY_WIDTH, ic.getWidth());
		values.put(KEY_HEIGHT, ic.getHeight());
		values.put(KEY_POLESRIGHT, ic.getPolesRight());
		values.put(KEY_POLESLEFT, ic.getPolesLeft());
		values.put(KEY_DETAILS, ic.getDetails());
		values.put(KEY_PRICEBEFORE, ic.getPriceBefore());
		values.put(KEY_PRICEAFTER, ic.getPriceAfter());
		values.put(KEY_COUNT, ic.getCount());
		values.put(KEY_IMAGE_BASE64, ic.getImage());
        // Logs all fields joined with no separator under the tag "test"; null fields appear as the
        // text null.
        Log.d("test",ic.getProductID()+ic.getModel()+ic.getVoltage()+ic.getAmps()+ic.getLength()+ic.getWidth()+ic.getHeight()+ic.getPolesRight()+ic.getPolesLeft()+ic.getDetails()+ic.getPriceBefore()+ic.getPriceAfter()+ic.getCount()+ic.getImage());
		// updating row
		return db.update(TABLE_ITEMS, values, KEY_PRODUCTID + " = ?",
				new String[] { String.valueOf(ic.getProductID()) });
	}
	
	// Getting single product using product_id
	public ItemClass getItemByProductID(int product_id) {
		SQLiteDatabase db = this.getReadableDatabase();
		// The int is compared as text, so 42 finds a row whose product_id is "42" but not one
		// holding "042". With several matches, the first row returned is used.
		Cursor cursor=db.query(TABLE_ITEMS, new String[] { KEY_ID, KEY_PRODUCTID, KEY_MODEL, KEY_VOLTAGE, KEY_AMPS, KEY_LENGTH, KEY_WIDTH, KEY_HEIGHT, KEY_POLESRIGHT, KEY_POLESLEFT, KEY_DETAILS, KEY_PRICEBEFORE, KEY_PRICEAFTER, KEY_COUNT, KEY_IMAGE_BASE64 }, KEY_PRODUCTID + "=?",new String[] { String.valueOf(product_id) }, null, null, null, null);
		// No row with this id: report not found with null.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		ItemClass ic = new ItemClass(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14));
		cursor.close();
		// return product
		return ic;
	}
	
	// Deleting single product
	public void deleteItem(ItemClass ic) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes by the object's _id only, so an object built with the id-less constructor (id 0)
		// removes nothing unless some row has id 0.
		db.delete(TABLE_ITEMS, KEY_ID + " = ?",
				new String[] { String.valueOf(ic.getID()) });
		db.close();
	}

	// Getting products Count
	public int getItemsCount() {
		String countQuery = "SELECT  * FROM " + TABLE_ITEMS;
		SQLiteDatabase db = this.getReadableDatabase();
		// Counts by running a full SELECT and reading the cursor's row count; an empty table gives
		// 0.
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	// Check from database if passed item is exist
	public int isItemExist(String product_id) {
		// a null id matches no row
		if (product_id == null)
			return 0;
		// The bound parameter is compared as text. The result is the number of matching rows, so 0
		// means absent and anything above 1 means the product id is duplicated.
		String countQuery = "SELECT  * FROM " + TABLE_ITEMS + " WHERE product_id = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, new String[] { product_id });
        int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	
}
