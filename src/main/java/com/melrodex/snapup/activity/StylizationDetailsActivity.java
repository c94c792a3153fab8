/*
 * Hosts a StylizationDetailsFragment in the no-drawer layout for the stylization id read from the
 * launching intent. The id is passed on in the fragment's arguments under the same key, and it is
 * 0 when the extra is absent. Entry and exit use paired custom transitions, and the up button acts
 * as back.
 */
package com.melrodex.snapup.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.melrodex.snapup.R;
import com.melrodex.snapup.fragment.StylizationDetailsFragment;

public class StylizationDetailsActivity extends BaseActivity {
    public static final String KEY_STYLIZATION_ID = "stylizationId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_no_drawer);
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_fade_out);

        // The default here is 0, while CommentsActivity uses -1 for the same key.
        long stylizationId = getIntent().getLongExtra(KEY_STYLIZATION_ID, 0);

        StylizationDetailsFragment stylizationDetailsFragment = new StylizationDetailsFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_STYLIZATION_ID, stylizationId);
        stylizationDetailsFragment.setArguments(args);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, stylizationDetailsFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {

    }

    @Override
    public void onNavigationLogoutClicked() {

    }

    @Override
    public void onNavigationUpClicked() {
        onBackPressed();
    }

    /**
     * Set after super.finish() so the closing animation replaces the default one.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_exit);
    }

}
