/*
 * Final class that overrides equals and hashCode and has no fields.
 */
package n7;

public final class aa_2 {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
