package network

import java.util.ArrayList

import okhttp3.Headers

import transcode.TranscodeEntry

/**
 * Collects header names and values. The same list also holds [TranscodeEntry] items
 * when [getTargetClasses] is used.
 */
class HeadersBuilder(kind: Int) {
    @JvmField
    var namesAndValues: ArrayList<Any?>

    init {
        // Kind 1 reserves room for 20 elements.
        namesAndValues = when (kind) {
            1 -> ArrayList(20)
            2 -> ArrayList()
            3 -> ArrayList()
            else -> ArrayList()
        }
    }

    /**
     * Adds a name/value pair while preserving prior values.
     */
    fun add(name: String, value: String) {
        namesAndValues.add(name)
        // Only the value is trimmed; the name is stored exactly as given.
        namesAndValues.add(value.trim())
    }

    /**
     * Returns [Headers] built from a copy of the collected names and values.
     */
    fun build(): Headers {
        @Suppress("UNCHECKED_CAST") // Defensive copy.
        return Headers((namesAndValues as List<String>).toTypedArray())
    }

    /**
     * Returns [target] alone if [source] is assignable to it; otherwise [target] once for every
     * entry that accepts [source] and produces a subtype of [target].
     */
    @Synchronized
    fun getTargetClasses(source: Class<*>, target: Class<*>): ArrayList<Class<*>> {
        val classes = ArrayList<Class<*>>()
        if (target.isAssignableFrom(source)) {
            classes.add(target)
            return classes
        }
        // Every element is cast to TranscodeEntry, so this must only run on a list that holds
        // entries rather than header strings.
        for (item in namesAndValues) {
            val entry = item as TranscodeEntry
            if (entry.fromClass.isAssignableFrom(source) && target.isAssignableFrom(entry.toClass)) {
                classes.add(target)
            }
        }
        return classes
    }

    fun removeByName(name: String) {
        var i = 0
        while (i < namesAndValues.size) {
            // Only even slots are compared, which holds while every entry came in as a name/value
            // pair through add.
            if (name.equals(namesAndValues[i] as String?, ignoreCase = true)) {
                namesAndValues.removeAt(i) // Remove the name.
                namesAndValues.removeAt(i) // Remove the value.
                // Stepping back two cancels the advance below, so the pair that slid into slot i
                // is checked too. For example, removing "a" from [a,1,a,2] removes at 0, leaves
                // [a,2], and checks slot 0 again.
                i -= 2
            }
            i += 2
        }
    }
}
