package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ObjectTypeAdapter extends ato<Object> {

  @Override
  public void a(JsonWriter out, Object value) throws IOException {
    // Writing is not supported; nothing is written.
  }

  @Override
  public Object a(JsonReader in) throws IOException {
    Object current = null;
    switch (in.peek()) {
      case BEGIN_ARRAY:
        List<Object> list = new ArrayList<Object>();
        current = list;
        in.beginArray();
        while (in.hasNext()) {
          Object o = a(in);
          list.add(o);
        }
        in.endArray();
        break;
      case BEGIN_OBJECT:
        auc map = new auc<>();
        current = map;
        in.beginObject();
        while (in.hasNext()) {
          map.put(in.nextName(), a(in));
        }
        in.endObject();
        break;
      case STRING:
        current = in.nextString();
        break;
      case NUMBER:
        double d = in.nextDouble();
        if (d > Long.MAX_VALUE) {
          // If it's too big to be represented as a long do not
          // convert it.
          current = d;
          break;
        }
        long l = (long) d;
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
