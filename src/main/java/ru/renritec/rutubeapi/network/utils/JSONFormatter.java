/*
 * Pretty-prints JSON values as indented text, one token per line with four spaces per level.
 * format walks an array, object or scalar through JsonVisitor, whose overloaded visit methods
 * recurse by depth and append each line to one StringBuilder; formatStr parses a string first and
 * falls back to the input on any failure. A visitor keeps accumulating output, so each format call
 * builds a fresh one.
 */
package ru.renritec.rutubeapi.network.utils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONFormatter {
    public static String format(Object json) throws JSONException {
        JsonVisitor vis = new JsonVisitor(4, ' ');
        vis.visit(json, 0);
        return vis.toString();
    }

    /**
     * The first non-blank character picks the parser: [ means array, anything else is tried as an
     * object. Any exception, including a parse error or a null input making trim throw, is caught
     * and the input is returned as given, so null gives null.
     */
    public static String formatStr(String jsonString) {
        String formattedBody;
        try {
            if (jsonString.trim().startsWith("[")) {
                formattedBody = JSONFormatter.format(new JSONArray(jsonString));
            } else {
                formattedBody = JSONFormatter.format(new JSONObject(jsonString));
            }
        } catch (Exception e) {
            formattedBody = jsonString;
        }
        return formattedBody;
    }

    public static class JsonVisitor {
        private final StringBuilder builder = new StringBuilder();
        private final int indentationSize;
        private final char indentationChar;

        public JsonVisitor(int indentationSize, char indentationChar) {
            this.indentationSize = indentationSize;
            this.indentationChar = indentationChar;
        }

        private void write(String line, int depth) {
            // Indentation is indentationSize times depth characters; at depth 2 with size 4 that
            // is eight spaces, and every line ends with a newline, so the output has a trailing
            // one.
            for (int i = 0; i < indentationSize * depth; ++i) {
                builder.append(indentationChar);
            }
            builder.append(line).append('\n');
        }

        private void visit(JSONArray value, int depth) throws JSONException {
            int length = value.length();
            if (length == 0) {
                write("[]", depth);
            } else {
                // Elements sit one level deeper with each separating comma on its own line: [1,2]
                // becomes [, 1, a comma line, 2 and ] on five lines.
                write("[", depth);
                for (int i = 0; i < length; ++i) {
                    Object nestedValue = value.get(i);
                    // The element's static type is Object, so this calls the dispatching overload,
                    // which picks the right visit by runtime type.
                    visit(nestedValue, depth + 1);
                    if (i != length - 1) {
                        write(",", depth + 1);
                    }
                }
                write("]", depth);
            }
        }

        private void visit(JSONObject value, int depth) throws JSONException {
            if (value.length() == 0) {
                write("{}", depth);
            } else {
                write("{", depth);
                Iterator iterator = value.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // The label lets break skip the comma line after the last nested container;
                    // scalar entries instead append their comma on the same line when another key
                    // follows.
                    line:
                    {
                        Object nestedValue = value.get(key);
                        if (nestedValue instanceof JSONArray || nestedValue instanceof JSONObject) {
                            write(JSONObject.quote(key) + " :", depth + 1);
                            visit(nestedValue, depth + 1);
                            if (!iterator.hasNext()) {
                                break line;
                            }
                            write(",", depth + 1);
                        } else if (nestedValue instanceof String) {
                            write(JSONObject.quote(key) + " : " + JSONObject.quote((String) nestedValue) + (iterator.hasNext() ? "," : ""), depth + 1);
                        } else {
                            // Numbers, booleans and JSONObject.NULL are written through their
                            // string form without quotes.
                            write(JSONObject.quote(key) + " : " + nestedValue + (iterator.hasNext() ? "," : ""), depth + 1);
                        }
                    }
                }
                write("}", depth);
            }
        }

        private void visit(Object nestedValue, int depth) throws JSONException {
            if (nestedValue instanceof JSONArray) {
                visit((JSONArray) nestedValue, depth);
            } else if (nestedValue instanceof JSONObject) {
                visit((JSONObject) nestedValue, depth);
            } else if (nestedValue instanceof String) {
                write(JSONObject.quote((String) nestedValue), depth);
            } else {
                write(nestedValue + "", depth);
            }
        }

        @Override
        public String toString() {
            return builder.toString();
        }
    }
}
