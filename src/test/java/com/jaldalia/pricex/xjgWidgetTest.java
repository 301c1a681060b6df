/*
 * Checks xjgWidget against StandIn: once the prices load, each fuel's price appears split into
 * whole, decimal and tenth fields. If a fuel has no price dated today, the widget shows an
 * update-failed toast; that test shifts the diesel records one day ahead and resets StandIn in
 * finally.
 */
package com.jaldalia.pricex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import DalteRia.wang.JiaXuntong.AccountTest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class xjgWidgetTest {

	@Test
	public void theSpareCardShowsTodaysPrices() throws Exception {
		StandIn.start();
		xjgWidget x = new xjgWidget(Robolectric.buildActivity(Activity.class).setup().get());
		// The price97 tenth field is the one the test polls on, as the sign that the price fields
		// have been filled.
		AccountTest.until(() -> x.price97Tenth.getText().length() > 0);
		// The expected texts carry their padding, so the fields are padded to a fixed width.
		assertEquals("  7|2| 1", x.price0Whole.getText() + "|" + x.price0Decimal.getText() + "|" + x.price0Tenth.getText());
		assertEquals("  7| 9| 3", x.price97Whole.getText() + "|" + x.price97Decimal.getText() + "|" + x.price97Tenth.getText());
	}

	@Test
	public void aFuelWithoutAPriceTodaySaysTheUpdateFailed() throws Exception {
		StandIn.start();
		try {
			for (Map<String, String> r : StandIn.find("price", "typename", "0#柴油")) {
				r.put("jgrq", StandIn.date(1)); // diesel's first price comes tomorrow
			}
			new xjgWidget(Robolectric.buildActivity(Activity.class).setup().get());
			AccountTest.until(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			StandIn.reset();
		}
		// The toast text is still readable after the reset, so the assert sits outside the try.
		assertEquals("油价更新失败", ShadowToast.getTextOfLatestToast());
	}
}
