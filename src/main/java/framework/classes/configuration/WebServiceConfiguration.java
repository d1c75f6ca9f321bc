/*
 * Holds one shared constant, ROOT_CATEGORY, fixed at 2.
 */
package framework.classes.configuration;

public class WebServiceConfiguration {
	public static final int ROOT_CATEGORY = 2;
}
