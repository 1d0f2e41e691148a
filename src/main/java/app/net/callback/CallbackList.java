/*
 * Collects RequestLifecycle objects so a group of requests can be cancelled together, or reset and
 * dropped at once.
 */
package app.net.callback;

import java.util.ArrayList;
import java.util.List;

public class CallbackList {
    public List<RequestLifecycle> callbacks;

    /**
     * Null is ignored, the list is created on first use, and an object already present by equals
     * is not added again.
     */
    public void addCallback(RequestLifecycle callback) {
        if (callback == null) {
            return;
        }
        if (this.callbacks == null) {
            this.callbacks = new ArrayList();
        }
        if (!this.callbacks.contains(callback)) {
            this.callbacks.add(callback);
        }
    }

    public void resetAll() {
        if (this.callbacks != null && !this.callbacks.isEmpty()) {
            for (int i = 0; i < this.callbacks.size(); i++) {
                this.callbacks.get(i).reset();
            }
            // Empties the list after every entry is reset; cancelAll leaves the entries in place.
            this.callbacks.removeAll(this.callbacks);
        }
    }

    public void cancelAll() {
        if (this.callbacks != null && !this.callbacks.isEmpty()) {
            for (int i = 0; i < this.callbacks.size(); i++) {
                this.callbacks.get(i).cancel();
            }
        }
    }
}
