package com.zaldetec.addtime;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaldetec.addtime.api.ApiConstant;
import com.zaldetec.addtime.api.ApiRetrofit;
import com.zaldetec.addtime.util.SharedUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: runs the backend replacement (stubs/server) where the app's addtime.server setting
 * points, keeps its console lines, and waits for the app's asynchronous answers.
 */
public final class Backend {

    /** Console lines of the backend, kept JVM-wide (each Robolectric sandbox loads its own copy of this class). */
    @SuppressWarnings("unchecked")
    public static List<String> console() {
        // The first call creates the list. Its presence in the system properties is also what
        // marks the backend as started.
        return (List<String>) System.getProperties().computeIfAbsent("backend.console", k -> new CopyOnWriteArrayList<String>());
    }

    public static synchronized void start() throws IOException {
        // This check must come before console(), which would create the key.
        if (System.getProperties().containsKey("backend.console")) {
            return;
        }
        final List<String> lines = console();
        final PrintStream out = System.out;
        // Standard output is teed. Every byte still reaches the real output, and complete lines
        // are also kept for smsCode.
        System.setOut(new PrintStream(new OutputStream() {
            private final java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();

            @Override
            public void write(int b) {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public synchronized void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                for (int i = off; i < off + len; i++) {
                    if (b[i] == '\n') {
                        // Bytes are decoded only once a whole line has arrived, so multi-byte
                        // UTF-8 characters are never split.
                        lines.add(new String(line.toByteArray(), StandardCharsets.UTF_8));
                        line.reset();
                    } else {
                        // Text after the last newline stays buffered and is not listed until a
                        // newline follows.
                        line.write(b[i]);
                    }
                }
            }
        }, true, "UTF-8"));
        try {
            // The port comes from BASE_SERVER_URL. URI.getPort returns -1 when the URL names no
            // port.
            backend.BackendServer.start(URI.create(ApiConstant.BASE_SERVER_URL).getPort(), "2", "新版本说明", "target/app-res.apk");
        } catch (BindException alreadyRunning) {
            // started by another sandbox of this JVM
        }
    }

    /** Idles the main looper until the condition holds, for at most about ten seconds. */
    public static void await(BooleanSupplier done) {
        // 500 rounds of 20 ms give about ten seconds, plus the time each idle takes.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // There is one final idle and recheck, so a condition met on the last round still passes.
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) {
            throw new AssertionError("no answer in time");
        }
    }

    /** Logs a fresh user in through the app's own quickLogin call and stores its token as the app does. */
    public static String logIn() {
        // toBlocking waits on the calling thread for the first response.
        String token = ApiRetrofit.getInstance().getApiService()
                .quickLogin(UUID.randomUUID().toString(), "t", "t", "addtime", "t", "t", "t", "1.0", "t", "t", "t")
                .toBlocking().first().getInfo().getUserToken();
        SharedUtil.putString("userID", token);
        return token;
    }

    /** The last SMS code the backend printed for this phone. */
    public static String smsCode(String phone) {
        String code = null;
        // Every line is scanned, so the last matching code wins. The result is null if the phone
        // never got one.
        for (String line : console()) {
            Matcher m = Pattern.compile("\\[sms] " + phone + " -> (\\d+)").matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }
}
