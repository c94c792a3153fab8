/*
 * Shows one campaign or offer through an OfferFragment built from the intent's id and mode, and
 * titles the toolbar by the mode. Its menu adds a share action that this activity does not handle
 * itself: it posts an onShareClicked event on the EventBus for a subscriber to act on. Entry and
 * exit use paired custom transitions, and the up button acts as back.
 */
package com.melrodex.snapup.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.melrodex.snapup.R;
import com.melrodex.snapup.event.OfferDetailEvents;
import com.melrodex.snapup.fragment.OfferFragment;
import com.melrodex.snapup.fragment.RecyclerViewFragment;

import de.greenrobot.event.EventBus;

public class OfferActivity extends BaseActivity {
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_ID = "id";
    /**
     * Id read from the intent; it is 0 when the extra is absent.
     */
    private long mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_offer);
        // The intent must carry an extras bundle; a missing mode extra gives 0.
        int mode = getIntent().getExtras().getInt(EXTRA_MODE, 0);
        mId = getIntent().getExtras().getLong(EXTRA_ID, 0);

        // Mode 0 shows a campaign, anything else an offer
        String title = mode == RecyclerViewFragment.CAMPAIGN_MODE ? getString(R.string.title_activity_campaign) : getString(R.string.title_activity_offer);
        getSupportActionBar().setTitle(title);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_offer_container, OfferFragment.newInstance(mId, mode))
                .commit();

        overridePendingTransition(R.anim.activity_enter, R.anim.activity_fade_out);

    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

    }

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates this screen's items before the base class handles the menu; returning true
        // shows it.
        getMenuInflater().inflate(R.menu.menu_offer_details, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            // The share item is consumed here after posting the event.
            case R.id.action_offer_details_share:
                EventBus.getDefault().post(new OfferDetailEvents.onShareClicked());
                consumed = true;
                break;
            default:
                // Any other item, such as home, falls through to the base class.
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }
}
