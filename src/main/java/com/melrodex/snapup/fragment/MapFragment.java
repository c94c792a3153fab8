/*
 * Shows a Google map with the user's pin, pins for shops that carry a campaign and for shops
 * without one, and a sliding info panel for the shop behind a tapped pin. onCreate reads an
 * optional campaign or shop id that preselects a shop. onCreateView then loads the data, fills the
 * panel and requests the map, and onMapReady centres the camera and places the pins. Pin clicks
 * redraw the whole map with new icons, rebuilding the marker-to-entity maps, and drive slide-up
 * and slide-down animations whose listeners track whether the panel is open. Between onResume and
 * onPause, location events from the event bus update the current position and store it in
 * preferences.
 */
package com.melrodex.snapup.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melrodex.anytextview.AnyButton;
import com.melrodex.anytextview.AnyTextView;
import com.melrodex.snapup.R;
import com.melrodex.snapup.Shop;
import com.melrodex.snapup.ShopToCampaign;
import com.melrodex.snapup.activity.BaseActivity;
import com.melrodex.snapup.activity.OfferActivity;
import com.melrodex.snapup.event.LocationEvent;
import com.melrodex.snapup.repository.ShopRepository;
import com.melrodex.snapup.repository.ShopToCampaignRepository;
import com.melrodex.snapup.utils.LocationManager;
import com.melrodex.snapup.utils.LocationUtils;
import com.melrodex.snapup.utils.Logger;
import com.melrodex.snapup.utils.PrefsUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapFragment extends Fragment implements GoogleMap.OnMarkerClickListener, OnMapReadyCallback {

    /**
     * Argument keys; a missing key reads as -1, which means nothing is preselected.
     */
    public static final String KEY_CAMPAIGN_ID = "campaignId";
    public static final String KEY_SHOP_ID = "shopId";

    /**
     * Replaced on every redraw; clicks on this marker are ignored in onMarkerClick.
     */
    private Marker userMarker;

    /**
     * Starts as the position last stored in preferences and is replaced by each LocationChanged
     * event. The initial camera, the user pin and the user button all read it.
     */
    private Location mCurrentLocation;

    private com.google.android.gms.maps.MapFragment mMapFragment;
    private GoogleMap mMap;

    private ShopToCampaign mShopToCampaign;
    private Shop mShop;

    /**
     * True from the end of slideUp until a slideDown ends without a following slideUp. The first
     * pin click decides from it whether to slide in or to switch shops.
     */
    private boolean isContainerShown;
    private Animation slideUp;
    private Animation slideDown;
    /**
     * When set, the slideDown end listener starts slideUp again instead of marking the panel
     * hidden; this is how the panel switches from one shop to another.
     */
    private boolean repeatUpAnimation;
    /**
     * Read by slideUp's start listener to show or hide the details button and separator.
     */
    private boolean showDetailsBtnInAnimation;

    /**
     * Keys are the Marker objects currently on the map. Every clear-and-redraw replaces both maps,
     * because the old markers no longer exist after clear().
     */
    private HashMap<Marker, ShopToCampaign> campaignMarkers;
    private HashMap<Marker, Shop> shopsMarkers;

    private List<ShopToCampaign> listOfCampaigns;
    private List<Shop> listOfShops;

    /**
     * Id shown in the panel, -1 for none. A click on the pin already shown leaves the panel alone,
     * and campaignInContainer is also the id the details button sends.
     */
    private long campaignInContainer = -1;
    private long shopInContainer = -1;
    /**
     * Preselection from the arguments; campaignId takes precedence over shopId when both are set.
     */
    private long campaignId = -1;
    private long shopId = -1;

    @InjectView(R.id.user_button)
    ImageView mUserButton;
    @InjectView(R.id.container_close_btn)
    ImageView mContainerCloseBtn;
    @InjectView(R.id.container_shop_name)
    AnyTextView mContainerShopName;
    @InjectView(R.id.container_address)
    AnyTextView mContainerAddress;
    @InjectView(R.id.container_details_btn)
    AnyButton mContainerDetailsBtn;
    @InjectView(R.id.info_container)
    RelativeLayout mInfoContainer;
    @InjectView(R.id.separator)
    View mContainerSeparator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments, both ids keep their -1 default.
        if (getArguments() != null) {
            campaignId = getArguments().getLong(KEY_CAMPAIGN_ID, -1);
            shopId = getArguments().getLong(KEY_SHOP_ID, -1);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // Views must be injected before setData, which writes to the panel views.
        ButterKnife.inject(this, view);

        setupAnimation();
        setData();

        // Nested fragments through getChildFragmentManager exist from API 17. On older devices, or
        // when the child manager holds no map, the activity's manager is searched. If neither has
        // the map, onMapReady never runs and no pins are drawn.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mMapFragment = (com.google.android.gms.maps.MapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        }
        if (mMapFragment == null) {
            mMapFragment = (com.google.android.gms.maps.MapFragment) getFragmentManager().findFragmentById(R.id.map);
        }
        if (mMapFragment != null) {
            mMapFragment.getMapAsync(this);
        }

        BaseActivity baseActivity = (BaseActivity) getActivity();
        // The host activity must be a BaseActivity; the updates started here are stopped again in
        // onPause.
        baseActivity.setupLocationManager(true);

        // Read before the map can be ready, so setupMap and setupMarkers have a position even when
        // no fix has arrived yet.
        mCurrentLocation = getStoredLocation();
        return view;
    }

    @Override
    @SuppressLint("NewApi")
    public void onDestroyView() {

        // The map fragment is removed when the view is destroyed, so that inflating the layout
        // again does not meet a fragment still registered under R.id.map. It is looked up afresh,
        // not taken from the field that onCreateView filled.
        FragmentManager fm = null;
        mMapFragment = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            fm = getChildFragmentManager();
            mMapFragment = (com.google.android.gms.maps.MapFragment) fm.findFragmentById(R.id.map);
        }
        if (mMapFragment == null) {
            fm = getFragmentManager();
            mMapFragment = (com.google.android.gms.maps.MapFragment) fm.findFragmentById(R.id.map);
        }
        if (fm != null) {
            // A commit after the activity has saved its state throws IllegalStateException. It is
            // logged and the removal is skipped.
            try {
                fm.beginTransaction().remove(mMapFragment).commit();
            } catch (IllegalStateException e) {
                Logger.debug(this, "Usuwanie fragmentu mapy przerwane przez Activity");
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        setupMap(googleMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so while paused, location events are not received and
        // mCurrentLocation keeps its last value.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        BaseActivity mapActivity = (BaseActivity) getActivity();
        mapActivity.stopLocationMangerUpdates();
    }

    private void setData() {

        // Both lists are loaded once per view creation; pins are built from them only when the map
        // becomes ready.
        listOfCampaigns = ShopToCampaignRepository.getAllShopsToCampaignsWithShop(getActivity());
        campaignMarkers = new HashMap<>();

        listOfShops = ShopRepository.getShopsWithoutCampaign(getActivity());
        shopsMarkers = new HashMap<>();

        boolean preselected = false;
        // A campaign id shows that campaign's shop with the details button and separator visible;
        // a shop id alone hides both. Either way the panel appears without animation and
        // isContainerShown stays false, so the next pin click plays slideUp.
        if (campaignId != -1) {
            mShopToCampaign = ShopToCampaignRepository.getShopToCampaignForId(getActivity(), campaignId);
            campaignInContainer = campaignId;
            mShop = mShopToCampaign.getShop();
            mContainerDetailsBtn.setVisibility(View.VISIBLE);
            mContainerSeparator.setVisibility(View.VISIBLE);
            preselected = true;
        } else if (shopId != -1) {
            mContainerSeparator.setVisibility(View.GONE);
            mContainerDetailsBtn.setVisibility(View.GONE);
            mShop = ShopRepository.getShopForId(getActivity(), shopId);
            preselected = true;
        }
        if (preselected) {
            setupDataInContainer(mShop);
            mInfoContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds "address, city" only when both are present. With address "Main St 1" and city
     * "Springfield" the line reads "Main St 1, Springfield"; an address alone is shown as it is,
     * and a city without an address gives an empty line.
     */
    private void setupDataInContainer(Shop shop) {
        mContainerShopName.setText(shop.getName());

        String locationToDisplay;

        if (shop.getAddress() != null) {
            locationToDisplay = shop.getAddress();
        } else {
            locationToDisplay = "";
        }

        if (shop.getCity() != null && shop.getAddress() != null) {
            locationToDisplay = locationToDisplay + ", " + shop.getCity();
        }

        mContainerAddress.setText(locationToDisplay);
    }


    private void setupMap(GoogleMap map) {
        this.mMap = map;
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.setOnMarkerClickListener(this);
        // Zoom 17 on the current location when nothing is preselected or the preselected shop
        // lacks coordinates; otherwise zoom 17 on the shop.
        if (campaignId == -1 && shopId == -1) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()), 17));
        } else if (mShop.getLatitude() == null || mShop.getLongitude() == null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()), 17));
        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mShop.getLatitude(), mShop.getLongitude()), 17));
        }
        setupMarkers();
    }

    /**
     * Entries without coordinates get no pin. A later entry at exactly the same spot as an earlier
     * pin of the same kind is skipped too, so only the first one there can be clicked. Campaign
     * and shop pins are checked separately, so one of each can sit on the same spot.
     */
    private void setupMarkers() {
        userMarker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.user_pin)));

        for (ShopToCampaign shopToCampaign : listOfCampaigns) {
            if (shopToCampaign.getShop().getLatitude() != null && shopToCampaign.getShop().getLongitude() != null) {
                if (!isAnyMarkerAtLocation(campaignMarkers.keySet(), new LatLng(shopToCampaign.getShop().getLatitude(), shopToCampaign.getShop().getLongitude()))) {
                    Marker newMarker = mMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(shopToCampaign.getShop().getLatitude(), shopToCampaign.getShop().getLongitude()))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_normal))
                    );
                    campaignMarkers.put(newMarker, shopToCampaign);
                }
            }
        }
        for (Shop shop : listOfShops) {
            if (shop.getLatitude() != null && shop.getLongitude() != null) {

                if (!isAnyMarkerAtLocation(shopsMarkers.keySet(), new LatLng(shop.getLatitude(), shop.getLongitude()))) {
                    Marker newMarker = mMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(shop.getLatitude(), shop.getLongitude()))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin2_normal))

                    );
                    shopsMarkers.put(newMarker, shop);
                }

            }
        }
    }

    /**
     * Compares the coordinates with exact double equality, with no tolerance; 52.0 and 52.0000001
     * count as different spots. It scans every marker, so placing n pins costs about n squared
     * comparisons.
     */
    private boolean isAnyMarkerAtLocation(Set<Marker> markerSet, LatLng latLng) {
        boolean found = false;
        for (Marker marker : markerSet) {
            if (marker.getPosition().latitude == latLng.latitude && marker.getPosition().longitude == latLng.longitude) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Uses whatever coordinates PrefsUtils holds; onEvent writes them as floats, so they keep
     * float precision only.
     */
    private Location getStoredLocation() {

        Location location = new Location("");
        location.setLatitude(PrefsUtils.getStoredLatitude(getActivity()));
        location.setLongitude(PrefsUtils.getStoredLongitude(getActivity()));
        return location;
    }

    /**
     * Clears the map and redraws every pin, showing the selected one as pressed and all others as
     * disabled. Because clear() removes the old markers, both maps are rebuilt keyed by the new
     * Marker objects; the selected pin is replaced as well, so later clicks compare against the
     * new objects.
     */
    private void changeMarkersIcons(Marker selectedMarker) {
        mMap.clear();
        userMarker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.user_pin)));

        HashMap<Marker, ShopToCampaign> tempMap = new HashMap<>();
        for (Map.Entry<Marker, ShopToCampaign> entry : campaignMarkers.entrySet()) {
            Marker markerToSave;
            // The match works because selectedMarker is one of the pre-clear keys that
            // onMarkerClick received.
            if (entry.getKey().equals(selectedMarker)) {
                markerToSave = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(entry.getValue().getShop().getLatitude(), entry.getValue().getShop().getLongitude()))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_pressed)));
            } else {
                markerToSave = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(entry.getValue().getShop().getLatitude(), entry.getValue().getShop().getLongitude()))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_disabled)));
            }
            tempMap.put(markerToSave, entry.getValue());
        }
        campaignMarkers = tempMap;

        HashMap<Marker, Shop> tempShopMap = new HashMap<>();
        for (Map.Entry<Marker, Shop> entry : shopsMarkers.entrySet()) {
            Marker markerToSave;
            if (entry.getKey().equals(selectedMarker)) {
                markerToSave = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(entry.getValue().getLatitude(), entry.getValue().getLongitude()))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin2_pressed)));
            } else {
                markerToSave = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(entry.getValue().getLatitude(), entry.getValue().getLongitude()))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin2_disabled)));
            }
            tempShopMap.put(markerToSave, entry.getValue());
        }
        shopsMarkers = tempShopMap;
    }

    /**
     * The same clear-and-redraw, with every pin back to its normal icon.
     */
    private void resetMarkerIcons() {
        mMap.clear();
        userMarker = mMap.addMarker(new MarkerOptions()
                .position(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.user_pin)));

        HashMap<Marker, ShopToCampaign> tempMap = new HashMap<>();
        for (Map.Entry<Marker, ShopToCampaign> entry : campaignMarkers.entrySet()) {
            Marker markerToSave = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(entry.getValue().getShop().getLatitude(), entry.getValue().getShop().getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_normal))
            );
            tempMap.put(markerToSave, entry.getValue());
        }
        campaignMarkers = tempMap;

        HashMap<Marker, Shop> tempShopMap = new HashMap<>();
        for (Map.Entry<Marker, Shop> entry : shopsMarkers.entrySet()) {
            Marker markerToSave = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(entry.getValue().getLatitude(), entry.getValue().getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin2_normal)));
            tempShopMap.put(markerToSave, entry.getValue());
        }
        shopsMarkers = tempShopMap;
    }

    /**
     * The event bus calls this by its name and parameter type. The user pin itself moves only on
     * the next redraw.
     */
    public void onEvent(LocationEvent.LocationChanged event) {
        mCurrentLocation = event.getLocation();
        PrefsUtils.setStoredLatitude(getActivity(), (float) event.getLocation().getLatitude());
        PrefsUtils.setStoredLongitude(getActivity(), (float) event.getLocation().getLongitude());
    }

    /**
     * Returning true consumes the click, so the map does not centre on the marker or open an info
     * window. Any marker that is not a campaign key is handled as a shop marker.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!marker.equals(userMarker)) {
            if (campaignMarkers.containsKey(marker)) {
                handleCampaignMarkerClick(marker);
            } else {
                handleShopsModeMarkerClick(marker);
            }
        }
        return true;
    }

    /**
     * If the panel is open and a different campaign is clicked, slideDown plays with
     * repeatUpAnimation set, so the panel returns showing the new shop. A click on the same
     * campaign does nothing, and a closed panel slides straight up. shopInContainer is reset so
     * the next shop-pin click always counts as a change.
     */
    private boolean handleCampaignMarkerClick(Marker marker) {
        shopInContainer = -1;
        if (isContainerShown) {
            if (campaignInContainer != campaignMarkers.get(marker).getId()) {
                repeatUpAnimation = true;
                campaignInContainer = campaignMarkers.get(marker).getId();
                mShopToCampaign = ShopToCampaignRepository.getShopToCampaignForId(getActivity(), campaignInContainer);
                mShop = mShopToCampaign.getShop();
                changeMarkersIcons(marker);
                showDetailsBtnInAnimation = isShopInShowDistance(mShopToCampaign);
                mInfoContainer.startAnimation(slideDown);
            }
        } else {
            campaignInContainer = campaignMarkers.get(marker).getId();
            mShopToCampaign = ShopToCampaignRepository.getShopToCampaignForId(getActivity(), campaignInContainer);
            mShop = mShopToCampaign.getShop();
            changeMarkersIcons(marker);
            showDetailsBtnInAnimation = isShopInShowDistance(mShopToCampaign);
            mInfoContainer.startAnimation(slideUp);
        }

        return true;
    }

    /**
     * A null show-in distance always shows the details button, and a shop with no location never
     * does. The distance is in kilometres: a value of 2 becomes 2000, so a shop 1500 from the
     * stored position passes and one 2500 away does not.
     */
    private boolean isShopInShowDistance(ShopToCampaign shopToCampaign) {
        Integer distance = shopToCampaign.getCampaign().getShowInDistance();
        if (distance == null) {
            return true;
        } else {
            if (LocationUtils.getShopLocation(getActivity(), shopToCampaign.getShop()) != null) {
                double d = LocationManager.getDoubleDistanceFromStoredPosition(getActivity(), LocationUtils.getShopLocation(getActivity(), shopToCampaign.getShop()));
                // show-in distance is given in kilometres
                if (d <= distance * 1000) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same flow as the campaign handler, but shop pins never show the details button.
     */
    private boolean handleShopsModeMarkerClick(Marker marker) {
        campaignInContainer = -1;
        if (isContainerShown) {
            if (shopInContainer != shopsMarkers.get(marker).getId()) {
                repeatUpAnimation = true;
                shopInContainer = shopsMarkers.get(marker).getId();
                mShop = ShopRepository.getShopForId(getActivity(), shopInContainer);
                changeMarkersIcons(marker);
                showDetailsBtnInAnimation = false;
                mInfoContainer.startAnimation(slideDown);
            }
        } else {
            shopInContainer = shopsMarkers.get(marker).getId();
            mShop = ShopRepository.getShopForId(getActivity(), shopInContainer);
            changeMarkersIcons(marker);
            showDetailsBtnInAnimation = false;
            mInfoContainer.startAnimation(slideUp);
        }

        return true;
    }

    @OnClick(R.id.user_button)
    void userBtnClicked() {
        // Does nothing until onMapReady has stored the map.
        if (mCurrentLocation != null && mMap != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()), 17));
        }
    }

    @OnClick(R.id.container_close_btn)
    void closeBtnClicked() {
        // Icons are reset before sliding down; repeatUpAnimation is false here, so the end
        // listener marks the panel hidden.
        resetMarkerIcons();
        mInfoContainer.startAnimation(slideDown);
    }

    @OnClick(R.id.container_details_btn)
    void detailsBtnClicked() {
        // Always opens the campaign held in campaignInContainer in campaign mode. With a
        // preselected campaign, CLEAR_TOP brings back an OfferActivity already in the task and
        // closes the activities above it, instead of stacking a new one.
        Intent i = new Intent(getActivity(), OfferActivity.class);
        i.putExtra(OfferActivity.EXTRA_ID, campaignInContainer);
        i.putExtra(OfferActivity.EXTRA_MODE, RecyclerViewFragment.CAMPAIGN_MODE);
        if (campaignId != -1) {
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        getActivity().startActivity(i);
    }

    private void setupAnimation() {
        isContainerShown = false;
        slideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.container_slide_up);
        // fillAfter keeps each animation's end position after it finishes.
        slideUp.setFillAfter(true);
        slideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.container_slide_down);
        slideDown.setFillAfter(true);

        slideUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The panel is made visible and filled at the start so its content moves in with
                // the slide; mShop must already hold the chosen shop.
                mInfoContainer.setVisibility(View.VISIBLE);
                setupDataInContainer(mShop);
                if (showDetailsBtnInAnimation) {
                    mContainerDetailsBtn.setVisibility(View.VISIBLE);
                    mContainerSeparator.setVisibility(View.VISIBLE);
                } else {
                    mContainerSeparator.setVisibility(View.GONE);
                    mContainerDetailsBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isContainerShown = true;
            }
        });

        slideDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If a shop switch is pending, slideUp starts at once and isContainerShown stays
                // true across the switch; otherwise the panel is marked hidden.
                mContainerDetailsBtn.setVisibility(View.GONE);
                mInfoContainer.setVisibility(View.GONE);
                if (repeatUpAnimation) {
                    mInfoContainer.startAnimation(slideUp);
                    repeatUpAnimation = false;
                } else {
                    isContainerShown = false;
                }
            }
        });
    }
}
