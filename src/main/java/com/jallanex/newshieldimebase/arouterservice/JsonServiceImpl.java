/*
 * Serialization service that ARouter uses to convert between objects and JSON. Every call goes to
 * one Gson instance built in init.
 */
package com.jallanex.newshieldimebase.arouterservice;

import com.google.gson.Gson;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.jallanex.newshieldimebase.constant.RouterMap;

import java.lang.reflect.Type;

/**
 * description:
 * 实现SerializationService接口，供ARouter在对象与json之间转换
 */
@Route(path = RouterMap.JSON_CONVERTER_SERVICE)
public class JsonServiceImpl implements SerializationService {
    private Gson gson;

    @Override
    public void init(Context context) {
        // Gson is created only here, so a conversion called before init would find the field null.
        gson = new Gson();
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return gson.fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return gson.toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        // Accepts a reflective Type instead of a Class, which allows generic targets such as a
        // parameterised List. json2Object cannot express those.
        return gson.fromJson(input, clazz);
    }
}
