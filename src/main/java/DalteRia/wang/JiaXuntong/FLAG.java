/*
 * Static int fields, each starting at 0, that any class can read and write.
 */
package DalteRia.wang.JiaXuntong;

public class FLAG {
	public static int fff =0;
	public static int tab3jzbodyxg=0;
	public static int kkk=0;
	public static int cpbodyxg=0;
	public static int jzbodyxg=0;
	public static int bbb=0;
	public static int hjilubodyxg=0;
}
