package com.ValvaTix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Fragments.MainFragment;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.Utils.MyApplication;
import com.ValvaTix.Utils.SessionManager;
import com.android.volley.RequestQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/**
 * Runs the app under Robolectric against the stub server, started once per class loader on a free
 * port of this machine, which the app reaches through the valvatix.link settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected static final StubServer SERVER = startServer();
    protected static ActivityController<MainActivity> home;

    private static StubServer startServer() {
        try {
            StubServer server = new StubServer(0, Paths.get("stubs/server/seed.json"));
            server.start();
            System.setProperty("valvatix.link", server.link());
            System.setProperty("valvatix.link_images", server.link());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the answers still on their way reach their screens before the test ends. Robolectric
     * would otherwise run a late one while it sets up the next test, where laying out its text fails.
     */
    @After
    public void settle() throws ReflectiveOperationException {
        Field queueField = MyApplication.class.getDeclaredField("requestQueue");
        queueField.setAccessible(true);
        RequestQueue queue = (RequestQueue) queueField.get(MyApplication.getInstance());
        if (queue == null) return;
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> requests = (Set<?>) current.get(queue);
        waitFor(() -> {
            synchronized (requests) {
                return requests.isEmpty();
            }
        });
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as network answers arrive on it. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("Timed out waiting; last toast: " + lastToast());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the form's button and waits for the toast that it should show. */
    protected static void tapAndAwaitToast(View form, int buttonId, String expectedToast) {
        form.findViewById(buttonId).performClick();
        waitFor(() -> expectedToast.equals(lastToast()));
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activation code that the server's SMS gateway last sent. */
    protected static String smsCode() {
        String sms = SERVER.lastSms();
        return sms.substring(sms.length() - 6);
    }

    /** Registers a user on the server and keeps an activated session with a token, as activation leaves it. */
    protected static SessionManager activatedUser(String first, String last, String number) throws IOException {
        String id = post("/api/Account/Register", "Firstname=" + enc(first) + "&Lastname=" + enc(last) + "&Phonenumber=" + number.substring(1));
        SessionManager session = new SessionManager(context());
        session.createSession(first, last, number, id, "");
        session.setActivated(true);
        new Requests(context()).GetToken();
        waitFor(() -> session.getUserDetail().get("TOKEN") != null);
        return session;
    }

    /** Starts the app as an activated user does, on the Home tab. */
    protected static MainActivity launchHome(String first, String last, String number) throws IOException {
        activatedUser(first, last, number);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        waitFor(() -> shown(main) instanceof MainFragment);
        return main;
    }

    /** Turns the device: the activity is made anew and its screens restored from the saved state, then Home shows. */
    protected static MainActivity rotate() {
        MainActivity main = home.recreate().get();
        screen(main, MainFragment.class);
        return main;
    }

    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /** Waits until the screen in the container is of the given kind, and returns its view. */
    protected static View screen(MainActivity main, Class<? extends Fragment> kind) {
        waitFor(() -> kind.isInstance(shown(main)) && shown(main).getView() != null);
        return shown(main).getView();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits until the list holds the given number of rows. */
    protected static RecyclerView rows(View parent, int id, int count) {
        RecyclerView list = parent.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The row at the position, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the entry at the position of a spinner, as a tap in its drop-down does. */
    protected static void choose(View parent, int spinnerId, int position) {
        ((com.rey.material.widget.Spinner) parent.findViewById(spinnerId)).setSelection(position);
        waitFor(() -> true);
    }

    /** Opens the Home tile at the position. */
    protected static void openTile(MainActivity main, int position) {
        row(screen(main, MainFragment.class).findViewById(R.id.card_recycler_view), position).findViewById(R.id.item_image).performClick();
    }

    /** The view of the fragment shown in a section's nested frame. */
    protected static View step(Supplier<Fragment> root, Class<? extends Fragment> kind) {
        waitFor(() -> root.get() != null && kind.isInstance(root.get().getChildFragmentManager().findFragmentById(R.id.root_frame))
                && root.get().getChildFragmentManager().findFragmentById(R.id.root_frame).getView() != null);
        return root.get().getChildFragmentManager().findFragmentById(R.id.root_frame).getView();
    }

    /** A picture in the gallery, as the picker hands it back: a file uri. */
    protected static Intent pickedPicture() throws IOException {
        File picture = new File(context().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(picture));
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String post(String path, String form) throws IOException {
        return post(path, "application/x-www-form-urlencoded", form);
    }

    /** Sends a body to the server as the app would, with the session's token. */
    protected static String post(String path, String type, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.link() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        String token = new SessionManager(context()).getUserDetail().get("TOKEN");
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
