/*
 * Value object wrapping a required encoding name; equality and hash depend only on that name, so
 * two Encodings with equal names match as map keys. A null name fails at construction with a
 * NullPointerException.
 */
package app.transport2;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Encoding)) {
            return false;
        }
        Encoding that = (Encoding) o;
        return this.name.equals(that.name);
    }

    @Override
    public final int hashCode() {
        return 1 * 1000003 ^ name.hashCode();
    }

    @Override
    public final String toString() {
        return "Encoding{" +
                "name=\"" + name + "\"" +
                "}";
    }
}
