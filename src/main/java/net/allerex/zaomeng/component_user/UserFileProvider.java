/*
 * Subclasses the support FileProvider and adds no behavior of its own.
 */
package net.allerex.zaomeng.component_user;

import android.support.v4.content.FileProvider;

public class UserFileProvider extends FileProvider {

}
