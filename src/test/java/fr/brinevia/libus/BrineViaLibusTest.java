/*
 * Robolectric tests of the BrineViaLibus activity. Each test pins the clock to one minute of a
 * fixed day, builds the activity, and compares the direction label and each line's info block with
 * expected schedule text. Some tests then use the options menu to switch direction or refresh.
 */
package fr.brinevia.libus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.widget.TextView;
import java.util.TimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class BrineViaLibusTest {

	@Before
	public void setUp() throws Exception {
		// The fixed clock is in UTC, so the default zone must match for the hours the tests name
		// to be the hours the activity reads.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// pl_route is static and outlives each test; start every test with no direction chosen
		java.lang.reflect.Field pl_route = BrineViaLibus.class.getDeclaredField("pl_route");
		pl_route.setAccessible(true);
		pl_route.setInt(null, 0);
	}

	// Sets the clock to hour:minute on 2026-12-16, UTC
	private void at(int hour, int minute) {
		// For at(9, 20) the offset is (540 + 20) * 60000 = 33,600,000 ms past the base. The
		// assertion fails the test if the clock refuses the new time.
		assertTrue(SystemClock.setCurrentTimeMillis(1797379200000L + (hour * 60 + minute) * 60000L));
	}

	private BrineViaLibus open() {
		return Robolectric.buildActivity(BrineViaLibus.class).setup().get();
	}

	private String text(BrineViaLibus activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * A fresh menu must be filled by onCreateOptionsMenu before findItem can return the item. Both
	 * calls must report that they handled it.
	 */
	private void select(BrineViaLibus activity, int id) {
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(id)));
	}

	/**
	 * The expected text has four lines, in the order the activity shows them.
	 */
	private String block(String next, String in, String end, String trip) {
		return "Next bus: " + next + "\nLeaves in: " + in + "\nArrives at: " + end + "\nTrip length: " + trip;
	}

	@Test
	public void opensBeforeNoonOnM2lWithEachLinesNextBusInTheFont() {
		at(9, 20);
		BrineViaLibus activity = open();

		assertEquals("Direction: M to L", text(activity, R.id.pl_route));
		// Worked: 09:20 to 09:53 gives a wait of 00:33, and 09:53 to 10:10 gives a trip of 00:17.
		assertEquals(block("09:53", "00:33", "10:10", "00:17"), text(activity, R.id.pl_1_infos));
		assertEquals(block("09:32", "00:12", "09:45", "00:13"), text(activity, R.id.pl_2_infos));
		assertEquals(block("09:50", "00:30", "10:15", "00:25"), text(activity, R.id.pl_3_infos));
		for (int id : new int[] {R.id.pl_title, R.id.pl_1_title, R.id.pl_2_title, R.id.pl_3_title})
			assertEquals("Ubuntu-M.ttf", shadowOf(((TextView) activity.findViewById(id)).getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void afternoonOpensOnL2mAndLinesWithNoBusLeftShowNoinfo() {
		at(19, 25);
		BrineViaLibus activity = open();

		assertEquals("Direction: L to M", text(activity, R.id.pl_route));
		assertEquals("No bus left today", text(activity, R.id.pl_1_infos));
		assertEquals(block("19:30", "00:05", "19:43", "00:13"), text(activity, R.id.pl_2_infos));
		assertEquals("No bus left today", text(activity, R.id.pl_3_infos));
	}

	@Test
	public void menuSwitchesDirectionAndANewActivityOpensOnIt() {
		at(9, 20);
		BrineViaLibus activity = open();

		select(activity, R.id.l2m);
		assertEquals("Direction: L to M", text(activity, R.id.pl_route));
		assertEquals(block("09:25", "00:05", "09:40", "00:15"), text(activity, R.id.pl_1_infos));

		// The new activity opens on L to M only because pl_route is static and keeps the menu's
		// choice.
		activity = open();
		assertEquals("Direction: L to M", text(activity, R.id.pl_route));

		select(activity, R.id.m2l);
		assertEquals("Direction: M to L", text(activity, R.id.pl_route));
		assertEquals(block("09:53", "00:33", "10:10", "00:17"), text(activity, R.id.pl_1_infos));
	}

	@Test
	public void refreshRebuildsTheChosenDirectionAtTheCurrentTime() {
		at(9, 20);
		BrineViaLibus activity = open();
		select(activity, R.id.l2m);

		// The clock moves forward after the screen was built. Refresh must recompute the wait,
		// here 10:10 minus 10:00 = 00:10.
		at(10, 0);
		select(activity, R.id.refresh);
		assertEquals("Direction: L to M", text(activity, R.id.pl_route));
		assertEquals(block("10:10", "00:10", "10:25", "00:15"), text(activity, R.id.pl_1_infos));
	}

	@Test
	public void departureAtTheCurrentMinuteIsSkippedAndAWaitOfHoursShowsThem() {
		// Line 3 leaves at 11:45, then at 13:15
		at(11, 45);

		// The 11:45 bus equals the current minute, so it is skipped. The 90-minute wait shows as
		// 01:30.
		assertEquals(block("13:15", "01:30", "13:40", "00:25"), text(open(), R.id.pl_3_infos));
	}
}
