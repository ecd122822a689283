// Replacement for Triad's AdapterContainer (com.nhaarman.triad): a container that is handed its presenter instead of finding it.
package com.nhaarman.triad;

import android.support.annotation.NonNull;

public interface AdapterContainer<P extends Presenter<?, ?>> extends Container {

    void setPresenter(@NonNull P presenter);
}
