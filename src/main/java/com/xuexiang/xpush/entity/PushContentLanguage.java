/*
 * Wraps a public list of PushContent language rows under Data.
 */
package com.xuexiang.xpush.entity;

import java.util.List;

/***************************************
 * 功能描述：语种信息
 ***************************************/
public class PushContentLanguage {
    public List<PushContent> Data;
}
