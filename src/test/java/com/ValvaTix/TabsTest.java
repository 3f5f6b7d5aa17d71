/*
 * Covers the bottom navigation tabs. Complaints and suggestions are sent, then found in the list
 * of sent ones. A tab change clears the back stack, and back walks out of nested screens. A token
 * the server has forgotten gets renewed. The complaint and suggestion screens are pagers whose
 * pages are child fragments, reached through page() or through step() with a lambda that reads a
 * root fragment's static instance.
 */
package com.ValvaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Complaint.AddComplaintFragment;
import com.ValvaTix.Complaint.MainComplaintFragment;
import com.ValvaTix.Complaint.OldMainComplaintFragment;
import com.ValvaTix.Complaint.RootComplaintFragment;
import com.ValvaTix.Fragments.AllCompaniesFragment;
import com.ValvaTix.Fragments.MainFragment;
import com.ValvaTix.Fragments.SettingsFragment;
import com.ValvaTix.SectionHealthServices.AddComplaintStep1Fragment;
import com.ValvaTix.SectionHealthServices.AddComplaintStep2Fragment;
import com.ValvaTix.SectionHealthServices.RootAddComplaintFragment;
import com.ValvaTix.Suggestion.AddSuggestionFragment;
import com.ValvaTix.Suggestion.MainSuggestionFragment;
import com.ValvaTix.Suggestion.OldSuggestionFragment;
import com.ValvaTix.Suggestion.RootSuggestionFragment;
import com.ValvaTix.Utils.SessionManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;
import java.util.function.Supplier;

import org.junit.Test;

public class TabsTest extends AppTest {

