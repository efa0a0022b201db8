/*
 * Builds a confirm dialog from popupwindow_sure_dialog with a title, a message, button labels and
 * an optional extra view added into the des container. Each button dismisses the dialog first and
 * then calls the matching MyDialogOnClick method.
 */
package com.alvatix.dialoglib;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 确认对话框：标题、内容、确定/取消按钮；type 为 1 或取消文字为空时只有一个按钮。
 */
public class MyDialog extends Dialog {

	public MyDialog(Activity activity, int type, String title, String text, MyDialogOnClick onClick) {
		this(activity, type, title, text, "确定", "取消", null, onClick);
	}

	public MyDialog(Activity activity, int type, String title, String text, String sureText, String cancleText,
			View view, final MyDialogOnClick onClick) {
		super(activity);
		// Must run before setContentView, because requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popupwindow_sure_dialog);
		((TextView) findViewById(R.id.text)).setText(title);
		((TextView) findViewById(R.id.dialogMsg)).setText(text);
		if (view != null) {
			((ViewGroup) findViewById(R.id.des)).addView(view);
		}
		Button yes = (Button) findViewById(R.id.dialog_yes);
		Button no = (Button) findViewById(R.id.dialog_no);
		yes.setText(sureText);
		no.setText(cancleText);
		// For example, type 0 with a cancel label of "" or null still gives a single-button
		// dialog.
		if (type == 1 || cancleText == null || cancleText.equals("")) {
			no.setVisibility(View.GONE);
		}
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				// onClick must be non-null, because both listeners call it without a check.
				onClick.sureOnClick(v);
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				onClick.cancleOnClick(v);
			}
		});
	}
}
