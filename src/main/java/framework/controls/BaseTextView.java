/*
 * TextView that reshapes the text set in XML with PersianReshape. When the layout gives font_name
 * in the app's attribute namespace, it also loads that typeface from assets/fonts.
 */
package framework.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import framework.classes.configuration.ApplicatinConfiguration;
import framework.classes.persian.PersianReshape;

public class BaseTextView extends TextView {
	Context context;
	String font_name;

	public BaseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// getAttributeValue returns null when the attribute is absent, and the default typeface is
		// then kept.
		font_name = attrs.getAttributeValue(
				ApplicatinConfiguration.appxmlPackage, "font_name");
		// Only the text present at construction is reshaped. Later setText calls are shown as
		// given.
		setText(PersianReshape.reshape(getText().toString()));
		// The asset font is skipped in the layout editor, where isInEditMode is true.
		if (!isInEditMode() && font_name != null)
			init(font_name);

	}

	private void init(String fontname) {
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/" + fontname);
		this.setTypeface(typeface);

	}
}
