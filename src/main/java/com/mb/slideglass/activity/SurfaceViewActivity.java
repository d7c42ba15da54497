/*
 * Plays one video from the mediaUrl extra on a SurfaceView with a MediaPlayer. Preparation is
 * asynchronous. The play button stays disabled until onPrepared sets prepared, starts playback and
 * enables the button, and an error clears the flag and disables it again. The surface callbacks
 * attach the display and pause playback when the surface goes away, and onDestroy releases the
 * player.
 */
package com.mb.slideglass.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;

/**
 * 视频播放：用SurfaceView显示展品视频（extra "mediaUrl"）
 */
public class SurfaceViewActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

	private String mediaUrl;
	private MediaPlayer mediaPlayer;
	private TextView tv_state;
	private Button bt_play;
	/**
	 * True only from onPrepared until an error. It guards every start, pause and isPlaying call
	 * made on user action or surface loss.
	 */
	private boolean prepared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_surface_view);
		AppManager.getAppManager().addActivity(this);
		mediaUrl = getIntent().getStringExtra("mediaUrl");
		tv_state = (TextView) findViewById(R.id.tv_state);
		bt_play = (Button) findViewById(R.id.bt_play);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		surfaceView.getHolder().addCallback(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		bt_play.setOnClickListener(this);
		bt_play.setEnabled(false);
		// With no URL, or the literal text "null", no player is created. mediaPlayer then stays
		// null, and each later use checks for null or for prepared.
		if (TextUtils.isEmpty(mediaUrl) || "null".equals(mediaUrl)) {
			tv_state.setText(R.string.video_error);
			return;
		}
		tv_state.setText(R.string.video_loading);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnCompletionListener(this);
		try {
			mediaPlayer.setDataSource(mediaUrl);
			// prepareAsync returns at once, and the outcome arrives in onPrepared or onError.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// If setting the source fails, the button stays disabled and prepared stays false.
			tv_state.setText(R.string.video_error);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The null check covers the case where no URL was given and no player exists.
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// isPlaying is checked only after preparation. The button then shows play so the user can
		// resume.
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			bt_play.setText(R.string.play);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		tv_state.setText("");
		bt_play.setEnabled(true);
		bt_play.setText(R.string.pause);
		// Playback starts by itself, so the button shows pause.
		mp.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		prepared = false;
		bt_play.setEnabled(false);
		tv_state.setText(R.string.video_error);
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// prepared stays true, so a later tap on play calls start() again.
		bt_play.setText(R.string.play);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_play: //播放/暂停
			// Taps that come before preparation are ignored.
			if (!prepared) {
				return;
			}
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				bt_play.setText(R.string.play);
			} else {
				mediaPlayer.start();
				bt_play.setText(R.string.pause);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released once and the field set to null, so no later callback uses a
		// released player.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
