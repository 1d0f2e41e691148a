package com.android.dazhihui.ui.model.stock;

/**
 * Decides whether an indicator (by its name, e.g. "MACD") is offered for the stock on show.
 */
public interface SupportDecision {
    boolean support(String name);
}
