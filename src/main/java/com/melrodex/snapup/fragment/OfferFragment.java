/*
 * Shows the detail screen for either a shop's campaign or a single product offer, chosen by the
 * mode and id passed to newInstance. onCreate reads those arguments, and onCreateView inflates and
 * binds the layout. changeMode then loads the record from the matching repository and fills the
 * texts, prices and map button. On each resume it registers with the EventBus and starts loading
 * the header photo into a Picasso target that also draws a blurred copy; onPause unregisters, so
 * share events reach onEvent only while resumed. Sharing and the header-image click both read the
 * record changeMode loaded.
 */
package com.melrodex.snapup.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melrodex.anytextview.AnyTextView;
import com.melrodex.snapup.Offer;
import com.melrodex.snapup.R;
import com.melrodex.snapup.ShopToCampaign;
import com.melrodex.snapup.activity.ImageActivity;
import com.melrodex.snapup.activity.MapActivity;
import com.melrodex.snapup.adapter.RecyclerOfferViewAdapter;
import com.melrodex.snapup.event.OfferDetailEvents;
import com.melrodex.snapup.network.ImageLoader;
import com.melrodex.snapup.repository.OfferRepository;
import com.melrodex.snapup.repository.ShopToCampaignRepository;
import com.melrodex.snapup.utils.BitmapUtils;
import com.melrodex.snapup.utils.LocationManager;
import com.melrodex.snapup.utils.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fragment for displaying details of offer
 *
 */
public class OfferFragment extends Fragment {
    /**
     * Extra name under which onHeaderImageClick passes the photo URL to ImageActivity; that method
     * also reads it back to detect a missing URL.
     */
    private static final String KEY_IMAGE_URL = "imageUrl";
    private static final String ARG_MODE = "mode";
    private static final String ARG_ID = "id";
    private static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
    @InjectView(R.id.fragment_offer_header_blur)
    ImageView mHeaderBlur;
    @InjectView(R.id.fragment_offer_header_shop_name)
    AnyTextView mHeaderShopName;
    @InjectView(R.id.fragment_offer_header_shop_address)
    AnyTextView mHeaderShopAddress;
    @InjectView(R.id.fragment_offer_header_shop_distance)
    AnyTextView mHeaderShopDistance;
    @InjectView(R.id.fragment_offer_header_image)
    ImageView mHeaderImage;
    @InjectView(R.id.fragment_offer_name)
    AnyTextView mOfferName;
    @InjectView(R.id.fragment_offer_text)
    AnyTextView mOfferText;
    @InjectView(R.id.fragment_offer_fab)
    Button mOfferFab;
    @InjectView(R.id.fragment_offer_price_before)
    AnyTextView mPriceBefore;
    @InjectView(R.id.fragment_offer_price)
    AnyTextView mPrice;
    @InjectView(R.id.fragment_offer_end_date)
    AnyTextView mEndDate;
    /**
     * Both are set from the arguments in onCreate. mMode selects between
     * RecyclerViewFragment.CAMPAIGN_MODE and OFFER_MODE everywhere below; any other value leaves
     * both records null and skips every mode branch.
     */
    private long mId;
    private int mMode;

    /**
     * Only one of the two is loaded, depending on mMode, and either stays null when its repository
     * has no record for mId.
     */
    private Offer mOffer;
    private ShopToCampaign mShopToCampaign;

    /**
     * Target used to download image for offer headder image
     */
    private Target mBitmapDownloadTarget = new Target() {

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // nop
        }

