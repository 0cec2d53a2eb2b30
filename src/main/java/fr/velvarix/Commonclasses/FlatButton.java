/*
 * A Button built with the platform's borderless style attribute, so a layout that names this class
 * gets the flat look without setting a style.
 */
package fr.velvarix.Commonclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A plain button without the raised background, as the rate dialog shows it.
 */
public class FlatButton extends Button {

	public FlatButton(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.borderlessButtonStyle);
	}
}
