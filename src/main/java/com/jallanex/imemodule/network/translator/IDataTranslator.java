/*
 * Converts an HTTP response body into a typed result.
 */
package com.jallanex.imemodule.network.translator;

import okhttp3.ResponseBody;

/**
 * 数据转换处理
 */
public interface IDataTranslator<T> {


    T translate(ResponseBody t) throws Exception;

}
