package app.stock.chart.detail;

import android.content.Context;
import android.view.View;

import com.android.dazhihui.ui.screen.stock.NewsXgfxDetailScreen;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * Header setup for NewsXgfxDetailScreen: sets the type and the title
 * "新股发行" and finishes the screen when child 0 is clicked; getTitle is a
 * no-op.
 */
public class IpoHeaderCallback implements DzhHeader.HeaderListener {
    public final NewsXgfxDetailScreen owner;

    public IpoHeaderCallback(NewsXgfxDetailScreen newsXgfxDetailScreen) {
        owner = newsXgfxDetailScreen;
    }

    @Override // com.android.dazhihui.ui.widget.DzhHeader.HeaderListener
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        titleConfig.type = 40;
        titleConfig.title = "新股发行";
        titleConfig.childClickListener = new DzhHeader.ChildClickListener() {
            @Override // com.android.dazhihui.ui.widget.DzhHeader.ChildClickListener
            public boolean OnChildClick(View child) {
                // Every header child must carry an Integer tag; a null tag throws on unboxing.
                // Children other than 0 are still reported as handled by returning true.
                if (((Integer) child.getTag()).intValue() != 0) {
                    return true;
                }
                // Child 0 closes the screen; nothing else in this header reacts to clicks.
                owner.finish();
                return true;
            }
        };
    }

    @Override // com.android.dazhihui.ui.widget.DzhHeader.HeaderListener
    public void getTitle(DzhHeader header) {
    }
}
