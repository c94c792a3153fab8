/*
 * Shows one stylization: its photo with a blurred copy behind it, up to three product thumbnails,
 * and the author, title, description and comment count. onCreateView inflates the layout and binds
 * the views. onResume then calls setupView, which reads the stylization id from the arguments and
 * fills the views from the repositories, so the data is reloaded on each resume. Tapping the photo
 * or a thumbnail opens ImageActivity with that image's URL, and the comments button opens
 * CommentsActivity with the stylization id.
 */
package com.melrodex.snapup.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melrodex.anytextview.AnyButton;
import com.melrodex.anytextview.AnyTextView;
import com.melrodex.snapup.ProductToStylization;
import com.melrodex.snapup.R;
import com.melrodex.snapup.Stylization;
import com.melrodex.snapup.activity.CommentsActivity;
import com.melrodex.snapup.activity.ImageActivity;
import com.melrodex.snapup.network.ImageLoader;
import com.melrodex.snapup.repository.CommentRepository;
import com.melrodex.snapup.repository.ProductToStylizationRepository;
import com.melrodex.snapup.repository.StylizationRepository;
import com.melrodex.snapup.utils.BitmapUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class StylizationDetailsFragment extends Fragment {

	/**
	 * Set by ButterKnife.inject in onCreateView and null before that call.
	 */
	@InjectView(R.id.blur_image)
	ImageView mBlurImage;
	@InjectView(R.id.main_image)
	ImageView mMainImage;
	@InjectView(R.id.first_image)
	ImageView mFirstImage;
	@InjectView(R.id.second_image)
	ImageView mSecondImage;
	@InjectView(R.id.third_image)
	ImageView mThirdImage;
	@InjectView(R.id.heart_btn)
	ImageButton mHeartBtn;
	@InjectView(R.id.email_address)
	AnyTextView mEmailAddress;
	@InjectView(R.id.comments_btn)
	AnyButton mCommentsBtn;
	@InjectView(R.id.stylization_title)
	AnyTextView mStylizationTitle;
	@InjectView(R.id.stylization_description)
	AnyTextView mStylizationDescription;

	/**
	 * Argument key for the stylization id, read as a long; commentBtnClicked reuses it as the
	 * extra for CommentsActivity.
	 */
	public static final String KEY_STYLIZATION_ID = "stylizationId";
	/**
	 * Extra key under which each image click handler passes a URL to ImageActivity.
	 */
	private static final String KEY_IMAGE_URL = "imageUrl";

	private Stylization mStylization;
	/**
	 * Products linked to the stylization, in repository order; the three thumbnail views and their
	 * click handlers use indexes 0, 1 and 2.
	 */
	private List<ProductToStylization> mListOfProducts;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_stylization_details, container, false);
		ButterKnife.inject(this, view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setupView();
		getView().refreshDrawableState();
	}

	private void setupView() {
		long stylizationId = getArguments().getLong(KEY_STYLIZATION_ID);
		mStylization = StylizationRepository.getStylizationForId(getActivity(), stylizationId);

		// Null and the empty string both count as no photo; then nothing is loaded and the main
		// image is disabled, so mainImageClick is not reached without a URL.
		if (mStylization.getPhotoUrl() != null && !mStylization.getPhotoUrl().equals("")) {
			loadBlurImage(mStylization.getPhotoUrl());
			loadPhotoIntoImageView(mStylization.getPhotoUrl(), mMainImage);
		} else {
			// TODO przygotowac alternatywne logo?
			mMainImage.setEnabled(false);
		}

		mListOfProducts = ProductToStylizationRepository.getProductsToStylizationForStylization(
				getActivity(), stylizationId);

		// Each thumbnail is filled and shown only when the list has that index: with two products,
		// the first and second appear and the third keeps its layout visibility.
		if (mListOfProducts.size() > 0) {
			loadPhotoIntoImageView(mListOfProducts.get(0).getProduct().getPhotoUrl(), mFirstImage);
			mFirstImage.setVisibility(View.VISIBLE);
		}
		if (mListOfProducts.size() > 1) {
			loadPhotoIntoImageView(mListOfProducts.get(1).getProduct().getPhotoUrl(), mSecondImage);
			mSecondImage.setVisibility(View.VISIBLE);
		}
		if (mListOfProducts.size() > 2) {
			loadPhotoIntoImageView(mListOfProducts.get(2).getProduct().getPhotoUrl(), mThirdImage);
			mThirdImage.setVisibility(View.VISIBLE);
		}
		mEmailAddress.setText(mStylization.getUser());
		mCommentsBtn.setText(CommentRepository.getCommentsForStylization(getActivity(), stylizationId)
				.size() + "");
		mStylizationTitle.setText(mStylization.getTitle());
		mStylizationDescription.setText(mStylization.getDescription());

		// Comments are queried again here; the heart appears from ten comments up, so 12 comments
		// set the button text to "12" and show it, while 9 leave it as it was.
		if (CommentRepository.getCommentsForStylization(getActivity(), stylizationId).size() >= 10) {
			mHeartBtn.setVisibility(View.VISIBLE);
		}

	}

	private void loadPhotoIntoImageView(String photoUrl, ImageView imageView) {
		ImageLoader.parseAndLoadPhoto(getActivity(), photoUrl, imageView);
	}

	private void loadBlurImage(String photoUrl) {
		ImageLoader.parseAndLoadPhoto(getActivity(), photoUrl, mBitmapDownloadTarget);
	}

	/**
	 * Kept as a field so that onDestroy can cancel the same Target that was passed to the loader;
	 * onBitmapLoaded blurs the bitmap onto mBlurImage, and a starting or failed load leaves that
	 * view unchanged.
	 */
	private Target mBitmapDownloadTarget = new Target() {

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
			mBlurImage.setImageBitmap(BitmapUtils.getBlurredBitmap(bitmap, getActivity()));
		}
	};

	@Override
	public void onDestroy() {
		// Cancelling before super.onDestroy stops a late bitmap from being blurred into the view
		// after the fragment is gone.
		Picasso.with(getActivity()).cancelRequest(mBitmapDownloadTarget);
		super.onDestroy();
	}

	@OnClick(R.id.main_image)
	void mainImageClick() {
		Intent intent = new Intent(getActivity(), ImageActivity.class);
		intent.putExtra(KEY_IMAGE_URL, mStylization.getPhotoUrl());
		getActivity().startActivity(intent);
	}

	@OnClick(R.id.first_image)
	void firstImageClick() {
		Intent intent = new Intent(getActivity(), ImageActivity.class);
		intent.putExtra(KEY_IMAGE_URL, mListOfProducts.get(0).getProduct().getPhotoUrl());
		getActivity().startActivity(intent);
	}

	@OnClick(R.id.second_image)
	void secondImageClick() {
		Intent intent = new Intent(getActivity(), ImageActivity.class);
		intent.putExtra(KEY_IMAGE_URL, mListOfProducts.get(1).getProduct().getPhotoUrl());
		getActivity().startActivity(intent);
	}

	@OnClick(R.id.third_image)
	void thirdImageClick() {
		Intent intent = new Intent(getActivity(), ImageActivity.class);
		intent.putExtra(KEY_IMAGE_URL, mListOfProducts.get(2).getProduct().getPhotoUrl());
		getActivity().startActivity(intent);
	}

	@OnClick(R.id.comments_btn)
	void commentBtnClicked() {
		Intent intent = new Intent(getActivity(), CommentsActivity.class);
		intent.putExtra(KEY_STYLIZATION_ID, mStylization.getId());
		getActivity().startActivity(intent);
	}
}
