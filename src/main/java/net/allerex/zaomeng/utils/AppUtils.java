/*
 * Declares no fields or methods, so it offers nothing beyond what Object provides.
 */
package net.allerex.zaomeng.utils;

public class AppUtils {

}
