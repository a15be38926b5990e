/*
 * Supplies the char whose code is zero, the null character.
 */
package app.network;

public class CharUtils {
    public static char nullChar() {
        return 0;
    }
}
