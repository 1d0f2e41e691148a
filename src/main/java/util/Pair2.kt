/*
 * A serializable two-value holder with value equality, where null components hash as 0.
 */
package util

import java.io.Serializable

class Pair2<A, B> constructor(first: A, second: B) : Serializable {
    val first: A
    val second: B

    override fun toString(): String {
        return "($first, $second)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Any Pair2 passes this check whatever its type arguments, because they are erased at
        // runtime.
        if (other !is Pair2<*, *>) {
            return false
        }
        return first == other.first && second == other.second
    }

    /**
     * A first hash of 2 and a second hash of 5 give 2*31+5 = 67.
     */
    override fun hashCode(): Int {
        return (first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)
    }

    init {
        this.first = first
        this.second = second
    }
}
