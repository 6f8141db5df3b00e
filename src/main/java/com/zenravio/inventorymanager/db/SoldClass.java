/*
 * Holds one row of the Sold table as plain fields: the id as an int, and the product id, count and
 * taken flag as Strings. The accessors only read or assign, so any text or null is accepted.
 */
package com.zenravio.inventorymanager.db;

public class SoldClass {
	int _id;
    String _product_id;
    String _count;
   
    /**
     * Kept as text; nothing here limits which values mean taken.
     */
    String _isTaken;

    // Empty constructor
    public SoldClass(){

    }
    // constructor
    public SoldClass(int id, String product_id, String count, String isTaken){
    	this._id = id;
    	this._product_id = product_id;
    	this._count = count;
        this._isTaken = isTaken;

    }
    
    // constructor
    public SoldClass(String product_id, String count, String isTaken){
        // Leaves _id at 0. SoldDatabaseHandler.addItem writes no id, so SQLite assigns one on
        // insert.
        this._product_id = product_id;
    	this._count = count;
        this._isTaken = isTaken;

    }


    // getting ID
    public int getID(){
        return this._id;
    }

    // setting id
    public void setID(int id){
        this._id = id;
    }
    
    // getting product_id
    public String getProductID(){
        return this._product_id;
    }

    // setting product_id
    public void setProductID(String product_id){
        this._product_id = product_id;
    }

    // getting count
    public String getCount(){
        return this._count;
    }

    // setting count
    public void setCount(String count){
        this._count = count;
    }
   
    // getting isTaken
    public String getIsTaken(){
        return this._isTaken;
    }

    // setting isTaken
    public void setIsTaken(String isTaken){
        this._isTaken = isTaken;
    }
}
