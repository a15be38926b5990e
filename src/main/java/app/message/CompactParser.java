/*
 * Declares CompactParser in app.message, a public class with no fields or methods.
 */
package app.message;

public class CompactParser {
}
