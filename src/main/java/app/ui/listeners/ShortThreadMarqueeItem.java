/*
 * Marquee listener tied to the given layout through a qualified superclass constructor call; the
 * home view argument is not used.
 */
package app.ui.listeners;

import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.widget.ShortThreadHomeView;
import com.android.dazhihui.ui.widget.VerticalMarqueeLayout;

import java.util.List;

public class ShortThreadMarqueeItem extends VerticalMarqueeLayout<List<ShortThreadVo>>.MarqueeListener{
    public ShortThreadMarqueeItem(ShortThreadHomeView view, VerticalMarqueeLayout layout) {
        layout.super();
    }

}
