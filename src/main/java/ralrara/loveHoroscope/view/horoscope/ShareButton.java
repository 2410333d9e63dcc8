/*
 * Image button that shares the current horoscope text, either through a dedicated Facebook share
 * activity or through the system chooser. Subject and content are read when a dialog item is
 * picked, so the values most recently given to the setters are the ones shared.
 */
package ralrara.loveHoroscope.view.horoscope;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import ralrara.loveHoroscope.R;
import ralrara.loveHoroscope.core.AppConfig;
import ralrara.loveHoroscope.view.activities.ShareOnFacebookActivity;

public class ShareButton extends ImageView implements View.OnClickListener {
	private String content;
	private HoroscopeFragment fragment;
	private String subject;

	public ShareButton(Context context, DisplayMetrics metrics,
			HoroscopeFragment fragment) {
		super(context);

		this.fragment = fragment;

		setImageResource(R.drawable.share2);

		setOnClickListener(this);
	}

	public String getContent() {
		return content;
	}

	public String getSubject() {
		return subject;
	}

	@Override
	public void onClick(View view) {
		String[] items = new String[] { fragment.getString(R.string.shareToFacebook),
				fragment.getString(R.string.shareToOthers) };
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this.getContext());
		alertDialogBuilder.setTitle(fragment.getString(R.string.shareVia));

		alertDialogBuilder.setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int position) {
						// Item 0 is the Facebook entry, matching the order of items. It is
						// launched through the fragment with request code 0, so any result goes to
						// the fragment. Every other position sends plain text with the store
						// address appended on a new line.
						if (position == 0) {
							Intent intent = new Intent(fragment.getActivity(),
									ShareOnFacebookActivity.class);
							intent.putExtra("subject", subject);
							intent.putExtra("facebookMessage", content);
							fragment.startActivityForResult(intent, 0);
						} else {
							Intent sharingIntent = new Intent(
									Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");

							String shareBody = content + " \n "
									+ AppConfig.getStoreUrl();
							sharingIntent.putExtra(
									Intent.EXTRA_SUBJECT,
									subject);
							sharingIntent.putExtra(
									Intent.EXTRA_TEXT, shareBody);
							fragment.startActivity(Intent.createChooser(sharingIntent, fragment.getString(R.string.shareVia)));
						}
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
		// Size is set after show(), since show() applies the dialog's own layout first. The dialog
		// is sized to the full screen metrics held by the fragment.
		alertDialog.getWindow().setLayout(fragment.getMetrics().widthPixels,
				fragment.getMetrics().heightPixels);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
