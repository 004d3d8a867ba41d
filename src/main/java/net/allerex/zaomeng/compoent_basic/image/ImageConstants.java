/*
 * Defines three distinct int request codes, so a result can be matched to the request that
 * produced it.
 */
package net.allerex.zaomeng.compoent_basic.image;

public class ImageConstants {
    public static final int PHOTO_REQUEST_TAKEPHOTO=10001;
    public static final int PHOTO_REQUEST_GALLERY=10002;
    public static final int PHOTO_REQUEST_CUT=10003;
}
