/*
 * Shows one photo full screen from the url passed as the urlphoto extra, loaded by Glide, and
 * closes when the photo is tapped.
 */
package net.allerex.zaomeng.signin;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class PictureZoomActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_zoom);
        ImageView img = (ImageView) findViewById(R.id.imageView2);

        String url = getIntent().getStringExtra("urlphoto");
        // Glide is given the application context, so the load is not tied to this activity's
        // lifecycle.
        Glide.with(getApplication().getApplicationContext()).load(url).into(img);

        findViewById(R.id.imageView2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finishAfterTransition plays any exit transition before finishing.
                ActivityCompat.finishAfterTransition(PictureZoomActivity.this);
            }
        });
    }
}
