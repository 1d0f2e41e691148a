/*
 * Shows the fragment's count keyboard while the count field has focus and hides it when focus
 * leaves; on gaining focus it first calls onCountEditFocused. When usage tracking is on, gaining
 * focus stores the count field as the saved target, and losing focus reports a target change for
 * it.
 */
package app.futures.contractbook;

import android.view.View;

import app.filecache.AppUsageTracker;
import app.format.AppInfo;

public class EditFocusListener implements View.OnFocusChangeListener {
	public final OrderSecondaryFragment mFragment;

	public EditFocusListener(OrderSecondaryFragment fragment) {

		mFragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			mFragment.onCountEditFocused();

			if(mFragment.countKeyboard!=null){
				mFragment.countKeyboard.show();
			}

			if (AppInfo.isUsageTrackingEnabled()){
				AppUsageTracker.getInstance().savedTarget = AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT;
			}


		} else {
			if(mFragment.countKeyboard!=null){
				mFragment.countKeyboard.hide();
			}

			if (AppInfo.isUsageTrackingEnabled()){
				AppUsageTracker.getInstance().onTargetChanged(AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
			}


		}

	}


}
