/*
 * Accumulates quoted "key":value pairs, separated by commas, in a public StringBuilder that build
 * returns as one string. Each typed setter skips its default value (false, 0 or empty text) and
 * returns this for chaining. Keys and string values are quoted and escaped by getStringFormat, and
 * comma-separated input becomes bracketed array text.
 */
package com.dorratec.android.dorratec.api;

import app.text.PathUtils;

import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.Utils;

public class VariableBuilder {
   public StringBuilder builder = new StringBuilder();

   /**
    * Every entry ends with a comma, and build removes only the last one.
    */
   private void append(String key, Object value) {
      builder.append(getStringFormat(key)).append(":").append(value).append(",");
   }

   /**
    * Turns an int into one-element array text. For 42 the text "42" has no comma, so the loop sees
    * one item and, if Utils.isNumeric accepts it, returns "[42]". Zero returns null.
    */
   private String getIntSplit(int value) {
      if (value == 0) {
         return null;
      }
      String source = value + "";
      String[] items = source.split(",");
      if (items.length <= 0) {
         return null;
      }
      StringBuilder split = new StringBuilder("[");
      int itemCount = 0;
      for (String item : items) {
         itemCount += 1;
         if (!Utils.isNumeric(item)) {
            continue;
         }
         split.append(Integer.parseInt(item));
         if (itemCount != items.length) {
            split.append(",");
         }
      }
      split.append("]");
      return split.toString();
   }

   private String getStringFormat(String value) {
      if (TextUtils.isEmpty(value)) {
         return null;
      } else {
         // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
         // are not doubled again. For example, a"b becomes "a\"b".
         return PathUtils.concatThreeStrings("\"", value.replace("\\", "\\\\").replace("\"", "\\\""), "\"");
      }
   }

   /**
    * Splits on commas and quotes each item, so a,b becomes ["a","b"].
    */
   private String getStringSplit(String source) {
      if (TextUtils.isEmpty(source)) {
         return null;
      }
      String[] items = source.split(",");
      if (items.length <= 0) {
         return null;
      }
      StringBuilder split = new StringBuilder("[");
      int itemCount = 0;
      for (String item : items) {
         itemCount += 1;
         split.append(getStringFormat(item));
         if (itemCount != items.length) {
            split.append(",");
         }
      }
      split.append("]");
      return split.toString();
   }

   /**
    * False is never written, so a missing key stands for false. The numeric setters skip zero in
    * the same way.
    */
   public VariableBuilder BooleanParam(String variableName, boolean value) {
      if (value) {
         append(variableName, true);
      }
      return this;
   }

   public VariableBuilder DoubleParam(String variableName, double value) {
      if (value != 0) {
         append(variableName, value);
      }
      return this;
   }

   public VariableBuilder IntArrayParam(String variableName, int value) {
      if (value != 0) {
         append(variableName, getIntSplit(value));
      }
      return this;
   }

   public VariableBuilder IntParam(String variableName, int value) {
      if (value != 0) {
         append(variableName, value);
      }
      return this;
   }

   public VariableBuilder StringArrayParam(String variableName, String value) {
      if (!TextUtils.isEmpty(value)) {
         append(variableName, getStringSplit(value));
      }
      return this;
   }

   public VariableBuilder StringParam(String variableName, String value) {
      if (!TextUtils.isEmpty(value)) {
         append(variableName, getStringFormat(value));
      }
      return this;
   }

   /**
    * The result has no surrounding braces. For example, IntParam("id",5).StringParam("n","x")
    * builds "id":5,"n":"x".
    */
   public String build() {
      String result = builder.toString();
      if (result.endsWith(",")) {
         result = result.substring(0, result.length() - 1);
      }
      return result;
   }
}
