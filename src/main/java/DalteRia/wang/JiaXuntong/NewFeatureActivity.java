/*
 * Runs a swipe-through introduction of feature images held in a ViewFlipper with three dot
 * indicators. Touch events go to a GestureDetector that reports flings back to this activity. Each
 * right-to-left fling advances one page and highlights the matching dot. Reaching the fourth child
 * hides the dots, starts ExampleActivity and finishes this screen.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ViewFlipper;

public class NewFeatureActivity extends Activity implements GestureDetector.OnGestureListener {

	ViewFlipper flipper;// 轮播容器
	/**
	 * Four children are added, but only the first three get drawables; the fourth page is where
	 * the intro ends.
	 */
	ImageView feature1, feature2, feature3, feature4;// 轮播子图去掉第四个白色的

	GestureDetector detector;

	ViewFlipper viewFlipper;
	ImageView indicator_iv1, indicator_iv2, indicator_iv3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_feature);
		// The activity is both owner and listener, so onFling and the other callbacks below
		// receive the detector's results.
		detector = new GestureDetector(this);

		flipper = (ViewFlipper) findViewById(R.id.new_feature_vf);
		indicator_iv1 = (ImageView) findViewById(R.id.new_feature_iv1);
		indicator_iv2 = (ImageView) findViewById(R.id.new_feature_iv2);
		indicator_iv3 = (ImageView) findViewById(R.id.new_feature_iv3);
		// 填充数据
		feature1 = new ImageView(this);
		feature2 = new ImageView(this);
		feature3 = new ImageView(this);
		feature4 = new ImageView(this);
		feature1.setBackgroundResource(R.drawable.new_feature1);
		feature2.setBackgroundResource(R.drawable.new_feature2);
		feature3.setBackgroundResource(R.drawable.new_feature3);
		flipper.addView(feature1);
		flipper.addView(feature2);
		flipper.addView(feature3);
		flipper.addView(feature4);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	// 手势处理
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		// 当两点之间的距离超过60时。手势才能识别
		if (e1.getX() - e2.getX() > 60) {
			flipper.setInAnimation(inFromRightAnimation());
			flipper.setOutAnimation(outToLeftAnimation());
			// 手动：向右
			flipper.showNext();

			// Index after advancing. With children 0 to 3, one fling from the first page lands on
			// 1 and lights the second dot.
			int current = flipper.getDisplayedChild();
			if (current == 0) {
				indicator_iv1
						.setBackgroundResource(R.drawable.indicator_current);
				indicator_iv2.setBackgroundResource(R.drawable.indicator);
				indicator_iv3.setBackgroundResource(R.drawable.indicator);
			} else if (current == 1) {
				indicator_iv1.setBackgroundResource(R.drawable.indicator);
				indicator_iv2
						.setBackgroundResource(R.drawable.indicator_current);
				indicator_iv3.setBackgroundResource(R.drawable.indicator);
			} else if (current == 2) {
				indicator_iv1.setBackgroundResource(R.drawable.indicator);
				indicator_iv2.setBackgroundResource(R.drawable.indicator);
				indicator_iv3
						.setBackgroundResource(R.drawable.indicator_current);
			} else if (current == 3) {
				indicator_iv1.setVisibility(View.INVISIBLE);
				indicator_iv2.setVisibility(View.INVISIBLE);
				indicator_iv3.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(this, ExampleActivity.class);
				startActivity(intent);
				finish();
			}

			result = true;
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * The incoming page slides from one parent width to the right to its place over 500 ms,
	 * speeding up as it goes. It pairs with outToLeftAnimation so the new page pushes the old one
	 * out to the left.
	 */
	protected Animation inFromRightAnimation() {

		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);

		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	/**
	 * The outgoing page moves from its place to one parent width left, with the same 500 ms
	 * accelerating timing as the incoming slide.
	 */
	protected Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	/**
	 * Mirror of inFromRightAnimation: the page enters from one width to the left.
	 */
	protected Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, +0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	/**
	 * Mirror of outToLeftAnimation: the page leaves toward one width to the right.
	 */
	protected Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

}
