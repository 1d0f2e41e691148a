/*
 * Full-screen dimmed overlay that holds a menu panel and slides it in or out. Children added to
 * it, including views inflated from XML, go into an inner vertical container rather than into the
 * overlay itself. show makes the overlay visible, starts a bottom or top in-animation chosen by
 * gravity, and takes focus so the back key reaches onKeyDown. hide starts the matching
 * out-animation, and that animation's end listener hides both views. Tapping the dimmed area
 * outside the container hides the menu while clickOutClose is true.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import app.trade.args.CommonHelper;

import com.android.melnero.R;

public class PopupMenu extends LinearLayout {
	public LinearLayout container;
	public Animation bottomInAnim;
	public Animation bottomOutAnim;
	public Animation topInAnim;
	public Animation topOutAnim;
	public boolean clickOutClose = true; 
	public SearchView.OnCloseListener onCloseListener;
	/**
	 * Holds the raw gravity from the android:gravity XML attribute, or a value set directly. Only
	 * an exact Gravity.BOTTOM selects the bottom animations; any other value, including 0 and
	 * combined flags such as bottom|center, uses the top ones.
	 */
	public int gravity;
	
	public PopupMenu(Context context) {
		super(context);
		applyAttributes(null);
	}
	
    public PopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }
    public PopupMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }
    @SuppressWarnings("deprecation")
	public final void applyAttributes(AttributeSet attrs) {
    	if(attrs != null){//android:gravity="top"
    		String sgravity = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "gravity");
    		if(sgravity != null && !sgravity.isEmpty()){
    			// The raw attribute value is read as hex after dropping its first two characters,
    			// so "0x50" gives 80, which equals Gravity.BOTTOM. A value without that
    			// two-character prefix, or with non-hex digits, makes parseInt throw.
    			gravity = Integer.parseInt(sgravity.substring(2), 16);
    		}
    	}
    	setBackgroundColor(getResources().getColor(android.R.color.black));
    	// Alpha 100 out of 255 makes the black overlay partly see-through.
    	getBackground().setAlpha(100);
    	setOnClickListener(new OnClickListener() {
    	    @Override
    	    public void onClick(View v) {
    	        // Clicks inside the panel never land here, because the container is clickable and
    	        // consumes them.
    	        if(clickOutClose){
    	            hide();
    	        }
    	    }
    	});
    	setOrientation(LinearLayout.HORIZONTAL);
    	container = new LinearLayout(getContext());
    	container.setClickable(true);
		LinearLayout.LayoutParams lp = CommonHelper.linearLayoutParamsWithOrientation(container, LinearLayout.VERTICAL, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	// super.addView is needed because this class's own addView redirects into container, and
    	// calling it here would add container to itself.
    	super.addView(container, -1 ,lp);
    	// All four animations are loaded once per instance, and only the two out-animations get
    	// listeners.
    	bottomInAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.menu_bottom_in);
    	bottomOutAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.menu_bottom_out);
    	topInAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.menu_top_in);
    	topOutAnim = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.menu_top_out);
    	topOutAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The visibility drops to GONE only after the slide-out finishes, so the panel
				// stays on screen while it animates.
				container.setVisibility(GONE);
				setVisibility(GONE);
			}
		});
    	bottomOutAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				container.setVisibility(GONE);
				setVisibility(GONE);
			}
		});
	}
    
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
       // The index is ignored and the child is appended to container, so views declared in XML
       // under this overlay end up inside the panel in declaration order.
       container.addView(child, params);
    }
    public boolean isShowing(){
    	return getVisibility() == VISIBLE;
    }
    public void show(){
    	// The overlay is made visible before the container animates, because a child of an
    	// invisible parent would not be drawn.
    	setVisibility(VISIBLE);
		if(gravity == Gravity.BOTTOM){
			container.startAnimation(bottomInAnim);
		}else{
			container.startAnimation(topInAnim);
		}
		container.setVisibility(VISIBLE);
    	// Focus in touch mode lets the back key be delivered to onKeyDown while the menu is up.
    	setFocusableInTouchMode(true);
		requestFocusFromTouch();
    }
    
    public void hide(){
        if(gravity == Gravity.BOTTOM){
            container.startAnimation(bottomOutAnim);
        }else{
            container.startAnimation(topOutAnim);
        }
        // The container and the overlay go GONE when the out animation ends. The listener runs on
        // every call, even if the menu was already hidden.
        if(onCloseListener != null)
            onCloseListener.onClose();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the menu and is consumed only when the menu is showing; otherwise the key
        // falls through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(isShowing()){
                hide();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    public void setClickOutClose(boolean flag){
    	clickOutClose = flag;
    }
    
    /**
     * hide ignores the return value of the listener's onClose.
     */
    public void setOnCloseListener(SearchView.OnCloseListener  onCloseListener){
    	this.onCloseListener = onCloseListener;
    }
}
