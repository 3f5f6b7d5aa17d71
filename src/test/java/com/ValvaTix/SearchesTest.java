/*
 * Checks the doctor search with its results and doctor page, the traffic violation lookup and the
 * insurance kinds popup, each reached from a home tile through openTile. The forms are filled by
 * choosing spinner positions and tapping buttons. Errors are read back from toasts and field
 * errors. Every row count and text is tied to the data behind the run.
 */
package com.ValvaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Fragments.ProductsFragment;
import com.ValvaTix.SectionDoctors.Fragments.CurrentDoctorFragment;
import com.ValvaTix.SectionDoctors.Fragments.ResultDoctorsFragment;
import com.ValvaTix.SectionDoctors.Fragments.SearchDoctorsFragment;
import com.ValvaTix.SectionViolation.TrafficViolationFragment;

import java.io.IOException;

import org.junit.Test;

public class SearchesTest extends AppTest {

    /**
     * The form checks its three spinners in order and toasts about the first one left unchosen;
     * with all three set, governorate position 4 still gives a "no services" toast, while position
     * 1 gives two doctors.
     */
    @Test
    public void doctorsAreSearchedListedAndShownWithTheirFilledFields() throws IOException {
        MainActivity main = launchHome("سلمى", "درويش", "0916000001");
        openTile(main, 3);
        View form = screen(main, SearchDoctorsFragment.class);
        tapAndAwaitToast(form, R.id.save_rate, "يرجى اختيار المحافظة");
        choose(form, R.id.spinner_label1, 4);
        tapAndAwaitToast(form, R.id.save_rate, "يرجى اختيار مقدمي الخدمات التأمينية");
        choose(form, R.id.spinner_label2, 1);
        tapAndAwaitToast(form, R.id.save_rate, "يرجى اختيار نوع مقدم الخدمة");
        choose(form, R.id.spinner_label3, 1);
        tapAndAwaitToast(form, R.id.save_rate, "لا يوجد خدمات");

        // Only the governorate changes here; the two other spinners keep position 1.
        choose(form, R.id.spinner_label1, 1);
        form.findViewById(R.id.save_rate).performClick();
        View results = screen(main, ResultDoctorsFragment.class);
        RecyclerView list = rows(results, R.id.card_recycler_view, 2);
        ((SwipeRefreshLayout.OnRefreshListener) shown(main)).onRefresh();
        // The refresh, called on the shown fragment cast to the listener, must leave the same two
        // rows rather than add to them.
        rows(results, R.id.card_recycler_view, 2);

        row(list, 1).performClick();
        View doctor = screen(main, CurrentDoctorFragment.class);
        // The doctor card turns visible only once the details are in, so the field checks wait for
        // it.
        waitFor(() -> doctor.findViewById(R.id.card_view).getVisibility() == View.VISIBLE);
        assertEquals("د. ريم الحسن", text(doctor, R.id.name_Text));
        assertEquals("0933112233", text(doctor, R.id.MobilePhone_Text));
        // Filled fields show both title and details, while fields without a value stay hidden,
        // here the home phone title and the full address details.
        assertEquals(View.VISIBLE, doctor.findViewById(R.id.MobilePhone_details).getVisibility());
        assertEquals(View.GONE, doctor.findViewById(R.id.HomePhone_title).getVisibility());
        assertEquals(View.GONE, doctor.findViewById(R.id.FullAddress_details).getVisibility());
        rotate();
    }

    /**
     * Governorate position 2 gives a first load of twenty rows, and scrolling to position 19, the
     * last, brings one more, twenty-one in all.
     */
    @Test
    public void doctorsResultsGoOnFromTheSearchesTwentyRows() throws IOException {
        MainActivity main = launchHome("سلمى", "درويش", "0916000004");
        openTile(main, 3);
        View form = screen(main, SearchDoctorsFragment.class);
        choose(form, R.id.spinner_label1, 2);
        choose(form, R.id.spinner_label2, 1);
        choose(form, R.id.spinner_label3, 1);
        form.findViewById(R.id.save_rate).performClick();
        View results = screen(main, ResultDoctorsFragment.class);
        rows(results, R.id.card_recycler_view, 20).scrollToPosition(19);
        rows(results, R.id.card_recycler_view, 21);
    }

