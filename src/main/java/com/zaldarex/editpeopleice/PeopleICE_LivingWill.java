/*
 * Shows a person's DNR / living will photos one at a time, adds photos from the gallery or the
 * camera, deletes them, and emails them all as one zip. Every photo record lives in the shared
 * list PeopleICE_Edit.msPeopleICEData.mWillPhotoData, and mCurrIndex points into it. refreshLayout
 * redraws the image and timestamp from that index after each change. A new photo is appended to
 * the list on the UI thread, stored through mIceDB on a worker thread, and shown once that
 * finishes. A delete removes the database row and the list entry together, and swipe events move
 * the index within the list's bounds.
 */
package com.zaldarex.editpeopleice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarex.BaseActivity;
import com.zaldarex.PeopleICE_Edit;
import com.zaldarex.Settings;
import com.zaldarex.Utils;
import com.zaldarex.data.WillPhotoData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.zaldarex.tools.ViewOnTouchListener;
import com.alveno.R;

import java.io.File;
import java.util.Calendar;
import java.util.Vector;

/**
 * Shows the DNR / living will photos of the person in PeopleICE_Edit.msPeopleICEData one at a time.
 * Swipes on the image step through the list through ViewEventInterface.
 */
public class PeopleICE_LivingWill extends BaseActivity implements ViewOnTouchListener.ViewEventInterface {
	private final String TAG = "PeopleICE_LivingWill";

	private ImageView ivImage;
	private TextView txtTimestamp;
	/**
	 * The decoded image now on screen. It is recycled before each new decode, on delete and when
	 * finishing, so only one full-size bitmap is held at a time.
	 */
	private Bitmap mBitmap;
	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery pick.
	 */
	private static final int REQUEST_IMAGE_CAPTURE = 32334233;
	private static final int ACTIVITY_SELECT_IMAGE = 32123;
	/**
	 * Position in mWillPhotoData of the photo shown. It equals the size when the list is empty,
	 * and is briefly -1 after the only photo is deleted; refreshLayout turns -1 into 0 and shows
	 * nothing past the end.
	 */
	private int mCurrIndex = 0;

	/**
	 * The file the camera writes the current capture to, named anew for each capture. A new record
	 * uses it as both photo_big and photo_small.
	 */
	private String mCurrFilePath;

	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.edit_people_ice_living_will;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera app may run while this activity is destroyed and recreated, so the target
		// path is saved here and read back in onCreate for onActivityResult to use.
		outState.putString("mCurrFilePath", mCurrFilePath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mCurrFilePath = savedInstanceState.getString("mCurrFilePath");
		}

