/*
 * Drives the main screen through its drawer modes and checks what each list shows. Campaigns are
 * drawer row 0, offers row 1, stylizations row 2 and the shop map row 3. Most tests sync the data,
 * store a Warsaw position and open MainActivity, then read cards through the RecyclerView's layout
 * manager. The rest call the sort helpers, the 50 km campaign query and the distance formatter
 * directly. The drawer and card tests depend on the order in which they sync, store a position and
 * open the screen.
 */
package com.melrodex.snapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrodex.snapup.activity.MainActivity;
import com.melrodex.snapup.activity.OfferActivity;
import com.melrodex.snapup.activity.StylizationDetailsActivity;
import com.melrodex.snapup.adapter.DrawerAdapter;
import com.melrodex.snapup.adapter.RecyclerOfferViewAdapter;
import com.melrodex.snapup.fragment.RecyclerViewFragment;
import com.melrodex.snapup.network.service.CampaignService;
import com.melrodex.snapup.repository.OfferRepository;
import com.melrodex.snapup.repository.ShopToCampaignRepository;
import com.melrodex.snapup.repository.StylizationRepository;
import com.melrodex.snapup.utils.LocationManager;
import com.melrodex.snapup.utils.PrefsUtils;
import com.melrodex.snapup.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** Jobs 8 to 11 and 19 to 21: the main screen's lists, its drawer and what it does with location. */
public class ListsTest extends AppTest {

    /**
     * Each test starts with a stored session value; SessionTest shows that without one
     * MainActivity finishes and opens the login screen instead.
     */
    @Before
    public void storedSession() {
        UserPrefs.setSessionId(app, "JSESSIONID=stored; Path=/");
    }

    private AppCompatActivity openMain() throws Exception {
        return (AppCompatActivity) Host.open(new Intent(app, MainActivity.class));
    }

    private static RecyclerView list(Activity main) {
        return (RecyclerView) main.findViewById(R.id.fragment_recyclerview);
    }

