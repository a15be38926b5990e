/*
 * Extends BaseItem with one private priority value that starts at 73.
 */
package app.message;

public class ExtendedSettings extends BaseItem {
	private int priority = 73;
}
