package com.valbezo.ttkf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valbezo.ttkf.ui.base.Achieve;
import com.valbezo.ttkf.utils.DialogPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

/** GamePool's date shortening (list rows) and phone rule (recommend forms). */
public class GamePoolTest {

    /** Collects the toasts CheckPhone shows; the recommend fragments are the real receivers. */
    static class Screen implements Achieve {
        final List<String> toasts = new ArrayList<>();

        @Override public void toast(String text) { toasts.add(text); }
        @Override public <R> void execute(Function0<? extends Observable<R>> block, Function1<? super R, Unit> callback, Boolean isShowLoading) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public DialogPool getDialogPool() { return null; }
        @Override public void postDelayed(Runnable runnable, long delayMillis) { }
        @Override public void removeMessageCallback() { }
        @Override public void post(Runnable runnable) { }
        @Override public Context getContext() { return null; }
        @Override public void toastError() { }
    }

    @Test
    public void serverTimesBecomeDatesWithTheChosenSeparator() {
        assertEquals("2020/05/06", GamePoolKt.toYearMonthDay("2020-05-06 12:30:45", "/"));
        // MySQL-style timestamps end in ".0"
        assertEquals("2019/12/31", GamePoolKt.toYearMonthDay("2019-12-31 23:59:59.0", "/"));
        assertEquals("2020-05-06", GamePoolKt.toYearMonthDay("2020-05-06 00:00:00", "-"));
        assertEquals("", GamePoolKt.toYearMonthDay("", "/"));
    }

    @Test
    public void phoneNumbersNeedElevenCharactersStartingWithOne() {
        Screen screen = new Screen();
        assertTrue(GamePoolKt.CheckPhone(screen, "13900000000"));
        assertTrue(GamePoolKt.CheckPhone(screen, "10000000000"));
        assertTrue(screen.toasts.isEmpty());

        for (String wrong : Arrays.asList("1390000000", "139000000001", "23900000000", "")) {
            assertFalse(wrong, GamePoolKt.CheckPhone(screen, wrong));
        }
        assertEquals(Arrays.asList("请输入正确的手机号码", "请输入正确的手机号码", "请输入正确的手机号码", "请输入正确的手机号码"),
                screen.toasts);
    }
}
