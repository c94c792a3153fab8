/*
 * Connects CommentsFragment to its layout: inject finds four views in source by id, casts each to
 * its field's type, stores it in the fragment and routes the send button's clicks to
 * sendCommentClicked, while reset sets the same four fields back to null.
 */
package com.melrodex.snapup.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrodex.anytextview.AnyEditTextView;
import com.melrodex.snapup.R;

public class CommentsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentsFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is not found, and the quoted text names the field and
    // method in that failure message.
    view = finder.findRequiredView(source, R.id.comments_recyclerview, "field 'mCommentsRecyclerview'");
    target.mCommentsRecyclerview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.add_comment_field, "field 'mAddCommentField'");
    target.mAddCommentField = (AnyEditTextView) view;
    view = finder.findRequiredView(source, R.id.add_comment_container, "field 'mAddCommentContainer'");
    target.mAddCommentContainer = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.send_comment_btn, "field 'mSendCommentBtn' and method 'sendCommentClicked'");
    target.mSendCommentBtn = (ImageButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendCommentClicked();
        }
      });
  }

  public static void reset(CommentsFragment target) {
    target.mCommentsRecyclerview = null;
    target.mAddCommentField = null;
    target.mAddCommentContainer = null;
    target.mSendCommentBtn = null;
  }
}
