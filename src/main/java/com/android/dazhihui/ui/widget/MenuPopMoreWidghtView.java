/*
 * A drop-down panel that shows grouped menu entries in a ListView over a clickable background. The
 * constructor inflates the layout, wires the retract icon and the background to onClick, and
 * builds slide and fade animations. Callers feed groups through setData, which rebuilds the
 * adapter's list and keeps the adapter's red-point listener registered with the RedPointManager
 * singleton. onAttachedToWindow and onDetachedFromWindow add and remove that registration as the
 * panel enters and leaves a window. setTheme switches colors and icons between the BLACK look and
 * the other looks.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ads.AppSettings2;
import app.ui.listeners.MenuPopHideAnimationListener;
import app.ui.listeners.MenuPopShowAnimationListener;
import app.ui.listeners.MoreMenuAdapter;
import app.ui.listeners.MoreMenuRedPointListener;
import app.stock.redpoint.RedPointManager;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigVo;
import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;

import java.util.ArrayList;
import java.util.List;

public class MenuPopMoreWidghtView extends RelativeLayout implements View.OnClickListener {

    public ListView listView;
    public TranslateAnimation slideOutAnim;
    public AlphaAnimation fadeOutAnim;
    public MoreMenuAdapter adapter;
    public ImageView img_retract;
    public RelativeLayout rl_bg;

    // 切换主题色
    public LookFace theme = AppSettings2.getInstance().lookFace;
    public OnRetractListener listener;
    public Context mContext;
    public boolean showAll = false;

    public TranslateAnimation slideInAnim;
    public AlphaAnimation fadeInAnim;

    /**
     * Tapping either the retract icon or the dimmed background closes the panel. The listener is
     * told first, whatever the state. The hide animations play only when the panel is expanded and
     * no animation is running.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_retract || id == R.id.rl_bg) {
            if (listener != null) listener.onRetract();
            if (expanded && !animating) {
                listView.startAnimation(slideOutAnim);
                rl_bg.startAnimation(fadeOutAnim);
            }
        }
    }

    public void setClickListener(OnRetractListener listener) {
        this.listener = listener;
    }

    /**
     * Sums the measured heights of all rows and limits the list to displayHeight only when the
     * rows are taller. Example: 12 rows of 90 px total 1080, so a displayHeight of 800 fixes the
     * list at 800. A smaller total leaves the current height unchanged.
     */
    public void setContentHeight(int displayHeight) {
        int total = 0;
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter != null) {
                for (int index = 0; index < adapter.getCount(); index++) {
                    // Passes a null convertView, so every row view is created again on each call,
                    // just for measuring.
                    View view = adapter.getView(index, null, listView);
                    if (view != null) {
                        // A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
                        // size.
                        view.measure(0, 0);
                        total += view.getMeasuredHeight();
                    }
                }
            }
        }
        if (displayHeight < total) {
            LayoutParams params = (LayoutParams) listView.getLayoutParams();
            params.height = displayHeight;
            listView.setLayoutParams(params);
        }
    }

    public void setData(List<MarketSubMenuConfigVo.TopSubMenuItem> list) {
        if (list != null && adapter != null) {
            // The adapter reads loaded as the show-all flag, so set it before rebuilding the
            // groups.
            adapter.loaded = showAll;
            adapter.topMenus.clear();
            for (int i = 0; i < list.size(); i++) {
                MarketSubMenuConfigVo.TopSubMenuItem item = list.get(i);
                // 不显示全部时，第一组去掉前四项
                if (!adapter.loaded && i == 0 && item.subnames.size() > 4) {
                    List<LeftMenuConfigVo.LeftMenuItem> subnames = item.subnames;
                    MarketSubMenuConfigVo.TopSubMenuItem restItem = new MarketSubMenuConfigVo.TopSubMenuItem();
                    ArrayList<LeftMenuConfigVo.LeftMenuItem> restNames = new ArrayList<>();
                    restNames.addAll(subnames.subList(4, subnames.size()));
                    restItem.subnames = restNames;
                    restItem.id = item.id;
                    restItem.fname = item.fname;
                    adapter.topMenus.add(restItem);
                } else {
                    adapter.topMenus.add(item);
                }
            }
            adapter.notifyDataSetChanged();
            // The RedPointListener is made once per adapter and reused. It is added to the shared
            // RedPointManager only if that same instance is not already registered.
            if (adapter.redPointListener == null) {
                adapter.redPointListener = new MoreMenuRedPointListener(adapter);
            }
            RedPointManager manager = RedPointManager.getInstance();
            RedPointManager.RedPointListener observer = adapter.redPointListener;
            if (observer != null && !manager.listeners.contains(observer)) {
                manager.listeners.add(observer);
            }
            // Triggers an immediate red-point refresh for this key after the data changes.
            adapter.redPointListener.onPointChanged(10012);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null && adapter.redPointListener != null) {
            RedPointManager manager = RedPointManager.getInstance();
            // Registers and refreshes only when detaching removed the listener, so a registration
            // made by setData is not repeated.
            if (!manager.listeners.contains(adapter.redPointListener)) {
                manager.listeners.add(adapter.redPointListener);
                adapter.redPointListener.onPointChanged(10012);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (adapter != null && adapter.redPointListener != null) {
            // Unregisters so the singleton's listener list does not keep this adapter while the
            // panel is off screen.
            RedPointManager.getInstance().listeners.remove(adapter.redPointListener);
        }
        super.onDetachedFromWindow();
    }

    public interface OnRetractListener {
        void onRetract();
    }

    /**
     * Notifies the adapter so visible rows rebind under the new theme. Every look other than BLACK
     * takes the second branch. rl_bg has no null check and must already exist, which the
     * constructor ensures.
     */
    public void setTheme(LookFace theme) {
        this.theme = theme;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (theme == LookFace.BLACK) {
            rl_bg.setBackgroundColor(Color.parseColor("#B3000000"));
            if (img_retract != null) {
                img_retract.setImageResource(R.drawable.icon_self_stock_retract_black);
            }
            if (listView != null) {
                listView.setBackgroundColor(mContext.getResources().getColor(R.color.theme_black_header_bg));
            }
        } else {
            rl_bg.setBackgroundColor(Color.parseColor("#4d000000"));
            if (img_retract != null) {
                img_retract.setImageResource(R.drawable.icon_self_stock_retract_white);
            }
            if (listView != null) {
                listView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public MenuPopMoreWidghtView(Context context) {
        this(context, null);
    }

    public MenuPopMoreWidghtView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuPopMoreWidghtView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        LayoutInflater.from(getContext()).inflate(
                R.layout.layout_menu_pop_widght, this);
        listView = (ListView) findViewById(R.id.listView);
        img_retract = (ImageView) findViewById(R.id.img_retract);
        img_retract.setOnClickListener(this);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_bg.setOnClickListener(this);

        adapter = new MoreMenuAdapter(mContext);
        listView.setAdapter(adapter);

        // Moves the list up by its own full height, from Y offset 0 to -1 relative to itself, in
        // 200 ms.
        slideOutAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        slideOutAnim.setDuration(200);
        slideOutAnim.setAnimationListener(new MenuPopHideAnimationListener(
                MenuPopMoreWidghtView.this));

        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(200);

        // The reverse slide, from one height above back to place. fillAfter keeps the final
        // position after the animation ends.
        slideInAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        slideInAnim.setDuration(200);
        slideInAnim.setFillAfter(true);
        slideInAnim.setAnimationListener(new MenuPopShowAnimationListener(
                MenuPopMoreWidghtView.this));

        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(200);
        fadeInAnim.setFillAfter(true);
    }

    /**
     * Read in onClick: the hide animations play only while expanded is true and animating is
     * false.
     */
    public boolean expanded = false;
    public boolean animating = false;

}
