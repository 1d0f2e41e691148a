/*
 * Holds one outlet's data. The adapter shows branchAddress instead of address when it is
 * non-empty, and shows the phone only when it is present.
 */
package app.outlet;

import com.baidu.mapapi.model.inner.GeoPoint;

/**
 * 营业部信息
 */
public class OutletInfo {

    /**
     * 营业部名称
     */
    public String name;

    /**
     * 营业部地址
     */
    public String address;

    /**
     * 非空时代替营业部地址显示的地址
     */
    public String branchAddress;

    /**
     * 电话
     */
    public String phone;

    public String area;

    public String remark;

    /**
     * 地理位置
     */
    public GeoPoint location;

}
