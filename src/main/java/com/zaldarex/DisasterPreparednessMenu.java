/*
 * Builds a menu of disaster topics in which each image button, when tapped, passes a title and
 * four HTML page paths (overview, before, during, after) to Disaster through its static setData
 * and then starts the Disaster screen. Every topic button follows the same two-step order: setData
 * first, then startActivity with FLAG_ACTIVITY_CLEAR_TOP, so the data is already set when the
 * screen is launched. The back button only finishes this activity. After all listeners are
 * attached, a lite-version flag read from SharedData hides eighteen topic buttons, which leaves
 * Tornado, Earthquake, Snowstorm and Hurricane and the back button on screen.
 */
package com.zaldarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaldarex.data.SharedData;
import com.zaldarex.tools.ImageViewOnTouchListener;
import com.alveno.R;

public class DisasterPreparednessMenu extends BaseActivity
{
	/**
	 * Reports 0 as the menu id for BaseActivity's hook; EmergencyInternational and
	 * EmergencyNumberMenu in this package return the same value.
	 */
	@Override
	public int getMenuId()
	{
		return 0;
	}

	/**
	 * The layout returned here must contain every id looked up in onCreate: btnBack and the
	 * twenty-two ib image buttons. If an id is missing, findViewById returns null and the
	 * setOnTouchListener call that follows throws NullPointerException.
	 */
	@Override
	public int getLayoutXML()
	{
		return R.layout.disaster_preparedness_menu;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The base setup runs first, and every view lookup below stays after it so that each
		// lookup finds a view in this activity's hierarchy.
		super.onCreate(savedInstanceState);
		
		ImageView btnBack = ((ImageView)findViewById(R.id.btnBack));
		// Each button gets its own anonymous ImageViewOnTouchListener built around that same view,
		// and only onImageButtonClick is overridden, so the base listener handles the touch
		// itself. Here the click calls finish(), which closes this screen and returns to the
		// activity beneath it in the task.
		btnBack.setOnTouchListener(new ImageViewOnTouchListener(btnBack)
		{
			public void onImageButtonClick(View view)
			{
				finish();
			}
		});
		
		ImageView ibThunderstorm = ((ImageView)findViewById(R.id.ibThunderstorm));
		ibThunderstorm.setOnTouchListener(new ImageViewOnTouchListener(ibThunderstorm)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// Arguments in order are the topic title, then the overview, before, during and
				// after page paths. Disaster receives them through a static call rather than
				// through Intent extras, so this call has to come before startActivity below;
				// swapping the two would launch the screen before the new topic is set.
				Disaster.setData(	"Thunderstorms and Lightning",
									"HTML/Disasters/Thunderstorms and Lightning.htm",
									"HTML/Disasters/Before a Thunderstorm.htm",
									"HTML/Disasters/During a Thunderstorm.htm",
									"HTML/Disasters/After a Thunderstorm.htm");

				// mContext is inherited from BaseActivity and serves as the Context for the
				// Intent, because inside the anonymous listener this refers to the listener and
				// not to the activity.
				Intent intent = new Intent(mContext, Disaster.class);
		    	// With FLAG_ACTIVITY_CLEAR_TOP, if a Disaster activity is already in the task, the
		    	// activities above it are closed and that instance is brought forward, so a second
		    	// Disaster copy is not stacked on top of the first.
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
		
		ImageView ibTornado = ((ImageView)findViewById(R.id.ibTornado));
		ibTornado.setOnTouchListener(new ImageViewOnTouchListener(ibTornado)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// Same pattern as the thunderstorm button, with only the five strings changed.
				// Tornado is one of the four topics that the lite-version block at the end leaves
				// visible.
				Disaster.setData(	"Tornado",
									"HTML/Disasters/Tornado.htm",
									"HTML/Disasters/Before a Tornado.htm",
									"HTML/Disasters/During a Tornado.htm",
									"HTML/Disasters/After a Tornado.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
		
		ImageView ibEarthquake = ((ImageView)findViewById(R.id.ibEarthquake));
		ibEarthquake.setOnTouchListener(new ImageViewOnTouchListener(ibEarthquake)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// The page names here use "an" rather than "a", so the paths cannot be built from
				// the title with one fixed template. Each path is written out in full for that
				// reason.
				Disaster.setData(	"Earthquake",
									"HTML/Disasters/Earthquake.htm",
									"HTML/Disasters/Before an Earthquake.htm",
									"HTML/Disasters/During an Earthquake.htm",
									"HTML/Disasters/After an Earthquake.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
		
	    ImageView ibSnowStorm = ((ImageView)findViewById(R.id.ibSnowStorm));
	    ibSnowStorm.setOnTouchListener(new ImageViewOnTouchListener(ibSnowStorm)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// Snowstorm stays visible in the lite version as well, because its button is not
				// in the hiding list below.
				Disaster.setData(	"Snowstorm",
									"HTML/Disasters/Snowstorm.htm",
									"HTML/Disasters/Before a Snowstorm.htm",
									"HTML/Disasters/During a Snowstorm.htm",
									"HTML/Disasters/After a Snowstorm.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibLandslide = ((ImageView)findViewById(R.id.ibLandslide));
	    ibLandslide.setOnTouchListener(new ImageViewOnTouchListener(ibLandslide)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// The after page carries a longer name than the overview and the other two phase
				// pages. Every path is passed exactly as written, so it has to match its page's
				// file name character for character.
				Disaster.setData(	"Landslide",
									"HTML/Disasters/Landslide.htm",
									"HTML/Disasters/Before a Landslide.htm",
									"HTML/Disasters/During a Landslide.htm",
									"HTML/Disasters/After a Landslide or Debris Flow.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibHurricane = ((ImageView)findViewById(R.id.ibHurricane));
	    ibHurricane.setOnTouchListener(new ImageViewOnTouchListener(ibHurricane)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// Hurricane is the last of the four topics kept in the lite version. Its
				// after-page path capitalises "A", and the path is used exactly as written.
				Disaster.setData(	"Hurricane",
									"HTML/Disasters/Hurricane.htm",
									"HTML/Disasters/Before a Hurricane.htm",
									"HTML/Disasters/During a Hurricane.htm",
									"HTML/Disasters/After A Hurricane.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});	    
	    
	    ImageView ibCyclone = ((ImageView)findViewById(R.id.ibCyclone));
	    ibCyclone.setOnTouchListener(new ImageViewOnTouchListener(ibCyclone)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// The overview path begins in lower case, while the title and the phase paths do
				// not. Paths are used exactly as given, so a change of case alone points at a
				// different name.
				Disaster.setData(	"Cyclone",
									"HTML/Disasters/cyclone.htm",
									"HTML/Disasters/Before a Cyclone.htm",
									"HTML/Disasters/During a Cyclone.htm",
									"HTML/Disasters/After a Cyclone.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibTsunami = ((ImageView)findViewById(R.id.ibTsunami));
	    ibTsunami.setOnTouchListener(new ImageViewOnTouchListener(ibTsunami)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// Tsunami is hidden in the lite version, but its listener is still attached before
				// the flag is checked.
				Disaster.setData(	"Tsunami",
									"HTML/Disasters/Tsunami.htm",
									"HTML/Disasters/Before a Tsunami.htm",
									"HTML/Disasters/During a Tsunami.htm",
									"HTML/Disasters/After a Tsunami.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibFlood = ((ImageView)findViewById(R.id.ibFlood));
	    ibFlood.setOnTouchListener(new ImageViewOnTouchListener(ibFlood)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// Flood follows the same setData-then-startActivity order as every other topic.
				Disaster.setData(	"Flood",
									"HTML/Disasters/Flood.htm",
									"HTML/Disasters/Before a Flood.htm",
									"HTML/Disasters/During a Flood.htm",
									"HTML/Disasters/After a Flood.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibDamFailure = ((ImageView)findViewById(R.id.ibDamFailure));
	    ibDamFailure.setOnTouchListener(new ImageViewOnTouchListener(ibDamFailure)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// Dam Failure is also hidden in the lite version.
				Disaster.setData(	"Dam Failure",
									"HTML/Disasters/Dam Failure.htm",
									"HTML/Disasters/Before a Dam Failure.htm",
									"HTML/Disasters/During a Dam Failure.htm",
									"HTML/Disasters/After a Dam Failure.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibVolcanic = ((ImageView)findViewById(R.id.ibVolcanic));
	    ibVolcanic.setOnTouchListener(new ImageViewOnTouchListener(ibVolcanic)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// The title says "Volcano Eruption" while the phase pages say "Volcanic Eruption".
				// The title and the paths are independent strings, and none of them is derived
				// from another.
				Disaster.setData(	"Volcano Eruption",
									"HTML/Disasters/Volcano.htm",
									"HTML/Disasters/Before a Volcanic Eruption.htm",
									"HTML/Disasters/During a Volcanic Eruption.htm",
									"HTML/Disasters/After a Volcanic Eruption.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibHeatWave = ((ImageView)findViewById(R.id.ibHeatWave));
	    ibHeatWave.setOnTouchListener(new ImageViewOnTouchListener(ibHeatWave)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// The phase pages are named for extreme heat rather than for the "Heatwave" title,
				// which shows again that title and paths need not share a word.
				Disaster.setData(	"Heatwave",
									"HTML/Disasters/Heatwave.htm",
									"HTML/Disasters/Before Extreme Heat.htm",
									"HTML/Disasters/During Extreme Heat.htm",
									"HTML/Disasters/After Extreme Heat.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibWildFire = ((ImageView)findViewById(R.id.ibWildFire));
	    ibWildFire.setOnTouchListener(new ImageViewOnTouchListener(ibWildFire)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// The paths are passed on unchanged, so any edit here has to be matched by the
				// name of the page it refers to.
				Disaster.setData(	"Wildfire",
									"HTML/Disasters/WILDIFRE.htm",
									"HTML/Disasters/Before a Wildfire.htm",
									"HTML/Disasters/During a Wildfire.htm",
									"HTML/Disasters/After a Wildfire.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibDrought = ((ImageView)findViewById(R.id.ibDrought));
	    ibDrought.setOnTouchListener(new ImageViewOnTouchListener(ibDrought)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// The during-page path capitalises "A" while the before and after paths do not.
				// Each path is kept exactly as written.
				Disaster.setData(	"Drought",
									"HTML/Disasters/Drought.htm",
									"HTML/Disasters/Before a Drought.htm",
									"HTML/Disasters/During A Drought.htm",
									"HTML/Disasters/After a Drought.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibSandStorm = ((ImageView)findViewById(R.id.ibSandStorm));
	    ibSandStorm.setOnTouchListener(new ImageViewOnTouchListener(ibSandStorm)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// Sandstorm is hidden in the lite version.
				Disaster.setData(	"Sandstorm",
									"HTML/Disasters/Sandstorm.htm",
									"HTML/Disasters/Before a Sandstorm.htm",
									"HTML/Disasters/During a Sandstorm.htm",
									"HTML/Disasters/After a Sandstorm.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibTerrorism = ((ImageView)findViewById(R.id.ibTerrorism));
	    ibTerrorism.setOnTouchListener(new ImageViewOnTouchListener(ibTerrorism)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// Under the terrorism title, the before, during and after pages are the explosion
				// pages, so the title and the phase pages name different things.
				Disaster.setData(	"Terrorism",
									"HTML/Disasters/Terrorism.htm",
									"HTML/Disasters/Before an Explosion.htm",
									"HTML/Disasters/During an Explosion.htm",
									"HTML/Disasters/After an Explosion.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibBiological = ((ImageView)findViewById(R.id.ibBiological));
	    ibBiological.setOnTouchListener(new ImageViewOnTouchListener(ibBiological)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// The overview page name has no spaces, unlike its three phase pages.
				Disaster.setData(	"Biological Threat",
									"HTML/Disasters/BiologicalThreats.htm",
									"HTML/Disasters/Before a Biological Attack.htm",
									"HTML/Disasters/During a Biological Attack.htm",
									"HTML/Disasters/After a Biological Attack.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibChemical = ((ImageView)findViewById(R.id.ibChemical));
	    ibChemical.setOnTouchListener(new ImageViewOnTouchListener(ibChemical)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// Chemical Threats is hidden in the lite version.
				Disaster.setData(	"Chemical Threats",
									"HTML/Disasters/Chemical Threats.htm",
									"HTML/Disasters/Before a Chemical Attack.htm",
									"HTML/Disasters/During a Chemical Attack.htm",
									"HTML/Disasters/After a Chemical Attack.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibNuclearFailure = ((ImageView)findViewById(R.id.ibNuclearFailure));
	    ibNuclearFailure.setOnTouchListener(new ImageViewOnTouchListener(ibNuclearFailure)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// The title reads "Nuclear Plant Failure", while every path names a nuclear power
				// plant emergency.
				Disaster.setData(	"Nuclear Plant Failure",
									"HTML/Disasters/Nuclear Power Plant Emergency.htm",
									"HTML/Disasters/Before a Nuclear Plant Emergency.htm",
									"HTML/Disasters/During a Nuclear Plant Emergency.htm",
									"HTML/Disasters/After a Nuclear Plant Emergency.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibNuclearBlast = ((ImageView)findViewById(R.id.ibNuclearBlast));
	    ibNuclearBlast.setOnTouchListener(new ImageViewOnTouchListener(ibNuclearBlast)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// Nuclear Blast is hidden in the lite version.
				Disaster.setData(	"Nuclear Blast",
									"HTML/Disasters/Nuclear Blast.htm",
									"HTML/Disasters/Before a Nuclear Blast.htm",
									"HTML/Disasters/During a Nuclear Blast.htm",
									"HTML/Disasters/After a Nuclear Blast.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});	    

	    ImageView ibRadiological = ((ImageView)findViewById(R.id.ibRadiological));
	    ibRadiological.setOnTouchListener(new ImageViewOnTouchListener(ibRadiological)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// These are the longest paths on the menu, each naming a radiological dispersion
				// device event.
				Disaster.setData(	"Radiological Dispersion",
									"HTML/Disasters/Radiological Dispersion Device.htm",
									"HTML/Disasters/Before a Radiological Dispersion Device Event.htm",
									"HTML/Disasters/During a Radiological Dispersion Device Event.htm",
									"HTML/Disasters/After a Radiological Dispersion Device Event.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    ImageView ibHazardous = ((ImageView)findViewById(R.id.ibHazardous));
	    ibHazardous.setOnTouchListener(new ImageViewOnTouchListener(ibHazardous)
		{
			@Override
			public void onImageButtonClick(View view)
			{
				// The phase pages use "HAZMAT Incident", while the overview uses "Hazardous
				// Materials".
				Disaster.setData(	"Hazardous Material",
									"HTML/Disasters/Hazardous Materials.htm",
									"HTML/Disasters/Before a HAZMAT Incident.htm",
									"HTML/Disasters/During a HAZMAT Incident.htm",
									"HTML/Disasters/After a HAZMAT Incident.htm");

				Intent intent = new Intent(mContext, Disaster.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intent);
			}
		});
	    
	    // This check runs only after every listener is attached, so hidden buttons still hold
	    // their listeners. GONE takes the views out of layout and they receive no touches. The
	    // list hides eighteen of the twenty-two topic buttons; when the flag is false, nothing is
	    // hidden.
	    if(SharedData.msIsLiteVersion == true)
	    {
			ibThunderstorm.setVisibility(View.GONE);
			ibLandslide.setVisibility(View.GONE);
			ibCyclone.setVisibility(View.GONE);
			ibTsunami.setVisibility(View.GONE);
			
			ibFlood.setVisibility(View.GONE);
			ibDamFailure.setVisibility(View.GONE);
			ibVolcanic.setVisibility(View.GONE);
			ibHeatWave.setVisibility(View.GONE);
			
			ibWildFire.setVisibility(View.GONE);
			ibDrought.setVisibility(View.GONE);
			ibSandStorm.setVisibility(View.GONE);
			ibTerrorism.setVisibility(View.GONE);
			
			ibBiological.setVisibility(View.GONE);
			ibChemical.setVisibility(View.GONE);
			ibNuclearFailure.setVisibility(View.GONE);
			ibNuclearBlast.setVisibility(View.GONE);
			
			ibRadiological.setVisibility(View.GONE);
			ibHazardous.setVisibility(View.GONE);
	    }
	}
}
