/*
 * Shows an editable form for one AED incident record and lets the user either store it in the
 * database or turn it into an HTML report. A static AEDIncidentData object, handed in through
 * setData before the screen opens, is the one shared model. refreshLayout copies it into the text
 * fields at creation, saveData copies the fields back, and the date and time picker callbacks
 * write their picked values straight into it. Save runs saveData and the database write on a
 * worker thread, then closes the screen. Send Report runs saveData, then SaveHTMLThread writes a
 * logo and an HTML page to the temp folder and opens the result screen with their paths.
 */
package com.zaldarex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.zaldarex.data.AEDIncidentData;
import com.alveno.R;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Vector;

public class AEDIncident extends BaseActivity {
    /**
     * Static, so every instance of this screen and every listener below works on the same object.
     * onCreate reads it without a null check, so setData must run before the activity starts, or
     * the first read of its date throws a NullPointerException.
     */
    private static AEDIncidentData msAEDIncidentData;

    /**
     * Keeps the reference itself, so every edit made on this screen lands in the caller's object
     * as well.
     */
    public static void setData(AEDIncidentData data) {
        msAEDIncidentData = data;
    }

    @Override
    public int getMenuId() {
        return Menu.NONE;
    }

    @Override
    public int getLayoutXML() {
        return R.layout.aed_incident;
    }

    private EditText etIndicentId;
    private EditText etIndicentDate;
    private EditText etIndicentTime;
    private EditText etWitnessed;
    private EditText etShocks;
    private EditText etDeviceSerialNumber;
    private EditText etDeviceLocation;
    private EditText etDeviceType;
    private EditText etGeneralLocation;
    private EditText etAmbulanceCalled;
    private EditText etAmbulanceTime;
    private EditText etAmbulanceArrived;
    private EditText etGender;
    private EditText etAge;
    private EditText etDefibrillator;
    private EditText etResponders;
    private EditText etComments;
    private EditText etDescribe;
    private EditText etDifficultyPatientChest;
    private EditText etDescribeAED;
    private EditText etDifficultyCPR;
    private EditText etUnusualCircumtances;
    private EditText etDescribeEventEnded;
    private EditText etReportBy;
    private EditText etCompletedDate;

