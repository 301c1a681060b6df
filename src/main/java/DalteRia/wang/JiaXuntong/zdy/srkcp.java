/*
 * A RelativeLayout with no added behaviour; both constructors, for code and for XML inflation,
 * only hand their arguments to the parent.
 */
package DalteRia.wang.JiaXuntong.zdy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class srkcp extends RelativeLayout {
	public srkcp(Context context) {
		super(context);
	}

	public srkcp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
