/*
 * Reads and writes the user's chosen and unchosen channels through a ChannelDao, keeping both
 * groups in one table split by a selected column of 1 or 0. Reads go through getChannel, which
 * seeds the table from the ActiveAndroid MyUser and User tables when it is completely empty, then
 * maps each matching row into a ChannelItem. Saves replace one whole group and renumber orderId
 * from list positions.
 */
package com.selvadex.model;

import com.activeandroid.query.Select;
import com.selvadex.Utils.ChannelDao;
import com.selvadex.Utils.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道管理: 用户已选的频道和其他频道
 */
public class ChannelManage {
    private ChannelDao channelDao;

    private ChannelManage(SQLHelper helper) {
        channelDao = new ChannelDao(helper);
    }

    /**
     * Each call builds a new instance with its own ChannelDao over the given helper; nothing is
     * cached between calls.
     */
    public static ChannelManage getManage(SQLHelper helper) {
        return new ChannelManage(helper);
    }

    public void deleteAllChannel() {
        channelDao.clearFeedTable();
    }

    //用户已选的频道, 按顺序
    public List<ChannelItem> getUserChannel() {
        return getChannel(1);
    }

    //其他频道
    public List<ChannelItem> getOtherChannel() {
        return getChannel(0);
    }

    public void saveUserChannel(List<ChannelItem> userList) {
        saveChannel(userList, 1);
    }

    public void saveOtherChannel(List<ChannelItem> otherList) {
        saveChannel(otherList, 0);
    }

    private List<ChannelItem> getChannel(int selected) {
        // Seeding runs only when both groups are empty, so saving an empty selected list while
        // other rows exist makes getUserChannel return an empty list instead of reseeding.
        if (channelDao.listCache(null, null).isEmpty()) {
            initDefaultChannel();
        }
        List<ChannelItem> list = new ArrayList<>();
        // The selected value is passed as a string, so 1 becomes "1"; rows come back in the order
        // listCache returns them.
        for (Map<String, String> map : channelDao.listCache(SQLHelper.SELECTED + "=?", new String[]{"" + selected})) {
            // Integer.parseInt throws NumberFormatException if a stored ID or ORDERID is null or
            // not numeric.
            list.add(new ChannelItem(Integer.parseInt(map.get(SQLHelper.ID)), map.get(SQLHelper.NAME),
                    Integer.parseInt(map.get(SQLHelper.ORDERID)), selected));
        }
        return list;
    }

    //替换这一组频道, 顺序即列表顺序
    private void saveChannel(List<ChannelItem> list, int selected) {
        // Clearing the group first makes items dropped from the list disappear from storage.
        channelDao.deleteCache(SQLHelper.SELECTED + "=?", new String[]{"" + selected});
        for (int i = 0; i < list.size(); i++) {
            ChannelItem item = list.get(i);
            // List position becomes the sort order, so the third item gets orderId 2.
            item.setOrderId(i);
            item.setSelected(selected);
            // Deleting by id also removes a row that sat in the other group, so moving a channel
            // leaves one row; if an id appears twice in the list, only the later entry stays.
            channelDao.deleteCache(SQLHelper.ID + "=?", new String[]{"" + item.getId()});
            channelDao.addCache(item);
        }
    }

    //第一次使用: MainActivity存的MyUser为已选频道, User为其他频道
    private void initDefaultChannel() {
        // MyUser rows become selected channels with orderId taken from query order; User rows
        // below become unselected ones.
        List<MyUser> myUsers = new Select().from(MyUser.class).execute();
        for (int i = 0; i < myUsers.size(); i++) {
            channelDao.addCache(new ChannelItem(myUsers.get(i).itd, myUsers.get(i).name1, i, 1));
        }
        List<User> users = new Select().from(User.class).execute();
        for (int i = 0; i < users.size(); i++) {
            channelDao.addCache(new ChannelItem(users.get(i).idd, users.get(i).name, i, 0));
        }
    }
}
