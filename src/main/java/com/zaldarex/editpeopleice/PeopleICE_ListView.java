/*
 * Shows and edits one category of a person's records (allergies, medications, medical conditions,
 * medical procedures, immunizations or hospitalizations), chosen by the static type that setType
 * stores before the activity starts. The list is backed by the matching Vector inside
 * PeopleICE_Edit.msPeopleICEData, so adds, edits and deletes all go through that shared object,
 * followed by an adapter refresh. The add button opens a chooser, a new blank record's editor, or
 * an editor given null; chooser results return through onActivityResult and are inserted in title
 * order by addAndSort. Tapping a row opens its editor, and a long press offers deletion.
 */
package com.zaldarex.editpeopleice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldarex.BaseActivity;
import com.zaldarex.PeopleICE_Edit;
import com.zaldarex.data.PeopleICE_AllergiesData;
import com.zaldarex.data.PeopleICE_HospitalizationsData;
import com.zaldarex.data.PeopleICE_ImmunizationsData;
import com.zaldarex.data.PeopleICE_ListData;
import com.zaldarex.data.PeopleICE_MedicalConditionsData;
import com.zaldarex.data.PeopleICE_MedicalProceduresData;
import com.zaldarex.data.PeopleICE_MedicationsData;
import com.zaldarex.listadapter.PopleIceListDataAdapter;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.util.Vector;

public class PeopleICE_ListView extends BaseActivity {

	/**
	 * Type codes held in msType; every per-type branch in this activity compares msType with these
	 * six values, and no other value is handled by any branch.
	 */
	public static final int ALLERGIES = 1;
	public static final int MEDICATIONS = 2;
	public static final int MEDICAL_CONDITIONS = 3;
	public static final int MEDICAL_PROCEDURES = 4;
	public static final int IMMUNIZATIONS = 5;
	public static final int HOSPITALIZATIONS = 6;
	
	/**
	 * Request code passed to startActivityForResult by the add button; onActivityResult acts only
	 * on results carrying it.
	 */
	private final int REQUEST_ADD = 13432;
	
	/**
	 * Static, so the value set by setType is shared by every instance and must be set before the
	 * activity is launched; nothing in this class stores it in or reads it from the saved-instance
	 * Bundle.
	 */
	private static int msType;
	
	/**
	 * Assigned in onCreate to the shared Vector for the current type; positions from the ListView
	 * index straight into it.
	 */
	private Vector<PeopleICE_ListData> mListData;
	private Vector<PeopleICE_ListData> mFilteredData;
	private PopleIceListDataAdapter mListAdapter;
	
	public static void setType(int mType) {
		msType = mType;
	}
	
	@Override
	public int getMenuId() {
		return 0;
	}

	@Override
	public int getLayoutXML() {
		return R.layout.edit_people_ice_listview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {
			public void onImageButtonClick(View v) {
				finish();
			}
		});
		
