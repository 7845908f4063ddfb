/*
 * A lazily created shared instance wrapping Gson, which parses a JSON string into the requested
 * class and returns it as Object for the caller to cast.
 */
package com.norvitra.util;

import com.google.gson.Gson;

public class JacksonUtil {

    private Gson gson=new Gson();

    private static JacksonUtil jacksonUtil;
    public static JacksonUtil getInstance(){
        if(jacksonUtil==null)
            jacksonUtil=new JacksonUtil();
        return jacksonUtil;
    }

    public JacksonUtil(){

    }
    public Object Json2Bean(String json, Class<?> classes){
        return gson.fromJson(json,classes);
    }

}
