package util

import java.io.Serializable

class Pair2<A, B> constructor(first: A, second: B) : Serializable {
    val first: A
    val second: B

    override fun toString(): String {
        return "($first, $second)"
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is Pair2<*, *>) {
            return false
        }
        // Components are compared by value, so a null component matches only null.
        return first == obj.first && second == obj.second
    }

    override fun hashCode(): Int {
        // A null component hashes as 0, so (null, null) hashes to 0.
        return (first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)
    }

    init {
        this.first = first
        this.second = second
    }
}
