/*
 * Builds and runs a side drawer menu: a list whose rows come from a string array, each with an
 * icon picked for the current look, and three rows that carry a switch for the dark or light look,
 * the large font and the short wizard. Flipping a look or font switch saves an int through
 * LocalDataStore, updates AppSettings2, tells the host activity and any registered listener, then
 * restyles the drawer itself. The channel id from AppConfig decides which header set is shown,
 * where the masked phone number comes from and how a service phone number from a network reply is
 * dialed. The titles and icons are cached in fields, and the icon cache is cleared whenever the
 * look changes so rows rebuild their icons on the next redraw.
 */
package app.stock.chart.detail;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.ads.LoginCallbacks;
import app.ads.ShortThreadConfig;
import app.format.AppConfig;
import app.format.PermissionRequester;
import app.format.StatusBarUtil;
import app.format.StockNavigator;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.push.AppContext;
import app.store.LocalDataStore;
import app.trade.args.CommonHelper;
import app.ui.theme.BaseStockPage;
import app.ui.theme.FontSizeMode;
import app.ui.theme.LookFace;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.UserManager;
import com.android.melnero.ui.model.stock.UserDataStorageManager;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public class DrawerMenuFragment
	extends BaseStockPage
	implements View.OnClickListener, RequestListener, AppContext.ScreenListener, LoginCallbacks
{

	/**
	 * -1 means no row is pending; onCreateView and clearPendingSelection put it back to -1.
	 */
	public int selectedIndex = -1; // 被选中的项
	public ImageView logoImage;
	public TextView versionText;
	public TextView phoneText;
	public TextView versionAltText;
	public TextView phoneAltText;
	public ListView funcList; // 功能菜单列表
	/**
	 * Filled on first use by getMenuTitles or getMIcons and kept afterwards, so both read the same
	 * array.
	 */
	public String[] menuTitles; // 标题列表
	/**
	 * Parallel to menuTitles, one drawable id per title index; null means getMIcons rebuilds it
	 * for the current look on its next call.
	 */
	public int[] menuIcons; // 图标列表
	public LayoutInflater inflater;
	public MenuAdapter menuAdapter; // 列表适配器
	public LinearLayout titleLayout;
	public LinearLayout altTitleLayout;
	public View menuView;
	/**
	 * handleResponse only acts on a response whose request is this same object.
	 */
	public MapRequest phoneRequest;
	/**
	 * Holds the first number parsed from the phone reply; a parse that fails leaves the earlier
	 * value in place.
	 */
	public String servicePhone = null;

	/**
	 * Each of these three listeners is optional and is called after its switch in the menu
	 * changes.
	 */
	public SystemSetingScreen.LookFaceSettingListener lookFaceListener;
	public SystemSetingScreen.TypeFaceSettingListener typeFaceListener;
	public OnWizardChangeListener wizardListener;
	public View deliverLine1;
	public View deliverLine2;

	public DrawerMenuFragment()
	{
		AppSettings2.getInstance();
	}

	@Override
	public void beforeHidden()
	{
		super.beforeHidden();
		clearPendingSelection(2);
	}

	@Override
	public void changeLookFace(LookFace lookFace)
	{
		// Restyles the header, background, logo, selector and divider lines for the two looks; any
		// other value leaves the drawer unchanged.
		switch (lookFace) {
		case BLACK:
			this.titleLayout.setBackgroundResource(R.drawable.menu_bg_black);
			this.altTitleLayout.setBackgroundResource(R.drawable.menu_bg_black);
			this.menuView.setBackgroundColor(-15064016);
			this.logoImage.setImageResource(R.drawable.left_menu_black);
			this.funcList.setSelector(R.drawable.main_left_item_bg_white);
			this.deliverLine1.setBackgroundResource(R.color.theme_black_main_screen_left_deliver1);
			this.deliverLine2.setBackgroundResource(R.color.theme_black_main_screen_left_deliver2);
			this.versionText.setTextColor(Color.parseColor(""));
			this.versionAltText.setTextColor(Color.parseColor(""));
			// Dropping the cache makes the redraw below call getMIcons, which rebuilds every row
			// icon from the set for the new look.
			this.menuIcons = null;
			this.menuAdapter.notifyDataSetChanged();
			return;
		case WHITE:
			this.titleLayout.setBackgroundResource(R.drawable.menu_bg);
			this.altTitleLayout.setBackgroundResource(R.drawable.menu_bg);
			this.menuView.setBackgroundColor(getResources().getColor(R.color.white));
			this.logoImage.setImageResource(R.drawable.left_menu_white);
			this.funcList.setSelector(R.drawable.main_left_item_bg_white);
			this.deliverLine1.setBackgroundResource(R.color.theme_white_main_screen_left_deliver1);
			this.deliverLine2.setBackgroundResource(R.color.theme_white_main_screen_left_deliver2);
			this.versionText.setTextColor(Color.parseColor(""));
			this.versionAltText.setTextColor(Color.parseColor(""));
			this.menuIcons = null;
			this.menuAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void handleResponse(Requestable requestable, Response response)
	{
		try
		{
			// Replies to any other request are ignored.
			if (requestable == phoneRequest)
			{
				BinaryResponse binaryResponse = (BinaryResponse) response;
				if (binaryResponse == null)
					return;
				// Reads the reply bytes as UTF-8 JSON and takes the first object's "phone" array,
				// first element; a body like [{"phone":["A","B"]}] gives "A". The field is only
				// assigned once the whole chain has succeeded.
				this.servicePhone = new JSONArray(new String(binaryResponse.bytes, "UTF-8")).getJSONObject(0).getJSONArray("phone").getString(0);
				// These three channels confirm through a dialog whose confirm button goes through
				// callServicePhone and its CALL_PHONE request; every other channel opens the
				// dialer straight away.
				if ((AppConfig.getChannelId() == 8647) || (AppConfig.getChannelId() == 8680)|| (AppConfig.getChannelId() == 8627))
				{
					BaseDialog dialog = new BaseDialog();

					dialog.setTitle(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
					dialog.content = ("" + AppConfig.getHotlineLabel() + "" + this.servicePhone );
					BaseDialog.DialogListener dialogListener = new BaseDialog.DialogListener()
					{
						@Override
						public void onListener()
						{
							DrawerMenuFragment.callServicePhone(DrawerMenuFragment.this, DrawerMenuFragment.this.servicePhone);
						}

					};
					dialog.confirmText="";
					dialog.hasConfirmButton = true;
					dialog.confirmListener =dialogListener;
					dialog.cancelText = "";
					dialog.hasCancelButton =true;
					dialog.cancelListener =null;
					dialog.showSafely(getActivity());
				}
				else
				{
					// The DIAL action only opens the dialer with the number filled in, so no call
					// permission is asked here.
					startActivity(new Intent("android.intent.action.DIAL", Uri.parse( ""+ this.servicePhone)));

				}

			}

		} catch (UnsupportedEncodingException e)
		{
			// Only encoding and JSON errors are caught; they are logged and the method returns
			// without showing anything.
			Functions.logException(e);
		} 
		catch (JSONException e)
		{
			Functions.logException(e);
		} 
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view)
	{
		// The clicked view is ignored; toggleMenu(1) runs 300 ms later through a Handler on this
		// thread's looper instead of inside the click itself.
		new Handler() {
        	@Override
        	public void handleMessage(Message msg) {
    			((MainScreen) getActivity()).toggleMenu(1);
        	};
        }.sendMessageDelayed(Message.obtain(), 300);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.inflater = inflater;
		// Inflating with no parent drops the root's layout parameters; the fragment framework
		// attaches the returned view itself.
		this.menuView = inflater.inflate(R.layout.home_menu, null);
		this.logoImage = ((ImageView) this.menuView.findViewById(R.id.imgText));
		this.versionText = ((TextView) this.menuView.findViewById(R.id.tv_version));
		this.versionAltText = ((TextView) this.menuView.findViewById(R.id.tv_version1));
		this.funcList = ((ListView) this.menuView.findViewById(R.id.listview_func));
		this.phoneText = ((TextView) this.menuView.findViewById(R.id.tv_phone));
		this.phoneAltText = ((TextView) this.menuView.findViewById(R.id.tv_phone1));
		this.deliverLine1 = this.menuView.findViewById(R.id.deliver1);
		this.deliverLine2 = this.menuView.findViewById(R.id.deliver2);
		this.titleLayout = ((LinearLayout) this.menuView.findViewById(R.id.layTitle));
		this.altTitleLayout = ((LinearLayout) this.menuView.findViewById(R.id.layTitle1));
		// Channel 8624 uses the second header (layTitle1 with tv_version1 and tv_phone1), and
		// updatePhoneNumber writes to phoneAltText for the same channel; every other channel uses
		// the first header.
		if (AppConfig.getChannelId() == 8624)
		{
			this.titleLayout.setVisibility(View.GONE);
			this.altTitleLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			this.titleLayout.setVisibility(View.VISIBLE);
			this.altTitleLayout.setVisibility(View.GONE);
		}
		// A recreated view starts with no row pending.
		this.selectedIndex = -1;
		this.versionText.setText(CommonHelper.newBuilder("").append(AppSettings2.getInstance().getVersionName()).toString());
		this.versionAltText.setText(CommonHelper.newBuilder("").append(AppSettings2.getInstance().getVersionName()).toString());
		this.menuAdapter = new MenuAdapter();
		// The list draws no divider of its own; each row colours its own deliver3 view in getView.
		this.funcList.setDivider(null);
		this.funcList.setSelector(R.drawable.main_left_item_bg_white);
		this.funcList.setAdapter(this.menuAdapter);
		// Row taps are handled by DrawerMenuClickListener, which gets this fragment.
		this.funcList.setOnItemClickListener(new DrawerMenuClickListener(this));
		// Only channel 8646 does anything here; see refresh.
		refresh();

       
		return this.menuView;
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		clearPendingSelection(2);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The argument has no effect; the reset only happens while the fragment is visible and
		// resumed.
		clearPendingSelection(1);
	}

	/**
	 * Status byte updates are ignored by the drawer.
	 */
	@Override
	public void onMessageUpdate(byte statusByte)
	{
	}

	public void onStatusByteAlt(byte statusByte)
	{
	}

	/**
	 * Timeouts and network errors are dropped silently, so a failed phone request shows nothing
	 * and leaves servicePhone as it was.
	 */
	@Override
	public void handleTimeout(Requestable requestable)
	{
	}

	@Override
	public void netException(Requestable requestable, Exception exception)
	{
	}

	@Override
	public void refresh()
	{
		// For channel 8646 the fragment subscribes to login changes, so notifyState can refresh
		// the phone once login ends, and shows the phone right away as well.
		if (AppConfig.getChannelId() == 8646)
		{
			UserManager.getInstance().addLoginListener(this);
			updatePhoneNumber();
		}
	}

	@Override
	public void show()
	{
		super.show();
		clearPendingSelection(1);
	}

	/**
	 * Shows a masked phone number: the first three characters, then the last four, joined through
	 * CommonHelper.setTextConcat. For an 11-character number this keeps indexes 0 to 2 and 7 to
	 * 10. The number needs at least four characters for both substring calls to succeed.
	 */
	public final void updatePhoneNumber()
	{
		if (AppConfig.getChannelId() == 8624)
		{
			// Channel 8624 takes the first entry of the static AppConfig.phoneNumbers; other
			// channels read the stored PHONE_NUMBER, and only while a user is logged in.
			if ((this.phoneAltText != null) && (app.format.AppConfig.phoneNumbers != null) && (app.format.AppConfig.phoneNumbers.length > 0) && (!TextUtils.isEmpty(app.format.AppConfig.phoneNumbers[0])))
			{
				String phoneNumber = app.format.AppConfig.phoneNumbers[0];
				CommonHelper.setTextConcat("",phoneNumber.substring(0, 3) + "" + phoneNumber.substring(-4 + phoneNumber.length(), phoneNumber.length()), this.phoneAltText);
				this.phoneAltText.setVisibility(View.VISIBLE);
			}
			else
			{
				// INVISIBLE rather than GONE, so the header keeps its height when no number is
				// shown.
				this.phoneAltText.setVisibility(View.INVISIBLE);
			}
		}
		else if ((this.phoneText != null) && (UserManager.getInstance().isLogin()))
		{
			LocalDataStore dataStore = LocalDataStore.getInstance();
			String phoneNumber = dataStore.getData("PHONE_NUMBER");
			// Each LocalDataStore access in this class is followed by this close call.
			dataStore.closeCursorAndDatabase();
			// A logged-in user with no stored number leaves the view's visibility as it was.
			if (!TextUtils.isEmpty(phoneNumber))
			{
				CommonHelper.setTextConcat("",phoneNumber.substring(0, 3) + "" + phoneNumber.substring(-4 + phoneNumber.length(), phoneNumber.length()), this.phoneText);
				this.phoneText.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// With no login the number is hidden while the header keeps its space.
			this.phoneText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Adapter with one row per menu title; rows are matched to their switches by comparing title
	 * text with string resources, so the array's order can change without touching this code.
	 */
	public class MenuAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return getMenuTitles(DrawerMenuFragment.this).length;
		}

		@Override
		public Object getItem(int position)
		{
			return getMenuTitles(DrawerMenuFragment.this)[position];
		}

		@Override
		public long getItemId(int position)
		{
			// Positions double as ids since the title list has no other key.
			return position;
		}
		

		/**
		 * Reuses a row view through the MenuItemHolder in its tag, then sets the title, icon and
		 * colours for the current look and wires a switch for the three toggle rows.
		 */
		@Override
		public View getView(int position, View convertView, final ViewGroup parent)
		{

			MenuItemHolder holder;
			if (convertView == null)
			{
				convertView = DrawerMenuFragment.this.inflater.inflate(R.layout.homemenu_func_layout, null);
				holder = new MenuItemHolder();
				holder.titleText = ((TextView) convertView.findViewById(R.id.tv));
				holder.iconImage = ((ImageView) convertView.findViewById(R.id.img));
				holder.arrowImage = ((ImageView) convertView.findViewById(R.id.img_arrow));
				holder.checkBox = ((CheckBox) convertView.findViewById(R.id.checkbox));
				holder.dividerView = convertView.findViewById(R.id.deliver3);
				convertView.setTag(holder);
			}
			else
			{
				holder = (MenuItemHolder) convertView.getTag();
			}
			holder.titleText.setText(getMenuTitles(DrawerMenuFragment.this)[position]);
			int[] icons = DrawerMenuFragment.this.getMIcons();
			// fall back to the default icon when the position has no entry
			int iconRes = R.drawable.icon;
			if (position >= 0 && position < icons.length)
				iconRes = icons[position];
			holder.iconImage.setImageResource(iconRes);

			holder.arrowImage.setVisibility(View.GONE);
			// mLookFace comes from BaseStockPage; a look other than the two here keeps whatever
			// style a reused row had before.
			switch (mLookFace)
			{
			case BLACK:
				holder.dividerView.setBackgroundColor(-14404792);
				holder.titleText.setTextColor(-6776936);
				convertView.setBackgroundResource(R.drawable.left_selector_black);
				break;
			case WHITE:
				holder.dividerView.setBackgroundColor(-13347456);
				holder.titleText.setTextColor(-13421773);
				convertView.setBackgroundResource(R.drawable.bg_white);
			default:
			}
			// a reused row still holds the listener of the switch it showed before
			holder.checkBox.setOnCheckedChangeListener(null);
			// Rows are told apart by their title text; a title matching none of the three switch
			// strings falls through to the last branch, which hides the box.
			if (getMenuTitles(DrawerMenuFragment.this)[position].equals(DrawerMenuFragment.this.getResources().getString(R.string.DrawerSettingMenu_ChangeLook)))
			{
				holder.checkBox.setVisibility(View.VISIBLE);
				// The box is set before the new listener is attached, so this programmatic change
				// fires no listener.
				if (AppSettings2.getInstance().lookFace == LookFace.BLACK)
					holder.checkBox.setChecked(true);
				else
					holder.checkBox.setChecked(false);
				CompoundButton.OnCheckedChangeListener lookFaceListener = new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						final LocalDataStore localDataStore = LocalDataStore.getInstance();
						// isPressed() is true only while the user is touching the box, so only a
						// real tap saves a new look; the steps after this block run on every
						// change event.
						if (buttonView.isPressed())
						{
							// Checked means dark: from WHITE a check saves 0 and moves to BLACK,
							// and from BLACK an uncheck saves 1 and moves to WHITE. An event that
							// matches the current look writes nothing.
							if ((isChecked) && (DrawerMenuFragment.this.mLookFace == LookFace.WHITE))
							{
								AppSettings2.getInstance().lookFace = LookFace.BLACK;
								localDataStore.saveInt("dzh_look_face", 0);
								localDataStore.closeCursorAndDatabase();
								DrawerMenuFragment.this.mLookFace = LookFace.BLACK;

							}
							else if ((!isChecked) && (DrawerMenuFragment.this.mLookFace == LookFace.BLACK))
							{
								AppSettings2.getInstance().lookFace = LookFace.WHITE;
								localDataStore.saveInt("dzh_look_face", 1);
								localDataStore.closeCursorAndDatabase();
								DrawerMenuFragment.this.mLookFace = LookFace.WHITE;
							}
						}

						// Order: the host activity's look first, then the outside listener, then
						// this drawer, then the status bar colour matching the new look.
						DrawerMenuFragment.this.setLookFace();
						if (DrawerMenuFragment.this.lookFaceListener != null)
						{
							DrawerMenuFragment.this.lookFaceListener.onLookFaceChanged();
						}
						DrawerMenuFragment.this.changeLookFace(DrawerMenuFragment.this.mLookFace);

						if (DrawerMenuFragment.this.mLookFace == LookFace.BLACK) {
							StatusBarUtil.setStatusBarColor2(getActivity(), getResources().getColor(R.color.theme_black_head_bg_color), 0);
						} else {
							StatusBarUtil.setStatusBarColor2(getActivity(), getResources().getColor(R.color.theme_white_head_bg_color), 0);
						}

					}
				};
				holder.checkBox.setOnCheckedChangeListener(lookFaceListener);
			}
			else if (getMenuTitles(DrawerMenuFragment.this)[position].equals(DrawerMenuFragment.this.getResources().getString(R.string.DrawerSettingMenu_LargeSwitch)))
			{
				holder.checkBox.setVisibility(View.VISIBLE);
				if (AppSettings2.getInstance().fontSizeMode == FontSizeMode.NORMAL)
					holder.checkBox.setChecked(false);
				else
					holder.checkBox.setChecked(true);
				CompoundButton.OnCheckedChangeListener dzhTypeFaceListener = new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						final LocalDataStore localDataStore = LocalDataStore.getInstance();
						if (buttonView.isPressed())
						{
							// Checked means large: from NORMAL a check saves 1 and moves to LARGE,
							// and from LARGE an uncheck saves 0 and moves to NORMAL.
							if ((isChecked) && (DrawerMenuFragment.this.mDzhTypeFace == FontSizeMode.NORMAL))
							{
								AppSettings2.getInstance().fontSizeMode = FontSizeMode.LARGE;
								localDataStore.saveInt("dzh_type_face", 1);
								localDataStore.closeCursorAndDatabase();
								DrawerMenuFragment.this.mDzhTypeFace = FontSizeMode.LARGE;
							}
							else if ((!isChecked) && (DrawerMenuFragment.this.mDzhTypeFace == FontSizeMode.LARGE))
							{
								AppSettings2.getInstance().fontSizeMode = FontSizeMode.NORMAL;
								localDataStore.saveInt("dzh_type_face", 0);
								localDataStore.closeCursorAndDatabase();
								DrawerMenuFragment.this.mDzhTypeFace = FontSizeMode.NORMAL;
							}
						}

						// Other pages get the new size through setDzhTypeFace, which skips this
						// fragment; this drawer is updated by the call two lines below.
						DrawerMenuFragment.this.setDzhTypeFace();
						if (DrawerMenuFragment.this.typeFaceListener != null)
							DrawerMenuFragment.this.typeFaceListener.onTypeFaceChanged();
						DrawerMenuFragment.this.changeDzhTypeFace(DrawerMenuFragment.this.mDzhTypeFace);
					}
				};
				holder.checkBox.setOnCheckedChangeListener(dzhTypeFaceListener);

			}
			else if (DrawerMenuFragment.getMenuTitles(DrawerMenuFragment.this)[position].equals(DrawerMenuFragment.this.getResources().getString(R.string.DrawerSettingMenu_ShortWizard))) {
				holder.checkBox.setVisibility(View.VISIBLE);
				// The box shows ShortThreadConfig's current availability.
				if (ShortThreadConfig.getInstance().isAvailable())
					holder.checkBox.setChecked(true);
				else
					holder.checkBox.setChecked(false);
				CompoundButton.OnCheckedChangeListener wizardListener = new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						// On a tap the setting is turned on or off only when it differs from the
						// box, and the user data is pushed for every tap, even one that changed
						// nothing; the listener is called for every change event, pressed or not.
						if (buttonView.isPressed())
						{
							boolean available = ShortThreadConfig.getInstance().isAvailable();
							if ((isChecked) && (!available)) {
								ShortThreadConfig.getInstance().setEnabled(true);
							} else if ((!isChecked) && (available)) {
								ShortThreadConfig.getInstance().setEnabled(false);
							}
							UserDataStorageManager.getInstance().dataStoragePush();
						}
						if (DrawerMenuFragment.this.wizardListener != null) {
							DrawerMenuFragment.this.wizardListener.onChanged();
						}
					}
				};
				holder.checkBox.setOnCheckedChangeListener(wizardListener);
			}
			else
			{
				// Plain rows hide the box; its listener was already cleared above.
				holder.checkBox.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * Child views of one menu row, found once and kept in the row's tag so a reused row skips
	 * findViewById.
	 */
	public class MenuItemHolder
	{
		public ImageView iconImage;
		public View dividerView;
		public ImageView arrowImage;
		public TextView titleText;
		public CheckBox checkBox;
	}

	// the argument is not used
	public void clearPendingSelection(int paramInt)
	{
		// The reset happens only while the fragment is visible to the user and resumed; at any
		// other time selectedIndex keeps its value.
		if ((getUserVisibleHint()) && (isResumed()))
		{
			if (this.selectedIndex >= 0)
			{
				this.selectedIndex = -1;
			}
		}
	}
	
	/**
	 * The host screen takes the look just chosen.
	 */
	public void setLookFace()
	{
		// instanceof is false for a null activity, so a detached fragment or a host that is not a
		// BaseActivity does nothing.
		if (getActivity() instanceof BaseActivity)
			((BaseActivity) getActivity()).setLookFace();
	}

	/**
	 * The host screen's pages take the font size just chosen.
	 */
	public void setDzhTypeFace()
	{
		if (getActivity() == null)
			return;
		// Only fragments held directly by the activity's manager are updated, not their child
		// fragments; this fragment is skipped because the switch listener updates it itself.
		for (Fragment page : getActivity().getSupportFragmentManager().getFragments())
		{
			if (page instanceof BaseStockPage && page != this)
				((BaseStockPage) page).changeDzhTypeFace(AppSettings2.getInstance().fontSizeMode);
		}
	}

	/**
	 * Single callback fired by the short wizard switch after each change of its box.
	 */
	public interface OnWizardChangeListener {

		void onChanged();
	}
	

	/**
	 * Loads the DrawerSettingMenu array on first call and returns the cached array from then on;
	 * the adapter uses it for counts, items and titles.
	 */
	public static String[] getMenuTitles(DrawerMenuFragment y) {
		if (y.menuTitles == null)
			y.menuTitles = y.getResources().getStringArray(R.array.DrawerSettingMenu);
		return y.menuTitles;
	}
	

	/**
	 * Builds one drawable id per title by comparing each title with the menu string resources,
	 * using the _white icons for the WHITE look and the other set for any other look, null
	 * included. The result is kept until changeLookFace clears it.
	 */
	private int[] getMIcons()
	{
		if (this.menuIcons == null)
		{
			if (this.menuTitles == null)
				this.menuTitles = getResources().getStringArray(R.array.DrawerSettingMenu);
			// Same length as the titles, so index i lines up with adapter position i; a title that
			// matches no string keeps 0, and setImageResource(0) shows no image.
			menuIcons = new int[menuTitles.length];

			if (mLookFace != null && mLookFace == LookFace.WHITE) {
				for (int i = 0; i < this.menuTitles.length; i++) {
					if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline)))
						this.menuIcons[i] = R.drawable.kfrx_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_EarlyWarningSettings)))
						this.menuIcons[i] = R.drawable.yjsz_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_MyMessage)))
						this.menuIcons[i] = R.drawable.wdxx_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_BusinessOutlets)))
						this.menuIcons[i] = R.drawable.yywd_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_SystemSetting)))
						this.menuIcons[i] = R.drawable.xtsz_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_ChangeLook)))
						this.menuIcons[i] = R.drawable.hf_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_OpenAccount)))
						this.menuIcons[i] = R.drawable.open_account_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_OnlineService)))
						this.menuIcons[i] = R.drawable.zxkf_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_CompanyProfile)))
						this.menuIcons[i] = R.drawable.ow_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_NearbyBusinessOutlets)))
						this.menuIcons[i] = R.drawable.fjyyb_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_ImportantNotice)))
						this.menuIcons[i] = R.drawable.zygg_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_CommonProblem)))
						this.menuIcons[i] = R.drawable.cjwt_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_RiskWarning)))
						this.menuIcons[i] = R.drawable.fxts_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_Disclaimer)))
						this.menuIcons[i] = R.drawable.mzsm_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_OnlineBusinessHall)))
						this.menuIcons[i] = R.drawable.wt_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_AccountManagement)))
						this.menuIcons[i] = R.drawable.am_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_Shopping_Mall)))
						this.menuIcons[i] = R.drawable.sc_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_SuggesttionFeedback)))
						this.menuIcons[i] = R.drawable.yjfk_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_LargeSwitch)))
						this.menuIcons[i] = R.drawable.dazi_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_ShortWizard)))
						this.menuIcons[i] = R.drawable.dxjl_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_CostPrice)))
						this.menuIcons[i] = R.drawable.costprice_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_ContactUs)))
						this.menuIcons[i] = R.drawable.contact_us_white;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_MoreEntrustWay)))
						this.menuIcons[i] = R.drawable.more_wt_way_white;
				}
			} else {
				for (int i = 0; i < this.menuTitles.length; i++) {
					if(this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline)))
						this.menuIcons[i] = R.drawable.kfrx;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_EarlyWarningSettings)))
						this.menuIcons[i] = R.drawable.yjsz;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_MyMessage)))
						this.menuIcons[i] = R.drawable.wdxx;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_BusinessOutlets)))
						this.menuIcons[i] = R.drawable.yywd;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_SystemSetting)))
						this.menuIcons[i] = R.drawable.xtsz;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_ChangeLook)))
						this.menuIcons[i] = R.drawable.hf;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_OpenAccount)))
						this.menuIcons[i] = R.drawable.open_account;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_OnlineService)))
						this.menuIcons[i] = R.drawable.zxkf;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_CompanyProfile)))
						this.menuIcons[i] = R.drawable.ow_black;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_NearbyBusinessOutlets)))
						this.menuIcons[i] = R.drawable.fjyyb;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_ImportantNotice)))
						this.menuIcons[i] = R.drawable.zygg;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_CommonProblem)))
						this.menuIcons[i] = R.drawable.cjwt;
					else if(this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_RiskWarning)))
						this.menuIcons[i] = R.drawable.fxts;
					else if(this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_Disclaimer)))
						this.menuIcons[i] = R.drawable.mzsm;
					else if(this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_OnlineBusinessHall)))
						this.menuIcons[i] = R.drawable.wt;
					else if(this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_AccountManagement)))
						this.menuIcons[i] = R.drawable.am;
					else if(this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_Shopping_Mall)))
						this.menuIcons[i] = R.drawable.sc;
					else if(this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_SuggesttionFeedback)))
						this.menuIcons[i] = R.drawable.yjfk_black;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_LargeSwitch)))
						this.menuIcons[i] = R.drawable.dazi_black;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_ShortWizard)))
						this.menuIcons[i] = R.drawable.dxjl_black;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_CostPrice)))
						this.menuIcons[i] = R.drawable.costprice_black;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_ContactUs)))
						this.menuIcons[i] = R.drawable.contact_us;
					else if (this.menuTitles[i].equals(getResources().getString(R.string.DrawerSettingMenu_MoreEntrustWay)))
						this.menuIcons[i] = R.drawable.more_wt_way;
				}
			}
		}
		return this.menuIcons;
	}

	@Override
	public void notifyState(LoginCallbacks.LoginState loginState)
	{
		// Only the end of a login refreshes the number; other states are ignored.
		if (loginState == LoginCallbacks.LoginState.END_LOGIN)
			updatePhoneNumber();
	}

	/**
	 * The three look getters, the three font getters and the two permission getters each return
	 * their field as it stands, so the variants within each group give the same value.
	 */
	public static LookFace getLookFace(DrawerMenuFragment y) {
		return y.mLookFace;
	}

	public static LookFace getLookFaceCopy(DrawerMenuFragment y) {
		return y.mLookFace;
	}

	public static LookFace getLookFaceRef(DrawerMenuFragment y) {
		return y.mLookFace;
	}
	public static FontSizeMode getDzhTypeFace(DrawerMenuFragment y) {
		return y.mDzhTypeFace;
	}

	public static FontSizeMode getDzhTypeFaceCopy(DrawerMenuFragment y) {
		return y.mDzhTypeFace;
	}

	public static FontSizeMode getDzhTypeFaceAlt(DrawerMenuFragment y) {
		return y.mDzhTypeFace;
	}

	/**
	 * Returns the requester from the latest openBusinessOutlets or callServicePhone call, or null
	 * if neither has run.
	 */
	public static PermissionRequester getPermissionUtil(DrawerMenuFragment y) {
		return y.permissionUtil;
	}

	public static PermissionRequester getPermissionUtilAlt(DrawerMenuFragment y) {
		return y.permissionUtil;
	}

	public static void openBusinessOutlets(final DrawerMenuFragment y) {
		// These two channels open the business outlets URL resource in a page titled with the menu
		// string; any other channel first asks for coarse and fine location through
		// LocationPermissionCallback.
		if (AppConfig.getChannelId() == 8661 || AppConfig.getChannelId() == 8635) {
			StockNavigator.openUrl(y.getActivity(), y.getResources().getString(R.string.BusinessOutletsUrl), y.getActivity().getString(R.string.DrawerSettingMenu_BusinessOutlets));
		} else {
			// Each call replaces permissionUtil, so only the latest requester is reachable through
			// the getters.
			y.permissionUtil = new PermissionRequester(y.getActivity(),
					new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION },
					new LocationPermissionCallback(y));
			y.permissionUtil.requestPermissions();
		}
	}

	/**
	 * 拨打客服热线电话
	 */
	public static void callServicePhone(DrawerMenuFragment y, final String dialNumber) {
		// Asks for CALL_PHONE and hands the number to CallPermissionCallback; unlike
		// openBusinessOutlets the requester is built with the fragment rather than its activity.
		y.permissionUtil = new PermissionRequester(y, new String[] { Manifest.permission.CALL_PHONE },
				new CallPermissionCallback(y, dialNumber));
		y.permissionUtil.requestPermissions();
	}

}
