/*
 * Converts between yyyy-MM-dd strings and epoch milliseconds in the default time zone, creating a
 * new formatter on every call.
 */
package DalteRia.wang.JiaXuntong;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFunction {

	public long fromDateStringToLong(String inVal) { // 此方法计算时间毫秒
		Date date = null; // 定义时间类型

		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = inputFormat.parse(inVal); // 将字符型转换成日期型
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On an unparsable string the exception is printed, date stays null and this line throws
		// NullPointerException.
		return date.getTime(); // 返回毫秒数
	}

	public String fromLongToDate(long inVal) // 将毫秒数转换成yyyy-mm-dd格式
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date currentTime = new Date(inVal); // 将毫秒转换成时间

		String dateString = sdf.format(currentTime); // 将时间按格式转换成字符串
		return dateString; // 返回字符串格式
	}

	public static void main(String[] args) {

	}

}
