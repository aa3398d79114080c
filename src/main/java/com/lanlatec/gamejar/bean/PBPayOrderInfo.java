/*
 * Holds one order's fields and is Serializable, so the whole object can travel as an Intent extra;
 * unset fields stay null or zero.
 */
package com.lanlatec.gamejar.bean;

import java.io.Serializable;

/**
 * 支付订单信息
 */
public class PBPayOrderInfo implements Serializable {
    public String gameName;
    public String serverId;
    public String itemName;
    public int itemNum;
    public int itemMoney;
    public String itemDescription;
    public String time;
    public String gameOrderNumber;
    public String platformName;
}
