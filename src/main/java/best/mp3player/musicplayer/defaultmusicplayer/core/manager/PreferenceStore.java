/*
 * Wraps one private SharedPreferences file, opened once in the constructor, with typed getters and
 * setters. Each put opens its own editor and calls apply, so every call is a separate asynchronous
 * disk write whose value later reads see at once. Lists are stored as one string: elements are
 * joined with a fixed separator and split on it again when read. Boolean lists go through the
 * texts "true"/"false", and integer lists through their decimal text.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferenceStore{

    /**
     * Name of the preferences file, so every instance reads and writes the same store.
     */
    private String fileName = "100pi_defaultMusicPlayer";
    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences=context.getSharedPreferences(
                fileName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaut) {
        return preferences.getBoolean(key, defaut);
    }
    public float getFloat(String key, float defaut) {
        return preferences.getFloat(key, defaut);
    }

    public int getInt(String key, int defaut) {
        return preferences.getInt(key, defaut);
    }

    /**
     * Any stored element other than the exact text "true" becomes false, and a missing key gives
     * an empty list.
     */
    public ArrayList getBooleanList(String key) {
        ArrayList<String> myList=getStringList(key);
        ArrayList<Boolean> result=new ArrayList();
        for(String s: myList){
            if(s.equals("true")){
                result.add(true);
            }else{
                result.add(false);
            }
        }
        return result;
    }

    public ArrayList getIntegerList(String key) {
        // A missing key yields the empty string, which TextUtils.split turns into an empty array,
        // so the result is an empty list.
        String string=preferences.getString(key, "");
        String[] myStringList = TextUtils.split(string,
                "‚‗‚");
        ArrayList<String> arrayList = new ArrayList<>(
                Arrays.asList(myStringList));
        ArrayList<Integer> result=new ArrayList();
        for(String ss:arrayList){
            // Throws NumberFormatException if any stored piece is not a decimal int, for example a
            // key written by putStringList with non-numeric text.
            result.add(Integer.parseInt(ss));
        }
        return result;
    }

    /**
     * A list reads back as it was written only if no element contains the separator. A list
     * holding just one empty string is stored as "" and reads back empty.
     */
    public ArrayList getStringList(String key) {
        String string=preferences.getString(key, "");
        String[] myStringList = TextUtils.split(string,
                "‚‗‚");
        return new ArrayList<>(
                Arrays.asList(myStringList));

    }

    public long getLong(String key, long defaut) {
        return preferences.getLong(key, defaut);
    }

    public String getString(String key) {
        return preferences.getString(key,"");
    }


    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBooleanList(String key, ArrayList value) {
        ArrayList<String> list=new ArrayList<>();
        // The unchecked cast means a non-Boolean element fails with ClassCastException, and a null
        // element fails on unboxing.
        for(Boolean s : (ArrayList<Boolean>)value){
            if(s){
                list.add("true");
            }else{
                list.add("false");
            }
        }
        putStringList(key, list);
    }

    public void putIntegerList(String key, ArrayList value) {
        Integer[] myRealList = new Integer[value.size()];
        // A correctly sized array lets toArray fill it in place; join then writes each Integer's
        // text, so [3, 10] becomes "3", the separator, "10".
        myRealList = (Integer[])((ArrayList<Integer>) value).toArray(myRealList);
        preferences.edit().putString(key, TextUtils.join("‚‗‚",
                myRealList)).apply();
    }

    /**
     * Java picks this overload when the argument's static type is ArrayList; the List overload
     * below does the same for other lists. Every element must be a String, or toArray throws
     * ArrayStoreException.
     */
    public void putStringList(String key, ArrayList value) {
        String[] myRealList = new String[value.size()];
        myRealList = (String[]) value.toArray(myRealList);
        preferences.edit().putString(key,
                TextUtils.join("‚‗‚", myRealList)).apply();
    }

    public void putStringList(String key, List value) {
        String[] myRealList = new String[value.size()];
        myRealList = (String[]) value.toArray(myRealList);
        preferences.edit().putString(key,
                TextUtils.join("‚‗‚", myRealList)).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void remove(String key){
        preferences.edit().remove(key).apply();
    }

}
