/*
 * Builds MainActivity against a fresh AccountServer, drains the main looper once, and prints the
 * visible view tree from the content root, indenting two spaces per level. Nothing waits for
 * replies still in flight, so the printout shows the screen as it stands after that single idle.
 */
package com.weldebex.app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.weldebex.stubs.AccountServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, run by name only (surefire's default run leaves it out): the account API
 * stand-in on 127.0.0.1, MainActivity launched under Robolectric against it, and what its screen
 * shows printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AccountServer server = new AccountServer(0);
        System.setProperty("weldebex.api", server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        print(activity.findViewById(android.R.id.content), "");
        server.stop();
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree. Named by resource
     * entry, or by class when it has no id. TextViews, buttons and edit fields included, print
     * their text, or their hint in brackets when empty (an empty emailInput prints "emailInput:
     * [hint]"); other leaf views print nothing.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + name + ": " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            System.out.println(indent + name);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
