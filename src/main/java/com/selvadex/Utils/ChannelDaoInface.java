/*
 * Declares operations on a cache table that take SQL-style selection strings with separate
 * argument arrays. Reads return rows as string maps, writes report success as booleans, and one
 * call empties the feed table.
 */
package com.selvadex.Utils;

import android.content.ContentValues;

import com.selvadex.model.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * 类：ChannelDaoInface
 * 功能：定义数据库操作接口
 */
public interface ChannelDaoInface {
	public List<Map<String, String>> listCache(String selection,
			String[] selectionArgs);

	public Map<String, String> viewCache(String selection,
			String[] selectionArgs);

	public boolean updateCache(ContentValues values, String selection,
			String[] selectionArgs);

	public boolean deleteCache(String selection, String[] selectionArgs);

	public boolean addCache(ChannelItem channelItem);

	public void clearFeedTable();

}
