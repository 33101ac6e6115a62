/*
 * Mutable holder of one double LTV value, set at construction and replaceable through its setter.
 */
package com.jaltalin.event;

/**
 * 更新用户的LTV值的事件
 */

public class UserLtvEvent {
    private double userLtv;

    public UserLtvEvent(double userLtv) {
        this.userLtv = userLtv;
    }

    public double getUserLtv() {
        return userLtv;
    }

    public void setUserLtv(double userLtv) {
        this.userLtv = userLtv;
    }
}
