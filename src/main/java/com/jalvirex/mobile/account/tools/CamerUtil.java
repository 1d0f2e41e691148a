/*
 * Picks a camera size from a device list. The list is sorted by width, then the first size larger
 * than the target on both sides with a ratio near 1.33 is chosen, or else the widest one.
 * getInstance lazily creates one shared instance.
 */
package com.jalvirex.mobile.account.tools;

import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description：相机分辨率选择工具
 */
public class CamerUtil {
    public static final String tag = "yan";
    public static CamerUtil myCamPara = null;
    public CameraSizeComparator sizeComparator = new CameraSizeComparator();

    public static CamerUtil getInstance() {
        if (myCamPara == null) {
            myCamPara = new CamerUtil();
            return myCamPara;
        } else {
            return myCamPara;
        }
    }

    /**
     * 判断是否近似等比
     */
    public boolean equalRate(Camera.Size size, float rate) {
        // For 1280x720, r is 1.78, which is 0.45 away from 1.33, so it fails; 1600x1200 gives
        // 1.333 and passes.
        float r = (float) (size.width) / (float) (size.height);
        if (Math.abs(r - rate) <= 0.2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 得到最合适的照片分辩率
     */
    public Camera.Size getPictureSize(List<Camera.Size> sizes, int width, int height) {
        // Sorting reorders the caller's list in place.
        Collections.sort(sizes, sizeComparator);
        int i = 0;
        for (Camera.Size s : sizes) {
            i++;
            if ((s.width > width) && (s.height > height) && equalRate(s, 1.33f)) {
                break;
            }
        }
        // For 640x480, 1280x720 and 1600x1200 with target 1024x768, the loop breaks at the third
        // entry, i is 3 and index 2 is returned. With no match, the last entry is returned; an
        // empty list makes get(-1) throw.
        return sizes.get(i - 1);
    }

    /**
     * 得到合适的预览分辩率
     */
    public Camera.Size getPreviewSize(List<Camera.Size> sizes, int width, int height) {
        Collections.sort(sizes, sizeComparator);
        int i = 0;
        for (Camera.Size s : sizes) {
            i++;
            if ((s.width > width) && (s.height > height)
                    && equalRate(s, 1.33f)
                    ) {
                break;
            }
        }
        return sizes.get(i - 1);
    }

    /**
     * Description：按宽度升序比较
     */
    public class CameraSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            // Only width is compared, so sizes of equal width keep their order, because
            // Collections.sort is stable.
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
