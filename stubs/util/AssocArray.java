/* Stand-in for PHPRPC's util.AssocArray (not served by any registry): the answer of a call, as a map. */
package util;

import java.util.HashMap;

public class AssocArray {
	private final HashMap map;

	public AssocArray(HashMap map) {
		this.map = map;
	}

	public HashMap toHashMap() {
		return map;
	}
}
