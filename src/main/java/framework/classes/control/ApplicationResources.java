/*
 * Static helper that looks up a string resource by ID through the given Context.
 */
package framework.classes.control;

import android.content.Context;

public class ApplicationResources {
	public static String getString(Context mContext, int StringID) {
		return mContext.getString(StringID);
	}
}
