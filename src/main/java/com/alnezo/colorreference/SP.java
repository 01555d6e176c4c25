/*
 * Loads and stores the app's persistent state through one private SharedPreferences file. The
 * constructor reads the three flags into fields once. Each setter updates its field and writes the
 * value back with apply, so callers read the fields rather than the file. The colours and the
 * palettes are kept as JSON text: the save methods store whatever string they are given, and
 * getColores and getPaletas parse it back into lists of CRColor and CRPalette. defaultColores
 * supplies the colours text when none was ever saved.
 */
package com.alnezo.colorreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the app keeps between runs, in SharedPreferences: the colours list and the palettes as
 * the strings MainActivity.guardarColores and guardarPaletas write, the swatch kind of Define
 * Colour, and whether the Facebook dialog and the wallpaper promo panel were seen.
 */
public class SP {

    /**
     * Every read and write goes to the file named colorreference, opened in private mode.
     */
    SharedPreferences prefs;
    /**
     * facebook and promo read as true when never written and only ever change to false, so each
     * stays false once its setter has run.
     */
    boolean facebook;
    boolean promo;
    /**
     * Reads as 1 when never set.
     */
    int cucol;

    /**
     * The CSS named colours, as hex and name pairs, one pair per hex value.
     */
    static final String[] DEFAULT_COLORS = {
            "F0F8FF", "AliceBlue", "FAEBD7", "AntiqueWhite", "00FFFF", "Aqua",
            "7FFFD4", "Aquamarine", "F0FFFF", "Azure", "F5F5DC", "Beige",
            "FFE4C4", "Bisque", "000000", "Black", "FFEBCD", "BlanchedAlmond",
            "0000FF", "Blue", "8A2BE2", "BlueViolet", "A52A2A", "Brown",
            "DEB887", "BurlyWood", "5F9EA0", "CadetBlue", "7FFF00", "Chartreuse",
            "D2691E", "Chocolate", "FF7F50", "Coral", "6495ED", "CornflowerBlue",
            "FFF8DC", "Cornsilk", "DC143C", "Crimson", "00008B", "DarkBlue",
            "008B8B", "DarkCyan", "B8860B", "DarkGoldenRod", "A9A9A9", "DarkGray",
            "006400", "DarkGreen", "BDB76B", "DarkKhaki", "8B008B", "DarkMagenta",
            "556B2F", "DarkOliveGreen", "FF8C00", "DarkOrange", "9932CC", "DarkOrchid",
            "8B0000", "DarkRed", "E9967A", "DarkSalmon", "8FBC8F", "DarkSeaGreen",
            "483D8B", "DarkSlateBlue", "2F4F4F", "DarkSlateGray", "00CED1", "DarkTurquoise",
            "9400D3", "DarkViolet", "FF1493", "DeepPink", "00BFFF", "DeepSkyBlue",
            "696969", "DimGray", "1E90FF", "DodgerBlue", "B22222", "FireBrick",
            "FFFAF0", "FloralWhite", "228B22", "ForestGreen", "FF00FF", "Fuchsia",
            "DCDCDC", "Gainsboro", "F8F8FF", "GhostWhite", "FFD700", "Gold",
            "DAA520", "GoldenRod", "808080", "Gray", "008000", "Green",
            "ADFF2F", "GreenYellow", "F0FFF0", "HoneyDew", "FF69B4", "HotPink",
            "CD5C5C", "IndianRed", "4B0082", "Indigo", "FFFFF0", "Ivory",
            "F0E68C", "Khaki", "E6E6FA", "Lavender", "FFF0F5", "LavenderBlush",
            "7CFC00", "LawnGreen", "FFFACD", "LemonChiffon", "ADD8E6", "LightBlue",
            "F08080", "LightCoral", "E0FFFF", "LightCyan", "FAFAD2", "LightGoldenRodYellow",
            "D3D3D3", "LightGray", "90EE90", "LightGreen", "FFB6C1", "LightPink",
            "FFA07A", "LightSalmon", "20B2AA", "LightSeaGreen", "87CEFA", "LightSkyBlue",
            "778899", "LightSlateGray", "B0C4DE", "LightSteelBlue", "FFFFE0", "LightYellow",
            "00FF00", "Lime", "32CD32", "LimeGreen", "FAF0E6", "Linen",
            "800000", "Maroon", "66CDAA", "MediumAquaMarine", "0000CD", "MediumBlue",
            "BA55D3", "MediumOrchid", "9370DB", "MediumPurple", "3CB371", "MediumSeaGreen",
            "7B68EE", "MediumSlateBlue", "00FA9A", "MediumSpringGreen", "48D1CC", "MediumTurquoise",
            "C71585", "MediumVioletRed", "191970", "MidnightBlue", "F5FFFA", "MintCream",
            "FFE4E1", "MistyRose", "FFE4B5", "Moccasin", "FFDEAD", "NavajoWhite",
            "000080", "Navy", "FDF5E6", "OldLace", "808000", "Olive",
            "6B8E23", "OliveDrab", "FFA500", "Orange", "FF4500", "OrangeRed",
            "DA70D6", "Orchid", "EEE8AA", "PaleGoldenRod", "98FB98", "PaleGreen",
            "AFEEEE", "PaleTurquoise", "DB7093", "PaleVioletRed", "FFEFD5", "PapayaWhip",
            "FFDAB9", "PeachPuff", "CD853F", "Peru", "FFC0CB", "Pink",
            "DDA0DD", "Plum", "B0E0E6", "PowderBlue", "800080", "Purple",
            "663399", "RebeccaPurple", "FF0000", "Red", "BC8F8F", "RosyBrown",
            "4169E1", "RoyalBlue", "8B4513", "SaddleBrown", "FA8072", "Salmon",
            "F4A460", "SandyBrown", "2E8B57", "SeaGreen", "FFF5EE", "SeaShell",
            "A0522D", "Sienna", "C0C0C0", "Silver", "87CEEB", "SkyBlue",
            "6A5ACD", "SlateBlue", "708090", "SlateGray", "FFFAFA", "Snow",
            "00FF7F", "SpringGreen", "4682B4", "SteelBlue", "D2B48C", "Tan",
            "008080", "Teal", "D8BFD8", "Thistle", "FF6347", "Tomato",
            "40E0D0", "Turquoise", "EE82EE", "Violet", "F5DEB3", "Wheat",
            "FFFFFF", "White", "F5F5F5", "WhiteSmoke", "FFFF00", "Yellow",
            "9ACD32", "YellowGreen"
    };

