/*
 * Handles an RTB advert response. It finds the first advert item whose image string contains the
 * returned curl, picks that item's image URL and records it on the screen. It then shows the
 * advert at once from the image cache, or after an asynchronous image load. Nothing happens once
 * the screen is destroyed, or when the result or the advert list is null.
 */
package app.stock.chart.detail;

import app.avatar.ImageLoader;
import app.stock.redpoint.AdvertRequest;

import com.android.melnero.ui.model.stock.AdvertVo;
import com.android.dazhihui.ui.model.stock.RTBAdvertResultVo;
import com.android.dazhihui.ui.screen.stock.AppRestoreAdvertScreen;

public class AdvertLoadListener implements AdvertRequest.RtbAdvertCallback {
    public final AppRestoreAdvertScreen screen;
    public final AdvertVo.AdvertData data;

    public AdvertLoadListener(AppRestoreAdvertScreen screen, AdvertVo.AdvertData data) {
        this.screen = screen;
        this.data = data;
    }

    @Override
    public void onResult(RTBAdvertResultVo result) {
        // Results that arrive after the screen is destroyed are dropped, so no view work runs on
        // it.
        if (screen.destroyed) {
            return;
        }
        if (result == null || data.advList == null) {
            return;
        }
        // 按 curl 查找第一个匹配的广告项，并取其图片地址
        String imgUrl = null;
        int index = -1;
        // Each item is tested against img first, then against img_ext. A hit in img takes match
        // image 0 and a hit in img_ext takes match image 3, and the first hit ends the loop.
        // Example: item 2's img lacks curl but its img_ext contains it, so index becomes 2 and
        // imgUrl is getMatchImg()[3].
        for (int i = 0; i < data.advList.size(); i++) {
            int indexTemp = data.advList.get(i).img.indexOf(result.curl);
            String[] imgTemp = data.advList.get(i).getMatchImg();
            if (indexTemp != -1) {
                index = i;
                if (imgTemp != null) {
                    imgUrl = imgTemp[0];
                }
                break;
            } else if (data.advList.get(i).img_ext != null) {
                indexTemp = data.advList.get(i).img_ext.indexOf(result.curl);
                if (indexTemp != -1) {
                    index = i;
                    if (imgTemp != null) {
                        imgUrl = imgTemp[3];
                    }
                    break;
                }
            }
        }
        // Assigned even when no item matched, in which case it is null.
        screen.adImageUrl = imgUrl;
        if (index > -1) {
            final AdvertVo.AdvItem item = data.advList.get(index);
            // A cached copy is shown synchronously through showAdvert. Otherwise the image is
            // loaded and goes through displayAdvert with the same result.
            byte[] imgBytes = ImageLoader.getInstance(screen).getCachedBytes(imgUrl);
            if (imgBytes != null) {
                screen.showAdvert(new AdvertVo.AdvertBitmap(imgBytes, data, item), result);
            } else {
                ImageLoader.getInstance(screen).load(imgUrl, null, null, new ImageLoader.LoadListener() {
                    @Override
                    public void loadOver(String url, byte[] img) {
                        AppRestoreAdvertScreen.displayAdvert(screen, new AdvertVo.AdvertBitmap(img, data, item), result);
                    }
                });
            }
        }
    }
}
