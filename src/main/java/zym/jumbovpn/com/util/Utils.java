/*
 * Declares the Utils class in the util package; it has no members.
 */
package zym.jumbovpn.com.util;

public class Utils {
}
