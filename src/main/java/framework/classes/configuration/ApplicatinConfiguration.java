/*
 * Holds mutable static settings: the app package, the XML attribute namespace that BaseTextView
 * reads, and the web-service URL. SetWebServiceUrl replaces that URL and always returns true.
 */
package framework.classes.configuration;

public class ApplicatinConfiguration {
	public static String appPackage = "com.telvetro.jicopic";
	public static String appxmlPackage = "http://schemas.android.com/apk/res/com.telvetro.jicopic";
	public static String WebServiceUrl = "http://www.webservice.example/payamak/UI/WebServices/index.php";
	public static boolean SetWebServiceUrl(String Url){
		WebServiceUrl = Url;
		return true ;
	}
}
