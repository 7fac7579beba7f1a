/*
 * ActiveAndroid table with the same four public columns as Quote_options but no accessors, so code
 * reads and writes the fields directly.
 */
package com.selvadex.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 自选列表的副本
 */
@Table(name = "getData_Quotation")
public class getData_Quotation extends Model {

    @Column
    public String name;
    @Column
    public String English;
    @Column
    public String age;
    @Column
    public int number;
}
