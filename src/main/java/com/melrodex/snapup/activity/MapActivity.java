/*
 * Hosts a MapFragment in the no-drawer layout, copying a campaign id and a shop id from the intent
 * extras into the fragment's arguments. Each id defaults to -1 when its extra is absent. Entry and
 * exit use paired custom transitions, and the up button acts as back.
 */
package com.melrodex.snapup.activity;

import android.os.Bundle;

import com.melrodex.snapup.R;
import com.melrodex.snapup.fragment.MapFragment;

public class MapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_no_drawer);
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_fade_out);

        // The intent must carry an extras bundle, since getExtras() returns null when it has none.
        long campaignId = getIntent().getExtras().getLong(MapFragment.KEY_CAMPAIGN_ID, -1);
        long shopId = getIntent().getExtras().getLong(MapFragment.KEY_SHOP_ID, -1);

        Bundle args = new Bundle();
        args.putLong(MapFragment.KEY_CAMPAIGN_ID, campaignId);
        args.putLong(MapFragment.KEY_SHOP_ID, shopId);

        MapFragment mapFragment = new MapFragment();
        mapFragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.container, mapFragment).commit();
    }

    /**
     * Only delegates to BaseActivity.
     */
    @Override
    public BaseActivity getInstance() {
        return super.getInstance();
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

    }

    /**
     * Set after super.finish() so the closing animation replaces the default one.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_exit);
    }

    @Override
    public void onNavigationUpClicked() {
        onBackPressed();
    }

    @Override
    public void onNavigationLogoutClicked() {

    }

}
