/*
 * Opens the wallet screen for a logged-in user, drives its product list and recharge dialog with
 * real clicks, and checks the results both on screen (texts and toasts) and by asking the server
 * directly through the API classes. setUp sets up the server and logs in before each test, and
 * tearDown drops the server afterwards. recharge finds a product by its price label, opens the
 * dialog and confirms a payment channel. balance and paidOrders then read the server's own view,
 * which must stay the same whatever the client was told.
 */
package com.sina.anime.ui.activity.user;

import static com.sina.anime.AccountTestSupport.call;
import static com.sina.anime.AccountTestSupport.click;
import static com.sina.anime.AccountTestSupport.findText;
import static com.sina.anime.AccountTestSupport.idle;
import static com.sina.anime.AccountTestSupport.idleFor;
import static com.sina.anime.AccountTestSupport.latestToast;
import static com.sina.anime.AccountTestSupport.logIn;
import static com.sina.anime.AccountTestSupport.string;
import static com.sina.anime.AccountTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.alipay.sdk.app.PayTask;
import com.kanmanhuan.migu.R;
import com.sina.anime.AccountTestSupport;
import com.sina.anime.bean.user.PrepaidBean;
import com.sina.anime.db.UserBean;
import com.sina.anime.ui.dialog.pay.RechargeActionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import sources.retrofit2.api.UserApi;
import sources.retrofit2.api.VcoinApi;

/**
 * The wallet against the server replacement: balance and products, and recharges that stay
 * unpaid (no Alipay app here, nor a WeChat app that its maker signed; nothing pays an order but
 * the server's own notice).
 */
@RunWith(RobolectricTestRunner.class)
public class MobiPayActivityTest {
    /**
     * The activity under test, built in setUp with an extra that names the page it was opened
     * from.
     */
    private MobiPayActivity wallet;

    @Before
    public void setUp() {
        AccountTestSupport.setUpServer();
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobiPayActivity.class).putExtra("CLASS_TAG", "MineFragment");
        wallet = Robolectric.buildActivity(MobiPayActivity.class, intent).setup().get();
        // Runs the main looper for three seconds so the wallet's first loads have landed before a
        // test reads the balance or product texts.
        idleFor(3000);
    }

    @After
    public void tearDown() {
        AccountTestSupport.tearDownServer();
    }

    /** Picks the product with this price and pays with the chosen channel in the recharge dialog. */
    private void recharge(String price, int channel) {
        // Products are found by their shown label: a yen sign, a space, then the price. So "6"
        // matches the text "¥ 6".
        View button = findText(wallet.getWindow().getDecorView(), "¥ " + price);
        assertNotNull("product " + price, button);
        View row = button;
        // Climbs from the label up to the direct child of the RecyclerView, because that row is
        // what takes the click. For a label nested inside a layout within the item, row ends as
        // the item view itself.
        for (ViewParent p = button.getParent(); !(p instanceof RecyclerView); p = p.getParent()) row = (View) p;
        click(row);
        // Clicking the row shows RechargeActionDialog, tagged with its simple class name, which is
        // how it is looked up here.
        DialogFragment dialog = (DialogFragment) wallet.getFragmentManager().findFragmentByTag(RechargeActionDialog.class.getSimpleName());
        assertNotNull(dialog);
        // channel is a view id inside the dialog, such as R.id.rlAli or R.id.rlWX. It is clicked
        // before the confirm button so that the order is made with that channel.
        click(dialog.getDialog().findViewById(channel));
        click(dialog.getDialog().findViewById(R.id.btnConfirm));
    }

    /** The Alipay answer comes back from its own thread. */
    private void waitForToast(int resId) {
        // Polls at most 250 times with 20 ms sleeps, about five seconds, running the looper after
        // each sleep so a toast posted back to the main thread can show. The final assert then
        // reports the toast that was actually seen.
        for (int i = 0; i < 250 && !string(resId).equals(latestToast()); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertEquals(string(resId), latestToast());
    }

    /**
     * Reads the balance from the server through VcoinApi with an empty callback, not from the
     * screen, so it tells what the server holds.
     */
    private int balance() {
        return call(UserBean.class, s -> new VcoinApi(d -> {
        }).loadUserInfo(s)).bean.userTotalVcoin;
    }

    /**
     * Counts the first page of the user's prepaid orders on the server. Every test here expects
     * zero.
     */
    private int paidOrders() {
        return call(PrepaidBean.class, s -> new UserApi(d -> {
        }).loadPrepaidOrders(s, 1)).bean.parseList.size();
    }

    @Test
    public void walletShowsBalanceAndARechargeStaysUnpaid() {
        // 50 is the logged-in user's vcoin balance, and the presence of the ¥ 30 product shows
        // that the product list loaded.
        assertTrue(texts(wallet.getWindow().getDecorView()).contains("50"));
        assertNotNull(findText(wallet.getWindow().getDecorView(), "¥ 30"));

        recharge("6", R.id.rlAli);
        // With no app to pay with, the channel answers with a failure and the wallet shows the
        // order-failed toast. The server's balance and paid orders stay as they were.
        waitForToast(R.string.pay_order_failed);
        assertEquals(50, balance());
        assertEquals(0, paidOrders());
    }

    @Test
    public void providerSayingPaidDoesNotPayAnOrderTheServerHasNotPaid() {
        // Makes the payment SDK's next answer a success, so the wallet goes on to query the server
        // about the order. The server has no notice for that order, so the query fails.
        PayTask.answerNextAsPaid();
        recharge("6", R.id.rlAli);
        // Same polling as waitForToast, but each round advances the looper by 600 ms instead of
        // calling idle().
        for (int i = 0; i < 250 && !string(R.string.pay_query_failed).equals(latestToast()); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idleFor(600);
        }
        assertEquals(string(R.string.pay_query_failed), latestToast());
        assertEquals(50, balance());
        assertEquals(0, paidOrders());
    }

    @Test
    public void weChatPayNeedsTheWeChatApp() {
        recharge("6", R.id.rlWX);
        // No package for WeChat is installed in this test, so the wallet refuses before any order
        // is made and the balance stays at 50.
        assertEquals("暂未安装微信，请选择其它支付方式", latestToast());
        assertEquals(50, balance());
    }

    @Test
    public void weChatPayWithWeChatPresentMakesAnOrderThatStaysUnpaid() {
        // Registers a package under WeChat's package name with the shadow package manager, so the
        // installed-app check passes.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("00")};  // signed, but not by WeChat's maker
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        recharge("6", R.id.rlWX);
        idle();
        // An order number recorded by the server shows that an order was made; the balance and
        // paid-order checks show it stayed unpaid.
        assertNotNull(ApiServer.lastOrderNo());
        assertEquals(50, balance());
        assertEquals(0, paidOrders());
    }
}
