/*
 * Adapts an RxJava observer of raw HTTP response bodies into two abstract callbacks, onSuccess and
 * onFailure. Each body is logged, then either passed through unchanged when no translator was
 * given, or converted by the translator. A translator exception and any stream error both reach
 * onFailure, so subclasses handle every failure in one place.
 */
package com.jallanex.imemodule.network.subscriber;

import okhttp3.ResponseBody;
import io.reactivex.disposables.Disposable;
import android.util.Log;

import com.jallanex.imemodule.network.translator.IDataTranslator;

import io.reactivex.Observer;
public abstract class CustomObserver<T> implements Observer<ResponseBody> {

    private IDataTranslator<T> translator;

    protected CustomObserver() {
    }

    protected CustomObserver(IDataTranslator<T> translator) {
        this.translator = translator;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody t) {
        Log.d("OkHttp", "responseBody===" + t.contentLength() + "  " + t.contentType());
        T data;
        if (translator == null) {
            // With no translator, T is expected to be ResponseBody itself; the cast to an erased
            // type parameter never fails at this line.
            onSuccess((T) t);
            return;
        }


        try {
            data = translator.translate(t);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(e);
            return;
        }

        onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {

    }

    protected abstract void onSuccess(T data);

    protected abstract void onFailure(Throwable t);
}
