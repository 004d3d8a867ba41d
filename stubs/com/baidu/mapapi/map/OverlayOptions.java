// Stand-in for com.baidu.mapapi.map.OverlayOptions of the Baidu Map SDK (not served by any registry).
package com.baidu.mapapi.map;

/**
 * Options of something drawn over the map.
 */
public abstract class OverlayOptions {
}
