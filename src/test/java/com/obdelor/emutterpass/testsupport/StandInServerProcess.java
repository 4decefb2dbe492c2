/*
 * Runs the records and content server as a child JVM and keeps it across tests in a static field.
 * start() works in four steps: it makes certificates if either store is missing, rewrites the
 * hosts file, and points this JVM's resolver and truststore properties at the run directory. Only
 * then does it launch the server, unless its own child is alive or something already accepts on
 * the port. It then polls the port until it opens, the child dies, or 60 s pass. stop() ends the
 * child; the shutdown hook covers runs that never call it.
 */
package com.obdelor.emutterpass.testsupport;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Runs the records and content server stand-in (stubs/server/StandInServer.java) as a child
 * process on port 443, the way the devices' servers would be reachable: a hosts file maps
 * records.clinic.example and content.portal.example to 127.0.0.1 and a truststore trusts the
 * stand-in's certificate.
 *
 * The JVM reads jdk.net.hosts.file only once, when InetAddress is first used, so the test JVM must
 * be started with
 * {@code -Djdk.net.hosts.file=target/standin/hosts -Djavax.net.ssl.trustStore=target/standin/truststore.p12
 * -Djavax.net.ssl.trustStorePassword=standin} and those files must exist before it starts
 * (stubs/server/make-certs.sh target/standin). start() sets the same properties as well, which is
 * enough for the truststore when nothing has used TLS yet.
 */
public final class StandInServerProcess {

    /**
     * Password of both PKCS12 stores; it is given to make-certs.sh and to the server, and set as
     * this JVM's truststore password.
     */
    public static final String STOREPASS = "standin";
    public static final int PORT = 443;
    /** The data set's patient (stubs/server/data/users.json). */
    public static final String USERNAME = "anna.muster";
    public static final String PASSWORD = "Storch-2026";
    public static final String PREGNANCY_ID = "4711";

    /**
     * Holds only a child this class launched. It stays null when start() reused a server already
     * on the port, so stop() leaves that server running.
     */
    private static Process process;

    private StandInServerProcess() {
    }

    /** The project directory (Maven's basedir, else the working directory). */
    public static Path root() {
        String basedir = System.getProperty("basedir");
        // Made absolute now, so paths handed to the child processes stay valid even though those
        // processes run with root as their working directory.
        return Paths.get(basedir != null ? basedir : System.getProperty("user.dir")).toAbsolutePath();
    }

    public static Path runDir() {
        return root().resolve("target").resolve("standin");
    }

    /** Starts the stand-in unless it already runs; returns once port 443 accepts connections. */
    public static synchronized void start() throws IOException, InterruptedException {
        Path root = root();
        Path dir = runDir();
        Path keystore = dir.resolve("server.p12");
        Path truststore = dir.resolve("truststore.p12");
        Path hosts = dir.resolve("hosts");

        // (1) certificates
        if (!Files.exists(keystore) || !Files.exists(truststore)) {
            // Runs only when either store is missing; with both present, the existing certificate
            // is reused.
            Process certs = new ProcessBuilder("bash", "stubs/server/make-certs.sh", dir.toString(), STOREPASS)
                    .directory(root.toFile())
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.INHERIT)
                    .start();
            // A non-zero exit aborts start() before the hosts file or properties are touched.
            if (certs.waitFor() != 0)
                throw new IOException("stubs/server/make-certs.sh failed (exit " + certs.exitValue() + ")");
        }

        // (2) hosts file
        Files.createDirectories(dir);
        // Rewritten on every call. The localhost entry is needed because a JVM using this file
        // resolves only the names listed in it.
        Files.write(hosts, "127.0.0.1 records.clinic.example content.portal.example\n127.0.0.1 localhost\n"
                .getBytes(StandardCharsets.US_ASCII));

        // (3) settings of this JVM
        System.setProperty("jdk.net.hosts.file", hosts.toString());
        // The default SSLContext reads these when it is first created; later changes are ignored.
        System.setProperty("javax.net.ssl.trustStore", truststore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", STOREPASS);

        // (4) the server
        if (process != null && process.isAlive())
            return;
        // A connect probe lets a server left by an earlier JVM be reused instead of the new child
        // failing to bind the port.
        if (accepts()) {
            // another stand-in (an earlier test JVM or the start script) already serves the port
            System.err.println("[stand-in] port " + PORT + " already serves; using it");
            return;
        }
        // Uses this JVM's own java launcher, which can run the single .java source file directly.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        File log = dir.resolve("server.log").toFile();
        process = new ProcessBuilder(java, "stubs/server/StandInServer.java", "stubs/server/data",
                String.valueOf(PORT), keystore.toString(), STOREPASS, dir.toString())
                .directory(root.toFile())
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(log))
                .start();
        final Process started = process;
        // Captured in a local, so the hook still destroys this child after stop() sets the field
        // to null. Each launch adds its own hook.
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));

        // Polls every 200 ms, so about 300 probes are made before the 60 s deadline.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!accepts()) {
            // A child that already exited ends the wait at once instead of after 60 s.
            if (!started.isAlive())
                throw new IOException("stand-in server exited (" + started.exitValue() + "), see " + log);
            if (System.currentTimeMillis() > deadline) {
                // Killed on timeout, so a half-started child does not keep the port for the next
                // run.
                started.destroyForcibly();
                throw new IOException("stand-in server did not open port " + PORT + ", see " + log);
            }
            Thread.sleep(200);
        }
    }

    public static synchronized void stop() throws InterruptedException {
        if (process == null)
            return;
        process.destroy();
        // Gives the child 5 s to exit after destroy; after that it kills it forcibly and waits for
        // that too.
        if (!process.waitFor(5, java.util.concurrent.TimeUnit.SECONDS))
            process.destroyForcibly().waitFor();
        process = null;
    }

    private static boolean accepts() {
        try (Socket s = new Socket()) {
            // Probes the loopback address directly, so the hosts file plays no part. Each probe
            // has a 500 ms timeout, and any IOException counts as not accepting.
            s.connect(new InetSocketAddress("127.0.0.1", PORT), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
