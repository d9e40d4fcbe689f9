/*
 * Checks how WristDataParser reads a day's sport record. An entry's first field gives minutes
 * after the model's day timestamp, and its third field gives the record number. Blank entries
 * between semicolons give no result.
 */
package parse;

import static org.junit.Assert.assertEquals;

import com.calnoto.foreign.wrist.bean.WristDataModel;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import app.wrist.model.WristPeyDayDetailResult;

/** A day's sport record: "minute,?,number" entries, semicolon-separated, timed from the day's start. */
public class WristDataParserTest {

    @Test
    public void entriesAreTimedFromTheDayStartAndEmptyOnesSkipped() {
        Calendar day = Calendar.getInstance();
        // clear() zeroes the time fields, so the timestamp is midnight in the default zone: minute
        // 90 then formats as 01:30:00.
        day.clear();
        day.set(2026, Calendar.MARCH, 2);
        WristDataModel model = new WristDataModel();
        model.setDayTimeStamp(day.getTimeInMillis());
        model.setSportRecord(";30,5,120;;90,7,300;");

        List<WristPeyDayDetailResult.PeyDayDetailData> entries =
                WristDataParser.Companion.parse(model).getPeyDayDetail();

        assertEquals(2, entries.size());
        assertEquals(120, entries.get(0).getRecordNumber());
        assertEquals("2026-03-02 00:30:00", entries.get(0).getStartTime());
        assertEquals(300, entries.get(1).getRecordNumber());
        assertEquals("2026-03-02 01:30:00", entries.get(1).getStartTime());
        assertEquals("sport", entries.get(1).getRecordType());
    }

    @Test(expected = NumberFormatException.class)
    public void anEntryWithoutANumberIsRefused() {
        WristDataModel model = new WristDataModel();
        // The day timestamp is left unset; the test expects parse to throw NumberFormatException
        // on "x".
        model.setSportRecord("30,5,x");
        WristDataParser.Companion.parse(model);
    }
}
