package com.norvidor.auxair.data;

/**
 * One device entry of a WeixinDeviceAuthorizeParam device list.
 */
public class WeixinDeviceInfo {

}
