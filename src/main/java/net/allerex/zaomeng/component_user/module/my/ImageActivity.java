/*
 * Shows one picture, loaded with Glide from the URL in the EXTRA_URL intent extra, under a toolbar
 * titled "头像"; the screen needs no presenter.
 */
package net.allerex.zaomeng.component_user.module.my;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;

/**
 *
 * 查看Icon
 */

public class ImageActivity extends BaseActivity {
    public static final String EXTRA_URL = "EXTRA_URL";

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_image_activity);
        String url = getIntent().getStringExtra(EXTRA_URL);
        ImageView imageView = (ImageView) findViewById(R.id.user_image_activity_iv);
        BasicToolBar tooBar = (BasicToolBar) findViewById(R.id.user_image_activity_toolBar);
        tooBar.setTitle("头像");
        // A missing or empty URL leaves the image view blank without calling Glide; the title is
        // set before this check, so it shows either way.
        if (url == null || url.isEmpty()) return;
        Glide.with(this).load(url).into(imageView);
    }
}
