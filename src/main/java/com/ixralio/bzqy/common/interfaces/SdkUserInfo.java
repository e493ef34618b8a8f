/*
 * Plain data carrier for a channel login result; timestamp defaults to "0" and channelCode to an
 * empty string.
 */
package com.ixralio.bzqy.common.interfaces;

import java.util.HashMap;

public class SdkUserInfo {
    public String userName;
    public String userId;
    public String token;
    public String timestamp = "0";
    public String channelCode = "";
    public HashMap<String, Object> otherParams; // 其他自定义参数
}
