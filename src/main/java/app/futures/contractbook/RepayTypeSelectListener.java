package app.futures.contractbook;

import com.android.dazhihui.ui.delegate.screen.margin.PayMarginInterest;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

/**
 * 归还利息 - 还款类型选择监听器
 */
public class RepayTypeSelectListener implements DropDownEditTextView.OnItemChangeListener {

	public final PayMarginInterest interest;

	public RepayTypeSelectListener(PayMarginInterest interest) {
		this.interest = interest;
	}

	/**
	 * index selects from both tableMenuListId and values, so both must cover every dropdown
	 * item. A null values entry leaves et_wtsl unchanged. selectPosition is kept for the pay
	 * click.
	 */
	@Override
	public void onItemChange(String text, int index) {
		// 根据选择切换标题文本
		interest.tv_jykmc.setText(interest.tableMenuListId[index]);
		interest.selectPosition = index;
		if (interest.values != null && interest.values[index] != null) {
			interest.et_wtsl.setText(interest.values[index]);
		}
		PayMarginInterest.clearEditText(interest);
	}
}
