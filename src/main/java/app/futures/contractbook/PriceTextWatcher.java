/*
 * Recomputes the order amount label of a PriceOwnerPage whenever the price text changes. While
 * prices are not locked it keeps the displayed latest price as lastValidPrice. It shows the
 * calcAmount result when both price and quantity are present, and hides the label otherwise or
 * when prices are locked. Then it either calls recalcOnSkip, resets the retry state, or clears
 * pendingValue and refreshes the price.
 */
package app.futures.contractbook;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.trade.packet.TradeManager;
import app.filecache.AppUsageTracker;

import com.android.dazhihui.util.Functions;

public class PriceTextWatcher implements TextWatcher {
    public final PriceOwnerPage owner;

    public PriceTextWatcher(PriceOwnerPage owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (!owner.isPriceLocked()) {
            String currentPrice = owner.latestPriceView.getText().toString();
            // Empty text and "--" are not kept, so lastValidPrice holds the last real price shown.
            if (!TextUtils.isEmpty(currentPrice) && !currentPrice.equals("--")) {
                owner.lastValidPrice = currentPrice;
            }
        }
        // In amount mode the amount is reset first. The label is only changed when the code is not
        // an ETF or trading is off.
        if (owner.isAmountMode()) {
            owner.resetAmount();
            if (!Functions.isEtf(owner.currentCode) || !TradeManager.isTradeEnabled()) {
                // A lone "." is no number, so it hides the label just like empty text.
                if (text.length() != 0 && !text.toString().equals(".")
                        && owner.quantityEdit.length() != 0) {
                    String amountText;
                    if (Functions.isStock(owner.currentCode) && TradeManager.isTradeEnabled()) {
                        // With a latest price, the amount uses the price field's text rather than
                        // the changed text. Stock amounts go through formatNumber, others are
                        // shown raw.
                        if (owner.hasLatestPrice()) {
                            amountText = Functions.formatNumber(PriceOwnerPage.calcAmount(
                                    owner,
                                    owner.priceEdit.getText().toString(),
                                    owner.quantityEdit.getText().toString()).toString(),
                                    0, new int[0]);
                        } else {
                            amountText = Functions.formatNumber(PriceOwnerPage.calcAmount(
                                    owner, text.toString(), owner.quantityEdit.getText().toString()).toString(),
                                    0, new int[0]);
                        }
                    } else {
                        amountText = PriceOwnerPage.calcAmount(
                                owner, text.toString(), owner.quantityEdit.getText().toString()).toString();
                    }
                    owner.amountText.setVisibility(View.VISIBLE);
                    CommonHelper.setTextConcat("", amountText, owner.amountText);
                } else {
                    owner.amountText.setVisibility(View.INVISIBLE);
                }
            }
        } else if (text.length() != 0 && !text.toString().equals(".")
                && owner.quantityEdit.length() != 0) {
            String amountText = PriceOwnerPage.calcAmount(
                    owner, text.toString(), owner.quantityEdit.getText().toString()).toString();
            owner.amountText.setVisibility(View.VISIBLE);
            CommonHelper.setTextConcat("", amountText, owner.amountText);
        } else {
            owner.amountText.setVisibility(View.INVISIBLE);
        }
        // Locked prices hide the label whatever the branches above did.
        if (owner.isPriceLocked()) {
            owner.amountText.setVisibility(View.INVISIBLE);
        }
        if (AppConfig.isActionTrackEnabled() && !TextUtils.isEmpty(text.toString())
                && !text.toString().equals("--")) {
            AppUsageTracker.getInstance().trackedTarget = AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT;
        }
        // skipValidation bypasses the zero-price and retry handling.
        if (owner.skipValidation) {
            owner.recalcOnSkip();
            return;
        }
        // a zero price for these price types clears the pending value and refreshes the price
        if (!((owner.priceType == 0 || owner.priceType == 2 || owner.priceType == 5
                || owner.priceType == 4 || owner.priceType == 3)
                && Functions.parseNumber(text.toString()) == 0.0)) {
            // For price types 0, 2, 3, 4 and 5, a non-zero price resets the retry count and
            // enables retries; other types just return. E.g. type 2 with "10.5" resets, while type
            // 2 with "0" falls through.
            if (owner.priceType == 0 || owner.priceType == 2 || owner.priceType == 5
                    || owner.priceType == 4 || owner.priceType == 3) {
                owner.retryState.count = 0;
                owner.retryState.enabled = true;
            }
            return;
        }
        owner.pendingValue = null;
        owner.refreshPrice();
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable text) {
    }
}