		ImageView btnBack = (ImageView) this.findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {
			@Override
			public void onImageButtonClick(View v) {
				PeopleICE_LivingWill.this.finish();
			}
		});

		Button btnEmail = (Button) this.findViewById(R.id.btnEmail);
		btnEmail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no photos the user only gets a message. Otherwise the zipping runs off the
				// UI thread, behind the wait indicator.
				if (PeopleICE_Edit.msPeopleICEData.mWillPhotoData.size() <= 0) {
					PeopleICE_LivingWill.this.ShowSimpleDialog(null, "Please add photo first");
				} else {
					showWait();
					Thread iThread = new Thread() {
						public void run() {
							super.run();
							// Collects photo_big of every record in list order; these full-size
							// files are what gets zipped.
							Vector<String> files = new Vector<String>(1, 1);
							for (int i = 0; i < PeopleICE_Edit.msPeopleICEData.mWillPhotoData.size(); i++) {
								files.add(PeopleICE_Edit.msPeopleICEData.mWillPhotoData.elementAt(i).photo_big);
							}

							// The zip name is fname plus " - DNR", placed in Settings.DIR_TEMP
							// with a .zip extension.
							String fileName = PeopleICE_Edit.msPeopleICEData.fname + " - " + "DNR";
							String fileZip = Settings.DIR_TEMP + fileName + ".zip";
							Utils.ZipFile(fileZip, files);

							String body = "Sent from " + PeopleICE_LivingWill.this.mContext.getString(R.string.app_name) + " app";

							Intent emailIntent = new Intent(Intent.ACTION_SEND);
							emailIntent.setType("text/html");
							emailIntent.putExtra(Intent.EXTRA_SUBJECT, "DNR / Living Will");
							// The zip is attached through a file URI built from its path.
							emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fileZip));
							emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
							PeopleICE_LivingWill.this.mActivity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));

							// hideWait works on views, so it is posted back to the UI thread.
							PeopleICE_LivingWill.this.runOnUiThread(new Runnable() {
								public void run() {
									PeopleICE_LivingWill.this.hideWait();
								}
							});
						}
					};
					iThread.start();
				}
			}
		});

		Button btnPhoto = (Button) this.findViewById(R.id.btnPhoto);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPhotoDialog();
			}
		});

		Button btnTrash = (Button) this.findViewById(R.id.btnTrash);
		btnTrash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// nothing to delete
				if (mCurrIndex >= PeopleICE_Edit.msPeopleICEData.mWillPhotoData.size()) {
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("Are you sure to delete this photo?");
				builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The view is cleared before the bitmap is recycled, so it never draws a
						// recycled bitmap.
						ivImage.setImageBitmap(null);
						if (mBitmap != null) {
							mBitmap.recycle();
							mBitmap = null;
						}

						// The row is deleted by rid, and then the same object is removed from the
						// shared list, so the database and the list stay in step.
						WillPhotoData photo = PeopleICE_Edit.msPeopleICEData.mWillPhotoData.elementAt(mCurrIndex);
						mIceDB.deleteWillPhotoData(photo.rid);
						PeopleICE_Edit.msPeopleICEData.mWillPhotoData.remove(photo);

						// Keeps the index in range. Deleting index 2 of three leaves size 2, so
						// the index becomes 1. Deleting index 0 of three keeps 0, which now shows
						// the former second photo. Deleting the only photo sets -1, which
						// refreshLayout resets to 0 and then shows an empty view.
						if (mCurrIndex + 1 >= PeopleICE_Edit.msPeopleICEData.mWillPhotoData.size()) {
							mCurrIndex = PeopleICE_Edit.msPeopleICEData.mWillPhotoData.size() - 1;
						}
						refreshLayout();
					}
				});
				builder.setNegativeButton("No", null);
				builder.show();
			}
		});

		ivImage = (ImageView) findViewById(R.id.ivImage);
		ivImage.setOnTouchListener(new ViewOnTouchListener(this));

		txtTimestamp = (TextView) findViewById(R.id.txtTimestamp);

		refreshLayout();
	}

	private void refreshLayout() {
		// Undoes the -1 left by deleting the last remaining photo.
		if (mCurrIndex < 0) {
			mCurrIndex = 0;
		}

		Log.d(TAG, "refreshLayout mCurrIndex=" + mCurrIndex + ", size=" + PeopleICE_Edit.msPeopleICEData.mWillPhotoData.size());
		if (mCurrIndex < PeopleICE_Edit.msPeopleICEData.mWillPhotoData.size()) {
			ivImage.setImageBitmap(null);
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}

			// Decodes photo_big at full size on every redraw.
			mBitmap = BitmapFactory.decodeFile(PeopleICE_Edit.msPeopleICEData.mWillPhotoData.elementAt(mCurrIndex).photo_big);
			ivImage.setImageBitmap(mBitmap);

			txtTimestamp.setText(PeopleICE_Edit.msPeopleICEData.mWillPhotoData.elementAt(mCurrIndex).timestamp);
		} else {
			Log.d(TAG, "refreshLayout no data");
			ivImage.setImageBitmap(null);
			txtTimestamp.setText("");
		}
	}

	@Override
	protected void onDestroy() {
		// The bitmap is released only when the activity is really finishing, not when the system
		// destroys it to recreate it.
		if (this.isFinishing()) {
			ivImage.setImageBitmap(null);
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
		}
		super.onDestroy();
	}

	private void showPhotoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Choose Source");
		// Item 0 opens the gallery picker; any other item starts the camera.
		final CharSequence[] items = { "Choosing Existing Photo", "Take Photo" };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
					i.setType("image/*");
					PeopleICE_LivingWill.this.startActivityForResult(i, ACTIVITY_SELECT_IMAGE);
				} else {
					// Each capture gets a fresh file name in Settings.DIR_TEMP. The path is kept
					// in the field because onActivityResult builds the record from it.
					mCurrFilePath = Settings.DIR_TEMP + Utils.generateFileName() + ".png";
					Intent imageCaptureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write the full image to mCurrFilePath
					// instead of returning a thumbnail in the result.
					imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCurrFilePath)));
					PeopleICE_LivingWill.this.startActivityForResult(imageCaptureIntent, REQUEST_IMAGE_CAPTURE);
				}
			}
		});
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_IMAGE_CAPTURE) {
			if (resultCode == RESULT_OK) {
				// pid links the record to the person's rid, and the timestamp is the time of the
				// result. The single captured file serves as both the big and the small photo.
				final WillPhotoData photo = new WillPhotoData();
				photo.pid = PeopleICE_Edit.msPeopleICEData.rid;
				photo.timestamp = Utils.getSimpleTimeString(Calendar.getInstance());
				photo.photo_big = mCurrFilePath;
				photo.photo_small = mCurrFilePath;

				// The record is appended before the insert, and refreshLayout runs only after the
				// worker thread's insert. The redraw keeps the current index, so the new photo
				// appears at once only when the list was empty.
				PeopleICE_Edit.msPeopleICEData.mWillPhotoData.add(photo);
				showWait();
				Thread iThread = new Thread() {
					public void run() {
						super.run();
						PeopleICE_LivingWill.this.mIceDB.insertUpdateWillPhotoData(photo);

						PeopleICE_LivingWill.this.runOnUiThread(new Runnable() {
							public void run() {
								PeopleICE_LivingWill.this.hideWait();
								refreshLayout();
							}
						});
					}
				};
				iThread.start();
			}
		} else if (requestCode == ACTIVITY_SELECT_IMAGE) {
			// Same steps as a capture, using the picked image's path for both photo fields.
			if (resultCode == RESULT_OK) {
				// A pick with no file path adds nothing.
				String file = Utils.getPickedImagePath(this, data.getData());
				if (file == null) return;

				final WillPhotoData photo = new WillPhotoData();
				photo.pid = PeopleICE_Edit.msPeopleICEData.rid;
				photo.timestamp = Utils.getSimpleTimeString(Calendar.getInstance());
				photo.photo_big = file;
				photo.photo_small = file;

				PeopleICE_Edit.msPeopleICEData.mWillPhotoData.add(photo);
				showWait();
				Thread iThread = new Thread() {
					public void run() {
						super.run();
						PeopleICE_LivingWill.this.mIceDB.insertUpdateWillPhotoData(photo);

						PeopleICE_LivingWill.this.runOnUiThread(new Runnable() {
							public void run() {
								PeopleICE_LivingWill.this.hideWait();
								refreshLayout();
							}
						});
					}
				};
				iThread.start();
			}
		}
	}

	@Override
	public void OnViewEventNext() {
		Log.d(TAG, "OnViewEventNext mCurrIndex=" + mCurrIndex + ", size=" + PeopleICE_Edit.msPeopleICEData.mWillPhotoData.size());
		// Stops at the last photo: with size 3 the index goes 0, 1, 2 and then stays. With an
		// empty list, size - 1 is -1 and nothing moves.
		if (mCurrIndex < PeopleICE_Edit.msPeopleICEData.mWillPhotoData.size() - 1) {
			mCurrIndex++;
			refreshLayout();
		}
	}

	@Override
	public void OnViewEventPrevious() {
		Log.d(TAG, "OnViewEventPrevious");
		// Stops at the first photo.
		if (mCurrIndex > 0) {
			mCurrIndex--;
			refreshLayout();
		}

	}
}
