/*
 * Shows comments as cards in a RecyclerView, in the reverse of the order in which they are passed
 * in. The constructor and setDataToRefresh both reverse the given list in place and keep it. Each
 * bind fills in the author, the text and a creation date formatted in Polish.
 */
package com.melrodex.snapup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrodex.anytextview.AnyTextView;
import com.melrodex.snapup.Comment;
import com.melrodex.snapup.R;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RecyclerCommentAdapter extends RecyclerView.Adapter<RecyclerCommentAdapter.CommentViewHolder>{

    private List<Comment> mCommentList;
    private Context mContext;

    public RecyclerCommentAdapter(
            Context context,
            List<Comment> listOfComments) {
        // Reverses the caller's list itself, not a copy, so the caller's list is reversed too.
        Collections.reverse(listOfComments);
        this.mCommentList = listOfComments;
        this.mContext = context;
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        private AnyTextView mCommentAuthor;
        private AnyTextView mCommentDate;
        private AnyTextView mCommentText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            mCommentAuthor = (AnyTextView) itemView.findViewById(R.id.comment_author);
            mCommentDate = (AnyTextView) itemView.findViewById(R.id.comment_date);
            mCommentText = (AnyTextView) itemView.findViewById(R.id.comment_text);
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.
                from(mContext).
                inflate(R.layout.listitem_comment_card_view,viewGroup,false);
        return new CommentViewHolder(view);
    }

    public void setDataToRefresh(List<Comment> listOfComments) {
        Collections.reverse(listOfComments);
        this.mCommentList = listOfComments;
        // Rebinds every visible card after the reversed list is swapped in.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder commentViewHolder, int i) {
        Comment comment = mCommentList.get(i);
        if (comment != null){
            commentViewHolder.mCommentAuthor.setText(comment.getUser());
            commentViewHolder.mCommentText.setText(comment.getText());
            // getCreationDate must return a date here, because its millisecond value feeds both
            // formatters.
            long dateInMilis = comment.getCreationDate().getTime();
            Locale polishLocale = new Locale("pl");
            // The date part is the day plus the full month name in Polish, and the time part uses
            // the 24-hour clock. A comment posted at 14:05 reads day and month, then the
            // comment_date_format string, then 14:05.
            SimpleDateFormat formatDate = new SimpleDateFormat("dd MMMM", polishLocale);
            SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm", polishLocale);

            commentViewHolder.mCommentDate.setText(
                    formatDate.format(dateInMilis) +
                            mContext.getString(R.string.comment_date_format) +
                            formatTime.format(dateInMilis));
        }

    }

    @Override
    public int getItemCount() {
        // Counts the list currently held, so it follows the latest setDataToRefresh.
        return mCommentList.size();
    }
}
