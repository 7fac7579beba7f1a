/*
 * Reads and writes rows of the channel table through a SQLHelper, getting a readable or writable
 * database on each call. Query, update and delete take a selection with ? placeholders plus its
 * argument values, and a null selection matches every row.
 */
package com.selvadex.Utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.selvadex.model.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道表的增删改查, 条件的值都作为参数传入
 */
public class ChannelDao implements ChannelDaoInface {
    private SQLHelper helper;

    public ChannelDao(SQLHelper helper) {
        this.helper = helper;
    }

    @Override
    public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
        // Each row becomes a map from column name to text value, including the _id column. Rows
        // come back ordered by orderId, and no match gives an empty list.
        List<Map<String, String>> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(SQLHelper.TABLE_CHANNEL, null, selection,
                selectionArgs, null, null, SQLHelper.ORDERID);
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));
            }
            list.add(map);
        }
        cursor.close();
        return list;
    }

    @Override
    public Map<String, String> viewCache(String selection, String[] selectionArgs) {
        List<Map<String, String>> list = listCache(selection, selectionArgs);
        // Returns the first matching row, or an empty map rather than null when none matches.
        return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
    }

    @Override
    public boolean updateCache(ContentValues values, String selection, String[] selectionArgs) {
        // Update and delete report true only when at least one row was affected.
        return helper.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, values, selection, selectionArgs) > 0;
    }

    @Override
    public boolean deleteCache(String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, selection, selectionArgs) > 0;
    }

    @Override
    public boolean addCache(ChannelItem item) {
        ContentValues values = new ContentValues();
        values.put(SQLHelper.ID, item.getId());
        values.put(SQLHelper.NAME, item.getName());
        values.put(SQLHelper.ORDERID, item.getOrderId());
        values.put(SQLHelper.SELECTED, item.getSelected());
        // insert returns -1 on error, so true means the row was added. The table's own _id is
        // assigned by SQLite and is separate from the channel id.
        return helper.getWritableDatabase().insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
    }

    @Override
    public void clearFeedTable() {
        helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
    }
}
