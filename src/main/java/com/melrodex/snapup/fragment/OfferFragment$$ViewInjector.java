/*
 * Binds the views of an inflated offer layout to the fields of an OfferFragment, and clears them
 * again. inject looks up each id in source through the finder, casts the view to the field's type
 * and stores it. The header image also gets a click listener that forwards to the fragment's
 * onHeaderImageClick. reset nulls the same eleven fields that inject assigns.
 */
package com.melrodex.snapup.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrodex.anytextview.AnyTextView;
import com.melrodex.snapup.R;

public class OfferFragment$$ViewInjector {
    /**
     * The quoted third argument of each lookup is the description that ButterKnife puts in its
     * error when the id is absent from source. The lookups run in field order, so a missing view
     * stops the binding at that field.
     */
    public static void inject(final ButterKnife.Finder finder, final OfferFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_offer_header_blur, "field 'mHeaderBlur'");
        target.mHeaderBlur = (ImageView) view;
        view = finder.findRequiredView(source, R.id.fragment_offer_header_shop_name, "field 'mHeaderShopName'");
        target.mHeaderShopName = (AnyTextView) view;
        view = finder.findRequiredView(source, R.id.fragment_offer_header_shop_address, "field 'mHeaderShopAddress'");
        target.mHeaderShopAddress = (AnyTextView) view;
        view = finder.findRequiredView(source, R.id.fragment_offer_header_shop_distance, "field 'mHeaderShopDistance'");
        target.mHeaderShopDistance = (AnyTextView) view;
        view = finder.findRequiredView(source, R.id.fragment_offer_header_image, "field 'mHeaderImage' and method 'onHeaderImageClick'");
        target.mHeaderImage = (ImageView) view;
        // DebouncingOnClickListener ignores a click that follows too closely on the previous one,
        // so rapid taps on the header reach onHeaderImageClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.onHeaderImageClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.fragment_offer_name, "field 'mOfferName'");
        target.mOfferName = (AnyTextView) view;
        view = finder.findRequiredView(source, R.id.fragment_offer_text, "field 'mOfferText'");
        target.mOfferText = (AnyTextView) view;
        view = finder.findRequiredView(source, R.id.fragment_offer_fab, "field 'mOfferFab'");
        target.mOfferFab = (Button) view;
        view = finder.findRequiredView(source, R.id.fragment_offer_price_before, "field 'mPriceBefore'");
        target.mPriceBefore = (AnyTextView) view;
        view = finder.findRequiredView(source, R.id.fragment_offer_price, "field 'mPrice'");
        target.mPrice = (AnyTextView) view;
        view = finder.findRequiredView(source, R.id.fragment_offer_end_date, "field 'mEndDate'");
        target.mEndDate = (AnyTextView) view;
    }

    /**
     * Only the field references are dropped; the click listener set in inject stays attached to
     * the header image view itself.
     */
    public static void reset(OfferFragment target) {
        target.mHeaderBlur = null;
        target.mHeaderShopName = null;
        target.mHeaderShopAddress = null;
        target.mHeaderShopDistance = null;
        target.mHeaderImage = null;
        target.mOfferName = null;
        target.mOfferText = null;
        target.mOfferFab = null;
        target.mPriceBefore = null;
        target.mPrice = null;
        target.mEndDate = null;
    }
}
