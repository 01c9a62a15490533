package com.home.udianshijia;

import com.home.udianshijia.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.Socket;

/**
 * The README's start command (mvn test -Dtest=StartExample): the host's part only. It starts the stand-in API server
 * on 127.0.0.1:8686 unless one is running, launches MainActivity under Robolectric, lets the splash finish and prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        int port = Integer.getInteger("api.port", 8686);
        try (Socket s = new Socket("127.0.0.1", port)) {
            System.out.println("Using the API server on port " + port);
        } catch (java.io.IOException notRunning) {
            ApiServer.start(port);
        }
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
        ActivityController<MainActivity> c = TestApp.launch(null);
        TestApp.idle(6000);
        System.out.println("The screen shows: " + TestApp.texts(c.get().getWindow().getDecorView()));
    }
}
