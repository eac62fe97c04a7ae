/*
 * Adapts the iterator d to one of three behaviors, fixed by the constructor through c. Mode 0
 * converts each element of a k_2's c with that k_2's d. Mode 1 wraps each map entry in K2_2 and
 * notifies a p3_2 owner after a removal. Mode 2 maps sequence elements through the sequence's
 * function and refuses removal.
 */
package com.google.common.base

import com.google.common.collect.K2_2
import com.google.common.collect.p3_2

class j_2 : MutableIterator<Any?> {
    @JvmField
    val c: Int
    @JvmField
    val d: MutableIterator<Any?>
    @JvmField
    val f: Any

    constructor(sequence: kotlin.sequences.f) {
        f = sequence
        d = (sequence.b as Sequence<Any?>).iterator() as MutableIterator<Any?>
        c = 2
    }

    constructor(iterable: k_2) {
        f = iterable
        d = iterable.c.iterator()
        c = 0
    }

    constructor(owner: p3_2, iterator: MutableIterator<Any?>) {
        f = owner
        d = iterator
        c = 1
    }

    override fun hasNext(): Boolean {
        return when (c) {
            0 -> d.hasNext()
            1 -> d.hasNext()
            else -> d.hasNext()
        }
    }

    override fun next(): Any? {
        return when (c) {
            0 -> {
                val map = f as k_2
                val input = d.next()
                // Conversion happens lazily, once for each call to next.
                map.d.convert(input)
            }
            1 -> {
                val input = d.next() as MutableMap.MutableEntry<Any?, Any?>
                K2_2(input, 1)
            }
            else -> {
                val sequence = f as kotlin.sequences.f
                (sequence.c as (Any?) -> Any?).invoke(d.next())
            }
        }
    }

    override fun remove() {
        when (c) {
            0 -> d.remove()
            1 -> {
                // The underlying entry is removed first, so owner.d() runs only after the removal
                // has taken place.
                d.remove()
                val owner = f as p3_2
                owner.d()
            }
            else -> throw UnsupportedOperationException(
                "Operation is not supported for read-only collection"
            )
        }
    }
}
