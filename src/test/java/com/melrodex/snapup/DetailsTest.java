/*
 * Checks the offer and campaign details screen (OfferActivity in its two modes), sharing from it,
 * the image viewer, the stylization details screen, photo loading and the blur helper, all against
 * the seeded stub backend. Helpers look up ids by seeded names and open screens through Host.
 * Photos load on other threads, so tests wait with await until they reach their ImageViews. Clicks
 * that start an activity are checked through nextStarted, which pops the app's queue of started
 * intents.
 */
package com.melrodex.snapup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrodex.snapup.activity.CommentsActivity;
import com.melrodex.snapup.activity.ImageActivity;
import com.melrodex.snapup.activity.MapActivity;
import com.melrodex.snapup.activity.OfferActivity;
import com.melrodex.snapup.activity.StylizationDetailsActivity;
import com.melrodex.snapup.network.ImageLoader;
import com.melrodex.snapup.repository.OfferRepository;
import com.melrodex.snapup.repository.ShopToCampaignRepository;
import com.melrodex.snapup.utils.BitmapUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

/** Jobs 12 to 16 and 23: the details screens, sharing, the image viewer and photo loading. */
public class DetailsTest extends AppTest {

    @Before
    public void synced() throws Exception {
        // Stores the Warsaw position before any screen opens, so the offer screen's distance
        // label, asserted as 88m below, has a fixed position to work from.
        syncAll();
        storePosition(WARSAW_LATITUDE, WARSAW_LONGITUDE);
    }

    /**
     * Looks up an offer id by product and shop name instead of hard-coding it, scanning every
     * offer; a missing pair fails with an AssertionError that names both.
     */
    private long offerOf(String product, String shop) {
        for (Offer offer : OfferRepository.getAllOffers(app)) {
            if (offer.getProduct().getName().equals(product) && offer.getShop().getName().equals(shop)) {
                return offer.getId();
            }
        }
        throw new AssertionError(product + " in " + shop);
    }

    /**
     * Returns the id of the shop-to-campaign link, not the campaign id, because campaign details
     * are opened by link id; the map's campaignId extra later carries this same value.
     */
    private long linkOf(long campaignId, long shopId) {
        for (ShopToCampaign link : ShopToCampaignRepository.getAllShopsToCampaignsWithShop(app)) {
            if (link.getCampaignId() == campaignId && link.getShopId() == shopId) {
                return link.getId();
            }
        }
        throw new AssertionError(campaignId + " in " + shopId);
    }

