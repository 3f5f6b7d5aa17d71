/*
 * Walks the health-services section that Home's first tile opens: a complaint form split over
 * three nested steps, the list of earlier complaints, and a service rating form, each on a page of
 * the section's ViewPager. Every test starts Home for its own number through the base helpers and
 * reaches the nested step screens through the root fragments' static instance fields. It drives
 * spinners, radio buttons, rating bars and text fields, then checks toasts, field errors and list
 * rows.
 */
package com.ValvaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.SectionHealthServices.AddComplaintStep1Fragment;
import com.ValvaTix.SectionHealthServices.AddComplaintStep2Fragment;
import com.ValvaTix.SectionHealthServices.AddComplaintStep3Fragment;
import com.ValvaTix.SectionHealthServices.MainHealthServicesFragment;
import com.ValvaTix.SectionHealthServices.OldComplaintFragment;
import com.ValvaTix.SectionHealthServices.RatingServiceFragment;
import com.ValvaTix.SectionHealthServices.RootAddComplaintFragment;
import com.ValvaTix.SectionHealthServices.RootOldComplaintsFragment;
import com.rey.material.widget.Spinner;

import java.io.IOException;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import org.junit.Test;

public class HealthServicesTest extends AppTest {

    @Test
    public void complaintIsFiledInThreeStepsAndListedAmongEarlierOnes() throws IOException {
        MainActivity main = launchHome("هادي", "منصور", "0914000001");
        openTile(main, 0);
        ViewPager pager = screen(main, MainHealthServicesFragment.class).findViewById(R.id.pager);
        // The section opens on its third page, the complaint form.
        assertEquals(2, pager.getCurrentItem());
        View step1 = step(() -> RootAddComplaintFragment.instance, AddComplaintStep1Fragment.class);

        // Each tap names only the first spinner still unchosen, so choosing one moves the toast on
        // to the next: company, governorate, area, provider category, provider.
        tapAndAwaitToast(step1, R.id.save_complaint, "يرجى اختيار شركة التأمين");
        choose(step1, R.id.spinner_label, 2);
        tapAndAwaitToast(step1, R.id.save_complaint, "يرجى اختيار المحافظة");
        choose(step1, R.id.spinner_label2, 1);
        // The area spinner is filled for the governorate chosen just before, here with six
        // entries.
        assertEquals(6, ((Spinner) step1.findViewById(R.id.spinner_label3)).getAdapter().getCount());
        tapAndAwaitToast(step1, R.id.save_complaint, "يرجى اختيار المنطقة");
        choose(step1, R.id.spinner_label3, 2);
        tapAndAwaitToast(step1, R.id.save_complaint, "يرجى اختيار مقدمي الخدمات التأمينية");
        choose(step1, R.id.spinner_label4, 1);
        tapAndAwaitToast(step1, R.id.save_complaint, "يرجى اختيار مقدم الخدمة");
        choose(step1, R.id.spinner_label5, 3);

        EditText name = step1.findViewById(R.id.NameProvider);
        step1.findViewById(R.id.save_complaint).performClick();
        assertEquals("لا يمكن أن يكون مقدم الخدمة فارغ", name.getError().toString());
        // A provider name made only of Arabic-Indic digits is refused; a name in letters passes
        // and step two opens.
        name.setText("١٢٣");
        step1.findViewById(R.id.save_complaint).performClick();
        assertEquals("يرجى كتابة اسم مقدم الخدمة بشكل صحيح", name.getError().toString());
        name.setText("مشفى الأمل");
        step1.findViewById(R.id.save_complaint).performClick();

        View step2 = step(() -> RootAddComplaintFragment.instance, AddComplaintStep2Fragment.class);
        tapAndAwaitToast(step2, R.id.save_complaint, "يرجى اختيار سبب الشكوى");
        ((RadioButton) step2.findViewById(R.id.reason5)).setChecked(true);
        step2.findViewById(R.id.save_complaint).performClick();
        assertEquals("لا يمكن أن يكون مضمون الشكوى فارغ", ((EditText) step2.findViewById(R.id.ContentCompliant)).getError().toString());
        ((EditText) step2.findViewById(R.id.ContentCompliant)).setText("طلب مني دفع مبلغ إضافي");
        step2.findViewById(R.id.save_complaint).performClick();

        View step3 = step(() -> RootAddComplaintFragment.instance, AddComplaintStep3Fragment.class);
        step3.findViewById(R.id.back).performClick();
        step(() -> RootAddComplaintFragment.instance, AddComplaintStep1Fragment.class);

        // The earlier-complaints page lists only the one complaint this user has just filed.
        pager.setCurrentItem(1);
        View earlier = step(() -> RootOldComplaintsFragment.instance, OldComplaintFragment.class);
        RecyclerView list = rows(earlier, R.id.card_recycler_view, 1);
        View row = row(list, 0);
        // Tapping the row header opens its details: the names behind the positions chosen in step
        // one, the typed provider name, and the reason chosen in step two.
        row.findViewById(R.id.linNotificationItem).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.container).getVisibility());
        assertEquals("الشركة المتحدة للتأمين", text(row, R.id.TaminComp));
        assertEquals("دمشق", text(row, R.id.City));
        assertEquals("كفرسوسة", text(row, R.id.Area));
        assertEquals("شركة ميد نت", text(row, R.id.MangementExpense));
        assertEquals("مشفى", text(row, R.id.ServiceProvider));
        assertEquals("مشفى الأمل", text(row, R.id.NameProvider));
        assertEquals("أسباب أخرى", text(row, R.id.Reson));
    }

    /**
     * Opens the section on the given activity, fills step one with fixed choices and a provider
     * name that mixes letters and a digit, and returns the step-two view.
     */
    private static View stepTwo(MainActivity main) {
        openTile(main, 0);
        View step1 = step(() -> RootAddComplaintFragment.instance, AddComplaintStep1Fragment.class);
        for (int[] choice : new int[][]{{R.id.spinner_label, 1}, {R.id.spinner_label2, 4}, {R.id.spinner_label3, 1}, {R.id.spinner_label4, 2}, {R.id.spinner_label5, 1}}) {
            choose(step1, choice[0], choice[1]);
        }
        ((EditText) step1.findViewById(R.id.NameProvider)).setText("عيادة 5");
        step1.findViewById(R.id.save_complaint).performClick();
        return step(() -> RootAddComplaintFragment.instance, AddComplaintStep2Fragment.class);
    }

    @Test
    public void stepTwoSurvivesARotationGoesBackAndTheEarlierListSaysWhenEmpty() throws IOException {
        // Reaches step two once before the rotation and again on the recreated activity, going
        // through the root fragment's instance field both times.
        stepTwo(launchHome("هادي", "منصور", "0914000002"));
        MainActivity main = rotate();
        View step2 = stepTwo(main);
        ViewPager pager = screen(main, MainHealthServicesFragment.class).findViewById(R.id.pager);
        // The step-one link in step two leads back to step one.
        step2.findViewById(R.id.Step1).performClick();
        step(() -> RootAddComplaintFragment.instance, AddComplaintStep1Fragment.class);

        pager.setCurrentItem(1);
        View earlier = step(() -> RootOldComplaintsFragment.instance, OldComplaintFragment.class);
        // This user never sent a complaint, so the earlier list shows its empty message.
        waitFor(() -> "لا يوجد شكاوي سابقة".equals(text(earlier, R.id.text_error)));
    }

    /**
     * Waits until the pager holds the rating bar, then finds the rating fragment among the shown
     * section's child fragments; get throws if none is there.
     */
    private static View ratingForm(MainActivity main, ViewPager pager) {
        waitFor(() -> pager.findViewById(R.id.service_rate) != null);
        return shown(main).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RatingServiceFragment).findFirst().get().getView();
    }

    @Test
    public void anOpenedEarlierComplaintLeavesTheRowsThatReuseItsViewClosed() throws IOException {
        MainActivity main = launchHome("هادي", "منصور", "0914000004");
        // Files twenty complaints straight to the server with the session's token, each naming
        // only a provider.
        for (int i = 1; i <= 20; i++) post("/api/Complaint", "application/x-www-form-urlencoded", "NameProvider=" + i);
        openTile(main, 0);
        ((ViewPager) screen(main, MainHealthServicesFragment.class).findViewById(R.id.pager)).setCurrentItem(1);
        // The list first holds ten of them; the rest arrive as it is scrolled.
        RecyclerView list = rows(step(() -> RootOldComplaintsFragment.instance, OldComplaintFragment.class), R.id.card_recycler_view, 10);
        row(list, 0).findViewById(R.id.linNotificationItem).performClick();
        int opened = 0;
        // Scrolls 30 pixels at a time, 60 times (1800 pixels), each time waiting until the list
        // can scroll further or holds all twenty. It counts any shown row other than the first
        // whose details are open.
        for (int step = 0; step < 60; step++) {
            list.scrollBy(0, 30);
            waitFor(() -> list.canScrollVertically(1) || list.getAdapter().getItemCount() == 20);
            for (int i = 0; i < list.getChildCount(); i++) {
                View shown = list.getChildAt(i);
                if (list.getChildAdapterPosition(shown) != 0 && shown.findViewById(R.id.container).getVisibility() == View.VISIBLE) opened++;
            }
        }
        assertEquals(20, list.getAdapter().getItemCount());
        // Reused row views must not carry the first row's open state, so no other row is counted
        // open.
        assertEquals(0, opened);
    }

    @Test
    public void serviceIsRatedAndTheFormCleared() throws IOException {
        MainActivity main = launchHome("هادي", "منصور", "0914000003");
        openTile(main, 0);
        ViewPager pager = screen(main, MainHealthServicesFragment.class).findViewById(R.id.pager);
        // The rating form sits on the first page.
        pager.setCurrentItem(0);
        View form = ratingForm(main, pager);

        // An empty form is refused with the rate-service toast.
        tapAndAwaitToast(form, R.id.save_rate, "يرجى تقييم الخدمة");
        // With a governorate chosen, the tab is left and its view made anew on the way back.
        choose(form, R.id.spinner_label2, 4);
        pager.setCurrentItem(2);
        waitFor(() -> pager.findViewById(R.id.service_rate) == null);
        pager.setCurrentItem(0);
        form = ratingForm(main, pager);
        // All five spinners are chosen again on the new view.
        for (int[] choice : new int[][]{{R.id.spinner_label, 1}, {R.id.spinner_label2, 4}, {R.id.spinner_label3, 1}, {R.id.spinner_label4, 2}, {R.id.spinner_label5, 1}}) {
            choose(form, choice[0], choice[1]);
        }
        MaterialRatingBar service = form.findViewById(R.id.service_rate);
        MaterialRatingBar company = form.findViewById(R.id.company_rate);
        service.setRating(3);
        // A service rating alone is not enough; the company rating is asked for next.
        tapAndAwaitToast(form, R.id.save_rate, "يرجى تقييم الرضى عن شركة الإدارة");
        company.setRating(4);
        ((EditText) form.findViewById(R.id.suggestion)).setText("خدمة جيدة");
        tapAndAwaitToast(form, R.id.save_rate, "تم حفظ التقييم بنجاح");
        // After the success toast the form is reset: service rating at zero, suggestion empty,
        // first spinner back at position 0, and the save button disabled.
        assertEquals(0f, service.getRating(), 0);
        assertEquals("", text(form, R.id.suggestion));
        assertEquals(0, ((Spinner) form.findViewById(R.id.spinner_label)).getSelectedItemPosition());
        assertFalse(form.findViewById(R.id.save_rate).isEnabled());
    }
}