    /**
     * Setting the selected item on BottomNavigationView runs its item-selected listener as a tap
     * would, and the view of the given fragment class is then taken from screen().
     */
    private static View tab(MainActivity main, int item, Class<? extends Fragment> screen) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        return screen(main, screen);
    }

    /**
     * Searches the child fragments of the currently shown fragment, waits until one of the given
     * class has a view, and returns the first such fragment's view.
     */
    private static View page(MainActivity main, Class<? extends Fragment> kind) {
        waitFor(() -> shown(main).getChildFragmentManager().getFragments().stream().anyMatch(f -> kind.isInstance(f) && f.getView() != null));
        return shown(main).getChildFragmentManager().getFragments().stream().filter(kind::isInstance).findFirst().get().getView();
    }

    /** Sends a complaint or suggestion form through its checks, and then for real. */
    private static void sendForm(View form, String success) {
        EditText title = form.findViewById(R.id.title);
        EditText description = form.findViewById(R.id.description);
        // The checks run title first, then description: a title of Arabic-Indic digits is refused,
        // while an empty title passes, so the next error is the empty description.
        title.setText("١٢");
        form.findViewById(R.id.send).performClick();
        assertEquals("يرجى كتابة العنوان بشكل صحيح", title.getError().toString());
        title.setText("");
        form.findViewById(R.id.send).performClick();
        assertEquals("لا يمكن أن يكون التوصيف فارغ", description.getError().toString());
        // A description of "45" is refused as well, before a real text is sent.
        description.setText("45");
        form.findViewById(R.id.send).performClick();
        assertEquals("يرجى كتابة التوصيف بشكل صحيح", description.getError().toString());
        description.setText("تأخر صرف التعويض");
        form.findViewById(R.id.send).performClick();
        // A valid send must show the given success toast and clear both fields.
        waitFor(() -> success.equals(lastToast()));
        assertEquals("", title.getText().toString());
        assertEquals("", description.getText().toString());
    }

    /**
     * The title was left empty in sendForm, so the sent item must appear as the one row under the
     * fixed defaultTitle; tapping it opens the container with the description as the answer.
     */
    private static void listHasTheSentOne(MainActivity main, Supplier<Fragment> root, Class<? extends Fragment> list, String defaultTitle) {
        View sent = step(root, list);
        View row = row(rows(sent, R.id.card_recycler_view, 1), 0);
        assertEquals(defaultTitle, text(row, R.id.question));
        row.findViewById(R.id.linNotificationItem).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.container).getVisibility());
        assertEquals("تأخر صرف التعويض", text(row, R.id.answer));
    }

    /**
     * The complaint pager opens on page 1, the form; page 0 lists earlier complaints and first
     * shows the empty-list message.
     */
    @Test
    public void complaintIsSentAndListed() throws IOException {
        MainActivity main = launchHome("غادة", "سعيد", "0917000001");
        ViewPager pager = tab(main, R.id.complain, MainComplaintFragment.class).findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // The lambda reads the static instance only when step calls it, not when this line runs.
        View none = step(() -> RootComplaintFragment.instance, OldMainComplaintFragment.class);
        waitFor(() -> "لا يوجد شكاوي سابقة".equals(text(none, R.id.text_error)));

        pager.setCurrentItem(1);
        sendForm(page(main, AddComplaintFragment.class), "تم إرسال الشكوى بنجاح ");
        pager.setCurrentItem(0);
        listHasTheSentOne(main, () -> RootComplaintFragment.instance, OldMainComplaintFragment.class, "شكوى");
    }

    /**
     * Same flow as for complaints, with the suggestion screens, messages and default title.
     */
    @Test
    public void suggestionIsSentAndListed() throws IOException {
        MainActivity main = launchHome("غادة", "سعيد", "0917000002");
        ViewPager pager = tab(main, R.id.suggestion, MainSuggestionFragment.class).findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        View none = step(() -> RootSuggestionFragment.instance, OldSuggestionFragment.class);
        waitFor(() -> "لا يوجد إقتراحات سابقة".equals(text(none, R.id.text_error)));

        pager.setCurrentItem(1);
        sendForm(page(main, AddSuggestionFragment.class), "تم إرسال الاقتراح بنجاح ");
        pager.setCurrentItem(0);
        listHasTheSentOne(main, () -> RootSuggestionFragment.instance, OldSuggestionFragment.class, "اقتراح");
    }

    /**
     * Opening a tile pushes one back-stack entry, which a tab change removes; back then steps from
     * complaint step 2 to step 1, to home, and out only on the second press at home.
     */
    @Test
    public void tabsClearTheStackAndBackWalksOutStepByStep() throws IOException {
        MainActivity main = launchHome("غادة", "سعيد", "0917000003");
        openTile(main, 2);
        screen(main, AllCompaniesFragment.class);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        tab(main, R.id.settings, SettingsFragment.class);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        tab(main, R.id.main, MainFragment.class);

        openTile(main, 0);
        View step1 = step(() -> RootAddComplaintFragment.instance, AddComplaintStep1Fragment.class);
        // Every spinner of step 1 is set to position 1 and the provider name filled, which lets
        // save_complaint move on to step 2.
        for (int[] choice : new int[][]{{R.id.spinner_label, 1}, {R.id.spinner_label2, 1}, {R.id.spinner_label3, 1}, {R.id.spinner_label4, 1}, {R.id.spinner_label5, 1}}) {
            choose(step1, choice[0], choice[1]);
        }
        ((EditText) step1.findViewById(R.id.NameProvider)).setText("مخبر النور");
        step1.findViewById(R.id.save_complaint).performClick();
        step(() -> RootAddComplaintFragment.instance, AddComplaintStep2Fragment.class);

        // This press is handled inside the complaint root, going back to step 1 instead of leaving
        // the screen.
        main.onBackPressed();
        step(() -> RootAddComplaintFragment.instance, AddComplaintStep1Fragment.class);
        main.onBackPressed();
        screen(main, MainFragment.class);
        // At home the first press only shows the alert_back toast and keeps the activity; the
        // second press finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.alert_back), lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aForgottenTokenIsRenewedAndTheNextTrySucceeds() throws IOException {
        MainActivity main = launchHome("غادة", "سعيد", "0917000004");
        SessionManager session = new SessionManager(context());
        // The token is kept before the server forgets it, so its replacement can be seen later.
        String token = session.getUserDetail().get("TOKEN");
        SERVER.forgetTokens();

        ViewPager pager = tab(main, R.id.complain, MainComplaintFragment.class).findViewById(R.id.pager);
        pager.setCurrentItem(0);
        View list = step(() -> RootComplaintFragment.instance, OldMainComplaintFragment.class);
        // The failed load shows the AuthFailureError text, and the stored token must then change.
        waitFor(() -> main.getString(R.string.AuthFailureError).equals(text(list, R.id.text_error)));
        waitFor(() -> !token.equals(session.getUserDetail().get("TOKEN")));

        // Paging away and back makes the list load again, now with the renewed token.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        // Waits for a new view in root_frame, so the next check does not read the failed list's
        // view.
        waitFor(() -> RootComplaintFragment.instance.getChildFragmentManager().findFragmentById(R.id.root_frame).getView() != list);
        View again = step(() -> RootComplaintFragment.instance, OldMainComplaintFragment.class);
        waitFor(() -> "لا يوجد شكاوي سابقة".equals(text(again, R.id.text_error)));
        assertNotEquals(token, session.getUserDetail().get("TOKEN"));
    }
}
