/*
 * Builds one shared Picasso instance whose downloader adds an HTTP basic Authorization header,
 * made from Credentials, to each connection it opens, so images on the app's own server can be
 * fetched. getImageLoader creates the instance on its first call and returns the same one
 * afterwards.
 */
package com.melrodex.snapup.network;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.HttpURLConnection;

public class BasicAuthPicasso {
    private static Picasso mPicasso;

    private BasicAuthPicasso() {
    }

    public static Picasso getImageLoader(Context context) {
        if(mPicasso == null) {
            Picasso.Builder builder = new Picasso.Builder(context);
            builder.downloader(new CustomOkHttpDownloader(context));
            mPicasso = builder.build();
        }
        return mPicasso;
    }

    private static class CustomOkHttpDownloader extends OkHttpDownloader {

        public CustomOkHttpDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection openConnection(Uri path) throws IOException {
            HttpURLConnection c = super.openConnection(path);
            // The header value is "Basic " plus the Base64 of "user:password"; NO_WRAP keeps it on
            // one line, as a header value must be.
            c.setRequestProperty("Authorization", "Basic "
                    + Base64.encodeToString((Credentials.USERNAME + ":" + Credentials.PASSWORD)
                    .getBytes(), Base64.NO_WRAP));
            return c;
        }
    }
}
