/*
 * Shows the shareholder-meeting voting menu with three image buttons and sends each tap to a
 * screen. init builds the views and reveals the password-service button only for a fixed set of
 * channel codes. It also registers this activity as the click listener for all three buttons and
 * as the header's title owner. The header calls back createTitleObj for its config and getTitle to
 * hand over its instance, and OnChildClick closes the screen. onClick picks the destination from
 * the tapped view's id, and channel and account checks decide between the alternatives.
 */
package com.android.melnero.ui.delegate.screen.vote;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.vote.PasswordService;
import com.android.melnero.ui.delegate.screen.trade.TradeQueryActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 网络投票Menu
 */
public class VoteMenu extends DelegateBaseActivity implements DzhHeader.TitleOwner, DzhHeader.ChildClickListener, View.OnClickListener {

	public DzhHeader header;
	public ImageView voteImage, voteQueryImage, passwordServiceImage;

	@Override
	public void init(Bundle icicle) {
		super.init(icicle);
		setContentView(R.layout.votemenu_layout);
		header = (DzhHeader) findViewById(R.id.addTitle);
		voteImage = (ImageView) findViewById(R.id.img_vote);
		voteQueryImage = (ImageView) findViewById(R.id.img_vote_query);
		passwordServiceImage = (ImageView) findViewById(R.id.img_password_service);
		// The button is only ever made visible here; for any other channel code it keeps whatever
		// visibility the layout gives it.
		if (AppConfig.getChannelCode() == 8662 || AppConfig.getChannelCode() == 8657
				|| AppConfig.getChannelCode() == 8660 || AppConfig.getChannelCode() == 8628
				|| AppConfig.getChannelCode() == 8646 || AppConfig.getChannelCode() == 8659
				|| AppConfig.getChannelCode() == 8650 || AppConfig.getChannelCode() == 8642
				|| AppConfig.getChannelCode() == 8626) {
			passwordServiceImage.setVisibility(View.VISIBLE);
		}
		voteImage.setOnClickListener(this);
		voteQueryImage.setOnClickListener(this);
		passwordServiceImage.setOnClickListener(this);
		header.setup(this, this);

	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
		String name = getResources().getString(
				R.string.TradeMenu_VoteShareholderMeeting);
		config.flags = 40;
		config.title = name;
		config.listener = this;
	}

	@Override
	public void getTitle(DzhHeader instanse) {
		// Replaces the header found in init with the instance the header passes back, so later
		// refreshLookFace calls go to it.
		header = instanse;
	}

	@Override
	public boolean OnChildClick(View view) {
		// A tag of 0 closes the menu; any other tag is ignored, and false is returned either way.
		if ((Integer) view.getTag() == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		header.refreshLookFace();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_vote) {
			startActivity(VoteShareholderMeetingChioceScreen.class);
		} else if (id == R.id.img_vote_query) {
			// Channel 8617 gets the tabbed VoteResultScreen instead of the generic query screen;
			// returning stops the bundle path below from also starting.
			if (AppConfig.getChannelCode() == 8617) {
				startActivity(VoteResultScreen.class);
				return;
			}
			// The id 12886 here is the same category that the first tab of VoteResultScreen
			// queries.
			Bundle bundle = CommonHelper.twoIntBundle("id_Mark", 12886,
					"mark_type", 1);
			bundle.putString("name_Mark", "网络投票结果查询");
			startActivity(TradeQueryActivity.class, bundle);
		} else if (id == R.id.img_password_service) {
			// For channel 8628 with login account type 1, the user only gets a prompt and the
			// password service screen is not opened.
			if (AppConfig.getChannelCode() == 8628 && TradeManager.loginAccountType == 1) {
				promptTrade("投资者您好，请您至普通账户进行办理");
				return;
			}

			this.startActivity(PasswordService.class);
		}
	}
}
