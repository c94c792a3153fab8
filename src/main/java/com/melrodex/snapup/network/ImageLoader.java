/*
 * Loads a photo into a Picasso Target or an ImageView, choosing the loader by the form of the URL.
 * Paths that start with "uploads" are made absolute with server_base_url and fetched through the
 * basic-auth Picasso from BasicAuthPicasso; anything else goes to the default Picasso unchanged.
 */
package com.melrodex.snapup.network;

import android.content.Context;
import android.widget.ImageView;

import com.melrodex.snapup.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class ImageLoader {

    public static void parseAndLoadPhoto(Context context, String photoUrl, Target target){
        String url;
        // photoUrl must not be null. Example: "uploads/a.jpg" becomes server_base_url followed
        // directly by "uploads/a.jpg".
        if (photoUrl.startsWith("uploads")) {
            url = context.getResources().getString(R.string.server_base_url) + photoUrl;
            BasicAuthPicasso.getImageLoader(context).load(url).into(target);
        } else {
            Picasso.with(context).load(photoUrl).into(target);
        }
    }

    public static void parseAndLoadPhoto(final Context context, final String photoUrl,
                                         final ImageView target) {
        String url;
        target.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RequestCreator picassoRequest;
        if (photoUrl.startsWith("uploads")) {
            url = context.getResources().getString(R.string.server_base_url) + photoUrl;
            picassoRequest = BasicAuthPicasso.getImageLoader(context).load(url);
        } else {
            picassoRequest = Picasso.with(context).load(photoUrl);
        }

        // The CENTER_CROP set above stays on success; on error the view switches to CENTER_INSIDE
        // so that the placeholder icon is shown whole rather than cropped.
        picassoRequest.into(target, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                // jezeli wystapi blad, wyswietl placeholder
                target.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                target.setImageResource(R.drawable.ic_no_image);
            }
        });
    }
}
