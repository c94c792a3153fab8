/*
 * Shows either offers or shop-to-campaign links as cards in a RecyclerView, with the mode fixed by
 * whichever constructor is used. onBindViewHolder branches on the mode. Each branch resets the
 * image to a placeholder and fills in the title, shop, address and distance, then either the
 * prices (offers) or an end date (campaigns). It also blanks the shop fields when shop data is
 * missing. Each holder stores the bound row's id and mode, and its click listener passes both to
 * OfferActivity. setData reloads the current mode's list from its repository, sorts it with
 * RecyclerViewFragment helpers and refreshes every card.
 */
package com.melrodex.snapup.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrodex.anytextview.AnyTextView;
import com.melrodex.snapup.Campaign;
import com.melrodex.snapup.Offer;
import com.melrodex.snapup.Product;
import com.melrodex.snapup.R;
import com.melrodex.snapup.Shop;
import com.melrodex.snapup.ShopToCampaign;
import com.melrodex.snapup.activity.OfferActivity;
import com.melrodex.snapup.fragment.RecyclerViewFragment;
import com.melrodex.snapup.network.ImageLoader;
import com.melrodex.snapup.repository.OfferRepository;
import com.melrodex.snapup.repository.ShopToCampaignRepository;
import com.melrodex.snapup.utils.LocationManager;
import com.melrodex.snapup.utils.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RecyclerOfferViewAdapter extends RecyclerView.Adapter<RecyclerOfferViewAdapter.OfertViewHolder> {

    /**
     * A single span instance, attached to every struck-through old price.
     */
    private static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
    public static final Locale POLISH_LOCALE = new Locale("pl");
    /**
     * Static formatter shared across instances. It writes day.month.four-digit year and is used
     * for campaign end dates.
     */
    public static final SimpleDateFormat FORMAT_DATE =
            new SimpleDateFormat("dd.MM.yyyy", POLISH_LOCALE);

    private List<Offer> mOfertList;
    private List<ShopToCampaign> mCampaignList;
    private Context mContext;
    // 1 = offers, 0 = campaigns
    private int mMode;

    /**
     * Replaces only the list for the current mode and leaves the other list as it was. Sorting is
     * done by RecyclerViewFragment, and notifyDataSetChanged rebinds every card.
     */
    public void setData() {
        if (mMode == RecyclerViewFragment.OFFER_MODE) {

            mOfertList = RecyclerViewFragment.offerListSort(OfferRepository.getAllOffers(mContext), mContext);
        } else {

            mCampaignList = RecyclerViewFragment.campaignListSort(ShopToCampaignRepository.getAllShopsToCampaignForCurrentLocation(mContext), mContext);
        }
        this.notifyDataSetChanged();
    }

    /**
     * The type of the Offer parameter chooses this overload, which sets offer mode. Only ofertList
     * is stored.
     */
    public RecyclerOfferViewAdapter(
            List<Offer> ofertList,
            Context context,
            Offer offer) {
        this.mOfertList = ofertList;
        this.mContext = context;
        this.mMode = RecyclerViewFragment.OFFER_MODE;
    }

    /**
     * In the same way, the Campaign parameter chooses campaign mode. Only campaignList is stored.
     */
    public RecyclerOfferViewAdapter(
            List<ShopToCampaign> campaignList,
            Context context,
            Campaign campaign) {
        this.mCampaignList = campaignList;
        this.mContext = context;
        this.mMode = RecyclerViewFragment.CAMPAIGN_MODE;
    }

    @Override
    public OfertViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.listitem_offer_card_view, viewGroup, false);

        // The holder gets the adapter's context, not the parent's, and uses it to start
        // OfferActivity on a click.
        return new OfertViewHolder(mContext, v);
    }

    @Override
    public void onBindViewHolder(OfertViewHolder holder, int i) {
        switch (mMode) {
            // A campaign row pairs a campaign with a shop, and either of them may be null.
            case RecyclerViewFragment.CAMPAIGN_MODE: {
                Campaign campaign = mCampaignList.get(i).getCampaign();
                Shop shop = mCampaignList.get(i).getShop();
                // Stored on each bind so that the click listener reads this row's mode at the
                // moment of the click.
                holder.mMode = mMode;
                // The placeholder is set first, with CENTER_INSIDE, so a recycled card does not
                // show the previous row's picture when no photo is requested for this row.
                holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.mImage.setImageResource(R.drawable.ic_no_image);
                if (campaign != null) {
                    // The price views are hidden in campaign mode, and the end date is shown
                    // instead.
                    holder.mOfertPrice.setVisibility(View.GONE);
                    holder.mOfertPriceBefore.setVisibility(View.GONE);
                    holder.mOfertTitle.setText(campaign.getTitle());
                    holder.mId = mCampaignList.get(i).getId();

                    // getEndDate must be non-null here. The label reads campaign_date_to, a space,
                    // then the date as dd.MM.yyyy.
                    long dateInMilis = campaign.getEndDate().getTime();

                    holder.mEndDate.setText(mContext.getString(R.string.campaign_date_to) + " " + FORMAT_DATE.format(dateInMilis));

                    String url = campaign.getPhotoUrl();
                    // A load is requested only for a non-empty URL; otherwise the placeholder
                    // stays.
                    if (url != null && !TextUtils.isEmpty(url)) {

                            ImageLoader.parseAndLoadPhoto(mContext,url, holder.mImage);
                    }

                    if (shop != null) {
                        holder.mOfertShopName.setText(shop.getName());
                        holder.mOfertShopLocation.setText(shop.getAddress() + ", " + shop.getCity());
                        // Distance needs both coordinates. The Location object carries them to
                        // LocationManager.getDistanceFromStoredPosition, and the text it returns
                        // is shown.
                        if (shop.getLatitude() != null && shop.getLongitude() != null){
                            Location shopLocation = new Location("");
                            shopLocation.setLatitude(shop.getLatitude());
                            shopLocation.setLongitude(shop.getLongitude());
                            holder.mOfertShopDistance.setText(LocationManager.getDistanceFromStoredPosition(mContext, shopLocation));
                            // The pointer icon sits to the left of the distance. It is removed
                            // whenever no distance is shown, so a recycled card does not keep it.
                            holder.mOfertShopDistance.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_map_pointer, 0, 0, 0);
                        }else {
                            holder.mOfertShopDistance.setText("");
                            holder.mOfertShopDistance.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                    else {
                        holder.mOfertShopName.setText("");
                        holder.mOfertShopLocation.setText("");
                        holder.mOfertShopDistance.setText("");
                        holder.mOfertShopDistance.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }
            break;
            case RecyclerViewFragment.OFFER_MODE: {
                // Offer rows pair a product with a shop and are read from ofertList only.
                Product product = mOfertList.get(i).getProduct();
                Shop shop = mOfertList.get(i).getShop();
                holder.mMode = mMode;
                holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.mImage.setImageResource(R.drawable.ic_no_image);

                // The id is this row's in any case, so a tap opens the offer shown.
                holder.mId = mOfertList.get(i).getId();
                // Needs both product and shop; otherwise the card gets the placeholder image, blank
                // texts and no prices, so a recycled card keeps nothing of its previous row.
                if (shop != null && product != null) {
                    holder.mOfertTitle.setText(product.getName());
                    holder.mOfertShopName.setText(shop.getName());
                    String locationToDisplay = "";
                    // Address and city are shown only together. Address plus city gives "address,
                    // city", while an address without a city, or no address at all, gives an empty
                    // string.
                    if (shop.getAddress() != null){ locationToDisplay = shop.getAddress();}
                    if (shop.getCity() != null && shop.getAddress() != null){ locationToDisplay += ", " + shop.getCity();} else { locationToDisplay = "";}
                    holder.mOfertShopLocation.setText(locationToDisplay);
                    if (shop.getLatitude() != null && shop.getLongitude() != null){
                        Location shopLocation = new Location("");
                        shopLocation.setLatitude(shop.getLatitude());
                        shopLocation.setLongitude(shop.getLongitude());
                        holder.mOfertShopDistance.setText(LocationManager.getDistanceFromStoredPosition(mContext, shopLocation));
                        holder.mOfertShopDistance.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_map_pointer, 0, 0, 0);
                    }else {
                        holder.mOfertShopDistance.setText("");
                        holder.mOfertShopDistance.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    String url = product.getPhotoUrl();
                    if (url != null && !TextUtils.isEmpty(url)) {

                            ImageLoader.parseAndLoadPhoto(mContext,url, holder.mImage);
                    }

                    // The price has two decimals in the default locale, followed by zł. For
                    // example, 12.5 becomes 12.50zł, or 12,50zł where the locale uses a decimal
                    // comma.
                    holder.mOfertPrice.setText(String.format("%.2f", product.getPrice()) +  "zł");

                    if (product.getPriceBeforeDiscount() != null) {
                        // Made visible again here because an earlier bind of this card may have
                        // hidden it.
                        holder.mOfertPriceBefore.setVisibility(View.VISIBLE);
                        // BufferType.SPANNABLE makes getText return a Spannable, so the cast holds
                        // and the strike span can cover the whole text, from 0 to its length.
                        holder.mOfertPriceBefore.setText(String.format("%.2f", product.getPriceBeforeDiscount()) + "zł", TextView.BufferType.SPANNABLE);
                        Spannable spannable = (Spannable) holder.mOfertPriceBefore.getText();
                        spannable.setSpan(STRIKE_THROUGH_SPAN, 0, holder.mOfertPriceBefore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        holder.mOfertPriceBefore.setVisibility(View.GONE);
                    }
                } else {
                    holder.mOfertTitle.setText("");
                    holder.mOfertShopName.setText("");
                    holder.mOfertShopLocation.setText("");
                    holder.mOfertShopDistance.setText("");
                    holder.mOfertShopDistance.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.mOfertPrice.setText("");
                    holder.mOfertPriceBefore.setVisibility(View.GONE);
                }
                // Offer cards never show an end date.
                holder.mEndDate.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        // Only the list for the current mode is read.
        return mMode == RecyclerViewFragment.OFFER_MODE ? mOfertList.size() : mCampaignList.size();
    }

    /**
     * mId and mMode are written on each bind and read by the click listener when the card is
     * tapped. A tap therefore follows whichever row the card shows at that moment.
     */
    public static class OfertViewHolder extends RecyclerView.ViewHolder {

        protected AnyTextView mOfertTitle;
        protected AnyTextView mOfertShopName;
        protected AnyTextView mOfertShopLocation;
        protected AnyTextView mOfertShopDistance;
        protected AnyTextView mOfertPrice;
        protected AnyTextView mOfertPriceBefore;
        protected AnyTextView mEndDate;
        protected ImageView mImage;
        protected long mId;
        protected int mMode;

        public OfertViewHolder(final Context context, View v) {
            super(v);
            mOfertTitle =  (AnyTextView) v.findViewById(R.id.ofert_card_view_title_text_view);
            mOfertShopName = (AnyTextView) v.findViewById(R.id.ofert_card_view_shop_name_text_view);
            mOfertShopLocation = (AnyTextView) v.findViewById(R.id.ofert_card_view_shop_location_text_view);
            mOfertShopDistance = (AnyTextView) v.findViewById(R.id.ofert_card_view_shop_distance_text_view);
            mOfertPrice    = (AnyTextView) v.findViewById(R.id.ofert_card_view_price);
            mOfertPriceBefore = (AnyTextView) v.findViewById(R.id.ofert_card_view_price_before);
            mEndDate = (AnyTextView) v.findViewById(R.id.ofert_card_view_end_date);
            mImage     = (ImageView) v.findViewById(R.id.ofert_card_view_image_view);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, OfferActivity.class);
                    // OfferActivity receives the item id and the list kind (offers or campaigns).
                    intent.putExtra(OfferActivity.EXTRA_ID, mId);
                    intent.putExtra(OfferActivity.EXTRA_MODE, mMode);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Picasso Target that switches the image to CENTER_CROP once the bitmap arrives and logs a
     * failure. It does nothing while the load is being prepared, so the current image stays.
     */
    private static class OfferBitmapTarget implements Target {

        private ImageView mImageView;

        public OfferBitmapTarget(ImageView imageView) {
            mImageView = imageView;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // CENTER_CROP fills the card with the photo and replaces the CENTER_INSIDE used for
            // the placeholder.
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageView.setImageBitmap(bitmap);

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            Logger.error(this, "Failed to load bitmap");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }


}
