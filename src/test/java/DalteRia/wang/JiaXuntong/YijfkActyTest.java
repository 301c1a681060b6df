/*
 * Checks the feedback screen YijfkActy: a send with the phone field empty is refused with a toast,
 * an offline send reports failure and leaves the screen open with its spinner hidden, and a later
 * send succeeds, finishes the screen and stores a guestbook record in StandIn. StandIn is reset in
 * finally.
 */
package DalteRia.wang.JiaXuntong;

import static com.jaldalia.bbs.BBSActivityTest.until;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class YijfkActyTest {

	@Test
	public void feedbackRefusesThePresetTextSaysAFailedSendAndIsStored() throws Exception {
		StandIn.start();
		try {
			YijfkActy yj = Robolectric.buildActivity(YijfkActy.class).setup().get();
			((EditText) yj.findViewById(R.id.etyj)).setText("违法查询能不能加上摩托车");
			yj.findViewById(R.id.bttjyj).performClick();
			// The phone field is still empty, so the send is refused before any request is made.
			assertEquals("请填写完整信息！", ShadowToast.getTextOfLatestToast());
			((EditText) yj.findViewById(R.id.ethm)).setText("13880001234");
			AccountTest.offline(() -> {
				yj.findViewById(R.id.bttjyj).performClick();
				until(() -> "反馈失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
			});
			assertEquals(false, yj.progressDialog.isShowing());
			// After the failure the screen stays open, so the same button can retry.
			assertEquals(false, yj.isFinishing());
			yj.findViewById(R.id.bttjyj).performClick();
			until(() -> "添加成功！谢谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(true, yj.isFinishing());
			// The stored record holds exactly the content and contact that were typed.
			Map<String, String> g = StandIn.find("guestbook").get(0);
			assertEquals("违法查询能不能加上摩托车", g.get("content"));
			assertEquals("13880001234", g.get("contact"));
		} finally {
			StandIn.reset();
		}
	}
}
