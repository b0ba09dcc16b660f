/*
 * Builds the two event-reporting dialogs, which talk to the caller only through a Handler.
 * chooseEventDialogue lets the user pick one of four event kinds and posts its integer code.
 * confirmEventDialog takes such a code, shows a yes/no prompt naming that event and, on yes, posts
 * the same code again. Both dialogs are cancelable, and cancelling posts nothing, so the handler
 * gets no message at all in that case.
 */
package com.zalriro.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.zalriro.R;

public class DialogFactory {

	protected static final String TAG = DialogFactory.class.getSimpleName();

	private DialogFactory() {

	}

	public static void chooseEventDialogue(Context ctx, final Handler handler) {
		final Dialog dialog = new Dialog(ctx);
		// Each button posts its event code to the handler: 1 fixed radar, 2 mobile radar, 3 blockage,
		// 4 heavy traffic, the codes that confirmEventDialog and the map use
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any tap closes the dialog first; the message carries only the code in its what
				// field and has no payload.
				dialog.dismiss();
				switch (v.getId()) {
				case R.id.radar_mobil_img_button: {
					handler.sendEmptyMessage(2);
					break;
				}
				case R.id.radar_fix_img_button: {
					handler.sendEmptyMessage(1);
					break;
				}
				case R.id.blocaj_img_button: {
					handler.sendEmptyMessage(3);
					break;
				}
				case R.id.trafic_greu_img_button: {
					handler.sendEmptyMessage(4);
					break;
				}
				}
			}
		};
		// requestWindowFeature must run before setContentView, or the platform throws; the
		// transparent background set later lets the inflated layout draw its own shape.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		View customDialogue = View.inflate(ctx, R.layout.choose_event_dialogue, null);
		dialog.setContentView(customDialogue);
		customDialogue.findViewById(R.id.radar_mobil_img_button).setOnClickListener(click);
		customDialogue.findViewById(R.id.radar_fix_img_button).setOnClickListener(click);
		customDialogue.findViewById(R.id.blocaj_img_button).setOnClickListener(click);
		customDialogue.findViewById(R.id.trafic_greu_img_button).setOnClickListener(click);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}

	public static void confirmEventDialog(final int event, Context ctx, final Handler handler) {

		final Dialog dialog = new Dialog(ctx, R.style.DialogTheme);
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				switch (v.getId()) {
				case R.id.DA: {
					// The received code is echoed back unchanged, so the handler gets the same
					// value that chose the prompt text; NU and the back key only close the dialog.
					handler.sendEmptyMessage(event);
					break;
				}
				case R.id.NU: {
					break;
				}
				}
			}
		};
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog spans the full screen width, and its height follows the content.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(true);
		View customDialogue = View.inflate(ctx, R.layout.confirm_event_dialogue, null);
		dialog.setContentView(customDialogue);
		customDialogue.findViewById(R.id.DA).setOnClickListener(click);
		customDialogue.findViewById(R.id.NU).setOnClickListener(click);
		// The question is built by appending to the text txt_2 already holds; an event outside 1
		// to 4 leaves that text as inflated, but DA still posts the code.
		switch (event) {
		case 1: {
			((TextView) customDialogue.findViewById(R.id.txt_2)).append(" un radar fix?");
			break;
		}
		case 2: {
			((TextView) customDialogue.findViewById(R.id.txt_2)).append(" un radar mobil?");
			break;
		}
		case 3: {
			((TextView) customDialogue.findViewById(R.id.txt_2)).append(" un blocaj?");
			break;
		}
		case 4: {
			((TextView) customDialogue.findViewById(R.id.txt_2)).append(" trafic greu?");
			break;
		}
		}
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}
}
