/*
 * Opens the agreement text in a full-screen activity when its label is tapped, choosing between a
 * URL page and an inline title and body based on the fragment's kcbzz fields.
 */
package app.trade.newstock.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.melnero.ui.screen.FullScreenDialogActivity;

public class ProtocolClickListener implements View.OnClickListener {
    public final OneKeySubscribeFragment fragment;

    public ProtocolClickListener(OneKeySubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // kcbzzHasUrl decides whether kcbzzInfo is passed as a URL or as the body text.
        if (fragment.kcbzzHasUrl) {
            Intent intent = new Intent(fragment.getActivity(), FullScreenDialogActivity.class);
            Bundle data = CommonHelper.bundleOf("type", "1");
            data.putString("nexturl", fragment.kcbzzInfo);
            intent.putExtras(data);
            fragment.getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.getActivity(), FullScreenDialogActivity.class);
            Bundle data = CommonHelper.bundleOf("type", "0");
            data.putString("title", fragment.kcbzzTitle);
            data.putString("content", fragment.kcbzzInfo);
            intent.putExtras(data);
            fragment.getActivity().startActivity(intent);
        }

        //如果为强制授权协议，点击协议后自动勾选上
        if (fragment.kcbzzForceAgree) {
            // When agreement is mandatory, opening the text counts as agreeing: agreed is set and
            // the icon shows the checked state, even if CheckToggleListener had cleared it.
            fragment.agreed = true;
            fragment.imgKcbzzHint.setImageDrawable(fragment.getResources().getDrawable(R.drawable.check_select));
        }
    }
}
