/* Stand-in for PHPRPC's util.Cast (not served by any registry): turns an answer's value into a String. */
package util;

public class Cast {
	public static String toString(Object o) {
		return o == null ? null : o.toString();
	}
}
