/*
 * Empty subclass of the support library FileProvider that adds no behavior of its own.
 */
package net.allerex.zaomeng.component_notice.utils;

import android.support.v4.content.FileProvider;

public class NoticeFileProvider extends FileProvider {
}
