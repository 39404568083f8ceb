/*
 * Returns a response body as a file payload: the open InputStream when built with
 * InputStream.class, otherwise the whole body read into a byte array.
 */
package com.jallanex.imemodule.network.translator;

import okhttp3.ResponseBody;
import java.io.IOException;
import java.io.InputStream;

/**
 * 返回文件转译
 */

public class FileTranslator<T> implements IDataTranslator<T> {

    private Class aClass;

    public FileTranslator() {

    }

    public FileTranslator(Class aClass) {
        this.aClass = aClass;
    }


    @Override
    public T translate(ResponseBody t) throws IOException {

        if (aClass == InputStream.class) {
            // The stream is handed back unread, so the caller must read it before the body is
            // closed.
            return (T) t.byteStream();
        } else {
            return (T) t.bytes();
        }
    }
}
