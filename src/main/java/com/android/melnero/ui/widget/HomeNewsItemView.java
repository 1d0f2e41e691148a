/*
 * Inflates the home news item layout into this RelativeLayout: a section title, a more button, a
 * divider, a research image and a NoScrollListView of news rows. Callers supply the rows with
 * setListAdapter and the more button's target with setMoreUrl. Tapping more opens
 * MoreNewsListScreen with that url, type 1 and the current title text. applyTheme recolors the
 * frame for the current look face and then asks the list adapter to rebind.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.stock.MoreNewsListScreen;
import com.android.dazhihui.ui.widget.NoScrollListView;

public class HomeNewsItemView extends RelativeLayout {
    public Context context;
    public View divider;
    public TextView moreButton;
    /**
     * Read when more is tapped, so a later setMoreUrl still takes effect; if it was never set, the
     * extra holds null.
     */
    public String moreUrl;
    public NoScrollListView newsListView;
    public TextView nameView;
    public ImageView researchImage;
    public View rootView;
    public LookFace themeStyle;

    public HomeNewsItemView(Context context) {
        super(context);
        initViews(context);
    }

    public HomeNewsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        // Inflated without a parent and then added as the single child of this layout.
        this.rootView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.home_news_item, null);
        this.nameView = (TextView) this.rootView.findViewById(R.id.home_news_name);
        this.moreButton = (TextView) this.rootView.findViewById(R.id.home_news_more_button);
        this.divider = this.rootView.findViewById(R.id.divider);
        this.researchImage = (ImageView) this.rootView.findViewById(R.id.research_img);
        this.moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeNewsItemView.this.context, MoreNewsListScreen.class);
                Bundle bundle = new Bundle();
                // Extras go under the keys url, type and name; the name is the title text at tap
                // time.
                bundle.putString("url", HomeNewsItemView.this.moreUrl);
                bundle.putInt("type", 1);
                bundle.putString("name", HomeNewsItemView.this.nameView.getText().toString());
                intent.putExtras(bundle);
                HomeNewsItemView.this.context.startActivity(intent);
            }
        });
        this.newsListView = (NoScrollListView) this.rootView.findViewById(R.id.home_news_list);
        addView(this.rootView);
    }

    public void setListAdapter(BaseAdapter adapter) {
        this.newsListView.setAdapter(adapter);
    }

    public void setMoreUrl(String url) {
        this.moreUrl = url;
    }

    public void applyTheme() {
        // The BLACK face uses fixed ARGB values; every other face takes the white theme colors
        // from resources.
        if (AppSettings2.getInstance().lookFace == LookFace.BLACK) {
            this.divider.setBackgroundColor(-15523028);
            this.nameView.setTextColor(-2694931);
            this.rootView.setBackgroundColor(-14275272);
            this.moreButton.setTextColor(-7105387);
        } else {
            this.divider.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_grey));
            this.nameView.setTextColor(getResources().getColor(R.color.theme_white_main_screen_tab_text));
            this.rootView.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
            this.moreButton.setTextColor(getResources().getColor(R.color.theme_white_main_screen_tab_text));
        }
        ((BaseAdapter) this.newsListView.getAdapter()).notifyDataSetChanged();
    }
}
