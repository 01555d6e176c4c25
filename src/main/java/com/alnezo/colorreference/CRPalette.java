/*
 * A named list of color strings that serialises to {"name": ..., "colors": [...]}.
 */
package com.alnezo.colorreference;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CRPalette {
    String name;
    ArrayList<String> colors = new ArrayList<>();
    /**
     * Keeps the caller's list itself in place of the initial empty one, so later edits here show
     * in the caller's list; its size is not checked against five.
     */
    public CRPalette(String name,ArrayList<String> colors){
        this.name=name;
        this.colors = colors;
    }

    public void addColor(String c){
        if(this.colors.size()<5){
            this.colors.add(c);
        }
    }
    /**
     * Removes only the first entry equal to c; TextUtils.equals treats two nulls as equal.
     */
    public void removeColor(String c){
        boolean done=false;
        for(int x=0;x<this.colors.size();x++){
            if(done==false&&TextUtils.equals(this.colors.get(x),c)){
                this.colors.remove(x);
                done=true;
            }
        }
    }

    public void removeAt(int p){
        this.colors.remove(p);
    }

    public JSONObject toJSONObject(){
        JSONObject jsono = new JSONObject();
        JSONArray jsona = new JSONArray();
        try {
            jsono.put("name",this.name);
            for(String c:this.colors){
                jsona.put(c);
            }
            jsono.put("colors",jsona);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsono;
    }


}
