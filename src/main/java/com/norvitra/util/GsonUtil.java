/*
 * Keeps one lazily created shared instance whose Gson turns a JSON string into an object of the
 * given class, returned as Object.
 */
package com.norvitra.util;

import com.google.gson.Gson;

public class GsonUtil {

    Gson mapper = new Gson();

    private static GsonUtil jacksonUtil;
    public static GsonUtil getInstance(){
        if(jacksonUtil==null)
            jacksonUtil=new GsonUtil();
        return jacksonUtil;
    }

    public GsonUtil(){

    }
    public Object Json2Bean(String json, Class<?> classes){
        return mapper.fromJson(json,classes);
    }

}
