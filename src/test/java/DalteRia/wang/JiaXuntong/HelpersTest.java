/*
 * Checks two plain helpers without Robolectric: BASE64 round-trips the UTF-8 bytes of a short
 * phrase, and DateFunction converts between yyyy-MM-dd text and epoch milliseconds.
 */
package DalteRia.wang.JiaXuntong;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;

public class HelpersTest {

	@Test
	public void base64EncodesAndDecodes() throws Exception {
		assertEquals("6am+6K6v6YCa", BASE64.encode("驾讯通".getBytes("UTF-8")));
		assertEquals("驾讯通", new String(BASE64.decode("6am+6K6v6YCa"), "UTF-8"));
	}

	@Test
	public void dateFunctionReadsAndWritesMonths() {
		// GregorianCalendar months count from zero, so 4 is May, at local midnight.
		long may20 = new GregorianCalendar(2013, 4, 20).getTimeInMillis();
		assertEquals(may20, new DateFunction().fromDateStringToLong("2013-05-20"));
		assertEquals("2013-05-20", new DateFunction().fromLongToDate(may20));
	}
}
