package net.allerex.zaomeng.compoent_basic.image;

/**
 * How the photo picker selects: SINGLE returns at the first tap, MULTI lets the user check
 * several photos up to the maximum.
 */
public enum SelectModel {
    SINGLE, MULTI
}
