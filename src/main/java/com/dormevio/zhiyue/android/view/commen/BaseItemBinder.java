/*
 * An abstract base for ListViewController.ItemBinder, so row binders can extend a class.
 */
package com.dormevio.zhiyue.android.view.commen;

import android.view.View;

public abstract class BaseItemBinder<T> implements ListViewController.ItemBinder<T> {
    @Override
    public abstract void bindItem(View view, T item);
}
