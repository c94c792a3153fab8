/*
 * Binds the map fragment's view fields to views found by id in the inflated layout, and hooks the
 * three clickable views to the fragment's click methods; reset nulls the same fields again.
 */
package com.melrodex.snapup.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrodex.anytextview.AnyButton;
import com.melrodex.anytextview.AnyTextView;
import com.melrodex.snapup.R;

public class MapFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field and method names
   * in its message if the id is missing from the layout. So every id here must exist in the layout
   * passed to ButterKnife.inject.
   */
  public static void inject(ButterKnife.Finder finder, final com.melrodex.snapup.fragment.MapFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_button, "field 'mUserButton' and method 'userBtnClicked'");
    target.mUserButton = (ImageView) view;
    // The debouncing listener drops a click that arrives right after another, so a rapid double
    // tap calls the fragment method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.userBtnClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.container_close_btn, "field 'mContainerCloseBtn' and method 'closeBtnClicked'");
    target.mContainerCloseBtn = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.closeBtnClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.container_shop_name, "field 'mContainerShopName'");
    target.mContainerShopName = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.container_address, "field 'mContainerAddress'");
    target.mContainerAddress = (AnyTextView) view;
    view = finder.findRequiredView(source, R.id.container_details_btn, "field 'mContainerDetailsBtn' and method 'detailsBtnClicked'");
    target.mContainerDetailsBtn = (AnyButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.detailsBtnClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.info_container, "field 'mInfoContainer'");
    target.mInfoContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.separator, "field 'mContainerSeparator'");
    // The separator is kept as a plain View with no cast, because the fragment only toggles its
    // visibility.
    target.mContainerSeparator = view;
  }

  /**
   * Clears every field that inject set. The click listeners stay on the views themselves.
   */
  public static void reset(com.melrodex.snapup.fragment.MapFragment target) {
    target.mUserButton = null;
    target.mContainerCloseBtn = null;
    target.mContainerShopName = null;
    target.mContainerAddress = null;
    target.mContainerDetailsBtn = null;
    target.mInfoContainer = null;
    target.mContainerSeparator = null;
  }
}
