// Stand-in for com.genialzbl.okhttpthirdly's result callback (library not served): the three outcomes OkMachine reports.
package com.genialzbl.okhttpthirdly.resonance;

public abstract class OkCallOut<T> {
    /** The request did not get an answer (no connection, timeout) or the answer could not be parsed. */
    public abstract void resFailure(Object result);

    public abstract void outputSuccess(T result);

    /** The server answered with an HTTP error status; the status code is handed on. */
    public abstract void outputError(Object code);
}
