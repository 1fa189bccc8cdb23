/*
 * Base activity of the game. Loading the class loads the native library, and every lifecycle step
 * and activity result is passed on to the PayHelper singleton after the platform call. Its public
 * and static methods are entry points, reached through EzAppUtils, for buying, audio preloading,
 * WeChat sharing and gift codes. Audio is kept in static maps keyed by asset path and shared by
 * all instances. The static methods open assets through instance, so an activity must have been
 * created first.
 */
package com.valberia.render;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.valberia.helper.EzAppUtils;
import com.valberia.helper.PurchaseListener;

import java.io.IOException;
import java.util.HashMap;

import wb.module.iap.PayHelper;

/**
 * The game's Activity: loads the native engine, starts the pay module and hands the
 * activity's lifecycle on to it.
 */
public class GameActivity extends Activity {
	/**
	 * The last activity created. The static audio preloaders open assets through it, so they throw
	 * NullPointerException before any onCreate has run.
	 */
	public static GameActivity instance;

	/**
	 * Prepared MediaPlayers keyed by asset path; preloading the same path again replaces the map
	 * entry.
	 */
	static HashMap<String, MediaPlayer> mMusic = new HashMap<String, MediaPlayer>();
	/**
	 * SoundPool sample ids returned by load, keyed by asset path.
	 */
	static HashMap<String, Integer> mEffects = new HashMap<String, Integer>();
	/**
	 * Created lazily on the first effect preload, with up to 8 streams playing at once.
	 */
	static SoundPool mSoundPool;

	static {
		// Runs once, when the class is first loaded and before any activity of this class or a
		// subclass is created; a missing libgame throws UnsatisfiedLinkError at that point.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The pay module gets this activity during creation; GameApp relies on this happening
		// inside its super.onCreate call.
		PayHelper.getInstance().initIAP(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each lifecycle callback calls super first and then passes the same event to PayHelper.
		PayHelper.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PayHelper.getInstance().onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PayHelper.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of activities that the pay module started for a result arrive here; the Telecom
		// store's result reaches PayHelper this way.
		PayHelper.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void purchase(int itemID) {
		// A new PurchaseListener is made for each purchase and receives that item's outcome.
		PayHelper.getInstance().payIAP(itemID, new PurchaseListener());
	}

	public static void preloadBackgroundMusic(String path) {
		try {
			// openFd works only on assets stored uncompressed; a compressed asset throws an
			// IOException, which is logged, and no map entry is made.
			AssetFileDescriptor fd = instance.getAssets().openFd(path);
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			// The descriptor can be closed once setDataSource has taken it, before prepare runs.
			fd.close();
			// prepare is synchronous, so preloading blocks the calling thread until the player is
			// ready.
			player.prepare();
			mMusic.put(path, player);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void preloadEffect(String path) {
		if (mSoundPool == null)
			mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		try {
			AssetFileDescriptor fd = instance.getAssets().openFd(path);
			// load returns a sample id at once while decoding goes on. The map stores that id, not
			// the audio, and a failed open stores nothing.
			mEffects.put(path, mSoundPool.load(fd, 1));
			fd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void shareToWx(String url, String title, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage("com.tencent.mm");
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		// Checking for a handler first avoids ActivityNotFoundException when WeChat is not
		// installed; the user sees a toast instead.
		if (getPackageManager().resolveActivity(intent, 0) == null) {
			Toast.makeText(this, "没有安装微信", Toast.LENGTH_LONG).show();
			return;
		}
		startActivity(intent);
	}

	public void showGiftDialog() {
		// Declared final so the click listener can read the code that was typed.
		final EditText input = new EditText(this);
		new AlertDialog.Builder(this).setTitle("礼包码").setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The typed code goes to EzAppUtils.useGiftID, and the string it returns
						// is shown unchanged in a second dialog; for XMAS2026 the expected reply
						// is "gift XMAS2026 accepted".
						String reply = EzAppUtils.useGiftID(input.getText().toString());
						new AlertDialog.Builder(GameActivity.this).setMessage(reply)
								.setPositiveButton("确定", null).show();
					}
				}).setNegativeButton("取消", null).show();
	}
}
