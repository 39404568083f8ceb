/*
 * Gson TypeAdapter that reads any JSON value into plain Java objects: strings, Integer, Long or
 * Double numbers, Boolean, null, ArrayList for arrays and LinkedTreeMap for objects, recursing
 * into nested values.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ObjectTypeAdapter2 extends TypeAdapter<Object> {
    @Override
    public void write(JsonWriter jsonWriter, Object obj) throws IOException {
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        Object readOject;
        switch (jsonReader.peek()) {
            case STRING:
                return jsonReader.nextString();
            case NUMBER:
                double readDouble = jsonReader.nextDouble();
                // Whole numbers within the long range become Integer when they fit below
                // 2147483647 and Long otherwise; fractions and larger values stay Double. For
                // example 3 gives Integer 3, 5000000000 gives Long, and 2.5 gives Double.
                if (readDouble <= 9.223372036854776E18d) {
                    long longValue = (long) readDouble;
                    if (readDouble == ((double) longValue)) {
                        return longValue >= Integer.MIN_VALUE && longValue < 2147483647L ? Integer.valueOf((int) longValue) : Long.valueOf(longValue);
                    }
                }
                return Double.valueOf(readDouble);
            case BOOLEAN:
                return Boolean.valueOf(jsonReader.nextBoolean());
            case NULL:
                jsonReader.nextNull();
                return null;
            case BEGIN_ARRAY:
                readOject = new ArrayList();
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    ((List) readOject).add(read(jsonReader));
                }
                jsonReader.endArray();
                break;
            case BEGIN_OBJECT:
                // LinkedTreeMap keeps keys in their JSON order, and a repeated name keeps its last
                // value.
                readOject = new LinkedTreeMap();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    ((LinkedTreeMap) readOject).put(jsonReader.nextName(), read(jsonReader));
                }
                jsonReader.endObject();
                break;
            default:
                // Tokens such as END_ARRAY or NAME cannot start a value here.
                throw new IllegalStateException();
        }
        return readOject;
    }
}
