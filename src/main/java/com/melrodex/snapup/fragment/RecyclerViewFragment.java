package com.melrodex.snapup.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrodex.snapup.Campaign;
import com.melrodex.snapup.Offer;
import com.melrodex.snapup.R;
import com.melrodex.snapup.ShopToCampaign;
import com.melrodex.snapup.Stylization;
import com.melrodex.snapup.adapter.RecyclerOfferViewAdapter;
import com.melrodex.snapup.adapter.RecyclerStylizationViewAdapter;
import com.melrodex.snapup.repository.OfferRepository;
import com.melrodex.snapup.repository.ShopToCampaignRepository;
import com.melrodex.snapup.repository.StylizationRepository;
import com.melrodex.snapup.utils.ConnectionUtils;
import com.melrodex.snapup.utils.LocationUtils;
import com.melrodex.snapup.utils.Logger;
import com.melrodex.snapup.view.EmptyCardView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The {@code RecyclerViewFragment} is used for displaying various type of {@code RecyclerView}
 * adapters inside.
 * 
 */
public class RecyclerViewFragment extends Fragment {

	/**
	 * Milliseconds. onResume refreshes only when at least this much time has passed since the last
	 * changeMode. Example: a mode set at t=10000 and a resume at t=11500 gives 1500 < 2000, so
	 * there is no refresh.
	 */
	public static final int MAX_UPDATE_INTERVAL = 2000;
	/**
	 * These values must match the cases in changeMode. Any other value keeps the previous mode and
	 * adapter, but still re-attaches that adapter and resets the timestamp.
	 */
	public static final int CAMPAIGN_MODE = 0;
	public static final int OFFER_MODE = 1;
	public static final int STYLE_MODE = 2;
	public static String LIST_OFERT = "OFERT";
	public static String LIST_STYLE = "STYLE";
	/**
	 * Argument key written by newInstance and read back in every onCreateView.
	 */
	public static String MODE = "MODE";

	private TextView mEmptyTextView;
	private ImageView mEmptyImageView;

	private List<Offer> mOfertList;
	private List<Stylization> mStyleList;
	private List<ShopToCampaign> mShopToCampaigns;
	// mode 0 - domyslny - lista z kampaniami
	// mode 1 - lista z ofertami
	// mnode 2 - lista ze stylizacjami
	private int mMode;
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	private ViewGroup mContainer;
	private EmptyCardView mEmptyView;
	private FrameLayout mFrameLayout;

	/** Time in millis when list was updated last time. **/
	private long mLastUpdatedTime;

	/**
	 * Creates the RecyclerViewFragment instance.
	 * 
	 * @param recyclerMode
	 *            the integer representing the adapter mode
	 * @return the {@code RecyclerViewFragment} instance.
	 */
	public static RecyclerViewFragment newInstance(int recyclerMode) {
		// The mode goes into the arguments, which Android keeps when it recreates the fragment.
		Bundle args = new Bundle();
		args.putInt(MODE, recyclerMode);
		RecyclerViewFragment fragment = new RecyclerViewFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Reread on every view creation, so a mode set later through changeMode reverts to this
		// argument value when the view is rebuilt.
		mMode = getArguments().getInt(MODE);
		// Kept as the parent view for the no-connection Crouton in onResume.
		mContainer = container;
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mFrameLayout = (FrameLayout) inflater.inflate(R.layout.fragment_recycler_view, container, false);
		mRecyclerView = (RecyclerView) mFrameLayout.findViewById(R.id.fragment_recyclerview);
		mEmptyView = (EmptyCardView) mFrameLayout.findViewById(R.id.empty_cardview);
		mEmptyImageView = (ImageView) mFrameLayout.findViewById(R.id.empty_cardview_image);
		mEmptyTextView = (TextView) mEmptyView.findViewById(R.id.empty_cardview_textview);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);

		// Must run after the list and empty views are bound, because it sets the adapter and
		// toggles their visibility.
		changeMode(mMode);

