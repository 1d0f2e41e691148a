/*
 * Orders JpNewsVo items ascending by getSort(). For example, sorts 3 and 5 give 3 - 5 = -2, so the
 * item with 3 comes first.
 */
package app.trade.listener;

import com.android.dazhihui.ui.delegate.view.HomeNewsView;
import com.android.dazhihui.ui.model.stock.JpNewsVo;

import java.util.Comparator;

public class JpNewsSortComparator implements Comparator {
    public JpNewsSortComparator(HomeNewsView homeNewsView){ }

    @Override
    public int compare(Object o1, Object o2) {
        JpNewsVo news1 = (JpNewsVo) o1;
        JpNewsVo news2 = (JpNewsVo) o2;
        return news1.getSort() - news2.getSort();
    }
}
