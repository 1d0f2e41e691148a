/*
 * Shows guide images in a ViewPager whose pages are ImageViews built on demand from
 * UserLeadImages.leadImageIds. Only the last page reacts to a tap, which calls close(). close()
 * optionally starts a redirect and then finishes the screen.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.format.UserLeadImages;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;

import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * Pages through the guide images (UserLeadImages). A tap on the last image closes the guide;
 * with the "gallry" extra at 1 (opened during start-up) the main screen opens first.
 */
public class LeadScreen extends BaseActivity {
    public int gallery;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // The key is read as "gallry". Without extras, or without the key, the value is 0 and
        // close() only finishes.
        gallery = extras == null ? 0 : extras.getInt("gallry", 0);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return UserLeadImages.leadImageIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its ImageView itself, so identity is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(LeadScreen.this);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setImageResource(UserLeadImages.leadImageIds[position]);
                // Only the last image is clickable, so the guide can be left only from its final
                // page.
                if (position == getCount() - 1) {
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            close();
                        }
                    });
                }
                // The adapter must add the page to the container itself. destroyItem removes the
                // same view when the pager drops the page.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
    }

    public void close() {
        if (gallery == 1) {
            // The redirect intent is built from RedirectServiceData(this, null, 2) and started
            // before finish(), so it opens as the guide closes.
            startActivity(RedirectHelper.getRedirectIntent(new RedirectServiceData(this, null, 2)));
        }
        finish();
    }
}
