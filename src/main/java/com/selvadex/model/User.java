/*
 * ActiveAndroid table row holding a channel name and id; ChannelManage seeds unselected channels
 * from these rows.
 */
package com.selvadex.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 未选的频道（已选的在 MyUser）
 */
@Table(name = "User")
public class User extends Model {

    @Column
    public String name;
    @Column
    public int idd;
}
