/*
 * Holds one RGB color, clamped to 0..255 per channel, together with its inverse, and derives
 * palettes and text forms from it. setColor is the one place where the color and inverse fields
 * are written, so every palette method reads whatever the last constructor or setColor call
 * stored. Palettes are built from three helpers: getMedio averages channels, parse clamps and
 * packs channels into an opaque int, and getGradient chains averages into five stops. The static
 * string helpers take raw channels, so CRColor can call them without an instance. completePalette
 * fills a five-color palette from however many colors have already been picked.
 */
package com.alnezo.colorreference;

import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class AlnezoColorUtils {
    /**
     * Current color channels, kept in 0..255 by setColor.
     */
    private int RED;
    private int GREEN;
    private int BLUE;
    /**
     * Per-channel inverse, 255 minus the matching field above, written together with it in
     * setColor.
     */
    private int _RED;
    private int _GREEN;
    private int _BLUE;

    public AlnezoColorUtils(int r, int g, int b){
        setColor(r, g, b);
    }
    /**
     * Takes six or eight hex digits without a leading '#'; Color.parseColor throws
     * IllegalArgumentException on anything it can't parse, and the alpha byte of an eight-digit
     * value is dropped.
     */
    public AlnezoColorUtils(String hex){
        int _hex=Color.parseColor("#"+hex);
        setColor(Color.red(_hex), Color.green(_hex), Color.blue(_hex));
    }
    /**
     * Out-of-range channels are clamped rather than rejected, e.g. (300, -5, 128) becomes (255, 0,
     * 128) with inverse (0, 255, 127).
     */
    public void setColor(int r, int g, int b){
        if(r>255)r=255;
        if(g>255)g=255;
        if(b>255)b=255;
        if(r<0)r=0;
        if(g<0)g=0;
        if(b<0)b=0;
        this.RED=r;this._RED=255-r;
        this.GREEN=g;this._GREEN=255-g;
        this.BLUE=b;this._BLUE=255-b;
    }
    public int getColor(){
        return Color.rgb(RED, GREEN, BLUE);
    }
    public int getInverseColor(){
        return Color.rgb(_RED, _GREEN, _BLUE);
    }
    /**
     * Rotates the channels so the three colors share the same channel values in turn: (10, 20, 30)
     * yields (10, 20, 30), (20, 30, 10) and (30, 10, 20).
     */
    public int[] getComplementary(){
        int[] salida = {Color.rgb(RED, GREEN, BLUE),Color.rgb(GREEN, BLUE, RED),Color.rgb(BLUE, RED, GREEN)};
        return salida;
    }
    /**
     * Strips every '#' and prefixes a single one, so "#FF0000" and "FF0000" parse alike.
     */
    public int getIntColor(String hex){
        return Color.parseColor("#"+((hex.indexOf("#")>-1)?hex.replace("#", ""):hex));
    }
    /**
     * Interleaves the three rotated colors with their pairwise midpoints, the last midpoint
     * wrapping from the third color back to the first, giving six colors.
     */
    public int[] getComplementary6(){
        int[] aux = getComplementary();
        int[] salida = {aux[0],parse(getMedio(aux[0],aux[1])),aux[1],parse(getMedio(aux[1],aux[2])),aux[2],parse(getMedio(aux[2],aux[0]))};
        return salida;
    }
    /**
     * Five colors stepping every channel by sep, clamped by parse; with RED 240 and sep 30 the red
     * channels are 180, 210, 240, 255, 255. A negative sep reverses the order.
     */
    public int[] getRange(int sep){
        int[] salida = {parse(RED-sep*2,GREEN-sep*2,BLUE-sep*2),parse(RED-sep,GREEN-sep,BLUE-sep), parse(RED,GREEN,BLUE), parse(RED+sep,GREEN+sep,BLUE+sep),parse(RED+sep*2,GREEN+sep*2,BLUE+sep*2)};
        return salida;
    }
    public int[] getRange(){
        return getRange(30);
    }
    /**
     * Five stops from the stored color to the target: start, quarter, half, three-quarter, target.
     * Each stop is an integer average of two earlier ones, so red from 0 to 200 gives 0, 50, 100,
     * 150, 200, and odd sums truncate.
     */
    public int[] getGradient(int _red, int _green, int _blue){
        int[] half = getMedio(RED, _red, GREEN, _green, BLUE, _blue);
        int _red_medio=half[0];
        int _green_medio=half[1];
        int _blue_medio=half[2];
        int[] quarter = getMedio(RED, _red_medio, GREEN, _green_medio, BLUE, _blue_medio);
        int _red_2 = quarter[0];
        int _green_2= quarter[1];
        int _blue_2 = quarter[2];
        int[] threeQuarters = getMedio(_red, _red_medio, _green, _green_medio, _blue, _blue_medio);
        int red_3= threeQuarters[0];
        int green_3=threeQuarters[1];
        int blue_3=threeQuarters[2];
        int[] salida = {parse(RED, GREEN, BLUE),parse(_red_2,_green_2,_blue_2),parse(_red_medio, _green_medio, _blue_medio),parse(red_3,green_3,blue_3),parse(_red, _green, _blue)};


        return salida;
    }
    /**
     * Gradient from the stored color to its inverse.
     */
    public int[] getGradient(){
        return getGradient(_RED, _GREEN, _BLUE);
    }
    /**
     * Clamps each channel to 0..255 before packing into an opaque color, so the sums and
     * differences from getRange stay valid channels.
     */
    public int parse(int R, int G, int B){
        if(R>255)R=255;
        if(G>255)G=255;
        if(B>255)B=255;
        if(R<0)R=0;
        if(G<0)G=0;
        if(B<0)B=0;
        return Color.rgb(R,G,B);
    }
    /**
     * Expects at least three entries, red, green and blue, as returned by getMedio.
     */
    public int parse(int[] RGB){
        return parse(RGB[0],RGB[1],RGB[2]);
    }
    /**
     * Arguments are paired per channel (r1, r2, then g1, g2, then b1, b2); each average truncates,
     * e.g. 255 and 0 give 127.
     */
    public int[] getMedio(int r1, int r2, int g1, int g2, int b1, int b2){
        int[] salida = {(r1+r2)/2,(g1+g2)/2,(b1+b2)/2};
        return salida;
    }
    public int getMedioInt(int red1, int red2, int green1, int green2, int blue1, int blue2){
        return Color.rgb((red1+red2)/2,(green1+green2)/2,(blue1+blue2)/2);
    }
    /**
     * The alpha of both inputs is ignored; Color.rgb makes the result opaque.
     */
    public int getMedioInt(int color1, int color2){
        int color1red=Color.red(color1);
        int color2red=Color.red(color2);
        int color1green=Color.green(color1);
        int color2green=Color.green(color2);
        int color1blue=Color.blue(color1);
        int color2blue=Color.blue(color2);
        return Color.rgb((color1red+color2red)/2,(color1green+color2green)/2,(color1blue+color2blue)/2);
    }
    public int[] getMedio(int color1, int color2){

        int color1red=Color.red(color1);
        int color2red=Color.red(color2);
        int color1green=Color.green(color1);
        int color2green=Color.green(color2);
        int color1blue=Color.blue(color1);
        int color2blue=Color.blue(color2);
        return getMedio(color1red,color2red,color1green,color2green,color1blue,color2blue);
    }
    /**
     * Masks off the alpha byte and prints six uppercase hex digits after a '#', e.g. (255, 0, 16)
     * gives "#FF0010".
     */
    static String getHEXString(int r, int g, int b){
        int rgbValues = Color.rgb(r, g, b);
        return String.format("#%06X", (0xFFFFFF & rgbValues));
    }
    public String getHEXString(){
        return getHEXString(RED, GREEN, BLUE);
    }
    /**
     * The same hex without the '#', the form the CRColor constructor takes.
     */
    public String getHEX(){
        return getHEXString().replace("#", "");
    }
    public String getHEX(int color){
        return getHEXString(Color.red(color), Color.green(color), Color.blue(color)).replace("#","");
    }
    /**
     * ColorUtils.RGBToHSL gives hue in degrees and saturation and lightness in 0..1. Those values
     * fill this hsl(...) string as truncated percents.
     */
    static String getHSLString(int r, int g, int b){
        float hsl[] = new float[3];
        ColorUtils.RGBToHSL(r, g, b, hsl);
        return "hsl("+Integer.toString((int)hsl[0])+", "+Integer.toString((int)(hsl[1]*100))+"% ,"+Integer.toString((int)(hsl[2]*100))+"%)";
    }
    public String getCMYKString(){
        return getCMYKString(RED, GREEN, BLUE);
    }
    /**
     * Works in floats so the divisions keep their fractions; the no-argument overload widens the
     * stored int channels.
     */
    static String getCMYKString(float red, float green, float blue) {
        float c, m, y, k;
        red = red / 255;
        green = green / 255;
        blue = blue / 255;
        //The black key (or plate) is calculated from the red, green, and blue values.
        k = 1 - Math.max(Math.max(red, green), blue);
        //The cyan color's value is calculated from the red and black colors:
        c = (1-red-k) / (1-k);
        //The magenta color's value is calculated from the green and black colors:
        m = (1-green-k) / (1-k);
        //The yellow color's value is calculated from the blue and black colors:
        y = (1-blue-k) / (1-k);

        // Pure black gives k = 1, so the three divisions above were 0/0 and produced NaN; they are
        // reset to 0 here.
        if(k==1){c=0;m=0;y=0;}

        // Components other than exactly 0 or 1 are printed with two decimals, and Locale.US keeps
        // the decimal separator a dot whatever the device language.
        String sc,sm,sy,sk;
        sc=""+c;
        if(c!=1&&c!=0)sc=String.format(Locale.US,"%.2f",c);
        sm=""+m;
        if(m!=1&&m!=0)sm=String.format(Locale.US,"%.2f",m);
        sy=""+y;
        if(y!=1&&y!=0)sy=String.format(Locale.US,"%.2f",y);
        sk=""+k;
        if(k!=1&&k!=0)sk=String.format(Locale.US,"%.2f",k);


        // Exact 0 and 1 are written as "0" and "1" instead of "0.0" and "1.0", so red (255, 0, 0)
        // reads cmyk(0, 1, 1, 0).
        if(c==0)sc="0";
        if(c==1)sc="1";
        if(m==0)sm="0";
        if(m==1)sm="1";
        if(y==0)sy="0";
        if(y==1)sy="1";
        if(k==0)sk="0";
        if(k==1)sk="1";

        return "cmyk("+sc+", "+sm+", " +sy+", "+sk+")";
    }
    public String getHSLString(){
        return getHSLString(RED, GREEN, BLUE);
    }
    public static String getRGBString(int r, int g, int b){
        return "rgb("+r+", "+g+", "+b+")";
    }
    public String getRGBString(){
        return getRGBString(RED, GREEN, BLUE);
    }

    /**
     * The stored color followed by four unrelated random colors; each channel is the floor of
     * Math.random()*255, so it falls in 0..254.
     */
    public int[] getRandomPalette(){
        int[] salida=new int[5];
        salida[0]=getColor();
        for (int x=1;x<5;x++){
            salida[x]= Color.rgb((int) Math.floor(Math.random() * 255), (int) Math.floor(Math.random() * 255), (int) Math.floor(Math.random() * 255));
        }
        return salida;
    }

    /**
     * Five colors from the stored color through a random middle color to the stored inverse, with
     * an averaged color between each neighbouring pair.
     */
    public int[] getRandomPalette3(){
        int tored=(int)(Math.random()*(255));
        int togreen=(int)(Math.random()*(255));
        int toblue=(int)(Math.random()*(255));
        int[] salida=new int[5];
        int medio = Color.rgb(tored,togreen,toblue);
        salida[0]=getColor();
        salida[1]= parse( getMedio( getColor(),medio ) );
        salida[2]= medio;
        salida[3]= parse( getMedio( medio,getInverseColor() ) );
        salida[4]=getInverseColor();
        return salida;
    }

    /**
     * Turns 0 to 5 picked colors into five hex strings without '#'. One color gives a gradient
     * from it to a random color, two a gradient between them, three the picks with their midpoints
     * between, four the picks plus their channel average, and five the picks as given. An empty
     * list, or one with more than five, matches no case and leaves isalida all zero, which comes
     * out as five "000000". Cases one and two overwrite the stored color through setColor.
     */
    public ArrayList<String> completePalette(ArrayList<Integer> colores){
        int[] isalida = new int[5];
        ArrayList<String> salida = new ArrayList<>();
        int sumaR=0, sumaG=0, sumaB=0;
        switch (colores.size()){
            case 0:

                break;
            case 1:
                setColor(Color.red(colores.get(0)), Color.green(colores.get(0)), Color.blue(colores.get(0)));
                isalida = getRandomPalette((int) Math.ceil(Math.random()*255),(int) Math.ceil(Math.random()*255),(int) Math.ceil(Math.random()*255),0,false,false);
                break;
            case 2:
                setColor(Color.red(colores.get(0)), Color.green(colores.get(0)), Color.blue(colores.get(0)));
                isalida = getGradient(Color.red(colores.get(1)), Color.green(colores.get(1)), Color.blue(colores.get(1)));
                break;
            case 3:
                isalida[0]=colores.get(0);
                isalida[1]=getMedioInt(Color.red(colores.get(0)), Color.red(colores.get(1)), Color.green(colores.get(0)), Color.green(colores.get(1)), Color.blue(colores.get(0)), Color.blue(colores.get(1)));
                isalida[2]=colores.get(1);
                isalida[3]=getMedioInt(Color.red(colores.get(2)), Color.red(colores.get(1)), Color.green(colores.get(2)), Color.green(colores.get(1)), Color.blue(colores.get(2)), Color.blue(colores.get(1)));
                isalida[4]=colores.get(2);
                break;
            case 4:
                for (int x=0;x<4;x++){
                    isalida[x]=colores.get(x);
                    sumaR+=Color.red(colores.get(x));
                    sumaG+=Color.green(colores.get(x));
                    sumaB+=Color.blue(colores.get(x));
                }
                isalida[4]=Color.rgb(sumaR/4, sumaG/4, sumaB/4);
                break;
            case 5:
                for(int r=0;r<colores.size();r++){
                    isalida[r]=colores.get(r);
                }
                break;
        }

        for(int x=0;x<isalida.length;x++){
            salida.add(getHEX(isalida[x]));
        }
        return salida;
    }
    /**
     * Converts packed colors to hex strings without '#', keeping their order.
     */
    public ArrayList<String> intToArrayList(int[] array){
        ArrayList<String> salida = new ArrayList<String>();
        for(int x=0;x<array.length;x++){
            salida.add(getHEXString(Color.red(array[x]),Color.green(array[x]),Color.blue(array[x])).replace("#",""));
        }
        return salida;
    }
    public String getRandomColorHEX(){
        return getHEX(getRandomColor());
    }
    /**
     * Each channel is truncated Math.random()*255, so it falls in 0..254.
     */
    public int getRandomColor(){
        int salida = Color.rgb((int)(Math.random()*255), (int)(Math.random()*255),(int)(Math.random()*255));
        return salida;
    }
    /**
     * Passes the stored channels to the six-argument overload.
     */
    public int[] getRandomPalette(int type, boolean inverse, boolean shuffle){
        return getRandomPalette(RED,GREEN,BLUE, type, inverse, shuffle);
    }
    // getRandomPalette: (int _red, int _green, int _blue, int type_sort -1,0,1; boolean withInverseColor,boolean isShuffle(gets random position of colors))
    public int[] getRandomPalette(int _red, int _green, int _blue, int type, boolean addInverse, boolean isShuffle){
        int tored=(int)(Math.random()*(255));
        int togreen=(int)(Math.random()*(255));
        int toblue=(int)(Math.random()*(255));

        // Type 1 gives the random target a blue in 0..126 and a red in 127..253, raised to at
        // least green. Type -1 mirrors this, with red low and blue at least green. Any other type
        // keeps the target fully random.
        switch(type){
            case 1:
                toblue = (int)(Math.random()*(127));
                tored=(int)(Math.random()*(127))+127;
                tored=Math.max(tored,togreen);
                togreen=Math.min(tored,togreen);
                break;
            case -1:
                tored = (int)(Math.random()*(127));
                toblue=(int)(Math.random()*(127))+127;
                toblue = Math.max(toblue, togreen);
                togreen = Math.min(toblue, togreen);
                break;
        }

        // The gradient runs from the stored color to the random target; with addInverse the last
        // stop, the target itself, is replaced by the stored inverse.
        int[] salida=getGradient(tored,togreen,toblue);
        if(addInverse){
            salida[4]=parse(_RED,_GREEN,_BLUE);
        }
        // Fisher-Yates shuffle: each slot from the end swaps with a random slot at or before it,
        // so every order is equally likely.
        if(isShuffle){
            int index, temp;
            Random random = new Random();
            for (int i = salida.length - 1; i > 0; i--)
            {
                index = random.nextInt(i + 1);
                temp = salida[index];
                salida[index] = salida[i];
                salida[i] = temp;
            }
        }
        return salida;
    }

}
