/*
 * ActiveAndroid table row for one watchlist entry, with columns for name, English name, age and
 * number. All four columns are public fields and also have getters and setters, so either form of
 * access writes the same value.
 */
package com.selvadex.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 自选列表（行情页按保存顺序显示）；age 为行情 gid，number 为品种序号
 */
@Table(name = "Quote_options")
public class Quote_options extends Model {

    @Column
    public String name;
    @Column
    public String English;
    @Column
    public String age;
    /**
     * An int column, so a row saved without setting it stores 0.
     */
    @Column
    public int number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglish() {
        return English;
    }

    public void setEnglish(String english) {
        this.English = english;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
