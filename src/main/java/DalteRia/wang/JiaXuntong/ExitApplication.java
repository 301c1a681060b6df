/*
 * Process-wide registry of activities, so one exit() call can finish all of them.
 */
package DalteRia.wang.JiaXuntong;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/** 退出程序：记录打开的Activity，退出时全部关闭 */
public class ExitApplication {
	/**
	 * Holds references until exit() clears the list; an activity that finished on its own stays in
	 * the list until then.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	private static ExitApplication instance;

	private ExitApplication() {
	}

	// 单例模式中获取唯一的ExitApplication实例
	public static ExitApplication getInstance() {
		if (null == instance) {
			instance = new ExitApplication();
		}
		return instance;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 遍历所有Activity并finish；不结束进程，调用者随后还要启动服务
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Emptying the list lets the same instance collect new registrations after an exit.
		activityList.clear();
	}
}
