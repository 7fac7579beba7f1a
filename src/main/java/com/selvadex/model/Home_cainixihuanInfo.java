/*
 * Plain holder for one goods entry: text fields for product, titles, prices, refund and sale
 * flags, location and counts, plus a list of images. All fields are public, and all but left_time
 * also have a getter and setter. Every scalar value, numbers included, is kept as a String.
 */
package com.selvadex.model;

import java.util.ArrayList;

public class Home_cainixihuanInfo {

	public String product;
	
	public String short_title;
	
	/**
	 * price, value and l_price are strings, so arithmetic needs a parse first, and a blank or
	 * non-numeric value then throws NumberFormatException.
	 */
	public String price;
	
	
	public String value;
	
	/**
	 * The is_ fields are strings, not booleans, so checks on them compare text.
	 */
	public String is_sell_up;
	
	public String l_content;
	
	public String time_refund;
	
	public String new_cat;
	
	public String goods_id;
	
	public String goods_type;
	
	/**
	 * Image addresses, one string each, as the server sends image fields; the list starts empty.
	 */
	public ArrayList<String> images=new ArrayList<String>();
	/**
	 * distance is text, so compare it only after parsing; as strings, "10" sorts before "9".
	 */
	public String distance;
	
	/**
	 * lng and lat are kept as text, so any location maths must parse them first.
	 */
	public String lng;
	
	public String is_new;
	
	public String title;
	
	public String lat;

	/**
	 * left_time has no getter or setter, so code reads and writes the public field directly.
	 */
	public String left_time;
	public String l_price;
	public String l_text;
	public String seven_refund;
	public String l_display;


	public String is_appointment;
	public String bought;

	
	
	
	public String getProduct() {
		return product;
	}
	public void setProduct(String product) {
		this.product = product;
	}
	public String getShort_title() {
		return short_title;
	}
	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	
	
	public String getL_content() {
		return l_content;
	}
	public void setL_content(String l_content) {
		this.l_content = l_content;
	}
	public String getTime_refund() {
		return time_refund;
	}
	public void setTime_refund(String time_refund) {
		this.time_refund = time_refund;
	}
	public String getNew_cat() {
		return new_cat;
	}
	public void setNew_cat(String new_cat) {
		this.new_cat = new_cat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getL_price() {
		return l_price;
	}
	public void setL_price(String l_price) {
		this.l_price = l_price;
	}
	public String getL_text() {
		return l_text;
	}
	public void setL_text(String l_text) {
		this.l_text = l_text;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getIs_new() {
		return is_new;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	/**
	 * Returns the live list, so adding to it changes this object.
	 */
	public ArrayList<String> getImages() {
		return images;
	}
	/**
	 * Replaces the list reference; passing null makes later getImages calls return null.
	 */
	public void setImages(ArrayList<String> images) {
		this.images = images;
	}
	public String getIs_sell_up() {
		return is_sell_up;
	}
	public void setIs_sell_up(String is_sell_up) {
		this.is_sell_up = is_sell_up;
	}
	public String getSeven_refund() {
		return seven_refund;
	}
	public void setSeven_refund(String seven_refund) {
		this.seven_refund = seven_refund;
	}
	public String getL_display() {
		return l_display;
	}
	public void setL_display(String l_display) {
		this.l_display = l_display;
	}
	public String getBought() {
		return bought;
	}
	public void setBought(String bought) {
		this.bought = bought;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getIs_appointment() {
		return is_appointment;
	}
	public void setIs_appointment(String is_appointment) {
		this.is_appointment = is_appointment;
	}
	@Override
	public String toString() {
		// Prints only product, short_title, price and value; the other fields, images included,
		// are left out.
		return "Home_cainixihuanInfo [product=" + product + ", short_title="
				+ short_title + ", price=" + price + ", value=" + value + "]";
	}
	
}
