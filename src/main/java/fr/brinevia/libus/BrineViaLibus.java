/*
 * Shows, for three bus lines in one of two directions, the next departure after the current time,
 * how long until it leaves, its arrival time and the trip length. Timetables are arrays of {hour,
 * minute} kept in departure and arrival pairs, where index i in both tables is one trip.
 * pl_construct_m2l or pl_construct_l2m searches each line's departure table with
 * pl_get_next_libus. It turns the matched pair into minutes since midnight and hands them to
 * pl_infos_append, which writes four formatted lines into that line's TextView. The chosen
 * direction is kept in the static pl_route, which pl_route_init reads on creation and on refresh.
 */
package fr.brinevia.libus;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

public class BrineViaLibus extends Activity {

	// Timetables as {hour, minute} pairs; entries with the same index belong to the same trip
	private int pl_libus_ligne_1_m2l_m[][] = {{6,38},
											  {7,13},
											  {7,58},
											  {8,33},
											  {9,18},
											  {9,53},
											  {10,38},
											  {11,13},
											  {11,58},
											  {13,23},
											  {14,8},
											  {14,43},
											  {15,28},
											  {16,3},
											  {16,58},
											  {17,43},																						
											  {18,18},
											  {19,3}};
	
	/**
	 * Arrival side of the first pair. Each departure and arrival pair must keep the same length
	 * and trip order, because an index found in one table is used to read the other.
	 */
	private int pl_libus_ligne_1_m2l_l[][] = {{6,55},
										      {7,30},
										      {8,15},
										      {8,50},
										      {9,35},
										      {10,10},
										      {10,55},
										      {11,30},
										      {12,15},
										      {13,40},
										      {14,25},
										      {15,0},
										      {15,45},
										      {16,20},
										      {17,15},
										      {18,0},
										      {18,35},
										      {19,20}};
	
	/**
	 * In the other direction the roles flip: pl_construct_l2m searches the _l tables for
	 * departures and reads the matching _m tables as arrivals.
	 */
	private int pl_libus_ligne_1_l2m_l[][] = {{6,45},
											  {7,30},
											  {8,5},
											  {8,50},
											  {9,25},
											  {10,10},
											  {10,45},
											  {11,30},
											  {12,15},
											  {13,40},
											  {14,15},
											  {15,0},
											  {15,35},
											  {16,20},
											  {17,15},
											  {17,50},
											  {18,35},
											  {19,20}};
	
	private int pl_libus_ligne_1_l2m_m[][] = {{7,0},
					                          {7,45},
					                          {8,20},
					                          {9,5},
					                          {9,40},
					                          {10,25},
					                          {11,0},
					                          {11,45},
					                          {12,30},
					                          {13,55},
					                          {14,30},
					                          {15,15},
					                          {15,50},
				        	                  {16,33},
					                          {17,30},
					                          {18,5},
					                          {18,50},
					                          {19,35}};
	
	private int pl_libus_ligne_2_m2l_m[][] = {{6,32},
				                              {7,17},
				                              {8,2},
				                              {8,47},
				                              {9,32},
				                              {10,17},
				                              {11,2},
				                              {11,57},
				                              {12,45},
				                              {13,22},
				                              {14,7},
				                              {14,52},
				                              {15,37},
				                              {16,22},
				                              {17,7},
				                              {17,52},
				                              {18,37},
				                              {19,17}};
	
	private int pl_libus_ligne_2_m2l_l[][] = {{6,45},
						                      {7,35},
						                      {8,16},
						                      {9,0},
						                      {9,45},
						                      {10,30},
						                      {11,15},
						                      {12,15},
						                      {12,58},
						                      {13,35},
						                      {14,20},
						                      {15,5},
						                      {15,50},
						                      {16,35},
						                      {17,20},
						                      {18,5},
						                      {18,50},
						                      {19,30}};
	
	private int pl_libus_ligne_2_l2m_l[][] = {{6,45},
            								  {7,30},
            								  {8,15},
            								  {9,0},
            								  {9,45},
            								  {10,30},
            							      {11,15},
            								  {12,15},
            								  {13,35},
            								  {14,20},
            								  {15,5},
            								  {15,50},
            								  {16,35},
            								  {17,20},
            								  {18,5},
            								  {18,50},
            								  {19,30}};
	
	private int pl_libus_ligne_2_l2m_m[][] = {{6,58},
			                                  {7,43},
			                                  {8,28},
			                                  {9,13},
			                                  {9,58},
			                                  {10,43},
			                                  {11,28},
			                                  {12,28},
			                                  {13,48},
			                                  {14,33},
			                                  {15,18},
			                                  {16,3},
			                                  {16,48},
			                                  {17,33},
			                                  {18,18},
			                                  {19,3},
			                                  {19,43}};
	
