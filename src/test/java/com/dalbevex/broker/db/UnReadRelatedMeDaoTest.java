/*
 * Checks that UnReadRelatedMeDao keeps four kinds of unread counter per broker id, and that a
 * fresh instance reads back what an earlier instance wrote, so the values are stored outside the
 * object. Counters are independent per broker and per kind, and a pair never set reads as 0.
 */
package com.dalbevex.broker.db;

import static org.junit.Assert.assertEquals;

import com.dalbevex.broker.BrokerApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrokerApplication.class)
public class UnReadRelatedMeDaoTest {

	@Before
	public void setUp() {
		// Fills the static gApplication field with the Robolectric application before each test,
		// so code that reads that field finds the running app.
		BrokerApplication.gApplication = (BrokerApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void countsAreKeptPerBrokerAndPersist() {
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		dao.setReview("b1", 3);
		dao.setBulletin("b1", 2);
		dao.setIntegral("b2", 5);
		dao.setAttendanceConfig("b2", 1);

		// A new instance reads everything back, which shows the counts are persisted, not held in
		// the first object.
		UnReadRelatedMeDao again = new UnReadRelatedMeDao();
		assertEquals(3, again.getReview("b1"));
		assertEquals(0, again.getReview("b2"));
		assertEquals(2, again.getBulletin("b1"));
		assertEquals(0, again.getBulletin("b2"));
		assertEquals(5, again.getIntegral("b2"));
		assertEquals(0, again.getIntegral("b1"));
		assertEquals(1, again.getAttendanceConfig("b2"));
		assertEquals(0, again.getAttendanceConfig("b1"));

		// Writing 0 is stored like any other value, so a later instance reads 0 instead of the
		// earlier 3.
		again.setReview("b1", 0);
		assertEquals(0, new UnReadRelatedMeDao().getReview("b1"));
	}
}
