/*
 * Drawer screen that shows either a list fragment in one of three modes or a shops map. On create
 * it starts fetches of products, stylizations, shops and campaigns. Without a stored session id it
 * launches the login screen and finishes. Drawer positions 0 to 2 switch the list's mode in place,
 * and any other position swaps in a MapFragment; going back from the map to a list builds a new
 * list fragment. While resumed it listens on the EventBus for location changes, which clear the
 * DAO session's caches and refresh the list. Logout wipes session state and returns to login.
 */
package com.melrodex.snapup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melrodex.snapup.R;
import com.melrodex.snapup.SnapUp;
import com.melrodex.snapup.event.LocationEvent;
import com.melrodex.snapup.fragment.MapFragment;
import com.melrodex.snapup.fragment.RecyclerViewFragment;
import com.melrodex.snapup.network.Session;
import com.melrodex.snapup.network.service.CampaignService;
import com.melrodex.snapup.network.service.ProductService;
import com.melrodex.snapup.network.service.ShopService;
import com.melrodex.snapup.network.service.StylizationService;
import com.melrodex.snapup.utils.GpsUtils;
import com.melrodex.snapup.utils.Logger;
import com.melrodex.snapup.utils.UserPrefs;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity {

    /**
     * Position now on screen; it starts at 0 to match the list fragment and title set in onCreate.
     */
    private int mCurrentDrawerPosition = 0;

    /**
     * The list fragment; it is replaced when coming back from the map, and onEvent refreshes it.
     */
    RecyclerViewFragment mRecyclerView;

    /**
     * Keeps the location dialog to one showing per activity instance, even though onResume runs
     * many times.
     */
    private boolean mLocationDialogShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // finish() does not leave onCreate, so the setup below still runs before the activity
        // closes.
        if (UserPrefs.getSessionId(this) == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(LoginActivity.KEY_SESSION_LOST, false);
            startActivity(intent);
            finish();
        }
        super.onCreate(savedInstanceState, R.layout.activity_drawer);
        super.getInstance().setupLocationManager(false);
        ProductService.getProducts(this);
        StylizationService.getStylizations(this);
        ShopService.getShops(this);
        CampaignService.getCampaigns(this);
        // Mode 0 and title 0 match the initial mCurrentDrawerPosition.
        mRecyclerView = RecyclerViewFragment.newInstance(0);
        setToolbarTitle(0);
        getFragmentManager().beginTransaction().replace(R.id.container, mRecyclerView).commit();
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Choosing the position already shown does nothing.
        if (mCurrentDrawerPosition != position) {
            switch (position) {
                case 0:
                case 1:
                case 2: {
                    // Coming back from the shops map needs a fresh list fragment
                    if (mCurrentDrawerPosition == 3) {
                        mRecyclerView = RecyclerViewFragment.newInstance(position);
                        getFragmentManager().beginTransaction().replace(R.id.container, mRecyclerView).commit();
                    } else {
                        // For example, going from 1 to 2 keeps the same fragment and calls
                        // changeMode(2).
                        changeListMode(position);
                    }
                    break;
                }
                // Covers position 3 and any other value not listed above.
                default: {
                    MapFragment mapFragment = new MapFragment();
                    getFragmentManager().beginTransaction().replace(R.id.container, mapFragment).commit();
                    break;
                }

            }
            // Stored after the switch so the check for the map (3) above still sees the previous
            // position.
            mCurrentDrawerPosition = position;
            setToolbarTitle(mCurrentDrawerPosition);
        }
    }

    /**
     * Does nothing when no list fragment exists or when position is 3, the map.
     */
    private void changeListMode(int position) {
        if (mRecyclerView != null && position != 3) {
            mRecyclerView.changeMode(position);
        }
    }

    /**
     * Any position above 2 gets the shops map title, matching the default branch of the drawer
     * switch.
     */
    private void setToolbarTitle(int position) {
        switch (position) {
            case 0:
                getSupportActionBar().setTitle(R.string.title_activity_main_campaigns);
                break;
            case 1:
                getSupportActionBar().setTitle(R.string.title_activity_main_offers);
                break;
            case 2:
                getSupportActionBar().setTitle(R.string.title_activity_main_stylizations);
                break;
            default:
                getSupportActionBar().setTitle(R.string.title_activity_shops_map);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means events reach this activity
        // only while it is in the foreground.
        EventBus.getDefault().register(this);
        // The positive button opens the system location settings; the negative button only closes
        // the dialog.
        if (!GpsUtils.isLocationEnabled(this) && !mLocationDialogShown) {
            new MaterialDialog.Builder(this).title(getString(R.string.dialog_localization_title))
                    .content(getString(R.string.dialog_localization_message))
                    .positiveText(getString(R.string.dialog_localization_settings))
                    .negativeText(getString(R.string.dialog_localization_cancel))
                    .positiveColor(getResources().getColor(R.color.primary))
                    .negativeColor(getResources().getColor(R.color.primary))
                    .callback(new MaterialDialog.Callback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog materialDialog) {
                        }
                    }).build().show();
            mLocationDialogShown = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers LocationChanged here by this handler's name and parameter type; the caches
     * are cleared first so the refreshed list loads entities again from the database.
     */
    public void onEvent(LocationEvent.LocationChanged event) {
        ((SnapUp) getApplication()).getDaoSession().clear();
        Logger.debug(this, "Location changed event list");
        mRecyclerView.refreshAdapter();
    }

    @Override
    public void onNavigationUpClicked() {
        // Nothing happens here
    }

    @Override
    public void onNavigationLogoutClicked() {
        // Asks for confirmation; only the positive button logs out.
        new MaterialDialog.Builder(this).title(getString(R.string.dialog_logout_title))
                .content(getString(R.string.dialog_logout_message))
                .positiveText(getString(R.string.dialog_logout))
                .negativeText(getString(R.string.dialog_cancel))
                .positiveColor(getResources().getColor(R.color.primary))
                .negativeColor(getResources().getColor(R.color.primary)).callback(new MaterialDialog.Callback() {
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                // Clears the in-memory session and the stored id and email, so the next
                // MainActivity start sees no session id and goes to login.
                Session.clearSession();
                UserPrefs.setSessionId(MainActivity.this, null);
                UserPrefs.setEmail(MainActivity.this, null);
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra(LoginActivity.KEY_SESSION_LOST, false);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNegative(MaterialDialog materialDialog) {
            }
        }).build().show();
    }

}