	private int pl_libus_ligne_3_m2l_m[][] = {{7,10},
			                                  {8,10},
			                                  {9,5},
			                                  {9,50},
			                                  {10,55},
			                                  {11,45},
			                                  {13,15},
			                                  {14,10},
			                                  {14,55},
			                                  {15,50},
			                                  {16,55},
			                                  {17,50}};
	
	private int pl_libus_ligne_3_m2l_l[][] = {{7,35},
			 			                      {8,35},
			 			                      {9,30},
			 			                      {10,15},
			 			                      {11,20},
			 			                      {12,10},
			 			                      {13,40},
			 			                      {14,35},
			 			                      {15,20},
			 			                      {16,15},
			 			                      {17,20},
			 			                      {18,15}};
	
	private int pl_libus_ligne_3_l2m_l[][] = {{7,35},
                                              {8,35},
                                              {9,15},
                                              {10,20},
                                              {11,5},
                                              {12,15},
                                              {13,40},
                                              {14,25},
                                              {15,20},
                                              {16,5},
                                              {17,15},
                                              {18,5}};

	
	private int pl_libus_ligne_3_l2m_m[][] = {{8,0},
			                                  {9,0},
            								  {9,40},
            								  {10,45},
            								  {11,30},
            								  {12,40},
            								  {14,5},
            								  {14,50},
            								  {15,45},
            								  {16,30},
            								  {17,40},
            								  {18,30}};
	
	/**
	 * Values stored in pl_route; its initial value 0 matches neither and means no direction has
	 * been picked yet.
	 */
	private static final int PL_ROUTE_M2L = 1;
	private static final int PL_ROUTE_L2M = 2;
	
	/**
	 * Static, so it outlives this Activity instance within the process: a new instance created in
	 * the same process reopens on the last chosen direction instead of the time-of-day default.
	 */
	private static int pl_route = 0;
	
	// Returns the index of the first departure after the current time, or -1 if none is left today
	private int pl_get_next_libus(Time time_now, int pl_table_s[][]) {
			
		int i;
		
		// Scans from the start and returns the first match, so a table must be sorted by time for
		// that match to be the next departure.
		for (i=0;i<pl_table_s.length;i++) {
		
			// Entries from earlier hours are skipped. In the same hour an entry counts only if its
			// minute is strictly later, so a bus leaving in the current minute is passed over. At
			// 7:13 with {7,13} then {7,58}, the first fails the minute test and the index of
			// {7,58} is returned.
			if (time_now.hour <= pl_table_s[i][0]){
								
				if (time_now.minute < pl_table_s[i][1] || time_now.hour < pl_table_s[i][0])
					return i;
			}
		}
		
		// Also the result for an empty table, or once the current time is at or past the last
		// entry.
		return -1;
	}
	
	private String pl_get_ftime(int time_hour, int time_min) {
		// Builds "HH:MM", padding each part below 10 with a leading zero; (7,5) gives "07:05".
		// Parts of 10 or more are written as they are.
		String pl_get_ftime_return = new String();
		
		if (time_hour < 10)
			pl_get_ftime_return += "0" + String.valueOf(time_hour);
		else
			pl_get_ftime_return += String.valueOf(time_hour);
		
		pl_get_ftime_return += ":";

		if (time_min < 10)
			pl_get_ftime_return += "0" + String.valueOf(time_min);
		else
			pl_get_ftime_return += String.valueOf(time_min);
		
		return pl_get_ftime_return;
	}
	
	// Start and end times are given in minutes since midnight
	private void pl_infos_append(TextView pl_infos,int pl_ligne_start_time, int pl_ligne_end_time, Time time_now) {
		
		// Clears earlier text so repeated refreshes replace the block instead of adding to it.
		pl_infos.setText("");
		
		// Subtracting the remainder before dividing gives the same result as integer division; 433
		// minutes gives hour 7 and minute 13, shown as "07:13".
		pl_infos.append(getString(R.string.pl_next_libus) + " " + pl_get_ftime((pl_ligne_start_time-pl_ligne_start_time%60)/60,pl_ligne_start_time%60));
		pl_infos.append("\n");
		
		// The wait is the start time minus the current minutes since midnight, split the same way.
		// Departure 7:13 (433) at 6:50 (410) gives 23 minutes, shown as "00:23". It stays positive
		// because only departures later than now on the same day reach this method.
		pl_infos.append(getString(R.string.pl_in_time) + " " + pl_get_ftime(((pl_ligne_start_time-(time_now.hour*60+time_now.minute))-(pl_ligne_start_time-(time_now.hour*60+time_now.minute))%60)/60,(pl_ligne_start_time-(time_now.hour*60+time_now.minute))%60));
		pl_infos.append("\n");
		
		pl_infos.append(getString(R.string.pl_end_time) + " " + pl_get_ftime((pl_ligne_end_time-pl_ligne_end_time%60)/60,pl_ligne_end_time%60));
		pl_infos.append("\n");
		// Trip length in minutes; 6:38 (398) to 6:55 (415) gives 17, shown as "00:17".
		int pl_route_duration = pl_ligne_end_time-pl_ligne_start_time;
		pl_infos.append(getString(R.string.pl_route_time) + " " + pl_get_ftime((pl_route_duration-pl_route_duration%60)/60,pl_route_duration%60));
	}
	