        // The same bitmap fills the sharp header image and, after BitmapUtils blurs it, the
        // background behind it. getLocalBitmapUri later reads mHeaderImage's drawable, so a share
        // includes a photo only after this callback has run.
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mHeaderBlur.setImageBitmap(BitmapUtils.getBlurredBitmap(bitmap, getActivity()));
            mHeaderImage.setImageBitmap(bitmap);
        }

        // On failure the header shows a placeholder icon that is scaled to fit inside the view;
        // the blurred background is left unchanged.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            mHeaderImage.setImageResource(R.drawable.ic_no_image);
            mHeaderImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

    };

    /**
     * Factory method for creating offer fragment
     *
     * @param id   id of the offer or shop-to-campaign to display
     * @param mode mode of displaying offer (0 - campaign, 1 - offer)
     * @return fragment
     */
    public static OfferFragment newInstance(long id, int mode) {
        // The id and mode go into the arguments bundle rather than into fields, so they survive
        // when the system recreates the fragment through the empty constructor.
        OfferFragment fragment = new OfferFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ID, id);
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    public OfferFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mId and mMode keep their default of 0.
        if (getArguments() != null) {
            mId = getArguments().getLong(ARG_ID);
            mMode = getArguments().getInt(ARG_MODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_offer, container, false);
        // Binding must come before changeMode, which writes to the injected views.
        ButterKnife.inject(this, rootView);
        changeMode();

        return rootView;
    }

    /**
     * Method for changing display mode of fragment.
     */
    private void changeMode() {

        // Each branch looks up its record by mId, fills the shared views and hides the ones that
        // do not apply: campaigns show no prices, and offers show no end date.
        switch (mMode) {
            case RecyclerViewFragment.CAMPAIGN_MODE:
                mShopToCampaign =
                        ShopToCampaignRepository.getShopToCampaignForId(getActivity(), mId);
                if (mShopToCampaign != null) {
                    mOfferName.setText(mShopToCampaign.getCampaign().getTitle());
                    mOfferText.setText(mShopToCampaign.getCampaign().getDescription());
                    long dateInMilis = mShopToCampaign.getCampaign().getEndDate().getTime();
                    mEndDate.setText(getString(R.string.campaign_date_to) + " "
                            + RecyclerOfferViewAdapter.FORMAT_DATE.format(dateInMilis));
                    if (mShopToCampaign.getShop() != null) {
                        mHeaderShopName.setText(mShopToCampaign.getShop().getName());
                        mHeaderShopAddress.setText(mShopToCampaign.getShop().getAddress() + ", "
                                + mShopToCampaign.getShop().getCity());
                        if (mShopToCampaign.getShop().getLatitude() != null
                                && mShopToCampaign.getShop().getLongitude() != null) {
                            // The provider name is irrelevant here; the Location only carries the
                            // shop's coordinates for LocationManager to measure against the stored
                            // position.
                            Location shopLocation = new Location("");
                            shopLocation.setLatitude(
                                    mShopToCampaign.getShop().getLatitude());
                            shopLocation.setLongitude(
                                    mShopToCampaign.getShop().getLongitude());
                            mHeaderShopDistance.setText(LocationManager
                                    .getDistanceFromStoredPosition(getActivity(), shopLocation));
                        } else {
                            // INVISIBLE, unlike GONE, keeps the view's space in the layout.
                            mHeaderShopDistance.setVisibility(View.INVISIBLE);
                        }
                        mOfferFab.setVisibility(View.VISIBLE);
                        mOfferFab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent =
                                        new Intent(getActivity(), MapActivity.class);
                                // The listener reads mShopToCampaign at click time and hands the
                                // map screen both the campaign id and the shop id.
                                intent.putExtra(MapFragment.KEY_CAMPAIGN_ID,
                                        mShopToCampaign.getId());
                                intent.putExtra(MapFragment.KEY_SHOP_ID,
                                        mShopToCampaign.getShop().getId());
                                getActivity().startActivity(intent);
                            }
                        });
                        // Elevation is set through ViewCompat, which does nothing on platform
                        // versions without view elevation.
                        ViewCompat.setElevation(mOfferFab, 4);
                    }
                    // The button was made visible above whenever a shop exists. This check hides
                    // it again when the shop or either coordinate is missing, so the map is
                    // offered only for a shop that can be located.
                    if (mShopToCampaign.getShop() == null
                            || mShopToCampaign.getShop().getLatitude() == null
                            || mShopToCampaign.getShop().getLongitude() == null) {
                        mOfferFab.setVisibility(View.GONE);
                    }
                    mPrice.setVisibility(View.GONE);
                    mPriceBefore.setVisibility(View.GONE);
                }
                break;
            case RecyclerViewFragment.OFFER_MODE:
                mOffer = OfferRepository.getOfferForId(getActivity(), mId);
                // Offer mode needs product and shop together. If either is missing, no view is
                // filled and only the end date is hidden below.
                if (mOffer != null && mOffer.getProduct() != null && mOffer.getShop() != null) {
                    mOfferName.setText(mOffer.getProduct().getName());
                    mOfferText.setText(mOffer.getProduct().getDescription());
                    // Two decimals in the default locale, e.g. 12.5 becomes "12.50" (or "12,50"
                    // under a comma locale) before the currency suffix.
                    mPrice.setText(String.format("%.2f", mOffer.getProduct().getPrice()) + "zł");
                    if (mOffer.getProduct().getPriceBeforeDiscount() != null) {
                        mPriceBefore.setText(
                                String.format("%.2f", mOffer.getProduct().getPriceBeforeDiscount())
                                        + "zł",
                                TextView.BufferType.SPANNABLE);
                        // Setting the text with BufferType.SPANNABLE makes getText return a
                        // Spannable. The cast therefore holds, and the span from 0 to the text
                        // length strikes through the whole old price in place.
                        Spannable spannable = (Spannable) mPriceBefore.getText();
                        spannable.setSpan(STRIKE_THROUGH_SPAN, 0, mPriceBefore.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        mPriceBefore.setVisibility(View.GONE);
                    }
                    mHeaderShopName.setText(mOffer.getShop().getName());
                    // Address and city appear only together, as "address, city". If either is null
                    // the label is empty: for example, address "Main 1" with a null city is first
                    // set to "Main 1", then cleared to "" by the else branch.
                    String locationToDisplay = "";
                    if (mOffer.getShop().getAddress() != null) {
                        locationToDisplay = mOffer.getShop().getAddress();
                    }
                    if (mOffer.getShop().getCity() != null
                            && mOffer.getShop().getAddress() != null) {
                        locationToDisplay += ", " + mOffer.getShop().getCity();
                    } else {
                        locationToDisplay = "";
                    }
                    mHeaderShopAddress.setText(locationToDisplay);
                    if (mOffer.getShop().getLatitude() != null
                            && mOffer.getShop().getLongitude() != null) {
                        Location shopLocation = new Location("");
                        shopLocation.setLatitude(mOffer.getShop().getLatitude());
                        shopLocation.setLongitude(mOffer.getShop().getLongitude());
                        mHeaderShopDistance.setText(LocationManager
                                .getDistanceFromStoredPosition(getActivity(), shopLocation));
                    } else {
                        mHeaderShopDistance.setVisibility(View.INVISIBLE);
                    }
                    // Unlike in campaign mode, the button's visibility is left as the layout
                    // defines it, and the click passes only the shop id to the map screen.
                    mOfferFab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent =
                                    new Intent(getActivity(), MapActivity.class);
                            intent.putExtra(MapFragment.KEY_SHOP_ID, mOffer.getShop().getId());
                            getActivity().startActivity(intent);
                        }
                    });
                    ViewCompat.setElevation(mOfferFab, 4);
                }
                // Runs after the null check, so the end date is hidden in offer mode whether or
                // not the offer was found.
                mEndDate.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // The photo is requested on every resume, not once in onCreateView. Campaign mode also
        // requires a non-null photo URL, while offer mode passes the URL as it is to ImageLoader.
        if (mMode == RecyclerViewFragment.OFFER_MODE && mOffer != null
                && mOffer.getProduct() != null) {
            Logger.debug(this, "Offer fragment: " + mOffer.getProduct().getPhotoUrl());
            loadOfferPhoto(mOffer.getProduct().getPhotoUrl());
        } else if (mMode == RecyclerViewFragment.CAMPAIGN_MODE && mShopToCampaign != null
                && mShopToCampaign.getCampaign().getPhotoUrl() != null) {
            Logger.debug(this,
                    "Campaign fragment: " + mShopToCampaign.getCampaign().getPhotoUrl());
            loadOfferPhoto(mShopToCampaign.getCampaign().getPhotoUrl());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void loadOfferPhoto(String url) {
        // The target field is reused rather than a new Target, so onDestroy can cancel by that
        // same object. Picasso keeps only a weak reference to targets, and the field keeps this
        // one from being collected mid-load.
        ImageLoader.parseAndLoadPhoto(getActivity(), url, mBitmapDownloadTarget);
    }

    @Override
    public void onDestroy() {
        // Cancelling before super.onDestroy keeps a late download from calling back into a target
        // whose views belong to a destroyed fragment.
        Picasso.with(getActivity()).cancelRequest(mBitmapDownloadTarget);
        super.onDestroy();
    }

    public void onEvent(OfferDetailEvents.onShareClicked event) {
        // Stays null when mMode matches neither mode, and the send intent then carries no text.
        String textToShare = null;
        // Without the record that changeMode looked for there is nothing to share.
        if (mMode == RecyclerViewFragment.OFFER_MODE) {
            if (mOffer == null || mOffer.getShop() == null) {
                return;
            }

            // Null name or address become empty strings, so a shop "Deli" with no address passes
            // "Deli, " into the main share string.
            String shopName = mOffer.getShop().getName();
            String shopAddress = mOffer.getShop().getAddress();
            if (shopName == null) {
                shopName = "";
            }
            if (shopAddress == null) {
                shopAddress = "";
            }
            textToShare =
                    getString(R.string.offer_detail_share_text_main,
                            shopName + ", " + shopAddress);
            Log.e("url", "" + mOffer.getShop().getUrl());

            // The website sentence is appended only when the shop has a URL; campaign shares below
            // carry just the title.
            if (mOffer.getShop().getUrl() != null) {
                textToShare += " " + getString(R.string.offer_detail_share_text_www,
                        mOffer.getShop().getUrl());
            }

        } else if (mMode == RecyclerViewFragment.CAMPAIGN_MODE) {
            if (mShopToCampaign == null) {
                return;
            }
            textToShare =
                    getString(R.string.campaign_detail_share_text_main,
                            mShopToCampaign.getCampaign().getTitle());
        }

        Uri shareBitmapUri = getLocalBitmapUri(mHeaderImage);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        if (shareBitmapUri != null) {
            sendIntent.putExtra(Intent.EXTRA_STREAM, shareBitmapUri);
            sendIntent.setType("image/*");
        } else {
            sendIntent.setType("text/plain");
        }
        // createChooser makes the system show the app picker each time instead of going straight
        // to a default handler.
        startActivity(Intent.createChooser(sendIntent,
                getResources().getText(R.string.offer_detail_share_title)));
    }


    //save the image view's bitmap to a file and return its uri for sharing
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        Uri bmpUri = null;
        // Anything other than a BitmapDrawable, including no drawable at all, yields null and a
        // text-only share.
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image to the public downloads directory
        try {
            // The current time in the name gives each share its own file. Every call writes a new
            // PNG to the public downloads folder, and nothing here deletes it.
            File file =
                    new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            "share_image_" + System.currentTimeMillis() + ".png");
            // mkdirs creates the downloads directory if needed. Its result is not checked, so a
            // failure surfaces as an IOException when the stream is opened.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // Set only after the file is fully written and closed. On an IOException bmpUri stays
            // null, and the caller falls back to text only.
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    @OnClick(R.id.fragment_offer_header_image)
    void onHeaderImageClick() {
        Intent intent =
                new Intent(getActivity(), ImageActivity.class);
        // Reads the record loaded in changeMode for the current mode. Without that record, or
        // without a photo URL, nothing is opened.
        if (mMode == RecyclerViewFragment.OFFER_MODE && mOffer != null && mOffer.getProduct() != null) {
            intent.putExtra(KEY_IMAGE_URL, mOffer.getProduct().getPhotoUrl());
        } else if (mMode == RecyclerViewFragment.CAMPAIGN_MODE && mShopToCampaign != null) {
            intent.putExtra(KEY_IMAGE_URL, mShopToCampaign.getCampaign().getPhotoUrl());
        }
        // Checking the extra covers both cases at once: no matching record means no extra was put,
        // and a null photo URL is also read back as null.
        if (intent.getStringExtra(KEY_IMAGE_URL) == null) {
            return;
        }

        getActivity().startActivity(intent);
    }

}
