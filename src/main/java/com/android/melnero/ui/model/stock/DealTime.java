/*
 * Reads a table of trading sessions from a PacketReader and counts how many interval-long bars fit
 * in it, with each time written as hour*100+minute. parse reads the interval, the session count
 * and then a start/end pair per session, adds up the bars into sum, and keeps the first start and
 * the last end. getCount applies the same minute arithmetic to any span, using the stored
 * interval.
 */
package com.android.melnero.ui.model.stock;

import app.net.protocol.PacketReader;
import app.trade.args.CommonHelper;

import java.util.Arrays;

public class DealTime
{
  public int interval;
  public int timeNum;
  public short[][] dealTimes;
  public int firstOpen;
  public int latestClose;
  public int sum;

  public DealTime() {
  }

  public DealTime(int interval, int timeNum, short[][] dealTimes, int firstOpen, int latestClose,
      int sum) {
    this.interval = interval;
    this.timeNum = timeNum;
    this.dealTimes = dealTimes;
    this.firstOpen = firstOpen;
    this.latestClose = latestClose;
    this.sum = sum;
  }

  public static DealTime parse(PacketReader data){
    // The read order (interval byte, count short, then start/end shorts) must match the packet
    // layout. interval must be nonzero once any session is read, or the division below throws
    // ArithmeticException.
    int interval = data.readByte();
    int timeNum = data.readShort();

    short[][] dealTimes = new short[timeNum][2];
    int firstOpen = 0;
    int latestClose = 0;
    int sum = 0;

    for (int i=0;i<timeNum;i++){
      int start = data.readShort();
      int end = data.readShort();
      dealTimes[i][0] = (short) start;
      dealTimes[i][1] = (short) end;
      int startHour = getHour(start);
      int endHour = getHour(end);
      int startMin = getMin(start);
      int endMin = getMin(end);
      // Same-day session: with 930 to 1130 and interval 5, the minutes are 30-30+2*60=120, and
      // 120/5 adds 24. Each session is truncated on its own, so leftover minutes are dropped.
      if (startHour<=endHour){
        sum += (endMin - startMin + (endHour - startHour) * 60) / interval;
      }else{
        // the session runs past midnight
        sum += CommonHelper.multiplyAdd(endHour, 60, endMin, (23-startHour)*60+60-startMin) / interval;
      }
      // With zero sessions, firstOpen, latestClose and sum all stay 0.
      if (i == 0){
        firstOpen = start;
      }
      if (i == timeNum-1){
        latestClose = end;
      }
    }

    return new DealTime(interval,timeNum,dealTimes,firstOpen,latestClose,sum);
  }

  /**
   * Counts bars between two hhmm times using the interval read by parse; for example,
   * getCount(1300,1500) with interval 1 gives 120.
   */
  public int getCount(int start,int end){
      return getCount(start,end,interval);
  }

  private int getCount(int start,int end ,int interval){
    int startHour = getHour(start);
    int endHour = getHour(end);
    int startMin = getMin(start);
    int endMin = getMin(end);

    int ret = 0;
    if (startHour<=endHour){
      ret = endMin - startMin + (endHour - startHour) * 60;
    }else{
      ret = CommonHelper.multiplyAdd(endHour, 60, endMin, (23-startHour)*60+60-startMin);
    }

    return  ret/interval;
  }

  public static int getHour(int t){
    return t/100;
  }

  public static int getMin(int t){
    return t%100;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("DealTime{");
    sb.append("interval=").append(interval);
    sb.append(", dealTimes=").append(Arrays.deepToString(dealTimes));
    sb.append(", firstOpen=").append(firstOpen);
    sb.append(", latestClose=").append(latestClose);
    sb.append(", sum=").append(sum);
    sb.append('}');
    return sb.toString();
  }
}
