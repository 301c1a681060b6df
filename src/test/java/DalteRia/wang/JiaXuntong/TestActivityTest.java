/*
 * Checks that the share button of TestActivity starts nothing while the Weibo singleton has no
 * access token, and starts a ShareActivity carrying the share text once a token is set. The token
 * is cleared in a finally block because Weibo.getInstance() is shared and a leftover token would
 * change later tests.
 */
package DalteRia.wang.JiaXuntong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weibo.net.ShareActivity;
import com.weibo.net.Weibo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	@Test
	public void shareOpensTheShareScreenWithTheTextOnlyWhenSignedIn() {
		Activity a = Robolectric.buildActivity(TestActivity.class).setup().get();
		a.findViewById(R.id.btnShare).performClick();
		// Signed out, the click must queue no intent at all.
		assertNull(shadowOf(a).getNextStartedActivity());
		Weibo.getInstance().setAccessToken(new Weibo.Token("token", "secret"));
		try {
			a.findViewById(R.id.btnShare).performClick();
			shadowOf(a).getNextStartedActivity(); // the empty second ShareActivity TestActivity starts itself
			// The intents come off the queue in start order, so the one behind the skipped intent
			// is the share screen.
			Intent share = shadowOf(a).getNextStartedActivity();
			assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
			assertEquals(true, share.getStringExtra(ShareActivity.EXTRA_WEIBO_CONTENT).startsWith("我刚使用驾讯通手机客户端"));
		} finally {
			Weibo.getInstance().setAccessToken(null);
		}
	}
}