    public SP(Context context) {
        prefs = context.getSharedPreferences("colorreference", Context.MODE_PRIVATE);
        facebook = prefs.getBoolean("facebook", true);
        promo = prefs.getBoolean("promo", true);
        cucol = prefs.getInt("cucol", 1);
    }

    public void setFacebook() {
        facebook = false;
        // apply writes in the background; the field is set first so the new value is seen at once.
        prefs.edit().putBoolean("facebook", false).apply();
    }

    public void setPromo() {
        promo = false;
        prefs.edit().putBoolean("promo", false).apply();
    }

    public void setCucol(int c) {
        cucol = c;
        prefs.edit().putInt("cucol", c).apply();
    }

    public String getStringColores() {
        // Until something is saved under colores, each read rebuilds the default text, so a first
        // run lists the default colours without storing them.
        return prefs.getString("colores", defaultColores());
    }

    public String getStringPaletas() {
        // With no saved palettes this reads as an empty JSON array, which gives an empty list.
        return prefs.getString("paletas", "[]");
    }

    public void saveColores(String cual) {
        prefs.edit().putString("colores", cual).apply();
    }

    public void savePalettes(String cual) {
        prefs.edit().putString("paletas", cual).apply();
    }

    public void resetcolors() {
        // Overwrites the whole saved list, dropping added colours and every favourite, since each
        // default entry has favourite 0.
        saveColores(defaultColores());
    }

    /**
     * The default list in the stored form: {"HEX":["HEX","name","0"],...}.
     */
    String defaultColores() {
        String salida = "{";
        // Steps two at a time over hex and name, so the table must have an even length. The first
        // pair gives "F0F8FF":["F0F8FF","AliceBlue","0"].
        for (int i = 0; i < DEFAULT_COLORS.length; i += 2) {
            salida += "\"" + DEFAULT_COLORS[i] + "\":[\"" + DEFAULT_COLORS[i] + "\",\"" + DEFAULT_COLORS[i + 1] + "\",\"0\"]";
            // Commas go only between entries: when i is the last pair's index, length minus 2,
            // none is added.
            if (i != DEFAULT_COLORS.length - 2) {
                salida += ",";
            }
        }
        salida += "}";
        return salida;
    }

    /**
     * Reads the stored object in its stored order. An entry that is not ["HEX","name","fav"] is
     * left out, and so is the whole list when the text is not a JSON object.
     */
    public ArrayList<CRColor> getColores() {
        ArrayList<CRColor> colores = new ArrayList<>();
        try {
            JSONObject jsono = new JSONObject(getStringColores());
            Iterator<String> keys = jsono.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    JSONArray jsona = jsono.getJSONArray(key);
                    // The array's first element, not the key, becomes the hex. The third element
                    // is read as text and parsed, so "1" gives favourite 1 and "x" drops the
                    // entry.
                    colores.add(new CRColor(jsona.getString(0), jsona.getString(1), Integer.parseInt(jsona.getString(2))));
                } catch (Exception e) {
                    // Caught per entry, so one bad entry does not drop the rest.
                    Log.e("SP", "color left out: " + key);
                }
            }
        } catch (Exception e) {
            // Text that is not a JSON object fails at parsing, before any entry is read, so the
            // list comes back empty.
            Log.e("SP", "colors: " + e.getMessage());
        }
        return colores;
    }

    /**
     * Palettes are stored as [{"name":"...","colors":["HEX",...]},...]; a JSONArray keeps their
     * order. A palette that cannot be read is left out.
     */
    public ArrayList<CRPalette> getPaletas() {
        ArrayList<CRPalette> paletas = new ArrayList<>();
        try {
            JSONArray jsona = new JSONArray(getStringPaletas());
            for (int i = 0; i < jsona.length(); i++) {
                try {
                    JSONObject jsono = jsona.getJSONObject(i);
                    // A palette needs both a colors array and a name; the colour strings are taken
                    // as they are, without any check that they are hex.
                    JSONArray colors = jsono.getJSONArray("colors");
                    ArrayList<String> colores = new ArrayList<>();
                    for (int j = 0; j < colors.length(); j++) {
                        colores.add(colors.getString(j));
                    }
                    // Palettes are added in array order, so the list keeps their saved order.
                    paletas.add(new CRPalette(jsono.getString("name"), colores));
                } catch (Exception e) {
                    Log.e("SP", "palette left out: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e("SP", "palettes: " + e.getMessage());
        }
        return paletas;
    }
}
