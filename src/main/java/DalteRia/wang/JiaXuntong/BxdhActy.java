/*
 * Insurer hotline picker: a cyclic wheel lists insurer names, and turning it copies the matching
 * name and number into two text views. Tapping the name or the phone icon asks for confirmation
 * and then places a call to the number currently in txdh. The arrays bxmc and dh are parallel, so
 * index i of one pairs with index i of the other.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class BxdhActy extends Activity {
	ImageView imbd;
	TextView tx, txdh;
	private boolean scrolling = true;

	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bxdh);
		tx = (TextView) findViewById(R.id.bxmc);
		txdh = (TextView) findViewById(R.id.bxddh);

		imbd = (ImageView) findViewById(R.id.imbd);
		// The icon and the name text open the same confirmation dialog; the number is read from
		// txdh when confirm is pressed, not when the dialog opens.
		imbd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(BxdhActy.this)
						.setIcon(R.drawable.tishi).setTitle("是否拨打电话")
						.setMessage("确认拨打？")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// ACTION_CALL starts the call straight away without showing the
								// dialer and needs the CALL_PHONE permission; the dialog in front
								// of it is the only confirmation step.
								Intent intent = new Intent(
										Intent.ACTION_CALL,
										Uri.parse("tel:"
												+ txdh.getText().toString()));
								startActivity(intent);
							}
						})
						.setNegativeButton(" 取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
			}
		});
		
		tx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(BxdhActy.this)
						.setIcon(R.drawable.tishi).setTitle("是否拨打电话")
						.setMessage("确认拨打？")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent = new Intent(
										Intent.ACTION_CALL,
										Uri.parse("tel:"
												+ txdh.getText().toString()));
								startActivity(intent);
							}
						})
						.setNegativeButton(" 取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
			}
		});

		// Both arrays hold 31 entries in matching order; the wheel index is used on both, so
		// adding or removing an entry in one without the other breaks the pairing or goes out of
		// bounds.
		final String bxmc[] = { "平安保险", "中国人保汽车保险", "太平洋汽车保险",
				"中华联合汽车保险", "大地汽车保险", "天安汽车保险", "永安汽车保险", "阳光汽车保险",
				"安邦汽车保险", "都邦汽车保险", "永诚汽车保险", "华泰汽车保险", "渤海汽车保险", "大众保险",
				"天平汽车保险", "民安汽车保险", "华安汽车保险", "安诚汽车保险", 
				"中国人寿", "中银保险","长安责任保险", "浙商财险", "鼎和财险", "紫金财险", "信达财险", "锦泰财产",
				"中煤财险", "英大泰和保险", "中意财险", "三星车险", "利宝车险"

		};
		// Kept as dial strings; any dashes go into the tel: URI unchanged.
		final String dh[] = { "95512", "95518", "95500", "95585", "95590",
				"95505", "95502", "95510", "95569", "400-8895-586", "95552",
				"400-6095-509", "400-611-6666", "95507", "95550", "95506",
				"95556", "400-0500-000", "95519", "400-6995-566",
				"95592", "4008-666-777", "400-8888-136",
				"400-828-0018", "400-866-7788", "400-8666-555", "400-6536-888",
				"400-8895-598", "400-600-2700", "4008-333-000",
				"400-888-2008"

		};
			WheelView bxgs = (WheelView) findViewById(R.id.bxgs);

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				bxmc);
		adapter.setTextSize(18);
		bxgs.setViewAdapter(adapter);
		bxgs.setCyclic(true);
		// Selects index 1 before the listener is added, so no change event fires for it and the
		// two text views keep their layout text until the wheel is first turned.
		bxgs.setCurrentItem(1);

		bxgs.addChangingListener(new OnWheelChangedListener() {
			// With cyclic on, the wheel wraps its index back into the range 0 to 30, and newValue
			// indexes both arrays so name and number stay paired.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				tx.setText(bxmc[newValue]);
				txdh.setText(dh[newValue]);
			}
		});

	}

}
