package com.norvitra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part of services: Robolectric records startService and bindService but runs no service. As Android
 * would, this keeps one instance of each of the app's service classes, runs onStartCommand for each start the app
 * asked for, and hands a bind the binder of the real service.
 */
public final class HostServices {
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private int startId;

    /** Makes binds to this service reach a real instance (created now, as Robolectric wants the binder up front). */
    public HostServices bindable(Class<? extends Service> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent().setClassName(app, cls.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, cls),
                instance(cls, bind).get().onBind(bind));
        return this;
    }

    /** Runs the starts the app asked for since the last call. */
    public void runStarted() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null) continue;
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            instance(cls, intent).withIntent(intent).startCommand(0, ++startId);
        }
    }

    private ServiceController<? extends Service> instance(Class<? extends Service> cls, Intent intent) {
        return running.computeIfAbsent(cls.getName(), name -> Robolectric.buildService(cls, intent).create());
    }
}
