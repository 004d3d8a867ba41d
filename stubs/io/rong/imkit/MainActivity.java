// Stand-in for the Rong IMKit SDK (io.rong.imkit), which no registry serves: in-memory chat.
package io.rong.imkit;

import android.app.Activity;

/**
 * The app opens this as its home after a system conversation; a plain empty screen.
 */
public class MainActivity extends Activity {
}
