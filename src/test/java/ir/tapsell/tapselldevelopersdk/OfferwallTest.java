package ir.tapsell.tapselldevelopersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import ir.tapsell.tapselldevelopersdk.adapters.ItemViewsAdapter;
import ir.tapsell.tapselldevelopersdk.developer.showcaseview.ShowcaseView;
import ir.tapsell.tapselldevelopersdk.fragments.ItemListFragment;
import ir.tapsell.tapselldevelopersdk.services.infrastructure.HttpConnectionUtility;
import ir.tapsell.tapselldevelopersdk.utils.AppPreferences;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {
    static final String NEWS = "5b1f4f0e-0001-4000-8000-000000000001";
    static final String SHOP = "5b1f4f0e-0002-4000-8000-000000000002";
    private static StubServer server;
    private AppPreferences preferences;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start("tapsell_server.py");
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void pointAtServer() {
        System.setProperty(HttpConnectionUtility.SERVER_SETTING, server.url);
        preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // no new-messages dialog unless a test asks for it
        preferences.setLastCheckDate(5000);
    }

    static void serverDown() {
        System.setProperty(HttpConnectionUtility.SERVER_SETTING, "http://127.0.0.1:1");
    }

    /** Idles the main looper until done holds (background requests post back to it). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(30)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
        }
    }

    /** Waits until no progress dialog is showing. */
    static void settle() throws Exception {
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
            return true;
        });
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Object holder, int id) {
        View v = holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((View) holder).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static void click(Object holder, int id) {
        (holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((Activity) holder).findViewById(id)).performClick();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static ItemViewsAdapter rows(FirstPage page, int tab) {
        return ((ItemListFragment) page.pagerAdapter.getItem(tab)).getAdapter();
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static int coinIcon(FirstPage page) {
        return shadowOf(((ImageButton) page.findViewById(R.id.showtapcoin)).getDrawable()).getCreatedFromResId();
    }

    ActivityController<FirstPage> openController() throws Exception {
        ActivityController<FirstPage> controller = Robolectric.buildActivity(FirstPage.class).setup();
        settle();
        return controller;
    }

    FirstPage open() throws Exception {
        return openController().get();
    }

    static void award(FirstPage page, String code) throws Exception {
        click(page, R.id.gift);
        ((EditText) dialog().findViewById(R.id.award_code)).setText(code);
        click(dialog(), R.id.btn_ok);
        settle();
    }

    @Test
    public void offerwallPostsDoneSuggestionsShowsTabsAndCoins() throws Exception {
        preferences.setDoneSuggestions(NEWS);
        FirstPage page = open();
        // the server awarded the done suggestion: 10 coins against the stored 0
        assertEquals(R.drawable.changedtapcin, coinIcon(page));
        assertEquals(10, preferences.getCoinAmount());
        assertEquals(2, rows(page, 0).getCount());
        assertEquals("Open Shop", text(rows(page, 0).getItem(0), R.id.title));
        assertEquals(2, rows(page, 1).getCount());
        assertEquals("25", text(rows(page, 1).getFirstItemView(), R.id.coins));

        click(page, R.id.showtapcoin);
        assertTrue(text(dialog(), R.id.txt_reader_description).contains(" 10 "));
        assertEquals(R.drawable.tapsell_coin, coinIcon(page));

        preferences.setCoinAmount(3);
        click(page, R.id.refresh);
        settle();
        assertEquals(R.drawable.changedtapcin, coinIcon(page));
        assertEquals(10, preferences.getCoinAmount());

        serverDown();
        click(page, R.id.refresh);
        settle();
        assertEquals(str(R.string.get_data_failed_title), text(dialog(), R.id.txt_title));
    }

    @Test
    public void awardCodeAddsCoinsOrSaysInvalid() throws Exception {
        FirstPage page = open();
        award(page, "BIG100");
        assertEquals("100 " + str(R.string.awarded), ShadowToast.getTextOfLatestToast());
        assertEquals(100, preferences.getCoinAmount());
        for (String used : new String[]{"BIG100", "NO-SUCH-CODE"}) {
            ShadowToast.reset();
            award(page, used);
            assertEquals(str(R.string.invalid_code), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(100, preferences.getCoinAmount());
        serverDown();
        award(page, "WELCOME10");
        assertEquals(str(R.string.get_data_failed_title), text(dialog(), R.id.txt_title));
    }

    @Test
    public void messagesOpenFromMoreAndFromNewMessagesDialog() throws Exception {
        preferences.setLastCheckDate(0);
        FirstPage page = open();
        waitFor(() -> str(R.string.newmessagestitle).equals(text(dialog(), R.id.txt_title)));
        click(dialog(), R.id.btn_ok);
        assertEquals(2, ((ir.tapsell.tapselldevelopersdk.developer.models.ReportMessageListResponse)
                started(page).getSerializableExtra("messages")).getMessages().size());

        click(page, R.id.more);
        settle();
        Intent intent = started(page);
        assertEquals(MessagesList.class.getName(), intent.getComponent().getClassName());
        assertEquals(2000, preferences.getLastCheckDate());
        MessagesList list = Robolectric.buildActivity(MessagesList.class, intent).setup().get();
        android.widget.ListView view = list.findViewById(R.id.list);
        assertEquals(2, view.getAdapter().getCount());
        View first = (View) view.getAdapter().getItem(0);
        assertEquals(str(R.string.sent_from) + " Support", text(first, R.id.messagetitle));
        first.performClick();
        assertEquals("Welcome to the offerwall.", text(dialog(), R.id.txt_reader_description));
    }

    static ShowcaseView showcase(Activity page) {
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) if (decor.getChildAt(i) instanceof ShowcaseView) return (ShowcaseView) decor.getChildAt(i);
        return null;
    }

    @Test
    public void tutorialRunsOnceStepByStepAndEndsOnPause() throws Exception {
        ActivityController<FirstPage> controller = openController();
        FirstPage page = controller.get();
        ShowcaseView showcase = showcase(page);
        assertEquals(str(R.string.sc_offers), ((TextView) showcase.getChildAt(0)).getText().toString());
        int[] texts = {R.string.sc_tapcoin_count, R.string.sc_offer_item, 0, R.string.sc_product_item, R.string.sc_product_item_name, R.string.sc_product_item_price};
        for (int step = 0; step < texts.length; step++) {
            showcase.getChildAt(1).performClick();
            if (texts[step] != 0) assertEquals(str(texts[step]), ((TextView) showcase.getChildAt(0)).getText().toString());
        }
        assertEquals(1, page.getViewPager().getCurrentItem());
        assertFalse(preferences.isTutorialShown());
        showcase.getChildAt(1).performClick();
        assertTrue(preferences.isTutorialShown());
        assertNull(showcase(page));

        click(page, R.id.contactus);
        assertTrue(showcase(page) != null);
        controller.pause();
        assertNull(showcase(page));
        assertNull(showcase(open()));
    }

    @Test
    public void suggestionsAreCarriedOutAndSentAsDone() throws Exception {
        FirstPage page = open();
        ((View) rows(page, 0).getItem(0)).performClick();
        Intent web = started(page);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(NEWS, preferences.getDoneSuggestions().get("doneSuggestions"));

        ((View) rows(page, 0).getItem(1)).performClick();
        Intent description = started(page);
        assertEquals(CtaDescription.class.getName(), description.getComponent().getClassName());
        CtaDescription cta = Robolectric.buildActivity(CtaDescription.class, description).setup().get();
        click(cta, R.id.doit);
        assertEquals("https://shop.example/", started(cta).getDataString());
        assertEquals(NEWS + "," + SHOP, preferences.getDoneSuggestions().get("doneSuggestions"));

        click(page, R.id.refresh);
        settle();
        assertEquals(30, preferences.getCoinAmount());
        assertEquals(1, rows(page, 0).getCount());
    }
}
