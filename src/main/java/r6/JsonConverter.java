package r6;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses one server JSON object into a T; parseList does a whole array of them, in order.
 */
public abstract class JsonConverter<T> {

    public abstract T parse(JsonObject jsonObject);

    public List<T> parseList(JsonArray jsonArray) {
        List<T> result = new ArrayList<>(jsonArray.size());
        for (JsonElement element : jsonArray) {
            result.add(parse(element.getAsJsonObject()));
        }
        return result;
    }
}
