/*
 * Static helpers that move values between plain Java objects and minimal-json trees. Writing goes
 * through asJsonValue, which maps boxed numbers, booleans, strings, UUIDs, Dates and byte arrays
 * to a JsonValue and gives null for a null input; setValue and addValue treat that null as remove
 * or skip. Reading goes the other way: the as* methods unwrap one JsonValue and treat both a Java
 * null and JSON null as absent. The get* overloads for objects and arrays only look up the element
 * and delegate to them. Each reader has a nullable form and a form that takes a default.
 */
package com.lorrirel.datasync.util;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class JsonUtils {

    /**
     * SimpleDateFormat keeps mutable parse state and is not thread-safe, so each thread gets its
     * own instance instead of sharing one.
     */
    private static final ThreadLocal<DateFormat> DATE_FORMAT_ISO8601 = new ThreadLocal<DateFormat>(){

        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXX");
        }
    };




    public static JsonObject jsonObject() {
        return new JsonObject();
    }

    public static JsonArray jsonArray() {
        return new JsonArray();
    }

    public static JsonValue jsonNull() {
        return Json.NULL;
    }



    /**
     * Returns null, not Json.NULL, for a null input so that setValue can turn it into a removal
     * and addValue into a no-op. An existing JsonValue is passed through unchanged. Any type not
     * listed, such as Short, BigDecimal or Character, throws IllegalArgumentException.
     */
    public static JsonValue asJsonValue(Object value) {
        if ( value == null ) {
            return null;
        } else if ( value instanceof JsonValue ) {
            return (JsonValue) value;
        } else if ( value instanceof Integer ) {
            return Json.value((Integer)value);
        } else if ( value instanceof Long ) {
            return Json.value((Long)value);
        } else if ( value instanceof Float ) {
            return Json.value((Float)value);
        } else if ( value instanceof Double ) {
            return Json.value((Double)value);
        } else if ( value instanceof Boolean ) {
            return Json.value((Boolean)value);
        } else if ( value instanceof String ) {
            return Json.value((String)value);
        } else if ( value instanceof UUID ) {
            // UUIDs are stored in their canonical text form, which asUUID reads back with
            // UUID.fromString.
            return Json.value(value.toString());
        } else if ( value instanceof Date ) {
            // Dates become epoch milliseconds as a JSON number, not ISO text; asDate accepts both
            // forms when reading.
            return Json.value(((Date)value).getTime());
        } else if ( value instanceof byte[] ) {
                // Byte arrays are stored as the string from HashUtils.bytesToHex; no reader in
                // this class turns that string back into bytes.
                return Json.value(HashUtils.bytesToHex((byte[])value));
        } else {
            throw new IllegalArgumentException("Unable to represent given class value as JsonValue instance. Class: "+value.getClass());
        }
    }


    /**
     * A non-number value makes the library's asInt throw rather than convert, so the JSON string
     * "5" is not read as 5, and a number with a fraction such as 2.5 fails as well.
     */
    public static Integer asInteger(JsonValue val) {
        return val != null && !val.isNull() ? val.asInt() : null;
    }

    public static Long asLong(JsonValue val) {
        return val != null && !val.isNull() ? val.asLong() : null;
    }

    public static Float asFloat(JsonValue val) {
        return val != null && !val.isNull() ? val.asFloat() : null;
    }

    public static Double asDouble(JsonValue val) {
        return val != null && !val.isNull() ? val.asDouble() : null;
    }

    public static Boolean asBoolean(JsonValue val) {
        return val != null && !val.isNull() ? val.asBoolean() : null;
    }

    public static String asString(JsonValue val) {
        return val != null && !val.isNull() ? val.asString() : null;
    }

    /**
     * Text that is not in UUID form makes UUID.fromString throw IllegalArgumentException.
     */
    public static UUID asUUID(JsonValue val) {
        String str = asString(val);
        return str != null ? UUID.fromString(str) : null;
    }

    /**
     * A JSON number is taken as epoch milliseconds, so 0 gives the epoch itself. Any other value
     * is read as a string and parsed with the per-thread ISO 8601 format; a non-string value and
     * unparsable text both end in the catch and surface as IllegalArgumentException without the
     * underlying cause.
     */
    public static Date asDate(JsonValue val) {
        if ( val == null || val.isNull() ) {
            return null;
        } else if ( val.isNumber() ) {
            return new Date(val.asLong());
        } else {
            try {
                return DATE_FORMAT_ISO8601.get().parse(val.asString());
            } catch (Exception e) {
                throw new IllegalArgumentException("Expected parsable date.");
            }
        }
    }

    public static JsonObject asObject(JsonValue val) {
        return val != null && !val.isNull() ? val.asObject() : null;
    }

    public static JsonArray asArray(JsonValue val) {
        return val != null && !val.isNull() ? val.asArray() : null;
    }


    /**
     * The default-value overloads substitute defaultValue only for a missing or JSON null value; a
     * value of the wrong JSON type still throws.
     */
    public static int asInteger(JsonValue val, int defaultValue) {
        return val != null && !val.isNull() ? val.asInt() : defaultValue;
    }

    public static long asLong(JsonValue val, long defaultValue) {
        return val != null && !val.isNull() ? val.asLong() : defaultValue;
    }

    public static float asFloat(JsonValue val, float defaultValue) {
        return val != null && !val.isNull() ? val.asFloat() : defaultValue;
    }

    public static double asDouble(JsonValue val, double defaultValue) {
        return val != null && !val.isNull() ? val.asDouble() : defaultValue;
    }

    public static boolean asBoolean(JsonValue val, boolean defaultValue) {
        return val != null && !val.isNull() ? val.asBoolean() : defaultValue;
    }

    public static String asString(JsonValue val, String defaultValue) {
        return val != null && !val.isNull() ? val.asString() : defaultValue;
    }

    /**
     * Built on the nullable form, so a malformed UUID string still throws instead of falling back
     * to defaultValue.
     */
    public static UUID asUUID(JsonValue val, UUID defaultValue) {
        UUID res = asUUID(val);
        return res != null ? res : defaultValue;
    }

    /**
     * defaultValue replaces only a null result; both numeric and string dates are accepted as in
     * asDate.
     */
    public static Date asDate(JsonValue val, Date defaultValue) {
        Date res = asDate(val);
        return res != null ? res : defaultValue;
    }

    public static JsonObject asObject(JsonValue val, JsonObject defaultValue) {
        return val != null && !val.isNull() ? val.asObject() : defaultValue;
    }

    public static JsonArray asArray(JsonValue val, JsonArray defaultValue) {
        return val != null && !val.isNull() ? val.asArray() : defaultValue;
    }





    /**
     * JsonObject.get returns null for an absent key, so a missing key and a JSON null entry both
     * give null; obj itself must not be null.
     */
    public static Integer getInteger(JsonObject obj, String key) {
        return asInteger(obj.get(key));
    }

    public static Long getLong(JsonObject obj, String key) {
        return asLong(obj.get(key));
    }

    public static Float getFloat(JsonObject obj, String key) {
        return asFloat(obj.get(key));
    }

    public static Double getDouble(JsonObject obj, String key) {
        return asDouble(obj.get(key));
    }

    public static Boolean getBoolean(JsonObject obj, String key) {
        return asBoolean(obj.get(key));
    }

    public static String getString(JsonObject obj, String key) {
        return asString(obj.get(key));
    }

    /**
     * Goes through getString, so a non-string entry throws there and a malformed one fails in
     * UUID.fromString.
     */
    public static UUID getUUID(JsonObject obj, String key) {
        String str = getString(obj, key);
        return str != null ? UUID.fromString(str) : null;
    }

    public static Date getDate(JsonObject obj, String key) {
        return asDate(obj.get(key));
    }

    public static JsonObject getObject(JsonObject obj, String key) {
        return asObject(obj.get(key));
    }

    public static JsonArray getArray(JsonObject obj, String key) {
        return asArray(obj.get(key));
    }


    public static int getInteger(JsonObject obj, String key, int defaultValue) {
        return asInteger(obj.get(key), defaultValue);
    }

    public static long getLong(JsonObject obj, String key, long defaultValue) {
        return asLong(obj.get(key), defaultValue);
    }

    public static float getFloat(JsonObject obj, String key, float defaultValue) {
        return asFloat(obj.get(key), defaultValue);
    }

    public static double getDouble(JsonObject obj, String key, double defaultValue) {
        return asDouble(obj.get(key), defaultValue);
    }

    public static boolean getBoolean(JsonObject obj, String key, boolean defaultValue) {
        return asBoolean(obj.get(key), defaultValue);
    }

    public static String getString(JsonObject obj, String key, String defaultValue) {
        return asString(obj.get(key), defaultValue);
    }

    public static UUID getUUID(JsonObject obj, String key, UUID defaultValue) {
        return asUUID(obj.get(key), defaultValue);
    }

    /**
     * Reads through getLong, so the entry must be a numeric epoch timestamp: a missing or null
     * entry gives defaultValue, while a string date is not parsed but reaches asLong, which
     * throws.
     */
    public static Date getDate(JsonObject obj, String key, Date defaultValue) {
        Long time = getLong(obj, key);
        if ( time != null ) {
            return new Date(time.longValue());
        }
        return defaultValue;
    }

    public static JsonObject getObject(JsonObject obj, String key, JsonObject defaultValue) {
        return asObject(obj.get(key), defaultValue);
    }

    public static JsonArray getArray(JsonObject obj, String key, JsonArray defaultValue) {
        return asArray(obj.get(key), defaultValue);
    }







    /**
     * JsonArray.get throws IndexOutOfBoundsException outside the array, so these readers return
     * null only for an in-range JSON null element.
     */
    public static Integer getInteger(JsonArray arr, int index) {
        return asInteger(arr.get(index));
    }

    public static Long getLong(JsonArray arr, int index) {
        return asLong(arr.get(index));
    }

    public static Float getFloat(JsonArray arr, int index) {
        return asFloat(arr.get(index));
    }

    public static Double getDouble(JsonArray arr, int index) {
        return asDouble(arr.get(index));
    }

    public static Boolean getBoolean(JsonArray arr, int index) {
        return asBoolean(arr.get(index));
    }

    public static String getString(JsonArray arr, int index) {
        return asString(arr.get(index));
    }

    public static UUID getUUID(JsonArray arr, int index) {
        return asUUID(arr.get(index));
    }

    public static Date getDate(JsonArray arr, int index) {
        return asDate(arr.get(index));
    }

    public static JsonObject getObject(JsonArray arr, int index) {
        return asObject(arr.get(index));
    }

    public static JsonArray getArray(JsonArray arr, int index) {
        return asArray(arr.get(index));
    }


    /**
     * defaultValue covers only an in-range JSON null element; an out-of-range index still throws.
     */
    public static int getInteger(JsonArray arr, int index, int defaultValue) {
        return asInteger(arr.get(index), defaultValue);
    }

    public static long getLong(JsonArray arr, int index, long defaultValue) {
        return asLong(arr.get(index), defaultValue);
    }

    public static float getFloat(JsonArray arr, int index, float defaultValue) {
        return asFloat(arr.get(index), defaultValue);
    }

    public static double getDouble(JsonArray arr, int index, double defaultValue) {
        return asDouble(arr.get(index), defaultValue);
    }

    public static boolean getBoolean(JsonArray arr, int index, boolean defaultValue) {
        return asBoolean(arr.get(index), defaultValue);
    }

    public static String getString(JsonArray arr, int index, String defaultValue) {
        return asString(arr.get(index), defaultValue);
    }

    public static UUID getUUID(JsonArray arr, int index, UUID defaultValue) {
        return asUUID(arr.get(index), defaultValue);
    }

    /**
     * Delegates to asDate, so string dates are accepted here as well as numbers.
     */
    public static Date getDate(JsonArray arr, int index, Date defaultValue) {
        return asDate(arr.get(index), defaultValue);
    }

    public static JsonObject getObject(JsonArray arr, int index, JsonObject defaultValue) {
        return asObject(arr.get(index), defaultValue);
    }

    public static JsonArray getArray(JsonArray arr, int index, JsonArray defaultValue) {
        return asArray(arr.get(index), defaultValue);
    }



    /**
     * A null value removes the key instead of storing JSON null; any other value replaces an
     * existing entry or adds a new one. Unsupported types throw in asJsonValue before the object
     * is touched.
     */
    public static void setValue(JsonObject obj, String key, Object value) {
        JsonValue val = asJsonValue(value);
        if ( val != null ) {
            obj.set(key, val);
        } else {
            obj.remove(key);
        }
    }


    /**
     * A null value removes the element and shifts every later one down: on [a,b,c], setValue(arr,
     * 0, null) leaves [b,c] with c now at index 1. The index must already exist for either branch.
     */
    public static void setValue(JsonArray arr, int index, Object value) {
        JsonValue val = asJsonValue(value);
        if ( val != null ) {
            arr.set(index, val);
        } else {
            arr.remove(index);
        }
    }


    /**
     * A null value is skipped, so the array grows only for non-null values.
     */
    public static void addValue(JsonArray arr, Object value) {
        JsonValue val = asJsonValue(value);
        if ( val != null ) {
            arr.add(val);
        }
    }




    /**
     * Any object is accepted because it is turned into a string first, so the
     * IllegalArgumentException for unlisted types never arises; a Date is then stored as its
     * toString text rather than as milliseconds.
     */
    public static void setToStringValue(JsonObject obj, String key, Object value) {
        setValue(obj, key, value != null ? value.toString() : null);
    }

    public static void setToStringValue(JsonArray arr, int index, Object value) {
        setValue(arr, index, value != null ? value.toString() : null);
    }

    public static void addToStringValue(JsonArray arr, Object value) {
        addValue(arr, value != null ? value.toString() : null);
    }

}
