package app.stock.chart.detail;

import app.dravotec.ui.StockTableScreen;

/**
 * The plates tab of the market tabs: the plates of "market_vo" as tiles of their change, a tile
 * opening the plate's stocks (the plate tile page).
 */
public class PlateListFragment extends StockTableScreen {
}
