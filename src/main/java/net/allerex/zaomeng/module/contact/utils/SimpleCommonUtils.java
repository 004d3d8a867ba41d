/*
 * Declares an empty utility class with no fields or methods.
 */
package net.allerex.zaomeng.module.contact.utils;

public class SimpleCommonUtils {
}
