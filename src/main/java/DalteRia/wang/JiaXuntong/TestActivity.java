/*
 * Shares a fixed promotional text to Weibo, with a picture if one exists on external storage, and
 * then opens the share screen. If the checkbox is ticked, it also posts a follow request built
 * from the stored access token.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.weibo.net.ShareActivity;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.io.File;

/*
 * 微博
 */
public class TestActivity extends Activity {

	Weibo mWeibo = Weibo.getInstance();
	CheckBox checkBox;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeline);
		ExitApplication.getInstance().addActivity(this);
		Button getShare = (Button)findViewById(R.id.btnShare);
		checkBox=(CheckBox)findViewById(R.id.weibo_checkbox);
		getShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picture is "abc.jpg" at the root of external storage; if it is missing,
				// picPath becomes null and the text is shared without an image.
				File file = Environment.getExternalStorageDirectory();
				String sdPath = file.getAbsolutePath();
				String picPath = sdPath + "/" +"abc.jpg";
				File picFile = new File(picPath);
				if(!picFile.exists()) {
					picPath = null;
				}
				// A failed share is logged and ShareActivity is not opened.
				try {
					share2weibo("我刚使用驾讯通手机客户端，查询到了我车辆的违章信息，还直接进行处理，非常方便，你也试试吧   http://wap.vendor.example/khd", picPath);
					Intent i  = new Intent(TestActivity.this,ShareActivity.class);
					startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
					Log.d("r1", e.toString());
				}
				
				
			}
		});
	}
	/**
	 * Reads the token and secret from the access token held by the Weibo singleton, so one must be
	 * set there before the button is pressed.
	 */
	private void share2weibo(String str,String picPath) throws WeiboException {
	    Weibo weibo = Weibo.getInstance();
	    weibo.share2weibo(
	    	this,
	    	weibo.getAccessToken().getToken(),
	    	weibo.getAccessToken().getSecret(),
	    	str,
	    	picPath);
	    // With the box ticked, a form body of access_token and uid is POSTed to the friendships
	    // endpoint through a WebView that is never added to a layout.
	    if(checkBox.isChecked()) {
		    String a1="access_token="+weibo.getAccessToken().getToken();
		    String a2="uid=YOUR_WEIBO_UID";
		    String a=a1+"&"+a2;
		    WebView wv = new WebView(this);
		    wv.postUrl("https://api.weibo.com/2/friendships/create.json", a.getBytes());	 
	    }
	}
	 
}
