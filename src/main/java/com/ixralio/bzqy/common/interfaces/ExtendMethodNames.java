/*
 * Names the optional operations a channel can answer through BaseChannelService.execute.
 */
package com.ixralio.bzqy.common.interfaces;

public enum ExtendMethodNames {

    // 判断是否支持跳转到原生页面
    supportJumpUrl,
    // 跳转到原生页面
    jumpUrl;
}
