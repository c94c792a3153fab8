/*
 * Loads the photo named by the KEY_IMAGE_URL extra into the layout's image view through
 * ImageLoader; if the extra is missing, the URL passed on is null.
 */
package com.melrodex.snapup.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.melrodex.snapup.R;
import com.melrodex.snapup.network.ImageLoader;

/**
 * Shows the photo whose URL comes in the "imageUrl" extra.
 */
public class ImageActivity extends AppCompatActivity {
    public static final String KEY_IMAGE_URL = "imageUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ImageLoader.parseAndLoadPhoto(this, getIntent().getStringExtra(KEY_IMAGE_URL),
                (ImageView) findViewById(R.id.image));
    }
}
