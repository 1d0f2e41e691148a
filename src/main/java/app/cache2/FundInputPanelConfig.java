package app.cache2;

/**
 * The settings a FundInputPanel (the level-2 tick cache) is made with; its only instance gets
 * none (null), and it reads none.
 */
public class FundInputPanelConfig {
}
