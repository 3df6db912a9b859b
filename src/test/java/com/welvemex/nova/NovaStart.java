package com.welvemex.nova;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BinaryMessenger;

/**
 * The start command (see README): runs NovaApplication and MainActivity on the engine stand-in,
 * sends the engine-side calls of the file named by -Dcalls and prints every call and answer that
 * crosses the channels. The build's test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class NovaStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        BinaryMessenger messenger = activity.binding.engine.messenger;
        int printed = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "start/sample-calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\s+", 3);
            if (parts[1].equals("listen") || parts[1].equals("cancel")) {
                messenger.listen(parts[0], parts[1].equals("listen"));
            } else {
                messenger.call(parts[0], parts[1], parts.length > 2 ? plain(new JSONTokener(parts[2]).nextValue()) : null);
            }
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (messenger) {
                for (; printed < messenger.transcript.size(); printed++) {
                    System.out.println(messenger.transcript.get(printed));
                }
            }
        }
    }

    /** JSON values as the engine's codec hands them over: maps, lists and plain values. */
    static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(plain(((JSONArray) value).get(i)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
