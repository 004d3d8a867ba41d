/*
 * Adds nothing to FileProvider; it only gives this module its own provider class.
 */
package net.allerex.zaomeng.component_web.module.filemanger;

import android.support.v4.content.FileProvider;

public class WebFileProvider extends FileProvider {
}
