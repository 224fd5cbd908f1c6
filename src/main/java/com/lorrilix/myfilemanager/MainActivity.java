/*
 * Home screen. On creation it asks for storage read and write permission, fills tvPhone with the
 * available and total space of the storage path, and sets AppState.mode to 0. Tapping the file
 * list opens FileManagerActivity on that path. The AdHelper made in onCreate is destroyed in
 * onDestroy.
 */
package com.lorrilix.myfilemanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import common.AppState;

import common.AdHelper;

import filemanager.StorageInfo;

public class MainActivity extends Activity {
	private AdHelper helper;

	private StorageInfo storage;

	/**
	 * Both permissions are requested together under request code 1.
	 */
	private static String[] PERMISSIONS = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private void showStoragePaths() {

		String txtFormat;

		String total = storage.formatTotal(storage.getStoragePath());
		String free = storage.formatAvailable(storage.getStoragePath());
		// The text is the available-space text, a slash, then the total-space text.
		txtFormat = free + "/" + total;
		((TextView) findViewById(R.id.tvPhone))
				.setText(txtFormat);
	}

	public void requestStoragePermission(Activity thisActivity) {
		// Only READ_EXTERNAL_STORAGE is checked. If it is missing, both entries of PERMISSIONS are
		// requested.
		if (ContextCompat.checkSelfPermission(thisActivity,
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(thisActivity, PERMISSIONS, 1);
		}
	}

	/**
	 * @param path folder path which is to be opened
	 */
	public void openFileManager(String path) {
		Intent intFileManager = new Intent(this, com.lorrilix.myfilemanager.Fl.FileManagerActivity.class);
		intFileManager.putExtra("folder", path);
		// Request code 1. onActivityResult only passes the result on to super.
		startActivityForResult(intFileManager, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// requestPermissions returns before the user answers, so the storage text below is shown
		// whatever the user decides.
		requestStoragePermission(this);

		// storage must be set before showStoragePaths, which uses it.
		storage = new StorageInfo(this);
		// helper is created here and destroyed in onDestroy, so onDestroy depends on this line
		// having run.
		helper = new AdHelper(this);

		AppState.mode = 0;

		showStoragePaths();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		helper.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void openFileList(View view) {
		String path = storage.getStoragePath();
		openFileManager(path);

	}
}
