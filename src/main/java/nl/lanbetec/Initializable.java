/*
 * Contract for components that need the Android Application instance to set themselves up.
 */
package nl.lanbetec;

import android.app.Application;

public interface Initializable {
    void initialize(Application app);
}
