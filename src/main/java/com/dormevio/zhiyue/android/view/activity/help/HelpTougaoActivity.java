/*
 * Hosts the help-post form and hands work to helpers: HelpTougaoPresenter publishes or cancels,
 * LocationHelper reports the position and SaveContactTask stores the phone. With a clipId,
 * LoadClipRunnable runs on its own thread, and the main-looper handler fills the fields when it
 * gets message 1 carrying a ClipRecord. Location starts at once if fine location is granted,
 * otherwise after the permission result, and onDestroy stops it. Each resume posts a redraw of the
 * place line.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.db.ClipManager;
import com.dormevio.zhiyue.android.db.entity.ClipRecord;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.utils.LocationHelper;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.BaseActivity;
import com.dormevio.zhiyue.android.view.task.SaveContactTask;

/**
 * Writing a help post: a title of 5 to 50 characters, the text, the place it is written from, and
 * the contact phone for helpers. Opened with a "clipId" extra, it shows that published post again.
 */
public class HelpTougaoActivity extends BaseActivity {
	/**
	 * The request code that onRequestPermissionsResult matches.
	 */
	static final int LOCATION_REQUEST = 1;
	HelpTougaoPresenter presenter;
	ClipManager clipManager;
	String clipId;
	Handler handler;
	String location;
	String address;
	/**
	 * Stays -1 until a position or a loaded post sets it, and goes into the clip as is.
	 */
	int locationType = -1;
	EditText titleEdit;
	TextView titleCount;
	EditText contentEdit;
	TougaoDraft draft;
	LocationHelper locationHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_tougao);
		presenter = new HelpTougaoPresenter(this);
		clipManager = new ClipManager(this);
		clipId = getIntent().getStringExtra("clipId");
		titleEdit = findViewById(R.id.et_title);
		titleCount = findViewById(R.id.tv_title_count);
		contentEdit = findViewById(R.id.et_content);
		// Because the handler runs on the main looper, fill touches views on the UI thread
		// whatever thread sends the message. message.obj must be a ClipRecord.
		handler = new Handler(Looper.getMainLooper(), message -> {
			if (message.what == 1) {
				fill((ClipRecord) message.obj);
			}
			return true;
		});
		Button publish = findViewById(R.id.btn_publish);
		publish.setOnClickListener(new PublishClickListener(this));
		// Publish starts unclickable, and the title watcher is given the button.
		publish.setClickable(false);
		titleEdit.addTextChangedListener(new TitleTextWatcher(this, publish));
		findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
		findViewById(R.id.tv_tip).setOnClickListener(new HideTipClickListener(this));
		// The phone number is read when the button is tapped, not when the screen opens.
		findViewById(R.id.btn_save_contact).setOnClickListener(v -> new SaveContactTask(
				ZhiyueApplication.getInstance().getZhiyueModel(),
				((TextView) findViewById(R.id.et_contact_phone)).getText().toString(),
				new SaveContactCallback(this)).execute());
		if (clipId != null) {
			// A plain thread, not tied to the activity's lifecycle, loads the post.
			new Thread(new LoadClipRunnable(this)).start();
		}
		locationHelper = new LocationHelper(this, new LocationCallback(this));
		// Without the grant, location waits for onRequestPermissionsResult.
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			locationHelper.start();
		} else {
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A refusal, or an empty result when the request is interrupted, leaves location off, so
		// the place line keeps the locating text.
		if (requestCode == LOCATION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			locationHelper.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting rather than calling directly makes the redraw run after onResume returns.
		handler.post(new RefreshRunnable(this));
	}

	@Override
	protected void onDestroy() {
		locationHelper.stop();
		super.onDestroy();
	}

	private void fill(ClipRecord clip) {
		titleEdit.setText(clip.getTitle());
		contentEdit.setText(clip.getContent());
		location = clip.getLocation();
		address = clip.getAddress();
		// The stored place fields are restored first, then the place line is redrawn from them.
		locationType = clip.getLocationType();
		refreshData();
	}

	/**
	 * Shows where the post is written from: the address once found, else the coordinates.
	 */
	void refreshData() {
		TextView place = findViewById(R.id.tv_location);
		// The address takes priority over the coordinates, and with neither the locating text
		// shows. For example, a null address with a set location shows the location.
		place.setText(address != null ? address : location != null ? location : getString(R.string.locating));
	}

	void showMessage(String message) {
		ToastUtils.show(this, message);
	}

	void onContactSaved() {
		findViewById(R.id.ll_contact).setVisibility(View.GONE);
	}

	/**
	 * A published post ends the screen, telling its caller so.
	 */
	void onPublishSuccess() {
		setResult(RESULT_OK);
		finish();
	}
}
