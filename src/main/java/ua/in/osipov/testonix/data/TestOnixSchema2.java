/*
 * Declares an interface that has no members or constants.
 */
package ua.in.osipov.testonix.data;

public interface TestOnixSchema2 {
}