		// Three flows: allergies and immunizations open a chooser for a result, medications and
		// medical conditions append a blank record first and open its editor without a result, and
		// procedures and hospitalizations open their editor with null data for a result.
		Button btnAdd = (Button) findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(msType == ALLERGIES) {
					// The chooser gets its list through a static setter, not the Intent, and
					// filterData drops any entry whose rid the person already has, so the same
					// item cannot be chosen twice.
					PeopleICE_ChooseListView.setData("Allergies", filterData(mListData, mIceDB.fetchAllergiesData(-1)), msType);
					Intent intent = new Intent(mContext, PeopleICE_ChooseListView.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, REQUEST_ADD);
				} else if(msType == MEDICATIONS) {
					// The record is added to the shared Vector with rid -1 before its editor
					// opens, so it already appears in the list when onResume refreshes the adapter
					// on return.
					PeopleICE_MedicationsData data = new PeopleICE_MedicationsData();
					data.rid = -1;
					data.pid = PeopleICE_Edit.msPeopleICEData.rid;
					PeopleICE_Edit.msPeopleICEData.mMedicationsData.add(data);
					PeopleICE_EditMedication.setData(data);
					Intent intent = new Intent(mContext, PeopleICE_EditMedication.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if(msType == MEDICAL_CONDITIONS) {
					PeopleICE_MedicalConditionsData data = new PeopleICE_MedicalConditionsData();
					data.rid = -1;
					data.pid = PeopleICE_Edit.msPeopleICEData.rid;
					PeopleICE_Edit.msPeopleICEData.mMedicalConditionsData.add(data);
					PeopleICE_EditMedicalCondition.setData(data);
					Intent intent = new Intent(mContext, PeopleICE_EditMedicalCondition.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if(msType == IMMUNIZATIONS) {
					PeopleICE_ChooseListView.setData("Immunizations", filterData(mListData, mIceDB.fetchImmunizationsList()), msType);
					Intent intent = new Intent(mContext, PeopleICE_ChooseListView.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, REQUEST_ADD);
				} else if(msType == MEDICAL_PROCEDURES) {
					// The result of this editor reaches onActivityResult, which has no
					// hospitalization or separate procedure-editor handling beyond its type
					// branches; a result without an Intent just refreshes the list.
					PeopleICE_EditMedicalProcedures.setData(null);
					Intent intent = new Intent(mContext, PeopleICE_EditMedicalProcedures.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, REQUEST_ADD);
				} else if(msType == HOSPITALIZATIONS) {
					PeopleICE_EditHospitalization.setData(null);
					Intent intent = new Intent(mContext, PeopleICE_EditHospitalization.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, REQUEST_ADD);
				}
			}
		});
		
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		
		ListView lvListView = (ListView) findViewById(R.id.lvListView);
		// The editor receives the very object stored in the shared Vector, so its changes show
		// once onResume calls notifyDataSetChanged; allergies have no branch, so tapping one does
		// nothing.
		lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position,long arg3) {
				if(msType == PeopleICE_ListView.MEDICATIONS) {
					PeopleICE_EditMedication.setData((PeopleICE_MedicationsData)mListData.elementAt(position));
					Intent intent = new Intent(mContext, PeopleICE_EditMedication.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if(msType == HOSPITALIZATIONS) {
					PeopleICE_EditHospitalization.setData((PeopleICE_HospitalizationsData)mListData.elementAt(position));
					Intent intent = new Intent(mContext, PeopleICE_EditHospitalization.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if(msType == MEDICAL_CONDITIONS) {
					PeopleICE_EditMedicalCondition.setData((PeopleICE_MedicalConditionsData)mListData.elementAt(position));
					Intent intent = new Intent(mContext, PeopleICE_EditMedicalCondition.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if(msType == MEDICAL_PROCEDURES) {
					PeopleICE_EditMedicalProcedures.setData((PeopleICE_MedicalProceduresData)mListData.elementAt(position));
					Intent intent = new Intent(mContext, PeopleICE_EditMedicalProcedures.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if(msType == IMMUNIZATIONS) {
					PeopleICE_EditImmunization.setData((PeopleICE_ImmunizationsData)mListData.elementAt(position));
					Intent intent = new Intent(mContext, PeopleICE_EditImmunization.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		
		// Returning true consumes the long press, so the short-click listener does not also open
		// an editor for the same row.
		lvListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setItems(new CharSequence[]{"Delete"}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// position was captured when the dialog was built; the row is looked up
						// only when Delete is chosen.
						PeopleICE_ListData data = mListData.elementAt(position);
						if(msType == PeopleICE_ListView.ALLERGIES) {
							mIceDB.deleteAllergiesData(data.getrid(), data.getpid());
							PeopleICE_Edit.msPeopleICEData.mAllergiesData.remove(data);
						} else if(msType == PeopleICE_ListView.MEDICATIONS) {
							// Medications are deleted by passing the whole object; every other
							// type passes the rid and pid.
							mIceDB.deleteMedicationsData((PeopleICE_MedicationsData)data);
							PeopleICE_Edit.msPeopleICEData.mMedicationsData.remove(data);
						} else if(msType == PeopleICE_ListView.MEDICAL_CONDITIONS) {
							mIceDB.deleteMedicalConditionsData(data.getrid(), data.getpid());
							PeopleICE_Edit.msPeopleICEData.mMedicalConditionsData.remove(data);
						} else if(msType == PeopleICE_ListView.IMMUNIZATIONS) {
							mIceDB.deleteImmunizationData(data.getrid(), data.getpid());
							PeopleICE_Edit.msPeopleICEData.mImmunizationsData.remove(data);
						} else if(msType == PeopleICE_ListView.MEDICAL_PROCEDURES) {
							mIceDB.deleteMedicalProcedureData(data.getrid(), data.getpid());
							PeopleICE_Edit.msPeopleICEData.mMedicalProceduresData.remove(data);
						} else if(msType == PeopleICE_ListView.HOSPITALIZATIONS) {
							mIceDB.deleteHospitalizationsData(data.getrid(), data.getpid());
							PeopleICE_Edit.msPeopleICEData.mHospitalizationData.remove(data);
						}
						// This is the same Vector that was just changed through msPeopleICEData.
						mListData.remove(data);
						mListAdapter.notifyDataSetChanged();
					}
				});
				builder.setNegativeButton("Cancel", null);
				builder.show();
				return true;
			}
		});
		
		if(msType == ALLERGIES) {
			txtTitle.setText("Allergies");
			// mListData is the same Vector held in PeopleICE_Edit.msPeopleICEData, not a copy. Adds
			// and removes made through msPeopleICEData therefore show up here after
			// notifyDataSetChanged.
			mListData = PeopleICE_Edit.msPeopleICEData.mAllergiesData;
		} else if(msType == MEDICATIONS) {
			txtTitle.setText("Medications");
			mListData = PeopleICE_Edit.msPeopleICEData.mMedicationsData;
		} else if(msType == MEDICAL_CONDITIONS) {
			txtTitle.setText("Medical Conditions");
			mListData = PeopleICE_Edit.msPeopleICEData.mMedicalConditionsData;
		} else if(msType == MEDICAL_PROCEDURES) {
			txtTitle.setText("Medical Procedures");
			mListData = PeopleICE_Edit.msPeopleICEData.mMedicalProceduresData;
		} else if(msType == IMMUNIZATIONS) {
			txtTitle.setText("Immunizations");
			mListData = PeopleICE_Edit.msPeopleICEData.mImmunizationsData;
		} else if(msType == HOSPITALIZATIONS) {
			txtTitle.setText("Hospitalizations");
			mListData = PeopleICE_Edit.msPeopleICEData.mHospitalizationData;
		}
		
		// The adapter wraps the same Vector, so notifyDataSetChanged is all that is needed after
		// any change to the shared data.
		mListAdapter = new PopleIceListDataAdapter(PeopleICE_ListView.this, mListData);
		lvListView.setAdapter(mListAdapter);
	}
	
	// Returns the entries of fullList whose rid is not already present in curr.
	private Vector<PeopleICE_ListData> filterData(Vector<PeopleICE_ListData> curr, Vector<PeopleICE_ListData> fullList) {
		Vector<PeopleICE_ListData> filter = new Vector<PeopleICE_ListData>(1, 1);
		// Nested scan, comparing rid only: with curr rids {3, 7} and fullList rids {3, 5, 7, 9},
		// the result holds the entries with rids 5 and 9, in fullList order.
		for(int i = 0; i < fullList.size(); i++) {
			boolean isExist = false;
			for(int j = 0; j < curr.size(); j++) {
				if(fullList.elementAt(i).getrid() == curr.elementAt(j).getrid()) {
					isExist = true;
					break;
				}
			}
			if(!isExist)
				filter.add(fullList.elementAt(i));
		}
		return filter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including a return from an editor or chooser. The editors of
		// medications and medical conditions change mListData in place, so the adapter is told
		// here. The hint shows again whenever the list is still empty.
		mListAdapter.notifyDataSetChanged();
		if(msType == ALLERGIES && PeopleICE_Edit.msPeopleICEData.mAllergiesData.size() <= 0) {
			ShowSimpleDialog("No Allergies Info", "Press the + button to add Allergies.");
		} else if(msType == MEDICATIONS && PeopleICE_Edit.msPeopleICEData.mMedicationsData.size() <= 0) {
			ShowSimpleDialog("No Medications Info", "Press the + button to add Medications.");
		} else if(msType == MEDICAL_CONDITIONS && PeopleICE_Edit.msPeopleICEData.mMedicalConditionsData.size() <= 0) {
			ShowSimpleDialog("No Medical Conditions Info", "Press the + button to add Medical Conditions.");
		} else if(msType == MEDICAL_PROCEDURES && PeopleICE_Edit.msPeopleICEData.mMedicalProceduresData.size() <= 0) {
			ShowSimpleDialog("No Medical Procedures Info", "Press the + button to add Medical Procedures.");
		} else if(msType == IMMUNIZATIONS && PeopleICE_Edit.msPeopleICEData.mImmunizationsData.size() <= 0) {
			ShowSimpleDialog("No Immunizations Info", "Press the + button to add Immunizations.");
		} else if(msType == HOSPITALIZATIONS && PeopleICE_Edit.msPeopleICEData.mHospitalizationData.size() <= 0) {
			ShowSimpleDialog("No Hospitalizations Info", "Press the + button to add Hospitalizations.");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == REQUEST_ADD) {
			if(resultCode == RESULT_OK) {
				// A successful result with no Intent only redraws the list, on the assumption that
				// the opened screen already changed the shared data.
				if(data == null) {
					mListAdapter.notifyDataSetChanged();
				} else {
					// A negative id skips adding any record, but the list is still refreshed
					// below.
					int id = data.getExtras().getInt("id");
					String name = data.getExtras().getString("name");
					if(id >= 0) {
						if(msType == PeopleICE_ListView.ALLERGIES) {
							PeopleICE_AllergiesData aData = new PeopleICE_AllergiesData();
							aData.rid = id;
							aData.pid = PeopleICE_Edit.msPeopleICEData.rid;
							aData.name = name;
							// Allergies, medications, medical conditions and immunizations are all
							// inserted in title order; each new record takes the chosen id as rid
							// and the person's rid as pid.
							addAndSort(PeopleICE_Edit.msPeopleICEData.mAllergiesData, aData);
						} else if(msType == PeopleICE_ListView.MEDICATIONS) {
							PeopleICE_MedicationsData mData = new PeopleICE_MedicationsData();
							mData.rid = id;
							mData.pid = PeopleICE_Edit.msPeopleICEData.rid;
							mData.name = name;
							addAndSort(PeopleICE_Edit.msPeopleICEData.mMedicationsData, mData);
						} else if(msType == PeopleICE_ListView.MEDICAL_CONDITIONS) {
							PeopleICE_MedicalConditionsData mData = new PeopleICE_MedicalConditionsData();
							mData.rid = id;
							mData.pid = PeopleICE_Edit.msPeopleICEData.rid;
							mData.name = name;
							addAndSort(PeopleICE_Edit.msPeopleICEData.mMedicalConditionsData, mData);
						} else if(msType == PeopleICE_ListView.MEDICAL_PROCEDURES) {
							PeopleICE_MedicalProceduresData mData = new PeopleICE_MedicalProceduresData();
							mData.rid = id;
							mData.pid = PeopleICE_Edit.msPeopleICEData.rid;
							// Medical procedures are appended at the end without a name and
							// without sorting, unlike the other types.
							PeopleICE_Edit.msPeopleICEData.mMedicalProceduresData.add(mData);
						} else if(msType == PeopleICE_ListView.IMMUNIZATIONS) {
							PeopleICE_ImmunizationsData mData = new PeopleICE_ImmunizationsData();
							mData.rid = id;
							mData.pid = PeopleICE_Edit.msPeopleICEData.rid;
							mData.name = name;
							addAndSort(PeopleICE_Edit.msPeopleICEData.mImmunizationsData, mData);
						}
					}
					mListAdapter.notifyDataSetChanged();
				}
			}
		} 
	}
	
	/**
	 * Inserts newData before the first element whose title compares greater, ignoring case, and
	 * appends it when none does; the list stays sorted only if it was sorted before. Example:
	 * titles [Aspirin, Ibuprofen] with new codeine: codeine vs Aspirin is positive, vs Ibuprofen
	 * negative, so it goes in at index 1. An equal title never compares below zero, so the new
	 * item lands after existing equal ones.
	 */
	private void addAndSort(Vector<PeopleICE_ListData> data, PeopleICE_ListData newData) {
		boolean isAdded = false;
		for(int i = 0; i < data.size(); i++) {
			if(newData.getTitle().compareToIgnoreCase(data.elementAt(i).getTitle()) < 0) {
				data.add(i, newData);
				isAdded = true;
				break;
			}
		}
		if(isAdded == false)
			data.add(newData);
	}
}
