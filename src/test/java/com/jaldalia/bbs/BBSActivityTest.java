/*
 * Tests the forum screens against StandIn, with the phone's device id set to Start.IMEI so that
 * posts and comments are stored under that nickname. topics() builds BBSActivity and waits for its
 * list; row() reads one field of a list item; add() and topic() insert records that the screens
 * then fetch. The tests cover paging, opening a topic with its pictures, commenting, previous and
 * next navigation, writing a topic, picture sizing and content that is empty or will not parse.
 */
package com.jaldalia.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import kankan.wheel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.jaldalia.info.ContentXMLReader;

import DalteRia.wang.JiaXuntong.AccountTest;
import DalteRia.wang.JiaXuntong.Start;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BBSActivityTest {

	/** Runs the looper until the condition holds (background threads call the stand-in). */
	public static void until(BooleanSupplier c) throws Exception {
		// The loop runs at most 200 rounds of idle plus a 50 ms sleep, about ten seconds, and the
		// final assert fails the test if the condition never came true.
		for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(c.getAsBoolean());
	}

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// The app takes the device id from TelephonyManager, which is why the comment lookup below
		// can find records by nichen equal to Start.IMEI.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(Start.IMEI);
	}

	@After
	public void tearDown() throws Exception {
		StandIn.reset();
	}

	static ListView topics() throws Exception {
		BBSActivity bbs = Robolectric.buildActivity(BBSActivity.class).setup().get();
		ListView lv = bbs.findViewById(R.id.funny_listview);
		until(() -> lv.getAdapter() != null);
		return lv;
	}

	static Object row(ListView lv, int i, String key) {
		// Each adapter item is a Map keyed by field name, such as title, author, time or discuss.
		return ((Map<?, ?>) lv.getAdapter().getItem(i)).get(key);
	}

	/** A record for the stand-in: table, then pairs of field and value. */
	static void add(String... kv) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put(kv[i], kv[i + 1]);
		}
		StandIn.add(r);
	}

	static void topic(String infoid, String time, String content) {
		// Each topic is dated today at the given time, so later times sort nearer the top of the
		// list.
		add("table", "topic", "infoid", infoid, "categoryid", "152", "title", "今天的帖" + infoid,
				"dateline", StandIn.date(0) + " " + time, "nickname", Start.IMEI, "content", content);
	}

	@Test
	public void listShowsTenNewestTopicsAndMoreLoadsTheNextPage() throws Exception {
		ListView lv = topics();
		// Ten topics plus a "more" row at position 10 make 11 rows.
		assertEquals(11, lv.getCount());
		assertEquals("早高峰人民南路堵车", row(lv, 0, "title"));
		assertEquals("评论2次", row(lv, 0, "discuss"));
		assertEquals("用户000112", row(lv, 0, "author"));
		assertEquals(StandIn.date(-1) + " 07:20:00", row(lv, 0, "time"));
		assertEquals("匿名", row(lv, 9, "author"));
		assertEquals("更多趣闻", row(lv, 10, "title"));
		lv.performItemClick(null, 10, 0);
		// Clicking the "more" row fetches the next page, and the count rises to 13.
		until(() -> lv.getCount() == 13);
		assertEquals("成都绕城高速周末车多", row(lv, 11, "title"));
	}

	@Test
	public void topicShowsItsContentAndEachPictureAndTakesAComment() throws Exception {
		topics().performItemClick(null, 4, 0);
		Activity show = Start.next(5000);
		TextView nr = show.findViewById(R.id.nr);
		until(() -> nr.getText().toString().contains("折多山下雪"));
		assertEquals("川藏线自驾回来了", ((TextView) show.findViewById(R.id.wytx)).getText().toString());
		// The pictures are cached in content order as 0.bmp and 1.bmp.
		ImageSpan[] pics = ((Spanned) nr.getText()).getSpans(0, nr.length(), ImageSpan.class);
		assertEquals(2, pics.length);
		assertTrue(pics[0].getSource().endsWith("/DiscussCaches/0.bmp"));
		assertTrue(pics[1].getSource().endsWith("/DiscussCaches/1.bmp"));
		Button btpl = show.findViewById(R.id.btpl);
		Button btckpl = show.findViewById(R.id.btckpl);
		// The view-comments button stays disabled until a comment has been posted from this
		// screen.
		assertFalse(btckpl.isEnabled());
		btpl.performClick();
		assertEquals("输入不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) show.findViewById(R.id.etpl)).setText("路上注意&安全");
		btpl.performClick();
		until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(btckpl.isEnabled());
		// The topic at row 4 has infoid 8, and the comment is stored with the ampersand intact.
		assertEquals("路上注意&安全", StandIn.find("comment", "infoid", "8", "nichen", Start.IMEI).get(0).get("pllr"));
		btckpl.performClick();
		ListView lst = Start.next(5000).findViewById(R.id.lstpl);
		assertEquals("路上注意&安全", ((Map<?, ?>) lst.getAdapter().getItem(lst.getCount() - 1)).get("nr"));
	}

	@Test
	public void nextShowsTheFollowingTopicWhoseCommentsAreListed() throws Exception {
		topics().performItemClick(null, 0, 0);
		Activity show = Start.next(5000);
		TextView nr = show.findViewById(R.id.nr);
		until(() -> nr.getText().toString().contains("人民南路二段"));
		// On the first topic there is no previous topic, so that button is disabled.
		assertFalse(show.findViewById(R.id.previous).isEnabled());
		show.findViewById(R.id.next).performClick();
		until(() -> nr.getText().toString().contains("洗车正当时"));
		assertEquals("洗车的好天气", ((TextView) show.findViewById(R.id.wytx)).getText().toString());
		AccountTest.offline(() -> {
			show.findViewById(R.id.btckpl).performClick();
			// Viewing comments while offline must still close the spinner.
			until(() -> !BBSShowActivity.progressDialog.isShowing());
		});
		show.findViewById(R.id.btckpl).performClick();
		ListView lst = Start.next(5000).findViewById(R.id.lstpl);
		assertEquals(1, lst.getCount());
		assertEquals("用户000202", ((Map<?, ?>) lst.getAdapter().getItem(0)).get("nc"));
		assertEquals("明天要下雨了", ((Map<?, ?>) lst.getAdapter().getItem(0)).get("nr"));
	}

	@Test
	public void writeRefusesAnEmptyFieldAndPostsANewTopicWhoseTitleTheListShowsWhole() throws Exception {
		ListView lv = topics();
		// The write button belongs to the activity layout rather than the list, so it is found
		// through the root view.
		lv.getRootView().findViewById(R.id.funny_write_button).performClick();
		Activity write = Start.next(5000);
		((EditText) write.findViewById(R.id.write_et1)).setText("加油&洗车哪家划算");
		write.findViewById(R.id.write_button).performClick();
		assertEquals("输入不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.write_et2)).setText("国庆节小客车免费通行。");
		write.findViewById(R.id.write_button).performClick();
		ListView again = Start.next(5000).findViewById(R.id.funny_listview);
		assertTrue(write.isFinishing());
		until(() -> again.getAdapter() != null);
		assertEquals(11, again.getCount());
		// The new topic comes first, with its title whole despite the '&'.
		assertEquals("加油&洗车哪家划算", row(again, 0, "title"));
		assertEquals("用户000001", row(again, 0, "author"));
	}

	@Test
	public void topicShowsEachPictureWhateverItsTypeOrAMissingOne() throws Exception {
		String pic = "http://pic.forum-service.example/pic/bbs/";
		// The picture record gives 20.bmp its size as 40 by 30.
		add("table", "picture", "path", "/pic/bbs/20.bmp", "width", "40", "height", "30");
		// Only URLs become pictures: the .gif and .jpg mentions in plain text must stay text, and
		// gone.jpg has no picture behind it.
		topic("20", "10:00:00", "<p>动图.gif发不上来</p><p>" + pic + "20.bmp</p><p>" + pic + "8a.jpg</p><p>" + pic
				+ "gone.jpg</p><p>" + pic + "12a.jpg</p><p>原图是.jpg格式</p>");
		ListView lv = topics();
		lv.performItemClick(null, 0, 0);
		BBSShowActivity show = (BBSShowActivity) Start.next(5000);
		TextView nr = show.findViewById(R.id.nr);
		until(() -> nr.getText().toString().contains("原图是.jpg格式"));
		assertTrue(nr.getText().toString().contains("动图.gif发不上来"));
		ImageSpan[] pics = ((Spanned) nr.getText()).getSpans(0, nr.length(), ImageSpan.class);
		// Three of the four picture URLs yield spans; the first takes the 40 px width from the
		// record.
		assertEquals(3, pics.length);
		assertEquals(40, pics[0].getDrawable().getIntrinsicWidth());
		assertEquals(80, pics[2].getDrawable().getIntrinsicWidth());
		BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Random r = new Random(1);
		// Pixels from a seeded Random do not compress, so the PNG file passes 100 KB the same way
		// on every run.
		for (int i = 0; i < 300 * 200; i++) {
			img.setRGB(i % 300, i / 300, r.nextInt());
		}
		File big = File.createTempFile("big", ".bmp");
		ImageIO.write(img, "png", big);
		assertTrue(big.length() > 100 * 1024);
		// The large file's drawable keeps its full width of 300.
		assertEquals(300, show.imageGetter.getDrawable(big.getPath()).getIntrinsicWidth());
		assertNull(show.getPhoto("pic/bbs/8a.jpg"));
		assertNull(((BBSActivity) lv.getContext()).getPhoto("pic/bbs/8a.jpg"));
	}

	@Test
	public void topicWithoutContentOrWithUnreadableContentClosesItsDialog() throws Exception {
		// Topic 21 at 10:00 comes first and has no content; topic 22 at 09:00 comes next, with a
		// bare '&' that is not well-formed XML.
		topic("21", "10:00:00", "");
		topic("22", "09:00:00", "<p>加油&洗车</p>");
		topics().performItemClick(null, 0, 0);
		BBSShowActivity show = (BBSShowActivity) Start.next(5000);
		// Each of the two topics must close the progress dialog even though its content cannot be
		// shown.
		until(() -> !show.pd.isShowing());
		show.findViewById(R.id.next).performClick();
		until(() -> !show.pd.isShowing());
		assertTrue(show.findViewById(R.id.previous).isEnabled());
	}

	@Test
	public void contentKeepsItsMarkupWhole() throws Exception {
		String html = "<p>见<a href=\"http://x.example/a\">这里</a></p><img src=\"http://x.example/b.jpg\"></img>";
		// ContentXMLReader must return nested markup inside content unchanged, with tags and
		// attributes kept.
		assertEquals(html, new ContentXMLReader().parseXml("<root><content>" + html + "</content></root>").get(0).getContent());
	}
}
