/*
 * Robolectric tests of in-app purchases on the slider menu and of the purchase helper, run against
 * the IabHelper in stubs. That IabHelper answers on the main looper and treats only the purchase
 * set through IabHelper.setTestPurchase as owned. Each test builds its screens, clicks offers,
 * then runs the looper with idle() so the store's answer reaches the dialog and the helper. setUp
 * prepares the configuration, cache and game settings the slider needs, and tearDown clears the
 * static test purchase so none leaks into the next test. Owned products and product details can
 * also come from an inventory saved under INVENTORY_LIST, which a screen or helper reads when it
 * starts.
 */
package com.cytano.kidapps.global.utils.purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytano.kidapps.activity.SliderMenuActivity_;
import com.cytano.kidapps.config.GlobalConfigAPP;
import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.game.GameSettings;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuActivity;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuView;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseHelper;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.purchases.dialog.PurchaseDialog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
	/**
	 * A purchase record in JSON with the product id left as %s, for owned() and the signature test
	 * to fill in.
	 */
	private static final String PURCHASE_JSON = "{\"orderId\":\"1.2\",\"packageName\":\"p\","
			+ "\"productId\":\"%s\",\"purchaseTime\":1345678900000,\"purchaseState\":0,"
			+ "\"developerPayload\":\"\",\"purchaseToken\":\"t\"}";

	@Before
	public void setUp() {
		// What LoadActivity and the splash's loader prepare for the slider.
		Activity host = Robolectric.buildActivity(Activity.class).get();
		// Built only for its constructor; nothing is saved.
		new GlobalConfigAPP();
		CacheUtil.getInstance().init(host);
		GameSettings.loadSettings(host);
		SliderMenuActivity.setImageToCache(host, null);
	}

	@After
	public void tearDown() {
		IabHelper.setTestPurchase(null);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Purchase owned(String sku) throws Exception {
		return new Purchase("inapp", String.format(PURCHASE_JSON, sku), "signature");
	}

	/**
	 * Counts the views tagged with a SliderMenuView.LevelLock anywhere under view; 0 means no
	 * level is shown locked.
	 */
	private static int countLocks(View view) {
		int locks = view.getTag() instanceof SliderMenuView.LevelLock ? 1 : 0;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				locks += countLocks(((ViewGroup) view).getChildAt(i));
			}
		}
		return locks;
	}

	@Test
	public void bannerCloseOffersPurchasesThatStayUnpaidUntilTheStoreOwnsThem() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SliderMenuActivity_.class)
				.putExtra("type", 1).putExtra("level", 8);
		ActivityController<SliderMenuActivity_> controller = Robolectric
				.buildActivity(SliderMenuActivity_.class, intent).setup().visible();
		SliderMenuActivity_ slider = controller.get();
		View root = slider.getWindow().getDecorView();
		// The slider moves to the asked level from a timer thread.
		for (int i = 0; i < 500 && countLocks(root) == 0; i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(countLocks(root) > 0);

		// The close button beside the banner comes with the stand-in's onAdLoaded.
		slider.findViewById(R.id.purchase_ad_mob_btn_close).performClick();
		idle();
		PurchaseDialog dialog = (PurchaseDialog) slider.getPurchaseDialog();
		assertTrue(dialog.isShowing());
		ViewGroup offers = (ViewGroup) dialog.findViewById(R.id.purchesContainerDialog);
		View close = dialog.findViewById(R.id.purchase_btn_close);
		View waiting = dialog.findViewById(R.id.purchase_waiting_message);
		assertEquals(3, offers.getChildCount());
		assertEquals("Remove ads\n", ((TextView) offers.getChildAt(0)).getText().toString());
		assertEquals("40 boards + voice recorder\n",
				((TextView) offers.getChildAt(2)).getText().toString());

		// Clicking an offer hides the close button and shows the waiting message until the store
		// answers. No test purchase is set, so the answer is a cancel.
		offers.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, waiting.getVisibility());
		assertEquals(View.GONE, close.getVisibility());
		idle();
		// The store answered "cancelled": the offers and the close button are back.
		assertTrue(dialog.isShowing());
		assertEquals(View.GONE, waiting.getVisibility());
		assertEquals(View.VISIBLE, close.getVisibility());
		assertEquals(View.VISIBLE, offers.getVisibility());
		IPurchaseHelper helper = slider.getPurchaseHelper();
		// A cancel unlocks nothing: levels 6 to 20 stay inactive and locks remain.
		for (int level = 6; level <= 20; level++) {
			assertFalse(helper.isActiveLevel(level));
		}
		assertTrue(countLocks(root) > 0);

		// Ad removal bought: no board opens; once the slider resumes, the banner and its close go.
		IabHelper.setTestPurchase(owned(PurchaseSKU.getSkuAdRemoval()));
		offers.getChildAt(0).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertTrue(helper.isBlockBaner());
		assertFalse(helper.isActiveLevel(6));
		assertTrue(countLocks(root) > 0);
		// The banner stays until the activity passes through pause and resume, which also takes
		// its close button out of the view tree.
		assertTrue(slider.findViewById(R.id.ad_mob_view).isShown());
		controller.pause().resume();
		assertFalse(slider.findViewById(R.id.ad_mob_view).isShown());
		assertNull(slider.findViewById(R.id.purchase_ad_mob_btn_close));

		// The boards bought: they open on the slider.
		dialog.show();
		IabHelper.setTestPurchase(owned(PurchaseSKU.getSku40Boards()));
		offers.getChildAt(1).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertTrue(helper.isActiveLevel(20));
		assertEquals(0, countLocks(root));

		dialog.show();
		// The close button alone hides the dialog, without any store call.
		close.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void screensOpenedOnceAdsAreRemovedShowNoBannerAndHideOneAddedThroughTheirAdHelper()
			throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SliderMenuActivity_.class)
				.putExtra("type", 1).putExtra("level", 1);
		// A screen with the banner; then the store lists ad removal as bought.
		Robolectric.buildActivity(SliderMenuActivity_.class, intent).setup();
		Inventory inventory = new Inventory();
		inventory.addPurchase(owned(PurchaseSKU.getSkuAdRemoval()));
		SettingsHelper.saveObject("INVENTORY_LIST", inventory, RuntimeEnvironment.getApplication(), true);
		ActivityController<SliderMenuActivity_> controller = Robolectric
				.buildActivity(SliderMenuActivity_.class, intent).setup().visible();
		SliderMenuActivity_ slider = controller.get();
		assertNull(slider.findViewById(R.id.ad_mob_view));

		// A banner added through the screen's own AdMobHelper shows until the next pause and
		// resume removes it and its close button.
		slider.getAdMobHelper().add((RelativeLayout) slider.findViewById(R.id.secondMenuContainer),
				MainScreenActivity.getRatio(slider));
		idle();
		assertTrue(slider.findViewById(R.id.ad_mob_view).isShown());
		assertTrue(slider.findViewById(R.id.purchase_ad_mob_btn_close).isShown());
		controller.pause().resume();
		assertFalse(slider.findViewById(R.id.ad_mob_view).isShown());
		assertNull(slider.findViewById(R.id.purchase_ad_mob_btn_close));
	}

	@Test
	public void storeListingReleasesTheSplashAndSavedDetailsGivePrices() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The helper is given the activity but not started, so getSkuPrice can only use the saved
		// details.
		PurchaseInAppHelper helper = new PurchaseInAppHelper();
		helper.setActivity(activity);
		Inventory saved = new Inventory();
		saved.addSkuDetails(new SkuDetails("{\"productId\":\"" + PurchaseSKU.getSku40Boards()
				+ "\",\"type\":\"inapp\",\"price\":\"$3.99\",\"title\":\"t\",\"description\":\"d\"}"));
		SettingsHelper.saveObject("INVENTORY_LIST", saved, activity, true);
		// A product with saved details gives its price; ad removal has no saved details and gives
		// no price text.
		assertEquals("$3.99", helper.getSkuPrice(PurchaseSKU.getSku40Boards()));
		assertEquals("", helper.getSkuPrice(PurchaseSKU.getSkuAdRemoval()));

		final boolean[] listed = { false };
		IabHelper.setTestPurchase(owned(PurchaseSKU.getSku40BoardsPlus()));
		// The Runnable runs only after the inventory answer that the stub posts, so listed stays
		// false until idle() runs.
		helper.onCreate(activity, new Runnable() {
			@Override
			public void run() {
				listed[0] = true;
			}
		}, true);
		idle();
		assertTrue(listed[0]);
		// Owning 40 boards plus makes isActiveLevel(20), isBlockVoiceRecorder and isBlockBaner all
		// true.
		assertTrue(helper.isActiveLevel(20));
		assertTrue(helper.isBlockVoiceRecorder());
		assertTrue(helper.isBlockBaner());
	}

	@Test
	public void securityChecksTheStoreSignature() throws Exception {
		// A fresh 1024-bit RSA pair. Its X.509 public key is 162 bytes, or 216 Base64 characters,
		// and each SHA1withRSA signature is 128 bytes, or 172 characters.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String key = java.util.Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
		String data = String.format(PURCHASE_JSON, PurchaseSKU.getSku40Boards());
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(pair.getPrivate());
		signer.update(data.getBytes());
		String signature = java.util.Base64.getEncoder().encodeToString(signer.sign());

		assertTrue(Security.verifyPurchase(key, data, signature));
		// Changing the order id from 1.2 to 1.3 breaks the match, so the check fails.
		assertFalse(Security.verifyPurchase(key, data.replace("1.2", "1.3"), signature));
		// Replacing the first four signature characters with text that holds a non-Base64
		// character gives false rather than an exception.
		assertFalse(Security.verifyPurchase(key, data, "ab*d" + signature.substring(4)));
		try {
			// Dropping the key's first character leaves 215 characters, which verifyPurchase
			// rejects by throwing.
			Security.verifyPurchase(key.substring(1), data, signature);
			fail();
		} catch (IllegalArgumentException e) {
			// a key that is not Base64 is refused
		}
	}
}