    /**
     * Each calendar holds the current value for one picker. onCreateDialog reads it to seed that
     * picker, and the matching set listener writes the picked value back into it before formatting
     * it into the shared object.
     */
    private Calendar incidentCalendar;
    private Calendar completedCalendar;
    private Calendar incidentTimeCalendar;
    private Calendar ambulanceCallTimeCalendar;
    private Calendar ambulanceArrivedTimeCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Closes without a database write. Dates and times picked before this stay in the
                // shared object, because their listeners write there directly.
                AEDIncident.this.finish();
            }
        });

        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The wait indicator is shown on the UI thread before the worker starts, so it is
                // visible for the whole save.
                showWait();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // saveData must run before insertUpdateAEDIncidentData, or the write would
                        // store the values from before this edit, apart from picked dates and
                        // times that their listeners already wrote.
                        saveData();
                        mIceDB.insertUpdateAEDIncidentData(msAEDIncidentData);
                        // hideWait and finish touch the activity, so they are posted back to the
                        // UI thread, and only after the database call has returned, so the screen
                        // closes once the record is written.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWait();
                                finish();
                            }
                        });
                    }
                }.start();
            }
        });
        // Every field is looked up here before refreshLayout at the end of onCreate fills them.
        // The completed date field uses the view id etDate.
        etIndicentId = (EditText) findViewById(R.id.etIndicentId);
        etIndicentDate = (EditText) findViewById(R.id.etIndicentDate);
        etIndicentTime = (EditText) findViewById(R.id.etIndicentTime);
        etWitnessed = (EditText) findViewById(R.id.etWitnessed);
        etShocks = (EditText) findViewById(R.id.etShocks);
        etDeviceSerialNumber = (EditText) findViewById(R.id.etDeviceSerialNumber);
        etDeviceLocation = (EditText) findViewById(R.id.etDeviceLocation);
        etDeviceType = (EditText) findViewById(R.id.etDeviceType);
        etGeneralLocation = (EditText) findViewById(R.id.etGeneralLocation);
        etAmbulanceCalled = (EditText) findViewById(R.id.etAmbulanceCalled);
        etAmbulanceTime = (EditText) findViewById(R.id.etAmbulanceTime);
        etAmbulanceArrived = (EditText) findViewById(R.id.etAmbulanceArrived);
        etGender = (EditText) findViewById(R.id.etGender);
        etAge = (EditText) findViewById(R.id.etAge);
        etDefibrillator = (EditText) findViewById(R.id.etDefibrillator);
        etResponders = (EditText) findViewById(R.id.etResponders);
        etComments = (EditText) findViewById(R.id.etComments);
        etDescribe = (EditText) findViewById(R.id.etDescribe);
        etDifficultyPatientChest = (EditText) findViewById(R.id.etDifficultyPatientChest);
        etDescribeAED = (EditText) findViewById(R.id.etDescribeAED);
        etDifficultyCPR = (EditText) findViewById(R.id.etDifficultyCPR);
        etUnusualCircumtances = (EditText) findViewById(R.id.etUnusualCircumtances);
        etDescribeEventEnded = (EditText) findViewById(R.id.etDescribeEventEnded);
        etReportBy = (EditText) findViewById(R.id.etReportBy);
        etCompletedDate = (EditText) findViewById(R.id.etDate);

        // TYPE_NULL keeps the soft keyboard from opening, and the key listener consumes hardware
        // keys other than Back. The text therefore changes only through the choice dialog opened
        // on click.
        etGender.setInputType(InputType.TYPE_NULL);
        etGender.setOnKeyListener(mDisableOnClickListener);
        etGender.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                CharSequence[] items = { "Male", "Female" };
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped item: 0 gives Male, and any other
                        // index, here only 1, gives Female.
                        etGender.setText(which == 0 ? "Male" : "Female");
                    }
                });
                builder.show();
            }
        });

        etWitnessed.setInputType(InputType.TYPE_NULL);
        etWitnessed.setOnKeyListener(mDisableOnClickListener);
        etWitnessed.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                CharSequence[] items = { "Yes", "No" };
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Same pattern as gender: index 0 writes Yes and index 1 writes No. The
                        // value reaches the shared object only when saveData runs.
                        etWitnessed.setText(which == 0 ? "Yes" : "No");
                    }
                });
                builder.show();
            }
        });

        etAmbulanceCalled.setInputType(InputType.TYPE_NULL);
        etAmbulanceCalled.setOnKeyListener(mDisableOnClickListener);
        etAmbulanceCalled.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                CharSequence[] items = { "Yes", "No" };
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        etAmbulanceCalled.setText(which == 0 ? "Yes" : "No");
                    }
                });
                builder.show();
            }
        });

        // The calendar is built from the stored date string before any picker can open, because
        // onCreateDialog reads it for the picker's start date.
        incidentCalendar = Utils.getCalendarForBirthDayFormat(msAEDIncidentData.idate);
        etIndicentDate.setInputType(InputType.TYPE_NULL);
        etIndicentDate.setOnKeyListener(mDisableOnClickListener);
        etIndicentDate.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // showDialog calls onCreateDialog only the first time an id is shown in this
                // activity and then reuses that dialog. The start date therefore comes from the
                // calendar as it was on first open, and the reused dialog keeps later picks.
                showDialog(INCIDENT_DATE_DIALOG_ID);
            }
        });

        completedCalendar = Utils.getCalendarForBirthDayFormat(msAEDIncidentData.completedate);
        etCompletedDate.setInputType(InputType.TYPE_NULL);
        etCompletedDate.setOnKeyListener(mDisableOnClickListener);
        etCompletedDate.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showDialog(COMPLETED_DATE_DIALOG_ID);
            }
        });

        // Time fields get their calendars from Utils.getCalendarFromTime; only HOUR_OF_DAY and
        // MINUTE of these calendars are read or changed in this class.
        incidentTimeCalendar = Utils.getCalendarFromTime(msAEDIncidentData.itime);
        etIndicentTime.setInputType(InputType.TYPE_NULL);
        etIndicentTime.setOnKeyListener(mDisableOnClickListener);
        etIndicentTime.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showDialog(INCIDENT_TIME_DIALOG_ID);
            }
        });

        ambulanceCallTimeCalendar = Utils.getCalendarFromTime(msAEDIncidentData.calltime);
        etAmbulanceTime.setInputType(InputType.TYPE_NULL);
        etAmbulanceTime.setOnKeyListener(mDisableOnClickListener);
        etAmbulanceTime.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showDialog(AMBULANCE_CALL_TIME_DIALOG_ID);
            }
        });

        ambulanceArrivedTimeCalendar = Utils.getCalendarFromTime(msAEDIncidentData.arrivetime);
        etAmbulanceArrived.setInputType(InputType.TYPE_NULL);
        etAmbulanceArrived.setOnKeyListener(mDisableOnClickListener);
        etAmbulanceArrived.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showDialog(AMBULANCE_ARRIVED_TIME_DIALOG_ID);
            }
        });

        // Unlike Save, this path calls saveData on the UI thread before starting the worker, and
        // it does not write to the database. The report is built only from the shared object.
        Button btnSendReport = (Button) findViewById(R.id.btnSendReport);
        btnSendReport.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                saveData();
                showWait();
                new SaveHTMLThread().start();
            }
        });
        // Runs last, once every field has been found, and overwrites the field texts with the
        // shared object's values.
        refreshLayout();
    }

    /**
     * Builds the report page as one string and writes it, with a logo image, under
     * Settings.DIR_TEMP. It then hands their paths to IncidentReportResult on the UI thread.
     */
    private class SaveHTMLThread extends Thread {
        /**
         * Paths of the files written for the report, in order: the logo, when its write succeeded,
         * then the HTML page. Starts with capacity 1 and grows by 1.
         */
        Vector<String> fileResults = new Vector<String>(1,1);
        @Override
        public void run() {
            super.run();
            
            // The page is built by plain string concatenation. Field values are inserted as they
            // stand, and a null field prints as the word null.
            String htmlBody = "<html>";

            htmlBody += "<head>";
            htmlBody += "<title>zaldaRex</title>";
            htmlBody += "<link href=\"css/default.css\" rel=\"stylesheet\" type=\"text/css\" />";
            htmlBody += "<style type=\"text/css\">";
            htmlBody += "body {";
            htmlBody += "width:800px;";
            htmlBody += "}";
            htmlBody += ".title{";
            htmlBody += "width:100%;";
            htmlBody += "text-align:center;";
            htmlBody += "font-weight:bold;";
            htmlBody += "background-color:#dddddd;";
            htmlBody += "layer-background-color:#dddddd;";
            htmlBody += "visibility: visible;";
            htmlBody += "font-size:40px;";
            htmlBody += "}";
            htmlBody += "img.small{";
            htmlBody += "max-height: 100px;";
            htmlBody += "max-width: 100px;";
            htmlBody += "}";
            htmlBody += ".field-title{";
            htmlBody += "font-weight:bold;";
            htmlBody += "text-align:right;";
            htmlBody += "}";
            htmlBody += ".field-value{";
            htmlBody += "color:#888888;";
            htmlBody += "}";
            htmlBody += "tr.spacer{";
            htmlBody += "padding-top: 30px;";
            htmlBody += "}";
            htmlBody += "</style>";
            htmlBody += "</head>";
            htmlBody += "<body>";

            // The logo is written into the same folder as the HTML page, so the relative src in
            // the img tag below refers to it.
            String imageLogo = "logo.png";
            Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo_small);
            try {
                OutputStream os = new FileOutputStream(Settings.DIR_TEMP +imageLogo);
                // Encodes the bitmap as PNG into the file stream. The stream is closed before the
                // path is recorded, so a listed path means the write finished.
                logoBmp.compress(CompressFormat.PNG, 100, os);
                os.close();
                fileResults.add(Settings.DIR_TEMP + imageLogo);
            } catch (Exception e) {}

            htmlBody += "<img src='"+imageLogo+"'/>";

            htmlBody += "<br/>";

            htmlBody += "<p style='text-align: center;font-size:30px;'><b>Early Defibrillation Incident Report</b></p>";

            htmlBody += "<br/>";

            // Two-column table: a bold title cell and a value cell. Section header rows such as
            // this one leave the value span empty.
            htmlBody += "<table width='100%'>";
            htmlBody += "<tr><td><b><span class='field-title'>Incident Details</span></b></td>";
            htmlBody += "<td><span class='field-value'></span></td></tr>";

            htmlBody += "<tr><td><b><span class='field-title'>Incident ID :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.iid + "</span></td></tr>";
            
            htmlBody += "<tr><td><b><span class='field-title'>Incident Date :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.idate + "</span></td></tr>";
            
            htmlBody += "<tr><td><b><span class='field-title'>Incident Time :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.itime + "</span></td></tr>";
            
            htmlBody += "<tr><td><b><span class='field-title'>Witnessed :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.witnessed + "</span></td></tr>";
            
            htmlBody += "<tr><td><b><span class='field-title'>Shock Delivered :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.shocks + "</span></td></tr>";

            htmlBody += "<tr><td><b><span class='field-title'>Device Serial Number :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.deviceserialno + "</span></td></tr>";

            htmlBody += "<tr><td><b><span class='field-title'>Device Location :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.devicelocation + "</span></td></tr>";

            htmlBody += "<tr><td><b><span class='field-title'>Device Type :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.devicetype + "</span></td></tr>";

            htmlBody += "<tr><td><b><span class='field-title'>General Location of Incident :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.ilocation + "</span></td></tr>";

            htmlBody += "<tr><td><b><span class='field-title'>Was an Ambulance Called? :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.ambulance + "</span></td></tr>";

            htmlBody += "<tr><td><b><span class='field-title'>Time Ambulance was Called :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.calltime + "</span></td></tr>";

            htmlBody += "<tr><td><b><span class='field-title'>Time Ambulance Arrived :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.arrivetime + "</span></td></tr>";

            // Spacer rows pick up the tr.spacer padding from the head's style block to separate
            // the sections.
            htmlBody += "<tr class='spacer'><td/><td/></tr>";
            
            htmlBody += "<tr><td><b><span class='field-title'>Patient Detail</span></b></td>";
            htmlBody += "<td><span class='field-value'></span></td></tr>";

            htmlBody += "<tr><td><b><span class='field-title'>Gender :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.gender + "</span></td></tr>";

            htmlBody += "<tr><td><b><span class='field-title'>Age :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.age + "</span></td></tr>";

            htmlBody += "<tr class='spacer'><td/><td/></tr>";

            htmlBody += "<tr><td><b><span class='field-title'>Additional Information</span></b></td>";
            htmlBody += "<td><span class='field-value'></span></td></tr>";

            htmlBody += "<tr><td><b><span class='field-title'>Defibrillator Operator :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.operator + "</span></td></tr>";

            htmlBody += "<tr><td><b><span class='field-title'>Other Responders :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.responders + "</span></td></tr>";

            htmlBody += "<tr><td><b><span class='field-title'>Comments :</span></b></td>";
            htmlBody += "<td><span class='field-value'>" + msAEDIncidentData.comments + "</span></td></tr>";

            htmlBody += "</table>";

            // After the table, each narrative question is followed by the stored answer on the
            // next line.
            htmlBody += "<br/><p><b>Incident Narrative</b></p><br/>";
            
            // The report reads the shared data object, not the fields. Send Report calls saveData
            // first, so the object holds the current field text and picked values.
            htmlBody += "Please include a brief description of incident. Please answer the questions below to help the Medical Director better understand the procedures during the incident.";

            htmlBody += "<br/><br/>";

            htmlBody += "Please describe the attachment of the device to the patient";
            htmlBody += "<br/>" + msAEDIncidentData.attachment;

            htmlBody += "<br/><br/>";

            htmlBody += "Did you have any difficulty with the pads adhering to the patient's chest? If so, please describe what happened and how you dealt with it.";
            htmlBody += "<br/>" + msAEDIncidentData.pads;

            htmlBody += "<br/><br/>";

            htmlBody += "Please describe the overall process of using the AED and performing CPR";
            htmlBody += "<br/>" + msAEDIncidentData.aed;

            htmlBody += "<br/><br/>";

            htmlBody += "Did you have any difficulty with performing CPR? If so, please describe what happened and how you dealt with it.";
            htmlBody += "<br/>" + msAEDIncidentData.cpr;

            htmlBody += "<br/><br/>";

            htmlBody += "Where there any unusual circumstances that you had to deal with during the event? If so, please describe what happened and how you dealt with it.";
            htmlBody += "<br/>" + msAEDIncidentData.unusual;

            htmlBody += "<br/><br/>";

            htmlBody += "Please describe how the event ended, including how the device was turned off.";
            htmlBody += "<br/>" + msAEDIncidentData.ended;

            htmlBody += "<br/><br/><br/>";

            // Footer with the completer's name and the completion date, both read from the shared
            // object.
            htmlBody += "<b>Report Completed by :</b> " + msAEDIncidentData.completedby;
            htmlBody += "<br/><br/>";
            htmlBody += "<b>Date :</b> " + msAEDIncidentData.completedate;

            htmlBody += "</body>";
            htmlBody += "</html>";

            // final because the Runnable below captures it. Every report uses this same path.
            final String htmlFile = Settings.DIR_TEMP +
                    "AED Incident Report.html";
            // getBytes uses the platform default charset, which on Android is UTF-8.
            Utils.writeBytesToFile(htmlBody.getBytes(), htmlFile);
            // Added last, so the HTML page always follows the logo in the list.
            fileResults.add(htmlFile);

            // hideWait and the screen change touch the UI, so they are posted to the UI thread
            // after both files have been written.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideWait();
                    // The HTML path, the file list, a title and two drawable ids are stored on
                    // IncidentReportResult before startActivity, the same static hand-off this
                    // class receives through its own setData.
                    IncidentReportResult.setData(htmlFile,fileResults,"AED Incident Report",R.drawable.purple_title_bg,R.drawable.purple_btn_selector);
                    Intent i = new Intent(mContext, IncidentReportResult.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if an IncidentReportResult is already in the
                    // task, every activity above it, this screen included, is closed. Otherwise
                    // this screen stays underneath the new one.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(i);
                }
            });
        }
    }

    private void refreshLayout() {
        // iid is an int, so it becomes text through String.valueOf; the other values are strings
        // copied as they are. Each line pairs a field with the same member that saveData writes,
        // for example etDescribe with attachment and etDefibrillator with operator, and the two
        // lists must stay paired.
        etIndicentId.setText(String.valueOf(msAEDIncidentData.iid));
        etIndicentDate.setText(msAEDIncidentData.idate);
        etIndicentTime.setText(msAEDIncidentData.itime);
        etWitnessed.setText(msAEDIncidentData.witnessed);
        etShocks.setText(msAEDIncidentData.shocks);
        etDeviceSerialNumber.setText(msAEDIncidentData.deviceserialno);
        etDeviceLocation.setText(msAEDIncidentData.devicelocation);
        etDeviceType.setText(msAEDIncidentData.devicetype);
        etGeneralLocation.setText(msAEDIncidentData.ilocation);
        etAmbulanceCalled.setText(msAEDIncidentData.ambulance);
        etAmbulanceTime.setText(msAEDIncidentData.calltime);
        etAmbulanceArrived.setText(msAEDIncidentData.arrivetime);
        etGender.setText(msAEDIncidentData.gender);
        etAge.setText(msAEDIncidentData.age);
        etDefibrillator.setText(msAEDIncidentData.operator);
        etResponders.setText(msAEDIncidentData.responders);
        etComments.setText(msAEDIncidentData.comments);
        etDescribe.setText(msAEDIncidentData.attachment);
        etDifficultyPatientChest.setText(msAEDIncidentData.pads);
        etDescribeAED.setText(msAEDIncidentData.aed);
        etDifficultyCPR.setText(msAEDIncidentData.cpr);
        etUnusualCircumtances.setText(msAEDIncidentData.unusual);
        etDescribeEventEnded.setText(msAEDIncidentData.ended);
        etReportBy.setText(msAEDIncidentData.completedby);
        etCompletedDate.setText(msAEDIncidentData.completedate);
    }

    /**
     * Reverse of refreshLayout: copies every field's text into the shared object, overwriting what
     * was there. Picked dates and times are copied too, and they match because the listeners set
     * the field and the object to the same string.
     */
    private void saveData() {
        // The id field must hold a whole number within int range. Empty or non-numeric text leaves
        // the previous id in place.
        try {
            msAEDIncidentData.iid = Integer.parseInt(etIndicentId.getText().toString());
        } catch (NumberFormatException e) {}
        // Date and time members take the field text as shown, in the format their pickers produced
        // or the stored one.
        msAEDIncidentData.idate = etIndicentDate.getText().toString();
        msAEDIncidentData.itime = etIndicentTime.getText().toString();
        msAEDIncidentData.witnessed = etWitnessed.getText().toString();
        msAEDIncidentData.shocks = etShocks.getText().toString();
        msAEDIncidentData.deviceserialno = etDeviceSerialNumber.getText().toString();
        msAEDIncidentData.devicelocation = etDeviceLocation.getText().toString();
        msAEDIncidentData.devicetype = etDeviceType.getText().toString();
        msAEDIncidentData.ilocation = etGeneralLocation.getText().toString();
        msAEDIncidentData.ambulance = etAmbulanceCalled.getText().toString();
        msAEDIncidentData.calltime = etAmbulanceTime.getText().toString();
        msAEDIncidentData.arrivetime = etAmbulanceArrived.getText().toString();
        msAEDIncidentData.gender = etGender.getText().toString();
        msAEDIncidentData.age = etAge.getText().toString();
        msAEDIncidentData.operator = etDefibrillator.getText().toString();
        msAEDIncidentData.responders = etResponders.getText().toString();
        msAEDIncidentData.comments = etComments.getText().toString();
        msAEDIncidentData.attachment = etDescribe.getText().toString();
        msAEDIncidentData.pads = etDifficultyPatientChest.getText().toString();
        msAEDIncidentData.aed = etDescribeAED.getText().toString();
        msAEDIncidentData.cpr = etDifficultyCPR.getText().toString();
        msAEDIncidentData.unusual = etUnusualCircumtances.getText().toString();
        msAEDIncidentData.ended = etDescribeEventEnded.getText().toString();
        msAEDIncidentData.completedby = etReportBy.getText().toString();
        msAEDIncidentData.completedate = etCompletedDate.getText().toString();
    }

    /**
     * Dialog ids for showDialog, distinct values 1 to 5. Two are instance constants and three are
     * static, but all are constant expressions, so each can serve as a case label in
     * onCreateDialog.
     */
    private final int INCIDENT_DATE_DIALOG_ID = 1;
    private final int COMPLETED_DATE_DIALOG_ID = 2;
    static final int INCIDENT_TIME_DIALOG_ID = 3;
    static final int AMBULANCE_CALL_TIME_DIALOG_ID = 4;
    static final int AMBULANCE_ARRIVED_TIME_DIALOG_ID = 5;
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // An id not listed below falls through the switch and returns null.
        Dialog dialog = null;
        switch (id) {
        case INCIDENT_DATE_DIALOG_ID:
            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month passes
            // through unchanged; March is 2 in both.
            dialog = new DatePickerDialog(AEDIncident.this, 
                    mIncidentDateSetListener, incidentCalendar.get(Calendar.YEAR), 
                    incidentCalendar.get(Calendar.MONTH),
                    incidentCalendar.get(Calendar.DAY_OF_MONTH));
            break;
            
        case COMPLETED_DATE_DIALOG_ID:
            // Seeded from the calendar built from completedate in onCreate.
            dialog = new DatePickerDialog(AEDIncident.this, 
                    mCompletedDateSetListener, completedCalendar.get(Calendar.YEAR), 
                    completedCalendar.get(Calendar.MONTH),
                    completedCalendar.get(Calendar.DAY_OF_MONTH));
            break;
            
        case INCIDENT_TIME_DIALOG_ID:
            // false asks for a 12-hour clock with AM/PM, while the hour is still passed and
            // returned as HOUR_OF_DAY, 0 to 23.
            dialog = new TimePickerDialog(this, mIncidentTimeSetListener, 
                    incidentTimeCalendar.get(Calendar.HOUR_OF_DAY),
                    incidentTimeCalendar.get(Calendar.MINUTE), false);
            break;
            
        case AMBULANCE_CALL_TIME_DIALOG_ID:
            dialog = new TimePickerDialog(this, mAmbulanceCallTimeSetListener, 
                    ambulanceCallTimeCalendar.get(Calendar.HOUR_OF_DAY),
                    ambulanceCallTimeCalendar.get(Calendar.MINUTE), false);
            break;
            
        case AMBULANCE_ARRIVED_TIME_DIALOG_ID:
            dialog = new TimePickerDialog(this, mAmbulanceArrivedTimeSetListener,
                    ambulanceArrivedTimeCalendar.get(Calendar.HOUR_OF_DAY),
                    ambulanceArrivedTimeCalendar.get(Calendar.MINUTE), false);
            break;
        }
        return dialog;
    }
    /**
     * Shared by every picker field. Returning true for any key but Back consumes it, so nothing
     * can be typed. Back returns false and goes on to the activity, so the screen can still be
     * left.
     */
    private OnKeyListener mDisableOnClickListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(keyCode!=KeyEvent.KEYCODE_BACK) {
				return true;
			}
			return false;
		}
	};

	// the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mIncidentDateSetListener =
        new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {
                // set(year, month, day) changes only those three fields, and the picker's
                // zero-based month matches Calendar's.
                incidentCalendar.set(year, monthOfYear, dayOfMonth);
                // The formatted date goes into the shared object at once and then into the field,
                // so both hold the same string before saveData runs.
                msAEDIncidentData.idate = Utils.getTimeStringForBirthDayFormat(incidentCalendar);
                etIndicentDate.setText(msAEDIncidentData.idate);
            }
        };
    private DatePickerDialog.OnDateSetListener mCompletedDateSetListener =
        new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {
                completedCalendar.set(year, monthOfYear, dayOfMonth);
                // Same steps as the incident date, for completedCalendar and completedate.
                msAEDIncidentData.completedate = Utils.getTimeStringForBirthDayFormat(completedCalendar);
                etCompletedDate.setText(msAEDIncidentData.completedate);
            }
        };

    private TimePickerDialog.OnTimeSetListener mIncidentTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Only hour and minute change; the rest of the calendar stays as getCalendarFromTime
            // built it. Picking 2:05 PM sets HOUR_OF_DAY 14 and MINUTE 5, then the calendar is
            // formatted into itime and shown in the field.
            incidentTimeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            incidentTimeCalendar.set(Calendar.MINUTE, minute);
            msAEDIncidentData.itime = Utils.getTimeFromCalendar(incidentTimeCalendar);
            etIndicentTime.setText(msAEDIncidentData.itime);
        }
    };

    private TimePickerDialog.OnTimeSetListener mAmbulanceCallTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            ambulanceCallTimeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            ambulanceCallTimeCalendar.set(Calendar.MINUTE, minute);
            // Same steps as the incident time, storing into calltime and the ambulance time field.
            msAEDIncidentData.calltime = Utils.getTimeFromCalendar(ambulanceCallTimeCalendar);
            etAmbulanceTime.setText(msAEDIncidentData.calltime);
        }
    };
    
    private TimePickerDialog.OnTimeSetListener mAmbulanceArrivedTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            ambulanceArrivedTimeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            ambulanceArrivedTimeCalendar.set(Calendar.MINUTE, minute);
            // Same steps again, storing into arrivetime and the ambulance arrived field.
            msAEDIncidentData.arrivetime = Utils.getTimeFromCalendar(ambulanceArrivedTimeCalendar);
            etAmbulanceArrived.setText(msAEDIncidentData.arrivetime);
        }
    };
}
