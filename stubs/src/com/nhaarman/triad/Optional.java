// Replacement for Triad's Optional (com.nhaarman.triad): a value that may be absent, as BasePresenter hands out its container.
package com.nhaarman.triad;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.NoSuchElementException;

public final class Optional<T> {

    @Nullable private final T mValue;

    private Optional(@Nullable final T value) {
        mValue = value;
    }

    @NonNull
    static <T> Optional<T> of(@Nullable final T value) {
        return new Optional<>(value);
    }

    public boolean isPresent() {
        return mValue != null;
    }

    @NonNull
    public T get() {
        if (mValue == null) {
            throw new NoSuchElementException("No value present");
        }
        return mValue;
    }

    public void ifPresent(@NonNull final Consumer<? super T> consumer) {
        if (mValue != null) {
            consumer.accept(mValue);
        }
    }

    public interface Consumer<T> {

        void accept(@NonNull T t);
    }
}
