/*
 * Empty marker interface; RobotApplyLoader implements it, but it declares no methods.
 */
package app.trade.newstock;

public interface DialogClickListener {
}
