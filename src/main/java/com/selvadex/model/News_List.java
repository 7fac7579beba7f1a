package com.selvadex.model;

/**
 * News_Data.list 的元素类型（没有地方读取它的字段）
 */
public class News_List {

}
