/*
 * Holds four drawable resource ids as one shared constant array.
 */
package app.format;

import com.android.dazhihui.R;

public interface UserLeadImages {
    // 引导页图片
    public static final Integer[] leadImageIds = { R.drawable.user_lead1,R.drawable.user_lead2,R.drawable.user_lead3,R.drawable.user_lead4 };

}
