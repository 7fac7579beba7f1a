/*
 * ActiveAndroid table with the same four columns as Quote_options but only getters, so values are
 * written through the public fields.
 */
package com.selvadex.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 只存一行：行情详情页当前显示的品种
 */
@Table(name = "Quote_options_two")
public class Quote_options_two extends Model {

    @Column
    public String name;
    @Column
    public String English;
    @Column
    public String age;
    /**
     * Callers must keep this table to one row; the class does not enforce it.
     */
    @Column
    public int number;

    public String getName() {
        return name;
    }

    public String getEnglish() {
        return English;
    }

    public String getAge() {
        return age;
    }

    public int getNumber() {
        return number;
    }
}
