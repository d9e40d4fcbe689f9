package app.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import com.calnoto.foreign.domain.other.data.DateUtils;

/**
 * Turns a server JSON object into a T; subclasses read the fields themselves. The static reads
 * map a whole object onto a bean with Gson, taking dates in DateUtils.dateTimePattern.
 */
public abstract class JsonConverter<T> {

    private static final Gson GSON = new GsonBuilder().setDateFormat(DateUtils.dateTimePattern).create();

    public abstract T convert(JsonObject jsonObject);

    public static <R> R parseJSON(JsonObject jsonObject, Class<R> clazz) {
        return GSON.fromJson(jsonObject, clazz);
    }

    public static <R> R fromJson2(JsonObject jsonObject, Class<R> clazz) {
        return GSON.fromJson(jsonObject, clazz);
    }
}