		return mFrameLayout;
	}

	/**
	 * Changes current adapter mode.
	 * 
	 * @param position
	 *            The adapter mode integer.
	 */
	public void changeMode(int position) {
		// Data is loaded from the repositories at call time. Campaigns and offers are sorted by
		// distance in place; stylizations keep repository order.
		switch (position) {
		case CAMPAIGN_MODE:
			mMode = CAMPAIGN_MODE;
			mShopToCampaigns = ShopToCampaignRepository.getAllShopsToCampaignForCurrentLocation(getActivity());
			mAdapter = new RecyclerOfferViewAdapter(campaignListSort(mShopToCampaigns, getActivity()),
					getActivity(), (Campaign) null);
			break;
		case OFFER_MODE:
			mMode = OFFER_MODE;
			mOfertList = OfferRepository.getAllOffers(getActivity());
			mAdapter = new RecyclerOfferViewAdapter(offerListSort(mOfertList, getActivity()), getActivity(),
					(Offer) null);

			break;
		case STYLE_MODE:
			mMode = STYLE_MODE;
			mStyleList = StylizationRepository.getAllStylizations(getActivity());
			mAdapter = new RecyclerStylizationViewAdapter(mStyleList, getActivity());
			break;

		default:
			break;
		}
		// Only a mode change stamps this time; refreshAdapter does not. Once 2000 ms have passed,
		// every resume refreshes.
		mLastUpdatedTime = System.currentTimeMillis();
		mRecyclerView.removeAllViews();
		mRecyclerView.setAdapter(mAdapter);
		// Rechecked after every adapter swap, so exactly one of the list or the empty card is
		// visible.
		updateEmptyView();
	}

	/**
	 * With zero items the empty card replaces the list. The same format string gets a different
	 * word and image per mode. Campaign mode falls into the last branch and reuses the offer
	 * image.
	 */
	private void updateEmptyView() {
		if (mAdapter.getItemCount() == 0) {
			if (mMode == OFFER_MODE) {
				mEmptyTextView.setText(getResources().getString(R.string.style_offer_empty_list, "ofert"));
				mEmptyImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.brak_ofert));
			} else if (mMode == STYLE_MODE) {
				mEmptyTextView.setText(getResources()
						.getString(R.string.style_offer_empty_list, "stylizacji"));
				mEmptyImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.brak_stylizacji));
			} else {
				mEmptyTextView.setText(getResources()
						.getString(R.string.style_offer_empty_list, "promocji"));
				mEmptyImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.brak_ofert));
			}
			mRecyclerView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mRecyclerView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Check if internet connection is active.
		// If not - show a warning Crouton.
		if (!ConnectionUtils.isInternetConnectionActive(getActivity())) {
			// Shown inside the fragment's container. onPause cancels it.
			Crouton.makeText(getActivity(), getString(R.string.dialog_no_internet_message), Style.ALERT,
					mContainer).show();
		}

		// If max update interval time has passed - refresh the list.
		if (System.currentTimeMillis() - mLastUpdatedTime >= MAX_UPDATE_INTERVAL) {
			refreshAdapter();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hide crouton.
		Crouton.cancelAllCroutons();
	}

	/**
	 * Call this to refresh adapter data to receive information.
	 */
	public void refreshAdapter() {
		Logger.debug(this, "Refreshing adaper list");
		// Exact class match: any adapter that is not exactly the stylization adapter is cast to
		// RecyclerOfferViewAdapter.
		if (mAdapter.getClass().equals(RecyclerStylizationViewAdapter.class)) {
			((RecyclerStylizationViewAdapter) mAdapter).setData();
		} else {
			((RecyclerOfferViewAdapter) mAdapter).setData();
		}
	}

	/**
	 * Sorts given {@code List<Offer>} by distance in ascending order.
	 * 
	 * @param listToSort
	 *            The {@code List<Offer>} to be sorted.
	 * @param context
	 *            The current {@code Context}.
	 * @return The sorted {@code List<Offer>}.
	 */
	public static List<Offer> offerListSort(List<Offer> listToSort, final Context context) {
		// Sort list by distance in ascending order.
		Logger.debug(context, "Sorting list");
		// Sorts the caller's list in place and returns that same list. Each comparison computes
		// two distances, so there are about 2·n·log n distance calls.
		Collections.sort(listToSort, new Comparator<Offer>() {
			@Override
			public int compare(Offer o1, Offer o2) {

				// There is no null check on the shop here, unlike campaignListSort.
				Double shop1Dis = LocationUtils.getDistanceToShop(o1.getShop(), context);
				Double shop2Dis = LocationUtils.getDistanceToShop(o2.getShop(), context);

				// Double.compareTo orders NaN after every number. Equal distances return 0, and
				// Collections.sort keeps their original order.
				if (shop1Dis.compareTo(shop2Dis) < 0) {
					return -1;
				} else if (shop1Dis.compareTo(shop2Dis) > 0) {
					return 1;
				} else {
					return 0;
				}
			}
		});
		return listToSort;
	}

	/**
	 * Sorts given {@code List<ShopToCampaign>} by distance in ascending
	 * order.
	 * 
	 * @param listToSort
	 *            The {@code List<ShopToCampaign>} to be sorted.
	 * @param context
	 *            The current {@code Context}.
	 * @return The sorted {@code List<ShopToCampaign>}.
	 */
	public static List<ShopToCampaign> campaignListSort(List<ShopToCampaign> listToSort, final Context context) {
		// Sort list by distance in ascending order.
		Logger.debug(context, "Sorting list");
		Collections.sort(listToSort, new Comparator<ShopToCampaign>() {
			@Override
			public int compare(ShopToCampaign o1, ShopToCampaign o2) {

				// Entries without a shop count as farthest and end up last. Two such entries
				// compare equal.
				Double shop1Dis = Double.MAX_VALUE;
				Double shop2Dis = Double.MAX_VALUE;

				if (o1.getShop() != null) {
					shop1Dis = LocationUtils.getDistanceToShop(o1.getShop(), context);
				}
				if (o2.getShop() != null) {
					shop2Dis = LocationUtils.getDistanceToShop(o2.getShop(), context);
				}

				if (shop1Dis.compareTo(shop2Dis) < 0) {
					return -1;
				} else if (shop1Dis.compareTo(shop2Dis) > 0) {
					return 1;
				} else {
					return 0;
				}
			}
		});
		return listToSort;
	}
}
