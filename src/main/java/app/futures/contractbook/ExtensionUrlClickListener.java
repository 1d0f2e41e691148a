/*
 * Opens the URL held in the extension_url string resource through StockNavigator from the
 * ContractExtensionFragment's activity, passing null for the last two arguments.
 */
package app.futures.contractbook;

import android.view.View;

import app.format.StockNavigator;

import com.android.dazhihui.R;

/**
 * 展期要素URL点击监听器
 */
public class ExtensionUrlClickListener implements View.OnClickListener {

    public final ContractExtensionFragment screen;

    public ExtensionUrlClickListener(ContractExtensionFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        StockNavigator.navigate(screen.getResources().getString(R.string.extension_url),
                screen.getActivity(), null, null);
    }
}
