package DalteRia.wang.JiaXuntong;

public class FLAG {
	public static int fff =0;
	public static int ggg=0;
	public static int kkk=0;
	public static int ddd=0;
	public static int ccc=0;
	public static int bbb=0;
	public static int sss=0;
}
