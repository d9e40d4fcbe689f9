/*
 * Converts JSON body records into BodyRecord objects using Gson, with dates parsed by the
 * DateUtils date-time pattern. Each result is stamped with type 2. The list methods pass every
 * array element through the single-record parser and keep the input order.
 */
package bodydata;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import com.calnoto.foreign.domain.other.data.DateUtils;
import scale.model.BodyRecord;

public class BodyRecordParser {
    private Gson gson = new GsonBuilder()
            .setDateFormat(DateUtils.dateTimePattern)
            .create();

    public BodyRecord parseBodyRecord(JsonElement record) {
        BodyRecord bodyRecord = gson.fromJson(record, BodyRecord.class);
        // Runs after Gson fills the object, so any type value read from the JSON is replaced by 2.
        bodyRecord.setType(2);
        return bodyRecord;
    }

    public List<BodyRecord> parseBodyRecords(JsonArray jsonArray) {
        List<BodyRecord> bodyRecords = new ArrayList<>(jsonArray.size());
        for (JsonElement jsonElement : jsonArray) {
            bodyRecords.add(parseBodyRecord(jsonElement));
        }
        return bodyRecords;
    }

    /** The records of a device list, as the device repository names it ({@link #parseBodyRecords}). */
    public List<BodyRecord> parseList(JsonArray jsonArray) {
        return parseBodyRecords(jsonArray);
    }
}
