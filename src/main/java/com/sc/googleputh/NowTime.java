/*
 * Holds a time response: error code, message, and day and time strings.
 */
package com.sc.googleputh;

public class NowTime {

    public int errcode;
    public String msg;
    public Data data;

    public class Data {

        public String day;
        public String time; 
    }
}
