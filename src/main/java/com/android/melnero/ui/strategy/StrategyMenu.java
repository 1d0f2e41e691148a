/*
 * Shows a list of Snapshot entries passed in the launching Intent under a header titled from the
 * same extras, and opens NewRobotMain for rows whose status is "1". init reads the name_Mark title
 * and the serialized list, builds the header, whose callbacks supply the title and a back action,
 * and attaches MenuAdapter. The adapter reads menuItems directly, so a missing list shows zero
 * rows.
 */
package com.android.melnero.ui.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.strategy.model.Snapshot;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.strategy.robot.NewRobotMain;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

public class StrategyMenu extends BaseActivity implements
		DzhHeader.ChildClickListener2 , DzhHeader.ChildClickListener {

	public String menuName;
	public DzhHeader header;
	public ListView listView;

	public ArrayList<Snapshot> menuItems;

	@Override
	public void init(Bundle savedInstanceState) {

		setContentView(R.layout.strategy_menu_layout);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			menuName = bundle.getString("name_Mark", "");
			// Without extras both menuName and menuItems stay null.
			menuItems = (ArrayList<Snapshot>) bundle.getSerializable("list");
		}

		header = findViewById(R.id.dzhHeader);
		listView = findViewById(R.id.listview);
		header.setListeners(this,this);
		header.lookFace = LookFace.WHITE;
		header.build();

		listView.setAdapter(new MenuAdapter());
	}
	
	

	@Override
	public boolean OnChildClick(View v) {
		// A header child whose tag is 0 closes the screen; other tags are ignored, and false is
		// returned in every case.
		if ((Integer) v.getTag() == 0) {
			finish();
		}
		return false;
	}

	@Override
	public void createTitleObj(Context context,
                               DzhHeader.TitleConfig titleConfig) {
		// The title comes from the name_Mark extra, and header clicks come back to OnChildClick.
		titleConfig.type = 40;
		titleConfig.title = menuName;
		titleConfig.clickListener = this;
	}

	@Override
	public void getTitle(DzhHeader head) {
		header = head;
	}

	public class MenuAdapter extends BaseAdapter {
		public MenuHolder holder;

		@Override
		public int getCount() {
			// A null list, as when the Intent had no extras, yields an empty list view.
			if (menuItems != null) {
				return menuItems.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if (menuItems != null) {
				return menuItems.get(position);
			} else {
				return null;
			}
		}

		@Override
        public long getItemId(int position) {
			return position;
		}

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				holder = new MenuHolder();
				convertView = LayoutInflater.from(StrategyMenu.this).inflate(
						R.layout.strategy_menu_item, null);
				holder.iconView = convertView.findViewById(R.id.icon_iv);
				holder.titleView = convertView.findViewById(R.id.title_tv);
				holder.explainView = convertView.findViewById(R.id.explain_tv);
				convertView.setTag(holder);
			} else {
				holder = (MenuHolder) convertView.getTag();
			}

			// Snapshot fields are reused here: code is shown as the title, name as the
			// description, and status gates the click.
			final Snapshot snapshot = menuItems.get(position);
			int icon = -1;
			// Only the first three rows get an icon set here. Later rows have their image cleared.
			switch (position) {
			case 0:
				icon = R.drawable.strategy_menu_0;
				break;
			case 1:
				icon = R.drawable.strategy_menu_1;
				break;
			case 2:
				icon = R.drawable.strategy_menu_2;
				break;
			default:
				break;
			}

			if (icon != -1) {
				holder.iconView.setImageResource(icon);
			} else {
				holder.iconView.setImageDrawable(null);
			}

			holder.titleView.setText(snapshot.code);
			holder.explainView.setText(snapshot.name);
			// The click listener is replaced on every bind so a recycled row opens the snapshot it
			// now shows; rows whose status is not "1" do nothing, and the code is passed on as
			// name_Mark.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
                public void onClick(View v) {
					if (snapshot.status.equals("1")) {
						Bundle bundle = new Bundle();
						bundle.putString("name_Mark", snapshot.code);
						startActivity(NewRobotMain.class, bundle);
					}
				}
			});

			return convertView;
		}

		public class MenuHolder {
			public ImageView iconView;
			public TextView titleView;
			public TextView explainView;
		}
	}

}
