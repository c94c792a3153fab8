/*
 * Wires the three views of a drawer row into a DrawerAdapter.ViewHolder and unbinds them again.
 * inject looks each view up by id through ButterKnife's Finder and casts the icon and text to
 * their widget types. reset sets the same three fields back to null.
 */
package com.melrodex.snapup.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrodex.snapup.R;

public class DrawerAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DrawerAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listitem_drawer_container, "field 'mContainer'");
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.listitem_drawer_icon, "field 'mIcon'");
    target.mIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.listitem_drawer_text, "field 'mText'");
    target.mText = (TextView) view;
  }

  public static void reset(DrawerAdapter.ViewHolder target) {
    target.mContainer = null;
    target.mIcon = null;
    target.mText = null;
  }
}
