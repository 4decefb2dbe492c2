/*
 * Runs each test in its own Robolectric sandbox and prepares it in a fixed order: the key store is
 * installed before the application exists, then Robolectric's own setup runs, then Device.boot.
 */
package com.obdelor.emutterpass.testsupport;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import devicestubs.AndroidKeyStoreProvider;

/**
 * Robolectric as the app's host, with the device's key store in place before Android creates the
 * application (the stand-in of stubs/devicestubs, installed inside the sandbox as the system would)
 * and the device's settings that the system fills (Device.boot).
 */
public class AppTestRunner extends RobolectricTestRunner {

    /**
     * Counter that makes each class-loader configuration unique; it lives across all tests this
     * runner runs in one JVM.
     */
    private static int processes;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Each test is a new app process: a sandbox of its own, so the app's classes and their static
     * state start afresh, as they do when Android starts the app.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("process." + (++processes)).build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Called through the sandbox's copy of the class, since that copy, not the test runner's
        // own, is the one the app's classes see.
        sandbox.bootstrappedClass(AndroidKeyStoreProvider.class).getMethod("install").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // Runs after super.beforeTest because boot needs the application Robolectric has just
        // created.
        sandbox.bootstrappedClass(Device.class).getMethod("boot").invoke(null);
    }
}
