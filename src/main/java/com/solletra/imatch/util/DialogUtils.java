/*
 * Builds an untitled dialog that lets an Activity get an image from the camera or the gallery. The
 * camera button creates the image cache directory named by SdCardUtils and stores the target
 * file's absolute path in the static pathMap under its file name. It then starts the capture
 * activity with that file as the output. The gallery button starts a pick for any image type.
 * Results reach the activity with the request codes passed in, and the dialog closes after either
 * button.
 */
package com.solletra.imatch.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.solletra.imatch.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DialogUtils {
	/**
	 * Shared by every dialog and keyed by cache file name, so the result handler can look up where
	 * the camera wrote; reusing a name overwrites the earlier path.
	 */
	public static Map<String, String> pathMap;

	/**
	 * Creates the map on first use; later calls return that same instance unless the public field
	 * is reassigned.
	 */
	public static Map<String, String> getPathMap() {
		if (pathMap == null) {
			pathMap = new HashMap<String, String>();
		}

		return pathMap;
	}

	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 0;
	private static final int REQUEST_CODE_PICK_IMAGE = 1;
	private static final int REQUEST_CODE_CROP_IMAGE = 2;

	/**
	 * 拍摄
	 * 
	 * @param mCtx
	 */
	public static void takePhoto(Activity mCtx, String mImgCacheFileName,
			int TAG_CAMEIA) {
	}

	/**
	 * 创建对话框
	 * 
	 * @param mCtx
	 * @param mImgCacheFileName
	 * @return
	 */
	public static Dialog createDialog(final Activity mCtx,
			final String mImgCacheFileName, final int TAG_CAMEIA, final int TAG_IMAGE) {
		final Dialog dialog = new Dialog(mCtx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView = View.inflate(mCtx, R.layout.set_face_dialog_layout,
				null);

		ImageView shootingBtn = (ImageView) contentView
				.findViewById(R.id.shooting_btn);
		// Computed once when the dialog is built, so every camera tap from this dialog targets the
		// same directory.
		final String mImgCacheDir = SdCardUtils.getImageCachePath(mCtx);
		shootingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						// 定义图片路径
						File dir = new File(mImgCacheDir);
						if (!dir.exists()) {
							dir.mkdirs();
						}

						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File mImgCacheFile = new File(dir, mImgCacheFileName);
						String mImgCacheFilePath = mImgCacheFile
								.getAbsolutePath();
						// The path is recorded before the camera launches, so it can be looked up
						// when the result arrives.
						getPathMap().put(mImgCacheFileName, mImgCacheFilePath);

						Uri u = Uri.fromFile(mImgCacheFile);
						intent.putExtra("orientation", 0);
						// EXTRA_OUTPUT directs the camera app to write the image to this file.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);

						mCtx.startActivityForResult(intent, TAG_CAMEIA);
					} catch (ActivityNotFoundException anfe) {
						Toast.makeText(mCtx, "没有找到储存目录",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mCtx, "没有储存卡", Toast.LENGTH_LONG).show();
				}

				// Dismissal runs on every branch, including the no-storage and exception paths.
				dialog.dismiss();
			}

		});

		ImageView galleryBtn = (ImageView) contentView
				.findViewById(R.id.gallery_btn);
		galleryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				// A distinct request code lets the activity tell a gallery result from a camera
				// result.
				mCtx.startActivityForResult(intent, TAG_IMAGE);

				dialog.dismiss();
			}
		});

		dialog.setContentView(contentView);

		return dialog;
	}
}
