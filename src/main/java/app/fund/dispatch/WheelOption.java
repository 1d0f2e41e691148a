/*
 * Models a labelled picker column whose value is one of its option strings, selected by a
 * one-character key and cached in resolved. Options sort by that resolved text, while equality is
 * by identity.
 */
package app.fund.dispatch;

public class WheelOption implements Comparable {
    public String label;
    public String[] options;
    public String resolved;
    public String key = null;

    // Picks the option whose first character equals the key (the first option otherwise) and caches it.
    public String resolveSelected() {
        // Once resolved is set, later changes to key or options leave the result unchanged.
        // options must be non-empty, and when a key is set, every option checked needs at least
        // one character.
        if (this.resolved == null) {
            int selectedIndex = 0;
            String selectedKey = this.key;
            if (selectedKey != null) {
                int i = 0;
                while (true) {
                    String[] strArr = this.options;
                    if (i < strArr.length) {
                        if (selectedKey.equals(strArr[i].subSequence(0, 1))) {
                            selectedIndex = i;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
            }
            this.resolved = this.options[selectedIndex];
        }
        return this.resolved;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to the same option instance.
        if (obj instanceof WheelOption) {
            return this == obj;
        }
        return false;
    }

    @Override
    public String toString() {
        return this.label;
    }

    @Override
    public int compareTo(Object another) {
        // Two distinct options with the same resolved text compare as 0 yet are not equal.
        return resolveSelected().compareTo(((WheelOption) another).resolveSelected());
    }
}