    @Test
    public void trafficViolationsAreLookedUpByCarAndGovernorate() throws IOException {
        MainActivity main = launchHome("سلمى", "درويش", "0916000002");
        openTile(main, 4);
        View form = screen(main, TrafficViolationFragment.class);
        EditText car = form.findViewById(R.id.car_number);
        // An empty form raises two errors from one tap: a toast for the missing city and an error
        // set on the car number field.
        tapAndAwaitToast(form, R.id.search, "يرجى اختيار المدينة");
        assertEquals("يرجى ادخال رقم السيارة", car.getError().toString());

        choose(form, R.id.city_spinner, 1);
        // The activity's current focus is also set on its shadow, so code that asks the activity
        // for the focused view gets the car field.
        car.requestFocus();
        shadowOf(main).setCurrentFocus(car);
        car.setText("123456");
        form.findViewById(R.id.search).performClick();
        // The results fill the form fragment's own list, two violations, each with city, kind,
        // amount with currency and date.
        RecyclerView list = rows(form, R.id.card_recycler_view, 2);
        View first = row(list, 0);
        assertEquals("دمشق", text(first, R.id.city));
        assertEquals("تجاوز السرعة", text(first, R.id.viol_kind));
        assertEquals("5000 SYP", text(first, R.id.viol_value));
        assertEquals("2026-10-01", text(first, R.id.viol_date));

        // A car number with no violations must show the message in text_error and empty the same
        // adapter rather than keep the old rows.
        car.setText("111111");
        form.findViewById(R.id.search).performClick();
        waitFor(() -> "لا يوجد مخالفات".equals(text(form, R.id.text_error)));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * The popup holds an expandable list of eight kinds; opening one adds its single description
     * row, and opening another closes the first, so the count stays at nine.
     */
    @Test
    public void insuranceKindsOpenInAPopupAndTheFirstThreeCloseEachOther() throws IOException {
        MainActivity main = launchHome("سلمى", "درويش", "0916000003");
        openTile(main, 5);
        View products = screen(main, ProductsFragment.class);
        // popupWindow and adapter are read straight from the fragment's fields.
        ProductsFragment fragment = (ProductsFragment) shown(main);
        products.findViewById(R.id.top).performClick();
        waitFor(() -> fragment.popupWindow.isShowing());
        RecyclerView kinds = (RecyclerView) fragment.popupWindow.getContentView();
        assertEquals(8, kinds.getAdapter().getItemCount());

        tapGroup(kinds, 1);
        // Eight groups plus one child; the child sits at position 2 because it follows group 1.
        assertEquals(9, kinds.getAdapter().getItemCount());
        assertEquals("هو عقد يبرم بين صاحب بوليصة التأمين وشركة التأمين، الذي يتفق من خلاله أن تقوم شركة التأمين بدفع مبلغاً معيناً من المال في حال وفاة صاحب الورثة إلى ورثته أو المستفيدون الذين اختارهم المؤمن عليه.",
                text(row(kinds, 2), R.id.list_item_artist_name));
        tapGroup(kinds, 0);
        assertTrue(fragment.adapter.isGroupExpanded(0));
        assertFalse(fragment.adapter.isGroupExpanded(1));
        assertEquals(9, kinds.getAdapter().getItemCount());
    }

    /** A tap on a kind's title: the touch reaches the title first, then the row takes the click. */
    private static void tapGroup(RecyclerView kinds, int position) {
        View group = row(kinds, position);
        // MotionEvent.obtain takes times on the uptime clock, so down time and event time both
        // come from SystemClock.uptimeMillis.
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN at (1, 1) reaches the title and no up event follows; the row's click is
        // sent on its own.
        group.findViewById(R.id.list_item_genre_name).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        group.performClick();
        // The condition is true from the start, so this call does only what waitFor does before
        // its first check.
        waitFor(() -> true);
    }
}
