/*
 * The three offers share one index across the word, button-log and purchase-log arrays, the SKUs
 * from getOfferSkus, and the container's first three children, so adding an offer means growing
 * all of them together. onCreate wires each child's click once, and show rewrites each label with
 * the current price every time the dialog opens. A click logs, hands this dialog to the purchase
 * helper and starts the purchase; on success it logs the purchase, closes the dialog and opens
 * boards on the slider screen behind it.
 */
package com.cytano.kidapps.global.utils.purchases.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuActivity;
import com.cytano.kidapps.global.kidsgamecore.smallslider.SmallSliderMenuActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseDialog;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseHelper;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

/**
 * The purchase dialog of a screen: offers ad removal, 40 boards and 40 boards with the voice
 * recorder, each at the store's price, and buys them through the screen's purchase helper. The
 * offers are the children of purchesContainerDialog, in the order of these arrays.
 */
public class PurchaseDialog extends Dialog implements IPurchaseDialog {
	private static final int[] OFFER_WORDS = { R.string.purchase_remove_ads,
			R.string.purchase_40_boards, R.string.purchase_40_boards_recorder };
	private static final String[] OFFER_BUTTONS = { FlurryHelper.BUTTON_PURCHASE_REMOVE_ADS,
			FlurryHelper.BUTTON_PURCHASE_40_BOARDS,
			FlurryHelper.BUTTON_PURCHASE_40_BOARDS_VOICE_RECORDER };
	private static final String[] OFFER_PURCHASES = { FlurryHelper.PURCHASE_REMOVE_ADS,
			FlurryHelper.PURCHASE_40_BOARDS, FlurryHelper.PURCHASE_40_BOARDS_VOICE_RECORDER };

	private final IPurchaseActivity mPurchaseActivity;

	public PurchaseDialog(IPurchaseActivity activity, int theme) {
		// The dialog is themed on the activity that getActivity returns, which may be one set
		// through setActivity rather than the purchase activity itself.
		super(activity.getActivity(), theme);
		mPurchaseActivity = activity;
	}

	private static String[] getOfferSkus() {
		// Built on each call rather than stored, so the product ids are read from PurchaseSKU at
		// the time of use.
		return new String[] { PurchaseSKU.getSkuAdRemoval(), PurchaseSKU.getSku40Boards(),
				PurchaseSKU.getSku40BoardsPlus() };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_purchase);
		findViewById(R.id.purchase_btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryHelper.addLog(FlurryHelper.SCREEN_PURCHASES, FlurryHelper.EVENT_CLOSED);
				dismiss();
			}
		});
		ViewGroup offers = (ViewGroup) findViewById(R.id.purchesContainerDialog);
		for (int i = 0; i < OFFER_WORDS.length; i++) {
			// The listener needs a final value, and i keeps changing, so each offer gets its own
			// copy.
			final int offer = i;
			// Only the first OFFER_WORDS.length children get a listener, so the container must
			// have at least that many.
			offers.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					purchase(offer);
				}
			});
		}
	}

	@Override
	public void show() {
		// super.show runs onCreate on the first show, so the views found below exist only after
		// it.
		super.show();
		FlurryHelper.addLog(FlurryHelper.SCREEN_PURCHASES, FlurryHelper.EVENT_SHOW);
		String[] skus = getOfferSkus();
		ViewGroup offers = (ViewGroup) findViewById(R.id.purchesContainerDialog);
		for (int i = 0; i < OFFER_WORDS.length; i++) {
			// The price is empty while the store has given none.
			((TextView) offers.getChildAt(i)).setText(getContext().getString(OFFER_WORDS[i]) + "\n"
					+ mPurchaseActivity.getPurchaseHelper().getSkuPrice(skus[i]));
		}
	}

	private void purchase(final int offer) {
		FlurryHelper.addLog(FlurryHelper.SCREEN_PURCHASES, FlurryHelper.EVENT_CLICK,
				OFFER_BUTTONS[offer]);
		final IPurchaseHelper helper = mPurchaseActivity.getPurchaseHelper();
		// The helper switches this dialog's wait screen while the store answers.
		helper.setDialog(this);
		// The helper gets the SKU at the offer's index, a success callback, a failure callback,
		// and the activity for the store flow.
		helper.purchase(getOfferSkus()[offer], new Runnable() {
			@Override
			public void run() {
				FlurryHelper.addLog(FlurryHelper.SCREEN_PURCHASES, FlurryHelper.EVENT_PURCHASE,
						OFFER_PURCHASES[offer]);
				// The dialog is dismissed before the boards open, so the slider updates with the
				// dialog already gone.
				dismiss();
				openBoughtBoards(helper);
			}
		}, new Runnable() {
			@Override
			public void run() {
				// Not bought: the offers stay.
			}
		}, mPurchaseActivity.getActivity());
	}

	/**
	 * Opens the boards on the slider the player is on, once the helper counts them as bought (ad
	 * removal alone opens none).
	 */
	private void openBoughtBoards(IPurchaseHelper helper) {
		// Only the 40-board id is checked, so the recorder offer opens boards only when the helper
		// also reports that id as bought.
		if (!helper.isBoughtSku(PurchaseSKU.getSku40Boards())) {
			return;
		}
		Activity activity = mPurchaseActivity.getActivity();
		// Any other screen gets no board change here.
		if (activity instanceof SliderMenuActivity) {
			((SliderMenuActivity) activity).openAllBoards();
		} else if (activity instanceof SmallSliderMenuActivity) {
			((SmallSliderMenuActivity) activity).openAllBoards();
		}
	}

	/** The dialog's art comes from its layout: nothing to write ahead. */
	@Override
	public void setImageToCache(Activity activity, ProgressBar progressBar) {
	}
}
