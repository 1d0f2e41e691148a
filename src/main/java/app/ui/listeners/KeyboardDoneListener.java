package app.ui.listeners;

/**
 * Told when the user closes the trade keyboard with its done key.
 */
public interface KeyboardDoneListener extends SecureKeyboardController.KeyboardDoneListener {
}