    /**
     * Mode 1 opens an offer by offer id (title Oferta), and mode 0 opens a campaign by link id
     * (title Promocja); Host.open settles before returning.
     */
    private AppCompatActivity details(int mode, long id) throws Exception {
        return (AppCompatActivity) Host.open(new Intent(app, OfferActivity.class)
                .putExtra(OfferActivity.EXTRA_MODE, mode).putExtra(OfferActivity.EXTRA_ID, id));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A condition for await that is true once the view's drawable is a BitmapDrawable; photos
     * arrive from other threads, so it is polled rather than checked once.
     */
    private static Callable<Boolean> bitmapIn(final Activity activity, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) activity.findViewById(id)).getDrawable() instanceof BitmapDrawable;
            }
        };
    }

    @Test
    public void offerDetailsShowProductShopPricesAndPhotoAndOpenTheMap() throws Exception {
        AppCompatActivity offer = details(1, offerOf("Sukienka letnia", "Moda Polska Centrum"));

        assertEquals("Oferta", offer.getSupportActionBar().getTitle());
        assertEquals("Sukienka letnia", text(offer, R.id.fragment_offer_name));
        assertEquals("Lekka sukienka w kwiaty.", text(offer, R.id.fragment_offer_text));
        assertEquals("129.99zł", text(offer, R.id.fragment_offer_price));
        TextView before = (TextView) offer.findViewById(R.id.fragment_offer_price_before);
        assertEquals("199.99zł", before.getText().toString());
        // The old price must carry exactly one StrikethroughSpan, so getText must also be a
        // Spanned.
        assertEquals(1, ((Spanned) before.getText()).getSpans(0, before.length(), StrikethroughSpan.class).length);
        assertEquals("Moda Polska Centrum", text(offer, R.id.fragment_offer_header_shop_name));
        assertEquals("ul. Marszałkowska 10, Warszawa", text(offer, R.id.fragment_offer_header_shop_address));
        assertEquals("88m", text(offer, R.id.fragment_offer_header_shop_distance));
        // Offers hide the end date; campaigns instead hide the price, as the next test checks.
        assertEquals(View.GONE, offer.findViewById(R.id.fragment_offer_end_date).getVisibility());
        await(bitmapIn(offer, R.id.fragment_offer_header_image));
        await(bitmapIn(offer, R.id.fragment_offer_header_blur));

        offer.findViewById(R.id.fragment_offer_fab).performClick();
        // The map intent carries the offer's shop id, which is 1 for this seeded shop.
        Intent map = nextStarted();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(1, map.getLongExtra("shopId", -1));
    }

    @Test
    public void campaignDetailsShowTitleEndDateShopAndOpenTheMapOnIt() throws Exception {
        long link = linkOf(1, 1);
        AppCompatActivity campaign = details(0, link);

        assertEquals("Promocja", campaign.getSupportActionBar().getTitle());
        assertEquals("Wyprzedaż zimowa", text(campaign, R.id.fragment_offer_name));
        assertEquals("Do -50% na kolekcję zimową.", text(campaign, R.id.fragment_offer_text));
        assertEquals("Ważna do 31.01.2027", text(campaign, R.id.fragment_offer_end_date));
        assertEquals("Moda Polska Centrum", text(campaign, R.id.fragment_offer_header_shop_name));
        assertEquals(View.GONE, campaign.findViewById(R.id.fragment_offer_price).getVisibility());

        campaign.findViewById(R.id.fragment_offer_fab).performClick();
        Intent map = nextStarted();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The campaignId extra holds the link id, the same value the screen was opened with.
        assertEquals(link, map.getLongExtra("campaignId", -1));
        assertEquals(1, map.getLongExtra("shopId", -1));

        // The toolbar's home item finishes the details screen.
        shadowOf(campaign).clickMenuItem(android.R.id.home);
        assertTrue(campaign.isFinishing());
    }

    @Test
    public void shareSendsTheOfferTextWithThePhotoShown() throws Exception {
        AppCompatActivity offer = details(1, offerOf("Sukienka letnia", "Moda Polska Centrum"));
        await(bitmapIn(offer, R.id.fragment_offer_header_image));

        shadowOf(offer).clickMenuItem(R.id.action_offer_details_share);
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Sprawdź tę ofertę w sklepie Moda Polska Centrum, ul. Marszałkowska 10! "
                + "Więcej na http://modapolska.example/centrum", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", send.getType());
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareOfACampaignWithoutPhotoSendsPlainText() throws Exception {
        // Campaign link 2-2 has no photo, so the share falls back to text/plain with a sentence
        // naming the campaign.
        AppCompatActivity campaign = details(0, linkOf(2, 2));

        shadowOf(campaign).clickMenuItem(R.id.action_offer_details_share);
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals("Sprawdź promocję Black Week w SnapUp!", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", send.getType());
    }

    @Test
    public void tappingTheDetailsPhotoOpensTheImageViewer() throws Exception {
        AppCompatActivity offer = details(1, offerOf("Kurtka jeansowa", "Butik Ela Praga"));
        click(offer.findViewById(R.id.fragment_offer_header_image));
        Intent viewer = nextStarted();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the image path as stored, which is relative and has no server URL in
        // front.
        assertEquals("uploads/kurtka.png", viewer.getStringExtra("imageUrl"));

        // Opening the recorded intent shows that the viewer itself can load that relative path.
        Activity image = Host.open(viewer);
        await(bitmapIn(image, R.id.image));
    }

    @Test
    public void tappingWhereThereIsNoRecordOrPhotoOpensNothing() throws Exception {
        // Offer 999 does not exist and campaign link 2-2 has no photo; neither opening these
        // screens nor tapping them may start an activity.
        click(details(1, 999).findViewById(R.id.fragment_offer_header_image));
        click(details(0, linkOf(2, 2)).findViewById(R.id.fragment_offer_header_image));

        assertNull(nextStarted());
    }

    @Test
    public void stylizationDetailsShowProductsAuthorCommentsAndHeart() throws Exception {
        Activity stylization = Host.open(new Intent(app, StylizationDetailsActivity.class)
                .putExtra(StylizationDetailsActivity.KEY_STYLIZATION_ID, 1L));

        assertEquals("anna@snapup.pl", text(stylization, R.id.email_address));
        assertEquals("Jesienny spacer", text(stylization, R.id.stylization_title));
        assertEquals("Sukienka i kurtka na chłodniejsze dni.", text(stylization, R.id.stylization_description));
        // Stylization 1 has 10 comments and shows the heart; stylization 2 below has 1 and hides
        // the heart with INVISIBLE, not GONE.
        assertEquals("10", text(stylization, R.id.comments_btn));
        assertEquals(View.VISIBLE, stylization.findViewById(R.id.heart_btn).getVisibility());
        assertEquals(View.VISIBLE, stylization.findViewById(R.id.second_image).getVisibility());
        // Stylization 1 shows a second image but not a third, which is GONE; stylization 2 has no
        // second image either.
        assertEquals(View.GONE, stylization.findViewById(R.id.third_image).getVisibility());
        await(bitmapIn(stylization, R.id.main_image));
        await(bitmapIn(stylization, R.id.blur_image));

        click(stylization.findViewById(R.id.comments_btn));
        Intent comments = nextStarted();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The comments button passes the stylization id on as the stylizationId extra.
        assertEquals(1, comments.getLongExtra("stylizationId", -1));
    }

    @Test
    public void stylizationWithFewCommentsHasNoHeart() throws Exception {
        Activity stylization = Host.open(new Intent(app, StylizationDetailsActivity.class)
                .putExtra(StylizationDetailsActivity.KEY_STYLIZATION_ID, 2L));

        assertEquals("1", text(stylization, R.id.comments_btn));
        assertEquals(View.INVISIBLE, stylization.findViewById(R.id.heart_btn).getVisibility());
        assertEquals(View.GONE, stylization.findViewById(R.id.second_image).getVisibility());
    }

    @Test
    public void photosLoadFromUploadsWithAuthAndOthersAsGivenElsePlaceholder() throws Exception {
        Activity screen = Host.open(new Intent(app, ImageActivity.class).putExtra("imageUrl", "uploads/buty.png"));
        final ImageView uploaded = (ImageView) screen.findViewById(R.id.image);
        // A relative uploads path loads into the view and ends with CENTER_CROP.
        await(bitmapIn(screen, R.id.image));
        assertEquals(ImageView.ScaleType.CENTER_CROP, uploaded.getScaleType());

        final ImageView plain = new ImageView(screen);
        // The same photo given as the base URL plus the path is expected to end with CENTER_INSIDE
        // and the ic_no_image placeholder, so the scale type is polled before the drawable's
        // resource id is checked.
        ImageLoader.parseAndLoadPhoto(screen, app.getString(R.string.server_base_url) + "uploads/buty.png", plain);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plain.getScaleType() == ImageView.ScaleType.CENTER_INSIDE;
            }
        });
        assertEquals(R.drawable.ic_no_image, shadowOf(plain.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void blurSpreadsAPixelOverItsNeighbours() {
        // A 40x40 black bitmap with one white pixel at (20, 20) makes the blur's spread
        // measurable.
        Bitmap original = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.BLACK);
        original.setPixel(20, 20, Color.WHITE);

        Bitmap blurred = BitmapUtils.getBlurredBitmap(original, app);

        // The original stays white at the centre while the blurred one does not, so the blur
        // returns a separate bitmap rather than changing its input.
        assertEquals(Color.WHITE, original.getPixel(20, 20));
        assertNotEquals(Color.WHITE, blurred.getPixel(20, 20));
        // The pixel four to the right of the centre picks up some white, while the corner (0, 0),
        // twenty pixels away, stays pure black.
        assertNotEquals(Color.BLACK, blurred.getPixel(24, 20));
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));
    }
}
