/*
 * Shows a text advert for one position code, looked up in AdvertManager's shared AdvertVo.
 * refresh, which setAdvCode also runs, goes through onAdExposed: a found advert goes to
 * onAdLoaded, which stores it, sets the first item's text, applies the look colours and calls
 * onLoadStart to show it; anything missing goes to onLoadFailed. A close and an error end in
 * onLoadFailed too, which clears the stored advert. Tapping the text opens the first item's
 * callurl in BrowserActivity. Colours come either from a TextStyleSetter or from the resource ids
 * given to setColors.
 */
package com.android.dazhihui.ui.widget.adv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.stock.redpoint.AdvertListener;
import app.ui.theme.LookFace;
import app.web.AdvertManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.melnero.ui.model.stock.AdvertVo;

/**
 * One advert position (advCode): the text of the first item of the advert that
 * AdvertManager's list holds for the position, and a close button. It is GONE while there is no
 * such advert, after a close, or while visible is false; the state listener hears 1 when the
 * advert shows and 2 when it goes.
 */
public class AdvertView extends FrameLayout implements AdvertListener {

    public interface TextStyleSetter {
        void applyTextStyle(TextView tv, LookFace theme);
    }

    public interface AdvertStateListener {
        void onAdvertStateChanged(int advertState);
    }

    /**
     * Read only in onLoadStart, so changing it has no effect on the current visibility until the
     * next load.
     */
    public boolean visible = true;
    public int advCode;
    /**
     * The advert last loaded, or null after onLoadFailed; the text tap passes it to onAdClicked,
     * which ignores null.
     */
    public AdvertVo.AdvertData advert;
    public TextView textView;
    public ImageButton closeButton;
    public AdvertStateListener stateListener;
    public TextStyleSetter textStyleSetter;
    /**
     * Colour resource ids where 0 means none; refreshLookFace skips any id that is 0.
     */
    public int blackColorRes;
    public int whiteColorRes;
    public int textColorRes;

    public AdvertView(Context context) {
        this(context, null);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        closeButton = new ImageButton(context);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setImageResource(R.drawable.icon_close_advert);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed();
            }
        });
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked(advert);
            }
        });
        // Hidden until an advert is found, so a view whose position has no advert takes no space.
        setVisibility(View.GONE);
    }

    public ImageButton getAdvCloseButton() {
        return closeButton;
    }

    public void setOnAdvertStateChangeListener(AdvertStateListener listener) {
        this.stateListener = listener;
    }

    public void setCustomTextAdStyle(TextStyleSetter setter) {
        this.textStyleSetter = setter;
    }

    public void setAdvCode(int code) {
        this.advCode = code;
        // The lookup runs at once; if AdvertManager holds no data yet, the view stays hidden until
        // refresh is called again.
        refresh();
    }

    /** Background colours (resource ids) for the black and white looks, and the text colour (0 keeps it). */
    public void setColors(int blackColorRes, int whiteColorRes, int textColorRes) {
        this.blackColorRes = blackColorRes;
        this.whiteColorRes = whiteColorRes;
        this.textColorRes = textColorRes;
        refreshLookFace();
    }

    public void refresh() {
        onAdExposed();
    }

    public void refreshLookFace() {
        LookFace face = AppSettings2.getInstance().lookFace;
        // A style setter takes over fully: the background and text colour ids are then ignored.
        if (textStyleSetter != null) {
            textStyleSetter.applyTextStyle(textView, face);
            return;
        }
        // With the WHITE look and whiteColorRes 0 the background is left as it was; blackColorRes
        // serves every look other than WHITE.
        int bg = face == LookFace.WHITE ? whiteColorRes : blackColorRes;
        if (bg != 0) {
            setBackgroundColor(getResources().getColor(bg));
        }
        if (textColorRes != 0) {
            textView.setTextColor(getResources().getColor(textColorRes));
        }
    }

    @Override
    public void onAdExposed() {
        AdvertVo adverts = AdvertManager.getInstance().advertVo;
        // A missing AdvertVo or a null data list gives null, so getAdvert is called only when data
        // exists.
        AdvertVo.AdvertData data = adverts == null || adverts.data == null ? null : adverts.getAdvert(advCode);
        if (data == null || data.advList == null || data.advList.isEmpty()) {
            onLoadFailed();
            return;
        }
        onAdLoaded(data);
    }

    @Override
    public void onAdLoaded(AdvertVo.AdvertData data) {
        this.advert = data;
        textView.setText(data.advList.get(0).text);
        refreshLookFace();
        onLoadStart();
    }

    @Override
    public void onLoadStart() {
        // The listener hears 1 even when visible is false and the view stays GONE.
        setVisibility(visible ? View.VISIBLE : View.GONE);
        if (stateListener != null) {
            stateListener.onAdvertStateChanged(1);
        }
    }

    @Override
    public void onAdClicked(AdvertVo.AdvertData data) {
        if (data == null || data.advList == null || data.advList.isEmpty()) {
            return;
        }
        // Only the first item's link is used; a null or empty url makes the tap do nothing.
        String url = data.advList.get(0).callurl;
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getContext(), BrowserActivity.class);
            intent.putExtra("nexturl", url);
            intent.putExtra("names", data.advList.get(0).text);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android refuses the start with an exception.
            if (!(getContext() instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onAdClosed() {
        // A close only hides the view and drops the stored advert; the next refresh finds the same
        // data and shows it again.
        onLoadFailed();
    }

    @Override
    public void onAdError() {
        onLoadFailed();
    }

    @Override
    public void onLoadFailed() {
        advert = null;
        setVisibility(View.GONE);
        if (stateListener != null) {
            stateListener.onAdvertStateChanged(2);
        }
    }
}
