/*
 * Holds one named color parsed from hex digits without '#', with its channels and its rgb(...) and
 * hsl(...) strings cached at construction, plus a favourite flag. toJson and toString both write
 * the color keyed by its hex. toJson builds an object that maps hex to [hex, "#hex", name, fav].
 * toString writes the same entry as text, with fav quoted and without the "#hex" item.
 */
package com.alnezo.colorreference;

import android.graphics.Color;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CRColor {
    int value;
    int red;
    int green;
    int blue;
    String hsl;
    String name;
    String rgb;
    String hex;
    /**
     * Only the value 1 counts as favourite in isFav; any other value reads as not.
     */
    int fav=0;
    public CRColor(String hex,String name,int fav){
        this.value = Color.parseColor("#"+hex);
        this.name=name;
        this.hex=hex;
        this.fav=fav;
        this.red=Color.red(this.value);
        this.green=Color.green(this.value);
        this.blue=Color.blue(this.value);
        this.rgb=AlnezoColorUtils.getRGBString(this.red,this.green,this.blue);
        this.hsl=AlnezoColorUtils.getHSLString(this.red,this.green,this.blue);
    }

    public void setFAV(int f){
        this.fav=f;
    }

    public boolean isFav(){
        boolean salida=false;
        if(this.fav==1){
            salida=true;
        }
        return salida;
    }

    public int getColor(){
        return Color.rgb(this.red,this.green,this.blue);
    }

    /**
     * Drops the alpha of newcolor, so value stays opaque, and rewrites hex as six uppercase
     * digits.
     */
    public void setColor(int newcolor){
        this.red=Color.red(newcolor);
        this.green=Color.green(newcolor);
        this.blue=Color.blue(newcolor);
        this.value=Color.rgb(this.red,this.green,this.blue);
        this.hex=AlnezoColorUtils.getHEXString(this.red,this.green,this.blue).replace("#","");
    }

    /**
     * A raw list whose contains(int) unboxes every element as Integer and compares by value; a
     * non-Integer element throws ClassCastException.
     */
    static class CRArrayList extends ArrayList{
        boolean salida=false;
        public boolean contains(int q){
            salida=false;

            for(int x=0;x<this.size();x++){
                if((Integer)this.get(x)==q){
                    salida=true;

                }
            }
            return salida;
        }
    }


    public JSONObject toJson(){
        JSONObject jsono = new JSONObject();
        JSONArray jsona = new JSONArray();
        jsona.put(this.hex);
        jsona.put("#"+this.hex);
        jsona.put(this.name);
        jsona.put(this.fav);
        try {
            jsono.put(this.hex,jsona);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsono;
    }


    public String toString(){

        // Only the name is escaped, through JSONObject.quote, which also adds its surrounding
        // quotes.
        return "\""+this.hex+"\":[\""+this.hex+"\","+JSONObject.quote(this.name)+",\""+this.fav+"\"]";
    }
}
