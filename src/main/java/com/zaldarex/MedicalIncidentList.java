/*
 * Lists stored medical incident reports and opens the MedicalIncident screen for a new or tapped
 * report. The list is reloaded from the database on a worker thread each time the screen resumes,
 * so changes made in MedicalIncident appear on return. Both the add button and a row tap hand the
 * record to MedicalIncident through its static setData before starting it.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldarex.data.MedicalIncidentData;
import com.zaldarex.listadapter.MedicalIncidentReportListAdapter;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

import java.util.Calendar;
import java.util.Vector;

public class MedicalIncidentList extends BaseActivity {

    private final String TAG = "MedicalIncidentList";

    private ListView lvListView;
    /**
     * Assigned on the worker thread and read by the item listener; row positions index into this
     * same vector the adapter was built from.
     */
    private Vector<MedicalIncidentData> mInjuryData;

    @Override
    public int getMenuId() {
        return 0;
    }

    @Override
    public int getLayoutXML() {
        return R.layout.medical_incident_report_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack) {

            @Override
            public void onImageButtonClick(View v) {
                finish();
            }
        });

        Button btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Insert new blank data for injury record.
                MedicalIncidentData data = new MedicalIncidentData();
                // A blank record dated today is saved before the editor opens, so it is already in
                // the database when MedicalIncident shows it.
                data.date = Utils.getTimeStringForBirthDayFormat(Calendar.getInstance());
                mIceDB.insertUpdateMedicalIncidentData(data);

                //Move to injury class.
                MedicalIncident.setData(data);
                // setData is called before startActivity, so the record is in place when
                // MedicalIncident is created.
                Intent intent = new Intent(mContext, MedicalIncident.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        //Listview.
        lvListView = (ListView) findViewById(R.id.lvListView);
        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // No adapter is set until the first load finishes, so there are no rows to tap
                // while mInjuryData is still null.
                Log.d(TAG, "onItemClick date= " + mInjuryData.elementAt(position).date);

                //Move to injury class.
                MedicalIncident.setData(mInjuryData.elementAt(position));
                Intent intent = new Intent(mContext, MedicalIncident.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again after returning from MedicalIncident, which is how new or
        // edited reports reach the list.
        reloadData();
    }

    /**
     * Reload data.
     */
    private void reloadData() {

        showWait();
        new Thread() {
            public void run() {
                super.run();

                //Load data from db.
                mInjuryData = mIceDB.fetchMedicalIncidentData();

                runOnUiThread(new Runnable() {
                    public void run() {
                        // Each reload builds a new adapter over the freshly fetched vector instead
                        // of changing the old one.
                        hideWait();

                        //Update adapter.
                        lvListView.setAdapter(new MedicalIncidentReportListAdapter(mContext, mInjuryData));
                    }
                });
            }
        }.start();
    }
}
