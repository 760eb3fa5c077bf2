// Stand-in for the Mapbox map SDK's Expression: builds expressions as the project does, prints them in the
// style-spec JSON form, and evaluates the filter operators (literal, get, has, !, all, any, ==, !=; legacy filters
// from style JSON are converted to these) against a feature. Paint-only expressions are only constructible.
package com.mapbox.mapboxsdk.style.expressions;

import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.mapbox.geojson.Feature;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class Expression {
    private static final List<String> LEGACY_FILTERS = Arrays.asList("==", "!=", "in", "!in", "!has");
    private final String operator;
    /**
     * Expressions, or for "literal" the value itself.
     */
    private final Object[] arguments;

    Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression literal(String value) {
        return new Expression("literal", value);
    }

    public static Expression get(String key) {
        return new Expression("get", literal(key));
    }

    public static Expression all(Expression... input) {
        return new Expression("all", (Object[]) input);
    }

    public static Expression any(Expression... input) {
        return new Expression("any", (Object[]) input);
    }

    public static Expression eq(Expression compareOne, String compareTwo) {
        return new Expression("==", compareOne, literal(compareTwo));
    }

    public static Expression eq(Expression compareOne, Number compareTwo) {
        return new Expression("==", compareOne, new Expression("literal", compareTwo));
    }

    public static Expression neq(Expression compareOne, String compareTwo) {
        return new Expression("!=", compareOne, literal(compareTwo));
    }

    public static Expression neq(Expression compareOne, Number compareTwo) {
        return new Expression("!=", compareOne, new Expression("literal", compareTwo));
    }

    public static Expression match(Expression... input) {
        return new Expression("match", (Object[]) input);
    }

    public static Expression color(int color) {
        return new Expression("rgba", new Expression("literal", Color.red(color)), new Expression("literal", Color.green(color)),
                new Expression("literal", Color.blue(color)), new Expression("literal", Color.alpha(color) / 255f));
    }

    /**
     * Stand-in only (the real SDK evaluates natively): the value of this expression for the feature.
     */
    public Object evaluate(Feature feature) {
        switch (operator) {
            case "literal":
                return arguments[0];
            case "get":
                return toJava(feature.getProperty((String) argument(0, feature)));
            case "has":
                return feature.hasProperty((String) argument(0, feature));
            case "geometry-type":
                return feature.geometry() == null ? null : feature.geometry().type();
            case "!":
                return !Boolean.TRUE.equals(argument(0, feature));
            case "all":
            case "any":
                for (int i = 0; i < arguments.length; i++) {
                    if (Boolean.TRUE.equals(argument(i, feature)) == operator.equals("any")) {
                        return operator.equals("any");
                    }
                }
                return operator.equals("all");
            case "==":
            case "!=":
                Object a = argument(0, feature);
                Object b = argument(1, feature);
                boolean equal = a instanceof Number && b instanceof Number ? ((Number) a).doubleValue() == ((Number) b).doubleValue() : Objects.equals(a, b);
                return equal == operator.equals("==");
            default:
                throw new UnsupportedOperationException("The Mapbox stand-in does not evaluate \"" + operator + "\"");
        }
    }

    private Object argument(int index, Feature feature) {
        return ((Expression) arguments[index]).evaluate(feature);
    }

    /**
     * A JSON value as String, Double or Boolean; null stays null, arrays and objects stay JSON.
     */
    public static Object toJava(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        } else if (!element.isJsonPrimitive()) {
            return element;
        } else if (element.getAsJsonPrimitive().isBoolean()) {
            return element.getAsBoolean();
        } else if (element.getAsJsonPrimitive().isNumber()) {
            return element.getAsDouble();
        }
        return element.getAsString();
    }

    private JsonElement toJson() {
        if (operator.equals("literal")) {
            return arguments[0] instanceof JsonElement ? (JsonElement) arguments[0] : new Gson().toJsonTree(arguments[0]);
        }
        JsonArray array = new JsonArray();
        array.add(operator);
        for (Object argument : arguments) {
            array.add(argument == null ? JsonNull.INSTANCE : ((Expression) argument).toJson());
        }
        return array;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    public static final class Converter {

        /**
         * An expression or legacy filter from style JSON. Legacy ["==", "key", value], ["!=", ...],
         * ["in", "key", v...], ["!in", ...], ["!has", "key"] and the "$type" key become expressions.
         */
        public static Expression convert(JsonArray json) {
            String operator = json.get(0).getAsString();
            // Legacy filters are rewritten into expression form here, while the SDK's Converter
            // keeps the operator as given and leaves legacy filters to the native style parser.
            if (LEGACY_FILTERS.contains(operator) && json.size() > 1 && json.get(1).isJsonPrimitive()
                    && !(json.size() == 3 && json.get(2).isJsonArray())) {
                String key = json.get(1).getAsString();
                Expression property = key.equals("$type") ? new Expression("geometry-type") : get(key);
                if (operator.equals("!has")) {
                    return new Expression("!", new Expression("has", literal(key)));
                } else if (operator.endsWith("in")) {
                    Expression[] any = new Expression[json.size() - 2];
                    for (int i = 2; i < json.size(); i++) {
                        any[i - 2] = new Expression("==", property, new Expression("literal", toJava(json.get(i))));
                    }
                    return operator.equals("in") ? any(any) : new Expression("!", any(any));
                }
                return new Expression(operator, property, new Expression("literal", toJava(json.get(2))));
            }
            Object[] arguments = new Object[json.size() - 1];
            for (int i = 1; i < json.size(); i++) {
                JsonElement element = json.get(i);
                arguments[i - 1] = operator.equals("literal") ? toJava(element)
                        : element.isJsonArray() ? convert(element.getAsJsonArray()) : new Expression("literal", toJava(element));
            }
            return new Expression(operator, arguments);
        }
    }
}
