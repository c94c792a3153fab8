/*
 * Subclasses pass their layout to onCreate(Bundle, int). It installs the layout and makes its
 * toolbar the action bar. If the layout has a drawer, it wires the navigation drawer; otherwise it
 * shows the up arrow. Drawer item taps, the logout button and the up arrow are forwarded to the
 * three abstract callbacks. A LocationManager can also be created on request and later
 * disconnected.
 */
package com.melrodex.snapup.activity;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrodex.snapup.R;
import com.melrodex.snapup.adapter.DrawerAdapter;
import com.melrodex.snapup.utils.LocationManager;

/**
 * Base of the app's screens: sets the layout and its toolbar as the action bar. A layout with a
 * drawer gets the navigation drawer, any other layout gets the up arrow.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null for layouts without R.id.drawer_layout, and that null is what selects the up-arrow
     * branch in onCreate.
     */
    private DrawerLayout mDrawerLayout;
    private DrawerAdapter mDrawerAdapter;
    private LocationManager mLocationManager;

    protected void onCreate(Bundle savedInstanceState, int layoutResId) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mDrawerLayout != null) {
            setupDrawer(toolbar);
        } else {
            // Assumes the layout has R.id.toolbar, since the action bar used here is the one set
            // from that toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupDrawer(Toolbar toolbar) {
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(drawerToggle);
        // Brings the toggle's icon in line with whether the drawer is open right now.
        drawerToggle.syncState();

        mDrawerAdapter = new DrawerAdapter(this);
        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerList.setAdapter(mDrawerAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected row is stored and the list redrawn first, then the drawer closes,
                // and only then does the subclass react to the position.
                mDrawerAdapter.setSelectedItem(position);
                mDrawerAdapter.notifyDataSetChanged();
                mDrawerLayout.closeDrawer(GravityCompat.START);
                onNavigationDrawerItemSelected(position);
            }
        });
        // Drawer layouts must also contain R.id.drawer_logout, or this lookup returns null.
        findViewById(R.id.drawer_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                onNavigationLogoutClicked();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onNavigationUpClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public BaseActivity getInstance() {
        return this;
    }

    public void setupLocationManager(boolean isMap) {
        mLocationManager = new LocationManager(this, isMap);
    }

    /**
     * Does nothing when setupLocationManager was never called.
     */
    public void stopLocationMangerUpdates() {
        if (mLocationManager != null) {
            mLocationManager.disconnectLocationClient();
        }
    }

    public abstract void onNavigationDrawerItemSelected(int position);

    public abstract void onNavigationUpClicked();

    public abstract void onNavigationLogoutClicked();
}
