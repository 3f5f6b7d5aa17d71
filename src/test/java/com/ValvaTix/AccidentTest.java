/*
 * Robolectric tests that drive the accident report through its four steps, and the list of tracked
 * accidents, by clicking views and checking toasts, field errors, dialogs and started intents.
 * Inherited helpers launch the home screen, open tiles, wait for a fragment to show and choose
 * spinner items. The private helpers here chain them, so each test starts at the step it checks.
 * Each step is reached only after the one before has accepted its input: a photo in step 1, then
 * every choice and a contract number in step 2. Each test signs in with its own phone number.
 */
package com.ValvaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.SectionAccident.AccidentFragments.AccidentImagesFragment;
import com.ValvaTix.SectionAccident.AccidentFragments.AddAccidentStep1Fragment;
import com.ValvaTix.SectionAccident.AccidentFragments.AddAccidentStep2Fragment;
import com.ValvaTix.SectionAccident.AccidentFragments.AddAccidentStep3Fragment;
import com.ValvaTix.SectionAccident.AccidentFragments.AddAccidentStep4Fragment;
import com.ValvaTix.SectionAccident.AccidentFragments.CurrentAccidentFragment;
import com.ValvaTix.SectionAccident.AccidentFragments.MainAccidentFragment;
import com.ValvaTix.SectionAccident.AccidentFragments.OldAccidentFragment;
import com.ValvaTix.SectionAccident.AccidentFragments.RootAddAccidentFragment;
import com.ValvaTix.SectionAccident.AccidentFragments.RootOldAccidentsFragment;
import com.rey.material.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccidentTest extends AppTest {

    /**
     * Waits until a toast with exactly this text has been shown. ShadowToast keeps earlier toasts,
     * so a test resets it before expecting the same text a second time.
     */
    private static void send(View form, String expectedToast) {
        form.findViewById(R.id.send).performClick();
        waitFor(() -> ShadowToast.showedToast(expectedToast));
    }

    /**
     * Waits for the photo source dialog and presses the given button; positive leads to the camera
     * and negative to the gallery, as the tests below check. Resetting afterwards makes the next
     * wait see only a dialog opened later.
     */
    private static void answerPhotoDialog(int button) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        ShadowAlertDialog.reset();
        waitFor(() -> true);
    }

    /**
     * Returns the step 1 view once the add-accident root shows it; the activity argument is not
     * used.
     */
    private static View stepOne(MainActivity main) {
        return step(() -> RootAddAccidentFragment.instance, AddAccidentStep1Fragment.class);
    }

    /** Reports an accident up to step 3, with the photo picked from the gallery. */
    private static View reportUpToStepThree(MainActivity main) throws IOException {
        // Location permissions are granted first, so step 3 does not stop on a permission request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        View step2 = stepTwo(main);
        // Each pair is a spinner id and an item position. Position 0 counts as not chosen, as the
        // step 2 test shows by getting a refusal for every spinner left at 0.
        for (int[] choice : new int[][]{{R.id.spinner_label, 1}, {R.id.spinner_label2, 1}, {R.id.spinner_label3, 4}, {R.id.spinner_label4, 1}, {R.id.spinner_label6, 1}}) {
            choose(step2, choice[0], choice[1]);
        }
        ((EditText) step2.findViewById(R.id.contract_id)).setText("C-55");
        step2.findViewById(R.id.send).performClick();
        return step(() -> RootAddAccidentFragment.instance, AddAccidentStep3Fragment.class);
    }

    /** Picks a photo from the gallery after the permission grant and the choice dialog. */
    private static void pickFromGallery(MainActivity main, View step1) throws IOException {
        // Camera and storage permissions are granted, so tapping takePhoto goes straight to the
        // choice dialog.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        step1.findViewById(R.id.takePhoto).performClick();
        answerPhotoDialog(DialogInterface.BUTTON_NEGATIVE);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands pickedPicture back as a successful result of the pick intent, as if the user had
        // chosen it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, pickedPicture());
    }

    /** Opens the report, picks a photo, and goes on to step 2. */
    private static View stepTwo(MainActivity main) throws IOException {
        // Tile 1 opens the accident section, whose pager opens on page 1, the new report, as the
        // first test asserts.
        openTile(main, 1);
        View step1 = stepOne(main);
        pickFromGallery(main, step1);
        step1.findViewById(R.id.send).performClick();
        return step(() -> RootAddAccidentFragment.instance, AddAccidentStep2Fragment.class);
    }

    @Test
    public void stepOneNeedsAPhotoFromCameraOrGallery() throws IOException {
        MainActivity main = launchHome("رامي", "عيسى", "0915000001");
        openTile(main, 1);
        assertEquals(1, ((ViewPager) screen(main, MainAccidentFragment.class).findViewById(R.id.pager)).getCurrentItem());
        View step1 = stepOne(main);
        // Sending without a photo is refused with a toast.
        send(step1, "يجب ارفاق صورة مع الشكوى");

        pickFromGallery(main, step1);
        assertEquals(View.VISIBLE, step1.findViewById(R.id.deletePhoto).getVisibility());
        step1.findViewById(R.id.deletePhoto).performClick();
        // Deleting the photo hides the delete button, so the next send is refused again; the toast
        // log is reset so that second refusal is actually seen.
        assertEquals(View.GONE, step1.findViewById(R.id.deletePhoto).getVisibility());
        ShadowToast.reset();
        send(step1, "يجب ارفاق صورة مع الشكوى");

        // A fake camera activity is registered for ACTION_IMAGE_CAPTURE, so the intent resolves
        // and the app launches it.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(capture, camera);
        step1.findViewById(R.id.takePhoto).performClick();
        answerPhotoDialog(DialogInterface.BUTTON_POSITIVE);
        Intent shot = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri must come from the app's FileProvider authority.
        assertEquals("com.madarat.ValvaTix.android.fileprovider", output.getAuthority());
        // The fake camera writes nothing, so the test writes a real 1600 by 1200 JPEG to the file
        // the uri names, under the app's external Pictures folder.
        File photo = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data; the app must read the photo from the file it passed in
        // EXTRA_OUTPUT.
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, step1.findViewById(R.id.deletePhoto).getVisibility());
        step1.findViewById(R.id.send).performClick();
        step(() -> RootAddAccidentFragment.instance, AddAccidentStep2Fragment.class);
    }

    @Test
    public void stepTwoChecksEachChoiceAndTheContract() throws IOException {
        MainActivity main = launchHome("رامي", "عيسى", "0915000002");
        View step2 = stepTwo(main);
        // With nothing chosen, each send names the first missing choice, in order: insurance type,
        // company, governorate, area and injury type.
        send(step2, "يرجى اختيار نوع التأمين");
        choose(step2, R.id.spinner_label, 1);
        // Insurance type 1 offers 3 company entries; type 2 offers 7, and changing the type resets
        // the company back to position 0.
        assertEquals(3, ((Spinner) step2.findViewById(R.id.spinner_label2)).getAdapter().getCount());
        send(step2, "يرجى اختيار شركة التأمين");
        choose(step2, R.id.spinner_label2, 2);
        send(step2, "يرجى اختيار المحافظة");
        choose(step2, R.id.spinner_label3, 14);
        // Governorate 14 offers 5 area entries.
        assertEquals(5, ((Spinner) step2.findViewById(R.id.spinner_label4)).getAdapter().getCount());
        send(step2, "يرجى اختيار المنطقة");
        choose(step2, R.id.spinner_label4, 3);
        send(step2, "يرجى اختيار نوع الاصابة");
        choose(step2, R.id.spinner_label6, 2);
        // With every spinner chosen, an empty contract number is reported as an error on its
        // field, not as a toast.
        step2.findViewById(R.id.send).performClick();
        assertEquals("لا يمكن أن يكون رقم عقد التأمين فارغ", ((EditText) step2.findViewById(R.id.contract_id)).getError().toString());

        choose(step2, R.id.spinner_label, 2);
        assertEquals(0, ((Spinner) step2.findViewById(R.id.spinner_label2)).getSelectedItemPosition());
        assertEquals(7, ((Spinner) step2.findViewById(R.id.spinner_label2)).getAdapter().getCount());
        // The Step1 button goes back to step 1.
        step2.findViewById(R.id.Step1).performClick();
        stepOne(main);
    }

    @Test
    public void accidentIsReportedAndTrackedWithItsDetails() throws IOException {
        MainActivity main = launchHome("رامي", "عيسى", "0915000003");
        LocationManager locations = (LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        // GPS is on, so step 3 waits for a location fix instead of opening the settings screen.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        View step3 = reportUpToStepThree(main);

        ShadowToast.reset();
        // One send with nothing filled shows several refusals together: three toasts and an error
        // on the police document field.
        step3.findViewById(R.id.send).performClick();
        waitFor(() -> ShadowToast.showedToast("يرجى اختيار عدد السيارات المتضررة"));
        assertTrue(ShadowToast.showedToast("يجب اختيار صورة مناسبة للحادث"));
        assertTrue(ShadowToast.showedToast("يجب تشغيل خدمة الموقع في الجهاز لمعرفة مكان الشكوى"));
        assertEquals("لا يمكن أن يكون رقم الضبط فارغ", ((EditText) step3.findViewById(R.id.police_document)).getError().toString());

        choose(step3, R.id.spinner_affected_cars, 2);
        // Choosing 2 cars gives the cars list 2 rows; the second number has only 5 digits so that
        // it is rejected later.
        RecyclerView cars = rows(step3, R.id.recycler_view, 2);
        ((EditText) row(cars, 0).findViewById(R.id.car_number)).setText("123456");
        choose(row(cars, 0), R.id.spinner_car1, 1);
        ((EditText) row(cars, 1).findViewById(R.id.car_number)).setText("12345");
        choose(row(cars, 1), R.id.spinner_car1, 4);
        ((EditText) step3.findViewById(R.id.police_document)).setText("778");
        ((EditText) step3.findViewById(R.id.accident_location)).setText("أوتوستراد المزة");

        // In the icon picker, confirming without an icon shows a toast; after choosing the second
        // icon, step 3 returns with the button relabelled.
        step3.findViewById(R.id.pick_accident_image).performClick();
        View icons = step(() -> RootAddAccidentFragment.instance, AccidentImagesFragment.class);
        icons.findViewById(R.id.pick_image).performClick();
        assertEquals("يرجى اختيار الأيقونة المناسبة لحادثك", lastToast());
        row(rows(icons, R.id.card_recycler_view, 3), 1).findViewById(R.id.item_image).performClick();
        icons.findViewById(R.id.pick_image).performClick();
        step3 = step(() -> RootAddAccidentFragment.instance, AddAccidentStep3Fragment.class);
        assertEquals("تعديل الصورة المختارة", text(step3, R.id.pick_accident_image));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(33.5);
        fix.setLongitude(36.3);
        fix.setTime(System.currentTimeMillis());
        // A simulated GPS fix meets the location requirement.
        shadowOf(locations).simulateLocation(fix);
        waitFor(() -> true);

        View form = step3;
        // The 5-digit car number is refused; it is then made 6 digits long.
        send(form, "يرجى تعبئة معلومات السيارات بشكل صحيح ، رقم السيارة يجب أن يكون مؤلف من 6 أرقام");
        ((EditText) row(cars, 1).findViewById(R.id.car_number)).setText("654321");
        // The send button rests for ten seconds after each try.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        // After the pause, the same form is accepted and step 4 shows.
        form.findViewById(R.id.send).performClick();
        View step4 = step(() -> RootAddAccidentFragment.instance, AddAccidentStep4Fragment.class);
        // Back from step 4 starts again at step 1.
        step4.findViewById(R.id.back).performClick();
        stepOne(main);

        ((ViewPager) screen(main, MainAccidentFragment.class).findViewById(R.id.pager)).setCurrentItem(0);
        // Page 0 of the pager holds the tracked accidents; its single row is the report just sent.
        View tracked = step(() -> RootOldAccidentsFragment.instance, OldAccidentFragment.class);
        row(rows(tracked, R.id.card_recycler_view, 1), 0).performClick();
        View details = step(() -> RootOldAccidentsFragment.instance, CurrentAccidentFragment.class);
        waitFor(() -> details.findViewById(R.id.accident_details).getVisibility() == View.VISIBLE);
        // The details echo the choices made: insurance type 1, company 1, governorate 4, 2 cars,
        // the police document and the location text, with one card per car.
        assertEquals("إلزامي", text(details, R.id.TaminType));
        assertEquals("المؤسسة العامة السورية للتأمين", text(details, R.id.TaminComp));
        assertEquals("حلب", text(details, R.id.City));
        assertEquals("2", text(details, R.id.NumberCarDamaged));
        assertEquals("778", text(details, R.id.PoliceDocNumber));
        assertEquals("أوتوستراد المزة", text(details, R.id.FullAddress));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.card_recycler_view)).getAdapter().getItemCount());
        // The details screen is rotated at the end; the test passes only if that completes without
        // error.
        rotate();
    }

    /**
     * Drains the queue of started activities and counts the launches of the location settings
     * screen, so a second call counts only launches made after the first.
     */
    private static int locationSettingsOpened(MainActivity main) {
        int opened = 0;
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(started.getAction())) opened++;
        }
        return opened;
    }

    @Test
    public void stepThreeOpensLocationSettingsOnceAndSurvivesARotation() throws IOException {
        MainActivity main = launchHome("رامي", "عيسى", "0915000004");
        LocationManager locations = (LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Both providers are off, so step 3 cannot locate and opens the settings screen.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        reportUpToStepThree(main);
        // Reaching step 3 opens settings exactly once.
        assertEquals(1, locationSettingsOpened(main));
        // Pausing and resuming the home activity must not open settings again; the earlier call
        // emptied the queue, so any new launch would count.
        home.pause().resume();
        waitFor(() -> true);
        assertEquals(0, locationSettingsOpened(main));
        rotate();
    }

    @Test
    public void trackedAccidentsLoadTheirNextPageAndOpenWithoutAPhoto() throws IOException {
        MainActivity main = launchHome("رامي", "عيسى", "0915000005");
        // Eleven accidents are posted straight to the server, each with only a police document
        // number.
        for (int i = 1; i <= 11; i++) post("/api/Accident", "application/json; charset=utf-8", "{\"PoliceDocNumber\":\"" + i + "\"}");
        openTile(main, 1);
        ((ViewPager) screen(main, MainAccidentFragment.class).findViewById(R.id.pager)).setCurrentItem(0);
        View tracked = step(() -> RootOldAccidentsFragment.instance, OldAccidentFragment.class);
        // The list first holds 10 rows; reaching row index 9 brings the next page, after which the
        // list holds 11.
        row(rows(tracked, R.id.card_recycler_view, 10), 9);
        row(rows(tracked, R.id.card_recycler_view, 11), 10).performClick();
        View details = step(() -> RootOldAccidentsFragment.instance, CurrentAccidentFragment.class);
        waitFor(() -> details.findViewById(R.id.accident_details).getVisibility() == View.VISIBLE);
        // The eleventh row, posted without a photo, opens its details with police document number
        // 11.
        assertEquals("11", text(details, R.id.PoliceDocNumber));
    }
}
