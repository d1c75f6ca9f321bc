/*
 * A Button subclass whose only constructor passes the context on to Button.
 */
package framework.controls;

import android.content.Context;
import android.widget.Button;

public class BaseButton extends Button {

	public BaseButton(Context context) {
		super(context);
		 
	}

}
