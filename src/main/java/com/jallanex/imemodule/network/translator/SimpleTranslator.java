/*
 * Parses a response body as a JSON XindunResponse envelope with Gson, choosing how to type the
 * data field from the class given at construction. No class gives untyped Object data; JSONArray,
 * JSONObject or String goes through a two-step parse; any other class builds a parameterized type
 * for direct Gson binding.
 */
package com.jallanex.imemodule.network.translator;

import okhttp3.ResponseBody;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Implementing the raw interface lets translate return the envelope type rather than T.
 */
public class SimpleTranslator<T> implements IDataTranslator {

    private Class<T> aClass;


    public SimpleTranslator() {
    }

    public SimpleTranslator(Class<T> aClass) {
        this.aClass = aClass;
    }

    @Override
    public XindunResponse<T> translate(ResponseBody t) throws IOException {
        XindunResponse<T> response;

        Gson gson = new Gson();
        // string() consumes the body, so it can be read only once per translation.
        String responseString = t.string();
        if (aClass == null) {
            //响应解析
            TypeToken<XindunResponse<Object>> typeToken = new TypeToken<XindunResponse<Object>>() {
            };
            response = gson.fromJson(responseString, typeToken.getType());
        } else if (aClass == JSONArray.class || aClass == JSONObject.class || aClass == String.class) {//json数据需要提前解析。
            response = new XindunResponse<>();
            TypeToken<XindunResponse<Object>> typeToken = new TypeToken<XindunResponse<Object>>() {
            };
            //先将数据转换Xindunresponse
            XindunResponse<Object> tempResponse = gson.fromJson(responseString, typeToken.getType());
            Object data = tempResponse.getData();

            if (data instanceof List) {
                JSONArray jsonArray = new JSONArray((List) data);

                response.setMsg(tempResponse.getMsg());
                response.setCode(tempResponse.getCode());
                response.setData((T) jsonArray);
            } else if (data instanceof Map) {
                JSONObject jsonObject = new JSONObject((Map) data);

                response.setMsg(tempResponse.getMsg());
                response.setCode(tempResponse.getCode());
                response.setData((T) jsonObject);
            } else {
                response.setMsg(tempResponse.getMsg());
                response.setCode(tempResponse.getCode());
                response.setData((T) data);
            }
        } else {
            // For a class Foo this describes XindunResponse<Foo> with no owner, e.g. data {"id":1}
            // binds to a Foo instance.
            ParameterizedTypeImpl parameterizedType = new ParameterizedTypeImpl(new Class[]{aClass}, null, XindunResponse.class);
            //响应解析
            response = gson.fromJson(responseString, parameterizedType);
        }

        return response;

    }
}