	private void pl_construct_m2l() {
		// One timestamp is shared by all three searches, so every line is judged against the same
		// minute.
		Time time_now = new Time();
		int pl_next_libus_id = 0;
		int pl_next_libus_mtime = 0;
		int pl_next_libus_ltime = 0;		
		time_now.setToNow();
		
		// Must stay before the next declaration: from there on, the name pl_route refers to the
		// local TextView, which hides the static field.
		pl_route = PL_ROUTE_M2L;
		
		TextView pl_route = (TextView)findViewById(R.id.pl_route);
		pl_route.setText(getString(R.string.pl_route_label) + " " + getString(R.string.m2l));
		
		pl_next_libus_id = pl_get_next_libus(time_now,pl_libus_ligne_1_m2l_m);
		TextView pl_infos = (TextView)findViewById(R.id.pl_1_infos);
		
		if (pl_next_libus_id != -1) {
			// Converts the matched trip to minutes since midnight, using the same index to read
			// the arrival table.
			pl_next_libus_mtime = pl_libus_ligne_1_m2l_m[pl_next_libus_id][0]*60 + pl_libus_ligne_1_m2l_m[pl_next_libus_id][1];
			pl_next_libus_ltime = pl_libus_ligne_1_m2l_l[pl_next_libus_id][0]*60 + pl_libus_ligne_1_m2l_l[pl_next_libus_id][1];	
		
			pl_infos_append(pl_infos,pl_next_libus_mtime,pl_next_libus_ltime,time_now);
		}
		else {
			pl_infos.setText(getString(R.string.noinfo));
		}
		
		pl_next_libus_id = pl_get_next_libus(time_now,pl_libus_ligne_2_m2l_m);
		pl_infos = (TextView)findViewById(R.id.pl_2_infos);
		
		if (pl_next_libus_id != -1) {
			pl_next_libus_mtime = pl_libus_ligne_2_m2l_m[pl_next_libus_id][0]*60 + pl_libus_ligne_2_m2l_m[pl_next_libus_id][1];
			pl_next_libus_ltime = pl_libus_ligne_2_m2l_l[pl_next_libus_id][0]*60 + pl_libus_ligne_2_m2l_l[pl_next_libus_id][1];	
		
			pl_infos_append(pl_infos,pl_next_libus_mtime,pl_next_libus_ltime,time_now);
		}
		else {
			pl_infos.setText(getString(R.string.noinfo));
		}

		pl_next_libus_id = pl_get_next_libus(time_now,pl_libus_ligne_3_m2l_m);
		pl_infos = (TextView)findViewById(R.id.pl_3_infos);
		
		if (pl_next_libus_id != -1) {
			pl_next_libus_mtime = pl_libus_ligne_3_m2l_m[pl_next_libus_id][0]*60 + pl_libus_ligne_3_m2l_m[pl_next_libus_id][1];
			pl_next_libus_ltime = pl_libus_ligne_3_m2l_l[pl_next_libus_id][0]*60 + pl_libus_ligne_3_m2l_l[pl_next_libus_id][1];	
		
			pl_infos_append(pl_infos,pl_next_libus_mtime,pl_next_libus_ltime,time_now);
		}
		else {
			pl_infos.setText(getString(R.string.noinfo));
		}
	}
	
