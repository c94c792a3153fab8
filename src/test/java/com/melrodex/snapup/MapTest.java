/*
 * Checks the shop map: its markers, the info container a marker tap slides up, and how MapActivity
 * preselects a shop from intent extras. Setup syncs all data, stores the Warsaw position and a
 * session value before each test. Markers are found as children of the map view whose tag is a
 * Marker, and each tap advances the main looper one second so the slide ends before assertions
 * run.
 */
package com.melrodex.snapup;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.melrodex.snapup.activity.MainActivity;
import com.melrodex.snapup.activity.MapActivity;
import com.melrodex.snapup.activity.OfferActivity;
import com.melrodex.snapup.repository.ShopToCampaignRepository;
import com.melrodex.snapup.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

/** Job 18: the shops map, its markers and the info container they slide up. */
public class MapTest extends AppTest {

    @Before
    public void synced() throws Exception {
        syncAll();
        storePosition(WARSAW_LATITUDE, WARSAW_LONGITUDE);
        UserPrefs.setSessionId(app, "JSESSIONID=stored; Path=/");
    }

    private static ViewGroup markers(Activity activity) {
        return (ViewGroup) activity.findViewById(R.id.map);
    }

    /** Taps the marker at the position and lets the container's slide finish. */
    private static void tapMarker(Activity activity, double latitude, double longitude) throws Exception {
        // Marker coordinates are compared with ==, so the given latitude and longitude must equal
        // the stored values exactly. If nothing matches, the loop ends and an AssertionError names
        // the position.
        ViewGroup markers = markers(activity);
        for (int i = 0; i < markers.getChildCount(); i++) {
            Marker marker = (Marker) markers.getChildAt(i).getTag();
            if (marker.getPosition().latitude == latitude && marker.getPosition().longitude == longitude) {
                markers.getChildAt(i).performClick();
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
                return;
            }
        }
        throw new AssertionError("no marker at " + latitude + "," + longitude);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void markerTapSlidesUpTheShopAndDetailsOpenTheCampaign() throws Exception {
        Activity main = Host.open(new Intent(app, MainActivity.class));
        ((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, 3, 3);
        Host.settle();

        // the user pin, four shops with campaigns, and the one shop without a campaign that has a location
        assertEquals(6, markers(main).getChildCount());
        // The info container starts hidden until a marker is tapped.
        assertEquals(View.GONE, visibility(main, R.id.info_container));

        tapMarker(main, 52.2300, 21.0110);
        assertEquals(View.VISIBLE, visibility(main, R.id.info_container));
        assertEquals("Moda Polska Centrum", text(main, R.id.container_shop_name));
        assertEquals("ul. Marszałkowska 10, Warszawa", text(main, R.id.container_address));
        // A shop whose marker carries a campaign shows the details button. Here it opens
        // OfferActivity in mode 0 with a link whose shop id is 1.
        assertEquals(View.VISIBLE, visibility(main, R.id.container_details_btn));
        click(main.findViewById(R.id.container_details_btn));
        Intent details = nextStarted();
        assertEquals(OfferActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(0, details.getIntExtra("mode", -1));
        assertEquals(1, ShopToCampaignRepository.getShopToCampaignForId(app, details.getLongExtra("id", -1))
                .getShop().getId().longValue());

        tapMarker(main, 50.0620, 19.9400);
        assertEquals("Moda Polska Kraków", text(main, R.id.container_shop_name));
        // Tapping another marker replaces the shown shop in place, and the test expects no details
        // button for the Kraków and Butik Ela Wola shops.
        assertEquals(View.GONE, visibility(main, R.id.container_details_btn));

        tapMarker(main, 52.2330, 20.9800);
        assertEquals("Butik Ela Wola", text(main, R.id.container_shop_name));
        assertEquals(View.GONE, visibility(main, R.id.container_details_btn));

        click(main.findViewById(R.id.container_close_btn));
        // Closing uses the same one-second wait so the slide-down ends and the container is GONE.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, visibility(main, R.id.info_container));
        click(main.findViewById(R.id.user_button));
    }

    @Test
    public void mapActivityPreselectsACampaignOrAShop() throws Exception {
        // Looks for the link between shop 1 and campaign 1; if none exists, link stays -1.
        long link = -1;
        for (ShopToCampaign candidate : ShopToCampaignRepository.getAllShopsToCampaignsWithShop(app)) {
            if (candidate.getShopId() == 1 && candidate.getCampaignId() == 1) {
                link = candidate.getId();
            }
        }
        // With both a campaign link id and a shop id, the container opens at start with the
        // details button. With only a shop id, as for shop 6, it shows the shop without that
        // button.
        Activity campaign = Host.open(new Intent(app, MapActivity.class).putExtra("campaignId", link).putExtra("shopId", 1L));
        assertEquals(View.VISIBLE, visibility(campaign, R.id.info_container));
        assertEquals("Moda Polska Centrum", text(campaign, R.id.container_shop_name));
        assertEquals(View.VISIBLE, visibility(campaign, R.id.container_details_btn));

        Activity shop = Host.open(new Intent(app, MapActivity.class).putExtra("shopId", 6L));
        assertEquals(View.VISIBLE, visibility(shop, R.id.info_container));
        assertEquals("Butik Ela Wola", text(shop, R.id.container_shop_name));
        assertEquals(View.GONE, visibility(shop, R.id.container_details_btn));
    }
}
