/*
 * Shows the signin_activity layout and does nothing else; it keeps no state and sets no listeners.
 */
package net.allerex.zaomeng.signin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SigninActivity extends AppCompatActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_activity);

    }
}
