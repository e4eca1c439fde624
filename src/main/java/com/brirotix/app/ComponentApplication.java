/*
 * Empty Application subclass that BaseApplication extends.
 */
package com.brirotix.app;

import android.app.Application;

public abstract class ComponentApplication extends Application {
}
