/*
 * Iterates in one of two modes, chosen by the constructor through c. In mode 1 it scans the slot
 * arrays of an a_2, skips slots whose weak key is cleared or whose value is null, and yields
 * callback(key, value) for each live pair. In mode 0 it yields each distinct key of a
 * LinkedListMultimap once, in order of first appearance, and fails fast when the map's modCount
 * changes other than through remove. The fields p, g and d mean different things in each mode:
 * value, key and slot index in mode 1, or last node, next node and expected modCount in mode 0.
 */
package com.google.common.collect

import com.google.common.base.y_2

import java.io.Serializable
import java.util.ConcurrentModificationException
import java.util.HashSet
import java.util.NoSuchElementException

import kotlinx.coroutines.debug.internal.a_2
import kotlinx.coroutines.debug.internal.k_2
import kotlinx.coroutines.debug.internal.l_2

class G1_2 : MutableIterator<Any?> {
    @JvmField
    val u: Any
    @JvmField
    val f: Serializable
    @JvmField
    var p: Any? = null
    @JvmField
    var g: Any? = null
    @JvmField
    var d: Int
    @JvmField
    val c: Int

    constructor(core: a_2, callback: (Any?, Any?) -> Any?) {
        u = core
        f = callback as Serializable
        d = -1
        // Primes the first live slot, so hasNext only has to compare d with the slot count.
        a()
        c = 1
    }

    constructor(map: LinkedListMultimap<*, *>) {
        u = map
        f = HashSet<Any?>(J2_2.l(map.keySet().size))
        g = map.head
        d = map.modCount
        c = 0
    }

    // Moves to the next slot that still holds both a live key and a value.
    fun a() {
        var value: Any? = null
        val core = u as a_2
        while (true) {
            if (++d >= core.a) return
            val weakRef = core.d_2.get(d) as k_2? ?: continue
            val candidate = weakRef.get() ?: continue
            g = candidate
            value = core.e_2.get(d)
            if (value is l_2) value = value.a
            if (value != null) break
        }
        p = value
    }

    override fun hasNext(): Boolean {
        return when (c) {
            0 -> {
                if ((u as LinkedListMultimap<*, *>).modCount != d) {
                    throw ConcurrentModificationException()
                }
                g != null
            }
            else -> d < (u as a_2).a
        }
    }

    override fun next(): Any? {
        return when (c) {
            0 -> {
                val map = u as LinkedListMultimap<*, *>
                if (map.modCount != d) {
                    throw ConcurrentModificationException()
                }

                val node = g as I1_2? ?: throw NoSuchElementException()
                p = node
                val keys = f as HashSet<Any?>
                keys.add(node.c)
                var following: I1_2?
                do {
                    following = (g as I1_2).f
                    g = following
                } while (following != null && !keys.add(following.c))
                (p as I1_2).c
            }
            else -> {
                if (d >= (u as a_2).a) {
                    throw NoSuchElementException()
                }
                // Uses the pair found by the previous scan, then advances so that hasNext sees the
                // next live slot.
                val w = (f as (Any?, Any?) -> Any?).invoke(g, p)
                a()
                w
            }
        }
    }

    override fun remove() {
        when (c) {
            0 -> {
                val map = u as LinkedListMultimap<Any?, Any?>
                if (map.modCount != d) {
                    throw ConcurrentModificationException()
                }
                y_2.t(
                    p != null,
                    "no calls to next() since the last call to remove()"
                )
                map.removeAllNodes((p as I1_2).c)
                p = null
                // Resyncs the expected count, so this iterator's own removal does not raise
                // ConcurrentModificationException on the next call.
                d = map.modCount
            }
            else -> throw UnsupportedOperationException("not implemented")
        }
    }
}