	private void pl_construct_l2m() {
		Time time_now = new Time();
		int pl_next_libus_id = 0;
		int pl_next_libus_mtime = 0;
		int pl_next_libus_ltime = 0;		
		time_now.setToNow();
		
		pl_route = PL_ROUTE_L2M;
		
		TextView pl_route = (TextView)findViewById(R.id.pl_route);
		pl_route.setText(getString(R.string.pl_route_label) + " " + getString(R.string.l2m));
		
		// Departures are searched in the _l tables here, so the _l time is passed as the start and
		// the _m time as the end, the reverse of the argument order in pl_construct_m2l.
		pl_next_libus_id = pl_get_next_libus(time_now,pl_libus_ligne_1_l2m_l);
		TextView pl_infos = (TextView)findViewById(R.id.pl_1_infos);
		
		if (pl_next_libus_id != -1) {
			pl_next_libus_mtime = pl_libus_ligne_1_l2m_m[pl_next_libus_id][0]*60 + pl_libus_ligne_1_l2m_m[pl_next_libus_id][1];
			pl_next_libus_ltime = pl_libus_ligne_1_l2m_l[pl_next_libus_id][0]*60 + pl_libus_ligne_1_l2m_l[pl_next_libus_id][1];	
		
			pl_infos_append(pl_infos,pl_next_libus_ltime,pl_next_libus_mtime,time_now);
		}
		else {
			pl_infos.setText(getString(R.string.noinfo));
		}
		
		pl_next_libus_id = pl_get_next_libus(time_now,pl_libus_ligne_2_l2m_l);
		pl_infos = (TextView)findViewById(R.id.pl_2_infos);
		
		if (pl_next_libus_id != -1) {
			pl_next_libus_mtime = pl_libus_ligne_2_l2m_m[pl_next_libus_id][0]*60 + pl_libus_ligne_2_l2m_m[pl_next_libus_id][1];
			pl_next_libus_ltime = pl_libus_ligne_2_l2m_l[pl_next_libus_id][0]*60 + pl_libus_ligne_2_l2m_l[pl_next_libus_id][1];	
		
			pl_infos_append(pl_infos,pl_next_libus_ltime,pl_next_libus_mtime,time_now);
		}
		else {
			pl_infos.setText(getString(R.string.noinfo));
		}
		
		pl_next_libus_id = pl_get_next_libus(time_now,pl_libus_ligne_3_l2m_l);
		pl_infos = (TextView)findViewById(R.id.pl_3_infos);
		
		if (pl_next_libus_id != -1) {
			pl_next_libus_mtime = pl_libus_ligne_3_l2m_m[pl_next_libus_id][0]*60 + pl_libus_ligne_3_l2m_m[pl_next_libus_id][1];
			pl_next_libus_ltime = pl_libus_ligne_3_l2m_l[pl_next_libus_id][0]*60 + pl_libus_ligne_3_l2m_l[pl_next_libus_id][1];	
		
			pl_infos_append(pl_infos,pl_next_libus_ltime,pl_next_libus_mtime,time_now);
		}
		else {
			pl_infos.setText(getString(R.string.noinfo));
		}
	}
	
	private void pl_layout_init() {
		
		// The font is loaded from the app assets on each call; only the four title views get it,
		// and the info views keep the layout's font.
		Typeface pl_font = Typeface.createFromAsset(getAssets(), "Ubuntu-M.ttf");
		
		TextView pl_title = (TextView)findViewById(R.id.pl_title);
		pl_title.setTypeface(pl_font);
		
		TextView pl_1_title = (TextView)findViewById(R.id.pl_1_title);
		pl_1_title.setTypeface(pl_font);
		
		TextView pl_2_title = (TextView)findViewById(R.id.pl_2_title);
		pl_2_title.setTypeface(pl_font);
		
		TextView pl_3_title = (TextView)findViewById(R.id.pl_3_title);
		pl_3_title.setTypeface(pl_font);
	}
	
	private void pl_route_init() {
		// The time is used only by the default case, when no direction has been chosen yet.
		Time time_now = new Time();
		time_now.setToNow();
		
		// A stored direction wins; the clock only decides when none has been chosen.
		switch(pl_route) {
			case PL_ROUTE_M2L:
				pl_construct_m2l();
				
				break;
			
			case PL_ROUTE_L2M:
				pl_construct_l2m();
				
				break;
				
			default:
				// Before noon the m2l direction is shown, from noon on the l2m direction.
				if (time_now.hour < 12)
					pl_construct_m2l();
				else
					pl_construct_l2m();
				
				break;
		}
		
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the init calls, because both look up views in it.
        setContentView(R.layout.main);
        
        pl_layout_init();       
        pl_route_init();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
    	MenuInflater pl_inflater = getMenuInflater();
    	// The inflated menu supplies the m2l, l2m and refresh items handled below.
    	pl_inflater.inflate(R.menu.menu, menu);
    	
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean pl_return = false;
    	    	
    	switch(item.getItemId()) {
    		case R.id.m2l:
    			// Choosing a direction also stores it in pl_route, so a later refresh or a new
    			// instance keeps it.
    			pl_construct_m2l();
    			pl_return = true;
    			
    			break;
    			
    		case R.id.l2m:
    			pl_construct_l2m();
    			pl_return = true;
    			
    			break;
    		
    		case R.id.refresh:
    			// Rebuilds with a fresh current time in whichever direction pl_route holds.
    			pl_route_init();
    			pl_return = true;
    			
    			break;
    	}
    	// Returns false for items not handled here, so the platform can keep processing them.
    	return pl_return;
    }
}
