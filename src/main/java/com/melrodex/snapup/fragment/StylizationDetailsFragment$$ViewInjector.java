/*
 * Binds the views of a StylizationDetailsFragment layout to that fragment's fields and wires up
 * their click handlers. inject looks up each view by id in source through the finder, casts it to
 * the field's type and stores it on target. Five of the views also get a DebouncingOnClickListener
 * that forwards a click to the matching target method. reset sets each bound field back to null,
 * so it pairs with inject when the views go away.
 */
package com.melrodex.snapup.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrodex.anytextview.AnyButton;
import com.melrodex.anytextview.AnyTextView;
import com.melrodex.snapup.R;

public class StylizationDetailsFragment$$ViewInjector {
  /**
   * findRequiredView fails when the id is not found in source; the description string names the
   * field, and the method if any, for that failure.
   */
  public static void inject(ButterKnife.Finder finder, final StylizationDetailsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blur_image, "field 'mBlurImage'");
    target.mBlurImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.main_image, "field 'mMainImage' and method 'mainImageClick'");
    target.mMainImage = (ImageView) view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap runs the target's handler once; the clicked view argument is not used.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.mainImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.first_image, "field 'mFirstImage' and method 'firstImageClick'");
    target.mFirstImage = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.firstImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.second_image, "field 'mSecondImage' and method 'secondImageClick'");
    target.mSecondImage = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.secondImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.third_image, "field 'mThirdImage' and method 'thirdImageClick'");
    target.mThirdImage = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.thirdImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.heart_btn, "field 'mHeartBtn'");
    target.mHeartBtn = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.email_address, "field 'mEmailAddress'");
    target.mEmailAddress = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.comments_btn, "field 'mCommentsBtn' and method 'commentBtnClicked'");
    target.mCommentsBtn = (AnyButton) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.commentBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.stylization_title, "field 'mStylizationTitle'");
    target.mStylizationTitle = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.stylization_description, "field 'mStylizationDescription'");
    target.mStylizationDescription = (AnyTextView) view;
  }

  /**
   * Clears the same ten fields that inject sets; the listeners already set on the views are left
   * in place.
   */
  public static void reset(StylizationDetailsFragment target) {
    target.mBlurImage = null;
    target.mMainImage = null;
    target.mFirstImage = null;
    target.mSecondImage = null;
    target.mThirdImage = null;
    target.mHeartBtn = null;
    target.mEmailAddress = null;
    target.mCommentsBtn = null;
    target.mStylizationTitle = null;
    target.mStylizationDescription = null;
  }
}
