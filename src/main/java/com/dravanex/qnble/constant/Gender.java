package com.dravanex.qnble.constant;

/**
 * <p>描述: 性别</p>
 */
public enum  Gender {
    /**
     * 男性
     */
    MALE,
    /**
     * 女性
     */
    FEMALE;
}
