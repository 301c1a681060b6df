/*
 * Checks MoreAppActivity, whose list adapter is set some time after setup; that is why each read
 * waits with until first. A tap asks for confirmation, and the positive button starts an
 * ACTION_VIEW intent on the entry's download address. The second test adds an entry with
 * ampersands in every field to check that they survive reading, and checks that a reused row view
 * is not later given a different row's picture.
 */
package DalteRia.wang.JiaXuntong;

import static com.jaldalia.bbs.BBSActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.jaldalia.xml.AppXMLReader;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

	@Test
	public void listHidesThisAppAndATapOpensTheTappedApp() throws Exception {
		StandIn.start();
		MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
		ListView list = more.findViewById(R.id.moreapp_list);
		until(() -> list.getAdapter() != null);
		// StandIn's default data gives two rows.
		assertEquals(2, list.getCount());
		// The adapter's titles carry a leading space.
		assertEquals(" 违章提醒", ((Map<?, ?>) list.getAdapter().getItem(1)).get("title"));
		list.performItemClick(null, 1, 1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否下载此应用?", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The started intent is read from the application, not the activity, since that is where
		// Robolectric records it.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://apps.example/download/weizhang.apk", view.getDataString());
	}

	@Test
	public void anAppWithAmpersandsShowsWholeAndAReusedRowGetsNoOtherPicture() throws Exception {
		StandIn.start();
		Map<String, String> app = new LinkedHashMap<String, String>();
		app.put("table", "app");
		app.put("title", "查违章&缴罚款");
		app.put("pic", "http://pic.forum-service.example/pic/app/jiaofei.png");
		app.put("content", "<p class=\"ind\">违章&罚款一站办</p>");
		app.put("url", "http://apps.example/download/jiaofei.apk?from=jxt&v=2");
		StandIn.add(app);
		try {
			// AppXMLReader reads the content text of a one-entry document.
			assertEquals("新违章", new AppXMLReader().parseXml("<root><app><content>新违章</content></app></root>").get(0).getContent());
			MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
			ListView list = more.findViewById(R.id.moreapp_list);
			until(() -> list.getAdapter() != null);
			// The added entry comes after the two defaults, at position 2.
			assertEquals(" 查违章&缴罚款", ((Map<?, ?>) list.getAdapter().getItem(2)).get("title"));
			// The paragraph markup is removed from the content, but the ampersand is kept.
			assertEquals("违章&罚款一站办", ((Map<?, ?>) list.getAdapter().getItem(2)).get("content"));
			list.performItemClick(null, 2, 2);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The query string keeps both of its ampersands.
			assertEquals("http://apps.example/download/jiaofei.apk?from=jxt&v=2", view.getDataString());
			Adapter a = list.getAdapter();
			View v = a.getView(0, null, list);
			more.addContentView(v, new ViewGroup.LayoutParams(100, 100));
			// v is passed back as the convert view for row 2 before row 0's picture has arrived.
			a.getView(2, v, list);
			View w = a.getView(0, null, list);
			more.addContentView(w, new ViewGroup.LayoutParams(100, 100));
			// A fresh row-0 view w waits for its picture; by then v must still have none, so a
			// picture loaded for a view's former row is not set on it.
			until(() -> ((ImageView) w.findViewById(R.id.moreapp_img)).getDrawable() != null);
			assertNull(((ImageView) v.findViewById(R.id.moreapp_img)).getDrawable());
		} finally {
			StandIn.reset();
		}
	}
}
