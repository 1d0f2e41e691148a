/*
 * Dialog callback that ignores its constructor argument and does nothing when invoked.
 */
package trade.blockentrust;

import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeEntrust;
import com.android.melnero.ui.widget.BaseDialog;

public class BlockTradeEmptyListener implements BaseDialog.DialogListener {

	public BlockTradeEmptyListener(BlockTradeEntrust entrust) {
	}

	@Override
	public void onListener() {
	}
}
