package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

public interface TabPageListener extends ViewPager.OnPageChangeListener {
}
