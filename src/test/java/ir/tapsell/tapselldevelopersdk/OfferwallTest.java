/*
 * Robolectric tests of the offerwall screen, FirstPage, whose tab 0 lists suggestions and tab 1
 * lists products. They cover coins and award codes, messages, the tutorial, purchases that the
 * host checks and consumes on its own threads, direct ads and reports. A stub server is started
 * once per class, but its URL is set again before every test, because serverDown points requests
 * at a dead address mid-test. Each screen's background request shows a progress dialog, so settle
 * waits for those to close. The dialog, text and click helpers read and operate the latest dialog
 * or screen by view id.
 */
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
import ir.tapsell.tapselldevelopersdk.developer.TapsellDeveloperInfo;
import ir.tapsell.tapselldevelopersdk.developer.models.SuggestionsDoingAndDoneResponse;
import ir.tapsell.tapselldevelopersdk.developer.showcaseview.ShowcaseView;
import ir.tapsell.tapselldevelopersdk.fragments.ItemListFragment;
import ir.tapsell.tapselldevelopersdk.services.infrastructure.GsonHelper;
import ir.tapsell.tapselldevelopersdk.services.infrastructure.HttpConnectionUtility;
import ir.tapsell.tapselldevelopersdk.styledview.StyledDialog;
import ir.tapsell.tapselldevelopersdk.styledview.StyledSpinner;
import ir.tapsell.tapselldevelopersdk.utils.AppPreferences;
import ir.tapsell.tapselldevelopersdk.utils.ConsumeProductThread;
import ir.tapsell.tapselldevelopersdk.utils.ProductStateCheckThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {
    /**
     * Ids of suggestions the stub server serves. Tests store them as done suggestions.
     */
    static final String NEWS = "5b1f4f0e-0001-4000-8000-000000000001";
    static final String SHOP = "5b1f4f0e-0002-4000-8000-000000000002";
    static final String RACING = "5b1f4f0e-0003-4000-8000-000000000003";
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
        // Restores the working URL that serverDown may have replaced. buyGold's test also calls
        // this mid-test for the same reason.
        System.setProperty(HttpConnectionUtility.SERVER_SETTING, server.url);
        preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // no new-messages dialog unless a test asks for it
        preferences.setLastCheckDate(5000);
    }

    static void serverDown() {
        // Nothing answers at this address, so every request fails and the screens show
        // get_data_failed_title.
        System.setProperty(HttpConnectionUtility.SERVER_SETTING, "http://127.0.0.1:1");
    }

    /** Idles the main looper until done holds (background requests post back to it). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Idles before checking, so work already posted counts on the first round. It fails after
        // 10 s.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(30)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
        }
    }

    /** Waits until no progress dialog is showing. */
    static void settle() throws Exception {
        waitFor(() -> {
            // Any ProgressDialog still showing means a request is still running. If none was ever
            // shown, this returns at once.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
            return true;
        });
    }

    static Dialog dialog() {
        // After a click, this is the dialog that the click opened.
        return ShadowDialog.getLatestDialog();
    }

    static String text(Object holder, int id) {
        // Accepts a Dialog, an Activity or any View, such as a list row. The found view must be a
        // TextView.
        View v = holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((View) holder).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static void click(Object holder, int id) {
        (holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((Activity) holder).findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static ItemViewsAdapter rows(FirstPage page, int tab) {
        return ((ItemListFragment) page.pagerAdapter.getItem(tab)).getAdapter();
    }

    static Intent started(Activity activity) {
        // Removes the returned intent, so a second call sees the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    static int coinIcon(FirstPage page) {
        // The coin button shows changedtapcin after the coin count changes and tapsell_coin once
        // the coin dialog has been opened.
        return shadowOf(((ImageButton) page.findViewById(R.id.showtapcoin)).getDrawable()).getCreatedFromResId();
    }

    ActivityController<FirstPage> openController() throws Exception {
        ActivityController<FirstPage> controller = Robolectric.buildActivity(FirstPage.class).setup();
        // Waits for the first load's request to finish.
        settle();
        return controller;
    }

    FirstPage open() throws Exception {
        return openController().get();
    }

    static void award(FirstPage page, String code) throws Exception {
        // Opens the gift dialog, types the code, confirms, then waits for the request.
        click(page, R.id.gift);
        ((EditText) dialog().findViewById(R.id.award_code)).setText(code);
        click(dialog(), R.id.btn_ok);
        settle();
    }

    @Test
    public void offerwallPostsDoneSuggestionsShowsTabsAndCoins() throws Exception {
        // NEWS is sent as done when the page loads, and the server's answer sets coins to 10.
        preferences.setDoneSuggestions(NEWS);
        FirstPage page = open();
        // the server awarded the done suggestion: 10 coins against the stored 0
        assertEquals(R.drawable.changedtapcin, coinIcon(page));
        assertEquals(10, preferences.getCoinAmount());
        assertEquals(2, rows(page, 0).getCount());
        assertEquals("Open Shop", text(rows(page, 0).getItem(0), R.id.title));
        assertEquals(2, rows(page, 1).getCount());
        assertEquals("25", text(rows(page, 1).getFirstItemView(), R.id.coins));

        // Opening the coin dialog shows the count and resets the icon.
        click(page, R.id.showtapcoin);
        assertTrue(text(dialog(), R.id.txt_reader_description).contains(" 10 "));
        assertEquals(R.drawable.tapsell_coin, coinIcon(page));

        // The local count is lowered to 3, so the refresh brings back the server's 10 and marks
        // the icon as changed again.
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
        // BIG100 grants 100, shown as "100 " plus the awarded text.
        award(page, "BIG100");
        assertEquals("100 " + str(R.string.awarded), ShadowToast.getTextOfLatestToast());
        assertEquals(100, preferences.getCoinAmount());
        // A code already used and an unknown code both give invalid_code and leave the 100 coins
        // unchanged.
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
        // 0 lets the new-messages check show its dialog, which the 5000 set in pointAtServer keeps
        // away.
        preferences.setLastCheckDate(0);
        FirstPage page = open();
        // the checker runs after the load and shows its dialog when the answer comes
        waitFor(() -> dialog() instanceof StyledDialog);
        assertEquals(str(R.string.newmessagestitle), text(dialog(), R.id.txt_title));
        // OK starts an activity with the two messages as a serializable "messages" extra.
        click(dialog(), R.id.btn_ok);
        assertEquals(2, ((ir.tapsell.tapselldevelopersdk.developer.models.ReportMessageListResponse)
                started(page).getSerializableExtra("messages")).getMessages().size());

        click(page, R.id.more);
        settle();
        Intent intent = started(page);
        assertEquals(MessagesList.class.getName(), intent.getComponent().getClassName());
        // Opening the messages stores 2000 as the last check date.
        assertEquals(2000, preferences.getLastCheckDate());
        MessagesList list = Robolectric.buildActivity(MessagesList.class, intent).setup().get();
        android.widget.ListView view = list.findViewById(R.id.list);
        assertEquals(2, view.getAdapter().getCount());
        View first = (View) view.getAdapter().getItem(0);
        // A row's title is sent_from followed by the sender.
        assertEquals(str(R.string.sent_from) + " Support", text(first, R.id.messagetitle));
        // Tapping a row opens its text in the reader dialog.
        first.performClick();
        assertEquals("Welcome to the offerwall.", text(dialog(), R.id.txt_reader_description));
    }

    static ShowcaseView showcase(Activity page) {
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        // The tutorial overlay is a child of the decor view. null means no tutorial is showing.
        for (int i = 0; i < decor.getChildCount(); i++) if (decor.getChildAt(i) instanceof ShowcaseView) return (ShowcaseView) decor.getChildAt(i);
        return null;
    }

    @Test
    public void tutorialRunsOnceStepByStepAndEndsOnPause() throws Exception {
        ActivityController<FirstPage> controller = openController();
        FirstPage page = controller.get();
        ShowcaseView showcase = showcase(page);
        // The first step explains the offers tab.
        assertEquals(str(R.string.sc_offers), ((TextView) showcase.getChildAt(0)).getText().toString());
        // Six more steps. A 0 entry means that step's text is not checked.
        int[] texts = {R.string.sc_tapcoin_count, R.string.sc_offer_item, 0, R.string.sc_product_item, R.string.sc_product_item_name, R.string.sc_product_item_price};
        for (int step = 0; step < texts.length; step++) {
            showcase.getChildAt(1).performClick();
            if (texts[step] != 0) assertEquals(str(texts[step]), ((TextView) showcase.getChildAt(0)).getText().toString());
        }
        // The tutorial moves the pager to the products tab before its last step. It is recorded as
        // shown only on the final click, which also removes the overlay.
        assertEquals(1, page.getViewPager().getCurrentItem());
        assertFalse(preferences.isTutorialShown());
        showcase.getChildAt(1).performClick();
        assertTrue(preferences.isTutorialShown());
        assertNull(showcase(page));

        // Contact-us starts the tutorial again, and pausing the page removes it.
        click(page, R.id.contactus);
        assertTrue(showcase(page) != null);
        controller.pause();
        assertNull(showcase(page));
        // The shown flag keeps a new page from starting it on its own.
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
        // Worked: NEWS gives 10 and SHOP gives 20, so 30 after the refresh, leaving one open
        // suggestion.
        assertEquals(30, preferences.getCoinAmount());
        assertEquals(1, rows(page, 0).getCount());
    }

    /** Buys the first product (gold_pack, 25 coins) and returns what the host's notifier was told. */
    static List<Object> buyGold(FirstPage page) throws Exception {
        List<Object> told = new ArrayList<>();
        // The notifier gets the product name and a UUID purchase id.
        TapsellDeveloperInfo.getInstance().setPurchaseNotifier((sku, id) -> told.addAll(Arrays.asList(sku, id)));
        rows(page, 1).getFirstItemView().performClick();
        assertEquals(str(R.string.purchase_body) + " 25", text(dialog(), R.id.txt_reader_description));
        click(dialog(), R.id.btn_ok);
        settle();
        return told;
    }

    @Test
    public void productsSayWhatIsMissingOrAreBought() throws Exception {
        FirstPage page = open();
        page.getViewPager().setCurrentItem(1);
        rows(page, 1).getFirstItemView().performClick();
        // With 0 coins, the dialog names the 25 still missing. Cancel returns to tab 0.
        assertEquals(str(R.string.purchase_no_enough_money1) + 25 + str(R.string.purchase_no_enough_money2), text(dialog(), R.id.txt_reader_description));
        click(dialog(), R.id.btn_cancel);
        assertEquals(0, page.getViewPager().getCurrentItem());

        award(page, "BIG100");
        List<Object> told = buyGold(page);
        assertEquals("gold_pack", told.get(0));
        assertTrue(told.get(1) instanceof UUID);
        assertEquals(str(R.string.purchased), ShadowToast.getTextOfLatestToast());
        // refreshed: the server's figure after the purchase
        assertEquals(75, preferences.getCoinAmount());
        assertFalse(page.isFinishing());

        serverDown();
        buyGold(page);
        assertEquals(str(R.string.get_data_failed_title), text(dialog(), R.id.txt_title));
        pointAtServer();
        // With closeAfterPurchase set in the "tapsell" preferences, a successful purchase finishes
        // the page.
        RuntimeEnvironment.getApplication().getSharedPreferences("tapsell", Context.MODE_PRIVATE).edit().putBoolean("closeAfterPurchase", true).commit();
        buyGold(page);
        assertTrue(page.isFinishing());
    }

    /** The host's callback runs on the check's own thread. */
    static List<Object> check(String sku) throws Exception {
        // A synchronized list, because the callback fills it on another thread while waitFor reads
        // it. The three values are bought, queried and purchase id.
        List<Object> state = Collections.synchronizedList(new ArrayList<>());
        new ProductStateCheckThread(sku, (bought, queried, id) -> state.addAll(Arrays.asList(bought, queried, id)),
                RuntimeEnvironment.getApplication()).start();
        waitFor(() -> !state.isEmpty());
        return state;
    }

    static List<Boolean> consume(String sku) throws Exception {
        List<Boolean> result = new ArrayList<>();
        // The two values are consumed and answered.
        new ConsumeProductThread(RuntimeEnvironment.getApplication(), sku, (consumed, answered) -> result.addAll(Arrays.asList(consumed, answered))).start();
        waitFor(() -> !result.isEmpty());
        return result;
    }

    @Test
    public void hostChecksAndConsumesPurchasesAndOpensPendingOne() throws Exception {
        FirstPage page = open();
        award(page, "BIG100");
        UUID id = (UUID) buyGold(page).get(1);
        // a direct ad opened by the host makes the following query record the pending purchase
        direct(1, 1000);
        // gold_pack is found bought with the id from buyGold. diamond_pack was never bought, so
        // its id is null.
        assertEquals(Arrays.asList(true, true, id), check("gold_pack"));
        assertEquals(Arrays.asList(false, true, null), check("diamond_pack"));
        // the purchase the query found is pending: the offerwall opens on the products tab
        assertEquals(1, open().getViewPager().getCurrentItem());

        // The first consume succeeds. The second finds nothing left to consume, though the server
        // still answered.
        assertEquals(Arrays.asList(true, true), consume("gold_pack"));
        assertEquals(Arrays.asList(false, true), consume("gold_pack"));
        assertEquals(Arrays.asList(false, true, null), check("gold_pack"));
        serverDown();
        // With the server down, answered is false in both calls.
        assertEquals(Arrays.asList(false, false), consume("gold_pack"));
        assertEquals(Arrays.asList(false, false, null), check("gold_pack"));
    }

    static ActivityController<DirectAdMiddleActivity> direct(int type, int minimumAward) throws Exception {
        // The extras "type" and "minimumAward" choose which suggestion the direct ad offers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectAdMiddleActivity.class).putExtra("type", type).putExtra("minimumAward", minimumAward);
        ActivityController<DirectAdMiddleActivity> controller = Robolectric.buildActivity(DirectAdMiddleActivity.class, intent).setup();
        settle();
        return controller;
    }

    static void assertNotAvailable(Activity ad) {
        // 35 is the result code this screen sets. The extra's default of true makes an absent
        // extra fail the check.
        assertEquals(35, shadowOf(ad).getResultCode());
        assertFalse(shadowOf(ad).getResultIntent().getBooleanExtra("TAPSELL_DIRECT_AVAILABLE_RESPONSE", true));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void directAdShowsOneSuggestionAndAwardsOnReturn() throws Exception {
        DirectAdMiddleActivity closed = direct(2, -1).get();
        // Closing, then confirming the dialog, ends the ad with nothing available.
        click(closed, R.id.close_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotAvailable(closed);

        ActivityController<DirectAdMiddleActivity> controller = direct(2, -1);
        DirectAdMiddleActivity ad = controller.get();
        assertEquals("Shop", text(ad, R.id.title));
        click(ad, R.id.btn_cafe_bazaar);
        assertEquals("https://shop.example/", started(ad).getDataString());
        // Pausing and resuming acts as returning from the shop. That awards the suggestion, shown
        // as a toast with 20, and ends the ad.
        controller.pause().resume();
        settle();
        assertNotAvailable(ad);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(" 20 "));

        // With a minimum of 25, type 1 opens CtaDescription. With 1000, nothing qualifies.
        assertEquals(CtaDescription.class.getName(), started(direct(1, 25).get()).getComponent().getClassName());
        assertNotAvailable(direct(1, 1000).get());
        // left only with a suggestion that has no page of its own and no description: its action at once
        preferences.setDoneSuggestions(RACING);
        assertEquals(WebViewActivity.class.getName(), started(direct(1, -1).get()).getComponent().getClassName());
    }

    @Test
    public void reportIsSentOnTheChosenSuggestion() throws Exception {
        // NEWS is stored as done, so the report page lists it as a done suggestion.
        preferences.setDoneSuggestions(NEWS);
        FirstPage page = open();
        click(page, R.id.more);
        settle();
        MessagesList list = Robolectric.buildActivity(MessagesList.class, started(page)).setup().get();
        click(list, R.id.report);
        // peek leaves the intent in place for started(list) on the next line.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        ReportPage report = Robolectric.buildActivity(ReportPage.class, started(list)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The dropdown preselects the done suggestion, with suggestion_done added to its name.
        assertEquals("News site (" + str(R.string.suggestion_done) + ")", ((StyledSpinner) report.findViewById(R.id.dropdown)).getSelectedItem());
        ((EditText) report.findViewById(R.id.description)).setText("no coins yet");
        click(report, R.id.send);
        settle();
        assertEquals(str(R.string.reported_titel), text(dialog(), R.id.txt_title));

        // A history with no suggestions leaves nothing to report. Send then only shows the
        // selectdonecta toast.
        Intent none = new Intent(report, ReportPage.class).putExtra("doingresponse",
                GsonHelper.getCustomGson().fromJson("{\"suggestionHistory\":[]}", SuggestionsDoingAndDoneResponse.class));
        click(Robolectric.buildActivity(ReportPage.class, none).setup().get(), R.id.send);
        assertEquals(str(R.string.selectdonecta), ShadowToast.getTextOfLatestToast());
    }
}
