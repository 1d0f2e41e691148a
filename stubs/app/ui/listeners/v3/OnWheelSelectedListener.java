package app.ui.listeners.v3;

/**
 * Stand-in for the wheel picker library's selection listener (the LoopView picker the app bundles
 * under its own package names, served by no registry): told the index a wheel settles on.
 */
public interface OnWheelSelectedListener {
    void onItemSelected(int index);
}
