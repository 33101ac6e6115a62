package com.sc.googleputh;

//屏幕亮起事件
public class ScreenOnEvent {


}
