/*
 * Callback for MyDialog with one method per button, each given the clicked view.
 */
package com.alvatix.dialoglib;

import android.view.View;

public interface MyDialogOnClick {
	void sureOnClick(View v);

	void cancleOnClick(View v);
}
