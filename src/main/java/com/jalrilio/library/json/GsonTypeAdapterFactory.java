/*
 * Wraps each adapter Gson chooses for a type so that a failure while reading yields null instead
 * of an exception. create looks up the adapter that would have handled the type without this
 * factory. Writing passes straight to that adapter. Reading tries it first, and on any Throwable
 * skips the value at the reader's position with consumeAll, then returns null.
 */
package com.jalrilio.library.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Model解析异常防崩溃工厂
 */
public class GsonTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        // Passing this factory as the skip target returns the next adapter in Gson's chain, so the
        // wrapper never wraps itself.
        final TypeAdapter<T> adapter = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                adapter.write(out, value);

            }

            @Override
            public T read(JsonReader in) throws IOException {
                try {
                    return adapter.read(in);
                } catch (Throwable e) {
                    // The delegate may stop partway through a value; skipping what remains at the
                    // reader's position lets the enclosing adapter keep reading the tokens after
                    // it.
                    consumeAll(in);
                    // The caller receives null in place of the value that failed to parse.
                    return null;
                }
            }

            // Consumes one token, a name together with its value, or a whole array or object with
            // all its elements. It does nothing when the current array or object has no more
            // elements.
            private void consumeAll(JsonReader reader) throws IOException {
                // hasNext is false at the closing bracket or brace of the enclosing container, so
                // in that case nothing is consumed.
                if (reader.hasNext()) {
                    JsonToken token = reader.peek();
                    if (token == JsonToken.STRING) {
                        reader.nextString();
                    } else if (token == JsonToken.BEGIN_ARRAY) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            // Recursion handles nesting: for [1,[2,3]] each element is consumed in
                            // turn, and the inner array recurses again before endArray.
                            consumeAll(reader);
                        }
                        reader.endArray();
                    } else if (token == JsonToken.BEGIN_OBJECT) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            consumeAll(reader);
                        }
                        reader.endObject();
                    } else if (token == JsonToken.END_ARRAY) {
                        reader.endArray();
                    } else if (token == JsonToken.END_OBJECT) {
                        reader.endObject();
                    } else if (token == JsonToken.NUMBER) {
                        // Numbers are read as strings, so any numeric text is skipped without
                        // converting it to a Java number type.
                        reader.nextString();
                    } else if (token == JsonToken.BOOLEAN) {
                        reader.nextBoolean();
                    } else if (token == JsonToken.NAME) {
                        reader.nextName();
                        // A name is not a whole element, so its value is consumed right after it.
                        consumeAll(reader);
                    } else if (token == JsonToken.NULL) {
                        reader.nextNull();
                    }
                }
            }
        };
    }
}
