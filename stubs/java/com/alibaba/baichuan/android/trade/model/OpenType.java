// Stand-in for Alibaba's trade SDK OpenType.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto
}
