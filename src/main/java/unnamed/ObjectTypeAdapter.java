/*
 * Gson adapter that turns any JSON value into plain Java objects. Arrays become ArrayList, and
 * objects become LinkedTreeMap, which keeps key order. Strings, numbers, booleans and null become
 * their values. It calls itself for each nested element, and write ignores its input.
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

public class ObjectTypeAdapter extends TypeAdapter<Object> {

  @Override
  public void write(JsonWriter out, Object value) throws IOException {
    // Writing is not supported; nothing is written.
  }

  @Override
  public Object read(JsonReader in) throws IOException {
    Object current = null;
    switch (in.peek()) {
      case BEGIN_ARRAY:
        List<Object> list = new ArrayList<Object>();
        current = list;
        in.beginArray();
        while (in.hasNext()) {
          // Each element recurses into read, so nesting depth follows the document.
          Object o = read(in);
          list.add(o);
        }
        in.endArray();
        break;
      case BEGIN_OBJECT:
        LinkedTreeMap<String, Object> map = new LinkedTreeMap<>();
        current = map;
        in.beginObject();
        while (in.hasNext()) {
          map.put(in.nextName(), read(in));
        }
        in.endObject();
        break;
      case STRING:
        current = in.nextString();
        break;
      case NUMBER:
        double d = in.nextDouble();
        // Values above Long.MAX_VALUE, such as 1e20, stay Double.
        if (d > Long.MAX_VALUE) {
          // If it's too big to be represented as a long do not
          // convert it.
          current = d;
          break;
        }
        long l = (long) d;
        // Whole numbers become Integer when l < Integer.MAX_VALUE (strict) and l >=
        // Integer.MIN_VALUE, otherwise Long. So 3 gives Integer 3, 2147483647 gives Long and 2.5
        // stays Double.
        current = d == l ? l < Integer.MAX_VALUE && l >= Integer.MIN_VALUE ? (Object) Integer.valueOf((int) l) : Long.valueOf(l) : Double.valueOf(d);
        break;
      case BOOLEAN:
        current = in.nextBoolean();
        break;
      case NULL:
        in.nextNull();
        break;
      default:
        throw new IllegalStateException();
    }
    return current;
  }

}
