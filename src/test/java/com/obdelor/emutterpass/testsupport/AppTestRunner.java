package com.obdelor.emutterpass.testsupport;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import devicestubs.AndroidKeyStoreProvider;

/**
 * Robolectric as the app's host, with the device's key store in place before Android creates the
 * application (the stand-in of stubs/devicestubs, installed inside the sandbox as the system would)
 * and the device's settings that the system fills (Device.boot).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.bootstrappedClass(AndroidKeyStoreProvider.class).getMethod("install").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        sandbox.bootstrappedClass(Device.class).getMethod("boot").invoke(null);
    }
}
