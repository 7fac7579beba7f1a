/*
 * Serializable value holding one channel's id, name, sort position and selected flag.
 * ChannelManage builds these from stored rows and rewrites orderId and selected when it saves a
 * group.
 */
package com.selvadex.model;

import java.io.Serializable;

/**
 * 频道: id, 名称, 排序, 是否已选(1 已选, 0 未选)
 */
public class ChannelItem implements Serializable {
    private int id;
    private String name;
    private int orderId;
    /**
     * Boxed Integer, so it is null after the no-arg constructor until set; ChannelManage passes
     * only 1 or 0.
     */
    private Integer selected;

    public ChannelItem() {
    }

    public ChannelItem(int id, String name, int orderId, Integer selected) {
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }
}
