// Stands in for citypicker's CanShow: a picker that can be hidden and asked whether it shows.
package com.lljjcoder.style.citypickerview.widget;

public interface CanShow {

    void hide();

    boolean isShow();
}
