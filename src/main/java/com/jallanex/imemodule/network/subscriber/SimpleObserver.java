/*
 * Turns each raw response body into a parsed XindunResponse envelope through SimpleTranslator and
 * hands it to onSuccess, or sends parse and stream errors to onFailure. The optional class
 * argument picks the type of the envelope's data field. Only normal completion dismisses the
 * shared progress dialog, so on the error path onFailure is where the dialog must be handled.
 */
package com.jallanex.imemodule.network.subscriber;

import okhttp3.ResponseBody;
import io.reactivex.disposables.Disposable;
import com.jallanex.imemodule.manager.ProgressDialogManager;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.translator.IDataTranslator;
import com.jallanex.imemodule.network.translator.SimpleTranslator;

import io.reactivex.Observer;
public abstract class SimpleObserver<T> implements Observer<ResponseBody> {

    private IDataTranslator<XindunResponse<T>> simpleTranslator;

    /**
     * Passing null acts like the no-argument constructor, since SimpleTranslator treats a null
     * class as untyped data.
     */
    protected SimpleObserver(Class clazz) {
        this.simpleTranslator = new SimpleTranslator<>(clazz);
    }

    protected SimpleObserver() {
        this.simpleTranslator = new SimpleTranslator<>();
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody t) {
        XindunResponse<T> data;
        try {
            data = simpleTranslator.translate(t);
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
        ProgressDialogManager.getInstance().dismissProgress();
    }

    protected abstract void onSuccess(XindunResponse<T> data);

    protected abstract void onFailure(Throwable t);
}
