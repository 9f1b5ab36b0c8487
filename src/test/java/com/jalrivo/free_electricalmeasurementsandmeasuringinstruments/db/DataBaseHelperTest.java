/*
 * Tests the alarm table of DataBaseHelper on a fresh Robolectric database: a row is inserted,
 * found by topic id, its code read back as the last one and deleted by that code.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    @Test
    public void anAlarmIsStoredFoundAndDeleted() {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // With an empty table retrievelast gives 0.
        assertEquals(0, db.retrievelast());
        // The third argument, 7, is what retrievelast returns and what delete takes.
        // selectAlarmCheck looks up by the topic id, 301, and delete returns the number of rows
        // removed.
        db.insert("Wheatstone Bridge", 1000L, 7, 301);

        assertTrue(db.selectAlarmCheck(301));
        assertFalse(db.selectAlarmCheck(302));
        assertEquals(7, db.retrievelast());
        assertEquals(1, db.delete(7));
        assertFalse(db.selectAlarmCheck(301));
    }
}
