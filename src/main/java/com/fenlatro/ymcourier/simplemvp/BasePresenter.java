package com.fenlatro.ymcourier.simplemvp;

/**
 * Presenter base: mView is the activity that created it, set by BaseActivity.onCreate.
 */
public class BasePresenter<V> {

    protected V mView;
}