    /**
     * Only works for rows the layout manager has laid out; findViewByPosition returns null for an
     * off-screen position and this line would then throw.
     */
    private static String cardText(Activity main, int position, int id) {
        return ((TextView) list(main).getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /**
     * Clicks the drawer row directly with a null view, using the position as both position and id,
     * then waits for the resulting screen change before returning.
     */
    private static void select(Activity main, int position) throws Exception {
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        drawer.performItemClick(null, position, position);
        Host.settle();
    }

    @Test
    public void drawerSwitchesModesWithTitleAndSelectedRow() throws Exception {
        syncAll();
        AppCompatActivity main = openMain();
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
        assertEquals(4, drawer.getAdapter().getCount());

        String[] titles = {"Oferty", "Stylizacje", "Mapa sklepów", "Promocje"};
        // Visits every mode and ends on row 0, so the check after the loop sees the campaign list
        // again.
        int[] positions = {1, 2, 3, 0};
        for (int i = 0; i < positions.length; i++) {
            select(main, positions[i]);
            assertEquals(titles[i], main.getSupportActionBar().getTitle());
            assertEquals(positions[i], ((DrawerAdapter) drawer.getAdapter()).getSelectedItem());
            // Only the map mode (row 3) has the info container and lacks the list; every other
            // mode has the list but no info container.
            boolean map = positions[i] == 3;
            assertEquals(map, main.findViewById(R.id.info_container) != null);
            assertEquals(!map, main.findViewById(R.id.fragment_recyclerview) != null);
        }
        assertTrue(Host.screen(main).contains("Black Week"));
        select(main, 1);
        assertTrue(Host.screen(main).contains("Sukienka letnia"));
    }

    @Test
    public void campaignsInRangeNearestFirstAndTapOpensDetails() throws Exception {
        syncAll();
        storePosition(WARSAW_LATITUDE, WARSAW_LONGITUDE);
        Activity main = openMain();

        // With the Warsaw position, four campaign links are listed, nearest shop first and the
        // link with no shop last.
        assertEquals(4, list(main).getAdapter().getItemCount());
        assertEquals("Wyprzedaż zimowa", cardText(main, 0, R.id.ofert_card_view_title_text_view));
        assertEquals("Ważna do 31.01.2027", cardText(main, 0, R.id.ofert_card_view_end_date));
        assertEquals("Moda Polska Centrum", cardText(main, 0, R.id.ofert_card_view_shop_name_text_view));
        assertEquals("ul. Marszałkowska 10, Warszawa", cardText(main, 0, R.id.ofert_card_view_shop_location_text_view));
        assertEquals("88m", cardText(main, 0, R.id.ofert_card_view_shop_distance_text_view));
        assertEquals("Butik Ela Praga", cardText(main, 1, R.id.ofert_card_view_shop_name_text_view));
        assertEquals("Moda Polska Mokotów", cardText(main, 2, R.id.ofert_card_view_shop_name_text_view));
        assertEquals("Rabat w aplikacji", cardText(main, 3, R.id.ofert_card_view_title_text_view));
        // A campaign link without a shop gets an empty shop name rather than a name left over from
        // another card.
        assertEquals("", cardText(main, 3, R.id.ofert_card_view_shop_name_text_view));

        list(main).getLayoutManager().findViewByPosition(0).performClick();
        Intent details = nextStarted();
        assertEquals(OfferActivity.class.getName(), details.getComponent().getClassName());
        // Mode 0 marks a campaign, and the id extra is a ShopToCampaign id rather than an offer
        // id.
        assertEquals(0, details.getIntExtra("mode", -1));
        ShopToCampaign link = ShopToCampaignRepository.getShopToCampaignForId(app, details.getLongExtra("id", -1));
        assertEquals("Moda Polska Centrum", link.getShop().getName());
    }

    @Test
    public void aRecycledOfferCardWithoutItsProductKeepsNothingOfTheLastRow() throws Exception {
        syncAll();
        // The product id 99 is expected to match no synced product, so this offer has a shop but
        // nothing to show as a product.
        Offer orphan = new Offer();
        orphan.setShopId(2);
        orphan.setProductId(99);
        OfferRepository.insert(app, orphan);
        Activity main = openMain();
        // The adapter is built by hand so that a single view holder can be bound to row 0 and then
        // to the orphan row. Casting null to Offer makes the compiler resolve the constructor
        // against an Offer parameter.
        RecyclerOfferViewAdapter adapter = new RecyclerOfferViewAdapter(Arrays.asList(
                OfferRepository.getOfferForId(app, 1), OfferRepository.getOfferForId(app, orphan.getId())), main, (Offer) null);
        RecyclerView.ViewHolder card = adapter.createViewHolder(list(main), 0);
        adapter.bindViewHolder((RecyclerOfferViewAdapter.OfertViewHolder) card, 0);
        adapter.bindViewHolder((RecyclerOfferViewAdapter.OfertViewHolder) card, 1);

        // After the second bind, every text field and the old price must be cleared, proving the
        // bind resets each view instead of skipping fields it has no data for.
        for (int id : new int[] {R.id.ofert_card_view_title_text_view, R.id.ofert_card_view_shop_name_text_view,
                R.id.ofert_card_view_shop_location_text_view, R.id.ofert_card_view_price}) {
            assertEquals("", ((TextView) card.itemView.findViewById(id)).getText().toString());
        }
        assertEquals(View.GONE, card.itemView.findViewById(R.id.ofert_card_view_price_before).getVisibility());
        card.itemView.performClick();
        // The tap still carries the orphan offer's own id, so the click target follows the latest
        // bind.
        assertEquals((long) orphan.getId(), nextStarted().getLongExtra("id", -1));
    }

    @Test
    public void offersNearestFirstWithPricesAndTapOpensDetails() throws Exception {
        syncAll();
        storePosition(WARSAW_LATITUDE, WARSAW_LONGITUDE);
        Activity main = openMain();
        select(main, 1);

        assertEquals(10, list(main).getAdapter().getItemCount());
        assertEquals("Moda Polska Centrum", cardText(main, 0, R.id.ofert_card_view_shop_name_text_view));
        assertEquals("88m", cardText(main, 0, R.id.ofert_card_view_shop_distance_text_view));
        assertEquals("ul. Marszałkowska 10, Warszawa", cardText(main, 0, R.id.ofert_card_view_shop_location_text_view));
        View card = list(main).getLayoutManager().findViewByPosition(0);
        String product = ((TextView) card.findViewById(R.id.ofert_card_view_title_text_view)).getText().toString();
        TextView before = (TextView) card.findViewById(R.id.ofert_card_view_price_before);
        // Both of these products sit at the nearest shop and their relative order is not fixed, so
        // either may come first. Each has its own current and old price, shown with two decimals
        // and "zł".
        if (product.equals("Sukienka letnia")) {
            assertEquals("129.99zł", cardText(main, 0, R.id.ofert_card_view_price));
            assertEquals("199.99zł", before.getText().toString());
        } else {
            assertEquals("Buty sportowe", product);
            assertEquals("199.50zł", cardText(main, 0, R.id.ofert_card_view_price));
            assertEquals("259.00zł", before.getText().toString());
        }
        // The old price must carry exactly one strikethrough span over its text. The end date
        // stays hidden in offers mode, although campaign cards show it.
        assertEquals(1, ((Spanned) before.getText()).getSpans(0, before.length(), StrikethroughSpan.class).length);
        assertEquals(View.GONE, card.findViewById(R.id.ofert_card_view_end_date).getVisibility());

        card.performClick();
        Intent details = nextStarted();
        assertEquals(OfferActivity.class.getName(), details.getComponent().getClassName());
        // Mode 1 marks an offer, so the id extra is looked up as an offer id, not a campaign link
        // id.
        assertEquals(1, details.getIntExtra("mode", -1));
        assertEquals(product, OfferRepository.getOfferForId(app, details.getLongExtra("id", -1)).getProduct().getName());
    }

    @Test
    public void stylizationCardsCountCommentsWithHeartAtTen() throws Exception {
        syncAll();
        Activity main = openMain();
        select(main, 2);

        assertEquals(2, list(main).getAdapter().getItemCount());
        for (int position = 0; position < 2; position++) {
            View card = list(main).getLayoutManager().findViewByPosition(position);
            String title = cardText(main, position, R.id.style_card_title_textview);
            // The loop does not assume a card order. A comment count of 10 shows the heart, while
            // a count of 1 leaves it INVISIBLE (taking space but not drawn) rather than GONE.
            boolean popular = title.equals("Jesienny spacer");
            assertEquals(popular ? "10" : "1", cardText(main, position, R.id.style_card_view_comment_number_textview));
            assertEquals(popular ? "anna@snapup.pl" : "marta@snapup.pl", cardText(main, position, R.id.style_card_view_mail_textview));
            assertEquals(popular ? View.VISIBLE : View.INVISIBLE, card.findViewById(R.id.style_card_view_heartbox).getVisibility());
        }

        list(main).getLayoutManager().findViewByPosition(0).performClick();
        Intent details = nextStarted();
        assertEquals(StylizationDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The card at position 0 must be the other stylization, whose id extra is 2.
        assertEquals("Wieczór w mieście", cardText(main, 0, R.id.style_card_title_textview));
        assertEquals(2, details.getLongExtra("stylizationId", -1));
    }

    @Test
    public void emptyListShowsTheEmptyCardOfEachMode() throws Exception {
        // No sync is run, and the repositories are cleared after opening, so every mode loads an
        // empty list. The map mode has no list and is left out.
        Activity main = openMain();
        OfferRepository.clearOffers(app);
        ShopToCampaignRepository.clearShopsToCampaign(app);
        StylizationRepository.clearStylizations(app);

        String[] words = {"ofert", "stylizacji", "promocji"};
        int[] positions = {1, 2, 0};
        for (int i = 0; i < positions.length; i++) {
            select(main, positions[i]);
            assertEquals(View.GONE, list(main).getVisibility());
            assertTrue(main.findViewById(R.id.empty_cardview).isShown());
            assertEquals("Brak " + words[i] + " w pobliżu",
                    ((TextView) main.findViewById(R.id.empty_cardview_textview)).getText().toString());
        }
    }

    @Test
    public void locationFixIsStoredAndListResorted() throws Exception {
        syncAll();
        Activity main = openMain();
        // With no stored position, three campaigns are listed; the location update below must
        // raise this to four.
        assertEquals(3, list(main).getAdapter().getItemCount());

        Host.locationFix(WARSAW_LATITUDE, WARSAW_LONGITUDE);

        // Stored coordinates may differ from the given ones by up to 1e-4 degrees.
        assertEquals(WARSAW_LATITUDE, PrefsUtils.getStoredLatitude(app), 1e-4);
        assertEquals(WARSAW_LONGITUDE, PrefsUtils.getStoredLongitude(app), 1e-4);
        assertEquals(4, list(main).getAdapter().getItemCount());
        assertEquals("Moda Polska Centrum", cardText(main, 0, R.id.ofert_card_view_shop_name_text_view));
    }

    @Test
    public void locationOffDialogOffersTheSettings() throws Exception {
        android.location.LocationManager locationManager =
                (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, opening the main screen must raise the location dialog. Its
        // positive button must start the system location settings screen.
        shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        openMain();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Lokalizacja wyłączona", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void noConnectionShowsTheAlert() throws Exception {
        // A null active network makes the connectivity check fail as soon as the screen opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity main = openMain();

        assertTrue(Host.screen(main).contains("Brak połączenia z internetem"));
    }

    @Test
    public void sortsPutShopsWithoutCoordinatesAndShoplessLinksLast() throws Exception {
        syncAll();
        storePosition(WARSAW_LATITUDE, WARSAW_LONGITUDE);

        // With ten offers sorted from Warsaw, index 0 is the nearest shop and index 7 the distant
        // Kraków shop. The two "Online" offers take indexes 8 and 9, after every shop with a
        // measured distance.
        List<Offer> offers = RecyclerViewFragment.offerListSort(OfferRepository.getAllOffers(app), app);
        assertEquals("Moda Polska Centrum", offers.get(0).getShop().getName());
        assertEquals("Moda Polska Kraków", offers.get(7).getShop().getName());
        assertEquals("Moda Polska Online", offers.get(8).getShop().getName());
        assertEquals("Moda Polska Online", offers.get(9).getShop().getName());

        List<ShopToCampaign> links = RecyclerViewFragment.campaignListSort(
                ShopToCampaignRepository.getAllShopsToCampaigns(app), app);
        // Among the campaign links, Kraków is the farthest shop at index 3, and the link with no
        // shop comes after it at index 4.
        assertEquals("Moda Polska Kraków", links.get(3).getShop().getName());
        assertNull(links.get(4).getShop());
    }

    @Test
    public void fiftyKilometreCampaignsFollowTheStoredPosition() throws Exception {
        // Only campaigns are fetched here, so the query depends on campaign data plus the shops it
        // refers to.
        CampaignService.getCampaigns(app);
        Host.settle();
        storePosition(WARSAW_LATITUDE, WARSAW_LONGITUDE);
        assertLinks(4, "Moda Polska Centrum", "Moda Polska Kraków");

        // Moving the stored position to Kraków swaps which shop falls inside the 50 km range while
        // the count stays at four.
        storePosition(50.0614, 19.9366);
        assertLinks(4, "Moda Polska Kraków", "Moda Polska Centrum");
    }

    /**
     * Requires exactly count links, at least one at the in-range shop and none at the out-of-range
     * shop. A shopless link yields a null name, which never matches because String.equals(null) is
     * false.
     */
    private void assertLinks(int count, String inRange, String outOfRange) {
        List<ShopToCampaign> links = ShopToCampaignRepository.getAllShopsToCampaignForCurrentLocation(app);
        assertEquals(count, links.size());
        boolean in = false;
        for (ShopToCampaign link : links) {
            String shop = link.getShop() == null ? null : link.getShop().getName();
            in |= inRange.equals(shop);
            assertFalse(outOfRange.equals(shop));
        }
        assertTrue(in);
    }

    @Test
    public void distanceIsShownInMetresBelowAKilometreElseKilometres() {
        storePosition(WARSAW_LATITUDE, WARSAW_LONGITUDE);
        Location near = new Location("");
        near.setLatitude(52.2300);
        near.setLongitude(21.0110);
        Location far = new Location("");
        far.setLatitude(52.2500);
        far.setLongitude(21.0400);

        // A distance under a kilometre is shown as whole metres, as in "88m". A larger one is
        // shown in kilometres with one decimal, as in "3.0km" for a point about three kilometres
        // away.
        assertEquals("88m", LocationManager.getDistanceFromStoredPosition(app, near));
        assertEquals("3.0km", LocationManager.getDistanceFromStoredPosition(app, far));
    }
}
