/*
 * Pairs a fixed array of names with same-length arrays of detail strings and colors. clear resets
 * each detail to the "--" placeholder and each color to nameColor.
 */
package com.android.melnero.ui.model.stock;

import java.util.Arrays;

public class DetailDisplayData {

  public static final String EMPTY = "--";
  public final String[] names;
  public final String[] details;

  public int nameColor;
  public final int[] detailColors;

  public DetailDisplayData(String[] names, int nameColor){
    this(names);
    clear(nameColor);
  }

  /**
   * The colors stay 0 until clear runs, and the two-argument constructor makes that call.
   */
  public DetailDisplayData(String[] names){
    this.names = names;
    this.details = new String[names.length];
    Arrays.fill(details, EMPTY);
    this.detailColors = new int[names.length];
  }

  public void clear(){
    Arrays.fill(details, EMPTY);
    Arrays.fill(detailColors, nameColor);
  }

  public void clear(int color){
    this.nameColor = color;
    clear();
  }

  public boolean isInvalid(){
    return names.length == 0;
  }
}
