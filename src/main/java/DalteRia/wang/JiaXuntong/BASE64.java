/*
 * Static wrappers over Apache Commons Codec Base64 that turn bytes into Base64 text and decode
 * such text back into bytes.
 */
package DalteRia.wang.JiaXuntong;

import org.apache.commons.codec.binary.Base64;

public class BASE64 {

	// 将字节数组进行 BASE64 编码
	public static String encode(byte[] temp) {
		return Base64.encodeBase64String(temp);
		

	}

	// 将 BASE64 编码的字符串进行解码
	public static byte[] decode(String cutString) {
		return Base64.decodeBase64(cutString);
	}

}
