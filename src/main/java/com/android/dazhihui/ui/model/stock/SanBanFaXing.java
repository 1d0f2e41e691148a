/*
 * Decodes one issuance record from a PacketReader and formats its fields as display strings looked
 * up by Chinese label. parseHeader must run first: it reads the two decimal counts, the bit mask
 * sign and, for protocol 0xd02 only, total and count. parseContent then reads one field group for
 * each set bit from 0 to 9 in ascending order, because the stream is read in sequence. getData
 * formats prices with priceDecimal and volumes with Functions.formatVolume, and shows -- for
 * missing values.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.protocol.PacketReader;
import app.format.PriceFormat;

import com.android.dazhihui.util.Functions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class SanBanFaXing {
  public static final String TAG = "SanBanFaXing";

  private static final String dataEmpty = "--";
  public static final int MAX_VALID_BIT = 9;

  public static boolean isSanBanFaXing(StockVo code) {
    // True only for a Shanghai or Shenzhen market whose first getmData2939 value is 40; a null or
    // empty array gives false.
    int[] typeArr = code.getmData2939();
    boolean isSHSZ = Functions.isShSzMarket(code.getMarketType());
    if (isSHSZ && typeArr != null) {
      if (typeArr.length > 0 && typeArr[0] == 40) {
        return true;
      }
    }
    return false;
  }

  public int priceDecimal = 0;
  public int rateDecimal = 0;
  public long sign = 0;
  public int count = 0;
  public int total = 0;
  /**
   * 发行代码 0x0000
   */
  public String faXingCode;
  /**
   * 发行简称 0x0001
   */
  public String faxingName;
  /**
   * 标地代码 0x0002
   */
  public String biaoDiCode;
  /**
   * 发行状态 0x0003
   */
  public int faXingState;
  /**
   * 发行数量 0x0004
   */
  public long faXingVolume;
  /**
   * 询价最小价格 0x0005
   */
  public long priceMin;
  /**
   * 询价最大价格 0x0005
   */
  public long priceMax;
  /**
   * 询价开始日期 0x0006
   */
  public long dateStart;
  /**
   * 询价结束日期 0x0006
   */
  public long dateEnd;
  /**
   * 询价数量下限 0x0007
   */
  public long volumeMin;
  /**
   * 询价数量上限 0x0007
   */
  public long volumeMax;
  /**
   * 发行日期 0x0008
   */
  public long faXingDate;
  /**
   * 发行价格 0x0009
   */
  public long faXingJia;

  public int protocol;

  public SanBanFaXing(int protocol) {
    this.protocol = protocol;
  }

  private void parseData(PacketReader bh, int bit) {
    switch (bit) {
      case 0:
        faXingCode = bh.readString();
        break;
      case 1:
        faxingName = bh.readString();
        break;
      case 2:
        biaoDiCode = bh.readString();
        break;
      case 3:
        faXingState = bh.readSignedByte();
        break;
      case 4:
        faXingVolume = bh.readLong();
        break;
      case 5:
        priceMin = bh.readCompactLong();
        priceMax = bh.readCompactLong();
        break;
      case 6:
        dateStart = bh.readCompactLong();
        dateEnd = bh.readCompactLong();
        break;
      case 7:
        volumeMin = bh.readCompactLong();
        volumeMax = bh.readCompactLong();
        break;
      case 8:
        faXingDate = bh.readCompactLong();
        break;
      case 9:
        faXingJia = bh.readCompactLong();
        break;
      default:
        Functions.log(TAG, "data for bit " + bit + " did not parse");
    }
  }

  public boolean parseContent(PacketReader bh) {
    boolean success = false;
    try {
      for (int i = 0; i <= MAX_VALID_BIT; i++) {
        // e.g. a sign with bits 0, 5 and 9 set reads faXingCode, then priceMin and priceMax, then
        // faXingJia; bits above 9 are ignored.
        if ((1 << i & sign) != 0) {
          parseData(bh, i);
        }
      }
      // A read failure returns false, and fields parsed before the failure keep their new values.
      success = true;
    } catch (Exception e) {
    }
    return success;
  }

  public boolean parseHeader(PacketReader bh) {
    boolean success = true;
    try {
      priceDecimal = bh.readSignedByte(); // 价格小数位数
      rateDecimal = bh.readSignedByte(); // 指标小数位数
      sign = bh.readLong(); // 数据位标志
      // Only this protocol carries total and count; for others, getTotal and getCount keep their
      // earlier values, which are 0 on a new object.
      if (protocol == 0xd02) { // 3330
        total = bh.readShort();
        count = bh.readShort();
      }
    } catch (Exception e) {
      success = false;
    }
    return success;
  }

  /**
   * priceDecimal, sign and the other header values keep their values here.
   */
  public void clear() {
    faXingCode = null;
    faxingName = null;
    biaoDiCode = null;
    faXingState = 0;
    faXingVolume = 0;
    priceMin = 0;
    priceMax = 0;
    dateStart = 0;
    dateEnd = 0;
    volumeMin = 0;
    volumeMax = 0;
    faXingDate = 0;
    faXingJia = 0;
  }

  public String getData(String name) {
    if (name == null) {
      return dataEmpty;
    }
    String value;
    // Several labels can read one field, e.g. three lower-price labels all read priceMin.
    switch (name) {
      case "发行数量":
        value = faXingVolume > 0
          ? Functions.formatVolume(String.valueOf(faXingVolume))
          : dataEmpty;
        break;
      case "发行价格":
        value = PriceFormat.formatOrBlank(faXingJia, priceDecimal);
        break;
      case "询价开始日期":
        value = getDate(dateStart);
        break;
      case "询价结束日期":
        value = getDate(dateEnd);
        break;
      case "申购价格下限":
      case "询价最小价格":
      case "询价价格下限":
        value = PriceFormat.formatOrBlank(priceMin, priceDecimal);
        break;
      case "申购数量下限":
      case "询价数量下限":
        // A zero or negative volume shows -- instead of a formatted 0.
        value = volumeMin > 0
          ? Functions.formatVolume(String.valueOf(volumeMin))
          : dataEmpty;
        break;
      case "申购价格上限":
      case "询价最大价格":
      case "询价价格上限":
        value = PriceFormat.formatOrBlank(priceMax, priceDecimal);
        break;
      case "申购数量上限":
      case "询价数量上限":
        value = volumeMax > 0
          ? Functions.formatVolume(String.valueOf(volumeMax))
          : dataEmpty;
        break;
      case "询价价格区间":
        value = PriceFormat.formatOrBlank(priceMin, priceDecimal) + " / "
          + PriceFormat.formatOrBlank(priceMax, priceDecimal);
        break;
      case "发行状态":
        if (faXingState == 'I') {
          value = "询价";
        } else if (faXingState == 'F') {
          value = "申购";
        } else {
          value = dataEmpty;
        }
        break;
      case "标的代码":
      case "标的券代码":
        value = biaoDiCode;
        break;
      case "发行日期":
        value = getDate(faXingDate);
        break;
      case "发行简称":
        value = faxingName;
        break;
      case "发行代码":
        value = faXingCode;
        break;
      case "募资总额":
        // The raw product is formatted with priceDecimal as if it were a price.
        value = faXingVolume > 0 && faXingJia > 0 ? PriceFormat
          .formatOrBlank(faXingVolume * faXingJia, priceDecimal) : dataEmpty;
        break;
      case "募资总额上限":
        // The product is scaled to a float first: volume 1000 and priceMax 1250 with priceDecimal
        // 2 give 1250000 / 100 = 12500.0 before formatLargeFloat.
        value = faXingVolume > 0 && priceMax > 0 ? PriceFormat
          .formatLargeFloat((float) ((double) (faXingVolume * priceMax) / Math.pow(10, priceDecimal))) : dataEmpty;
        break;
      case "募资总额下限":
        value = faXingVolume > 0 && priceMin > 0 ? PriceFormat
          .formatLargeFloat((float) ((double) (faXingVolume * priceMin) / Math.pow(10, priceDecimal))) : dataEmpty;
        break;
      default:
        Functions.log("PRW", "getData error, name = " + name);
        value = dataEmpty;
        break;
    }
    // String fields that were never parsed are null and show as -- as well.
    return value != null ? value : dataEmpty;
  }

  public String getCode() {
    return getData("发行代码");
  }

  public String getFullName(String name) {
    // Returns the label unchanged.
    return name;
  }

  public String getDate(long date) {
    // Zero, the value clear leaves, shows --. An eight-digit yyyyMMdd number is rewritten with
    // slashes as yyyy/MM/dd, and a value that fails to parse comes back as its raw digits.
    if (date == 0) {
      return dataEmpty;
    }
    String dateStr;
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
      Date date1 = sdf.parse(String.valueOf(date));
      sdf.applyLocalizedPattern("yyyy/MM/dd");
      dateStr = sdf.format(date1);
    } catch (ParseException e) {
      dateStr = String.valueOf(date);
    }
    return dateStr;
  }

  public int getColor(String name) {
    // Always -1 in this class, whatever the label.
    return -1;
  }

  public int getTotal() {
    return total;
  }

  public int getCount() {
    return count;
  }
}
