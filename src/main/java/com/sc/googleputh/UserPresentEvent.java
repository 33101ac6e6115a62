package com.sc.googleputh;

//用户解锁事件
public class UserPresentEvent {
}
