/*
 * Builds a dialog from the login_dialog layout with up to five buttons (ok, no, yes, cancel and
 * neutral), each shown only when the Builder was given text for it. Callers chain setters on
 * Builder and then call create. create inflates the layout, hides the unused buttons and wires
 * each click to the matching DialogInterface listener, with the dialog as the first argument. No
 * button dismisses the dialog on its own, so a listener must do that.
 */
package com.alvatix.superstop.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatix.superstop.R;

public class CustomDialog2 extends Dialog {

	public CustomDialog2(Context context) {
		super(context);
	}

	public CustomDialog2(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		/**
		 * Used both to resolve resource ids in the int setters and to inflate the layout in
		 * create.
		 */
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private String neutralButtonText;
		private String noButtonText;
		private String yesButtonText;
		private View contentView;

		/**
		 * Package-private listeners, each paired with the button text field of the same prefix; a
		 * listener whose text is unset is never attached.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;
		DialogInterface.OnClickListener neutralButtonClickListener;
		DialogInterface.OnClickListener noButtonClickListener;
		DialogInterface.OnClickListener yesButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Resolves the string resource through context.getText and casts the result to String.
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * The int overloads resolve the resource id at once, so the Builder's context must be
		 * valid when they are called, not just at create.
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNeutralButton(int neutralButtonText, DialogInterface.OnClickListener listener) {
			this.neutralButtonText = (String) context.getText(neutralButtonText);
			this.neutralButtonClickListener = listener;
			return this;
		}

		public Builder setNeutralButton(String neutralButtonText, DialogInterface.OnClickListener listener) {
			this.neutralButtonText = neutralButtonText;
			this.neutralButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Int overload for the no button; it sets the same fields as setNoButton.
		 */
		public Builder setNoeButton(int noButtonText, DialogInterface.OnClickListener listener) {
			this.noButtonText = (String) context.getText(noButtonText);
			this.noButtonClickListener = listener;
			return this;
		}

		public Builder setNoButton(String noButtonText, DialogInterface.OnClickListener listener) {
			this.noButtonText = noButtonText;
			this.noButtonClickListener = listener;
			return this;
		}

		/**
		 * Int overload for the yes button; it sets the same fields as setYesButton.
		 */
		public Builder setYeseButton(int yesButtonText, DialogInterface.OnClickListener listener) {
			this.yesButtonText = (String) context.getText(yesButtonText);
			this.yesButtonClickListener = listener;
			return this;
		}

		public Builder setYesButton(String yesButtonText, DialogInterface.OnClickListener listener) {
			this.yesButtonText = yesButtonText;
			this.yesButtonClickListener = listener;
			return this;
		}

		public CustomDialog2 create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The two-argument constructor applies the R.style.dialog theme.
			final CustomDialog2 dialog = new CustomDialog2(context, R.style.dialog);
			View layout = inflater.inflate(R.layout.login_dialog, null);
			// Adds the layout to the window at full width, with its height wrapped to its content.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// 按钮
			if (positiveButtonText != null) {
				((TextView) layout.findViewById(R.id.login_dialog_ok)).setText(positiveButtonText);
				// A button that has text but no listener stays visible and does nothing on tap.
				if (positiveButtonClickListener != null) {
					layout.findViewById(R.id.login_dialog_ok).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Passes DialogInterface.BUTTON_POSITIVE (-1) as the which argument.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {// 没定义这个按钮就影藏这个按钮
				layout.findViewById(R.id.login_dialog_ok).setVisibility(View.GONE);
			}

			// The no and yes buttons hide on null or empty text, while ok, cancel and neutral hide
			// only on null, so an empty string for those shows a blank button.
			if (noButtonText == null || "".equals(noButtonText)) {// 没定义这个按钮就影藏这个按钮
				layout.findViewById(R.id.login_dialog_no).setVisibility(View.GONE);
			} else {
				((TextView) layout.findViewById(R.id.login_dialog_no)).setText(noButtonText);
				if (noButtonClickListener != null) {
					layout.findViewById(R.id.login_dialog_no).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Reports -1, the same which value as the positive button.
							noButtonClickListener.onClick(dialog, -1);
						}
					});
				}
			}

			if (yesButtonText == null || "".equals(yesButtonText)) {// 没定义这个按钮就影藏这个按钮
				layout.findViewById(R.id.login_dialog_yes).setVisibility(View.GONE);
			} else {
				((TextView) layout.findViewById(R.id.login_dialog_yes)).setText(yesButtonText);
				if (yesButtonClickListener != null) {
					layout.findViewById(R.id.login_dialog_yes).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Also reports -1, so a shared listener cannot tell ok, no and yes
							// apart by the which argument alone.
							yesButtonClickListener.onClick(dialog, -1);
						}
					});
				}
			}

			if (negativeButtonText != null) {
				((TextView) layout.findViewById(R.id.login_dialog_cancel)).setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					layout.findViewById(R.id.login_dialog_cancel).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Passes DialogInterface.BUTTON_NEGATIVE (-2).
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				layout.findViewById(R.id.login_dialog_cancel).setVisibility(View.GONE);
			}

			if (neutralButtonText != null) {
				((TextView) layout.findViewById(R.id.login_dialog_neutral)).setText(neutralButtonText);
				if (neutralButtonClickListener != null) {
					layout.findViewById(R.id.login_dialog_neutral).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Reports -2, the value of DialogInterface.BUTTON_NEGATIVE, so a
							// listener shared with the cancel button receives the same which code.
							neutralButtonClickListener.onClick(dialog, -2);
						}
					});
				}
			} else {
				layout.findViewById(R.id.login_dialog_neutral).setVisibility(View.GONE);
			}

			// Makes the same inflated layout the dialog's content, replacing what the window held.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
