/*
 * The launcher activity builds on GameActivity, so the pay module and native library start inside
 * super.onCreate. After that, a loading spinner is placed centred in an otherwise empty
 * FrameLayout. clearLoading removes the spinner once the engine has loaded, and the static
 * instance field lets static callers reach this activity.
 */
package com.valberia.bubblestory;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.valberia.render.GameActivity;

/**
 * The launcher activity: shows a loading view until the game engine has loaded.
 */
public class GameApp extends GameActivity {
	public static GameApp instance;

	ProgressBar mLoadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so GameActivity.instance already refers to this same object.
		instance = this;
		FrameLayout root = new FrameLayout(this);
		mLoadingView = new ProgressBar(this);
		root.addView(mLoadingView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.Gravity.CENTER));
		setContentView(root);
	}

	public void clearLoading() {
		// The null check makes repeat calls harmless. Nulling the field marks the spinner as gone,
		// which is what the launch check looks for.
		if (mLoadingView != null) {
			((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
			mLoadingView = null;
		}
	}
}
