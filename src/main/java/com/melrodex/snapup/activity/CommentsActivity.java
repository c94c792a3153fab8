/*
 * Hosts a CommentsFragment in the no-drawer layout for one stylization id read from the launching
 * intent. The id is passed on in the fragment's arguments under the same key. Entry and exit use
 * paired custom transitions, and the up button acts as back.
 */
package com.melrodex.snapup.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.melrodex.snapup.R;
import com.melrodex.snapup.fragment.CommentsFragment;

public class CommentsActivity extends BaseActivity {
    public static final String KEY_STYLIZATION_ID = "stylizationId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_no_drawer);
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_fade_out);
        // The id is -1 when the extra is absent and is passed on unchanged.
        long stylizationId = getIntent().getLongExtra(KEY_STYLIZATION_ID, -1);

        Bundle args = new Bundle();
        args.putLong(KEY_STYLIZATION_ID, stylizationId);

        CommentsFragment commentsFragment = new CommentsFragment();
        commentsFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, commentsFragment);
        fragmentTransaction.commit();
    }

    /**
     * The drawer and logout callbacks from BaseActivity are left empty here.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {

    }

    /**
     * The transition is set after super.finish() so that the closing animation replaces the
     * default one.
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
