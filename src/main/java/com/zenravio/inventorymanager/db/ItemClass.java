/*
 * Holds one inventory row as plain fields that ItemDatabaseHandler copies to and from the Items
 * table. Every column except the id is kept as a String, so prices, counts and sizes are stored
 * and returned as text, with no parsing or checks here. The id-less constructor leaves the id at
 * 0, which fits addItem because that method never writes the id. getItem and getItemByProductID
 * rebuild objects with the full constructor, while getAllItems uses the empty constructor plus
 * setters. Setters only assign, so any value, null included, is accepted.
 */
package com.zenravio.inventorymanager.db;

public class ItemClass {
	/**
	 * Row key in the Items table. It stays 0 until the full constructor or setID sets it, and
	 * deleteItem matches rows on this value.
	 */
	int _id;
    /**
     * updateItem, getItemByProductID and isItemExist all match on this value, so it acts as a
     * second lookup key besides _id.
     */
    String _product_id;
    String _model;
    String _voltage;
    String _amps;
    String _length;
    String _width;
    String _height;
    String _poles_right;
    String _poles_left;
    String _details;
    String _price_before;
    String _price_after;
    /**
     * Quantity is kept as text and is never parsed in this class, so a non-numeric value is stored
     * exactly as given.
     */
    String _count;
    /**
     * Written to the column named "image", and kept as an opaque string exactly as it is passed
     * in.
     */
    String _image;

    // Empty constructor
    public ItemClass(){

    }
    // constructor
    public ItemClass(int id, String product_id, String model, String voltage, String amps, String length, String width, String height, String poles_right, String poles_left, String details, String price_before, String price_after, String count, String image){
    	// Used when reading an existing row, so the id read from the table is kept and later calls
    	// such as deleteItem can target that row.
    	this._id = id;
    	this._product_id = product_id;
    	this._model = model;
    	this._voltage = voltage;
    	this._amps = amps;
        this._length = length;
        this._width = width;
        this._height = height;
        this._poles_right = poles_right;
        this._poles_left = poles_left;
        this._details = details;
        this._price_before = price_before;
        this._price_after = price_after;
        this._count = count;
        this._image = image;
    }
    
    // constructor
    public ItemClass(String product_id, String model, String voltage, String amps, String length, String width, String height, String poles_right, String poles_left, String details, String price_before, String price_after, String count, String image){
        // Leaves _id at its default 0, since addItem sends no id and SQLite assigns one on insert.
        this._product_id = product_id;
    	this._model = model;
    	this._voltage = voltage;
    	this._amps = amps;
        this._length = length;
        this._width = width;
        this._height = height;
        this._poles_right = poles_right;
        this._poles_left = poles_left;
        this._details = details;
        this._price_before = price_before;
        this._price_after = price_after;
        this._count = count;
        this._image = image;
    }


    // getting ID
    public int getID(){
        return this._id;
    }

    // setting id
    public void setID(int id){
        // Changes only this object, because updateItem writes every column except the id.
        this._id = id;
    }
    
    // getting product_id
    public String getProductID(){
        return this._product_id;
    }

    // setting product_id
    public void setProductID(String product_id){
        // Changing this before calling updateItem changes which rows are updated, since the update
        // matches on product_id.
        this._product_id = product_id;
    }

    // getting model
    public String getModel(){
        return this._model;
    }

    // setting model
    public void setModel(String model){
        this._model = model;
    }

    // getting voltage
    public String getVoltage(){
        return this._voltage;
    }

    // setting voltage
    public void setVoltage(String voltage){
        this._voltage = voltage;
    }

    // getting amps
    public String getAmps(){
        return this._amps;
    }

    // setting amps
    public void setAmps(String amps){
        this._amps = amps;
    }

    // getting length
    public String getLength(){
        return this._length;
    }

    // setting length
    public void setLength(String length){
        this._length = length;
    }
    
    // getting width
    public String getWidth(){
        return this._width;
    }

    // setting width
    public void setWidth(String width){
        this._width = width;
    }
    
    // getting height
    public String getHeight(){
        return this._height;
    }

    // setting height
    public void setHeight(String height){
        this._height = height;
    }
    
    // getting poles_right
    public String getPolesRight(){
        return this._poles_right;
    }

    // setting poles_right
    public void setPolesRight(String poles_right){
        this._poles_right = poles_right;
    }
    
    // getting poles_left
    public String getPolesLeft(){
        return this._poles_left;
    }

    // setting poles_left
    public void setPolesLeft(String poles_left){
        this._poles_left = poles_left;
    }
    
    // getting details
    public String getDetails(){
        return this._details;
    }

    // setting details
    public void setDetails(String details){
        this._details = details;
    }
    
    // getting price_before
    public String getPriceBefore(){
        return this._price_before;
    }

    // setting price_before
    public void setPriceBefore(String price_before){
        this._price_before = price_before;
    }
    
    // getting price_after
    public String getPriceAfter(){
        return this._price_after;
    }

    // setting price_after
    public void setPriceAfter(String price_after){
        this._price_after = price_after;
    }
    
    // getting count
    public String getCount(){
        return this._count;
    }

    // setting count
    public void setCount(String count){
        this._count = count;
    }
    
    // getting image
    public String getImage(){
        return this._image;
    }

    // setting image
    public void setImage(String image){
        this._image = image;
    }
}
