/*
 * Edits the first aid kit checklist as one row per item, each with a text field and a button, plus
 * one blank row at the end for a new item. Existing items save their text when their field loses
 * focus, and onPause forces that save for the field that still has focus. The blank row's item is
 * held in mCurrNewData and its row in mCurrMyView. Its add button and the Done button run
 * saveNewData. On success through the add button, that row's icon becomes a remove icon and
 * addNewData appends a fresh blank row. A remove button asks for confirmation, then deletes the
 * item from storage, from the Vector and from the layout.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zaldarex.data.AidKitChecklistData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.util.Vector;

public class AidChecklist_Edit extends BaseActivity {
	private final String TAG = "AidChecklist_Edit";
	private Vector<AidKitChecklistData> mAidKitChecklistData;
	private LinearLayout mLlContainer;
	private ScrollView svScroll;
	/**
	 * Ties one row's view, icon and text field to its item; it is stored as the icon's tag so the
	 * click listener can reach all of them.
	 */
	private class MyView
	{
		public AidKitChecklistData mData;
		public View mView;
		public ImageView mIvImage;
		private EditText etEdit;
	}
	/**
	 * The item in the trailing blank row; set to null by saveNewData once its text is stored.
	 */
	private AidKitChecklistData mCurrNewData;
	private MyView mCurrMyView;
	
	@Override
	public int getMenuId()
	{
		return 0;
	}
	
	@Override
	public int getLayoutXML()
	{
		return R.layout.aid_checklist_edit;
	}

	// Saves the edited text of an existing item when its field loses focus
	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			// Acts only when focus is lost; the field's tag holds its item, set in addToContainer.
			if(arg1 == false)
			{
				EditText et = (EditText)arg0;
				AidKitChecklistData data = (AidKitChecklistData) et.getTag();
				data.checklist = ((EditText)arg0).getText().toString();
				// Items with rid of zero or less are not written here, so the blank new item
				// reaches storage only through saveNewData.
				if(data.rid > 0)
					mIceDB.insertUpdateAidkitChecklistData(data);
			}
			
		}
	};	
	
	private View.OnClickListener mViewOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final MyView myView = (MyView) v.getTag();
			final AidKitChecklistData data = myView.mData;
			// Compared by reference: every row except the current blank one acts as a remove
			// button.
			if(data != mCurrNewData)
			{			
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("Delete confirmation");
				builder.setMessage("Are you sure to delete '" + data.checklist + "'?");
				builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int which) {
				        	   mIceDB.deleteAidKitCheckListData(data);
							mAidKitChecklistData.remove(data);
							mLlContainer.removeView(myView.mView);
				           }
				});
				builder.setNegativeButton("Cancel", null);
				builder.show();
			}
			else
			{
				// With toastable true, an empty field shows a toast and the row stays the blank
				// one.
				if(saveNewData(true))
				{
					myView.mIvImage.setImageResource(R.drawable.remove_bg_selector);
					addNewData();
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mAidKitChecklistData = mIceDB.fetchAidKitChecklistData();
		svScroll = (ScrollView)findViewById(R.id.svScroll);
		mLlContainer = (LinearLayout)findViewById(R.id.llContainer);
		
		ImageView btnBack = (ImageView)findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {
			@Override
			public void onImageButtonClick(View v) {
				finish();
			}
		});			
		
		Button btnDone = (Button)findViewById(R.id.btnDone);
		btnDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Done saves without a toast, so an empty blank row is simply not stored when the
				// screen closes.
				AidChecklist_Edit.this.saveNewData(false);
				AidChecklist_Edit.this.finish();
			}
		});
		
		for(int i=0; i<mAidKitChecklistData.size(); i++)
        {
        	AidKitChecklistData data = mAidKitChecklistData.elementAt(i);
        	addToContainer(data, false);
        }
		
		addNewData();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		// Keep the text of the field that still has focus, as its focus listener may not fire
		View focused = getCurrentFocus();
		// Both checks matter because other focusable views have no item tag for the listener to
		// cast.
		if(focused instanceof EditText && focused.getTag() instanceof AidKitChecklistData)
			mOnFocusChangeListener.onFocusChange(focused, false);
		super.onPause();
	}
	
	private MyView addToContainer(AidKitChecklistData data, boolean focus)
	{		
		// Inflated with a null parent, so the row is attached to mLlContainer by hand below.
		View layout = LayoutInflater.from(mActivity).inflate(R.layout.aidchecklist_edit_list_adapter, null);
		final EditText mEtName = (EditText)layout.findViewById(R.id.etName);
		final ImageView ivImage = (ImageView)layout.findViewById(R.id.ivImage);
		
		// isNewToAdd picks the add icon for the blank row and the remove icon for stored items.
		if(data.isNewToAdd)
			ivImage.setImageResource(R.drawable.add_bg_selector);
		else
			ivImage.setImageResource(R.drawable.remove_bg_selector);
		MyView myView = new MyView();
		myView.mData = data;
		myView.mView = layout;
		myView.mIvImage = ivImage;
		myView.etEdit = mEtName;
		ivImage.setTag(myView);
		ivImage.setOnClickListener(mViewOnClickListener);
		mEtName.setOnFocusChangeListener(mOnFocusChangeListener);
		// The focus listener reads the item back from this tag, so every row needs it set.
		mEtName.setTag(data);
		mEtName.setText(data.checklist);
		
		mLlContainer.addView(layout);
		
		if(focus)
			layout.requestFocus();
		
		return myView;
	}
	
	private boolean saveNewData(boolean toastable)	
	{
		Log.d(TAG, "saveNewData");
		boolean bReturn = false;
		if(mCurrNewData != null && mCurrMyView != null)
		{
			// The text is read straight from the field because the focus listener skips the blank
			// item.
			mCurrNewData.checklist = mCurrMyView.etEdit.getText().toString();
			// For example, text "" has length 0, so nothing is saved and the method returns false.
			// Text "Gauze" clears isNewToAdd, is saved, nulls mCurrNewData and returns true.
			if(mCurrNewData.checklist.length() > 0)
			{
				mCurrNewData.isNewToAdd = false;
				mIceDB.insertUpdateAidkitChecklistData(mCurrNewData);
				
				mCurrNewData = null;
				
				bReturn = true;
			}
			else if(toastable)
			{
				Toast.makeText(mContext, "Please input first", Toast.LENGTH_LONG).show();
			}
		}
		
		return bReturn;
	}
	
	private void addNewData()
	{
		mCurrNewData = new AidKitChecklistData();
		mCurrNewData.user_added = true;
		mCurrNewData.isNewToAdd = true;
		// The blank item joins mAidKitChecklistData right away, before it has been saved.
		mAidKitChecklistData.add(mCurrNewData);
		mCurrMyView = addToContainer(mCurrNewData, true);
	}
	
}
