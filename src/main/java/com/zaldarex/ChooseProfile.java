/*
 * Lists the stored in-case-of-emergency people and, when one is tapped, renders an ID card image
 * for that person into the temp directory, then opens CreateIDCardResult on it. The kind of card
 * is chosen by the static msCardType, which callers set through setCard before starting this
 * screen. refreshData loads the list on a background thread, and card creation runs on another.
 * Each hands its result back to the UI thread, which hides the wait indicator and then fills the
 * list or launches the next screen.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zaldarex.data.PeopleICEData;
import com.zaldarex.listadapter.PeopleICEListAdapter;
import com.zaldarex.tools.Tools;
import com.alveno.R;

import java.util.Vector;

public class ChooseProfile extends BaseActivity
{
	public static final int MEDICAL_ID_CARD = 1;
	public static final int CHILD_ID_CARD = 2;	

	private ListView mLvList;
	private Vector<PeopleICEData> mICEData;

	/**
	 * This is static, and it defaults to 0, which matches neither constant and so gives a medical
	 * card, as MEDICAL_ID_CARD (1) does; only CHILD_ID_CARD (2) takes the child branch.
	 */
	private static int msCardType;
	public static void setCard(int cardType)
	{
		msCardType = cardType;
	}

	private String fileResult;

	@Override
	public int getMenuId()
	{
		return 0;
	}

	@Override
	public int getLayoutXML()
	{
		return R.layout.choose_profile;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ChooseProfile.this.finish();				
			}
		});

		mLvList = (ListView) findViewById(R.id.lvListView);
		mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id)
			{
				// position indexes mICEData, the same vector the adapter was built from in
				// refreshData.
				final PeopleICEData data = mICEData.elementAt(position);

				if (msCardType == CHILD_ID_CARD)
				{
					showWait();

					new Thread()
					{
						public void run()
						{
							super.run();

							// This is written on the worker before the UI runnable is posted, so
							// that runnable passes the path just produced to CreateIDCardResult.
							fileResult = Settings.DIR_TEMP + "Child ID Card.jpg";
							Tools.createChildIDCard(mContext, fileResult, data);

							runOnUiThread(new Runnable()
							{
								public void run()
								{
									hideWait();

									CreateIDCardResult.setData(msCardType, fileResult);

									Intent intent = new Intent(mContext, CreateIDCardResult.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							});
						}
					}.start();
				}
				else
				{
					showWait();

					new Thread()
					{
						public void run()
						{
							super.run();

							fileResult = Settings.DIR_TEMP + "Medical ID Card.jpg";
							Tools.createMedicalIDCard(mContext, fileResult, data);

							runOnUiThread(new Runnable()
							{
								public void run()
								{
									hideWait();

									CreateIDCardResult.setData(msCardType, fileResult);

									Intent intent = new Intent(mContext, CreateIDCardResult.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							});
						}
					}.start();
				}
			}
		});

		refreshData();
	}

	private void refreshData()
	{
		showWait();

		new Thread()
		{
			public void run()
			{
				super.run();
				mICEData = mIceDB.fetchPeopleICEData();

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						hideWait();

						mLvList.setAdapter(new PeopleICEListAdapter(mContext, mICEData));

						// An empty result hides the list altogether instead of showing an empty
						// one.
						if (mICEData.size() <= 0)
							mLvList.setVisibility(View.GONE);
						else
							mLvList.setVisibility(View.VISIBLE);
					}
				});
			}
		}.start();
	}

}
