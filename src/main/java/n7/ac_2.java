/*
 * Declares an empty public final class ac_2 in package n7.
 */
package n7;

public final class ac_2 {
}
