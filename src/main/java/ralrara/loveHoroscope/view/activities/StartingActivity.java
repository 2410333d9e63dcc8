/*
 * Launch screen that loads the sign icons and asks DatabaseHelper whether the database is empty.
 * If it is empty, a spinner dialog is shown while loadingTask runs the update check inside a
 * transaction on a worker thread, and TabsFragmentActivity is opened afterwards. Otherwise
 * TabsFragmentActivity is opened at once. Progress and dismissal are posted to a Handler built
 * with the activity, so the dialog is only touched on the UI thread.
 */
package ralrara.loveHoroscope.view.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import ralrara.loveHoroscope.R;
import ralrara.loveHoroscope.data.SignImages;
import ralrara.loveHoroscope.data.db.DatabaseHelper;
import ralrara.loveHoroscope.view.fragment.BaseActivity;

public class StartingActivity extends BaseActivity {
	private ProgressDialog progressDialog;
	int progress = 0;
	private Handler handler = new Handler();
	private int progressValue = 0;
	private String progressMessage = "";
	/**
	 * Starts false and nothing in this class changes it, so every sleep call returns at once.
	 */
	private boolean delayEnabled = false;
	private boolean showLoadingMessage = true;

	private void sleep(int millis) {
		if (delayEnabled) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The posted Runnable reads these fields when it runs, not when it is posted, so it shows
	 * whichever pair was set last.
	 */
	private void updateProgress(int val, String string) {
		progressValue = val;
		progressMessage = string;
		handler.post(new Runnable() {

			@Override
			public void run() {
				progressDialog.setProgress(progressValue);
				progressDialog.setMessage(progressMessage);
			}
		});
	}

	private void dismissProgress() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				progressDialog.dismiss();
			}
		});
	}

	private Runnable loadingTask = new Runnable() {

		@Override
		public void run() {
			try {
				updateProgress(10, ".");
				String baseString = "";
				if (showLoadingMessage)
					baseString = getString(R.string.initMessage);
				// checkForUpdates runs inside the transaction. markTransactionSuccessful is
				// reached only if every earlier step returned. Any exception becomes a
				// RuntimeException on the worker thread: the transaction is still ended, and the
				// steps after the try never run.
				DatabaseHelper.getInstance(StartingActivity.this).beginTransaction();
				sleep(250);
				updateProgress(40, baseString + "\n..");
				sleep(250);
				updateProgress(70, baseString + "\n....");
				DatabaseHelper.getInstance(StartingActivity.this).checkForUpdates();
				sleep(250);
				updateProgress(100, baseString + "\n.....");
				DatabaseHelper.getInstance(StartingActivity.this).markTransactionSuccessful();
				sleep(250);
			}
			catch (Exception e){
				throw new RuntimeException(e);
			}
			finally {
				DatabaseHelper.getInstance(StartingActivity.this).endTransaction();
			}
			// Reached only when the try block completed. The next screen is started before the
			// dialog is dismissed. finish then closes this screen, so Back does not return to it.
			Intent intent = new Intent(StartingActivity.this, TabsFragmentActivity.class);
			startActivity(intent);
			dismissProgress();
			sleep(250);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		setContentView(layout);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgress(0);
		// Max 100 matches the 10, 40, 70 and 100 steps set in loadingTask.
		progressDialog.setMax(100);
		layout.setBackgroundResource(R.drawable.backround);
		SignImages si = new SignImages();
		si.loadSignIcons(getIconTarget(), getResources());
		DatabaseHelper.getInstance(this);
		// The checked exceptions from isDatabaseEmpty are wrapped, so onCreate fails instead of
		// continuing without knowing which path to take.
		try {
			if (DatabaseHelper.getInstance(this).isDatabaseEmpty()) {
				showLoadingMessage = true;
			} else {
				showLoadingMessage = false;
			}
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		if (showLoadingMessage) {
			progressDialog.show();
			// Database work runs on this thread, and every dialog change goes back through the
			// handler.
			new Thread(loadingTask).start();
		} else {
			Intent intent = new Intent(this, TabsFragmentActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
