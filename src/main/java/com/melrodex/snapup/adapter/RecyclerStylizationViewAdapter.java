/*
 * Shows stylizations as cards in a RecyclerView, in the reverse of the order in which the list is
 * supplied. Binding a card queries CommentRepository for that stylization's comments. The result
 * sets the comment count and, from ten comments on, shows a heart box. The stored id is used by
 * the card's click listener to open StylizationDetailsActivity. setData reloads all stylizations
 * from StylizationRepository, reverses them and refreshes every card.
 */
package com.melrodex.snapup.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrodex.anytextview.AnyTextView;
import com.melrodex.snapup.Comment;
import com.melrodex.snapup.R;
import com.melrodex.snapup.Stylization;
import com.melrodex.snapup.activity.StylizationDetailsActivity;
import com.melrodex.snapup.network.ImageLoader;
import com.melrodex.snapup.repository.CommentRepository;
import com.melrodex.snapup.repository.StylizationRepository;

import java.util.Collections;
import java.util.List;

public class RecyclerStylizationViewAdapter extends RecyclerView.Adapter<RecyclerStylizationViewAdapter.StyleViewHolder> {

    private List<Stylization> mStyleList;
    private Context mContext;

    public void setData() {
        mStyleList = StylizationRepository.getAllStylizations(mContext);
        // Reversed the same way as in the constructor, so both paths show the same order.
        Collections.reverse(mStyleList);
        this.notifyDataSetChanged();
    }

    public RecyclerStylizationViewAdapter(
            List<Stylization> styleList,
            Context context) {
        this.mStyleList = styleList;
        // Reverses the caller's list in place, so the caller sees it reversed too.
        Collections.reverse(mStyleList);
        this.mContext = context;
    }

    @Override
    public StyleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.listitem_stylization_card_view, viewGroup, false);
        return new StyleViewHolder(mContext, v);
    }

    @Override
    public void onBindViewHolder(StyleViewHolder holder, int i) {

        Stylization style = mStyleList.get(i);
        // A repository query runs on every bind, so scrolling repeats it for each card that is
        // shown.
        List<Comment> comments = CommentRepository.getCommentsForStylization(mContext, style.getId());
        // The placeholder is reset on each bind so that a recycled card shows no earlier photo.
        holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.mImage.setImageResource(R.drawable.ic_no_image);
        if (style != null && comments != null) {
            holder.mStyleTitle.setText(style.getTitle());
            holder.mMail.setText(style.getUser());
            // The id is set only when both the style and its comments exist.
            holder.mStyleId = mStyleList.get(i).getId();
            // Zero comments shows "0". Any other count shows its digits and enables the count
            // view.
            if (comments.size() > 0) {
                holder.mCommentsNumber.setEnabled(true);
                holder.mCommentsNumber.setText(Integer.toString(comments.size()));
            } else {
                holder.mCommentsNumber.setText("0");
            }

            // For example, 9 comments keeps the heart box INVISIBLE, where it still takes up its
            // space, while 10 or more shows it.
            if (comments.size() >= 10) {
                holder.mHeartBox.setVisibility(View.VISIBLE);
            } else {
                holder.mHeartBox.setVisibility(View.INVISIBLE);
            }

            String url = style.getPhotoUrl();
            if (url != null && !TextUtils.isEmpty(url)) {
                ImageLoader.parseAndLoadPhoto(mContext, url, holder.mImage);
            }
        }
    }

    @Override
    public int getItemCount() {

        return mStyleList.size();
    }

    /**
     * mStyleId is read at click time, so a tap opens whichever stylization was last bound to this
     * card.
     */
    public static class StyleViewHolder extends RecyclerView.ViewHolder {

        protected AnyTextView mStyleTitle;
        protected AnyTextView mMail;
        protected LinearLayout mHeartBox;
        protected AnyTextView mCommentsNumber;
        protected ImageView mImage;
        protected long mStyleId;

        public StyleViewHolder(final Context context, View v) {
            super(v);
            mStyleTitle = (AnyTextView) v.findViewById(R.id.style_card_title_textview);
            mMail = (AnyTextView) v.findViewById(R.id.style_card_view_mail_textview);
            mCommentsNumber = (AnyTextView) v.findViewById(R.id.style_card_view_comment_number_textview);
            mHeartBox = (LinearLayout) v.findViewById(R.id.style_card_view_heartbox);
            mImage = (ImageView) v.findViewById(R.id.style_card_imageview);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, StylizationDetailsActivity.class);
                    intent.putExtra(StylizationDetailsActivity.KEY_STYLIZATION_ID, mStyleId);
                    context.startActivity(intent);
                }
            });
        }
    }
}
